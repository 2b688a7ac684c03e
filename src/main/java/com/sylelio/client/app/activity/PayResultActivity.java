/*
 * After a payment, shows a three-second countdown and then asks the presenter for the order's pay
 * status. The order number is read from the "order_sn" intent extra and is reused both for the
 * status query and as the "dataKey" extra when opening OrderDetailActivity. success leaves for the
 * order detail only when the status equals "2". Any other status, and fail, hide the countdown
 * panel and show the operation panel with a failure message. Every exit path sets RESULT_OK.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.callback.PayResultCallBack;
import com.sylelio.client.app.model.OrderPayStatusModel;
import com.sylelio.client.app.prsenter.PayResultPresenter;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;

public class PayResultActivity extends BaseActivity<PayResultCallBack, PayResultPresenter> implements PayResultCallBack {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;

    @BindView(R.id.lin_count_down)
    LinearLayout linCountDown;

    @BindView(R.id.tv_count_down)
    TextView tvCountDown;

    @BindView(R.id.cl_operate)
    ConstraintLayout clOperate;

    @BindView(R.id.tv_pay_status)
    TextView tvPayStatus;

    @BindView(R.id.iv_pay_status)
    ImageView ivPayStatus;

    private String orderSn;
    private CountDownTimer timer;

    @Override
    public PayResultPresenter initPresenter() {
        return new PayResultPresenter();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void intView() {
        payResultActivity = this;
        baseHeadView.setTitleText("支付结果查询").setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        }).create();

        orderSn = getIntent().getStringExtra("order_sn");
        linCountDown.setVisibility(View.VISIBLE);
        clOperate.setVisibility(View.GONE);
        // Counts down 3000 ms and ticks every 1000 ms. Each tick shows whole seconds left, so 2500
        // ms remaining displays "2".
        startShow(3000);
    }

    /**
     * 倒计时结束后查询订单支付状态
     */
    private void startShow(long countdown_time) {
        // Cancels any earlier timer so that only one countdown can reach onFinish and send a
        // status query.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(countdown_time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The status query is sent once, when the countdown ends.
                presenter.getOrderPayStatus(orderSn);
            }
        }.start();
    }


    @Override
    public void fail(String msg) {
        linCountDown.setVisibility(View.GONE);
        clOperate.setVisibility(View.VISIBLE);
        tvPayStatus.setText("支付失败");
        ivPayStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_fail));
    }

    @Override
    public void success(OrderPayStatusModel orderPayStatusModel) {
        // Only the status string "2" counts as paid; any other value is shown as a payment
        // failure.
        if (orderPayStatusModel.getPayStatus().equals("2")) {
            ToastUtils.showToast(context, "支付成功");
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("dataKey", orderSn);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        } else {
            linCountDown.setVisibility(View.GONE);
            clOperate.setVisibility(View.VISIBLE);
            tvPayStatus.setText("支付失败");
            ivPayStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_pay_fail));
        }
    }

    /**
     * The tv_order button opens the order detail for the same order and closes this screen.
     */
    @OnClick(R.id.tv_order)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order:
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("dataKey", orderSn);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before destruction so that its onFinish cannot start a status
        // query after the screen is gone.
        setResult(RESULT_OK);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
