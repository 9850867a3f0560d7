/*
 * Wraps the order requests for the signed-in customer as rx Observables: listing all orders or
 * orders by status, submitting a review, loading order details, reordering and confirming receipt.
 * Each public method forwards one-to-one to the matching Api method obtained from ApiClient(),
 * then applies normalSchedulers() with compose. Map-based methods send every entry as a form
 * field, and single-id methods send a single named field. This class keeps no state of its own.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.FindordersAllModel;
import com.ixtavan.fresh.net.models.FindordersModel;
import com.ixtavan.fresh.net.models.OrderDetailsModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class MyOrdersCase extends UseCase<MyOrdersCase.Api>{

    interface Api{
        @FormUrlEncoded
        @POST("orders/findordersbycustomerid")
        Observable<FindordersAllModel> findordersbycustomerid(@FieldMap Map<String,Object> params);

        @FormUrlEncoded
        @POST("orders/findorderbystatus")
        Observable<FindordersModel> findorderbystatus(@FieldMap Map<String,Object> params);

        @FormUrlEncoded
        @POST("orderreview/commitorderreview")
        Observable<BaseModelsData<String>> commitorderreview(@FieldMap Map<String,Object> params);


        /**
         * The detail lookup sends the key "id", while the reorder and receipt calls below send
         * "orderId".
         */
        @FormUrlEncoded
        @POST("orderdetail/findbyid")
        Observable<OrderDetailsModel> findbyid(@Field("id") Integer id);

        /**
         * A null orderId is dropped from the form body, so the server gets the request with no
         * order field.
         */
        @FormUrlEncoded
        @POST("orders/buyagain")
        Observable<BaseModelsData<String>> buyagain(@Field("orderId") Integer orderId);

        @FormUrlEncoded
        @POST("orders/confirmreceive")
        Observable<BaseModelsData<String>> confirmreceive(@Field("orderId") Integer orderId);
    }

    public Observable<FindordersAllModel> getFindordersbycustomerid(@FieldMap Map<String,Object> params) {
        return ApiClient().findordersbycustomerid(params).compose(normalSchedulers());
    }

    public Observable<FindordersModel> getFindorderbystatus(@FieldMap Map<String,Object> params){
         return ApiClient().findorderbystatus(params).compose(normalSchedulers());
    }


    public Observable<BaseModelsData<String>> getCommitorderreview(@FieldMap Map<String,Object> params){
        return ApiClient().commitorderreview(params).compose(normalSchedulers());
    }


    public Observable<OrderDetailsModel> getFindbyid(@Field("id") Integer id) {
        return ApiClient().findbyid(id).compose(normalSchedulers());
    }

    public Observable<BaseModelsData<String>> getBuyagain(@Field("orderId") Integer orderId) {
        return ApiClient().buyagain(orderId).compose(normalSchedulers());
    }

    public Observable<BaseModelsData<String>> getConfirmreceive(@Field("orderId") Integer orderId) {
        return ApiClient().confirmreceive(orderId).compose(normalSchedulers());
    }


}
