/*
 * Parses a user object as a UserInfoModel, together with the openid and unionid strings. Each
 * field is null when its key is missing.
 */
package com.sylelio.client.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThirdLoginModel implements Serializable {

    /**
     * user and the two ids are independent fields, so user can be null while openid or unionid is
     * set.
     */
    @SerializedName("user")
    private UserInfoModel user;
    @SerializedName("openid")
    private String openid;
    @SerializedName("unionid")
    private String unionid;

    public UserInfoModel getUser() {
        return user;
    }

    public void setUser(UserInfoModel user) {
        this.user = user;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
