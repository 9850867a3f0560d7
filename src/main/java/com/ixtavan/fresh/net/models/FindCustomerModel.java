/*
 * The class is its own payload type, so the data part is read as another FindCustomerModel
 * carrying the store's name, type, address, contact person and contact details. Setters let the
 * screen write edited values into an instance. storeTypeId has a setter but no getter, so it is
 * written but not read back.
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

/**
 * The store profile shown and edited on the personal information screen.
 */
public class FindCustomerModel extends BaseModelsData<FindCustomerModel> {

    private String storeName;
    private String storeType;
    /**
     * The type label and its numeric id are set separately, and nothing here keeps them in step.
     */
    private int storeTypeId;
    private String storeAddr;
    private String contacts;
    private String contactInfo;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setStoreTypeId(int storeTypeId) {
        this.storeTypeId = storeTypeId;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public void setStoreAddr(String storeAddr) {
        this.storeAddr = storeAddr;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
}
