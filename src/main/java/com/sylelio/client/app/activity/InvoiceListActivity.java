/*
 * Lists the user's invoice headers and works either as a manager or as a picker. The flag extra
 * picks the mode: unless it is 1, tapping an item returns that InvoiceListBean under
 * KEY_RESULT_DATA and closes the screen. Add and edit both open InvoiceInfoActivity through one
 * launcher, and every return from it reloads the list from the presenter. The presenter's success
 * callback refills the shared invoiceListBeans that the adapter renders.
 */
package com.sylelio.client.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelio.client.app.R;
import com.sylelio.client.app.adapter.InvoiceAdapter;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.bean.InvoiceListBean;
import com.sylelio.client.app.callback.InvoiceListCallBack;
import com.sylelio.client.app.prsenter.InvoiceListPrsenter;
import com.sylelio.client.app.util.SpaceItemDecoration;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListActivity extends BaseActivity<InvoiceListCallBack, InvoiceListPrsenter> implements InvoiceListCallBack {
    public static final String KEY_RESULT_DATA = "resultData";
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.llc_empty)
    LinearLayoutCompat llcEmpty;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<InvoiceListBean> invoiceListBeans = new ArrayList<>();
    private InvoiceAdapter invoiceAdapter;
    /**
     * Read from the "flag" extra, with 0 as the default; only 1 stops a tapped item from being
     * returned.
     */
    private int flag;
    private ActivityResultLauncher launcher;

    @Override
    public InvoiceListPrsenter initPresenter() {
        return new InvoiceListPrsenter();
    }

    @Override
    protected void intView() {
        flag = getIntent().getIntExtra("flag", 0);
        baseHeadView.setTitleText("发票管理").setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new SpaceItemDecoration(0, 30));
        invoiceAdapter = new InvoiceAdapter(this, invoiceListBeans);
        rv.setAdapter(invoiceAdapter);
        invoiceAdapter.setOnClick(new InvoiceAdapter.OnClick() {
            @Override
            public void onClick(View view, int pos) {
                // Any flag other than 1, including the default 0, treats a tap as a selection;
                // with 1 the tap does nothing.
                if (1 != flag) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_RESULT_DATA, invoiceListBeans.get(pos));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void edit(View view, int pos) {
                // The launcher is assigned later in intView, but this listener reads it only when
                // tapped, after setup has finished.
                launcher.launch(invoiceListBeans.get(pos));
            }
        });
        presenter.getInvoiceList();
        // registerForActivityResult must run before the activity is started, so it belongs in
        // setup. The callback ignores its value and reloads on every return, whether the user
        // saved or cancelled.
        launcher = registerForActivityResult(new InvoiceListActivity.ResultContract(), new ActivityResultCallback<String>() {
            @Override
            public void onActivityResult(String result) {
                presenter.getInvoiceList();
            }
        });
    }

    @OnClick({R.id.tv_add_invoice
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_invoice:
                // A null input makes the contract leave out the "info" extra, which opens
                // InvoiceInfoActivity in add mode.
                launcher.launch(null);
                break;
        }
    }

    class ResultContract extends ActivityResultContract<InvoiceListBean, String> {
        @Override
        public Intent createIntent(Context context, InvoiceListBean input) {
            Intent intent = new Intent(InvoiceListActivity.this, InvoiceInfoActivity.class);
            if (input != null) {
                intent.putExtra("info", input);
            }
            return intent;
        }

        @Override
        public String parseResult(int resultCode, Intent intent) {
            // The returned string is never read; the callback treats any return only as a signal
            // to reload.
            return null;
        }
    }

    @Override
    public void success(List<InvoiceListBean> lists) {
        // A null or empty response hides the list and shows the empty view instead.
        if (lists != null && lists.size() > 0) {
            invoiceListBeans.clear();
            invoiceListBeans.addAll(lists);
            invoiceAdapter.notifyDataSetChanged();
            rv.setVisibility(View.VISIBLE);
            llcEmpty.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.GONE);
            llcEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK without a data intent. A picker caller therefore sees success but
        // no KEY_RESULT_DATA, and must treat that as no selection.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void error(BaseResult<List<InvoiceListBean>> data) {
        ToastUtils.showToast(this, data.getMsg());
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_invoice_list;
    }


}
