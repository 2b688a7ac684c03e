/*
 * Builds parameter maps for three login-related server calls and sends each reply to the inherited
 * view callback. Every method fills a fresh HashMap and passes it, together with a two-argument
 * ProgressSubscriber, to the shared HttpMethod instance. The subscriber then calls onSuccess or
 * onError once the reply arrives. SMS sending, third-party login and one-tap login share no state
 * beyond the inherited view and context.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.LoginCallBack;
import com.sylelio.client.app.model.ThirdLoginModel;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class LoginPrsenter extends BasePresenter<LoginCallBack> {


    /**
     * send sms
     */
    public void sendSms(String phone){
        // The phone number goes out under the key mobile, along with a fixed content value.
        // Success passes no payload, so the view only learns that the request went through.
        // Failure hands over the whole result so the view can read any of its fields.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",phone);
        map.put("content","zhucedenglu");
        HttpMethod.getInstance().sendSms(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<String>>() {
            @Override
            public void onSuccess(BaseResult<String> data) {
                mView.success();
            }

            @Override
            public void onError(BaseResult<String> data) {
                mView.error(data);
            }
        }, context),map);
    }

    /**
     * 三方登录获取服务器交互结果
     */
    public void thirdLogin(int channel,String openId, String unionId){
        // The channel integer is sent as type, next to both ids. Success forwards only the
        // ThirdLoginModel payload, and failure forwards only the message text.
        Map<String, Object> map = new HashMap<>();
        map.put("type",channel);
        map.put("openid",openId);
        map.put("unionid",unionId);
        HttpMethod.getInstance().thirdLogin(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<ThirdLoginModel>>() {
            @Override
            public void onSuccess(BaseResult<ThirdLoginModel> data) {
                mView.thirdSuccess(data.getData());
            }

            @Override
            public void onError(BaseResult<ThirdLoginModel> data) {
                mView.thirdError(data.getMsg());
            }
        }, context),map);
    }

    /**
     * 一键登录
     */
    public void fastLogin(String token,String opToken,String operator){
        // A constant md5 value is always sent along with the three caller tokens. The view
        // receives the UserInfoModel payload on success or the message string on failure.
        Map<String, Object> map = new HashMap<>();
        map.put("token",token);
        map.put("opToken",opToken);
        map.put("operator",operator);
        map.put("md5","YOUR_APP_MD5");
        HttpMethod.getInstance().fastLogin(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UserInfoModel>>() {
            @Override
            public void onSuccess(BaseResult<UserInfoModel> data) {
                mView.fastSuccess(data.getData());
            }
            @Override
            public void onError(BaseResult<UserInfoModel> data) {
                mView.fastError(data.getMsg());
            }
        }, context),map);
    }
}
