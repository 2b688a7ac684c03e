/*
 * Shows the user's collected items in a paged list with pull-to-refresh and auto load-more.
 * Tapping an item opens its click URL in WebViewActivity. The page field ties the flow together:
 * refresh sets it to 1, load-more increments it, success replaces the list on page 1 or appends to
 * it, and error steps it back. Every request passes 2 as the second argument along with the page.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.adapter.CollectAdapter;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.CollectCallBack;
import com.sylelio.client.app.model.CollectListModel;
import com.sylelio.client.app.prsenter.CollectPrsenter;
import com.sylelio.client.app.util.SpaceItemDecoration;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.BaseSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity<CollectCallBack, CollectPrsenter> implements CollectCallBack {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.bsrl_collect)
    BaseSwipeRefreshLayout bsrlCollect;
    @BindView(R.id.srv_collect)
    SwipeRecyclerView srvCollect;
    @BindView(R.id.llc_empty)
    LinearLayoutCompat llcEmpty;
    private CollectAdapter collectAdapter;
    /**
     * 1-based page index. Pull-to-refresh resets it to 1 and each load-more adds one before
     * requesting; a failed request takes that one back.
     */
    private int page = 1;
    private List<CollectListModel.DataDTO> collectListModels = new ArrayList<>();

    @Override
    public CollectPrsenter initPresenter() {
        return new CollectPrsenter();
    }

    @Override
    protected void intView() {
        // create() is used here instead of a left-button listener, so this header sets no back
        // action of its own.
        baseHeadView.setTitleText("我的收藏").create();
        // The first page-1 request is sent here, before the adapter exists. Each pull-to-refresh
        // sends the same request again.
        presenter.getCollectList(page, 2);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        srvCollect.setLayoutManager(manager);
        srvCollect.addItemDecoration(new SpaceItemDecoration(0, 30));
        // Shows the library's default load-more footer and asks for the next page automatically
        // when the list is scrolled to its end.
        srvCollect.useDefaultLoadMore();
        srvCollect.setAutoLoadMore(true);

        collectAdapter = new CollectAdapter(this, collectListModels);
        srvCollect.setAdapter(collectAdapter);
        collectAdapter.setOnClick(new CollectAdapter.OnClick() {
            @Override
            public void onClick(View v, int position) {
                // The position indexes collectListModels, the same list instance the adapter
                // displays.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", collectListModels.get(position).getTitle());
                intent.putExtra("url", collectListModels.get(position).getClickUrl());
                startActivity(intent);
            }
        });

        bsrlCollect.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.getCollectList(page, 2);
            }
        });

        srvCollect.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                presenter.getCollectList(page, 2);
            }
        });

        bsrlCollect.startRefresh();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_collect_list;
    }

    @Override
    public void success(BaseResult<CollectListModel> result) {
        // A page-1 response replaces the list and later pages append to it. For example, a
        // response for page 3 adds its items after those from pages 1 and 2.
        if (page == 1) {
            collectListModels.clear();
        }
        collectListModels.addAll(result.getData().getData());
        refreshEmptyView();
        collectAdapter.notifyDataSetChanged();
        // The first argument marks an empty page. The second says more pages exist unless
        // currentPage equals lastPage. For example, page 2 of 5 keeps load-more active, and page 5
        // of 5 stops it.
        srvCollect.loadMoreFinish(result.getData().getData().size() == 0, result.getData().getCurrentPage() == result.getData().getLastPage() ? false : true);
        bsrlCollect.stopRefresh();
    }

    private void refreshEmptyView() {
        if (collectListModels.size() == 0) {
            srvCollect.setVisibility(View.GONE);
            llcEmpty.setVisibility(View.VISIBLE);
        } else {
            srvCollect.setVisibility(View.VISIBLE);
            llcEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void error(BaseResult<CollectListModel> result) {
        // This undoes the load-more increment, so the next load-more asks for the same page again.
        // For example, if page 3 fails, page drops to 2 and the retry asks for 3. A failed refresh
        // drops page from 1 to 0, so the next load-more asks for page 1.
        page--;
        bsrlCollect.stopRefresh();
        // Ends the load-more state, reporting an empty result with more still available, so the
        // footer allows another attempt.
        srvCollect.loadMoreFinish(true, true);
        ToastUtils.showToast(context, result.getMsg());

        // The empty view follows whatever items are still held, so a failed first load shows it
        // and a failed later page keeps the list visible.
        refreshEmptyView();
    }
}
