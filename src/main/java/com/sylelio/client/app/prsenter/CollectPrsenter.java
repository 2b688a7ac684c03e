/*
 * Loads one page of a collection list for the bound view. getCollectList fills a parameter map,
 * wraps success and error callbacks in a ProgressSubscriber tied to the context, and starts the
 * call through the HttpMethod singleton. Both callbacks pass the whole BaseResult, so the view
 * unpacks the list or the error itself. Neither number is range-checked here, so zero or negative
 * values reach the server unchanged.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.CollectCallBack;
import com.sylelio.client.app.model.CollectListModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class CollectPrsenter extends BasePresenter<CollectCallBack> {

    /**
     * type is sent under the key "type" and page under "page", each as given.
     */
    public void getCollectList(int page,int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", page);


        ProgressSubscriber<BaseResult<CollectListModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<CollectListModel>>() {
            @Override
            public void onSuccess(BaseResult<CollectListModel> baseResult) {
                mView.success(baseResult);
            }

            @Override
            public void onError(BaseResult<CollectListModel> baseResult) {
                mView.error(baseResult);
            }
        },context);
        HttpMethod.getInstance().getCollectList(subscriber, map);
    }
}
