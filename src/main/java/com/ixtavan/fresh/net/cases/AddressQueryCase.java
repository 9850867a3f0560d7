/*
 * Posts the caller's map as form fields to address/query and yields the reply, parsed into the
 * Address model, as an Observable using normalSchedulers. Nothing is sent before subscription.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.Address;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class AddressQueryCase extends UseCase<AddressQueryCase.Api> {
    public Observable<Address> getAddress(@FieldMap Map<String, String> params) {
        return ApiClient().geAddressCase(params).compose(this.<Address>normalSchedulers());
    }

    interface Api {
        @POST("address/query")
        @FormUrlEncoded
        Observable<Address> geAddressCase(@FieldMap Map<String, String> params);
    }
}
