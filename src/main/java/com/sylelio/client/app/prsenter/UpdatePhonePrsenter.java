/*
 * Sends the two phone-change requests, one for an SMS code and one for the change itself, through
 * the shared HttpMethod instance. It routes each reply to the UpdatePhoneCallBack view held in
 * mView. Each method builds a fresh parameter map and wraps an anonymous listener in a
 * ProgressSubscriber using the inherited context. The listener forwards success or error to the
 * matching view method.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.UpdatePhoneCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class UpdatePhonePrsenter extends BasePresenter<UpdatePhoneCallBack> {

    /**
     * Hands the whole BaseResult to the view on both outcomes, so the view reads the UserInfoModel
     * itself. The trailing false is an extra constructor argument that sendSms does not pass.
     */
    public void modifyPhone(String mobile,String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("code",code);
        HttpMethod.getInstance().modifyPhone(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UserInfoModel>>() {
            @Override
            public void onSuccess(BaseResult<UserInfoModel> userInfoModelBaseResult) {
                mView.modifyPhoneSuccess(userInfoModelBaseResult);
            }

            @Override
            public void onError(BaseResult<UserInfoModel> baseResult) {
                mView.modifyPhoneError(baseResult);
            }
        }, context,false), map);
    }

    public void sendSms(String mobile){
        Map<String, Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("content","genggaishouji");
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
