/*
 * Base for screens paired with a presenter. onCreate styles the status bar, creates and attaches
 * the presenter, then sets the layout, binds views and calls intView; onDestroy detaches the
 * presenter again. Text stays at a fixed scale whatever the system font size, and the keyboard is
 * hidden on pause. It also offers helpers for toasts, the keyboard, login state, the version name
 * and analytics events.
 */
package com.sylelio.client.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sylelio.client.app.R;
import com.sylelio.client.app.activity.LoginActivity;
import com.sylelio.client.app.activity.PayResultActivity;
import com.sylelio.client.app.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The subclass must itself be a V, since onCreate passes this to the presenter with an unchecked
 * cast.
 */
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends RxFragmentActivity {

    protected Context context;
    public ImmersionBar immersionBar;
    protected T presenter;

    public static PayResultActivity payResultActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
        context = this;
        // The presenter is created and attached before the layout is set, so intView can already
        // use it with its view reference filled.
        presenter = initPresenter();
        presenter.attach((V) this);
        presenter.context = this;
        setContentView(getResLayout());
        // Binding needs the views inflated by setContentView and must finish before intView uses
        // them.
        ButterKnife.bind(this);
        intView();
    }

    protected abstract void intView();

    protected abstract int getResLayout();

    /**
     * 初始化需要的Presenter
     */
    public abstract T initPresenter();

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaching first clears the presenter's reference, so it no longer holds this activity
        // once it is destroyed.
        presenter.dettach();
        super.onDestroy();
        immersionBar.destroy();
    }

    // 返回按键的点击事件
    public void header_back(View view) {
        finish();
    }


    @Override
    public void finish() {
        super.finish();
    }

    // 重写点击返回键的方法
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 调用Toast展示消息
     **/
    protected void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }


    /**
     * 隐藏虚拟键盘
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.isActive();
        // The decor view's token closes the keyboard for whichever field has focus, without
        // needing a reference to that field.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示虚拟键盘
     */
    public void showKeyboard(final EditText edit) {
        final InputMethodManager imeManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when either the service or the field is null.
        if (imeManager != null && edit != null) {
            // 延迟200ms 弹出键盘
            edit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imeManager.showSoftInput(edit, 0);
                }
            }, 200L);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(final EditText edit) {
        InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Goes through the static MyApplication instance, so it works only after that application's
     * onCreate; if the lookup fails it prints the trace and returns an empty string.
     */
    public static String getVersionName() {
        PackageManager packageManager = MyApplication.mApplication.getPackageManager();
        String versionName = "";
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(MyApplication.mApplication.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //Prevent text being resized when user change their font size in settings.
        //NOTE: body text size in this app will remain unchanged.
        if (res != null) {
            // Updates only when the scale differs from 1, so once fixed, later calls return the
            // resources without another update.
            if (res.getConfiguration().fontScale != 1.0f) {
                Configuration configuration = res.getConfiguration();
                configuration.fontScale = 1.0f;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * Gives true when a token is stored; with no token the empty default is read and gives false.
     */
    public Boolean isLogin() {
        String token = MyPreferenceManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            return true;
        }
    }

    public void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    // 友盟自定义事件
    // id:按钮名称  name：页面名称
    public void umengEvent(String id, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);//属性名为name,属性值为名称，即页面名称急事件名称
        // Uses the context field, which onCreate sets.
        MobclickAgent.onEventObject(context, id, map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard so it is not left open while this screen is in the background.
        hideSoftInput();
    }
}
