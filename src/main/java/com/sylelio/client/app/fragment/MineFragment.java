/*
 * Shows the signed-in user's profile page and routes its taps. The profile is parsed from JSON
 * kept in MyPreferenceManager and drawn into the header views. It is refetched through the
 * presenter when the fragment is shown again, and userInfoSuccess stores the new JSON and redraws.
 * intView fills the header and builds one reusable full-screen share popup; each platform button
 * in it builds webpage share parameters from the configured download URL and hands them to
 * ShareSDK. The feedback entry opens a separate per-tap popup that asks for the call permission
 * through RxPermissions before dialing the configured number, and other entries start activities.
 */
package com.sylelio.client.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.sylelio.client.app.R;
import com.sylelio.client.app.activity.AboutUsActivity;
import com.sylelio.client.app.activity.AddressListActivity;
import com.sylelio.client.app.activity.CertificationInfoActivity;
import com.sylelio.client.app.activity.InvoiceListActivity;
import com.sylelio.client.app.activity.SafetyActivity;
import com.sylelio.client.app.activity.UserInfoActivity;
import com.sylelio.client.app.base.BaseFragment;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.MineCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.MinePrsenter;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.CircleImageView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Implements MineCallBack; its userInfoSuccess is the entry point that stores and redraws a
 * fetched profile.
 */
public class MineFragment extends BaseFragment<MineCallBack, MinePrsenter>implements MineCallBack{
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    /**
     * Last parsed profile. loadUserInfo replaces it from preferences on every call, and it stays
     * null until a stored profile parses; the click handlers pass it on as the "info" extra either
     * way.
     */
    private UserInfoModel userInfoModel;
    /**
     * The share popup from initSharePop, reused for every share tap; showPhone builds its own
     * separate popup instead of using this one.
     */
    private PopupWindow popupWindow;
    /**
     * Root view of the share popup layout, kept to look up its buttons.
     */
    private View inflate;




    @Override
    protected int getResLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void intView() {

        // mImmersionBar is inherited from the base class; the status bar setup is skipped entirely
        // when it is null.
        if (mImmersionBar != null) {
            //共同属性设置
            mImmersionBar.keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                    .navigationBarWithKitkatEnable(false)//是否可以修改安卓4.4和emui3.1手机导航栏颜色
                    .statusBarColor(R.color.gray_f7)//设置状态栏颜色
                    .flymeOSStatusBarFontColor(R.color.black)//如果android设备，设置状态栏黑色文字
                    .statusBarDarkFont(true)// 需要设置这个 才能修改状态栏颜色，否则颜色由系统控制
                    .fitsSystemWindows(true)// 解决4.4有导航栏的情况，布局顶部看不到的问题
                    .init();
        }
        // Fills the header from the stored profile right away; the presenter refetch only happens
        // in onHiddenChanged.
        loadUserInfo();
        initSharePop();
    }

    /**
     * Creates the single share popup and wires its buttons. It must run before a lin_mine_share
     * tap, which calls showAtLocation on this popupWindow.
     */
    private void initSharePop() {
        // Inflated with no parent, since the popup becomes its only container.
        inflate = View.inflate(getContext(), R.layout.pop_share, null);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_t80)));/**点击外部关闭窗口*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**5.0以上解决popwindow不覆盖状态栏的问题*/
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                //允许访问私有字段
                mLayoutInScreen.setAccessible(true);
                //给相应的对象属性赋值
                mLayoutInScreen.set(popupWindow, true);


            } catch (NoSuchFieldException e) {
                // On either failure the stack trace is printed and the popup keeps its default
                // placement, so sharing still works.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }else {
            // Below 5.0, turning clipping off lets the popup extend past the screen edges instead.
            popupWindow.setClippingEnabled(false);

        }

        // Cancel only dismisses; the popup object is kept for the next share tap.
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // All five platform buttons get the same kind of listener, and goshare tells them apart by
        // view id.
        shareOnClick(inflate.findViewById(R.id.tv_weibo));
        shareOnClick(inflate.findViewById(R.id.tv_zone));
        shareOnClick(inflate.findViewById(R.id.tv_qq));
        shareOnClick(inflate.findViewById(R.id.tv_wechat));
        shareOnClick(inflate.findViewById(R.id.tv_moments));
    }

    private void shareOnClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The download link is the shared page URL. When it is missing, a toast is shown
                    // and the popup stays open.
                    if (MyPreferenceManager.getInstance().getUrlConfig() != null && !TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getDownloadApp())){
                        // The download URL is read again on each tap, so a config stored after the
                        // popup was built is still used; the empty image URL makes share fall back
                        // to the launcher icon.
                        goshare(view
                                ,"提供乳山牡蛎、乳山生蚝、乳山牡蛎在线采购、海产品批发，更有语音下单一对一专属客服为您服务"
                                ,"灯塔水母APP"
                                ,MyPreferenceManager.getInstance().getUrlConfig().getDownloadApp()
                                ,"");
                    }else {
                        ToastUtils.showToast(getContext(),"分享数据获取失败");
                    }


            }
        });
    }

    /**
     * Every branch dismisses the popup, including default, which is reached by any view whose id
     * is not one of the five share buttons.
     */
    private void goshare(View v, String text, String title, String url, String imageUrl) {
        switch (v.getId()) {
            case R.id.tv_moments:
                share(WechatMoments.NAME, text, title, url, imageUrl);

                popupWindow.dismiss();
                break;
            case R.id.tv_qq:
                share(QQ.NAME, text, title, url, imageUrl);
                popupWindow.dismiss();

                break;
            case R.id.tv_wechat:
                share(Wechat.NAME, text, title, url, imageUrl);
                popupWindow.dismiss();

                break;
            case R.id.tv_weibo:
                share(SinaWeibo.NAME, text, title, url, imageUrl);
                popupWindow.dismiss();

                break;
            case R.id.tv_zone:
                share(QZone.NAME, text, title, url, imageUrl);
                popupWindow.dismiss();

                break;
            default:
                popupWindow.dismiss();
                break;
        }
    }
    /**
     * Sends one webpage share to the platform registered under platformType; text, title and link
     * are the same whichever platform is chosen.
     */
    private void share(String platformType, String text, String title, String url
            , String imageUrl) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setText(text);
        // imageUrl must be non-null; an empty string, which shareOnClick passes, sends the bundled
        // launcher bitmap as image data instead of a URL.
        if (imageUrl.isEmpty()) {
            shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dtsm_launcher));
        } else {
            shareParams.setImageUrl(imageUrl);

        }
        String newUrl ;
        // share=2 is appended with the right separator: a link ending in /app becomes
        // /app?share=2, while /app?x=1 becomes /app?x=1&share=2.
        if (url.contains("?")){
            newUrl = url+"&share=2";
        }else {
            newUrl = url+"?share=2";
        }
        //QQ空间使用
        shareParams.setTitleUrl(newUrl);
        //微信使用
        shareParams.setUrl(newUrl);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(platformType);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });


        platform.share(shareParams);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refetch; hiding does nothing.
        if (!hidden){
            presenter.getUserInfo();
        }

    }

    public void loadUserInfo() {
        // Reads the profile from preferences rather than the field, so callers must store it there
        // first; if parsing yields null the views keep whatever they showed before.
        userInfoModel = new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(), UserInfoModel.class);
        if (userInfoModel != null) {
            Glide.with(getActivity())
                    .load(userInfoModel.getHeadImgStr())
                    .placeholder(R.mipmap.icon_default_head)
                    .error(R.mipmap.icon_default_head)
                    .dontAnimate()
                    .into(civHead);

            tvNickname.setText(userInfoModel.getNickName());
            // Only certification status 2 shows the company name and certification entry; every
            // other value hides both, and getCertification() is read only in that branch.
            if (userInfoModel.getCertificationStatus() == 2){
                tvCompany.setVisibility(View.VISIBLE);
                tvCertification.setVisibility(View.VISIBLE);
                tvCompany.setText(userInfoModel.getCertification().getCompanyName());
            } else {
                tvCompany.setVisibility(View.GONE);
                tvCertification.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds a fresh popup on each call; the local popupWindow shadows the field, so the dismiss
     * calls below close this phone popup and not the share popup.
     */
    private void showPhone(String phone) {
        View view = View.inflate(getActivity(), R.layout.pop_phone, null);
        RelativeLayout rel_phone = view.findViewById(R.id.rel_phone);
        TextView tv_phone = view.findViewById(R.id.tv_phone);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_phone.setText("呼叫"+phone);
        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_t80)));/**点击外部关闭窗口*/
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.showAsDropDown(view, 100, 100);
        rel_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission result decides the action: granted dials the number directly and
                // closes the popup, denied shows a toast and leaves the popup open.
                new RxPermissions(getActivity()).request(Manifest.permission.CALL_PHONE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_CALL);    //直接拨打电话的意图
                            // phone is captured from the outer call, so each popup dials the
                            // number it was built with.
                            Uri data = Uri.parse("tel:" + phone);
                            intent.setData(data); //设置拨打的号码
                            startActivity(intent);

                            popupWindow.dismiss();
                        } else {
                            ToastUtils.showToast(getContext(), "权限被拒绝,不能正常拨打电话");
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

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
    }

    @Override
    public MinePrsenter initPresenter() {
        return new MinePrsenter();
    }
    /**
     * MineFragment_ViewBinding forwards clicks on each listed view here, and the switch on the
     * view id picks the action.
     */
    @OnClick({R.id.civ_head, R.id.lin_mine_address, R.id.lin_mine_invoice
            , R.id.tv_certification, R.id.lin_mine_safety, R.id.lin_mine_feedbook,R.id.lin_about_us,R.id.lin_mine_share})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_head:
                // userInfoModel may still be null if no stored profile has parsed; it is passed as
                // is.
                startActivity(new Intent(getActivity(), UserInfoActivity.class)
                        .putExtra("info", userInfoModel));
                break;
            case R.id.lin_mine_address:
                startActivity(new Intent(getActivity(), AddressListActivity.class)
                        .putExtra("flag", 1));
                break;
            case R.id.lin_mine_invoice:
                startActivity(new Intent(getActivity(), InvoiceListActivity.class)
                        .putExtra("flag", 1));
                break;

            case R.id.tv_certification:
                startActivity(new Intent(getActivity(), CertificationInfoActivity.class)
                        .putExtra("info", userInfoModel));
                break;
            case R.id.lin_mine_safety:
                startActivity(new Intent(getActivity(), SafetyActivity.class));
                break;
            case R.id.lin_mine_feedbook:
                // Each link of the config chain is checked because any can be missing; an empty
                // number also counts as missing and shows a toast instead of the popup.
                if (MyPreferenceManager.getInstance().getUrlConfig() != null
                        && MyPreferenceManager.getInstance().getUrlConfig().getFeedback() != null
                        && MyPreferenceManager.getInstance().getUrlConfig().getFeedback().getMobile() != null
                        && !TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getFeedback().getMobile())) {
                    showPhone(MyPreferenceManager.getInstance().getUrlConfig().getFeedback().getMobile());
                } else {
                    ToastUtils.showToast(getActivity(), "暂无意见反馈电话");
                }

                break;
            case R.id.lin_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.lin_mine_share:
                // Shows the popup built in intView, anchored to the activity's decor view at the
                // bottom.
                popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void userInfoSuccess(UserInfoModel data) {
        // Order matters: the JSON is stored before loadUserInfo, since loadUserInfo re-parses from
        // preferences and overwrites the field set here.
        this.userInfoModel = data;
        MyPreferenceManager.getInstance().setUserInfo(new Gson().toJson(data));
        loadUserInfo();
    }

}
