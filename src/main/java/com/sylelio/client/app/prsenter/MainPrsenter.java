/*
 * Groups the main screen's server requests: URL configuration, version check, push registration
 * and user info. Each method posts a parameter map through the shared HttpMethod instance with a
 * ProgressSubscriber. getUrlConfig writes its result into MyPreferenceManager and does not notify
 * the view. setPush reads the stored token from MyPreferenceManager before sending anything. The
 * other three calls use the four-argument subscriber form with two false flags. All four error
 * handlers are empty, so a failure leaves both the view and the stored state untouched.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.MainCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.model.VersionModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MainPrsenter extends BasePresenter<MainCallBack> {

    /**
     * get url config
     */
    public void getUrlConfig(){
        // No parameters are sent. On success the payload, whatever its shape, is serialized back
        // to a JSON string with Gson and stored in place of the previous config. An error keeps
        // the old stored value.
        HashMap<String, Object> map = new HashMap<>();
        HttpMethod.getInstance().getUrlConfig(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                MyPreferenceManager.getInstance().setUrlConfig(new Gson().toJson(data.getData()));
            }

            @Override
            public void onError(BaseResult<Object> data) {

            }
        },context), map);
    }

    /**
     * get verion
     */
    public void getVersion(String version){
        Map<String, Object> map = new HashMap<>();
        map.put("version",version);
        // The view gets the whole result rather than just the VersionModel payload, so fields
        // beyond the payload stay readable.
        HttpMethod.getInstance().getVersion(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<VersionModel>>() {
            @Override
            public void onSuccess(BaseResult<VersionModel> data) {
                mView.versionSuccess(data);
            }

            @Override
            public void onError(BaseResult<VersionModel> data) {

            }
        },context,false,false),map);
    }

    /**
     * set push
     */
    public void setPush(String cid){
        // Nothing is sent while the stored token is empty. Otherwise the cid goes out with system
        // fixed at 2, and neither outcome reaches the view.
        if(MyPreferenceManager.getInstance().getToken().isEmpty()){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cid",cid);
        map.put("system",2);
        HttpMethod.getInstance().setPush(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {

            }

            @Override
            public void onError(BaseResult<Object> data) {

            }
        },context,false,false),map);
    }

    /**
     * get user info
     */
    public void getUserInfo(){
        HashMap<String, Object> map = new HashMap<>();
        HttpMethod.getInstance().getUserInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UserInfoModel>>() {
            @Override
            public void onSuccess(BaseResult<UserInfoModel> data) {
                mView.userInfoSuccess(data.getData());
            }

            @Override
            public void onError(BaseResult<UserInfoModel> data) {

            }
        },context,false,false), map);
    }

}
