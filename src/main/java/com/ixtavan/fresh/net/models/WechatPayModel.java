/*
 * Parses the WeChat pay answer: getData holds the signed fields, each kept as the String the
 * server sent.
 */
package com.ixtavan.fresh.net.models;

import com.google.gson.annotations.SerializedName;
import com.ixtavan.fresh.net.models.base.BaseModelsData;

/**
 * Envelope and payload share this type: the signed WeChat pay request fields, copied into a PayReq.
 */
public class WechatPayModel extends BaseModelsData<WechatPayModel> {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX and this annotation maps the JSON
     * key package onto it.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
