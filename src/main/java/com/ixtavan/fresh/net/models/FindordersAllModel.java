/*
 * Holds one page of all the user's orders. Each ListBean row holds the order id, the amount and
 * status label as text, the creation time, the goods category, a numeric state and a delivery
 * state. Every field has only a getter. Unlike the filtered list, this answer has no page flag or
 * counts.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * Envelope and payload share this type: one page of all the user's orders.
 */
public class FindordersAllModel extends BaseModelsData<FindordersAllModel> {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String sumMoney;
        private String orderStatusStr;
        /**
         * Milliseconds since the epoch.
         */
        private String createTime;
        private int goodsCategory;
        /**
         * 1 待付款, 2 待收货, 3 已完成, 4 已取消.
         */
        private int state;
        private int deliverState;

        public int getId() {
            return id;
        }

        public String getSumMoney() {
            return sumMoney;
        }

        public String getOrderStatusStr() {
            return orderStatusStr;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getGoodsCategory() {
            return goodsCategory;
        }

        public int getState() {
            return state;
        }

        public int getDeliverState() {
            return deliverState;
        }
    }
}
