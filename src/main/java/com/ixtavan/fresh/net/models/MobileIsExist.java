/*
 * Response wrapper with one boolean telling whether a mobile number exists, read through isExist()
 * and set through setExist().
 */
package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

public class MobileIsExist extends  BaseModelsData<MobileIsExist> {

    private boolean isExist;

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }
}
