/*
 * Unwraps single-object responses by reading the code and message from a BaseModelsData wrapper in
 * onNext. Code 0 goes to onSuccessData, 401 to the expired-login handler, and any other code to
 * onError(String). The loading dialog opens in onStart only when requested and closes on
 * completion or error.
 */
package com.ixtavan.fresh.net.extension;

import android.content.Context;

import com.ixtavan.fresh.net.models.base.BaseModelsData;
import com.google.gson.JsonObject;

import java.util.List;

public abstract class BaseModelSubscriber<T> extends BaseSubscriber<T> implements ResultSubscriber<T> {

    private boolean isWaitDialog = false;

    public BaseModelSubscriber() {
    }

    public BaseModelSubscriber(Context context, boolean isWaitDialog) {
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
        BaseModelsData data = (BaseModelsData) t;
        if (data.getCode() == 0) {
            // When the payload is a String or a JsonObject, the whole wrapper t is delivered, so
            // callers read it through data.getData() or data.getMsg(). Any other payload is cast
            // to T and delivered alone.
            if (data.getData() instanceof String) {
                onSuccessData(data.getMsg(), t);
            } else if (data.getData() instanceof JsonObject) {
                onSuccessData(data.getMsg(), t);
            } else {
                onSuccessData(data.getMsg(), (T) data.getData());
            }
        } else if (data.getCode() == 401) {
            isLoginToken();
        } else {
            onError(data.getMsg());
        }
    }

    @Override
    public void onSuccessData(String msg, List<T> date) {

    }


}
