/*
 * Wraps the refund and cancellation requests as rx Observables: filing or updating a refund,
 * cancelling an order, cancelling an expired order, loading refund details and listing refund
 * reasons. The file-accepting wrappers send a multipart request, with params in the URL query,
 * when there are attachments, and a form-encoded request, with params in the body, when there are
 * none. Every method ends by composing normalSchedulers() on the Api call obtained from
 * ApiClient().
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.RefundDetailsModel;
import com.ixtavan.fresh.net.models.StoreTypeMan;
import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

public class RefundCase extends UseCase<RefundCase.Api>{

    interface Api{
        @FormUrlEncoded
        @POST("orderRefund/addorderrefund")
        Observable<BaseModelsData<String>> addorderrefund(@FieldMap Map<String,Object> params);

        /**
         * This overload shares its path with the form version above; Retrofit tells them apart by
         * their parameter lists, and the multipart one puts params in the query string.
         */
        @Multipart
        @POST("orderRefund/addorderrefund")
        Observable<BaseModelsData<String>> addorderrefund(@QueryMap Map<String,Object> params, @Part List<MultipartBody.Part> files);

        @FormUrlEncoded
        @POST("orderRefund/cancelorder")
        Observable<BaseModelsData<String>> cancelorder(@FieldMap Map<String,Object> params);

        @Multipart
        @POST("orderRefund/cancelorder")
        Observable<BaseModelsData<String>> cancelorder(@QueryMap Map<String,Object> params, @Part List<MultipartBody.Part> files);

        /**
         * Unlike the other cancel calls, this one posts to the buyer path and sends only an
         * orderId field.
         */
        @FormUrlEncoded
        @POST("buyer/cancel")
        Observable<BaseModelsData<String>> cancelorderovertime(@Field("orderId") Integer orderId);


        @FormUrlEncoded
        @POST("orderRefund/findbyorderidAndcustomerid")
        Observable<RefundDetailsModel> findbyorderidAndcustomerid(@Field("orderId") Integer orderId);

        @FormUrlEncoded
        @POST("orderRefund/updateorderrefund")
        Observable<BaseModelsData<String>> updateorderrefund(@FieldMap Map<String,Object> params);

        /**
         * The reason list is parsed into StoreTypeMan, the same model the login selectors use.
         */
        @POST("refundreason/findallreason")
        Observable<StoreTypeMan> finallreason();
    }

    /**
     * A null or empty file list falls back to the form overload, because OkHttp cannot build a
     * multipart body with zero parts. One or more parts select the multipart overload.
     */
    public Observable<BaseModelsData<String>> getAddorderrefund(@QueryMap Map<String,Object> params, @Part List<MultipartBody.Part> files) {

        if (files != null && files.size() != 0) {
            return ApiClient().addorderrefund(params,files).compose(normalSchedulers());
        } else {
            return ApiClient().addorderrefund(params).compose(normalSchedulers());
        }

    }

    public Observable<BaseModelsData<String>> getCancelorder(@QueryMap Map<String,Object> params, @Part List<MultipartBody.Part> files) {
        if (files != null && files.size() != 0) {
            return ApiClient().cancelorder(params,files).compose(normalSchedulers());
        } else {
            return ApiClient().cancelorder(params).compose(normalSchedulers());
        }

    }

    /**
     * The "orderid" key on this wrapper is ignored; Api sends the value under "orderId".
     */
    public Observable<BaseModelsData<String>> getCancelorderOvertime(@Field("orderid") Integer orderid) {
        return ApiClient().cancelorderovertime(orderid).compose(normalSchedulers());
    }

    public Observable<RefundDetailsModel> getFindbyorderidAndcustomerid(@Field("orderId") Integer orderId) {
        return ApiClient().findbyorderidAndcustomerid(orderId).compose(normalSchedulers());
    }

    public Observable<BaseModelsData<String>> getUpdateorderrefund(@FieldMap Map<String,Object> params) {
        return ApiClient().updateorderrefund(params).compose(normalSchedulers());
    }

    public Observable<StoreTypeMan> getFinallreason() {
        return ApiClient().finallreason().compose(normalSchedulers());
    }
}
