package com.ixtavan.fresh.net.models;

import com.ixtavan.fresh.net.models.base.BaseModelsData;

/**
 * Login and register answer: envelope and payload share this type. userId stays an int, since
 * PreferenceUtil stores it under "id" and reads it back with getIntegerValue.
 */
public class LoginModel extends BaseModelsData<LoginModel> {

    private String token;
    private int userId;

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }
}
