/*
 * Opens the app: after a one-second timer, it either shows a first-run guide pager or moves on to
 * the main screen. Leaving the splash (at the end of the timer, or through the skip and start
 * buttons) checks whether the privacy policy has been accepted, going straight to MainActivity if
 * so and otherwise launching the policy screen. The splash closes only when that policy screen
 * returns RESULT_OK. The first-use flag in MyPreferenceManager is cleared as soon as the guide is
 * set up, so the guide appears on one launch only.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelio.client.app.R;
import com.sylelio.client.app.adapter.SplashVpAdapter;
import com.sylelio.client.app.base.BaseSActivity;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.SplashCallBack;
import com.sylelio.client.app.prsenter.SplashPrsenter;

public class SplashActivity extends BaseSActivity<SplashCallBack, SplashPrsenter> implements SplashCallBack {

    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_ship)
    TextView tv_ship;
    @BindView(R.id.tv_gomain)
    TextView tvGomain;
    @BindView(R.id.rel)
    RelativeLayout rel;

    @BindView(R.id.iv_next)
    TextView ivNext;

    /**
     * Cancelled in onDestroy so onFinish cannot navigate from a destroyed activity.
     */
    private CountDownTimer timer;
    /**
     * Receives the policy screen's result; RESULT_OK closes the splash, while any other result
     * keeps it open.
     */
    private ActivityResultLauncher launcher;

    @Override
    public SplashPrsenter initPresenter() {
        return new SplashPrsenter();
    }

    @Override
    protected void intView() {
        // With a total of 1000 ms and a 1000 ms interval, onTick fires at most once and onFinish
        // runs after about a second.
        startShow(1000);
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK){
                finish();
            }
        });
    }

    private void startShow(long countdown_time) {
        timer = new CountDownTimer(countdown_time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                boolean isFirstUse = MyPreferenceManager.getInstance().getFirstUse();
                if (isFirstUse) {
                    //显示引导页
                    rel.setVisibility(View.VISIBLE);
                    // The guide stays on screen; navigation now waits for the skip, start or next
                    // buttons.
                    initVp();
                } else {
                    vp.setVisibility(View.GONE);
                    if (MyPreferenceManager.getInstance().getIsAlllowPrivaxtPolicy()){
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    } else {
                        launcher.launch(new Intent(SplashActivity.this, PrivaxtPolicyActivity.class));
                    }
                }
            }
        }.start();
    }

    private void initVp() {
        SplashVpAdapter splashVpAdapter = new SplashVpAdapter(this);
        vp.setAdapter(splashVpAdapter);
        // The flag is cleared when the guide is built, not when it is finished, so leaving the app
        // midway still skips the guide next time.
        MyPreferenceManager.getInstance().setFirstUse(false);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On the last page only the start button shows; with four pages, only position 3
                // hides next and skip. Since onPageScrolled reports the left-hand page during a
                // drag, the swap happens once the last page settles.
                if (position == splashVpAdapter.getCount() - 1) {
                    ivNext.setVisibility(View.GONE);
                    tv_ship.setVisibility(View.GONE);
                    tvGomain.setVisibility(View.VISIBLE);
                }else {
                    ivNext.setVisibility(View.VISIBLE);
                    tv_ship.setVisibility(View.VISIBLE);
                    tvGomain.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.tv_ship, R.id.tv_gomain, R.id.iv_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ship:
            case R.id.tv_gomain:
                // Skip and start share one path, so both respect the privacy-policy check the
                // timer path uses.
                if (MyPreferenceManager.getInstance().getIsAlllowPrivaxtPolicy()){
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    launcher.launch(new Intent(this, PrivaxtPolicyActivity.class));
                }
                break;
            case R.id.iv_next:
                // Next is hidden on the last page, so in normal use this only advances within the
                // guide.
                vp.setCurrentItem(vp.getCurrentItem() + 1);
                break;
            default:
                break;
        }

    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        // Cancels before super.onDestroy so a pending onFinish cannot fire during teardown.
        timer.cancel();
        super.onDestroy();
    }
}
