/*
 * Wraps the payment requests as rx Observables: starting an Alipay or WeChat Pay payment from a
 * parameter map, and querying an order's receipt. Each method forwards to Api through ApiClient()
 * and composes normalSchedulers().
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.SystemRequestResult;
import com.ixtavan.fresh.net.models.WechatPayModel;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 支付界面Case
 */
public class PayCase extends UseCase<PayCase.Api> {

    interface Api {

        @FormUrlEncoded
        @POST("buyer/alipay/invoke")
        Observable<SystemRequestResult> invokeAlipay(@FieldMap Map<String, String> params);

        //微信支付invoke
        @FormUrlEncoded
        @POST("buyer/wxpay/invoke")
        Observable<WechatPayModel> invokeWechatPay(@FieldMap Map<String, String> params);


        /**
         * The field key is lowercase "orderid"; the Java parameter name does not affect what is
         * sent.
         */
        @FormUrlEncoded
        @POST("buyer/receipt")
        Observable<SystemRequestResult> receipt(@Field("orderid") Integer orderId);


    }


    /**
     * Every String entry in params becomes a form field; a null value makes Retrofit throw before
     * sending.
     */
    public Observable<SystemRequestResult> invokeAlipay(@FieldMap Map<String, String> params) {
        return ApiClient().invokeAlipay(params).compose(normalSchedulers());


    }

    public Observable<WechatPayModel> invokeWechatPay(@FieldMap Map<String, String> params) {
        return ApiClient().invokeWechatPay(params).compose(normalSchedulers());
    }

    public Observable<SystemRequestResult> receipt(@Field("orderid") Integer orderId) {
        return ApiClient().receipt(orderId).compose(normalSchedulers());
    }
}
