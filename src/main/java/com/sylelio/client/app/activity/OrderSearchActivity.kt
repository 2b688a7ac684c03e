/*
 * Provides the order search screen by hosting a SearchOrderView and passing presenter results on
 * to it. intView attaches the view to this activity and the base presenter, and onDestroy detaches
 * it before the base teardown. Each success callback goes straight to the view, except rebuy,
 * which opens QuickOrderActivity; a failure shows a toast when a message is present.
 */
package com.sylelio.client.app.activity

import android.content.Intent
import com.sylelio.client.app.R
import com.sylelio.client.app.base.BaseActivity
import com.sylelio.client.app.base.BasePageResult
import com.sylelio.client.app.callback.OrderSearchCallBack
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.OrderListModel
import com.sylelio.client.app.prsenter.OrderSearchPresenter
import com.sylelio.client.app.view.BaseHeadView
import com.sylelio.client.app.view.SearchOrderView

/**
 * 搜索订单
 **/
class OrderSearchActivity : BaseActivity<OrderSearchCallBack, OrderSearchPresenter>(), OrderSearchCallBack {

    override fun getResLayout() = R.layout.activity_order_serach

    override fun initPresenter() = OrderSearchPresenter()

    override fun intView() {
        findViewById<BaseHeadView>(R.id.baseHeadView).setTitleText("货单搜索")
        // This pairs with the onDetach call in onDestroy.
        findViewById<SearchOrderView>(R.id.searchOrderView).onAttach(this, presenter)
        initPresenter()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while the view can still be found through findViewById.
        findViewById<SearchOrderView>(R.id.searchOrderView).onDetach()
        super.onDestroy()
    }

    override fun onFail(msg: String?) {
        msg?.let { showToast(it) }
    }

    override fun onSearchDataSuccess(data: BasePageResult<List<OrderListModel>>) {
        findViewById<SearchOrderView>(R.id.searchOrderView).onSearchDataSuccess(data)
    }

    override fun onReBuySuccess() {
        // The quick-order screen is opened with no extras, and only when the rebuy succeeds.
        startActivity(Intent(context, QuickOrderActivity::class.java))
    }

    override fun onRefundApplySuccess() {
        findViewById<SearchOrderView>(R.id.searchOrderView).onRefundApplySuccess()
    }

    override fun onConfirmReceiptSuccess() {
        findViewById<SearchOrderView>(R.id.searchOrderView).onConfirmReceiptSuccess()
    }

    override fun onRemindOrderSuccess() {
        findViewById<SearchOrderView>(R.id.searchOrderView).onRemindOrderSuccess()
    }

    override fun onGetOrderDataSuccess(data: OrderDetailModel?, flag: String?) {
        findViewById<SearchOrderView>(R.id.searchOrderView).onGetOrderDataSuccess(data, flag)
    }

}
