/*
 * Collects a company certification: company name, credit code, legal person name and ID number,
 * plus four pictures (food licence, business licence and both ID card sides). Pictures are picked
 * one at a time with PictureSelector. Picking the business licence or the card face also sends the
 * file to the presenter's OCR calls, and their replies can fill text fields and store a save key
 * and server address. On submit, after the required fields are checked, uploadimage walks the four
 * slots in order and uploads local files one at a time, chaining through uploadSuccess.
 * addCertification then sends the texts with all four save keys, and paths, urlKeys and
 * uploadPosition carry the state along this chain.
 */
package com.sylelio.client.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.CertificationCallBack;
import com.sylelio.client.app.model.OcrBisinessLicenseModel;
import com.sylelio.client.app.model.OcrIdCardModel;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.CertificationPrsenter;
import com.sylelio.client.app.util.GlideEngine;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.List;

/**
 * 企业认证界面
 */
public class CertificationActivity extends BaseActivity<CertificationCallBack, CertificationPrsenter> implements CertificationCallBack {

    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_legal_person)
    EditText etLegalPerson;
    @BindView(R.id.et_legal_person_number)
    EditText etLegalPersonNumber;
    @BindView(R.id.iv_sfz1)
    ImageView ivSfz1;
    @BindView(R.id.lin_mask_sfz1)
    LinearLayout linMaskSfz1;
    @BindView(R.id.iv_sfz2)
    ImageView ivSfz2;
    @BindView(R.id.lin_mask_sfz2)
    LinearLayout linMaskSfz2;
    @BindView(R.id.iv_certificate1)
    ImageView ivcertificate1;
    @BindView(R.id.iv_certificate2)
    ImageView ivcertificate2;
    @BindView(R.id.lin_mask_certificate1)
    LinearLayout linMaskCertificate1;
    @BindView(R.id.lin_mask_certificate2)
    LinearLayout linMaskCertificate2;


    /**
     * Read from the "info" extra. When it carries a certification, the form is filled from it for
     * editing.
     */
    private UserInfoModel userInfoModel;
    /**
     * Slot indexes: 0 food licence (certificate1), 1 business licence (certificate2), 2 card side
     * (sfz1), 3 card face (sfz2). paths holds a local file or a remote address; urlKeys holds the
     * save key sent on submit, "" for an ID card picture left out (a form field may not be null).
     */
    private String[] paths = new String[4];
    private String[] urlKeys = {"", "", "", ""};
    /**
     * The slot the upload chain is on. Reaching 4 means every slot has been handled and the form
     * is submitted.
     */
    private int uploadPosition = 0;


    /**
     * Shared Glide options: centre crop, a colour placeholder, and disk caching of all variants.
     */
    private RequestOptions options;

    @Override
    protected int getResLayout() {
        return R.layout.activty_certification;
    }

    @Override
    public CertificationPrsenter initPresenter() {
        return new CertificationPrsenter();
    }

    @Override
    protected void intView() {
        // The title bar's left button closes the screen without submitting.
        baseHeadView.setTitleText("企业认证").setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.picture_color_e)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        userInfoModel = (UserInfoModel) getIntent().getSerializableExtra("info");
        // Prefills only when an existing certification is present. Otherwise every slot starts
        // with a null path and an empty key.
        if (userInfoModel != null && userInfoModel.getCertification() != null) {
            etTitle.setText(userInfoModel.getCertification().getCompanyName());
            etNumber.setText(userInfoModel.getCertification().getCreditCode());
            etLegalPerson.setText(userInfoModel.getCertification().getName());
            etLegalPersonNumber.setText(userInfoModel.getCertification().getIdNumber());

            // Each stored picture is shown from its address (the Str value) while its save key
            // goes into urlKeys. If that address contains "http", the upload chain later skips the
            // slot and reuses the key.
            Glide.with(this).load(userInfoModel.getCertification().getLicenseStr()).placeholder(R.mipmap.icon_default_loading)
                    .error(R.mipmap.icon_default_loading).apply(options).dontAnimate().into(ivcertificate2);
            // The mask over a picture is shown only when there is a stored address for it.
            if (!userInfoModel.getCertification().getLicenseStr().isEmpty()) {
                linMaskCertificate2.setVisibility(View.VISIBLE);
            }
            // The business licence goes into slot 1, which belongs to the ivcertificate2 view.
            paths[1] = userInfoModel.getCertification().getLicenseStr();
            urlKeys[1] = userInfoModel.getCertification().getLicense();

            Glide.with(this).load(userInfoModel.getCertification().getFoodLicenseStr()).placeholder(R.mipmap.icon_default_loading).error(R.mipmap.icon_default_loading).apply(options).dontAnimate().into(ivcertificate1);
            if (!userInfoModel.getCertification().getFoodLicenseStr().isEmpty()) {
                linMaskCertificate1.setVisibility(View.VISIBLE);
            }
            paths[0] = userInfoModel.getCertification().getFoodLicenseStr();
            urlKeys[0] = userInfoModel.getCertification().getFoodLicense();

            Glide.with(this).load(userInfoModel.getCertification().getCardFaceStr()).placeholder(R.mipmap.icon_default_loading).error(R.mipmap.icon_default_loading).apply(options).dontAnimate().into(ivSfz2);
            if (!userInfoModel.getCertification().getCardFaceStr().isEmpty()) {
                linMaskSfz2.setVisibility(View.VISIBLE);
            }
            // The card face goes into slot 3 (ivSfz2) and the card side into slot 2 (ivSfz1).
            paths[3] = userInfoModel.getCertification().getCardFaceStr();
            urlKeys[3] = userInfoModel.getCertification().getCardFace();

            Glide.with(this).load(userInfoModel.getCertification().getCardSideStr()).placeholder(R.mipmap.icon_default_loading).error(R.mipmap.icon_default_loading).apply(options).dontAnimate().into(ivSfz1);
            if (!userInfoModel.getCertification().getCardSideStr().isEmpty()) {
                linMaskSfz1.setVisibility(View.VISIBLE);
            }
            paths[2] = userInfoModel.getCertification().getCardSideStr();
            urlKeys[2] = userInfoModel.getCertification().getCardSide();
        }
    }

    @OnClick({R.id.tv_cancle, R.id.tv_submit, R.id.iv_sfz1, R.id.iv_sfz2, R.id.iv_certificate1, R.id.iv_certificate2})
    void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the screen, and nothing is uploaded or saved.
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_submit:
                // Company name and credit code are required. The legal person name and ID number
                // are sent even when empty.
                if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入企业名称");
                    return;
                }
                if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入社会信用代码");
                    return;
                }
                // Both licence pictures are required. They are checked as paths, so a prefilled
                // server address counts as present.
                if (paths[1] == null || TextUtils.isEmpty(paths[1])) {
                    ToastUtils.showToast(this, "请上传营业执照");
                    return;
                }
                if (paths[0] == null || TextUtils.isEmpty(paths[0])) {
                    ToastUtils.showToast(this, "请上传食品经营许可证");
                    return;
                }
                // The chain always restarts at slot 0, so a retry after a failed upload starts
                // over from the first slot.
                uploadPosition = 0;
                uploadimage(uploadPosition);
                break;

            case R.id.iv_sfz1:

                // One image is picked from the gallery and compressed, and the compressed file's
                // path becomes slot 2 (card side). No OCR runs for this side.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE).isCompress(true).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> list) {
                        // Only a one-item result is used. Cancelling leaves both the slot and the
                        // view unchanged.
                        if (list != null && list.size() == 1) {
                            Glide.with(CertificationActivity.this).load(list.get(0).getCompressPath()).apply(options).into(ivSfz1);
                            paths[2] = list.get(0).getCompressPath();
                            linMaskSfz1.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });


                break;
            case R.id.iv_sfz2:
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE).isCompress(true).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> list) {
                        if (list != null && list.size() == 1) {
                            // A local options object is built here with the same settings as the
                            // shared field.
                            RequestOptions options = new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.color.picture_color_e)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(CertificationActivity.this).load(list.get(0).getCompressPath()).apply(options).into(ivSfz2);
                            paths[3] = list.get(0).getCompressPath();
                            // The card face file also goes to OCR under the card/ folder. Its
                            // reply may replace slot 3 with a server address and fill the legal
                            // person fields.
                            presenter.ocrIdCard(new File(paths[3]), "card/");
                            linMaskSfz2.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;

            case R.id.iv_certificate1:
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE).isCompress(true).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> list) {
                        if (list != null && list.size() == 1) {
                            RequestOptions options = new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.color.picture_color_e)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(CertificationActivity.this).load(list.get(0).getCompressPath()).apply(options).into(ivcertificate1);
                            // The food licence goes into slot 0, with no OCR.
                            paths[0] = list.get(0).getCompressPath();
                            linMaskCertificate1.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.iv_certificate2:
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE).isCompress(true).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> list) {
                        if (list != null && list.size() == 1) {
                            RequestOptions options = new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.color.picture_color_e)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with(CertificationActivity.this).load(list.get(0).getCompressPath()).apply(options).into(ivcertificate2);
                            paths[1] = list.get(0).getCompressPath();
                            // The business licence is sent to OCR. Its reply may set slot 1's key
                            // and address and fill in the company name and credit code.
                            presenter.ocrBusinessLicense(new File(paths[1]), "business_license/");
                            linMaskCertificate2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    /**
     * Works on the slot at uploadPosition. It either starts one upload, whose result comes back
     * through uploadSuccess, or moves to the next slot at once by calling itself.
     */
    private void uploadimage(int i) {
        // Past the last slot, submits the trimmed text fields together with all four keys.
        if (uploadPosition == 4) {
            presenter.addCertification(etTitle.getText().toString().trim(), etNumber.getText().toString().trim(), etLegalPerson.getText().toString().trim(), etLegalPersonNumber.getText().toString().trim(), urlKeys);
            return;
        }
        String savePath = "";
        // Each slot has its own storage folder: slot 0 uses business_license_food/, slot 1 uses
        // business_license/, and slots 2 and 3 use card/.
        if (uploadPosition == 0) {
            savePath = "business_license_food/";
        } else if (uploadPosition == 1) {
            savePath = "business_license/";
        } else if (uploadPosition == 2 || uploadPosition == 3) {
            // An ID card slot with no picture is skipped and keeps its "" key, so both card sides
            // are optional.
            if (paths[uploadPosition] == null || paths[uploadPosition].isEmpty()) {
                uploadimage(++uploadPosition);
                return;
            }
            savePath = "card/";
        }
        // A path containing "http" is treated as already stored, so its key from the intent or
        // from OCR is kept and nothing is uploaded. For example, on an edit where only slot 0 was
        // re-picked and slots 1 to 3 hold http addresses, slot 0 is uploaded and the rest is
        // skipped straight to submit.
        if (paths[uploadPosition].contains("http")) {
            uploadimage(++uploadPosition);
        } else {
            presenter.uploadImage(new File(paths[uploadPosition]), savePath);
        }
    }

    @Override
    public void uploadSuccess(UploadFileModel uploadFileModel) {
        // The returned save key replaces the key of the current slot, then the chain advances by
        // one slot.
        urlKeys[uploadPosition] = uploadFileModel.getSaveKey();
        uploadPosition++;
        // When slot 3 finishes uploading, the form is submitted here instead of through
        // uploadimage.
        if (uploadPosition == 4) {
            presenter.addCertification(etTitle.getText().toString().trim(), etNumber.getText().toString().trim(), etLegalPerson.getText().toString().trim(), etLegalPersonNumber.getText().toString().trim(), urlKeys);
            return;
        }
        uploadimage(uploadPosition);
    }

    @Override
    public void certificationSuccess() {
        ToastUtils.showToast(this, "企业认证提交成功,请耐心等待审核");
        finish();
    }

    @Override
    public void uploadError(BaseResult<UploadFileModel> examineResult) {
        // The chain stops at the failed slot, and a new submit starts again from slot 0.
        ToastUtils.showToast(this, "图片上传失败，请重试");
    }

    @Override
    public void error(BaseResult<Object> examineResult) {
        ToastUtils.showToast(this, examineResult.getMsg());
    }

    @Override
    public void ocrBusinessLicenseSuccess(OcrBisinessLicenseModel ocrBisinessLicenseModel) {
        // The OCR reply also carries the stored picture: its key and server address replace slot
        // 1, so the upload chain can skip the slot when the address contains "http".
        if (ocrBisinessLicenseModel != null && ocrBisinessLicenseModel.getImgData() != null && ocrBisinessLicenseModel.getImgData().getSaveKey() != null && !ocrBisinessLicenseModel.getImgData().getSaveKey().isEmpty()) {
            urlKeys[1] = ocrBisinessLicenseModel.getImgData().getSaveKey();
            paths[1] = ocrBisinessLicenseModel.getImgData().getUrl();
        }
        // The recognised company name and credit code overwrite the fields only when they are
        // non-empty.
        if (ocrBisinessLicenseModel != null && ocrBisinessLicenseModel.getOcrData() != null && ocrBisinessLicenseModel.getOcrData().getData() != null && ocrBisinessLicenseModel.getOcrData().getData().getBizLicenseCompanyName() != null && !ocrBisinessLicenseModel.getOcrData().getData().getBizLicenseCompanyName().isEmpty()) {
            etTitle.setText(ocrBisinessLicenseModel.getOcrData().getData().getBizLicenseCompanyName());
        }
        if (ocrBisinessLicenseModel != null && ocrBisinessLicenseModel.getOcrData() != null && ocrBisinessLicenseModel.getOcrData().getData() != null && ocrBisinessLicenseModel.getOcrData().getData().getBizLicenseCreditCode() != null && !ocrBisinessLicenseModel.getOcrData().getData().getBizLicenseCreditCode().isEmpty()) {
            etNumber.setText(ocrBisinessLicenseModel.getOcrData().getData().getBizLicenseCreditCode());
        }
    }

    @Override
    public void ocrIdCardSuccess(OcrIdCardModel ocrIdCardModel) {
        // The card face reply is handled the same way, in slot 3.
        if (ocrIdCardModel != null && ocrIdCardModel.getImgData() != null && ocrIdCardModel.getImgData().getSaveKey() != null && !ocrIdCardModel.getImgData().getSaveKey().isEmpty()) {
            urlKeys[3] = ocrIdCardModel.getImgData().getSaveKey();
            paths[3] = ocrIdCardModel.getImgData().getUrl();
        }
        // The recognised name and ID number fill the legal person fields only when they are
        // non-empty.
        if (ocrIdCardModel != null && ocrIdCardModel.getOcrData() != null && ocrIdCardModel.getOcrData().getData() != null && ocrIdCardModel.getOcrData().getData().getName() != null && !ocrIdCardModel.getOcrData().getData().getName().isEmpty()) {
            etLegalPerson.setText(ocrIdCardModel.getOcrData().getData().getName());
        }
        if (ocrIdCardModel != null && ocrIdCardModel.getOcrData() != null && ocrIdCardModel.getOcrData().getData() != null && ocrIdCardModel.getOcrData().getData().getIdNumber() != null && !ocrIdCardModel.getOcrData().getData().getIdNumber().isEmpty()) {
            etLegalPersonNumber.setText(ocrIdCardModel.getOcrData().getData().getIdNumber());
        }
    }

}
