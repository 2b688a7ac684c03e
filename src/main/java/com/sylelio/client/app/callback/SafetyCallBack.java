/*
 * Four success callbacks receive BaseResult<Object> and share the single Error method, which takes
 * only a String message.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;

public interface SafetyCallBack {
    void bindSuccess(BaseResult<Object> bean);
    void logoutSuccess(BaseResult<Object> bean);
    void Error(String message);
    void unBindSuccess(BaseResult<Object> bean);
    void userLogoutSuccess(BaseResult<Object> bean);
}
