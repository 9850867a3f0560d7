/*
 * Parses the order-details answer. As a BaseModelsData of itself, the outer instance carries code
 * and msg, and getData returns a second instance that holds the order. The order owns a list of
 * goods, and each goods owns a list of price, unit and count lines. Nothing here sets a field, so
 * every value comes from the parsed JSON: a missing key leaves a String or list null and an int 0.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * Envelope and payload share this type: one order with its goods. total is a String because it is
 * passed on as a String extra.
 */
public class OrderDetailsModel extends BaseModelsData<OrderDetailsModel> {

    /**
     * These fields are unset on the outer envelope instance; read them from getData().
     */
    private String orderNumber;
    private String orderStatusStr;
    private String total;
    private String receiver;
    private String phone;
    private String receiverAddress;
    private String payTypeStr;
    /**
     * "yyyy-MM-dd HH:mm:ss"; the pay countdown and the cancel cutoff start from it.
     */
    private String orderTimeStr;
    private String payTimeStr;
    private String receiveTime;
    /**
     * 1 待付款, 2 待收货, 3 已完成, 4 已取消.
     */
    private int orderState;
    /**
     * 1 unpaid or cash on delivery, 2 paid, 3/4/5 refund states.
     */
    private int payStatus;
    /**
     * 2 = delivered.
     */
    private int deliverState;
    /**
     * Null, not empty, when the answer has no goodsDetailVOList key.
     */
    private List<GoodsDetailVOListBean> goodsDetailVOList;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public String getTotal() {
        return total;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getPhone() {
        return phone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public String getOrderTimeStr() {
        return orderTimeStr;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public int getOrderState() {
        return orderState;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getDeliverState() {
        return deliverState;
    }

    public List<GoodsDetailVOListBean> getGoodsDetailVOList() {
        return goodsDetailVOList;
    }

    /**
     * One goods of the order; subtotal is a String like the order total and is left unparsed.
     */
    public static class GoodsDetailVOListBean {
        private int goodsId;
        private String goodsName;
        private String goodsImage;
        private String subtotal;
        private List<GoodsPriceAndUnitVOListBean> goodsPriceAndUnitVOList;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public List<GoodsPriceAndUnitVOListBean> getGoodsPriceAndUnitVOList() {
            return goodsPriceAndUnitVOList;
        }

        /**
         * One priced measure of the goods: price and unit as sent, and the count ordered, which is
         * 0 when the key is absent.
         */
        public static class GoodsPriceAndUnitVOListBean {
            private String price;
            private String unit;
            private int goodsCount;

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }

            public int getGoodsCount() {
                return goodsCount;
            }
        }
    }
}
