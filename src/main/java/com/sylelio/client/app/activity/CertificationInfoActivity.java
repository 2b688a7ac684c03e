/*
 * Shows the outcome of a certification review for a UserInfoModel that arrives as a Serializable
 * extra under "info". It shows a status icon, text and reason, the company and ID details, and
 * four document images loaded with Glide. If the model or its certification is missing, it shows a
 * toast and closes. The action button goes to QuickOrderActivity when the status is 2. Otherwise
 * it reopens CertificationActivity with the same model. Tapping a document image opens that one
 * image full screen in BigImagePagerActivity.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.callback.CertificationInfoCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.CertificationInfoPrsenter;
import com.sylelio.client.app.util.DisplayUtil;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;

import java.util.ArrayList;
import java.util.List;

public class CertificationInfoActivity extends BaseActivity<CertificationInfoCallBack, CertificationInfoPrsenter>implements CertificationInfoCallBack {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.iv_license)
    ImageView ivLicense;
    @BindView(R.id.iv_food_license)
    ImageView ivFoodLicense;
    @BindView(R.id.iv_id_card1)
    ImageView ivIdCard1;
    @BindView(R.id.iv_id_card2)
    ImageView ivIdCard2;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    /**
     * Set in intView and read by every branch of onClick. If it is null, intView has already
     * finished the activity.
     */
    private UserInfoModel userInfoModel;
    /**
     * One set of Glide options is shared by all four image loads: center crop, a colour
     * placeholder, and caching of both the source and the transformed image on disk.
     */
    private RequestOptions options;
    /**
     * Rebuilt on each tap with a single path, so the pager always opens at index 0.
     */
    private List<String> imgPaths;

    @Override
    public CertificationInfoPrsenter initPresenter() {
        return new CertificationInfoPrsenter();
    }

    @Override
    protected void intView() {
        baseHeadView.setTitleText("认证审核").setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.picture_color_e)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // This is null when the intent has no "info" extra. The checks below then close the
        // screen.
        userInfoModel = (UserInfoModel) getIntent().getSerializableExtra("info");

        if (userInfoModel != null) {
            if (userInfoModel.getCertification() != null) {
                // Status 1 means under review, 2 means certified, and 3 or 4 means failed. Any
                // other value leaves the status views as the layout defines them, while the
                // details and images below are still filled in.
                switch (userInfoModel.getCertification().getStatus()) {
                    case 1:
                        // While under review the action button is hidden, so onClick's resubmit
                        // branch cannot be reached from this state.
                        tvAgain.setVisibility(View.GONE);
                        ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_certification_ing));
                        tvStatus.setText("审核中");
                        tvReason.setText(userInfoModel.getCertification().getAuditStr());
                        break;
                    case 2:
                        tvAgain.setVisibility(View.VISIBLE);
                        // For a certified user the same button reads "place order now" and the
                        // reason row is hidden. onClick checks for status 2 to send this button to
                        // ordering.
                        tvAgain.setText("立即下单");
                        ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_certification_success));
                        tvStatus.setText("已认证");
                        tvReason.setVisibility(View.GONE);
                        break;
                    case 3:
                    case 4:
                        // For statuses 3 and 4 the button keeps its layout text and leads to
                        // resubmission, and the audit message explains the failure.
                        tvAgain.setVisibility(View.VISIBLE);
                        ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_certification_unsuccess));
                        tvStatus.setText("认证失败");
                        tvReason.setText(userInfoModel.getCertification().getAuditStr());
                        break;
                }
                tvCompany.setText(userInfoModel.getCertification().getCompanyName());
                tvNumber.setText(userInfoModel.getCertification().getCreditCode());
                tvName.setText(userInfoModel.getCertification().getName());
                tvIdCard.setText(userInfoModel.getCertification().getIdNumber());

                // The licence images fall back to icon_default_loading on error. The ID-card
                // images below use icon_default2_loading instead.
                Glide.with(this).load(userInfoModel.getCertification().getLicenseStr()).placeholder(R.mipmap.icon_default_loading).error(R.mipmap.icon_default_loading).apply(options).dontAnimate().into(ivLicense);
                Glide.with(this).load(userInfoModel.getCertification().getFoodLicenseStr()).placeholder(R.mipmap.icon_default_loading).error(R.mipmap.icon_default_loading).apply(options).dontAnimate().into(ivFoodLicense);
                Glide.with(this).load(userInfoModel.getCertification().getCardFaceStr()).placeholder(R.mipmap.icon_default_loading).error(R.mipmap.icon_default2_loading).apply(options).dontAnimate().into(ivIdCard1);
                Glide.with(this).load(userInfoModel.getCertification().getCardSideStr()).placeholder(R.mipmap.icon_default_loading).error(R.mipmap.icon_default2_loading).apply(options).dontAnimate().into(ivIdCard2);
            } else {
                ToastUtils.showToast(this, "认证信息获取失败");
                // finish() is called after the toast and nothing else is filled in, so onClick
                // never runs with a null model.
                finish();
            }
        } else {
            ToastUtils.showToast(this, "认证信息获取失败");
            finish();
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_certification_info;
    }

    @OnClick({R.id.tv_again, R.id.iv_license, R.id.iv_food_license, R.id.iv_id_card1, R.id.iv_id_card2})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_again:
                // Only status 2 leads to ordering. Every other status that shows the button sends
                // the user back to the form.
                if (userInfoModel.getCertification().getStatus() == 2){
                    //立即下单
                    Intent intent = new Intent(context, QuickOrderActivity.class);
                    startActivity(intent);
                    // Both branches finish this screen, so pressing back from the next screen
                    // skips this one.
                    finish();
                }else {
                    Intent intent = new Intent(this, CertificationActivity.class);
                    // The model goes back under the same "info" key this screen read it from.
                    intent.putExtra("info", userInfoModel);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.iv_license:
                imgPaths = new ArrayList<>();
                imgPaths.add(userInfoModel.getCertification().getLicenseStr());
                // The pager gets the screen's content width and height as its image size, and 0 as
                // the start index of the one-item list.
                BigImagePagerActivity.startImagePagerActivity(context, imgPaths, 0, new BigImagePagerActivity.ImageSize(DisplayUtil.getScreenContentWidth(context), DisplayUtil.getScreenContentHeight(context)));
                break;
            case R.id.iv_food_license:
                imgPaths = new ArrayList<>();
                imgPaths.add(userInfoModel.getCertification().getFoodLicenseStr());
                BigImagePagerActivity.startImagePagerActivity(context, imgPaths, 0, new BigImagePagerActivity.ImageSize(DisplayUtil.getScreenContentWidth(context), DisplayUtil.getScreenContentHeight(context)));
                break;
            case R.id.iv_id_card1:
                // The ID-card images open only when their path is not empty. The licence images
                // above open without that check.
                if (!userInfoModel.getCertification().getCardFaceStr().isEmpty()){
                    imgPaths = new ArrayList<>();
                    imgPaths.add(userInfoModel.getCertification().getCardFaceStr());
                    BigImagePagerActivity.startImagePagerActivity(context, imgPaths, 0, new BigImagePagerActivity.ImageSize(DisplayUtil.getScreenContentWidth(context), DisplayUtil.getScreenContentHeight(context)));
                }
                break;
            case R.id.iv_id_card2:
                if (!userInfoModel.getCertification().getCardSideStr().isEmpty()){
                    imgPaths = new ArrayList<>();
                    imgPaths.add(userInfoModel.getCertification().getCardSideStr());
                    BigImagePagerActivity.startImagePagerActivity(context, imgPaths, 0, new BigImagePagerActivity.ImageSize(DisplayUtil.getScreenContentWidth(context), DisplayUtil.getScreenContentHeight(context)));
                }
                break;
        }
    }
}
