package com.sylelio.client.app.activity;

import android.content.Intent;
import android.view.View;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.MyApplication;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.PrivaxtPolicyCallBack;
import com.sylelio.client.app.prsenter.PrivaxtPolicyPrsenter;
import com.sylelio.client.app.view.BaseHeadView;

/**
 * Asks for consent to the privacy policy before the app is used. Agreeing stores the consent,
 * starts the SDKs that wait for it and opens MainActivity; disagreeing (or back) closes the app.
 */
public class PrivaxtPolicyActivity extends BaseActivity<PrivaxtPolicyCallBack, PrivaxtPolicyPrsenter> implements PrivaxtPolicyCallBack {

    @Override
    public PrivaxtPolicyPrsenter initPresenter() {
        return new PrivaxtPolicyPrsenter();
    }

    @Override
    protected void intView() {
        BaseHeadView baseHeadView = findViewById(R.id.in_title);
        baseHeadView.setTitleText("用户协议和隐私政策").setBackGone();
        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
                MyApplication.getInstance().initAfterPolicyAgreed();
                startActivity(new Intent(context, MainActivity.class));
                // SplashActivity finishes itself on RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored; the splash below is closed too, so the app stops here.
                finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_privaxt_policy;
    }
}
