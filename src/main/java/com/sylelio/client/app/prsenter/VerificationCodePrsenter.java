/*
 * Handles login by mobile number. sendSms posts the number with a fixed content value, and
 * mobileLogin submits the number together with a code. Both go through HttpMethod wrapped in a
 * ProgressSubscriber, and results reach the VerificationCodeCallBack view in mView.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.BaseTokenResult;
import com.sylelio.client.app.callback.VerificationCodeCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class VerificationCodePrsenter extends BasePresenter<VerificationCodeCallBack> {

    /**
     * Unlike the other calls here, the reply type is BaseTokenResult rather than BaseResult. The
     * view gets the whole object on both success and error.
     */
    public void mobileLogin(String mobile,String code){
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("code",code);
        HttpMethod.getInstance().mobileLogin(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseTokenResult<UserInfoModel>>() {
            @Override
            public void onSuccess(BaseTokenResult<UserInfoModel> userInfoModelBaseTokenResult) {
                mView.loginSuccess(userInfoModelBaseTokenResult);
            }

            @Override
            public void onError(BaseTokenResult<UserInfoModel> baseResult) {
                mView.loginError(baseResult);
            }
        }, context,false), map);
    }

    public void sendSms(String mobile){
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        // This fixed content value differs from the one UpdatePhonePrsenter.sendSms sends to the
        // same HttpMethod call. On success only the event is reported, and the String payload is
        // dropped.
        map.put("content","zhucedenglu");
        HttpMethod.getInstance().sendSms(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<String>>() {
            @Override
            public void onSuccess(BaseResult<String> stringBaseResult) {
                mView.smsSuccess();
            }

            @Override
            public void onError(BaseResult<String> baseResult) {
                mView.smsError(baseResult);
            }
        }, context), map);
    }



}
