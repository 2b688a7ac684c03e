/*
 * Shows the user's assigned customer-service manager and lets the user phone that manager. Setup
 * parses the stored user-info JSON into userInfoModel. If there is no manager or no manager
 * mobile, it closes the screen early; otherwise it fills the avatar, name and number views.
 * Tapping the phone row opens a full-screen popup, and the popup's call row asks for CALL_PHONE at
 * runtime before dialing. userInfoModel is the state shared between setup and the click handler.
 */
package com.sylelio.client.app.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.CustomerServiceCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.CustomerServicePresenter;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.CircleImageView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CustomerServiceActivity extends BaseActivity<CustomerServiceCallBack, CustomerServicePresenter> implements CustomerServiceCallBack {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.civ_manager_head)
    CircleImageView civManagerHead;
    @BindView(R.id.tv_manger_name)
    TextView tvMangerName;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    /**
     * Set once in intView. The click handler reads the manager mobile from it, so it must be
     * assigned before any tap.
     */
    private UserInfoModel userInfoModel;

    @Override
    public CustomerServicePresenter initPresenter() {
        return new CustomerServicePresenter();
    }

    @Override
    protected void intView() {
        immersionBar.statusBarColor(R.color.yellow_d3b275).fitsSystemWindows(true)
                .statusBarDarkFont(true)     // 状态栏字体是深色，不写默认为亮色
                .flymeOSStatusBarFontColor(R.color.black) // 修改 flyme OS 状态栏字体颜色
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
        baseHeadView.setTitleText("专属客服")
                .setBaseBackgroundColor(R.color.yellow_d3b275)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The user info is stored as a JSON string, so it is rebuilt into a model each time the
        // screen opens. All manager fields below come from this snapshot only.
        userInfoModel = new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(), UserInfoModel.class);
        // A missing manager, or a null or empty mobile (TextUtils.isEmpty covers both), ends the
        // screen. The return keeps the view-filling steps below from running on that missing data.
        if (userInfoModel.getManagerInfo() == null || TextUtils.isEmpty(userInfoModel.getManagerInfo().getMobile())) {
            ToastUtils.showToast(this, "暂无专属客服");
            finish();
            return;
        }
        // The default head icon shows while loading and also when the load fails. dontAnimate
        // turns off Glide's load animation for the circular image view.
        Glide.with(this)
                .load(userInfoModel.getManagerInfo().getHeadImgStr())
                .placeholder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head)
                .dontAnimate()
                .into(civManagerHead);
        tvMangerName.setText(userInfoModel.getManagerInfo().getNickname());
        tvTel.setText(userInfoModel.getManagerInfo().getMobile());
    }

    /**
     * Builds a full-screen call prompt for the given number. The call listener captures phone, so
     * the dialed number is the one passed in: "12345" shows "呼叫12345" and dials tel:12345.
     */
    private void showPhone(String phone) {
        //加载布局文件
        View view = View.inflate(this, R.layout.pop_phone, null);
        //初始化控件
        RelativeLayout relPhone = view.findViewById(R.id.rel_phone);
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        //设置数据
        tvPhone.setText("呼叫" + phone);
        // MATCH_PARENT in both directions, together with the translucent background below, makes
        // the popup cover the whole window as a dimmed overlay.
        final PopupWindow popupWindow = new PopupWindow(view,  LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        //设置点击外部可以取消弹出框
        popupWindow.setFocusable(true);
        //设置窗体背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_t80)));
        // The content is anchored to the bottom of the screen, on the activity's window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.showAsDropDown(view, 100, 100);
        //设置控件点击事件
        relPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // ACTION_CALL places the call without a confirmation step and needs CALL_PHONE at
                // runtime, so the permission is requested on each tap. RxPermissions emits true
                // when it is granted.
                RxPermissions rxPermissions = new RxPermissions(CustomerServiceActivity.this);
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean result) {
                                /* 得到用户授权的提示*/
                                if (result) {
                                    //开启系统拨号器
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                    //隐藏弹出窗体
                                    popupWindow.dismiss();
                                } else {
                                    // On denial the popup stays open, so the user can try again or
                                    // cancel.
                                    ToastUtils.showToast(context, "权限被拒绝,不能正常拨打电话");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });
        // Cancel only closes the popup; no call or permission request happens.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
    }

    @OnClick({R.id.rel_tel,
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_tel:
                // intView keeps the screen open only when managerInfo and its mobile exist, so
                // this lookup relies on that check.
                showPhone(userInfoModel.getManagerInfo().getMobile());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.activty_customer_service;
    }
}
