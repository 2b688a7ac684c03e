/*
 * Fetches the contract list and hands it to the bound view. An empty map is passed to HttpMethod,
 * so no parameters are sent from this side. The listener gives success only the unwrapped list and
 * gives error the whole BaseResult.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.ContractListCallBack;
import com.sylelio.client.app.model.ContractListModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.List;

public class ContractListPrsenter extends BasePresenter<ContractListCallBack> {
    public void getContractList() {
        HashMap<String, Object> map = new HashMap<>();

        ProgressSubscriber<BaseResult<List<ContractListModel>>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<List<ContractListModel>>>() {
            @Override
            public void onSuccess(BaseResult<List<ContractListModel>> baseResult) {
                mView.success(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<List<ContractListModel>> baseResult) {
                mView.error(baseResult);
            }
        }, context, false,false);
        HttpMethod.getInstance().getContractList(subscriber, map);

    }
}
