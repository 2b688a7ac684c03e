/*
 * Declares two success and error pairs. The login pair uses BaseTokenResult rather than
 * BaseResult, and both login methods take the same type.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.BaseTokenResult;
import com.sylelio.client.app.model.UserInfoModel;

public interface VerificationCodeCallBack {
    void smsSuccess();
    void smsError(BaseResult<String> bean);
    void loginSuccess(BaseTokenResult<UserInfoModel> bean);
    void loginError(BaseTokenResult<UserInfoModel> bean);
}
