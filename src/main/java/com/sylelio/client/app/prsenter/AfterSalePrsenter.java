/*
 * Drives the after-sale request screen: loading the configuration for an order, uploading a
 * picture and submitting the request. Each method builds its request body, wraps view callbacks in
 * a ProgressSubscriber bound to the presenter's context and passes both to the HttpMethod
 * singleton. Results therefore arrive later through the mView callbacks, never as return values.
 * The methods keep no state of their own between calls. refundApply takes the image reference as a
 * plain string, not as a file.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.AfterSaleCallBack;
import com.sylelio.client.app.model.AfterSaleConfigModel;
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

public class AfterSalePrsenter extends BasePresenter<AfterSaleCallBack> {

    /**
     * 请求申请售后配置数据
     *
     * @param order_sn
     */
    public void getAfterSaleConfigData(String order_sn) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn", order_sn);
        // Success and failure both hand the whole BaseResult to the view, so the view unpacks the
        // configuration or the error itself.
        ProgressSubscriber<BaseResult<AfterSaleConfigModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<AfterSaleConfigModel>>() {
            @Override
            public void onSuccess(BaseResult<AfterSaleConfigModel> baseResult) {
                mView.getDataSuccess(baseResult);
            }

            @Override
            public void onError(BaseResult<AfterSaleConfigModel> baseResult) {
                mView.getDataError(baseResult);
            }
        },context);
        HttpMethod.getInstance().getAfterSaleConfig(subscriber, map);
    }

    /**
     * 上传图片
     *
     * @param file
     * @param prefix
     */
    public void uploadImage(File file, String prefix) {
        // The file bytes go into a part whose declared media type is multipart/form-data, the same
        // constant the builder uses as the overall body type.
        RequestBody imageBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Builder multipartBodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodybuilder.addFormDataPart("prefix", prefix);
        // The Content-Disposition header is written by hand so the part is named file and carries
        // the file's own name; for photo.jpg it reads form-data; name="file";filename="photo.jpg".
        multipartBodybuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"" + file.getName() + "\""), imageBody);
        MultipartBody multipartBody = multipartBodybuilder.build();
        ProgressSubscriber<BaseResult<UploadFileModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UploadFileModel>>() {
            @Override
            public void onSuccess(BaseResult<UploadFileModel> baseResult) {
                // Only the data payload reaches uploadSuccess, while the error path hands over the
                // whole BaseResult.
                mView.uploadSuccess(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<UploadFileModel> baseResult) {
                mView.uploadError(baseResult);
            }
        },context);
        HttpMethod.getInstance().uploadImage(subscriber, multipartBody);
    }

    /**
     * 申请售后
     */
    public void refundApply(String order_sn, String back_reason, String back_desc, String back_img) {
        // All four values are sent under these keys exactly as passed; a null argument still
        // becomes a map entry with a null value, since HashMap allows that.
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn", order_sn);
        map.put("back_reason", back_reason);
        map.put("back_desc", back_desc);
        map.put("back_img", back_img);

        ProgressSubscriber<BaseResult<Object>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> baseResult) {
                mView.applySuccess(baseResult);
            }

            @Override
            public void onError(BaseResult<Object> baseResult) {
                mView.applyError(baseResult);
            }
        }, context);
        HttpMethod.getInstance().refundApply(subscriber, map);
    }
}
