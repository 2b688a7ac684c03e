/*
 * Creates, edits or deletes one invoice header; whether an InvoiceListBean arrived under the
 * "info" extra decides the mode. With no bean, the save button adds a new record. With a bean, the
 * form is prefilled, saving updates the record by its invoice id, and a header button offers
 * deletion after confirmation. The presenter reports back through saveSuccess, updateSuccess,
 * deleteSuccess or error. Each success sets a result code (0 add, 1 update, 2 delete) and closes
 * the screen, and update and delete also post the bean as JSON on EventBus.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.bean.InvoiceListBean;
import com.sylelio.client.app.callback.InvoiceInfoCallBack;
import com.sylelio.client.app.model.MessageWrap;
import com.sylelio.client.app.prsenter.InvoiceInfoPrsenter;
import com.sylelio.client.app.util.BaseUtil;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

public class InvoiceInfoActivity extends BaseActivity<InvoiceInfoCallBack, InvoiceInfoPrsenter> implements InvoiceInfoCallBack {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.cb_default)
    CheckBox cbDefault;
    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.et_account)
    EditText etAccount;
    /**
     * Null in add mode. In edit mode it is the record being edited, and it is changed in place
     * after a successful save so that the posted copy matches the form.
     */
    private InvoiceListBean bean;

    @Override
    public InvoiceInfoPrsenter initPresenter() {
        return new InvoiceInfoPrsenter();
    }

    @Override
    protected void intView() {
        bean = (InvoiceListBean) getIntent().getSerializableExtra("info");
        baseHeadView.setTitleText("编辑发票抬头")
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The delete button and the prefill appear only in edit mode, because deletion needs an
        // existing invoice id.
        if (bean != null) {
            baseHeadView.setRightBtnText("删除").setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the delete request as its confirm action, so nothing is
                    // sent unless the user confirms. Returning null satisfies Function0<Unit> when
                    // called from Java.
                    BaseUtil.INSTANCE.showDialog(InvoiceInfoActivity.this, "删除发票抬头", "确定要删除发票抬头吗？", "确认", new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            presenter.deleteInvoice(bean.getInvoiceId());
                            return null;
                        }
                    });
                }
            });
            etTitle.setText(bean.getTitle());
            etNumber.setText(bean.getTaxNumber());
            etAddress.setText(bean.getAddress());
            etTel.setText(bean.getTel());
            etBank.setText(bean.getBank());
            etAccount.setText(bean.getAccount());
            // The box is checked only when defaultX is exactly 1; any other value leaves it
            // unchecked.
            cbDefault.setChecked(bean.getDefaultX() == 1);
        }
    }

    @OnClick({R.id.tv_add_invoice,
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_invoice:
                // Only the title and the tax number are required; the other fields are trimmed and
                // may be sent empty.
                if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                    ToastUtils.showToast(InvoiceInfoActivity.this, "请输入发票抬头");
                    return;
                }
                if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
                    ToastUtils.showToast(InvoiceInfoActivity.this, "请输入税号");
                    return;
                }
                // Both branches receive the same trimmed values; only the update also carries the
                // existing invoice id.
                if (bean != null) {
                    presenter.updateInvoice(bean.getInvoiceId(),
                            etTitle.getText().toString().trim(),
                            etNumber.getText().toString().trim(),
                            etAddress.getText().toString().trim(),
                            etTel.getText().toString().trim(),
                            etBank.getText().toString().trim(),
                            etAccount.getText().toString().trim(),
                            cbDefault.isChecked() ? 1 : 0);
                } else {
                    presenter.addInvoice(etTitle.getText().toString().trim(),
                            etNumber.getText().toString().trim(),
                            etAddress.getText().toString().trim(),
                            etTel.getText().toString().trim(),
                            etBank.getText().toString().trim(),
                            etAccount.getText().toString().trim(),
                            cbDefault.isChecked() ? 1 : 0);
                }
                break;
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_invoice_info;
    }

    @Override
    public void error(BaseResult<Object> result) {
        ToastUtils.showToast(this, result.getMsg());
    }

    @Override
    public void saveSuccess() {
        ToastUtils.showToast(this, "新增发票信息成功");
        setResult(RESULT_OK, new Intent().putExtra("resultCode", 0));
        finish();
    }

    @Override
    public void updateSuccess() {
        ToastUtils.showToast(this, "修改发票信息成功");
        // The saved fields are copied back before posting, so the posted JSON carries them.
        bean.setTitle(etTitle.getText().toString().trim());
        bean.setTaxNumber(etNumber.getText().toString().trim());
        bean.setAddress(etAddress.getText().toString().trim());
        bean.setTel(etTel.getText().toString().trim());
        bean.setBank(etBank.getText().toString().trim());
        bean.setAccount(etAccount.getText().toString().trim());
        bean.setDefaultX(cbDefault.isChecked() ? 1 : 0);
        EventBus.getDefault().post(new MessageWrap(3, new Gson().toJson(bean)));
        setResult(RESULT_OK, new Intent().putExtra("resultCode", 1));
        finish();
    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showToast(this, "删除发票信息成功");
        // The deleted bean is posted as it was loaded, tagged 5 rather than the update's 3.
        EventBus.getDefault().post(new MessageWrap(5, new Gson().toJson(bean)));
        setResult(RESULT_OK, new Intent().putExtra("resultCode", 2));
        finish();
    }
}
