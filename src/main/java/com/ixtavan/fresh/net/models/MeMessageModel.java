/*
 * Profile summary for the account screen: avatar URL, customer and seller names, the seller's
 * phone and three counters, all read and written through plain getters and setters.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

/**
 * Parameterizes BaseModelsData with itself. A BaseModelSubscriber<MeMessageModel> therefore casts
 * the response to BaseModelsData for the code and message, then casts getData() back to
 * MeMessageModel, so one class is both envelope and payload.
 */
public class MeMessageModel extends BaseModelsData<MeMessageModel> {

    /**
     * 头像URL
     */
    private String headIconUrl;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * 专属销售经理名称
     */
    private String exclusiveSellerName;
    /**
     * 销售经理手机号码
     */
    private String sellerPhoneNumber;


    /**
     * 未读消息数量
     */
    private int unreadMessageCount;

    /**
     * 待付款订单数量
     */
    private int pendingPaymentCount;
    /**
     * 待收货订单数量
     */
    private int pendingReceiptCount;

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getExclusiveSellerName() {
        return exclusiveSellerName;
    }

    public void setExclusiveSellerName(String exclusiveSellerName) {
        this.exclusiveSellerName = exclusiveSellerName;
    }


    public String getSellerPhoneNumber() {
        return sellerPhoneNumber;
    }

    public void setSellerPhoneNumber(String sellerPhoneNumber) {
        this.sellerPhoneNumber = sellerPhoneNumber;
    }

    /**
     * Reads 0 when the value was never set, since an int field defaults to 0.
     */
    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getPendingPaymentCount() {
        return pendingPaymentCount;
    }

    public void setPendingPaymentCount(int pendingPaymentCount) {
        this.pendingPaymentCount = pendingPaymentCount;
    }

    public int getPendingReceiptCount() {
        return pendingReceiptCount;
    }

    public void setPendingReceiptCount(int pendingReceiptCount) {
        this.pendingReceiptCount = pendingReceiptCount;
    }

}
