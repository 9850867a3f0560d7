package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsListData;

/**
 * goodsCategory/listLeftCategory: the sub-categories of a top category. Envelope and item share
 * this type.
 */
public class GoodCategory extends BaseModelsListData<GoodCategory> {
    private int id;
    private String categoryName;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
