/*
 * Parses the refund-details answer. As a BaseModelsData of itself, the outer instance carries code
 * and msg, and getData returns the instance that holds the refund. status is an int code, while
 * the money and the texts stay Strings as sent. Each history entry has a status text, a time text
 * and a tip.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;

/**
 * Envelope and payload share this type: the refund of one order and its history (three steps).
 */
public class RefundDetailsModel extends BaseModelsData<RefundDetailsModel> {

    /**
     * 1 审核中, 2 退款中, 3 审核失败, 4 退款成功, 5 退款失败.
     */
    private int status;
    private String orderNumber;
    private String applyRefundMoney;
    private String refundTypeStr;
    private String reason;
    private String info;
    private String storeTel;
    /**
     * Null when the key is absent; the entries keep the order the server sends them in.
     */
    private List<OrderRefundHistoryListBean> orderRefundHistoryList;

    public int getStatus() {
        return status;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getApplyRefundMoney() {
        return applyRefundMoney;
    }

    public String getRefundTypeStr() {
        return refundTypeStr;
    }

    public String getReason() {
        return reason;
    }

    public String getInfo() {
        return info;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public List<OrderRefundHistoryListBean> getOrderRefundHistoryList() {
        return orderRefundHistoryList;
    }

    public static class OrderRefundHistoryListBean {
        private String refundStatusStr;
        private String operateTimeStr;
        private String tips;

        public String getRefundStatusStr() {
            return refundStatusStr;
        }

        public String getOperateTimeStr() {
            return operateTimeStr;
        }

        public String getTips() {
            return tips;
        }
    }
}
