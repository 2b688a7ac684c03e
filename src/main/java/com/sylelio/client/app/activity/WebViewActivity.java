package com.sylelio.client.app.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.callback.WebViewCallBack;
import com.sylelio.client.app.prsenter.WebViewPrsenter;
import com.sylelio.client.app.view.BaseHeadView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Shows the page at the "url" extra under the "title" extra. Unless "share" is false, a 分享
 * button shares the page to WeChat. ContractListActivity also sends "flag" 1; it starts this
 * screen without waiting for a result, so the flag changes nothing here.
 */
public class WebViewActivity extends BaseActivity<WebViewCallBack, WebViewPrsenter> implements WebViewCallBack {
    private WebView webView;
    private String title;
    private String url;

    @Override
    public WebViewPrsenter initPresenter() {
        return new WebViewPrsenter();
    }

    @Override
    protected void intView() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        BaseHeadView baseHeadView = findViewById(R.id.in_title);
        baseHeadView.setTitleText(title).create();
        // Only the login screen sends "share" (false); the other pages can be shared.
        if (getIntent().getBooleanExtra("share", true)) {
            baseHeadView.setRightBtnText("分享").setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void share() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setText(title);
        shareParams.setUrl(url);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        ShareSDK.getPlatform(Wechat.NAME).share(shareParams);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_web_view;
    }
}
