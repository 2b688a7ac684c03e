/*
 * Shows a paged list of voice records with pull-to-refresh, automatic load-more, cancelling and
 * opening order details. It also has an inline player backed by a bound MediaListService. The
 * presenter fetches pages, and success appends to or replaces the shared model list that the
 * adapter renders. Tapping play loads a row's audio through the service binder, marks that row as
 * playing and starts a Handler runnable. Every second the runnable updates the seek bar and the
 * elapsed-time label, and it detects the end of playback. onDestroy stops the runnable, closes the
 * media and unbinds the service.
 */
package com.sylelio.client.app.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelio.client.app.R;
import com.sylelio.client.app.adapter.VoiceOrderListAdapter;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.VoiceOrderListCallBack;
import com.sylelio.client.app.model.VoiceOrderListModel;
import com.sylelio.client.app.prsenter.VoiceOrderListPrsenter;
import com.sylelio.client.app.service.MediaListService;
import com.sylelio.client.app.util.SpaceItemDecoration;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.BaseSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 语音记录列表
 */
public class VoiceOrderListActivity extends BaseActivity<VoiceOrderListCallBack, VoiceOrderListPrsenter> implements VoiceOrderListCallBack {

    @BindView(R.id.bsrl_order)
    BaseSwipeRefreshLayout bsrlOrder;
    @BindView(R.id.srv_order)
    SwipeRecyclerView srvOrder;
    /**
     * The one-based page number of the most recent request. Refresh resets it to 1, and success
     * treats page 1 as replacing the list.
     */
    private int page=1;
    private VoiceOrderListAdapter voiceOrderListAdapter;
    /**
     * The adapter renders this same list, so every change is followed by notifyDataSetChanged.
     */
    private List<VoiceOrderListModel.DataDTO> voiceOrderListModels = new ArrayList<>();
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.lin_player)
    LinearLayout linPlayer;
    @BindView(R.id.tv_voice_time)
    TextView tvVoiceTime;
    @BindView(R.id.sb)
    SeekBar seekBar;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.llc_empty)
    LinearLayoutCompat llcEmpty;
    Intent mediaServiceIntent;
    /**
     * Values are formatted as epoch millis in UTC (set in intView), so they read as durations. For
     * example, 65000 gives "1:05".
     */
    private SimpleDateFormat timeFormat=new SimpleDateFormat("m:ss");
    private Handler mHandler = new Handler();
    /**
     * Set only in onServiceConnected. The play handlers and the runnable call it without a null
     * check, so they rely on the service having connected.
     */
    private  MediaListService.MyBinder mMyBinder;
    /**
     * The row whose audio was last loaded. The runnable and the overlay button use it to flip that
     * row's playing flag.
     */
    private int playPosition =0;

    /**
     * Keeps the binder when the service connects. A disconnect leaves the old reference in place.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMyBinder = (MediaListService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    @Override
    public VoiceOrderListPrsenter initPresenter() {
        return new VoiceOrderListPrsenter();
    }

    @Override
    protected void intView() {
        baseHeadView.setTitleText("语音记录");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        srvOrder.setLayoutManager(linearLayoutManager);
        srvOrder.addItemDecoration(new SpaceItemDecoration(0, 30));
        srvOrder.useDefaultLoadMore();
        srvOrder.setAutoLoadMore(true);
        voiceOrderListAdapter = new VoiceOrderListAdapter(this,voiceOrderListModels);
        srvOrder.setAdapter(voiceOrderListAdapter);
        voiceOrderListAdapter.setOnClick(new VoiceOrderListAdapter.OnClick() {
            @Override
            public void cancelOrder(View view, int pos) {
                // The tapped position is parked on the view's tag so cancelSuccess knows which row
                // to update. A second cancel before the reply overwrites it.
                srvOrder.setTag(pos);
                presenter.cancelVoiceOrder(voiceOrderListModels.get(pos).getVoiceOrderId());
            }

            @Override
            public void play(View view, int pos) {
                playPosition = pos;
                // Backslashes are stripped from the URL before the service loads it.
                initMediaPlay(voiceOrderListModels.get(pos).getShow().getVoiceUrl().replace("\\",""));
                // Exactly one row, the played one, ends up flagged as playing.
                for (int i = 0; i < voiceOrderListModels.size(); i++) {
                    if(i==playPosition){
                        voiceOrderListModels.get(i).setPlaying(true);
                    }else {
                        voiceOrderListModels.get(i).setPlaying(false);
                    }
                }
                voiceOrderListAdapter.notifyDataSetChanged();
                linPlayer.setVisibility(View.VISIBLE);
                mMyBinder.playMusic();
                ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.icon_yellow2_playing));
            }

            @Override
            public void goInfo(View view, int pos) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The order number is handed to the detail screen under the "dataKey" extra.
                intent.putExtra("dataKey",voiceOrderListModels.get(pos).getOrderData().getOrderSn());
                context.startActivity(intent);
            }
        });
        bsrlOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                presenter.getVoiceOrderList(page);
            }
        });

        srvOrder.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page advances before the request and error rolls it back, so the next load-more
                // asks for the same page again.
                page++;
                presenter.getVoiceOrderList(page);
            }
        });
        // The first page is requested right away with the refresh spinner shown. The service
        // binding is asynchronous, so the binder arrives later.
        bsrlOrder.startRefresh();
        presenter.getVoiceOrderList(page);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mediaServiceIntent = new Intent(this, MediaListService.class);
        bindService(mediaServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * Loads the path into the service, then uses the binder's getProgress value both as the seek
     * bar maximum and as the total-time label. Finally it posts the runnable, which then
     * reschedules itself every second.
     */
    private void initMediaPlay(String path) {
        mMyBinder.initPlayPath(path);
        seekBar.setMax(mMyBinder.getProgress());
        tvVoiceTime.setText(timeFormat.format(Integer.valueOf(mMyBinder.getProgress())));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. The runnable's own setProgress calls report
                // fromUser as false, so they do not loop back into seeking.
                if (fromUser) {
                    mMyBinder.seekToPositon(seekBar.getProgress());
                    mMyBinder.playMusic();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });//进行对seekbar的监听事件
        mHandler.post(mRunnable);//通过post方法启动runnable
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs in a try block so a failure does not stop the activity from being
        // destroyed. The binder is null when the service never connected.
        try {
            mHandler.removeCallbacks(mRunnable);//清理资源
            if (mMyBinder != null) {
                mMyBinder.closeMedia();//关闭Mp3
            }
            unbindService(mServiceConnection);//解除绑定服务
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Playback counts as finished when the elapsed label equals the total label at one-second
     * resolution. For example, with a total of 65400 ms both labels read "1:05" once the position
     * reaches 65000, so the play icon and the row flag reset about 0.4 s before the real end.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mMyBinder.getPlayPosition());
            tvTime.setText(timeFormat.format(Integer.valueOf(mMyBinder.getPlayPosition())));
            if(tvTime.getText().toString().equals(tvVoiceTime.getText().toString())){
                seekBar.setProgress(mMyBinder.getProgress());
                ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.icon_yellow2_play));
                // A refresh can leave fewer rows than the played index.
                if (playPosition < voiceOrderListModels.size()) {
                    voiceOrderListModels.get(playPosition).setPlaying(false);
                }
                voiceOrderListAdapter.notifyDataSetChanged();
            }
            // Reschedules itself indefinitely; only removeCallbacks in onDestroy stops the loop.
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    @Override
    public void success(BaseResult<VoiceOrderListModel> o) {
        // Page 1 replaces the list and later pages append to it.
        if(page==1){
            voiceOrderListModels.clear();
        }
        voiceOrderListModels.addAll(o.getData().getData());
        refreshEmptyView();
        voiceOrderListAdapter.notifyDataSetChanged();
        // The second argument, which tells the view whether more pages exist, is false exactly
        // when the current page equals the last page.
        srvOrder.loadMoreFinish(o.getData().getData().size() == 0, o.getData().getCurrentPage()==o.getData().getLastPage()?false:true);
        bsrlOrder.stopRefresh();

    }

    @Override
    public void error(BaseResult<VoiceOrderListModel> s) {
        // A failed refresh leaves page at 0. The next load-more then increments it to 1, and its
        // success clears the list like a refresh.
        page--;
        bsrlOrder.stopRefresh();
        srvOrder.loadMoreFinish(true, true);
        ToastUtils.showToast(context,s.getMsg());
        refreshEmptyView();
    }

    @Override
    public void cancelSuccess(BaseResult<Object> o) {
        ToastUtils.showToast(context,o.getMsg());
        // Marks the row saved by the cancel click with status 3.
        voiceOrderListModels.get((int)srvOrder.getTag()).setStatus(3);
        voiceOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelError(BaseResult<Object> s) {
        ToastUtils.showToast(context,s.getMsg());
    }


    @Override
    protected int getResLayout() {
        return R.layout.activity_voice_order_list;
    }


    /**
     * Shows the empty layout instead of the list whenever no rows are held, after both successes
     * and errors.
     */
    private void refreshEmptyView() {
        if (voiceOrderListModels.size() == 0) {
            srvOrder.setVisibility(View.GONE);
            llcEmpty.setVisibility(View.VISIBLE);
        } else {
            srvOrder.setVisibility(View.VISIBLE);
            llcEmpty.setVisibility(View.GONE);
        }
    }
    @OnClick({R.id.iv_play})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // The overlay button toggles the service's playback. The bounds check keeps the
                // row flag update safe when a refresh has shrunk the list.
                if(!mMyBinder.isPlaying()) {
                    if (playPosition < voiceOrderListModels.size()) {
                        voiceOrderListModels.get(playPosition).setPlaying(true);
                    }
                    voiceOrderListAdapter.notifyDataSetChanged();
                    mMyBinder.playMusic();
                    ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.icon_yellow2_playing));
                }else {
                    if (playPosition < voiceOrderListModels.size()) {
                        voiceOrderListModels.get(playPosition).setPlaying(false);
                    }
                    voiceOrderListAdapter.notifyDataSetChanged();
                    ivPlay.setImageDrawable(getResources().getDrawable(R.mipmap.icon_yellow2_play));
                    mMyBinder.pauseMusic();
                }
                break;
        }
    }
}
