/*
 * Declares three success and error pairs, for getData, upload and apply. Every method except
 * uploadSuccess receives the full BaseResult wrapper. uploadSuccess gets the bare UploadFileModel,
 * so the wrapper's other fields are not available to it.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.AfterSaleConfigModel;
import com.sylelio.client.app.model.UploadFileModel;

public interface AfterSaleCallBack {
    void getDataSuccess(BaseResult<AfterSaleConfigModel> bean);
    void getDataError(BaseResult<AfterSaleConfigModel> bean);
    void uploadSuccess(UploadFileModel bean);
    void uploadError(BaseResult<UploadFileModel> bean);
    void applySuccess(BaseResult<Object> bean);
    void applyError(BaseResult<Object> bean);
}
