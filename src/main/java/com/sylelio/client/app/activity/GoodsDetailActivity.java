/*
 * Fetches the shop's goods list through HttpMethod with a progress subscriber. It then picks the
 * entry whose goods_id equals the id passed in and fills the name, price and specs views from it.
 * The number label is set at once from the extra; the rest waits for the response.
 */
package com.sylelio.client.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.GoodsAttrModel;
import com.sylelio.client.app.model.GoodsModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the goods whose id the "GoodsNo" extra holds, as the shop's goods list (goods/index) gives
 * it: its name, price, and specs with their stock.
 */
public class GoodsDetailActivity extends RxFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ((BaseHeadView) findViewById(R.id.in_title)).setTitleText("商品详情").create();
        // Final so the anonymous callback can read it; a null extra makes the equals check below
        // false for every item.
        final String goodsNo = getIntent().getStringExtra("GoodsNo");
        ((TextView) findViewById(R.id.tv_goods_no)).setText("商品编号：" + goodsNo);
        Map<String, Object> map = new HashMap<>();
        // The value is sent as given; the full list comes back and is filtered here.
        map.put("sales_model", "10");
        HttpMethod.getInstance().getGoodsList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<List<GoodsModel>>>() {
            @Override
            public void onSuccess(BaseResult<List<GoodsModel>> result) {
                for (GoodsModel goods : result.getData()) {
                    // Each match calls show, so with duplicate ids the last one stays on screen;
                    // no match leaves the views as the layout set them.
                    if (goods.getGoods_id().equals(goodsNo)) {
                        show(goods);
                    }
                }
            }

            @Override
            public void onError(BaseResult<List<GoodsModel>> result) {
                ToastUtils.showToast(GoodsDetailActivity.this, result.getMsg());
            }
        }, this), map);
    }

    private void show(GoodsModel goods) {
        ((TextView) findViewById(R.id.tv_goods_name)).setText(goods.getGoods_name());
        ((TextView) findViewById(R.id.tv_goods_price)).setText("¥" + goods.getUnit_price());
        // Each spec becomes one line such as name:value ¥price 库存:stock. With no specs, the
        // goods-level stock shows instead, and trim drops the last newline.
        StringBuilder specs = new StringBuilder();
        for (GoodsAttrModel attr : goods.getGoods_attr()) {
            specs.append(attr.getAttr_name()).append(":").append(attr.getAttr_value()).append(" ¥").append(attr.getUnit_price())
                    .append(" 库存:").append(attr.getProduct_unmber()).append("\n");
        }
        ((TextView) findViewById(R.id.tv_goods_specs)).setText(specs.length() == 0 ? "库存:" + goods.getGoods_number() : specs.toString().trim());
    }
}
