/*
 * Loads the three home page sections, banner, category and hot goods, each with a form-encoded
 * POST of the caller's parameters. Every public method forwards to the same-named Api method and
 * applies normalSchedulers, and the returned Observable issues the request on subscription.
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.HomeBanner;
import com.ixtavan.fresh.net.models.HomeCategory;
import com.ixtavan.fresh.net.models.HomeRecommend;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class HomePageCase extends UseCase<HomePageCase.Api> {

    public Observable<HomeBanner> getBanner(@FieldMap Map<String, String> params) {
        return ApiClient().getBanner(params).compose(this.<HomeBanner>normalSchedulers());
    }

    public Observable<HomeCategory> getCategory(@FieldMap Map<String, String> params) {
        return ApiClient().getCategory(params).compose(this.<HomeCategory>normalSchedulers());
    }

    public Observable<HomeRecommend> getRecommend(@FieldMap Map<String, String> params) {
        return ApiClient().getRecommend(params).compose(this.<HomeRecommend>normalSchedulers());
    }

    /**
     * homePage/hotGoods backs getRecommend, so its reply is parsed as HomeRecommend.
     */
    interface Api {
        @POST("homePage/banner")
        @FormUrlEncoded
        Observable<HomeBanner> getBanner(@FieldMap Map<String, String> params);

        @POST("homePage/category")
        @FormUrlEncoded
        Observable<HomeCategory> getCategory(@FieldMap Map<String, String> params);

        @POST("homePage/hotGoods")
        @FormUrlEncoded
        Observable<HomeRecommend> getRecommend(@FieldMap Map<String, String> params);
    }
}
