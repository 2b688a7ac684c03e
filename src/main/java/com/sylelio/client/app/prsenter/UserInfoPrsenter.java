/*
 * Updates the user's profile and uploads an image file, each through HttpMethod, and reports
 * results to the UserInfoCallback view in mView. updateUserInfo sends a key-value map, while
 * uploadImage builds a multipart form body by hand. Both wrap an anonymous listener in a
 * ProgressSubscriber using the inherited context. On success the view gets only the payload from
 * getData(), while errors pass the whole BaseResult.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.UserInfoCallback;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoPrsenter extends BasePresenter<UserInfoCallback> {
    /**
     * head_img and birthday must be non-null, because isEmpty is called on them. An empty string
     * leaves that key out, so birthday "" yields a map with no birthday key. nickname and sex are
     * always put, even when null.
     */
    public void updateUserInfo(String head_img, String nickname, String sex, String birthday) {
        Map<String, Object> map = new HashMap<>();
        if (!head_img.isEmpty()){
            map.put("head_img",head_img);
        }
        map.put("nickname", nickname);
        map.put("sex", sex);
        if (!birthday.isEmpty()){
            map.put("birthday", birthday);
        }
        HttpMethod.getInstance().updateUserInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UserInfoModel>>() {
            @Override
            public void onSuccess(BaseResult<UserInfoModel> baseResult) {
                mView.updateSuccess(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<UserInfoModel> baseResult) {
                mView.updateError(baseResult);
            }
        }, context,false,false), map);
    }

    public void uploadImage(File file,String prefix) {
        // The file becomes the body of a part whose Content-Disposition is written out below. That
        // header names the field "file" and takes the filename from file.getName(), so
        // /sdcard/a.jpg is sent as filename="a.jpg". The prefix string goes first as a plain form
        // field.
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("prefix", prefix);
        multipartBodyBuilder.addPart(Headers.of("Content-Disposition",
                "form-data; name=\"file\";filename=\"" + file.getName() + "\"")
                , requestBody);
        MultipartBody multipartBody = multipartBodyBuilder.build();
        HttpMethod.getInstance().uploadImage(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UploadFileModel>>() {
            @Override
            public void onSuccess(BaseResult<UploadFileModel> baseResult) {
                mView.uploadSuccess(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<UploadFileModel> baseResult) {
                mView.uploadError(baseResult);
            }
        }, context), multipartBody);
    }
}
