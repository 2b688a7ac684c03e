/*
 * Declares a success and error pair, both receiving the same BaseResult wrapper around a
 * CollectListModel.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.CollectListModel;

public interface CollectCallBack {
    void success(BaseResult<CollectListModel> bean);
    void error(BaseResult<CollectListModel> bean);
}
