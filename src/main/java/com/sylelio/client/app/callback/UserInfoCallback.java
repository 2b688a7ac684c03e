/*
 * Declares two success and error pairs, for update and upload. Each success gets the bare model,
 * and each error gets the BaseResult typed to wrap that same model.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.model.UserInfoModel;

public interface UserInfoCallback {
    void updateSuccess(UserInfoModel bean);
    void updateError(BaseResult<UserInfoModel> bean);
    void uploadSuccess(UploadFileModel bean);
    void uploadError(BaseResult<UploadFileModel> bean);

}
