/*
 * Declares four success callbacks and two error callbacks. The error method takes
 * BaseResult<Object>, so it is tied to no single payload type. Upload failures instead have their
 * own method typed to UploadFileModel.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.OcrBisinessLicenseModel;
import com.sylelio.client.app.model.OcrIdCardModel;
import com.sylelio.client.app.model.UploadFileModel;

public interface CertificationCallBack {
    void error(BaseResult<Object> bean);
    void uploadSuccess(UploadFileModel bean);
    void ocrIdCardSuccess(OcrIdCardModel bean);
    void ocrBusinessLicenseSuccess(OcrBisinessLicenseModel bean);
    void uploadError(BaseResult<UploadFileModel> bean);
    void certificationSuccess();
}
