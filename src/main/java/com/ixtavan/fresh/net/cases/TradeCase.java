/*
 * Wraps the checkout requests as rx Observables. tradInfoCase fetches TradeInfo from a parameter
 * map, and submitInfoCase posts an order and returns OrderSubmitResult. Both forward to Api
 * through ApiClient() and compose normalSchedulers().
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.OrderSubmitResult;
import com.ixtavan.fresh.net.models.TradeInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class TradeCase extends UseCase<TradeCase.Api> {

    interface Api{
        @FormUrlEncoded
        @POST("trade/info")
        Observable<TradeInfo> tradInfoCase(@FieldMap Map<String,String> params);


        /**
         * Each String entry becomes a form field; a null value makes Retrofit throw before the
         * request is sent.
         */
        @FormUrlEncoded
        @POST("trade/submit")
        Observable<OrderSubmitResult> submitInfoCase(@FieldMap Map<String,String> params);
    }

    public Observable<TradeInfo> tradInfoCase(@FieldMap Map<String,String> params){
        return ApiClient().tradInfoCase(params).compose(normalSchedulers());
    }

    public Observable<OrderSubmitResult> submitInfoCase(@FieldMap Map<String,String> params){
        return ApiClient().submitInfoCase(params).compose(normalSchedulers());
    }
}
