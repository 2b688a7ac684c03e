/*
 * Works on one order in two flows that share orderSn. At start the presenter fetches the vouchers
 * on record, and orderTransferVoucherSuccess draws one thumbnail per URL into lin_voucher, each
 * opening BigImagePagerActivity at its index. On confirm the single picked picture is uploaded,
 * and uploadSuccess passes its save key to transferConfirm. That call's success sets RESULT_OK and
 * closes the screen, while every error only shows a toast.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.sylelio.client.app.R;
import com.sylelio.client.app.adapter.GridImageAdapter;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.PaymentVoucherCallBack;
import com.sylelio.client.app.model.OrderDetailDataModel;
import com.sylelio.client.app.model.OrderTransferVoucherModel;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.prsenter.PaymentVoucherPrsenter;
import com.sylelio.client.app.util.DisplayUtil;
import com.sylelio.client.app.util.GlideEngine;
import com.sylelio.client.app.view.BaseHeadView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Transfer vouchers of the order in the "order_sn" extra: shows those already uploaded, and lets
 * the user pick one picture, upload it and confirm the transfer, which returns RESULT_OK. The
 * optional "info" extra (OrderDetailDataModel) adds the order amount.
 */
public class PaymentVoucherActivity extends BaseActivity<PaymentVoucherCallBack, PaymentVoucherPrsenter> implements PaymentVoucherCallBack {
    /**
     * Used for both the voucher fetch and transferConfirm; null if the extra is missing.
     */
    private String orderSn;
    private LinearLayout linVoucher;
    private TextView tvVoucherEmpty;
    /**
     * Shared with imageAdapter through setList, so it is refilled in place.
     */
    private final List<LocalMedia> images = new ArrayList<>();
    private GridImageAdapter imageAdapter;

    @Override
    public PaymentVoucherPrsenter initPresenter() {
        return new PaymentVoucherPrsenter();
    }

    @Override
    protected void intView() {
        orderSn = getIntent().getStringExtra("order_sn");
        ((BaseHeadView) findViewById(R.id.in_title)).setTitleText("转账凭证").create();
        linVoucher = findViewById(R.id.lin_voucher);
        tvVoucherEmpty = findViewById(R.id.tv_voucher_empty);

        // Only the amount is read; with no info or no amount, tv_amount keeps the visibility the
        // layout gives it.
        OrderDetailDataModel info = (OrderDetailDataModel) getIntent().getSerializableExtra("info");
        if (info != null && info.getOrder_amount() != null) {
            TextView tvAmount = findViewById(R.id.tv_amount);
            tvAmount.setText("订单金额：¥" + info.getOrder_amount());
            tvAmount.setVisibility(View.VISIBLE);
        }

        RecyclerView rvImage = findViewById(R.id.rv_image);
        rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        rvImage.setNestedScrollingEnabled(false);
        imageAdapter = new GridImageAdapter(this, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                selectPic();
            }
        });
        // One slot, matching the SINGLE picker mode, so images holds at most one picture and
        // confirm uploads images.get(0).
        imageAdapter.setSelectMax(1);
        imageAdapter.setList(images);
        rvImage.setAdapter(imageAdapter);

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the get(0) below; nothing is uploaded without a picture.
                if (images.isEmpty()) {
                    showToast("请上传转账凭证");
                    return;
                }
                LocalMedia media = images.get(0);
                // Prefers the compressed copy from isCompress(true), falling back to the real
                // path.
                String path = media.getCompressPath() != null ? media.getCompressPath() : media.getRealPath();
                // The result comes back in uploadSuccess, which goes on to transferConfirm; each
                // tap starts a new upload.
                presenter.uploadImage(new File(path), "transfer_voucher/");
            }
        });
        // Existing vouchers load on their own, apart from the upload flow.
        presenter.getOrderTransferVoucher(orderSn);
    }

    private void selectPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isCompress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A cancelled pick leaves the old picture; a new result replaces it.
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

    @Override
    public void orderTransferVoucherSuccess(OrderTransferVoucherModel model) {
        // Cleared first so a second answer replaces the thumbnails rather than adding to them.
        linVoucher.removeAllViews();
        // A null model, a null list and an empty list all end with the empty text shown.
        if (model == null || model.getTransferVoucherArr() == null || model.getTransferVoucherArr().isEmpty()) {
            tvVoucherEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvVoucherEmpty.setVisibility(View.GONE);
        final List<String> thumbs = model.getTransferVoucherArr();
        // The originals open full size when the server sends them.
        final List<String> originals = model.getTransferVoucherOriginArr() != null ? model.getTransferVoucherOriginArr() : thumbs;
        // 80 dp in pixels; at density 2.0 that is 160 px, with an end margin of size / 8 = 20 px.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < thumbs.size(); i++) {
            // Copied into a final local so each click opens the pager at its own index.
            final int position = i;
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(size / 8);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A plain colour stands in until the thumbnail loads.
            Glide.with(this).load(thumbs.get(i)).placeholder(R.color.app_color_f6).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens at the same index in originals, so the two server lists are expected
                    // to line up; the decode size is the screen content area.
                    BigImagePagerActivity.startImagePagerActivity(context, originals, position,
                            new BigImagePagerActivity.ImageSize(DisplayUtil.getScreenContentWidth(context), DisplayUtil.getScreenContentHeight(context)));
                }
            });
            linVoucher.addView(imageView);
        }
    }

    @Override
    public void orderTransferVoucherError(String message) {
        showToast(message);
    }

    @Override
    public void uploadSuccess(UploadFileModel model) {
        // The save key from the upload is what confirms the transfer; nothing is sent until the
        // upload succeeds.
        presenter.transferConfirm(orderSn, model.getSaveKey());
    }

    @Override
    public void uploadError(BaseResult<UploadFileModel> result) {
        // A failed upload ends the flow; tapping confirm again retries from the upload.
        showToast(result.getMsg());
    }

    @Override
    public void transferConfirmsuccess() {
        showToast("提交成功");
        // RESULT_OK tells the starting screen the transfer was confirmed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void transferConfirmError(BaseResult<Object> result) {
        showToast(result.getMsg());
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_payment_voucher;
    }
}
