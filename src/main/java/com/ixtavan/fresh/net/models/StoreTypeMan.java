package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsListData;

/**
 * One row of the shared picker: a store type or salesman (value) or a refund reason (reason).
 * select is kept on the client only.
 */
public class StoreTypeMan extends BaseModelsListData<StoreTypeMan> {

    private int id;
    private String value;
    private String reason;
    private transient boolean select;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
