/*
 * Groups the cart requests: query, delete and check send form fields, while put, modify and
 * ischecked send a caller-built request body. Each public method calls the matching Api method on
 * ApiClient and applies normalSchedulers, so no request is made until the returned Observable is
 * subscribed. Query, delete, modify and ischecked replies share the Carts model, check returns
 * SystemRequestResult and put returns UnifiedResult.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.Carts;
import com.ixtavan.fresh.net.models.SystemRequestResult;
import com.ixtavan.fresh.net.models.UnifiedResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public class CartCase extends UseCase<CartCase.Api> {
    public Observable<Carts> getCarts(@FieldMap Map<String, String> params) {
        return ApiClient().getCartsCase(params).compose(this.<Carts>normalSchedulers());
    }

    public Observable<Carts> delCarts(@FieldMap Map<String, String> params) {
        return ApiClient().delCartsCase(params).compose(this.<Carts>normalSchedulers());
    }

    public Observable<SystemRequestResult> checkCarts(@FieldMap Map<String, String> params) {
        return ApiClient().checkCartsCase(params).compose(this.<SystemRequestResult>normalSchedulers());
    }

    /**
     * The RequestBody is passed through unchanged, so the caller must already have serialised it
     * as JSON to match the declared headers.
     */
    public Observable<UnifiedResult> putCarts(@Body RequestBody info) {
        return ApiClient().putCartsCase(info).compose(this.<UnifiedResult>normalSchedulers());
    }

    public Observable<Carts> modifyCarts(@Body RequestBody info) {
        return ApiClient().modifyCartsCase(info).compose(this.<Carts>normalSchedulers());
    }

    public Observable<Carts> ischeckedCarts(@Body RequestBody info) {
        return ApiClient().ischeckedCartsCase(info).compose(this.<Carts>normalSchedulers());
    }

    interface Api {
        @POST("cart/query")
        @FormUrlEncoded
        Observable<Carts> getCartsCase(@FieldMap Map<String, String> params);

        @POST("cart/del")
        @FormUrlEncoded
        Observable<Carts> delCartsCase(@FieldMap Map<String, String> params);

        @POST("cart/check")
        @FormUrlEncoded
        Observable<SystemRequestResult> checkCartsCase(@FieldMap Map<String, String> params);

        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("cart/put")
        Observable<UnifiedResult> putCartsCase(@Body RequestBody info);

        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("cart/modify")
        Observable<Carts> modifyCartsCase(@Body RequestBody info);

        @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
        @POST("cart/ischecked")
        Observable<Carts> ischeckedCartsCase(@Body RequestBody info);
    }
}
