/*
 * Shows the user's growth points, current rank, progress toward the next rank, and that rank's
 * name. Setup titles the header and asks the presenter for rank info; the success and error
 * overrides then fill the views or close the screen. Each optional field is applied only when
 * present, so a view keeps its layout text when its value is missing.
 */
package com.sylelio.client.app.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.GrowthCallBack;
import com.sylelio.client.app.model.RankInfoModel;
import com.sylelio.client.app.prsenter.GrowthPrsenter;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;

public class GrowthActivity extends BaseActivity<GrowthCallBack, GrowthPrsenter> implements GrowthCallBack {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_growth)
    TextView tvGrowth;
    @BindView(R.id.tv_rank1)
    TextView tvRank1;
    @BindView(R.id.tv_rank2)
    TextView tvRank2;
    @BindView(R.id.pb)
    ProgressBar pb;

    @Override
    public GrowthPrsenter initPresenter() {
        return new GrowthPrsenter();
    }

    @Override
    protected void intView() {
        baseHeadView.setTitleText("成长值").create();
        // The views change only when success or error below is called with the result.
        presenter.getRankInfo();
    }

    @Override
    public void success(RankInfoModel data) {
        if (data.getUserRankInfo() != null && data.getUserRankInfo().getRankName() != null && !data.getUserRankInfo().getRankName().isEmpty()) {
            tvName.setText(data.getUserRankInfo().getRankName());
        }
        tvGrowth.setText(data.getGrowth());
        // A null, empty or "0" maximum skips the bar, which keeps setMax away from zero. Otherwise
        // both strings must be decimal integers for parseInt; for example, maxPoints "1000" and
        // growth "250" fill a quarter of the bar.
        if (data.getMaxPoints() != null && !data.getMaxPoints().isEmpty() && !"0".equals(data.getMaxPoints())) {
            pb.setMax(Integer.parseInt(data.getMaxPoints()));
            pb.setProgress(Integer.parseInt(data.getGrowth()));
        }
        // A difference of "0" is skipped. For example, "120" shows "再获得120点成长值升级为", which reads
        // together with the next rank name in tvRank2.
        if (data.getDifferent() != null && !data.getDifferent().isEmpty() && !"0".equals(data.getDifferent())) {
            tvRank1.setText("再获得" + data.getDifferent() + "点成长值升级为");
        }
        if (data.getNextRankName() != null && !data.getNextRankName().isEmpty()) {
            tvRank2.setText(data.getNextRankName());
        }
    }

    @Override
    public void error(BaseResult<RankInfoModel> result) {
        ToastUtils.showToast(context, result.getMsg());
        // A failed load closes the screen after showing the server message, so partial data is
        // never left on screen.
        finish();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_growth;
    }
}
