/*
 * Base for fragments paired with a presenter. The presenter is created in onAttach, attached and
 * given the context in onCreate, and detached in onDetach, so it holds the fragment only between
 * onCreate and onDetach. onCreateView inflates the layout, binds views and calls intView. The
 * status bar is styled in onCreate and styled again whenever a hidden fragment is shown. It also
 * offers helpers for toasts, the keyboard, grids, login state and analytics.
 */
package com.sylelio.client.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.sylelio.client.app.R;
import com.sylelio.client.app.activity.LoginActivity;
import com.sylelio.client.app.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment<V, T extends BasePresenter<V>> extends RxFragment {

    public T presenter;
    protected View contentView;
    public ImmersionBar mImmersionBar;
    private SharedPreferences preferences;
    public int language=1;
    protected boolean mIsPrepare; // 判断是否view是否初始化完成
    protected boolean mIsVisible; // 判断view是否可见
    protected boolean mIsImmersion; // 判断是否开启沉浸式

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here so it already exists when onCreate attaches it.
        presenter = initPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attach((V) this);
        presenter.context = getContext();
        //每个页面开始前 调用此方法，更新沉浸式状态栏
        if (isImmersionBarEnabled()) {
            // Runs unless a subclass overrides isImmersionBarEnabled to return false.
            initImmersionBar();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void onLazyLoad() {
        if (mIsVisible && mIsPrepare) {
            mIsPrepare=false;
        }
        if (mIsVisible && mIsImmersion && isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    protected void initImmersionBar() {
        //在BaseFragment里初始化
        try {
            // Any exception from the bar setup is printed and swallowed, so the fragment still
            // starts, just without the styled bar.
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .statusBarColor(R.color.white)
                    .flymeOSStatusBarFontColor(R.color.black) // 修改flyme OS系统状态栏字体颜色
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true) // 解决布局与状态栏重叠问题
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法
     * Immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments swapped by hide and show are not recreated, so the bar is set up again each
        // time this one is shown; nothing happens if setup never ran.
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy(); //必须调用该方法，防止内存泄漏
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getResLayout(), container, false);
        // Views are bound to contentView before intView so it can use them.
        ButterKnife.bind(this, contentView);
        intView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected abstract void intView();

    protected abstract int getResLayout();

    /**
     * 初始化需要的Presenter
     */
    public abstract T initPresenter();


    /**
     * 调用Toast展示消息
     **/
    protected void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }


    @Override
    public void onDetach() {
        // Detaching before super clears the presenter's view reference as the fragment leaves its
        // activity.
        presenter.dettach();
        super.onDetach();
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideSoftInput() {
        // Goes through getActivity, so the fragment must be attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.isActive();
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Gives the list a vertical grid with number columns; number must be at least 1, as
     * GridLayoutManager rejects smaller span counts.
     */
    public void setGridview(Context context, RecyclerView recyclerView, int number) {
        final GridLayoutManager manager = new GridLayoutManager(context, number);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Gives true when a token is stored; the empty default gives false.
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
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }


    // 友盟自定义事件
    // id:按钮名称  name：页面名称
    public void umengEvent(String id, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);//属性名为name,属性值为名称，即页面名称急事件名称
        // Passes getActivity, so it must be called while the fragment is attached.
        MobclickAgent.onEventObject(getActivity(), id, map);
    }

}
