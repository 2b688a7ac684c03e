/*
 * Full-screen version of the presenter base activity. onCreate hides the system bars, then creates
 * and attaches the presenter before setting the layout, binding views and calling intView.
 * onDestroy detaches the presenter again. It also keeps text scale at 1 and offers toast and
 * keyboard helpers.
 */
package com.sylelio.client.app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.sylelio.client.app.util.ToastUtils;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

public abstract class BaseSActivity<V, T extends BasePresenter<V>> extends RxFragmentActivity {
    protected Context context;
    public ImmersionBar immersionBar;
    protected T presenter;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        immersionBar = ImmersionBar.with(this);
        // Full screen with FLAG_HIDE_BAR hides the bars, so no status bar colour or font is set
        // here.
        immersionBar.fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
        context = this;
        presenter = initPresenter();
        // The subclass must itself be a V, since this is passed with an unchecked cast.
        presenter.attach((V) this);
        presenter.context = this;
        setContentView(getResLayout());
        ButterKnife.bind(this);
        intView();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        // Detaching first means the presenter no longer holds this activity once it is destroyed.
        presenter.dettach();
        super.onDestroy();
        immersionBar.destroy();
    }

    public void header_back(View view) {
        finish();
    }

    public void finish() {
        super.finish();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void showToast(String str) {
        ToastUtils.showToast(this, str);
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.isActive();
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示虚拟键盘
     */
    public void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(final EditText edit) {
        // edit must not be null, since its window token is read directly.
        InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }


    public Resources getResources() {
        Resources resources = super.getResources();
        // Resets a font scale other than 1 in place, so text ignores the system font size; once
        // the scale is 1 the update is skipped.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    protected abstract int getResLayout();

    /**
     * 初始化需要的Presenter
     */
    public abstract T initPresenter();

    protected abstract void intView();
}
