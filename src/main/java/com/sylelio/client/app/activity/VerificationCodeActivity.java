/*
 * Runs the screen where the user types the SMS code sent to a phone number, which arrives as the
 * "phone" intent extra. Each edit to the code field submits a login through the presenter once
 * four or more digits are present. The presenter reports back through the callback methods below:
 * a successful login stores the token and user JSON and closes the screen with RESULT_OK, and
 * errors show as toasts. A 60 s countdown runs on the tv_time label. Tapping that label after the
 * countdown ends asks for a new SMS, and a successful resend restarts the countdown. If READ_SMS
 * is granted, a receiver fills in the code from incoming messages, and onDestroy unregisters it
 * and cancels the timer.
 */
package com.sylelio.client.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.BaseTokenResult;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.VerificationCodeCallBack;
import com.sylelio.client.app.model.MessageWrap;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.VerificationCodePrsenter;
import com.sylelio.client.app.util.SmsReciver;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.phonecode.PhoneCode;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own presenter callback, so login and SMS results from the presenter arrive
 * in the overridden methods below.
 */
public class VerificationCodeActivity extends BaseActivity<VerificationCodeCallBack, VerificationCodePrsenter> implements VerificationCodeCallBack {
    @BindView(R.id.pc)
    PhoneCode verificationCode;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * The same number is used for the login request and for resending the SMS.
     */
    private String phone;
    /**
     * Stays null unless the READ_SMS permission is granted, which is why onDestroy checks it
     * before unregistering.
     */
    SmsReciver reciver;
    private CountDownTimer countDownTimer;

    @Override
    public VerificationCodePrsenter initPresenter() {
        return new VerificationCodePrsenter();
    }

    @Override
    protected void intView() {
        phone = getIntent().getStringExtra("phone");
        tvHint.setText("我们已向"+phone+"发送验证码\n请查看短信并输入验证码");
        verificationCode.et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change to the field, so each further edit while four or more
                // entries are held sends another login request with the joined code.
                if(verificationCode.codes.size()>=4) {
                    presenter.mobileLogin(phone, verificationCode.getPhoneCode().toString().trim());
                }
            }
        });
        // Focus is forced onto the hidden input and the soft keyboard is opened, so the user can
        // type without tapping first.
        verificationCode.et_code.setFocusable(true);
        verificationCode.et_code.setFocusableInTouchMode(true);
        verificationCode.et_code.requestFocus();
        verificationCode.showSoftInput();
        // The first countdown starts at once because the hint already tells the user a code was
        // sent.
        countDown();
        // The receiver is registered only when the permission result is true. A denial or an error
        // leaves reciver null and the user types the code by hand.
        new RxPermissions(this).request( Manifest.permission.READ_SMS).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if(aBoolean){
                     reciver = new SmsReciver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.provider.Telephony.SMS_RECEIVED");
                    // The maximum priority places this receiver as early as the system allows
                    // among receivers of the SMS broadcast.
                    filter.setPriority(Integer.MAX_VALUE);
                    registerReceiver(reciver, filter);
                    reciver.setOnReceivedMessageListener(new SmsReciver.MessageListener() {
                        @Override
                        public void onReceived(String message) {
                            // Whatever string the receiver reports is passed straight to the code
                            // view.
                            verificationCode.setCode(message);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Each call starts a new 60 s timer, kept so that destroying the screen cancels it. The tick
     * text uses integer division, e.g. 59999 ms becomes "59秒…".
     */
    private void countDown() {
        countDownTimer = new CountDownTimer( 60000,1000) {
            @Override
            public void onTick(long l) {
                tvTime.setText( l/1000 + "秒后可重新获取短信");
            }

            @Override
            public void onFinish() {
                tvTime.setText("重新获取验证码");
            }
        }.start();
    }

    @OnClick({R.id.iv_close, R.id.tv_time})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_time:
                // A resend is allowed only when the label shows exactly the text that onFinish
                // sets. During the countdown the label shows the seconds text, so taps do nothing,
                // and this check depends on the two strings matching.
                if(tvTime.getText().toString().trim().equals("重新获取验证码")){
                    presenter.sendSms(phone);
                }
                break;
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.activty_verification_code;
    }

    @Override
    public void loginSuccess(BaseTokenResult<UserInfoModel> baseResult) {
        // A certification status of 2 posts an EventBus MessageWrap with code 7 before the session
        // is saved.
        if (baseResult.getData().getCertificationStatus() == 2) {
            EventBus.getDefault().post(new MessageWrap(7, ""));
        }
        // The token and the user data, serialized with Gson, are persisted before finishing, so
        // the caller sees a stored session when it receives RESULT_OK with resultCode 0.
        MyPreferenceManager.getInstance().setToken(baseResult.getToken());
        MyPreferenceManager.getInstance().setUserInfo( new Gson().toJson( baseResult.getData() ) );
        setResult(RESULT_OK,new Intent().putExtra("resultCode",0));
        finish();
    }

    @Override
    public void loginError(BaseTokenResult<UserInfoModel> t) {
        ToastUtils.showToast(context,t.getMsg());
    }

    @Override
    public void smsSuccess() {
        // A resend can only happen after the previous timer has finished, so replacing the field
        // here drops no running timer.
        countDown();
    }

    @Override
    public void smsError(BaseResult<String> s) {
        ToastUtils.showToast(context,s.getMsg());
    }

    @Override
    protected void onDestroy() {
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
        // countDown in intView always assigns the timer before this point, so it is cancelled
        // without a null check.
        countDownTimer.cancel();
        super.onDestroy();
    }


}
