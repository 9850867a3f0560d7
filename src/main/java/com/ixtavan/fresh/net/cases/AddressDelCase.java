/*
 * Posts the caller's map as form fields to address/del and yields the reply as a
 * SystemRequestResult Observable with normalSchedulers applied. The request is made only on
 * subscription.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.SystemRequestResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class AddressDelCase extends UseCase<AddressDelCase.Api> {
    public Observable<SystemRequestResult> delAddress(@FieldMap Map<String, String> params) {
        return ApiClient().delAddressCase(params).compose(this.<SystemRequestResult>normalSchedulers());
    }

    interface Api {
        @POST("address/del")
        @FormUrlEncoded
        Observable<SystemRequestResult> delAddressCase(@FieldMap Map<String, String> params);
    }
}
