package com.ixtavan.fresh.net.models.base;

import java.util.List;

/**
 * The response envelope {code, msg, data} whose data is a list.
 */
public class BaseModelsListData<T> {
    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
