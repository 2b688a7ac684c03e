/*
 * Declares a user-info success with no matching error, plus a success and error pair over a list
 * of AdModel.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.AdModel;

import java.util.List;

public interface HomeCallBack {
    void userInfoSuccess(UserInfoModel bean);
    void adSuccess(List<AdModel> bean);
    void adError(BaseResult<List<AdModel>> bean);
}
