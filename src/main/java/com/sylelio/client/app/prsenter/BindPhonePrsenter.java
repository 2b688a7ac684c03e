/*
 * Supports linking a third-party login to a phone number: storing a remote avatar image, sending
 * an SMS code and binding the account. Each method fills a parameter map, wraps view callbacks in
 * a ProgressSubscriber and starts the call through the HttpMethod singleton. Replies come back
 * through mView. bindPhone sends the code the user entered under the key "code". The class keeps
 * no record of whether sendSms was called first.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.BindPhoneCallBack;
import com.sylelio.client.app.model.ThirdBindModel;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePrsenter extends BasePresenter<BindPhoneCallBack> {


    /**
     * 上传网络图片
     */
    public void uploadWebImage(String imgUrl, String uploadPath) {
        // Only the remote URL and the target prefix are sent, as a parameter map rather than a
        // multipart body, so no image bytes leave the device in this call.
        Map<String, Object> map = new HashMap<>();
        map.put("prefix", uploadPath);
        map.put("url", imgUrl);

        ProgressSubscriber<BaseResult<UploadFileModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UploadFileModel>>() {
            @Override
            public void onSuccess(BaseResult<UploadFileModel> baseResult) {
                mView.uploadSuccess(baseResult.getData());

            }

            @Override
            public void onError(BaseResult<UploadFileModel> baseResult) {
                // Unlike the after-sale and certification uploads, a failure here passes only the
                // message string to the view, not the whole BaseResult.
                mView.uploadError(baseResult.getMsg());
            }
        }, context, false);
        HttpMethod.getInstance().uploadWebImage(subscriber, map);
    }

    /**
     * 绑定手机号
     *
     * @param mobile
     */
    public void bindPhone(int thirdType, String openid,String unionid, String mobile, String smsCode, String nickname, String headImgUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", smsCode);
        map.put("openid", openid);
        map.put("unionid", unionid);
        map.put("head_img", headImgUrl);
        map.put("nickname", nickname);
        // thirdType goes as an int under "type"; the other values are sent as given, null ones
        // included.
        map.put("type", thirdType);
        ProgressSubscriber<BaseResult<ThirdBindModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<ThirdBindModel>>() {
            @Override
            public void onSuccess(BaseResult<ThirdBindModel> baseResult) {
                mView.bindSuccess(baseResult.getData());

            }

            @Override
            public void onError(BaseResult<ThirdBindModel> baseResult) {
                mView.bindError(baseResult.getMsg());
            }
        }, context, false);
        HttpMethod.getInstance().bindPhone(subscriber, map);
    }

    /**
     * 发送验证码
     *
     * @param mobile
     */
    public void sendSms(String mobile) {
        Map<String, Object> map = new HashMap<>();
        // user_type, type and content are the same fixed values on every call; only the mobile
        // number varies.
        map.put("user_type", 1);
        map.put("type", 2);
        map.put("mobile", mobile);
        map.put("content", "bangdingshouji");

        ProgressSubscriber<BaseResult<String>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<String>>() {
            @Override
            public void onSuccess(BaseResult<String> baseResult) {
                // Success carries nothing from the reply; the view is only told that the request
                // succeeded.
                mView.smsSuccess();

            }

            @Override
            public void onError(BaseResult<String> baseResult) {
                mView.smsError(baseResult);
            }
        }, context);
        HttpMethod.getInstance().sendSms(subscriber, map);
    }

 
}
