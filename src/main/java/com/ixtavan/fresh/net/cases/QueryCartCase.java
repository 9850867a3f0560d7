/*
 * Fetches the cart by posting params as form fields and returning an Observable of Carts, with
 * normalSchedulers() applied through compose.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.Carts;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 购物车用例
 */
public class QueryCartCase extends UseCase<QueryCartCase.Api> {

    interface Api {
        @FormUrlEncoded
        @POST("cart/query")
        Observable<Carts> geCartsCase(@FieldMap Map<String,String> params);
    }

    public Observable<Carts> getCarts(@FieldMap Map<String,String> params) {
        return ApiClient().geCartsCase(params).compose(normalSchedulers());
    }


}
