/*
 * Unwraps list responses for an RxJava subscriber. onNext reads the status code from a
 * BaseModelsListData wrapper and routes it to one of three places: the list onSuccessData, the
 * shared expired-login handling, or onError(String). An optional loading dialog opens in onStart
 * and closes on completion or error.
 */
package com.ixtavan.fresh.net.extension;

import android.content.Context;

import com.ixtavan.fresh.net.models.base.BaseModelsListData;

import java.util.List;

public abstract class BaseModelListSubscriber<T> extends BaseSubscriber<T> implements ResultSubscriber<T> {

    private boolean isWaitDialog = false;

    public BaseModelListSubscriber() {
    }

    public BaseModelListSubscriber(Context context, boolean isWaitDialog) {
        super(context);
        this.isWaitDialog = isWaitDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isWaitDialog) showWaitDialog();
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        closeWaitDialog();
    }

    @Override
    public void onError(Throwable e) {
        closeWaitDialog();
        onError(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        BaseModelsListData data = (BaseModelsListData) t;
        if (data.getCode() == 0) {
            // Code 0 is success, and the wrapper's data is cast unchecked to List<T>, so it lands
            // in the list overload of onSuccessData.
            onSuccessData(data.getMsg(), (List<T>) data.getData());
        } else if (data.getCode() == 401) {
           isLoginToken();
        } else {
            onError(data.getMsg());
        }
    }

    @Override
    public void onSuccessData(String msg, T data) {

    }


}
