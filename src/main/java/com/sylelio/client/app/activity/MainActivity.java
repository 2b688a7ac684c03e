/*
 * Hosts the main screen: a content frame that swaps five tab fragments under four bottom radio
 * buttons, plus a full-screen shortcut popup. On creation it starts the speech, push and Mob SDKs,
 * reads the cached user profile from preferences, and opens tab 1, which shows either the home or
 * the purchase fragment depending on certification status. Each resume asks the presenter for
 * fresh user info. The result is written back to preferences, read again into userInfoModel and
 * passed to whichever fragment is visible. Most shortcut and tab actions check login first and
 * then the certification status, where 0, 2 and 3 each take a different path.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.MainCallBack;
import com.sylelio.client.app.fragment.FindFragment;
import com.sylelio.client.app.fragment.HomeFragment;
import com.sylelio.client.app.fragment.MineFragment;
import com.sylelio.client.app.fragment.PurchaseFragment;
import com.sylelio.client.app.fragment.VoiceOrderFragment;
import com.sylelio.client.app.model.MessageWrap;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.model.VersionModel;
import com.sylelio.client.app.prsenter.MainPrsenter;
import com.sylelio.client.app.util.ToastUtils;
import com.google.gson.Gson;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MainCallBack so that presenter results arrive through userInfoSuccess and
 * versionSuccess.
 */
public class MainActivity extends BaseActivity<MainCallBack, MainPrsenter> implements MainCallBack {


    @BindView(R.id.fr_content)
    FrameLayout frContent;
    @BindView(R.id.rb_main_1)
    RadioButton rbMain1;
    @BindView(R.id.rb_main_2)
    RadioButton rbMain2;
    @BindView(R.id.rb_main_3)
    RadioButton rbMain3;
    @BindView(R.id.rb_main_4)
    RadioButton rbMain4;
    /**
     * Each tab fragment is created the first time it is shown and then kept. A null field means
     * the fragment has not been added yet, and hideFragments relies on that.
     */
    private MineFragment mineFragment;
    private HomeFragment homeFragment;
    private PurchaseFragment purchaseFragment;
    private VoiceOrderFragment voiceOrderFragment;
    private FindFragment findFragment;
    private FragmentManager fragmentManager;
    /**
     * When false, tab 1 shows the purchase fragment instead of home, but only if the cached user
     * has certification status 2. Any other status still falls back to home.
     */
    private boolean showHomeFragment=true;
    /**
     * May be null. Every branch that reads it checks first, and the gated popup entries then do
     * nothing on a tap.
     */
    private UserInfoModel userInfoModel;

    /**
     * Built once in initBottomPop and reused for every show. inflate holds its root view.
     */
    private PopupWindow popupWindow;
    private View inflate;

    @Override
    public MainPrsenter initPresenter() {
        return new MainPrsenter();
    }

    @Override
    protected void intView() {
        //注册 EventBus
        EventBus.getDefault().register(this);

        //讯飞语音识别初始化
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");
        // Reports the privacy policy to MobSDK as granted, with no callback.
        MobSDK.submitPolicyGrantResult(true, null);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Setting.setShowLog(true);
        Setting.setLocationEnable(false);

        //获取用户信息
        getUserInfo();
        //获取地址配置
        presenter.getUrlConfig();

        // The cached user must be read before the first showFragment call, because status 2
        // switches tab 1 to the purchase fragment. Example: a cached status of 2 sets
        // showHomeFragment to false, so showFragment(1) adds PurchaseFragment.
        fragmentManager = getSupportFragmentManager();
        if (userInfoModel != null) {
            if (userInfoModel.getCertificationStatus() == 2) {
                showHomeFragment=false;
            }
        }
        showFragment(1);
        // The popup is built after the first fragment is committed, and the listeners it sets read
        // userInfoModel at tap time, not at build time.
        initBottomPop();
        // Sends the current version name. versionSuccess may then open the update screen.
        presenter.getVersion(getVersionName());
    }
    //订阅方法,收到类型为 7 的 MessageWrap 时切换到采购页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subScribe(MessageWrap messageWrap) {
        if (messageWrap.getType()==7){
            showPurchaseFragment();
        }
    }

    /**
     * Builds the shortcut popup once. Each of its four entries logs an analytics event, sends a
     * guest to login and closes the popup, and otherwise routes by certification status.
     */
    public void initBottomPop() {


        inflate = View.inflate(this, R.layout.pop_main_more, null);
        TextView tv_manger = inflate.findViewById(R.id.tv_manger);
        TextView tv_quick_order = inflate.findViewById(R.id.tv_quick_order);
        TextView tv_attention = inflate.findViewById(R.id.tv_attention);
        TextView tv_order = inflate.findViewById(R.id.tv_order);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);

        // MATCH_PARENT on both axes makes the popup cover the whole window, with the translucent
        // background acting as a dim overlay.
        popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setTouchable(true);

        // Focusable lets the popup take key input, so the back key goes to it rather than to the
        // activity's double-back exit.
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_t80)));//设置半透明颜色
        //解决无法盖住状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The field is private to PopupWindow, so it is set through reflection. If the field
            // is absent or inaccessible, the error is only printed and the popup still shows, just
            // without covering the status bar.
            try {
                // 设置属性mLayoutInScreen并将值改为true
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(popupWindow, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // Before Lollipop, turning clipping off lets the popup extend past the screen bounds
            // instead.
            popupWindow.setClippingEnabled(false);
        }

    // Status 0 opens certification and 2 opens customer service. Status 3 and any other value only
    // show a toast and leave the popup open.
    tv_manger.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            umengEvent("flash_service", "专属经理");
            if (!isLogin()) {
                gotoLogin();
                popupWindow.dismiss();
                return;
            }
            if (userInfoModel != null) {
                if (userInfoModel.getCertificationStatus() == 0) {
                    //认证
                    startActivity(new Intent(context, CertificationActivity.class));
                    popupWindow.dismiss();
                } else if (userInfoModel.getCertificationStatus() == 2) {
                    startActivity(new Intent(context, CustomerServiceActivity.class));
                    popupWindow.dismiss();
                } else if (userInfoModel.getCertificationStatus() == 3) {
                    //认证失败
                    ToastUtils.showToast(context, "认证失败，请重新认证");
                } else {
                    //认证中
                    ToastUtils.showToast(context, "认证中，请耐心等待");
                }
            }
        }
    });

        // Same gating as the manager entry, with status 2 opening quick ordering.
        tv_quick_order.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            umengEvent("flash_order", "立即订货");
            if (!isLogin()) {
                gotoLogin();
                popupWindow.dismiss();
                return;
            }
            if (userInfoModel != null) {
                if (userInfoModel.getCertificationStatus() == 0) {
                    //认证
                    startActivity(new Intent(context, CertificationActivity.class));
                    popupWindow.dismiss();
                } else if (userInfoModel.getCertificationStatus() == 2) {
                    startActivity(new Intent(context, QuickOrderActivity.class));
                    popupWindow.dismiss();
                } else if (userInfoModel.getCertificationStatus() == 3) {
                    //认证失败
                    ToastUtils.showToast(context, "认证失败，请重新认证");
                } else {
                    //认证中
                    ToastUtils.showToast(context, "认证中，请耐心等待");
                }
            }
        }
    });

        // Needs login and a cached profile, but no certification.
        tv_attention.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            umengEvent("flash_collect", "我的收藏");
            if (!isLogin()) {
                gotoLogin();
                popupWindow.dismiss();
                return;
            }
            if (userInfoModel != null) {
                startActivity(new Intent(context, CollectActivity.class));
                popupWindow.dismiss();
            }
        }
    });

        // Same gating again, with status 2 opening the order history.
        tv_order.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            umengEvent("flash_historyOrder", "历史货单");
            if (!isLogin()) {
                gotoLogin();
                popupWindow.dismiss();
                return;
            }
            if (userInfoModel != null) {
                if (userInfoModel.getCertificationStatus() == 0) {
                    //认证
                    startActivity(new Intent(context, CertificationActivity.class));
                    popupWindow.dismiss();
                } else if (userInfoModel.getCertificationStatus() == 2) {
                    startActivity(new Intent(context, OrderManagerActivity.class));
                    popupWindow.dismiss();
                } else if (userInfoModel.getCertificationStatus() == 3) {
                    //认证失败
                    ToastUtils.showToast(context, "认证失败，请重新认证");
                } else {
                    //认证中
                    ToastUtils.showToast(context, "认证中，请耐心等待");
                }
            }
        }
    });

        iv_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
        }
    });

}

    public void getUserInfo() {
        // Replaces userInfoModel with a fresh parse of the stored JSON on every call, so the field
        // mirrors what was last saved to preferences.
        userInfoModel = new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(), UserInfoModel.class);
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so profile and certification changes made elsewhere
        // reach the tabs. The push registration ID is also sent each time.
        super.onResume();
        presenter.getUserInfo();
        presenter.setPush(JPushInterface.getRegistrationID(context));
    }
    @Override
    public void userInfoSuccess(UserInfoModel data) {
           // Saves first and then reads back, so userInfoModel is built from the same JSON that
           // later launches will see. Only fragments that are currently visible are refreshed.
           // showHomeFragment is not touched here, so a status change affects tab 1 only the next
           // time it is shown.
           MyPreferenceManager.getInstance().setUserInfo(new Gson().toJson(data));
           getUserInfo();
        if (homeFragment!=null){
            if (!homeFragment.isHidden()){
                homeFragment.updateStatus();
            }
        }
        if (mineFragment!=null){
            if (!mineFragment.isHidden()){
                mineFragment.loadUserInfo();
            }
        }
        if (purchaseFragment!=null){
            if (!purchaseFragment.isHidden()){
                purchaseFragment.updateStatus();
                purchaseFragment.getOrderData(1);
            }
        }
    }

    @Override
    public void versionSuccess(BaseResult<VersionModel> data) {
        // Opens the update screen only when the payload marks the update as mandatory with "1".
        // Any other value does nothing here.
        if (data!=null&&data.getData()!=null&&data.getData().getUpdateMandatory().equals("1")){
            Intent intent=new Intent(this,UpdateActivity.class);
            intent.putExtra("info",data.getData());
            startActivity(intent);
        }
    }


    @Override
    protected int getResLayout() {
        return R.layout.activity_main;
    }


    /**
     * Every bottom button and the more icon reach this method through the generated binding.
     */
    @OnClick({R.id.rb_main_1, R.id.rb_main_2, R.id.rb_main_3, R.id.rb_main_4,R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                umengEvent("nav_flash", "快捷入口");
                // Anchored at the bottom of the decor view, but with full-size layout it fills the
                // window.
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rb_main_1:
                showFragment(1);
                break;
            case R.id.rb_main_2:
                showFragment(2);
                break;
            case R.id.rb_main_3:
                // The click has already checked rbMain3, so each path that does not switch tabs
                // unchecks it again. Without that, the button would look selected while the old
                // fragment stays visible. Only status 2 opens the voice order tab, and with no
                // cached profile the button is just unchecked.
                umengEvent("nav_voice", "语音下单");
                if (!isLogin()) {
                    rbMain3.setChecked(false);
                    gotoLogin();
                    return;
                }
                if (userInfoModel!=null){
                    if (userInfoModel.getCertificationStatus()==0){
                        rbMain3.setChecked(false);
                        startActivity(new Intent(this,CertificationActivity.class));
                    }else if (userInfoModel.getCertificationStatus()==2){
                        showFragment(3);
                    }else if (userInfoModel.getCertificationStatus()==3){
                        rbMain3.setChecked(false);
                        ToastUtils.showToast(context,"认证失败，请重新认证");
                    }else {
                        rbMain3.setChecked(false);
                        ToastUtils.showToast(context,"认证中，请耐心等待");
                    }
                }else {
                    rbMain3.setChecked(false);
                }
                break;
            case R.id.rb_main_4:
                // Tab 4 needs login only, not certification.
                if (!isLogin()) {
                    rbMain4.setChecked(false);
                    gotoLogin();
                    return;
                }
                showFragment(4);
                break;
        }

    }

    /**
     * Hides every created fragment, then adds or shows one, all in one transaction. All buttons
     * are reset and only the chosen one is checked. An unknown ID leaves everything hidden and
     * unchecked. The commit may come while another screen covers this one (a login posting type
     * 7), after the state has been saved, so it allows the state loss.
     */
    public void showFragment(int fragmentID) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        rbMain1.setChecked(false);
        rbMain2.setChecked(false);
        rbMain3.setChecked(false);
        rbMain4.setChecked(false);
        switch (fragmentID) {
            case 1:
                rbMain1.setChecked(true);
                // Home is shown whenever showHomeFragment is true or no profile is cached. The
                // purchase fragment needs both showHomeFragment false and status 2. Example:
                // showHomeFragment false with status 1 still lands on home.
                if (showHomeFragment||userInfoModel==null){
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                        fragmentTransaction.add(R.id.fr_content, homeFragment);
                    } else {
                        fragmentTransaction.show(homeFragment);
                    }
                }else {
                    if (userInfoModel.getCertificationStatus()==2){
                   if (purchaseFragment == null) {
                        purchaseFragment = new PurchaseFragment();
                        fragmentTransaction.add(R.id.fr_content, purchaseFragment);
                    } else {
                        fragmentTransaction.show(purchaseFragment);
                    }
                }else {
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            fragmentTransaction.add(R.id.fr_content, homeFragment);
                        } else {
                            fragmentTransaction.show(homeFragment);
                        }
                    }
                }
                break;
            case 2:
                rbMain2.setChecked(true);
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    fragmentTransaction.add(R.id.fr_content, findFragment);
                } else {
                    fragmentTransaction.show(findFragment);
                }
                break;
            case 3:
                rbMain3.setChecked(true);
                if (voiceOrderFragment == null) {
                    voiceOrderFragment = new VoiceOrderFragment();
                    fragmentTransaction.add(R.id.fr_content, voiceOrderFragment);
                } else {
                    fragmentTransaction.show(voiceOrderFragment);
                }
                break;
            case 4:
                rbMain4.setChecked(true);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.fr_content, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                break;
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Forces tab 1 back to home and redraws it at once.
     */
    public void showHomeFragment(){
        showHomeFragment=true;
        showFragment(1);
    }
    /**
     * Asks tab 1 for the purchase fragment, which appears only if the cached status is 2.
     */
    public void showPurchaseFragment(){
        showHomeFragment=false;
        showFragment(1);
    }
    /**
     * Hides only fragments that have already been created, skipping null fields. Adding and
     * showing happen later in the same transaction, so the switch is applied as one step.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (purchaseFragment != null) {
            fragmentTransaction.hide(purchaseFragment);
        }
        if (findFragment != null) {
            fragmentTransaction.hide(findFragment);
        }
        if (voiceOrderFragment != null) {
            fragmentTransaction.hide(voiceOrderFragment);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeats of a held key. Returning true consumes the
        // press, so the default back handling does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the toast. Because it starts at 0, the first press
     * always shows the toast.
     */
    private long mExitTime;

    public void exit() {
        // A press more than 2000 ms after the stored time only shows the toast and restarts the
        // window. Example: a press at 10000 ms shows the toast and is stored; a press at 11500 ms
        // is 1500 ms later, so the activity finishes.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.showToast(context, "再次点击退出APP");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        //反注册  EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
