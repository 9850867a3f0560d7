/*
 * Holds the home carousel answer: data is a list of Data, each with an id, an image url, a link
 * url, a title and a goodsId, all read-only. ADInfo has matching setters, with url in place of
 * imageUrl, so these values can be copied across field by field.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * homePage/banner: the home carousel; goodsId is the goods opened on a tap.
 */
public class HomeBanner extends BaseModelsData<List<HomeBanner.Data>> {

    public static class Data {
        private int id;
        private String imageUrl;
        private String linkUrl;
        private String title;
        private int goodsId;

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getGoodsId() {
            return goodsId;
        }
    }
}
