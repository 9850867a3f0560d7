/*
 * Parses the trade preview: getData holds the address, the order total, and one GoodsInfo per
 * goods with its LsDetail measure lines. Money and counts all stay Strings as sent, and nothing
 * here sums lines into totals; total_amount and each total come from the server.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * trade/info answer: the default address and the checked cart goods about to be ordered.
 */
public class TradeInfo extends BaseModelsData<TradeInfo.Data> {

    public static class Data {
        /**
         * Reuses Address.Addr, so a change to that type also changes how this field is parsed.
         */
        private Address.Addr address;
        private String total_amount;
        private List<GoodsInfo> goods_info;

        public Address.Addr getAddress() {
            return address;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public List<GoodsInfo> getGoods_info() {
            return goods_info;
        }

        public static class GoodsInfo {
            private String goods_name;
            private String total;
            private String thumbnail;
            /**
             * Null when the key is absent; the JSON key is lsDetail, unlike the snake_case keys
             * around it.
             */
            private List<LsDetail> lsDetail;

            public String getGoods_name() {
                return goods_name;
            }

            public String getTotal() {
                return total;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public List<LsDetail> getLsDetail() {
                return lsDetail;
            }

            /**
             * One measure of the goods: price per unit and the number ordered.
             */
            public static class LsDetail {
                private String price;
                private String unit;
                private String quantity;

                public String getPrice() {
                    return price;
                }

                public String getUnit() {
                    return unit;
                }

                public String getQuantity() {
                    return quantity;
                }
            }
        }
    }
}
