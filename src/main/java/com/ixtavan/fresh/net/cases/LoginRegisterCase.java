/*
 * Exposes the login and registration requests as rx Observables: mobile existence check, SMS code
 * send and check, store info, store-type and salesman lists, registration, and two login paths.
 * Each public method calls the same request on the Retrofit interface Api returned by ApiClient(),
 * then applies normalSchedulers() through compose. The class declares no fields, so callers choose
 * the order of calls, such as requesting a code before checking it.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.LoginModel;
import com.ixtavan.fresh.net.models.MobileIsExist;
import com.ixtavan.fresh.net.models.StoreInfo;
import com.ixtavan.fresh.net.models.StoreTypeMan;
import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class LoginRegisterCase extends UseCase<LoginRegisterCase.Api>{

    interface Api{
        @FormUrlEncoded
        @POST("user/checkMobileIsExist")
        Observable<MobileIsExist>getCheckMobileIsExist(@Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("validateCode/smsCode")
        Observable<BaseModelsData> getSmsCode(@FieldMap Map<String,Object> params);

        @FormUrlEncoded
        @POST("validateCode/checkSmsCode")
        Observable<BaseModelsData>getCheckSmsCode(@FieldMap Map<String,Object> params);

        @POST("user/storeInfo")
        Observable<StoreInfo>getStoreMsg();

        @POST("selector/storeType")
        Observable<StoreTypeMan>getSelectorStoreType();

        @FormUrlEncoded
        @POST("selector/salesMan")
        Observable<StoreTypeMan>getSelectorSalesMan(@Field("storeId") Integer storeId);



        @FormUrlEncoded
        @POST("user/register")
        Observable<LoginModel> getRegisterUser(@FieldMap Map<String,Object> params);


        @FormUrlEncoded
        @POST("user/loginByUserNamePassword")
        Observable<LoginModel> getLoginByUserNamePassword(@FieldMap Map<String,String> params);


        @FormUrlEncoded
        @POST("user/loginByValidateCode")
        Observable<LoginModel> getLoginByValidateCode(@FieldMap Map<String,String> params);

    }


    public Observable<MobileIsExist> checkMobileIsExist(@Field("mobile") String mobile) {
        return ApiClient().getCheckMobileIsExist(mobile).compose(normalSchedulers());
    }

    public Observable<BaseModelsData> smsCode(@FieldMap Map<String,Object> params) {
        return ApiClient().getSmsCode(params).compose(normalSchedulers());
    }

    public Observable<BaseModelsData> checkSmsCode(@FieldMap Map<String,Object> params) {
        return ApiClient().getCheckSmsCode(params).compose(normalSchedulers());
    }

    public Observable<StoreInfo> getStoreInfo() {
        return ApiClient().getStoreMsg().compose(normalSchedulers());
    }

    public Observable<StoreTypeMan> getStoreType() {
        return ApiClient().getSelectorStoreType().compose(normalSchedulers());
    }

    public Observable<StoreTypeMan> getSalesMan(@Field("storeId") Integer storeId) {
        return ApiClient().getSelectorSalesMan(storeId).compose(normalSchedulers());
    }


    public Observable<LoginModel> getRegister(@FieldMap Map<String,Object> params) {
        return ApiClient().getRegisterUser(params).compose(normalSchedulers());
    }

    public Observable<LoginModel> getLoginNamePassword(@FieldMap Map<String, String> params) {
        return ApiClient().getLoginByUserNamePassword(params).compose(normalSchedulers());
    }

    public Observable<LoginModel> getLoginValidateCode(@FieldMap Map<String, String> params) {
        return ApiClient().getLoginByValidateCode(params).compose(normalSchedulers());
    }
}
