/*
 * As a BaseModelsListData of itself, getData returns one instance per store, and those instances
 * carry only the store fields.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsListData;

/**
 * A branch store offered at registration; its region must contain the one picked there.
 */
public class StoreInfo extends BaseModelsListData<StoreInfo> {

    private int id;
    private String storeName;
    private String storeAddr;
    private String storeTel;
    /**
     * The region as three plain names, province down to county, as the server sends them.
     */
    private String province;
    private String city;
    private String county;

    public int getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }
}
