/*
 * Wraps the customer profile, password, avatar upload, feedback, product-demand and
 * feedback-history requests as rx Observables. Each public method forwards to Api through
 * ApiClient() and composes normalSchedulers(). The feedback and demand wrappers choose between two
 * overloads of the same endpoint, depending on whether files are attached: a multipart request
 * that carries the fields in the URL query, or a form request that carries them in the body. The
 * server therefore receives the same parameters in a different place depending on whether files
 * are present.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.FindCustomerModel;
import com.ixtavan.fresh.net.models.HistoryFeedbackModel;
import com.ixtavan.fresh.net.models.MeMessageModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public class MeMessageCase extends UseCase<MeMessageCase.Api>{

    interface Api{
        @POST("customer/findcustomer")
        Observable<FindCustomerModel> findcustomer();

        @POST("customer/findcustomerinfo")
        Observable<MeMessageModel> findcustomerinfo();

        /**
         * The path string is sent exactly as written, so renaming this Java method does not change
         * the URL.
         */
        @FormUrlEncoded
        @POST("customer/upatepassword")
        Observable<BaseModelsData<String>> upatepassword(@FieldMap Map<String,Object> params);

        @FormUrlEncoded
        @POST("customer/updatecustomerinfo")
        Observable<BaseModelsData<String>> updatecustomerinfo(@FieldMap Map<String,Object> params);

        /**
         * The id goes into the URL query string, and the single file part forms the multipart
         * body; a null id is omitted from the query.
         */
        @Multipart
        @POST("customer/uploadimg")
        Observable<BaseModelsData<JsonObject>> uploadimg(@Query("id") Integer id, @Part MultipartBody.Part file);


        @FormUrlEncoded
        @POST("feedback/submitfeedback")
        Observable<BaseModelsData<String>> submitfeedback(@FieldMap Map<String,Object> params);

        @Multipart
        @POST("feedback/submitfeedback")
        Observable<BaseModelsData<String>> submitfeedback(@QueryMap Map<String,Object> params, @Part List<MultipartBody.Part> files);

        @FormUrlEncoded
        @POST("goodsdemand/addDemand")
        Observable<BaseModelsData<String>> addDemand(@FieldMap Map<String,Object> params);

        @Multipart
        @POST("goodsdemand/addDemand")
        Observable<BaseModelsData<String>> addDemand(@QueryMap Map<String,Object> params, @Part List<MultipartBody.Part> files);

        @FormUrlEncoded
        @POST("feedback/historyfeedback")
        Observable<HistoryFeedbackModel> historyfeedback(@Field("customerId") Integer customerId);
    }

    public Observable<FindCustomerModel> getFindcustomer() {
        return ApiClient().findcustomer().compose(normalSchedulers());
    }

    public Observable<MeMessageModel> getFindcustomerinfo() {
        return ApiClient().findcustomerinfo().compose(normalSchedulers());
    }

    public Observable<BaseModelsData<String>> getUpatepassword(@FieldMap Map<String,Object> params) {
        return ApiClient().upatepassword(params).compose(normalSchedulers());
    }

    public Observable<BaseModelsData<String>> getUpdatecustomerinfo(@FieldMap Map<String,Object> params) {
        return ApiClient().updatecustomerinfo(params).compose(normalSchedulers());
    }

    public Observable<BaseModelsData<JsonObject>> getUploadimg(@Query("id") Integer id, @Part MultipartBody.Part file) {
        return ApiClient().uploadimg(id,file).compose(normalSchedulers());
    }

    /**
     * Files are checked first because OkHttp refuses to build a multipart body with no parts. For
     * example, two images select the multipart overload, while a null or empty list selects the
     * form overload with the same params.
     */
    public Observable<BaseModelsData<String>> getSubmitFeedback(@QueryMap  Map<String,Object> params, @Part List<MultipartBody.Part> files) {
        if (files != null && files.size() != 0) {
            return ApiClient().submitfeedback(params,files).compose(normalSchedulers());
        } else {
            return ApiClient().submitfeedback(params).compose(normalSchedulers());
        }

    }

    /**
     * Routes the request the same way as getSubmitFeedback: a non-empty file list goes multipart
     * with params in the query, and anything else goes form-encoded.
     */
    public Observable<BaseModelsData<String>> getAddDemand(@QueryMap  Map<String,Object> params, @Part List<MultipartBody.Part> files) {
        if (files != null && files.size() != 0) {
            return ApiClient().addDemand(params,files).compose(normalSchedulers());
        } else {
            return ApiClient().addDemand(params).compose(normalSchedulers());
        }
    }

    /**
     * A null customerId is left out of the form body instead of causing an error.
     */
    public Observable<HistoryFeedbackModel> getHistoryFeedback(@Field("customerId") Integer customerId) {
        return ApiClient().historyfeedback(customerId).compose(normalSchedulers());
    }
}
