/*
 * Declares two success and error pairs. transferConfirmsuccess carries no data, while
 * transferInfosuccess gets a bare Transfer2Model.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.Transfer2Model;

public interface TransferCallback {
    void transferInfosuccess(Transfer2Model bean);
    void error(BaseResult<Transfer2Model> bean);
    void transferConfirmsuccess();
    void transferConfirmError(BaseResult<Object> bean);
}
