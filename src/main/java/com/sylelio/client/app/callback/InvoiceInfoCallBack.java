/*
 * Three success callbacks carry no data and share one error callback taking BaseResult<Object>.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;

public interface InvoiceInfoCallBack {
    void saveSuccess();
    void updateSuccess();
    void deleteSuccess();
    void error(BaseResult<Object> bean);
}
