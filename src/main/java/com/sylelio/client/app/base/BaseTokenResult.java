package com.sylelio.client.app.base;

import com.google.gson.annotations.SerializedName;

/**
 * The login envelope: a BaseResult with the session token beside the data.
 */
public class BaseTokenResult<T> extends BaseResult<T> {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
