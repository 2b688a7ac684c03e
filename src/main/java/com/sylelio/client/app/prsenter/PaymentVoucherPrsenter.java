/*
 * Handles an order's payment voucher: uploading an image file as multipart form data, confirming a
 * transfer with a voucher string, and fetching the order's transfer voucher. Uploads go through
 * HttpMethod with a prebuilt MultipartBody, while the other two calls post plain parameter maps.
 * All three use the two-argument ProgressSubscriber and report success and failure through the
 * inherited view.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.PaymentVoucherCallBack;
import com.sylelio.client.app.model.OrderTransferVoucherModel;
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

public class PaymentVoucherPrsenter extends BasePresenter<PaymentVoucherCallBack> {

    /**
     * upload image
     */
    public void uploadImage(File file,String prefix){
        // The file's contents become a request body typed with the multipart form media type.
        RequestBody fbody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Two parts are built in order: a prefix text field, then a file part. The file part's
        // Content-Disposition header is written by hand so the form name is file and the filename
        // is the file's own name; for example, a.jpg gives filename="a.jpg".
        builder.addFormDataPart("prefix",prefix);
        builder.addPart(Headers.of("Content-Disposition",
                "form-data; name=\"file\";filename=\""+file.getName()+"\""),
                fbody);
        MultipartBody body = builder.build();
        // The view gets the UploadFileModel payload on success and the whole result on failure.
        HttpMethod.getInstance().uploadImage(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UploadFileModel>>() {
            @Override
            public void onSuccess(BaseResult<UploadFileModel> data) {
                mView.uploadSuccess(data.getData());
            }

            @Override
            public void onError(BaseResult<UploadFileModel> data) {
                mView.uploadError(data);
            }
        }, context),body);
    }

    /**
     * transfer confirm
     */
    public void transferConfirm(String order_sn,String transfer_voucher){
        // Both order_sn and transfer_voucher are sent. Success reports to the view with no
        // payload, and failure passes the whole result.
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn",order_sn);
        map.put("transfer_voucher",transfer_voucher);
        HttpMethod.getInstance().transferConfirm(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.transferConfirmsuccess();
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.transferConfirmError(data);
            }
        }, context),map);
    }

    /**
     * get order transfer voucher
     */
    public void getOrderTransferVoucher(String order_sn){
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn",order_sn);
        // Only order_sn is sent. The view gets the OrderTransferVoucherModel payload on success or
        // just the message text on failure.
        HttpMethod.getInstance().getOrderTransferVoucher(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<OrderTransferVoucherModel>>() {
            @Override
            public void onSuccess(BaseResult<OrderTransferVoucherModel> data) {
                mView.orderTransferVoucherSuccess(data.getData());
            }

            @Override
            public void onError(BaseResult<OrderTransferVoucherModel> data) {
                mView.orderTransferVoucherError(data.getMsg());
            }
        }, context),map);
    }
}
