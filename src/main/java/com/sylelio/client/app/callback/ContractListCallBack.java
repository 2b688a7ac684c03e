/*
 * Success receives the unwrapped list, while error receives the whole BaseResult wrapping that
 * list.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.ContractListModel;

import java.util.List;

public interface ContractListCallBack {
    void success(List<ContractListModel> list);
    void error(BaseResult<List<ContractListModel>> bean);
}
