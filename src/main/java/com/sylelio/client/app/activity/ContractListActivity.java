/*
 * Shows the user's contracts, requested once from the presenter after the list and adapter are set
 * up. Tapping a row opens its click URL in WebViewActivity with a "flag" extra of 1. success
 * either replaces the list contents or shows the empty view. error only shows the message. Back
 * always reports RESULT_OK to the caller.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.adapter.ContractAdapter;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.ContractListCallBack;
import com.sylelio.client.app.model.ContractListModel;
import com.sylelio.client.app.prsenter.ContractListPrsenter;
import com.sylelio.client.app.util.SpaceItemDecoration;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;

import java.util.ArrayList;
import java.util.List;

public class ContractListActivity extends BaseActivity<ContractListCallBack, ContractListPrsenter> implements ContractListCallBack {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.llc_empty)
    LinearLayoutCompat llcEmpty;
    /**
     * The adapter holds this same list instance, so success changes it in place and notifies the
     * adapter, rather than assigning a new list.
     */
    private List<ContractListModel> contractListModels = new ArrayList<>();
    private ContractAdapter contractAdapter;

    @Override
    public ContractListPrsenter initPresenter() {
        return new ContractListPrsenter();
    }

    @Override
    protected void intView() {
        baseHeadView.setTitleText("合同管理").setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new SpaceItemDecoration(0, 30));

        contractAdapter = new ContractAdapter(this, contractListModels);
        rv.setAdapter(contractAdapter);
        contractAdapter.setOnClick(new ContractAdapter.OnClick() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", contractListModels.get(position).getTitle());
                intent.putExtra("url", contractListModels.get(position).getClickUrl());
                // Unlike CollectActivity, this screen also passes "flag" = 1. How it is used is up
                // to WebViewActivity.
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });
        // The request is sent last, after the adapter is attached, so success can notify an
        // adapter that already exists.
        presenter.getContractList();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_contract_list;
    }


    @Override
    public void success(List<ContractListModel> lists) {
        // A null or empty list shows the empty view but leaves earlier items in the adapter.
        if (lists != null && lists.size() > 0){
            contractListModels.clear();
            contractListModels.addAll(lists);
            contractAdapter.notifyDataSetChanged();
            rv.setVisibility(View.VISIBLE);
            llcEmpty.setVisibility(View.GONE);
        }else {
            rv.setVisibility(View.GONE);
            llcEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void error(BaseResult<List<ContractListModel>> result) {
        // On error the list and the visibility of the list and empty views stay as they were; only
        // the message is shown.
        ToastUtils.showToast(context,result.getMsg());
    }

    @Override
    public void onBackPressed() {
        // Back sets RESULT_OK whether or not loading succeeded, then finishes in place of the
        // default back handling.
        setResult(RESULT_OK);
        finish();
    }
}
