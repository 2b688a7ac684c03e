/*
 * Declares addOrderSuccess with no data and a general error taking BaseResult<Object>. Uploads
 * have their own typed success and error pair.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.UploadFileModel;

public interface VoiceOrderCallBack {
    void addOrderSuccess();
    void error(BaseResult<Object> bean);
    void uploadSuccess(UploadFileModel bean);
    void uploadError(BaseResult<UploadFileModel> bean);
}
