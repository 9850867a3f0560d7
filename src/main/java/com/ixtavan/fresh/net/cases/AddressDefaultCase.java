/*
 * Posts the caller's parameters as form fields to address/default and returns the reply as a
 * SystemRequestResult Observable using normalSchedulers. Each map entry becomes one form field,
 * and nothing is sent before subscription.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.SystemRequestResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class AddressDefaultCase extends UseCase<AddressDefaultCase.Api> {
    public Observable<SystemRequestResult> setDefaultAddress(@FieldMap Map<String, String> params) {
        return ApiClient().setDefaultAddressCase(params).compose(this.<SystemRequestResult>normalSchedulers());
    }

    interface Api {
        @POST("address/default")
        @FormUrlEncoded
        Observable<SystemRequestResult> setDefaultAddressCase(@FieldMap Map<String, String> params);
    }
}
