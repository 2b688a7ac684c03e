/*
 * Shows one order's details, identified by an order number passed in the launching intent.
 * Rendering is delegated to orderDetailView, which receives this activity and the presenter in
 * intView and is detached in onDestroy. The presenter reports back through the OrderDetailCallBack
 * methods here; each forwards its data to orderDetailView or shows a toast and asks the view to
 * reload. Once order data arrives, the header's right button opens a popup menu whose entries
 * depend on the order's status key.
 */
package com.sylelio.client.app.activity

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.sylelio.client.app.R
import com.sylelio.client.app.base.BaseActivity
import com.sylelio.client.app.callback.OrderDetailCallBack
import com.sylelio.client.app.model.CommentResultModel
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.RefundResultModel
import com.sylelio.client.app.model.ShippingResultModel
import com.sylelio.client.app.model.TransResultModel
import com.sylelio.client.app.prsenter.OrderDetailPresenter
import com.sylelio.client.app.util.BaseUtil
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.ToastUtils
import com.sylelio.client.app.view.BaseHeadView
import kotlinx.android.synthetic.main.activity_order_detail.*

/**
 * 订单详情页面
 */
class OrderDetailActivity : BaseActivity<OrderDetailCallBack, OrderDetailPresenter>(), OrderDetailCallBack {
    // Read lazily on first use in intView; it is null when the intent has no REQUEST_DATA_KEY
    // extra.
    private val orderNo by lazy { intent.getStringExtra(REQUEST_DATA_KEY) }
    // Stays null until intView registers it; AndroidX requires registration before the activity is
    // started, so it cannot be created lazily at click time.
    private var afterSaleLauncher: ActivityResultLauncher<Intent>? = null

    override fun initPresenter(): OrderDetailPresenter {
        return OrderDetailPresenter()
    }

    override fun intView() {
        findViewById<BaseHeadView>(R.id.baseHeadView).setTitleText(
            "订单详情"
        ).create()
        // The view gets the activity and presenter before it receives the order number.
        orderDetailView.onAttach(this, presenter)
        orderDetailView.setOrderNo(orderNo)

        afterSaleLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK reloads the order; a cancelled after-sale screen leaves the data
                // as is.
                orderDetailView.dataChangeNeedRefresh()
            }
        }
    }

    override fun getResLayout(): Int {
        return R.layout.activity_order_detail
    }

    override fun onDestroy() {
        // The view is detached before super.onDestroy tears down the activity.
        orderDetailView.onDetach()
        super.onDestroy()
    }

    override fun onFail(msg: String?) {
        // A null message shows no toast.
        msg?.let { ToastUtils.showToast(context, it) }
    }

    // The view is refreshed first, so the page still updates when the header menu is hidden.
    override fun onGetDataSuccess(data: OrderDetailModel?) {
        orderDetailView.refreshData(data)
        // Null data or a missing or unlisted key, for example "5", hides the right button and
        // skips the menu setup.
        if (data?.order_data?.show?.show_status_arr?.key !in listOf("0", "1", "2", "3", "4", "7", "8", "9", "10", "11")) {
            baseHeadView.setRightGone();
            return
        }
        baseHeadView.setRightBtnImage(BaseViewUtil.getDrawable(resources, R.mipmap.icon_more))
            .setRightBtnListener {
                // A new menu is built on each click, using the data captured from this callback.
                var popupMenu = PopupMenu(this, it);
                popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        R.id.menu_delete -> {
                            // Deletion is sent only after the user confirms; onDelOrderSuccess
                            // then closes the screen.
                            BaseUtil.showDialog(this, msg = "是否删除订单？", positiveText = "确认") {
                                presenter?.delOrder(data?.order_data?.order_sn)
                            }
                            return@setOnMenuItemClickListener true
                        }

                        R.id.menu_cancel -> {
                            umengEvent("details_canclePay", "取消订单");
                            // Key "1" gets a longer warning with an explicit negative button that
                            // does nothing; other keys get the short confirmation.
                            if (data?.order_data?.show?.show_status_arr?.key == "1") {
                                BaseUtil.showDialog(
                                    this,
                                    "取消订货",
                                    "如果订单已付款请勿取消订单，确定取消订单？",
                                    "取消订单",
                                    "点错了",
                                    {
                                        presenter?.cancelOrder(data?.order_data?.order_sn)
                                    },
                                    {}
                                )
                            } else {
                                BaseUtil.showDialog(this, msg = "是否取消订单？", positiveText = "确认") {
                                    presenter?.cancelOrder(data?.order_data?.order_sn)
                                }
                            }
                            return@setOnMenuItemClickListener true
                        }

                        R.id.menu_after_sale -> {
                            umengEvent("details_service", "申请售后");
                            // The order number goes in the "order_sn" extra, and the result comes
                            // back through afterSaleLauncher.
                            var intent = Intent(context, AfterSaleActivity::class.java)
                            intent.putExtra("order_sn", data?.order_data?.order_sn)
                            afterSaleLauncher?.launch(intent);
                            return@setOnMenuItemClickListener true
                        }
                    }
                    // Any other item id returns false, so the click is not treated as handled
                    // here.
                    return@setOnMenuItemClickListener false
                }
                // Every key that passes the check above matches one branch, so a menu is always
                // inflated, for example "4" or "11" uses menu_more_as_del.
                when (data?.order_data?.show?.show_status_arr?.key) {
                    "0", "1" -> {
                        popupMenu.inflate(R.menu.menu_more_cal)
                    }
                    "2", "3" -> {
                        popupMenu.inflate(R.menu.menu_more_as)
                    }
                    "4", "11" -> {
                        popupMenu.inflate(R.menu.menu_more_as_del)
                    }
                    "7", "8", "9", "10" -> {
                        popupMenu.inflate(R.menu.menu_more_del)
                    }
                }

                // Reflection forces the menu to show item icons; if the field or method is
                // missing, the exception is ignored.
                try {
                    val mPopup = PopupMenu::class.java.getDeclaredField("mPopup")
                    mPopup.isAccessible = true
                    val mMenuHelper = mPopup[popupMenu]
                    val setForceIcons = mMenuHelper.javaClass
                        .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    setForceIcons.invoke(mMenuHelper, true)
                } catch (e: Exception) {
                } finally {
                    // The menu is shown in finally, so it still appears, without forced icons,
                    // when the reflection fails.
                    popupMenu.show()
                }
            }
    }

    override fun onGetTransDataSuccess(data: TransResultModel?) {
        orderDetailView.refreshTransUI(data)
    }

    override fun onGetCommentSuccess(data: CommentResultModel?) {
        orderDetailView.refreshCommentUI(data)
    }

    override fun onDelCommentSuccess() {
        // Passing null clears the comment area before the full reload.
        orderDetailView.refreshCommentUI(null)
        orderDetailView.dataChangeNeedRefresh()
    }

    override fun onRefundApplySuccess() {
        ToastUtils.showToast(context, "取消退款成功")
        orderDetailView.dataChangeNeedRefresh()
    }

    override fun onCancelOrderSuccess() {
        ToastUtils.showToast(context, "取消订单成功")
        orderDetailView.dataChangeNeedRefresh()
    }

    override fun onGetShippingSuccess(data: ShippingResultModel?) {
        orderDetailView.refreshShippingUI(data)
    }

    override fun onRefundSuccess(data: RefundResultModel?) {
        orderDetailView.refreshRefundUI(data)
    }

    override fun onRemindOrderSuccess() {
        ToastUtils.showToast(context, "催单成功")
        orderDetailView.dataChangeNeedRefresh()
    }

    override fun onConfirmReceiptSuccess() {
        ToastUtils.showToast(context, "确认收货成功")
        orderDetailView.dataChangeNeedRefresh()
    }

    override fun onReBuySuccess() {
        orderDetailView.reBuy()
    }

    override fun onDelOrderSuccess() {
        ToastUtils.showToast(context, "订单删除成功")
        // The activity closes instead of reloading, because the order has just been deleted.
        finish()
    }

    companion object {
        /**
         * Launchers must put the order number under this key.
         */
        const val REQUEST_DATA_KEY = "dataKey"
    }
}
