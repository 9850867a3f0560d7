package com.ixtavan.fresh.net.cases.base;

import com.ixtavan.fresh.net.retrofit.NetMgr;
import com.ixtavan.fresh.utils.Constant;

import java.lang.reflect.ParameterizedType;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the request cases. T is the case's Retrofit interface, taken from the generic
 * superclass; the base URL is read from Constant.BaseUrl on every call.
 */
public abstract class UseCase<T> {

    @SuppressWarnings("unchecked")
    protected T ApiClient() {
        Class<T> api = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return NetMgr.getInstance().getRetrofit(Constant.BaseUrl).create(api);
    }

    protected <R> Observable.Transformer<R, R> normalSchedulers() {
        return new Observable.Transformer<R, R>() {
            @Override
            public Observable<R> call(Observable<R> source) {
                return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
