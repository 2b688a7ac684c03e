/*
 * Asks the server about an app version through HttpMethod and hands the VersionModel reply to the
 * UpdateCallBack view in mView.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.UpdateCallBack;
import com.sylelio.client.app.model.VersionModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class UpdatePrsenter extends BasePresenter<UpdateCallBack> {

    /**
     * Sends the given version string as the only map entry, keyed "version". On success the view
     * receives the whole BaseResult, not just its data.
     */
    public void getVersion(String version){
        Map<String, Object> map = new HashMap<>();
        map.put("version",version);
        HttpMethod.getInstance().getVersion(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<VersionModel>>() {
            @Override
            public void onSuccess(BaseResult<VersionModel> versionModelBaseResult) {
                mView.versionSuccess(versionModelBaseResult);
            }

            @Override
            public void onError(BaseResult<VersionModel> baseResult) {

            }
        }, context), map);
    }
}
