/*
 * Wraps the collection (saved goods) requests as rx Observables: adding goods for a user, two
 * per-user lists that both return GoodsModel, and deleting an entry by id. Each method forwards to
 * Api through ApiClient() and composes normalSchedulers().
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.GoodsModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class UsedListCase extends UseCase<UsedListCase.Api>{

    interface Api{
        /**
         * Both values are sent as separate form fields; either one is omitted if it is null.
         */
        @FormUrlEncoded
        @POST("collect/add")
        Observable<BaseModelsData<String>> add(@Field("userid") Integer userid,@Field("goodsId") Integer goodsId);

        @FormUrlEncoded
        @POST("collect/exclrec")
        Observable<GoodsModel>exclrec(@Field("userid") Integer userid);

        @FormUrlEncoded
        @POST("collect/query")
        Observable<GoodsModel>query(@Field("userid") Integer userid);

        /**
         * Deletion sends only "id", with no userid field.
         */
        @FormUrlEncoded
        @POST("collect/del")
        Observable<BaseModelsData<String>> del(@Field("id") Integer id);
    }

    /**
     * Argument order matches Api.add: userid first, then goodsId, so swapping them would send each
     * value under the wrong key.
     */
    public Observable<BaseModelsData<String>> getAdd(@Field("userid") Integer userid, @Field("goodsId") Integer goodsId) {
        return ApiClient().add(userid,goodsId).compose(normalSchedulers());
    }


    public Observable<GoodsModel> getExclrec(@Field("userid") Integer userid) {
        return ApiClient().exclrec(userid).compose(normalSchedulers());
    }

    public Observable<GoodsModel> getQuery(@Field("userid") Integer userid) {
        return ApiClient().query(userid).compose(normalSchedulers());
    }


    public Observable<BaseModelsData<String>> getDel(@Field("id") Integer id){
        return ApiClient().del(id).compose(normalSchedulers());
    }
}
