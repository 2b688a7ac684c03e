/*
 * Declares two success and error pairs. The list pair shares BaseResult<VoiceOrderListModel>, and
 * the cancel pair shares BaseResult<Object>.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.VoiceOrderListModel;

public interface VoiceOrderListCallBack {
    void success(BaseResult<VoiceOrderListModel> bean);
    void cancelSuccess(BaseResult<Object> bean);
    void cancelError(BaseResult<Object> bean);
    void error(BaseResult<VoiceOrderListModel> bean);
}
