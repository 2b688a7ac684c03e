/*
 * Declares two success and error pairs. Both modifyPhone methods receive the same
 * BaseResult<UserInfoModel>, while smsSuccess carries no data.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.UserInfoModel;

public interface UpdatePhoneCallBack {
    void smsSuccess();
    void smsError(BaseResult<String> bean);
    void modifyPhoneSuccess(BaseResult<UserInfoModel> bean);
    void modifyPhoneError(BaseResult<UserInfoModel> bean);
}
