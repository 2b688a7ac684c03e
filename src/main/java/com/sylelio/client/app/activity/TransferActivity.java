/*
 * Shows the bank-transfer payment details for one order and lets the user copy them, open a QR
 * payment code, or confirm the transfer. intView reads the order passed under the "info" extra and
 * asks the presenter for transfer data by its order number. The presenter answers through the
 * TransferCallback methods, and transferInfosuccess stores the result in transferModel and fills
 * the text views. onClick copies fields of transferModel to the clipboard, opens a QR popup, or
 * asks the presenter to confirm. When confirmation succeeds, the voucher screen is started through
 * launcher, and an OK result from it is passed back to this screen's caller before this screen
 * closes.
 */
package com.sylelio.client.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.TransferCallback;
import com.sylelio.client.app.model.OrderResultModel;
import com.sylelio.client.app.model.Transfer2Model;
import com.sylelio.client.app.prsenter.TransferPrsenter;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;

/**
 * 对公转账
 */
public class TransferActivity extends BaseActivity<TransferCallback, TransferPrsenter> implements TransferCallback{
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_email)
    TextView tvEmail;


    /**
     * Null until transferInfosuccess stores it. The copy cases in onClick do nothing while it is
     * null.
     */
    private Transfer2Model transferModel;
    /**
     * Order passed in by the caller. When the "info" extra is missing this stays null, no transfer
     * data is requested, and the next button does nothing.
     */
    private OrderResultModel orderResultModel;
    /**
     * Starts the payment-voucher screen. It is created in intView, which has to run before
     * transferConfirmsuccess can launch anything with it.
     */
    private ActivityResultLauncher<Intent> launcher;

    @Override
    public TransferPrsenter initPresenter() {
        return new TransferPrsenter();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_transfer;
    }

    @Override
    protected void intView() {
        // getSerializableExtra returns null when the extra is absent, and the null check below
        // handles that case.
        orderResultModel = (OrderResultModel) getIntent().getSerializableExtra("info");
        // The header's left button closes the screen without setting a result.
        baseHeadView.setTitleText("对公收账")
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TransferActivity.this.finish();
                    }
                });
        if (orderResultModel!=null){
            presenter.getTransferData(orderResultModel.getOrder_sn());
        }else{
            ToastUtils.showToast(this,"对公转账信息获取失败");
        }
        // Only RESULT_OK from the voucher screen reports success onward and closes this screen. A
        // cancel or any other code leaves the user here so they can try again.
        launcher =registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if (result.getResultCode() == RESULT_OK) {
                        setResult(RESULT_OK);
                        TransferActivity.this.finish();
                    }
                });
    }

    /**
     * 展示对公支付二维码
     */
    private void showPaymentQrCode(String type,String url) {
        final PopupWindow popupWindow;
        View view = View.inflate(this, R.layout.pop_payment_qr_code, null);
        TextView mTextView = view.findViewById(R.id.tv_title);
        ImageView mCancelView = view.findViewById(R.id.iv_close);
        ImageView mQrCodeView = view.findViewById(R.id.iv_qr_code);
        // MATCH_PARENT in both directions, with a translucent black background, makes the popup
        // cover the whole window as an overlay. Being focusable lets it take touch and key events
        // away from the screen beneath.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_t80)));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(view, 100, 100);
        // The same default image is used as the placeholder while the URL loads and as the
        // fallback when loading fails.
        Glide.with(this).load(url)
                .placeholder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head)
                .dontAnimate()
                .into(mQrCodeView);
        // Any type other than "wx" or "alipay" keeps whatever title the popup layout defines.
        if (type.equals("wx")){
            mTextView.setText("微信收款二维码");
        }else if (type.equals("alipay")){
            mTextView.setText("支付宝收款二维码");
        }
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A single handler serves every bound click. The generated binding routes each listed view
     * here, and the view id picks the action.
     */
    @OnClick({R.id.tv_amount,R.id.tv_account_name,R.id.tv_bank,R.id.tv_tel,R.id.tv_email,
            R.id.tv_account,R.id.tv_copy_all,R.id.tv_next,R.id.rel_weixin,R.id.rel_alipay,
            R.id.tv_cancel})
    void onClick(View view){
        // Before the transfer data loads, or when loading failed, there is nothing to copy.
        if (transferModel==null && view.getId()!=R.id.tv_next && view.getId()!=R.id.tv_cancel
                && view.getId()!=R.id.rel_weixin && view.getId()!=R.id.rel_alipay){
            return;
        }
        switch (view.getId()){
            case R.id.tv_amount:
                // The amount is copied as the three parts joined with nothing between them,
                // exactly as tvAmount shows it. For example, parts "A", "12" and "B" become
                // "A12B".
                copyText(transferModel.getData().getTotalAmount().getStart()+transferModel.getData().getTotalAmount().getMid()+
                transferModel.getData().getTotalAmount().getEnd());
                break;
            case R.id.tv_account_name:
                umengEvent("copy_account", "复制（收款账户）");
                copyText(transferModel.getData().getTransferConfig().getTransferUser());
                break;
            case R.id.tv_bank:
                umengEvent("copy_bank", "复制（开户行）");
                copyText(transferModel.getData().getTransferConfig().getTransferAccountBank());
                break;
            case R.id.tv_account:
                umengEvent("copy_num", "复制（账号）");
                copyText(transferModel.getData().getTransferConfig().getTransferAccount());
                break;
            case R.id.tv_tel:
                umengEvent("copy_tel", "复制（联系电话）");
                copyText(transferModel.getData().getTransferConfig().getTransferPhone());
                break;
            case R.id.tv_email:
                umengEvent("copy_email", "复制（邮箱）");
                copyText(transferModel.getData().getTransferConfig().getTransferEmail());
                break;
            case R.id.tv_copy_all:
                umengEvent("copy_all", "复制（收款信息）");
                // Builds one line per field, each label followed by its value, with newlines
                // between them. A getter that returns null appears as the text "null".
                copyText("付款金额："+transferModel.getData().getTotalAmount().getStart()+transferModel.getData().getTotalAmount().getMid()+
                        transferModel.getData().getTotalAmount().getEnd()
                        +"\n收款账户："+transferModel.getData().getTransferConfig().getTransferUser()
                        +"\n开户行："+transferModel.getData().getTransferConfig().getTransferAccountBank()
                        +"\n账号："+transferModel.getData().getTransferConfig().getTransferAccount()
                        +"\n联系电话："+transferModel.getData().getTransferConfig().getTransferPhone()
                        +"\n邮箱："+transferModel.getData().getTransferConfig().getTransferEmail());
                break;
            case R.id.rel_weixin:
                umengEvent("pay_bank_wechatCode", "微信收款码");
                // transferModel can still be null here, because the guard above lets the QR taps
                // through. In that case, or when no code URL is set, a toast says this payment
                // method is not available.
                if (transferModel!=null && !TextUtils.isEmpty(transferModel.getData().getTransferConfig().getTransferPaymentCodeWechat())){
                    showPaymentQrCode("wx",transferModel.getData().getTransferConfig().getTransferPaymentCodeWechat());
                }else{
                    ToastUtils.showToast(this,"暂未开通微信收款码支付");
                }
                break;
            case R.id.rel_alipay:
                umengEvent("pay_bank_aliCode", "支付宝收款码");
                if (transferModel!=null && !TextUtils.isEmpty(transferModel.getData().getTransferConfig().getTransferPaymentCodeAlipay())){
                    showPaymentQrCode("alipay",transferModel.getData().getTransferConfig().getTransferPaymentCodeAlipay());
                }else{
                    ToastUtils.showToast(this,"暂未开通支付宝收款码支付");
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            // Without an order nothing happens. Otherwise the presenter reports back through
            // transferConfirmsuccess or transferConfirmError.
            case R.id.tv_next:
                if (orderResultModel!=null){
                    presenter.transferConfirm(orderResultModel.getOrder_sn());
                }
                break;
        }
    }



    @Override
    public void transferInfosuccess(Transfer2Model data) {
        // The model is stored before the views are filled, so the copy actions use the same data
        // that is on screen.
        transferModel = data;
        // The same start+mid+end join that the copy actions use, so the displayed text and the
        // copied text match.
        tvAmount.setText(data.getData().getTotalAmount().getStart()+data.getData().getTotalAmount().getMid()+
                data.getData().getTotalAmount().getEnd());
        tvAccountName.setText(data.getData().getTransferConfig().getTransferUser());
        tvBank.setText(data.getData().getTransferConfig().getTransferAccountBank());
        tvAccount.setText(data.getData().getTransferConfig().getTransferAccount());
        tvTel.setText(data.getData().getTransferConfig().getTransferPhone());
        tvEmail.setText(data.getData().getTransferConfig().getTransferEmail());
    }

    @Override
    public void error(BaseResult<Transfer2Model> s) {
        // Shows the server's message. transferModel stays null, so the copy taps stay inert.
        ToastUtils.showToast(this,s.getMsg());
    }

    @Override
    public void transferConfirmsuccess() {
        // onClick asks for confirmation only when orderResultModel is non-null, which supplies the
        // order number passed to the voucher screen under "order_sn".
        Intent intent=new Intent(this, PaymentVoucherActivity.class);
        intent.putExtra("order_sn",orderResultModel.getOrder_sn());
        launcher.launch(intent);
    }

    @Override
    public void transferConfirmError(BaseResult<Object> s) {
        ToastUtils.showToast(this,s.getMsg());
    }



    /**
     * 复制到粘贴板
     */
    private void copyText(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip. The content string is what gets pasted.
        ClipData clipData = ClipData.newPlainText("simple text", content);
        cmb.setPrimaryClip(clipData);
        ToastUtils.showToast(this,"已复制到粘贴版");
    }

}
