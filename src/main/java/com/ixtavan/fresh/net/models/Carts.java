/*
 * Holds the cart answer. Data holds the goods groups and the total amount, and each GoodsInfo
 * holds its name, thumbnail, group total, state, stock, check flag and its CartMeasure lines. Only
 * ischecked and del have setters, so the screen changes those in place while every other value
 * comes from the answer.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.bean.CartMeasure;
import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * The user's cart, grouped by goods; total_amount sums the checked, available groups.
 */
public class Carts extends BaseModelsData<Carts.Data> {

    public static class Data {
        private List<GoodsInfo> goods_info;
        /**
         * Both total_amount and each group's total are strings, so they are shown as sent and must
         * be parsed before any arithmetic.
         */
        private String total_amount;

        public List<GoodsInfo> getGoods_info() {
            return goods_info;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public static class GoodsInfo {
            private String goods_name;
            private String thumbnail;
            private String total;
            /**
             * 2 = unavailable.
             */
            private int state;
            private int total_stock;
            /**
             * The setter changes only this in-memory copy of the group.
             */
            private boolean ischecked;
            /**
             * Each line is a CartMeasure, the same type that is saved to the local cart table.
             */
            private List<CartMeasure> lsDetail;
            /**
             * Client only: marked for deletion in edit mode.
             */
            private boolean del;

            public String getGoods_name() {
                return goods_name;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getTotal() {
                return total;
            }

            public int getState() {
                return state;
            }

            public int getTotal_stock() {
                return total_stock;
            }

            public boolean isIschecked() {
                return ischecked;
            }

            public void setIschecked(boolean ischecked) {
                this.ischecked = ischecked;
            }

            public List<CartMeasure> getLsDetail() {
                return lsDetail;
            }

            public boolean isDel() {
                return del;
            }

            public void setDel(boolean del) {
                this.del = del;
            }
        }
    }
}
