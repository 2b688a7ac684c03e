/*
 * Shows the account-security screen, which displays the registered phone and WeChat binding state
 * read from the stored user-info JSON, and handles changing the phone, signing out, binding or
 * unbinding WeChat and closing the account. Clicks either launch another activity, start a
 * ShareSDK authorization, or call the presenter after a confirmation dialog. The presenter answers
 * through the SafetyCallBack methods below, which update the bind label or clear the stored
 * session. The WeChat bind label's tag (0 or 1) is the shared state that decides whether a click
 * binds or unbinds.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.SafetyCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.SafetyPrsenter;
import com.sylelio.client.app.util.BaseUtil;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SafetyActivity extends BaseActivity<SafetyCallBack, SafetyPrsenter> implements SafetyCallBack {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wechat_bind)
    TextView tvWechatBind;
    @BindView(R.id.tv_user_logout)
    TextView tvUserLogout;
    /**
     * Registered in intView; a click on the phone row depends on it, so intView must have
     * completed before that click can work.
     */
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Created in intView on the thread that runs it, so work posted here from the ShareSDK
     * callback runs on that thread's looper.
     */
    private Handler mHandler;

    @Override
    public SafetyPrsenter initPresenter() {
        return new SafetyPrsenter();
    }

    @Override
    protected void intView() {
        baseHeadView.setTitleText("账户安全").create();
        // Parses the cached user JSON; if there is no model or no non-empty registered phone, the
        // screen shows a toast and closes, and the return stops the rest of setup from running
        // against a missing model.
        String userinfo = MyPreferenceManager.getInstance().getUserInfo();
        UserInfoModel userInfoModel = new Gson().fromJson(userinfo, UserInfoModel.class);
        if (userInfoModel != null && userInfoModel.getRegisterPhone() != null && !userInfoModel.getRegisterPhone().isEmpty()){
            tvPhone.setText(userInfoModel.getRegisterPhone());
        } else {
            ToastUtils.showToast(context,"用户信息获取失败");
            finish();
            return;
        }

        // The bind state comes from the third array containing the string "2", the same code later
        // passed to bindThird and unBindThird; the tag is set in both branches because onClick
        // casts it to int and would fail if it were unset.
        if (userInfoModel.getThird() != null && userInfoModel.getThird().length > 0 && Arrays.asList(userInfoModel.getThird()).contains("2")){
            tvWechatBind.setText("解绑");
            tvWechatBind.setTag(1);
        } else{
            tvWechatBind.setText("点击绑定");
            tvWechatBind.setTag(0);
        }

        // Only a RESULT_OK return with a non-empty "phone" extra replaces the shown number; a
        // cancel or a blank extra leaves the old value.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK){
                String phone = result.getData().getStringExtra("phone");
                if (phone != null && !phone.isEmpty()){
                    tvPhone.setText(phone);
                }
            }
        });
        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1){
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                    // what == 1 marks a finished WeChat authorization; its openid and unionid from
                    // the ShareSDK result map are sent to the server with code 2.
                    presenter.bindThird(2,hashMap.get("openid").toString(),hashMap.get("unionid").toString());
                }
                super.handleMessage(msg);
            }
        };
    }

    @OnClick({R.id.tv_phone, R.id.tv_sign_out,R.id.tv_wechat_bind,R.id.tv_user_logout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                //更换绑定手机
                Intent intent = new Intent(context, UpdatePhoneActivity.class);
                launcher.launch(intent);
                break;
            case R.id.tv_sign_out:
                BaseUtil.INSTANCE.showDialog(this, "提示", "确认退出登录？", "退出", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Passes the device's JPush registration ID so the server can tell which
                        // push target is signing out; the call runs only after the user confirms.
                        presenter.logout(JPushInterface.getRegistrationID(context));
                        return null;
                    }
                });

                break;
            case R.id.tv_wechat_bind:
                // Tag 1 means already bound, so the click unbinds; any other tag starts a new
                // WeChat authorization instead.
                if (1 == (int)tvWechatBind.getTag()) {
                    presenter.unBindThird(2);
                }else {
                    Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                    // Hands ShareSDK this activity before authorization starts.
                    ShareSDK.setActivity(this);
                    weixin.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                            platform.getDb();
                            // The result map is posted through mHandler rather than used here, so
                            // bindThird runs on the handler's thread.
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            message.obj = hashMap;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {

                        }
                    });
                    // Starts the authorization; the outcome arrives only through the listener
                    // above, and a cancel or error leaves the label unchanged.
                    weixin.showUser(null);//执行登录，登录后在回调里面获取用户资料
                }
                break;
            case R.id.tv_user_logout:
                BaseUtil.INSTANCE.showDialog(this, "注销账户", "账户注销后不可恢复，确定立即注销账户？", "注销", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        presenter.userLogout();
                        return null;
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void bindSuccess(BaseResult<Object> baseResult) {
        // Tag and text are updated together so the next click takes the unbind branch.
        tvWechatBind.setTag(1);
        tvWechatBind.setText("解绑");
    }

    @Override
    public void Error(String msg){
        ToastUtils.showToast(context, msg);
    }

    @Override
    public void unBindSuccess(BaseResult<Object> baseResult) {
        tvWechatBind.setTag(0);
        tvWechatBind.setText("点击绑定");
    }

    @Override
    public void logoutSuccess(BaseResult<Object> baseResult) {
        // Clearing the token and cached user info ends the local session before MainActivity is
        // restarted.
        MyPreferenceManager.getInstance().setToken("");
        MyPreferenceManager.getInstance().setUserInfo("");
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK plus CLEAR_TASK removes every activity of the signed-in session from the back
        // stack, so Back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void userLogoutSuccess(BaseResult<Object> objectBaseResult) {
        // Account closure leaves the app in the same signed-out state as a normal logout.
        MyPreferenceManager.getInstance().setToken("");
        MyPreferenceManager.getInstance().setUserInfo("");
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_safety;
    }
}
