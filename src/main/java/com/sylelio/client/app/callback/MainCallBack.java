/*
 * Declares two success callbacks with no error counterparts. One gets a bare UserInfoModel, and
 * the other gets a version result still in its BaseResult.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.model.VersionModel;

public interface MainCallBack {
    void userInfoSuccess(UserInfoModel bean);
    void versionSuccess(BaseResult<VersionModel> bean);
}
