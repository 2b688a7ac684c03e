/*
 * Fetches rank information for the bound view. getRankInfo sends an empty parameter map through
 * the HttpMethod singleton, using a ProgressSubscriber tied to the context. Success passes only
 * the unwrapped RankInfoModel, while failure passes the whole BaseResult to error.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.GrowthCallBack;
import com.sylelio.client.app.model.RankInfoModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;

public class GrowthPrsenter extends BasePresenter<GrowthCallBack> {
    public void getRankInfo() {
        HashMap<String, Object> map = new HashMap<>();

        ProgressSubscriber<BaseResult<RankInfoModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<RankInfoModel>>() {
            @Override
            public void onSuccess(BaseResult<RankInfoModel> baseResult) {
                mView.success(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<RankInfoModel> baseResult) {
                mView.error(baseResult);
            }
        }, context);
        HttpMethod.getInstance().getRankInfo(subscriber, map);
    }
}
