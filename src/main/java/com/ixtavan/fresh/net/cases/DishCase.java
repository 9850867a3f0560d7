/*
 * Fetches goods data with form-encoded POSTs: categories from goodsCategory/listLeftCategory, a
 * goods list from goods/list and one item's details from goods/detail. Each public method forwards
 * the caller's map unchanged to the matching Api method and applies normalSchedulers. The request
 * runs only once the returned Observable is subscribed.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.GoodCategory;
import com.ixtavan.fresh.net.models.GoodDetails;
import com.ixtavan.fresh.net.models.GoodList;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class DishCase extends UseCase<DishCase.Api> {
    public Observable<GoodCategory> getGoodsCategory(@FieldMap Map<String, String> params) {
        return ApiClient().getGoodsCategoryCase(params).compose(this.<GoodCategory>normalSchedulers());
    }

    public Observable<GoodList> getGoodsList(@FieldMap Map<String, String> params) {
        return ApiClient().getGoodsListCase(params).compose(this.<GoodList>normalSchedulers());
    }

    public Observable<GoodDetails> getGoodDetails(@FieldMap Map<String, String> params) {
        return ApiClient().getGoodsDetailsCase(params).compose(this.<GoodDetails>normalSchedulers());
    }

    /**
     * Each declaration pairs one relative path with the model its reply is converted into.
     */
    interface Api {

        @POST("goodsCategory/listLeftCategory")
        @FormUrlEncoded
        Observable<GoodCategory> getGoodsCategoryCase(@FieldMap Map<String, String> params);

        @POST("goods/list")
        @FormUrlEncoded
        Observable<GoodList> getGoodsListCase(@FieldMap Map<String, String> params);

        @POST("goods/detail")
        @FormUrlEncoded
        Observable<GoodDetails> getGoodsDetailsCase(@FieldMap Map<String, String> params);
    }
}
