/*
 * Declares one callback receiving an unwrapped UserInfoModel, with no error method.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.model.UserInfoModel;

public interface MineCallBack {
    void userInfoSuccess(UserInfoModel bean);
}
