/*
 * Holds one page of recommended goods: Data holds the page's Good records and hasNextPage, which
 * tells whether a further page exists. Good is also the base of GoodList and GoodDetails rows, so
 * a field added here appears in all three answers. Each Good lists its sale units as Measure
 * records.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * homePage/hotGoods: one page of recommended goods.
 */
public class HomeRecommend extends BaseModelsData<HomeRecommend.Data> {

    public static class Data {
        private List<Good> list;
        private boolean hasNextPage;

        public List<Good> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public static class Good {
            private int id;
            private String goodsName;
            private String goodsIcon;
            private List<Measure> measures;
            /**
             * Client only: the measure rows are expanded.
             */
            private boolean checked;

            public int getId() {
                return id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsIcon() {
                return goodsIcon;
            }

            public List<Measure> getMeasures() {
                return measures;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Changes only this in-memory copy, and newly parsed rows start with it false, so
             * reloaded rows start collapsed.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
