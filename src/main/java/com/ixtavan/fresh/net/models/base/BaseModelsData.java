package com.ixtavan.fresh.net.models.base;

/**
 * The response envelope {code, msg, data}; code 0 is success.
 */
public class BaseModelsData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
