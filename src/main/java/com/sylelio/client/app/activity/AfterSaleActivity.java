/*
 * Loads the after-sale reasons for an order through the presenter and lets the user tick one,
 * write a description and pick pictures, then sends everything in a chain driven by callbacks.
 * submit checks that a reason is ticked and clears saveKeys. uploadNext then uploads the picture
 * whose index equals the number of keys so far, and each uploadSuccess adds a key and calls
 * uploadNext again until refundApply goes out. reasons, images and saveKeys are the state these
 * steps share, and the first two also back the two adapters.
 */
package com.sylelio.client.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.sylelio.client.app.R;
import com.sylelio.client.app.adapter.AfterSaleConfigAdapter;
import com.sylelio.client.app.adapter.GridImageAdapter;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.AfterSaleCallBack;
import com.sylelio.client.app.model.AfterSaleConfigModel;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.prsenter.AfterSalePrsenter;
import com.sylelio.client.app.util.GlideEngine;
import com.sylelio.client.app.view.BaseHeadView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * After-sale application for the order in the "order_sn" extra: one reason, a description and up
 * to 3 pictures. The pictures upload one by one, then the application is sent; success returns
 * RESULT_OK.
 */
public class AfterSaleActivity extends BaseActivity<AfterSaleCallBack, AfterSalePrsenter> implements AfterSaleCallBack {
    /**
     * Caps both the grid adapter and the picker, so the two agree on how many pictures the list
     * can hold.
     */
    private static final int MAX_IMAGES = 3;

    private String orderSn;
    private EditText etDesc;
    /**
     * Backs reasonAdapter directly; each change here is followed by a notify call so the list
     * redraws.
     */
    private final List<AfterSaleConfigModel.ConfigBackReasonDTO> reasons = new ArrayList<>();
    private AfterSaleConfigAdapter reasonAdapter;
    /**
     * Handed to imageAdapter by setList, so it is refilled in place rather than replaced.
     */
    private final List<LocalMedia> images = new ArrayList<>();
    private GridImageAdapter imageAdapter;
    // Save keys of the pictures uploaded so far in this submission.
    private final List<String> saveKeys = new ArrayList<>();

    @Override
    public AfterSalePrsenter initPresenter() {
        return new AfterSalePrsenter();
    }

    @Override
    protected void intView() {
        // Null when the extra is absent; passed unchanged to the config request and to
        // refundApply.
        orderSn = getIntent().getStringExtra("order_sn");
        ((BaseHeadView) findViewById(R.id.in_title)).setTitleText("申请售后").create();
        etDesc = findViewById(R.id.et_desc);

        RecyclerView rvReason = findViewById(R.id.rv_reason);
        rvReason.setLayoutManager(new LinearLayoutManager(this));
        rvReason.setNestedScrollingEnabled(false);
        reasonAdapter = new AfterSaleConfigAdapter(this, reasons);
        reasonAdapter.setOnClick(new AfterSaleConfigAdapter.OnClick() {
            @Override
            public void onClick(View v, int p) {
                // Single choice.
                for (int i = 0; i < reasons.size(); i++) {
                    // Clearing every other flag leaves at most one reason checked, which
                    // checkedReason depends on since it returns the first it finds.
                    reasons.get(i).setCheck(i == p);
                }
                reasonAdapter.notifyDataSetChanged();
            }
        });
        rvReason.setAdapter(reasonAdapter);

        RecyclerView rvImage = findViewById(R.id.rv_image);
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        rvImage.setNestedScrollingEnabled(false);
        imageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectPic();
            }
        });
        imageAdapter.setSelectMax(MAX_IMAGES);
        imageAdapter.setList(images);
        rvImage.setAdapter(imageAdapter);

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Reasons arrive later in getDataSuccess; until then the list is empty and submit stops at
        // its toast.
        presenter.getAfterSaleConfigData(orderSn);
    }

    private void selectPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(MAX_IMAGES)
                .selectionData(images)
                .isCompress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The picker returns the whole selection, so it replaces the list.
                        images.clear();
                        if (result != null) {
                            images.addAll(result);
                        }
                        imageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Returns the key of the first checked reason, or null when none is checked or the list has
     * not loaded.
     */
    private String checkedReason() {
        for (AfterSaleConfigModel.ConfigBackReasonDTO reason : reasons) {
            if (reason.isCheck()) {
                return reason.getKey();
            }
        }
        return null;
    }

    private void submit() {
        if (checkedReason() == null) {
            showToast("请选择售后原因");
            return;
        }
        // Emptying the keys restarts at the first picture, so a submit after a failed upload sends
        // every picture again.
        saveKeys.clear();
        uploadNext();
    }

    /**
     * Uploads the picture after the ones already uploaded, or sends the application once all are.
     */
    private void uploadNext() {
        // The number of keys is the index of the next picture. With 3 images, 0, 1 and 2 keys
        // upload images 0, 1 and 2, and 3 keys send the application; with no images it goes
        // straight to refundApply with an empty string.
        if (saveKeys.size() < images.size()) {
            LocalMedia media = images.get(saveKeys.size());
            // Prefers the compressed copy made by isCompress(true), falling back to the real path.
            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getRealPath();
            presenter.uploadImage(new File(path), "back_order/");
        } else {
            // The reason is read again here, so the tick at the moment the last upload ends is
            // what gets sent; keys are joined by commas, e.g. "k1,k2".
            presenter.refundApply(orderSn, checkedReason(), etDesc.getText().toString(), TextUtils.join(",", saveKeys));
        }
    }

    @Override
    public void getDataSuccess(BaseResult<AfterSaleConfigModel> result) {
        // Replaced, not appended, so a second load does not duplicate reasons.
        reasons.clear();
        if (result.getData() != null && result.getData().getConfigBackReason() != null) {
            reasons.addAll(result.getData().getConfigBackReason());
        }
        reasonAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataError(BaseResult<AfterSaleConfigModel> result) {
        showToast(result.getMsg());
    }

    @Override
    public void uploadSuccess(UploadFileModel model) {
        // Appending is what advances the index that uploadNext reads next.
        saveKeys.add(model.getSaveKey());
        uploadNext();
    }

    @Override
    public void uploadError(BaseResult<UploadFileModel> result) {
        // The chain stops here; the keys gathered so far stay until the next submit clears them.
        showToast(result.getMsg());
    }

    @Override
    public void applySuccess(BaseResult<Object> result) {
        showToast(result.getMsg());
        // RESULT_OK tells the starting screen the application was accepted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void applyError(BaseResult<Object> result) {
        showToast(result.getMsg());
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_after_sale;
    }
}
