/*
 * Wraps the message-center requests as rx Observables: a message list, marking one message read,
 * and the unread count. Each method forwards to Api through ApiClient() and composes
 * normalSchedulers().
 */
package com.ixtavan.fresh.net.cases;

import com.ixtavan.fresh.event.UnReadCountEvent;
import com.ixtavan.fresh.net.cases.base.UseCase;
import com.ixtavan.fresh.net.models.MessageModel;
import com.ixtavan.fresh.net.models.base.BaseModelsData;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class MessageCase extends UseCase<MessageCase.Api>{

    interface Api{
        @FormUrlEncoded
        @POST("messageCenter/listMessage")
        Observable<MessageModel> listMessage(@FieldMap Map<String,Integer> params);

        @FormUrlEncoded
        @POST("messageCenter/haveRead")
        Observable<BaseModelsData<String>> haveRead(@Field("id") Integer id);

        /**
         * The response is parsed straight into UnReadCountEvent, so callers can pass the result on
         * as an event without converting it.
         */
        @POST("messageCenter/unReadCount")
        Observable<UnReadCountEvent> unReadCount();

    }

    /**
     * Each Integer value in params becomes a form field; a null value makes Retrofit throw while
     * building the request.
     */
    public Observable<MessageModel> getListMessage(@FieldMap Map<String,Integer> params) {
        return ApiClient().listMessage(params).compose(normalSchedulers());
    }

    public Observable<BaseModelsData<String>> getHaveRead(@Field("id") Integer id) {
        return ApiClient().haveRead(id).compose(normalSchedulers());
    }

    public Observable<UnReadCountEvent> getUnReadCount() {
        return ApiClient().unReadCount().compose(normalSchedulers());
    }


}
