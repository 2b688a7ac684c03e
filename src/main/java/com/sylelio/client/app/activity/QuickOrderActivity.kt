/*
 * Hosts a QuickOrderView and serves as the callback for QuickOrderPresenter. In intView the view
 * is attached to this activity and the presenter. Each presenter success hook passes its result
 * straight to a matching method on the view, and a failure shows a toast. MessageWrap events from
 * EventBus carry JSON that is parsed with Gson and passed to the view's invoice or address
 * methods. The EventBus registration in intView is paired with unregistering in onDestroy, after
 * the view is detached.
 */
package com.sylelio.client.app.activity

import android.content.Intent
import com.sylelio.client.app.R
import com.sylelio.client.app.base.BaseActivity
import com.sylelio.client.app.bean.InvoiceListBean
import com.sylelio.client.app.callback.QuickOrderCallBack
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.CartGoodsModel
import com.sylelio.client.app.model.CartModel
import com.sylelio.client.app.model.GoodsModel
import com.sylelio.client.app.model.MessageWrap
import com.sylelio.client.app.model.OrderResultModel
import com.sylelio.client.app.prsenter.QuickOrderPresenter
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.ToastUtils
import com.sylelio.client.app.view.BaseHeadView
import com.sylelio.client.app.view.QuickOrderView
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuickOrderActivity :
    BaseActivity<QuickOrderCallBack, QuickOrderPresenter>(), QuickOrderCallBack {

    override fun intView() {
        // This registration lets subScribeFun receive MessageWrap posts. It must be matched by the
        // unregister in onDestroy, or the bus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this)
        // Attaching comes before the loadGoodsList call at the end of intView, so the first load
        // runs with the activity and presenter already handed to the view.
        findViewById<QuickOrderView>(R.id.quickOrderView).onAttach(this, presenter)
        findViewById<BaseHeadView>(R.id.baseHeadView)
            .setTitleText("快速订货")
            .setRightBtnText("专属经理")
            .setRightBtnListener {
                // Logs an event through umengEvent before CustomerServiceActivity is opened.
                umengEvent("shop_service", "专属经理")
                startActivity(Intent(context, CustomerServiceActivity::class.java))
            }
            .setRightBtnImage(BaseViewUtil.getDrawable(resources, R.mipmap.icon_crm))
            .create()
        findViewById<QuickOrderView>(R.id.quickOrderView).loadGoodsList()
    }

    override fun initPresenter(): QuickOrderPresenter {
        return QuickOrderPresenter()
    }

    override fun getResLayout(): Int {
        return R.layout.activity_quick_order
    }

    /**
     * A null message is dropped, so a failure without text shows no toast.
     */
    override fun onFail(msg: String?) {
        msg?.let { ToastUtils.showToast(context, it) }
    }

    override fun onGetCartModelSuccess(cartModel: CartModel) {
        findViewById<QuickOrderView>(R.id.quickOrderView).refreshData(cartModel)
    }

    /**
     * After a count change the whole goods list is reloaded rather than one row being patched.
     */
    override fun onCountChangeSuccess() {
        findViewById<QuickOrderView>(R.id.quickOrderView).loadGoodsList()
    }

    override fun onRemarkSuccess(cartGoodsModel: CartGoodsModel, position: Int) {
        // Only the row at position is redrawn.
        findViewById<QuickOrderView>(R.id.quickOrderView).refreshGoodsAtPosition(position)
    }

    override fun onAnyBuyGoodsSuccess(dataList: List<GoodsModel>) {
        findViewById<QuickOrderView>(R.id.quickOrderView).refreshAnywayBuyGoodsData(dataList)
    }

    override fun onGetAddressSuccess(dataList: List<AddressModel>) {
        findViewById<QuickOrderView>(R.id.quickOrderView).refreshReceiveAddressData(dataList)
    }

    /**
     * The nullable list is passed on unchanged, so a null result reaches refreshInvoiceData as
     * null.
     */
    override fun onGetInvoiceDataSuccess(invoiceModel: List<InvoiceListBean>?) {
        findViewById<QuickOrderView>(R.id.quickOrderView).refreshInvoiceData(invoiceModel)
    }

    override fun onCreateOrderSuccess(data: OrderResultModel?) {
        // data may be null and is handed to goPay as it is.
        findViewById<QuickOrderView>(R.id.quickOrderView).goPay(data)
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the view can be touched here even if the
     * post came from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun(messageWrap: MessageWrap) {
        // Types 3 and 5 parse json as InvoiceModel, and 4 and 6 parse it as AddressModel. Any
        // other type is ignored. For example, a type 6 message with address JSON reaches
        // clearAddress.
        if (messageWrap.type == 3) {
            findViewById<QuickOrderView>(R.id.quickOrderView).judgeInvoiceData(
                Gson().fromJson<com.sylelio.client.app.model.InvoiceModel>(
                    messageWrap.json,
                    com.sylelio.client.app.model.InvoiceModel::class.java
                )
            )
        } else if (messageWrap.type == 4) {
            findViewById<QuickOrderView>(R.id.quickOrderView).judgeAddressData(
                Gson().fromJson<AddressModel>(
                    messageWrap.json,
                    AddressModel::class.java
                )
            )
        } else if (messageWrap.type == 5) {
            findViewById<QuickOrderView>(R.id.quickOrderView).clearInvoice(
                Gson().fromJson<com.sylelio.client.app.model.InvoiceModel>(
                    messageWrap.json,
                    com.sylelio.client.app.model.InvoiceModel::class.java
                )
            )
        } else if (messageWrap.type == 6) {
            findViewById<QuickOrderView>(R.id.quickOrderView).clearAddress(
                Gson().fromJson<AddressModel>(
                    messageWrap.json,
                    AddressModel::class.java
                )
            )
        }
    }

    override fun onDestroy() {
        // The view is detached before EventBus is unregistered and before super.onDestroy runs.
        findViewById<QuickOrderView>(R.id.quickOrderView).onDetach()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
