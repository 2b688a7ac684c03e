package com.sylelio.client.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseFragment;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.FindCallBack;
import com.sylelio.client.app.model.UrlConfigModel;
import com.sylelio.client.app.prsenter.FindPrsenter;
import com.sylelio.client.app.view.BaseHeadView;

/**
 * Tab 2 (发现): the article list page from the URL config, or a notice while there is no config.
 */
public class FindFragment extends BaseFragment<FindCallBack, FindPrsenter> implements FindCallBack {
    private WebView webView;
    private View tvEmpty;

    @Override
    public FindPrsenter initPresenter() {
        return new FindPrsenter();
    }

    @Override
    protected void intView() {
        // A tab has nothing to go back to; the arrow would close MainActivity.
        ((BaseHeadView) contentView.findViewById(R.id.in_title)).setTitleText("发现").setBackGone();
        webView = contentView.findViewById(R.id.web_view);
        tvEmpty = contentView.findViewById(R.id.tv_empty);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        loadPage();
    }

    /**
     * MainActivity fetches the config on start, so it may arrive after this tab was first shown;
     * showing the tab again tries once more.
     */
    private void loadPage() {
        UrlConfigModel config = MyPreferenceManager.getInstance().getUrlConfig();
        if (config == null || TextUtils.isEmpty(config.getArticleCategory())) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);
        webView.loadUrl(config.getArticleCategory());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && webView.getUrl() == null) {
            loadPage();
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_find;
    }
}
