/*
 * Wraps the JSON user object as a UserInfoModel, which stays null when the user key is absent.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThirdBindModel implements Serializable {

    @SerializedName("user")
    private UserInfoModel user;

    public UserInfoModel getUser() {
        return user;
    }

    public void setUser(UserInfoModel user) {
        this.user = user;
    }
}
