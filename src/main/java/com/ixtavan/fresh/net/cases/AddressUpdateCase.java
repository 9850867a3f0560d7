/*
 * Posts the caller's map as url-encoded form fields to address/update and returns the reply as a
 * SystemRequestResult Observable with normalSchedulers applied. The call happens only once it is
 * subscribed.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.SystemRequestResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class AddressUpdateCase extends UseCase<AddressUpdateCase.Api> {
    public Observable<SystemRequestResult> updateAddress(@FieldMap Map<String, String> params) {
        return ApiClient().updateAddressCase(params).compose(this.<SystemRequestResult>normalSchedulers());
    }

    interface Api {
        @POST("address/update")
        @FormUrlEncoded
        Observable<SystemRequestResult> updateAddressCase(@FieldMap Map<String, String> params);
    }
}
