/*
 * Handles account safety actions: binding and unbinding a third-party account, sending a cid to
 * the logout call, and logging the user out. Each method posts a map through the shared HttpMethod
 * with a two-argument ProgressSubscriber. Each passes the whole result to its own success callback
 * on the view. Every failure sends its message to the single Error callback, so the view handles
 * all four failures in one place.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.SafetyCallBack;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class SafetyPrsenter extends BasePresenter<SafetyCallBack> {

    /**
     * 绑定三方账号
     */
    public void bindThird(int channel, String openId, String unionId){
        // user_type is always 1. The caller's channel, openId and unionId travel as type, openid
        // and unionid.
        Map<String, Object> map = new HashMap<>();
        map.put("user_type",1);
        map.put("type",channel);
        map.put("openid",openId);
        map.put("unionid",unionId);
        HttpMethod.getInstance().bindThird(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.bindSuccess(data);
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.Error(data.getMsg());
            }
        }, context),map);
    }

    /**
     * un bind
     */
    public void unBindThird(int channel){
        // Unbinding sends only user_type 1 and the channel as type; no openid or unionid is
        // included.
        Map<String, Object> map = new HashMap<>();
        map.put("user_type",1);
        map.put("type",channel);
        HttpMethod.getInstance().unBindThird(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.unBindSuccess(data);
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.Error(data.getMsg());
            }
        }, context),map);
    }

    /**
     * cancel push cid
     */
    public void logout(String cid){
        // Only the cid is sent, unlike userLogout, which sends an empty map.
        Map<String, Object> map = new HashMap<>();
        map.put("cid",cid);
        HttpMethod.getInstance().logout(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.logoutSuccess(data);
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.Error(data.getMsg());
            }
        }, context),map);
    }

    /**
     * logout
     * 退出app
     */
    public void userLogout(){
        // No parameters are sent. The view receives the full result on success, and failure goes
        // to Error like the other methods.
        HashMap<String, Object> map = new HashMap<>();
        HttpMethod.getInstance().userLogout(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.userLogoutSuccess(data);
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.Error(data.getMsg());
            }
        }, context), map);
    }
}
