/*
 * Lets the user change the account's phone number in two steps: request an SMS code for the typed
 * number, then submit the number and code. A successful SMS request starts a 60-second countdown
 * on the send button, and that button's label also decides whether another request may be sent. A
 * successful change stores the returned user info as JSON in MyPreferenceManager and finishes with
 * RESULT_OK and the new number under "phone". Errors only show the server message.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.UpdatePhoneCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.UpdatePhonePrsenter;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.google.gson.Gson;

public class UpdatePhoneActivity extends BaseActivity<UpdatePhoneCallBack, UpdatePhonePrsenter> implements UpdatePhoneCallBack{
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    /**
     * Created anew on each successful SMS request and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    public UpdatePhonePrsenter initPresenter() {
        return new UpdatePhonePrsenter();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void intView() {
        baseHeadView.setTitleText("修改手机号").create();
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        // Focus moves to the phone field and the keyboard opens so typing can start at once.
        etPhone.requestFocus();
        showKeyboard(etPhone);
    }

    /**
     * 倒计时
     */
    private void countDown(){
        // Runs 60 s with one tick per second; a millisUntilFinished of 59000 shows "59秒后可重新获取短信".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText(millisUntilFinished / 1000 + "秒后可重新获取短信");
                tvSendCode.setBackground(null);
            }

            @Override
            public void onFinish() {
                // Resetting to this exact text is what lets onClick send another code.
                tvSendCode.setText("重新获取验证码");
                tvSendCode.setBackground(null);
            }


        };
        countDownTimer.start();
    }

    @OnClick({R.id.tv_sure,R.id.tv_send_code})
    void onClick(View view){
        switch (view.getId()){
            case R.id.tv_send_code:
                // The number must have at least 11 characters after trimming; longer input is not
                // rejected here.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim()) || etPhone.getText().toString().trim().length()<11){
                    ToastUtils.showToast(context,"请填写正确手机号");
                    return;
                }
                // A request goes out only while the label reads one of these two texts, so taps
                // during the countdown do nothing.
                if (tvSendCode.getText().toString().trim().equals("重新获取验证码") || tvSendCode.getText().toString().trim().equals("发送验证码")){
                    presenter.sendSms(etPhone.getText().toString().trim());
                }
                break;
            case R.id.tv_sure:
                if (TextUtils.isEmpty(etPhone.getText().toString().trim()) || etPhone.getText().toString().trim().length()<11){
                    ToastUtils.showToast(context,"请填写正确手机号");
                    return;
                }
                // Requires at least 4 characters of code, not exactly 4.
                if (TextUtils.isEmpty(etCode.getText().toString().trim()) || etCode.getText().toString().trim().length()<4){
                    ToastUtils.showToast(context,"请填写四位验证码");
                    return;
                }
                presenter.modifyPhone(etPhone.getText().toString().trim(),etCode.getText().toString().trim());

                break;
        }
    }

    @Override
    public void smsSuccess() {
        // The countdown starts only after the server accepts the SMS request; focus then moves to
        // the code field.
        countDown();
        etCode.setFocusable(true);
        etCode.setFocusableInTouchMode(true);
        etCode.requestFocus();
        showKeyboard(etCode);
    }

    @Override
    public void smsError(BaseResult<String> s) {
        ToastUtils.showToast(context,s.getMsg());
    }

    @Override
    public void modifyPhoneSuccess(BaseResult<UserInfoModel> baseResult) {
        MyPreferenceManager.getInstance().setUserInfo(new Gson().toJson(baseResult.getData()));
        // The caller receives the number as typed and trimmed, not a value from the server
        // response.
        setResult(RESULT_OK,new Intent().putExtra("phone",etPhone.getText().toString().trim()));
        finish();
    }

    @Override
    public void modifyPhoneError(BaseResult<UserInfoModel> baseResult) {
        ToastUtils.showToast(context,baseResult.getMsg());
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer no longer updates the label of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
