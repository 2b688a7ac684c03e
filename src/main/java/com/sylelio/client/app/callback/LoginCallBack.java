/*
 * Declares three success and error pairs. success takes no argument and error gets a
 * BaseResult<String>. The third and fast pairs pass a model on success and a String message on
 * failure.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.ThirdLoginModel;
import com.sylelio.client.app.model.UserInfoModel;

public interface LoginCallBack {
    void success();
    void error(BaseResult<String> bean);
    void thirdSuccess(ThirdLoginModel bean);
    void thirdError(String message);
    void fastSuccess(UserInfoModel bean);
    void fastError(String message);
}
