package com.ixtavan.fresh.net.models.base;

import java.io.Serializable;
import java.util.List;

/**
 * The response envelope {code, msg, data} whose data is a list.
 */
public class BaseModelsListData<T> implements Serializable {
    private int code;
    private String msg;
    private List<T> data;

    public BaseModelsListData() {
    }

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
