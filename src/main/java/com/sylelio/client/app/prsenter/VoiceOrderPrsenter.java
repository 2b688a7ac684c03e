/*
 * Uploads a voice file and creates a voice order, both through HttpMethod, and reports back to the
 * VoiceOrderCallBack view in mView. uploadVoice builds a multipart body the same way as
 * UserInfoPrsenter.uploadImage but with a fixed prefix. addVoiceOrder posts a content and
 * voice_url map. Nothing here links the two calls, so the caller supplies voice_url.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.VoiceOrderCallBack;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VoiceOrderPrsenter extends BasePresenter<VoiceOrderCallBack> {

    public void uploadVoice(File file) {
        // Two parts are sent. The first is a "prefix" form field fixed to "voice_order/". The
        // second is the file part named "file", whose filename comes from file.getName(), so
        // clip.amr becomes filename="clip.amr".
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("prefix", "voice_order/");
        multipartBodyBuilder.addPart(Headers.of("Content-Disposition",
                "form-data; name=\"file\";filename=\"" + file.getName() + "\"")
                , requestBody);
        MultipartBody multipartBody = multipartBodyBuilder.build();

        HttpMethod.getInstance().uploadVoice(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UploadFileModel>>() {
            @Override
            public void onSuccess(BaseResult<UploadFileModel> baseResult) {
                // Only the UploadFileModel payload reaches the view on success, while an error
                // passes the whole BaseResult.
                mView.uploadSuccess(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<UploadFileModel> baseResult) {
                mView.uploadError(baseResult);
            }
        }, context), multipartBody);


    }

    public void addVoiceOrder(String content, String voice_url) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("voice_url", voice_url);

        HttpMethod.getInstance().addVoiceOrder(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> baseResult) {
                // The success reply is discarded and only the event is reported. Failures go to
                // the view's general error method.
                mView.addOrderSuccess();
            }

            @Override
            public void onError(BaseResult<Object> baseResult) {
                mView.error(baseResult);
            }
        }, context), map);
    }


}
