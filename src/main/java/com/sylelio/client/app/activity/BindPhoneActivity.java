/*
 * Binds the account given by the open id and union id in the intent to a phone number that is
 * checked by an SMS code. Sending a code goes through the presenter, and on success smsSuccess
 * starts a 60 s countdown on the send label and moves focus to the code field. Confirming first
 * uploads the passed head image. Either upload outcome then calls bindPhone, with the new save key
 * or with the original head address. bindSuccess stores the token and the user as JSON, and closes
 * the screen with RESULT_OK.
 */
package com.sylelio.client.app.activity;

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
import com.sylelio.client.app.callback.BindPhoneCallBack;
import com.sylelio.client.app.model.MessageWrap;
import com.sylelio.client.app.model.ThirdBindModel;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.prsenter.BindPhonePrsenter;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号界面
 */
public class BindPhoneActivity extends BaseActivity<BindPhoneCallBack, BindPhonePrsenter> implements BindPhoneCallBack {

    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;

    private String nickName;//用户名
    private String head;//图片地址
    /**
     * openId and unionId come from the intent and go unchanged into every bindPhone call.
     */
    private String openId;
    private String unionId;
    /**
     * Held so that onDestroy can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;



    @Override
    protected int getResLayout() {
        return R.layout.activity_update_phone;
    }

    @Override
    public BindPhonePrsenter initPresenter() {
        return new BindPhonePrsenter();
    }

    @Override
    protected void intView() {
        nickName = getIntent().getStringExtra("nickname");
        head = getIntent().getStringExtra("head");
        openId = getIntent().getStringExtra("openid");
        unionId = getIntent().getStringExtra("unionid");
        baseHeadView.setTitleText("绑定手机号").create();
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.requestFocus();
        // Focus and the keyboard go to the phone field first, because sending a code needs a
        // number.
        showKeyboard(etPhone);

    }

     /**
      * A new 60 s timer ticks every second, until it ends or the screen is destroyed. The label
      * shows whole seconds left, so 59400 ms shows 59.
      */
     private void countDown() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText(millisUntilFinished / 1000 + "秒后可重新获取短信");
                tvSendCode.setBackground(null);
            }

            @Override
            public void onFinish() {
                tvSendCode.setText("重新获取验证码");
                tvSendCode.setBackground(null);
            }
        };
        countDownTimer.start();
    }

    @OnClick({R.id.tv_send_code, R.id.tv_sure})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                // A number shorter than 11 characters after trimming is refused; for example, a
                // 10-digit entry only shows the toast. Longer entries pass this check.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim()) || etPhone.getText().toString().trim().length() < 11) {
                    ToastUtils.showToast(context, "请填写正确手机号");
                    return;
                }
                // Sends only while the label shows one of the two idle texts. During the countdown
                // it shows the seconds left, so further taps send nothing.
                if (tvSendCode.getText().toString().trim().equals("重新获取验证码") || tvSendCode.getText().toString().trim().equals("发送验证码")) {

                    presenter.sendSms(etPhone.getText().toString().trim());
                }
                break;
            case R.id.tv_sure:
                if (TextUtils.isEmpty(etPhone.getText().toString().trim()) || etPhone.getText().toString().trim().length() < 11) {
                    ToastUtils.showToast(context, "请填写正确手机号");
                    return;
                }
                // The code must have at least 4 characters after trimming.
                if (TextUtils.isEmpty(etCode.getText().toString().trim()) || etCode.getText().toString().trim().length() < 4) {
                    ToastUtils.showToast(context, "请填写四位验证码");
                    return;
                }

                // Binding does not start here: the head image is uploaded first, and uploadSuccess
                // or uploadError then calls bindPhone.
                presenter.uploadWebImage(head, "headimg/");
                break;
            default:
                break;
        }

    }

    @Override
    public void smsSuccess() {
        // The countdown starts only after the server accepts the request, so a failed send leaves
        // the label tappable with its idle text.
        countDown();
        etCode.setFocusable(true);
        etCode.setFocusableInTouchMode(true);
        etCode.requestFocus();
        showKeyboard(etCode);
    }

    @Override
    public void smsError(BaseResult<String> examineResult) {
        ToastUtils.showToast(context, examineResult.getMsg());
    }

    @Override
    public void bindError(String s) {
        ToastUtils.showToast(context, s);

    }

    @Override
    public void bindSuccess(ThirdBindModel thirdBindModel) {
        // A result without a user is treated as a failed bind, and the screen stays open.
        if (thirdBindModel.getUser() != null) {
            // A certification status of 2 posts a MessageWrap with code 7 on the default EventBus
            // before the screen closes.
            if (thirdBindModel.getUser().getCertificationStatus() == 2){
                EventBus.getDefault().post(new MessageWrap(7, ""));
            }
            // The token and the user serialised by Gson go to the preference store, then RESULT_OK
            // tells the caller that the bind worked.
            MyPreferenceManager.getInstance().setToken(thirdBindModel.getUser().getToken());
            MyPreferenceManager.getInstance().setUserInfo(new Gson().toJson(thirdBindModel.getUser()));
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showToast(context, "绑定失败");
        }
    }

    @Override
    public void uploadSuccess(UploadFileModel uploadFileModel) {
        // Binds with the save key returned for the uploaded head image.
        presenter.bindPhone(2, openId, unionId, etPhone.getText().toString().trim(), etCode.getText().toString().trim(), nickName, uploadFileModel.getSaveKey());
    }

    @Override
    public void uploadError(String s) {
        // A failed upload does not stop binding: the original head address from the intent is sent
        // instead.
        presenter.bindPhone(2, openId, unionId, etPhone.getText().toString().trim(), etCode.getText().toString().trim(), nickName,head);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise set text on the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
