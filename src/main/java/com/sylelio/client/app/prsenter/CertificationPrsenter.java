/*
 * Handles company certification: uploading a picture, running text recognition on a business
 * licence or ID card image, and submitting the collected company details. The three file methods
 * build the same multipart body, a prefix form field plus a file part. They differ only in the
 * HttpMethod endpoint they call and the view callback they feed. addCertification sends text
 * fields plus four picture paths in a parameter map. Every result returns asynchronously through
 * mView.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.CertificationCallBack;
import com.sylelio.client.app.model.OcrBisinessLicenseModel;
import com.sylelio.client.app.model.OcrIdCardModel;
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

public class CertificationPrsenter extends BasePresenter<CertificationCallBack> {

    /**
     * 图片上传
     *
     * @param file
     * @param prefix
     */
    public void uploadImage(File file, String prefix) {
        // For a file scan.jpg and prefix p, the request carries a form field prefix=p and a part
        // named file with filename scan.jpg, declared as multipart/form-data.
        RequestBody imageBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Builder multipartBodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodybuilder.addFormDataPart("prefix", prefix);
        multipartBodybuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"" + file.getName() + "\""), imageBody);
        MultipartBody multipartBody = multipartBodybuilder.build();
        ProgressSubscriber<BaseResult<UploadFileModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UploadFileModel>>() {
            @Override
            public void onSuccess(BaseResult<UploadFileModel> baseResult) {
                // Only the data payload is passed on success, while a failure hands the whole
                // BaseResult to uploadError.
                mView.uploadSuccess(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<UploadFileModel> baseResult) {
                mView.uploadError(baseResult);
            }
        }, context);
        HttpMethod.getInstance().uploadImage(subscriber, multipartBody);
    }

    /**
     * ocr识别营业执照
     *
     * @param file
     * @param prefix
     */
    public void ocrBusinessLicense(File file, String prefix) {

        // The body is built exactly as in uploadImage, so the recognition endpoint receives the
        // same prefix field and file part.
        RequestBody imageBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Builder multipartBodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodybuilder.addFormDataPart("prefix", prefix);
        multipartBodybuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"" + file.getName() + "\""), imageBody);
        MultipartBody multipartBody = multipartBodybuilder.build();
        ProgressSubscriber<BaseResult<OcrBisinessLicenseModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<OcrBisinessLicenseModel>>() {
            @Override
            public void onSuccess(BaseResult<OcrBisinessLicenseModel> baseResult) {
                // The recognised licence data reaches the view already taken out of its
                // BaseResult.
                mView.ocrBusinessLicenseSuccess(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<OcrBisinessLicenseModel> baseResult) {
            }
        }, context);
        HttpMethod.getInstance().ocrBusinessLicense(subscriber, multipartBody);
    }


    /**
     * 身份证ocr识别
     *
     * @param file
     * @param prefix
     */
    public void ocrIdCard(File file, String prefix) {
        // Builds the same prefix field and file part as the other two file methods; only the
        // endpoint and the result type differ.
        RequestBody imageBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Builder multipartBodybuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodybuilder.addFormDataPart("prefix", prefix);
        multipartBodybuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"" + file.getName() + "\""), imageBody);
        MultipartBody multipartBody = multipartBodybuilder.build();
        ProgressSubscriber<BaseResult<OcrIdCardModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<OcrIdCardModel>>() {
            @Override
            public void onSuccess(BaseResult<OcrIdCardModel> baseResult) {
                mView.ocrIdCardSuccess(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<OcrIdCardModel> baseResult) {
            }
        }, context);
        HttpMethod.getInstance().ocrIdCard(subscriber, multipartBody);
    }


    /**
     * 提交企业资料
     *
     * @param companyName
     * @param creditCode
     * @param name
     * @param idNumber
     * @param paths
     */
    public void addCertification(String companyName, String creditCode, String name, String idNumber, String[] paths) {

        Map<String, Object> map = new HashMap<>();
        map.put("company_name", companyName);
        map.put("credit_code", creditCode);
        map.put("name", name);
        map.put("id_number", idNumber);
        // paths needs at least four entries, or an ArrayIndexOutOfBoundsException is thrown before
        // any request starts. Index 0 is sent as food_license, 1 as license, 2 as card_side and 3
        // as card_face, so the caller's array order must follow this mapping.
        map.put("food_license", paths[0]);
        map.put("license", paths[1]);
        map.put("card_face", paths[3]);
        map.put("card_side", paths[2]);

        ProgressSubscriber<BaseResult<Object>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> baseResult) {
                // Success passes no data to the view; a failure passes the whole BaseResult to
                // error.
                mView.certificationSuccess();
            }

            @Override
            public void onError(BaseResult<Object> baseResult) {
                mView.error(baseResult);
            }
        }, context);

        HttpMethod.getInstance().addCertification(subscriber, map);

    }


}
