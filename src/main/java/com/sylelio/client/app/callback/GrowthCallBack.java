/*
 * Success receives the bare RankInfoModel, while error receives the BaseResult typed to wrap one.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.RankInfoModel;

public interface GrowthCallBack {
    void success(RankInfoModel bean);
    void error(BaseResult<RankInfoModel> bean);
}
