package com.ixtavan.fresh.net.extension;

import java.util.List;

public interface ResultSubscriber<T> {

    /**
     * 成功时，返回相应的数据对象或数据对象集合
     *
     * @param msg  消息
     * @param date 返回数据
     */
    void onSuccessData(String msg, T date);

    /**
     * Each base subscriber leaves the overload it does not use empty.
     */
    void onSuccessData(String msg, List<T> list);

    /**
     * 失败时，返回错误消息
     *
     * @param msg 错误消息
     */
    void onError(String msg);

}
