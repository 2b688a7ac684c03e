/*
 * Runs a login screen with three ways to reach a session. For SMS, the presenter sends a code to
 * the entered phone and VerificationCodeActivity is launched. For one-tap login, SecVerify
 * verifies the number and its tokens go to presenter.fastLogin. For WeChat, ShareSDK authorizes
 * the user and a main-thread Handler passes the openid and unionid to presenter.thirdLogin. The
 * presenter answers through the LoginCallBack methods here, which either launch a follow-up screen
 * or store the token and user JSON in MyPreferenceManager and finish.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.LoginCallBack;
import com.sylelio.client.app.model.MessageWrap;
import com.sylelio.client.app.model.ThirdLoginModel;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.LoginPrsenter;
import com.sylelio.client.app.util.StringUtils;
import com.sylelio.client.app.util.ToastUtils;
import com.google.gson.Gson;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as both the view and the LoginCallBack for the LoginPrsenter that initPresenter supplies;
 * presenter results come back on the callback methods at the end of the class.
 */
public class LoginActivity extends BaseActivity<LoginCallBack, LoginPrsenter> implements LoginCallBack {

    /**
     * These view fields are assigned by LoginActivity_ViewBinding and set back to null by its
     * unbind, so they are only usable between those two points.
     */
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Agreement checkbox; the SMS branch of onClick stops with a toast while it is unchecked.
     */
    @BindView(R.id.rdb)
    CheckBox rdb;
    @BindView(R.id.lin_other_login)
    LinearLayout linOtherLogin;
    @BindView(R.id.tv_fast_login)
    TextView tvFastLogin;
    @BindView(R.id.tv_wx_login)
    TextView tvWxLogin;
    /**
     * launcher receives the result of VerificationCodeActivity and launcherThirdLogin that of
     * BindPhoneActivity; registerForActivityResult must be called before the activity reaches
     * STARTED, so intView has to run early in the lifecycle.
     */
    private ActivityResultLauncher launcher,launcherFastLogin,launcherThirdLogin;
    /**
     * Moves WeChat results from the ShareSDK listener onto the thread that ran intView, where
     * presenter.thirdLogin is called.
     */
    private Handler mWXLoginHandler;
    /**
     * Platform data from the last successful WeChat authorization; thirdSuccess reads nickname and
     * avatar from it, and it stays null if no authorization completed on this screen.
     */
    private PlatformDb platDB;

    @Override
    public LoginPrsenter initPresenter() {
        return new LoginPrsenter();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void intView() {
        // RESULT_OK means the follow-up screen finished the login, so this screen toasts and
        // closes; any other result leaves it open for another attempt.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                ToastUtils.showToast(LoginActivity.this, "登录成功");
                finish();
            }
        });
        launcherFastLogin = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                ToastUtils.showToast(LoginActivity.this, "登录成功");
                finish();
            }
        });
        // Result of BindPhoneActivity, which thirdSuccess opens for a WeChat account that has no
        // user yet.
        launcherThirdLogin = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                ToastUtils.showToast(LoginActivity.this, "登录成功");
                finish();
            }
        });
        // Each option is only ever made visible here, never hidden. A status other than 1, or no
        // config yet, leaves the view as the layout defines it. The shared row is shown if either
        // option is on.
        if (MyPreferenceManager.getInstance().getUrlConfig()!=null&&MyPreferenceManager.getInstance().getUrlConfig().getLoginWechatAppStatus()==1){
            tvWxLogin.setVisibility(View.VISIBLE);
            linOtherLogin.setVisibility(View.VISIBLE);
        }
        if (MyPreferenceManager.getInstance().getUrlConfig()!=null&&MyPreferenceManager.getInstance().getUrlConfig().getLoginOneAppStatus()==1){
            tvFastLogin.setVisibility(View.VISIBLE);
            linOtherLogin.setVisibility(View.VISIBLE);
        }
        // A no-argument Handler uses the looper of the creating thread, so handleMessage runs
        // there rather than on whatever thread ShareSDK reports from.
        mWXLoginHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 1 is the only code wxLogin posts; obj is the WeChat user map, whose openid
                // and unionid are converted with toString and sent with the constant 2 as the
                // first argument.
                if (msg.what == 1) {
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    presenter.thirdLogin(2,map.get("openid").toString(),map.get("unionid").toString());
                }
                super.handleMessage(msg);
            }
        };
        // Focus and the soft keyboard go to the phone field so the user can type at once.
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
        showKeyboard(etPhone);

    }

    /**
     * Starts a SecVerify number pre-fetch and installs the authorization page's UiSettings. verify
     * opens that page only from the pre-fetch's onComplete, and a verify success hands token,
     * opToken and operator to presenter.fastLogin, whose answer arrives in fastSuccess or
     * fastError. isShowToast controls only whether a pre-fetch failure is toasted. Other-login,
     * cancel and verify failure do nothing.
     */
    private void judgeFastLogin(boolean isShowToast){
        PreVerifyCallback preVerifyCallback = new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                // 预取号成功
                SecVerify.verify(new VerifyCallback() {
                    @Override
                    public void onOtherLogin() {
                        // 其他方式登录
                    }
                    @Override
                    public void onUserCanceled() {
                        // 点击授权页上的关闭按钮
                    }
                    @Override
                    public void onComplete(VerifyResult data) {
                        String opToken = data.getOpToken();
                        String token = data.getToken();
                        String operator = data.getOperator();
                        presenter.fastLogin(token,opToken,operator);
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        // 一键登录失败
                    }
                });
            }

            @Override
            public void onFailure(VerifyException e) {
                // 预取号失败，当前一键登录服务不可用
                String msg = e.getMessage();
                // The onClick branch passes true, so a tapped button whose pre-fetch fails shows
                // the SDK's message.
                if (isShowToast){
                    ToastUtils.showToast(context,msg);
                }

                Throwable cause = e.getCause();
                if (cause != null) {
                    cause.getMessage();
                }
            }
        };
        // preVerify is started before the UI settings are built and set; the page they style is
        // opened later, from verify.
        SecVerify.preVerify(preVerifyCallback);
        // Both agreement URLs come from the stored UrlConfig with ?os=2 appended, so a pact URL P
        // becomes P?os=2. The checkbox starts unchecked, and the uncheck hint text is what the
        // user sees if they try to log in without ticking it.
        UiSettings uiSettings = new UiSettings.Builder()
                .setAgreementUncheckHintType(0)
                .setNavColorId(R.color.white)//设置导航栏的颜色
                .setNavTransparent(true)
                .setNavHidden(false)//不隐藏导航栏
                .setNavCloseImgId(R.mipmap.icon_black_back)//关闭图标
                .setNavCloseImgHidden(false)//关闭图标不隐藏
                .setLogoImgId(R.mipmap.icon_login_dtsm)//设置logo图标id
                .setLogoHidden(false)//logo不隐藏
                .setLogoWidth(200)//设置logo图标宽度dp
                .setLogoHeight(-2)//设置logo图标高度dp
                .setSwitchAccHidden(true)//隐藏切换账号
                .setLoginBtnImgId(R.drawable.shanp_black_c48)//登录按钮背景
                .setLoginBtnTextColorId(R.color.yellow_d3b275)//登录按钮字体颜色
                .setLoginBtnWidth(-2)//设置登录按钮宽度dp
                .setLoginBtnHeight(49)//设置登录按钮高度dp
                .setCheckboxHidden(false)//显示隐私条款勾选框
                .setCheckboxImgId(R.drawable.selector_agreement_checkbox)//隐私条款勾选框图片
                .setCheckboxDefaultState(false)//是否默认勾选隐私条款
                .setAgreementHidden(false)
                .setCusAgreementNameId1(R.string.str_pact)//设置自定义隐私条款1名称
                .setCusAgreementUrl1(MyPreferenceManager.getInstance().getUrlConfig().getArticlePact()+"?os=2")// 隐私条款1的url
                .setCusAgreementColor1(R.color.yellow_d3b275)
                .setCusAgreementNameId2(R.string.str_protocol)//设置自定义隐私条款2名称
                .setCusAgreementUrl2(MyPreferenceManager.getInstance().getUrlConfig().getArticleAgreement()+"?os=2")// 隐私条款2的url
                .setCusAgreementColor2(R.color.yellow_d3b275)
                .setAgreementGravityLeft(false)
                .setAgreementBaseTextColorId(R.color.black_99)
                .setSloganOffsetY(-2)
                .setImmersiveTheme(true)
                .setImmersiveStatusTextColorBlack(true)
                .setAgreementUncheckHintText("请阅读并勾选隐私协议")//没有勾选隐私的提示
                .setAgreementTextStart("同意")
                .setAgreementTextEnd("并授权秒验获取本机号码") //勾选框后面的文字
                .setAgreementCmccText("《移动统一认证服务条款》")//中国移动协议文案
                .setAgreementCuccText("《联通统一认证服务条款》")//中国联通协议文案
                .setAgreementCtccText("《电信统一认证服务条款》")//中国电信协议文案
                .setAgreementColorId(R.color.yellow_d3b275)
                .build();
        SecVerify.setUiSettings(uiSettings);
    }

    /**
     * One handler for the six clickable views, wired by LoginActivity_ViewBinding. In the SMS
     * branch umengEvent runs before validation, so a click is recorded even when an empty phone or
     * an unticked box stops it.
     */
    @OnClick({R.id.iv_close, R.id.tv_verify, R.id.tv_agrement, R.id.tv_protocol,R.id.tv_fast_login,R.id.tv_wx_login})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_verify:
                umengEvent("login_ms", "短信登录");
                // The empty-phone check comes before the agreement check; only when both pass is
                // an SMS requested, and the presenter reports success through success().
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showToast(LoginActivity.this, "请填写手机号");
                    return;
                }
                if (!rdb.isChecked()) {
                    ToastUtils.showToast(LoginActivity.this, "请阅读《隐私服务协议》并同意");
                    return;
                }
                presenter.sendSms(etPhone.getText().toString());
                break;
            case R.id.tv_agrement:
                // A missing config or an empty pact URL gives a no-data toast instead of opening a
                // page with no address.
                if (MyPreferenceManager.getInstance().getUrlConfig()==null||TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getArticlePact())) {
                    ToastUtils.showToast(LoginActivity.this, "暂未获取到数据");
                    return;
                }
                // WebViewActivity receives a title, sharing switched off, and the URL as extras.
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("share", false);
                intent.putExtra("url", MyPreferenceManager.getInstance().getUrlConfig().getArticlePact());
                startActivity(intent);
                break;
            case R.id.tv_protocol:
                // The same guard as the agreement branch, here for the URL shown under the
                // privacy-policy title.
                if (MyPreferenceManager.getInstance().getUrlConfig()==null||TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getArticleAgreement())) {
                    ToastUtils.showToast(LoginActivity.this, "暂未获取到数据");
                    return;
                }
                Intent intent1 = new Intent(LoginActivity.this, WebViewActivity.class);
                intent1.putExtra("title", "隐私政策");
                intent1.putExtra("share", false);
                intent1.putExtra("url", MyPreferenceManager.getInstance().getUrlConfig().getArticleAgreement());
                startActivity(intent1);
                break;
            case R.id.tv_fast_login:
                umengEvent("login_flash", "一键登录");
                // true makes a pre-fetch failure visible; the one-tap page opens only if the
                // pre-fetch succeeds.
                judgeFastLogin(true);
                break;
            case R.id.tv_wx_login:
                umengEvent("login_wechat", "微信登录");
                wxLogin();
                break;
        }
    }

    /**
     * Requests the WeChat user through ShareSDK. The listener is set before showUser(null),
     * because the outcome of authorization is reported only to that listener.
     */
    private void wxLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The activity is handed to ShareSDK before showUser starts authorization. Errors are
        // printed and told to the user; cancel does nothing.
        ShareSDK.setActivity(this);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The platform's Db is kept for thirdSuccess. The raw user map is then posted to
                // mWXLoginHandler as what 1, so the presenter call runs on the handler's thread.
                platDB = platform.getDb();
                Message message = mWXLoginHandler.obtainMessage();
                message.what = 1;
                message.obj = hashMap;
                mWXLoginHandler.sendMessage(message);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                // runOnUiThread shows the toast on the main thread whichever thread reports the
                // error.
                runOnUiThread(() -> ToastUtils.showToast(context, "微信授权失败"));
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        wechat.showUser(null);
    }

    /**
     * Called once sendSms succeeds. It passes the number now in the phone field to
     * VerificationCodeActivity through launcher, and that launcher's RESULT_OK closes this screen.
     */
    @Override
    public void success() {
        Intent intent = new Intent(LoginActivity.this, VerificationCodeActivity.class);
        intent.putExtra("phone", etPhone.getText().toString());
        launcher.launch(intent);
    }

    /**
     * Shows the server's message from a failed presenter request.
     */
    @Override
    public void error(BaseResult<String> t) {
        ToastUtils.showToast(LoginActivity.this, t.getMsg());
    }

    /**
     * Without a user, the openid and unionid go to BindPhoneActivity, plus nickname and avatar
     * when WeChat supplied a PlatformDb. With a user, the token and user JSON are stored and the
     * screen closes. An answer without data logs nobody in.
     */
    @Override
    public void thirdSuccess(ThirdLoginModel data) {
        if (data==null){
            ToastUtils.showToast(context, "登录失败");
            return;
        }
        if (data.getUser()==null){
            Intent intent = new Intent(context, BindPhoneActivity.class);
            intent.putExtra("openid",data.getOpenid());
            intent.putExtra("unionid",data.getUnionid());
            if (platDB!=null){
                intent.putExtra("nickname",platDB.getUserName());
                intent.putExtra("head",platDB.getUserIcon());
            }
            launcherThirdLogin.launch(intent);
        }else {
            // Certification status 2 posts MessageWrap code 7 on EventBus before the session is
            // stored.
            if (data.getUser().getCertificationStatus()==2){
                EventBus.getDefault().post(new MessageWrap(7, ""));
            }
            // The token and the user, serialized by Gson, are saved before finish, so screens that
            // read MyPreferenceManager afterwards see the new session.
            MyPreferenceManager.getInstance().setToken(data.getUser().getToken());
            MyPreferenceManager.getInstance().setUserInfo(new Gson().toJson(data.getUser()));
            finish();
        }
    }

    @Override
    public void thirdError(String msg) {
        ToastUtils.showToast(context, msg);
    }

    /**
     * The same steps as the user branch of thirdSuccess: post the EventBus code 7 for status 2,
     * store the token and the Gson JSON of the model, then finish.
     */
    @Override
    public void fastSuccess(UserInfoModel data) {
        if (data.getCertificationStatus()==2){
            EventBus.getDefault().post(new MessageWrap(7, ""));
        }
        MyPreferenceManager.getInstance().setToken(data.getToken());
        MyPreferenceManager.getInstance().setUserInfo(new Gson().toJson(data));
        finish();
    }

    @Override
    public void fastError(String msg) {
        ToastUtils.showToast(context, msg);
    }
}
