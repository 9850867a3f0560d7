/*
 * Holds the orders filtered by state. pageInfo holds the page's ListBean rows and isLastPage,
 * while the two counts sit beside it at the top level. Each row carries its amount and time as
 * ready-formatted strings, its state as a label rather than a number, and a list of image urls for
 * its goods.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * Envelope and payload share this type: one page of orders filtered by state, plus the user's
 * pending-payment and pending-receipt counts.
 */
public class FindordersModel extends BaseModelsData<FindordersModel> {

    /**
     * These counts are top-level fields rather than part of pageInfo, so they come with every
     * page.
     */
    private int pendingPaymentCount;
    private int pendingReceiptCount;
    private PageInfoBean pageInfo;

    public int getPendingPaymentCount() {
        return pendingPaymentCount;
    }

    public int getPendingReceiptCount() {
        return pendingReceiptCount;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoBean {
        private List<ListBean> list;
        /**
         * True on the final page of results; the getter name comes from the JSON key isLastPage.
         */
        private boolean isLastPage;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isIsLastPage() {
            return isLastPage;
        }

        public static class ListBean {
            /**
             * Named orderId here but id in FindordersAllModel, so the two row types cannot be
             * swapped.
             */
            private int orderId;
            private String fmtAmountStr;
            /**
             * State label (待付款, 待收货, 已完成, 已取消 or a refund label); the list buttons follow it.
             */
            private String orderStateStr;
            private String createTimeStr;
            private int goodsCategory;
            /**
             * 2 = delivered.
             */
            private int deliverState;
            /**
             * One order can carry several image urls, one per goods shown in its row.
             */
            private List<String> imageUrlList;

            public int getOrderId() {
                return orderId;
            }

            public String getFmtAmountStr() {
                return fmtAmountStr;
            }

            public String getOrderStateStr() {
                return orderStateStr;
            }

            public String getCreateTimeStr() {
                return createTimeStr;
            }

            public int getGoodsCategory() {
                return goodsCategory;
            }

            public int getDeliverState() {
                return deliverState;
            }

            public List<String> getImageUrlList() {
                return imageUrlList;
            }
        }
    }
}
