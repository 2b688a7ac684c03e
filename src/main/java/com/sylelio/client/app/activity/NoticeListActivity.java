/*
 * Shows a paged list of notices with pull-to-refresh and automatic load-more, and lets the user
 * mark one notice or all of them as read. The refresh and load-more listeners set `page` and ask
 * the presenter for that page. getNoticeListSuccess clears the shared list on page 1, appends the
 * rows, switches the empty view and tells the recycler whether more pages remain. Each mark-read
 * request first stores its target in the recycler's tag (-1 for all, otherwise an item position),
 * so the tag must be set before the presenter call for setReadSuccess to flag the right rows.
 */
package com.sylelio.client.app.activity;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.adapter.NoticeListAdapter;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BasePageResult;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.NoticeListCallBack;
import com.sylelio.client.app.model.NoticeListModel;
import com.sylelio.client.app.prsenter.NoticeListPrsenter;
import com.sylelio.client.app.util.SpaceItemDecoration;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.BaseSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description:通知消息
 */
public class NoticeListActivity extends BaseActivity<NoticeListCallBack, NoticeListPrsenter> implements NoticeListCallBack {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;

    @BindView(R.id.bsrl_notice)
    BaseSwipeRefreshLayout bsrlNotice;

    @BindView(R.id.srv_notice)
    SwipeRecyclerView srvNotice;

    @BindView(R.id.llc_empty)
    LinearLayoutCompat llcEmpty;

    /**
     * One-based page counter. Refresh resets it to 1 and load-more increments it before asking, so
     * it holds the page most recently requested.
     */
    private int page = 1;
    /**
     * The adapter is given this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<NoticeListModel> noticeListModels = new ArrayList<>();
    private NoticeListAdapter noticeListAdapter;

    @Override
    public NoticeListPrsenter initPresenter() {
        return new NoticeListPrsenter();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activty_notice_list;
    }

    @Override
    protected void intView() {
        baseHeadView
                .setTitleText("通知消息")
                .setRightBtnText("全部已读")
                .setRightBtnTextColor(R.color.black_99)
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 tells setReadSuccess to flag every row rather than a single position.
                        srvNotice.setTag(-1);
                        presenter.setRead("");
                    }
                })
        ;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        srvNotice.setLayoutManager(manager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, 30);
        srvNotice.addItemDecoration(spaceItemDecoration);
        // Uses the library's default load-more footer. With auto load-more on, scrolling to the
        // end calls onLoadMore below.
        srvNotice.useDefaultLoadMore();
        srvNotice.setAutoLoadMore(true);
        noticeListAdapter = new NoticeListAdapter(this, noticeListModels);
        srvNotice.setAdapter(noticeListAdapter);
        noticeListAdapter.setOnClick(new NoticeListAdapter.OnClick() {
            @Override
            public void itemOnClick(View view, int position) {
                // The clicked position is stored so setReadSuccess can flag exactly this row once
                // the request succeeds.
                srvNotice.setTag(position);
                // Only rows whose isRead is not 1 send a request; clicking an already read row
                // does nothing here.
                if (noticeListModels.get(position).getIsRead() != 1) {
                    presenter.setRead(noticeListModels.get(position).getId());
                }
            }
        });
        bsrlNotice.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.getNoticeList(page);
            }
        });
        srvNotice.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances to the next page before requesting it, so getNoticeListSuccess sees a
                // page above 1 and appends instead of clearing.
                page++;
                presenter.getNoticeList(page);
            }
        });
        // Shows the refresh spinner and loads page 1 directly for the first screen;
        // getNoticeListSuccess or getNoticeError stops the spinner.
        bsrlNotice.startRefresh();
        presenter.getNoticeList(page);

    }

    @Override
    public void getNoticeListSuccess(BaseResult<BasePageResult<List<NoticeListModel>>> baseNoticeList) {
        // Page 1 replaces the whole list; any later page is appended to what is already shown.
        if (page == 1) {
            noticeListModels.clear();
        }
        noticeListModels.addAll(baseNoticeList.getData().getData());
        refreshEmptyView();
        noticeListAdapter.notifyDataSetChanged();
        // First argument is true when this page came back empty; second is true while current_page
        // differs from last_page. For example, page 2 of 3 keeps load-more enabled, while page 3
        // of 3 ends it.
        srvNotice.loadMoreFinish(baseNoticeList.getData().getData().size() == 0, baseNoticeList.getData().getCurrent_page() != baseNoticeList.getData().getLast_page());
        bsrlNotice.stopRefresh();
    }

    @Override
    public void getNoticeError(BaseResult<BasePageResult<List<NoticeListModel>>> result) {
        bsrlNotice.stopRefresh();
        // On failure both the empty flag and the has-more flag are passed as true.
        srvNotice.loadMoreFinish(true, true);
        ToastUtils.showToast(context, result.getMsg());
        refreshEmptyView();
    }

    @Override
    public void setReadSuccess(BaseResult<Object> o) {
        // The tag was set as an Integer by the click handlers; -1 means mark all, any other value
        // is a row index into noticeListModels.
        if ((int) srvNotice.getTag() == -1) {
            for (NoticeListModel noticeListModel : noticeListModels) {
                noticeListModel.setIsRead(1);
            }
            noticeListAdapter.notifyDataSetChanged();
        } else {
            noticeListModels.get((int) srvNotice.getTag()).setIsRead(1);
            noticeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setReadError(String msg) {
        ToastUtils.showToast(context, msg);
    }

    /**
     * Shows the empty placeholder instead of the recycler when the list has no rows, and the
     * reverse otherwise.
     */
    private void refreshEmptyView() {
        if (noticeListModels.size() == 0) {
            srvNotice.setVisibility(View.GONE);
            llcEmpty.setVisibility(View.VISIBLE);
        } else {
            srvNotice.setVisibility(View.VISIBLE);
            llcEmpty.setVisibility(View.GONE);
        }
    }
}
