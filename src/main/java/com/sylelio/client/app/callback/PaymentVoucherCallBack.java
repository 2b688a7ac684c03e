/*
 * Declares three success and error pairs whose error shapes differ. orderTransferVoucherError gets
 * a String message and uploadError a typed BaseResult. transferConfirmError gets
 * BaseResult<Object>, and its success counterpart carries no data.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.OrderTransferVoucherModel;
import com.sylelio.client.app.model.UploadFileModel;

public interface PaymentVoucherCallBack {
    void orderTransferVoucherSuccess(OrderTransferVoucherModel bean);
    void orderTransferVoucherError(String message);
    void uploadSuccess(UploadFileModel bean);
    void uploadError(BaseResult<UploadFileModel> bean);
    void transferConfirmsuccess();
    void transferConfirmError(BaseResult<Object> bean);
}
