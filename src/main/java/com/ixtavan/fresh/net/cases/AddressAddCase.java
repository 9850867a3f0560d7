/*
 * Posts the caller's map as url-encoded form fields to address/add. It returns the reply, parsed
 * as SystemRequestResult, as an Observable with normalSchedulers applied, and the request is sent
 * only when that Observable is subscribed.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.SystemRequestResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class AddressAddCase extends UseCase<AddressAddCase.Api> {
    public Observable<SystemRequestResult> addAddress(@FieldMap Map<String, String> params) {
        return ApiClient().addAddressCase(params).compose(this.<SystemRequestResult>normalSchedulers());
    }

    interface Api {
        @POST("address/add")
        @FormUrlEncoded
        Observable<SystemRequestResult> addAddressCase(@FieldMap Map<String, String> params);
    }
}
