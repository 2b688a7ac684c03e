package com.sylelio.client.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

/**
 * Shows the product number from the "GoodsNo" extra. There is no goods endpoint to load more.
 */
public class GoodsDetailActivity extends RxFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ((BaseHeadView) findViewById(R.id.in_title)).setTitleText("商品详情").create();
        ((TextView) findViewById(R.id.tv_goods_no)).setText("商品编号：" + getIntent().getStringExtra("GoodsNo"));
    }
}
