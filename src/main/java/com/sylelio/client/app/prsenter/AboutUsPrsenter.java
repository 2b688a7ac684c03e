/*
 * Asks the server for version information and hands the reply to the bound view. getVersion puts
 * the given version string into a one-entry parameter map. It wraps a success callback in a
 * ProgressSubscriber tied to the presenter's context and starts the call through the HttpMethod
 * singleton. The whole BaseResult, not just its data, reaches versionSuccess.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.AboutUsCallBack;
import com.sylelio.client.app.model.VersionModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class AboutUsPrsenter extends BasePresenter<AboutUsCallBack> {

    /**
     * 请求版本信息
     */
    public void getVersion(String version) {
        Map<String, Object> map = new HashMap<>();
        map.put("version", version);
        ProgressSubscriber<BaseResult<VersionModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<VersionModel>>() {
            @Override
            public void onSuccess(BaseResult<VersionModel> baseResult) {
                mView.versionSuccess(baseResult);
            }

            @Override
            public void onError(BaseResult<VersionModel> baseResult) {
            }
        },context);
        HttpMethod.getInstance().getVersion(subscriber, map);
    }
}
