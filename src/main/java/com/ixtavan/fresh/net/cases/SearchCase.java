/*
 * Wraps the search-history requests as rx Observables: listing history, clearing it and searching
 * goods by text. Each method forwards to Api through ApiClient() and composes normalSchedulers().
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.SearchGoodsModel;
import com.ixtavan.fresh.net.models.SearchMode;
import com.ixtavan.fresh.net.models.base.BaseModelsData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class SearchCase extends UseCase<SearchCase.Api>{

    interface Api{
        @POST("history/list")
        Observable<SearchMode>list();

        /**
         * Takes no arguments, so the request carries no parameters to choose which entries are
         * removed.
         */
        @POST("history/remove")
        Observable<BaseModelsData<String>> remove();

        @FormUrlEncoded
        @POST("history/search")
        Observable<SearchGoodsModel>search(@Field("content") String content);
    }

    public Observable<SearchMode> getHistoryList() {
        return ApiClient().list().compose(normalSchedulers());
    }


    public Observable<BaseModelsData<String>> getHistoryRemove() {
        return ApiClient().remove().compose(normalSchedulers());
    }

    /**
     * A null content is left out of the form body, so the search is sent without a content field.
     */
    public Observable<SearchGoodsModel> getHistorySearch(@Field("content") String content){
        return ApiClient().search(content).compose(normalSchedulers());
    }
}
