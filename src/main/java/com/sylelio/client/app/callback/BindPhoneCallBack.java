/*
 * Declares three success and error pairs for sms, bind and upload. Most errors arrive only as a
 * String message. smsError is the exception and receives the full BaseResult.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.ThirdBindModel;
import com.sylelio.client.app.model.UploadFileModel;

public interface BindPhoneCallBack {
    void smsSuccess();
    void smsError(BaseResult<String> bean);
    void bindSuccess(ThirdBindModel bean);
    void bindError(String message);
    void uploadSuccess(UploadFileModel bean);
    void uploadError(String message);
}
