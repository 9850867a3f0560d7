/*
 * Holds one goods' details. Data holds the name, info, brand, spec, the two url strings, stock,
 * the collect state, the goods' Measure list and a list of recommended goods. The url strings must
 * be split by the reader: "a.jpg,b.jpg" gives two images. RecommendGoods reuses the home Good
 * record, so the same row code can show both.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * goods/detail. bannerImages and goodsImages are comma separated urls; collect is 1 when the
 * goods is in the user's used list, collectId then names that entry.
 */
public class GoodDetails extends BaseModelsData<GoodDetails.Data> {

    public static class Data {
        private String goodsName;
        private String goodsInfo;
        private String brand;
        private String goodsSpec;
        private String bannerImages;
        private String goodsImages;
        private int totalStock;
        private int collect;
        /**
         * Only meaningful when collect is 1; otherwise it names no entry.
         */
        private int collectId;
        private List<Measure> goodsMeasure;
        private List<RecommendGoods> recommendGoods;

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsInfo() {
            return goodsInfo;
        }

        public String getBrand() {
            return brand;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public String getBannerImages() {
            return bannerImages;
        }

        public String getGoodsImages() {
            return goodsImages;
        }

        public int getTotalStock() {
            return totalStock;
        }

        public int getCollect() {
            return collect;
        }

        public int getCollectId() {
            return collectId;
        }

        public List<Measure> getGoodsMeasure() {
            return goodsMeasure;
        }

        public List<RecommendGoods> getRecommendGoods() {
            return recommendGoods;
        }

        /**
         * A recommended goods record, as on the home list.
         */
        public static class RecommendGoods extends HomeRecommend.Data.Good {
        }
    }
}
