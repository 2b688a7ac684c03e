/*
 * A fragment that shows a paged list of orders, filtered by a status argument and an optional date
 * range, and manages actions on those orders. It sends requests through OrderManagerPresenter and
 * receives the results through the OrderManagerCallBack methods it overrides. Pull-to-refresh and
 * load-more both call getData, and onSearchDataSuccess fills dataList, which the adapter reads
 * directly. Each row action first stores its row index in orderPosition and then calls the
 * presenter or launches an activity. The presenter callbacks and activity results later patch
 * dataList[orderPosition] in place, so that index must still point at the same row when they
 * arrive.
 */
package com.sylelio.client.app.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylelio.client.app.R
import com.sylelio.client.app.activity.OrderDetailActivity
import com.sylelio.client.app.activity.PayActivity
import com.sylelio.client.app.activity.PaymentVoucherActivity
import com.sylelio.client.app.activity.PostCommentsActivity
import com.sylelio.client.app.activity.QuickOrderActivity
import com.sylelio.client.app.adapter.OrderListAdapter
import com.sylelio.client.app.base.BaseFragment
import com.sylelio.client.app.base.BasePageResult
import com.sylelio.client.app.callback.OrderManagerCallBack
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.OrderListModel
import com.sylelio.client.app.model.OrderResultModel
import com.sylelio.client.app.prsenter.OrderManagerPresenter
import com.sylelio.client.app.util.BaseUtil
import com.sylelio.client.app.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_order_manager.view.*

class OrderManagerFragment : BaseFragment<OrderManagerCallBack, OrderManagerPresenter>(),
    OrderManagerCallBack {

    // On RESULT_OK from the payment screen, this fetches the order at orderPosition again with
    // action "back", so onGetOrderDataSuccess copies its new status into that row.
    private val goPayLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            presenter.getOrderData(dataList[orderPosition].order_sn, "back")
        }
    }
    // On RESULT_OK this sets the row's status key to "11" locally, with no server fetch. The
    // adapter is redrawn whatever the result code is.
    val goPostCommentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                dataList[orderPosition].show_status_arr?.apply {
                    key = "11"
                }
            }
            adapter?.notifyDataSetChanged()
        }
    // This follows the same pattern for the payment voucher screen, but sets key "1" on RESULT_OK.
    private val goPaymentVoucherLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                dataList[orderPosition].show_status_arr?.apply {
                    key = "1"
                }
            }
            adapter?.notifyDataSetChanged()
        }

    // The adapter is built lazily and is null when the fragment has no context, so every use of it
    // is null-safe. It is given dataList itself, so the list changes only by mutating dataList and
    // then calling notifyDataSetChanged.
    private val adapter: OrderListAdapter? by lazy {
        context?.let {
            OrderListAdapter(
                context = it,
                dataList = dataList,
                onItemClick = { _, position ->
                    val intent = Intent(context, OrderDetailActivity::class.java)
                    intent.putExtra("dataKey", dataList[position].order_sn)
                    startActivity(intent)
                },
                onReBuyClick = { _, position ->

                    umengEvent("order_re", "再来一单")

                    presenter?.reBuy(dataList[position].order_sn)
                },
                oncancelRefund = { _, position ->
                    orderPosition = position
                    BaseUtil.showDialog(
                        this.activity,
                        "取消退款",
                        "确定要取消退款?",
                        "确定",
                        "点错了",
                        {
                            presenter?.cancelRefund(dataList[position].order_sn)
                        },
                        {})
                },
                onPostComments = { _, position ->
                    orderPosition = position
                    val intent = Intent(context, PostCommentsActivity::class.java)
                    intent.putExtra("dataKey", dataList[position].order_sn)
                    goPostCommentLauncher.launch(intent)
                },
                onConfirmReceipt = { _, position ->
                    orderPosition = position
                    BaseUtil.showDialog(
                        this.activity,
                        msg = "是否确认收货？",
                        positiveText = "确认"
                    ) {
                        presenter?.confirmReceipt(dataList[position].order_sn)
                    }
                },
                onRemindOrder = { _, position ->
                    orderPosition = position
                    BaseUtil.showDialog(
                        this.activity,
                        msg = "确认催单？",
                        positiveText = "催单",
                    ) {
                        presenter?.remindOrder(dataList[position].order_sn)
                    }
                },
                onPaymentVoucher = { _, position ->
                    flag = "1"
                    orderPosition = position
                    presenter?.getOrderData(dataList[position].order_sn, "request")
                },
                onPay = { _, position ->
                    flag = "0"
                    orderPosition = position
                    presenter?.getOrderData(dataList[position].order_sn, "request")
                }
            )
        }
    }

    // The order status filter sent with every list request. It is read once from the arguments and
    // falls back to "1" when absent.
    private val status: String by lazy {
        arguments?.getString("status") ?: "1"
    }
    // The page the next load-more requests. onSearchDataSuccess resets it to 1 on a first-page
    // result and increments it after each load, so after page 1 loads it holds 2.
    private var currentPage = 1

    val dataList = ArrayList<OrderListModel>()

    // The index of the row last acted on. It is written by row actions and read later by presenter
    // callbacks and activity results.
    var orderPosition = 0

    // Stays true until the first list load succeeds, and only while it is true does onResume start
    // a refresh.
    private var isFirst = true

    // The end bound in seconds, as a decimal string set by search. Null sends no bound.
    private var endDate: String? = null

    // The start bound in seconds, as a decimal string set by search. Null sends no bound.
    private var startDate: String? = null

    override fun getResLayout(): Int = R.layout.fragment_order_manager

    override fun intView() {
        contentView.recyclerView.layoutManager = LinearLayoutManager(context)
        with(contentView.recyclerView) {
            useDefaultLoadMore() // 使用默认的加载更多的View。
            setAutoLoadMore(true) // true，当子View达到一页时可以自动触发加载更多，不用用户去点。
            // The qualified name is needed because, inside with(recyclerView), a bare adapter
            // would refer to the RecyclerView's own property.
            adapter = this@OrderManagerFragment.adapter
        }
        // Refresh uses the default page 1, while load-more asks for currentPage.
        contentView.refreshLayout.setOnRefreshListener { getData() }
        contentView.recyclerView.setLoadMoreListener {
            getData(currentPage)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            contentView.refreshLayout.startRefresh()
        } else {
            // On later resumes the list is kept, and only the choice between the empty view and
            // the list is updated.
            refreshEmptyView()
        }
    }

    private fun getData(page: Int = 1) {
        presenter?.getData(page, order_status = status, time_start = startDate, time_end = endDate)
    }

    override fun initPresenter() = OrderManagerPresenter()


    override fun onFail(msg: String?) {
        contentView.refreshLayout.stopRefresh()
        // Ends both the refresh and the load-more state so that either gesture can be retried. The
        // empty view is then re-evaluated against the rows already present.
        contentView.recyclerView.loadMoreFinish(true, true)
        msg?.apply {
            ToastUtils.showToast(this@OrderManagerFragment.context, this)
        }
        refreshEmptyView()
    }

    override fun onSearchDataSuccess(data: BasePageResult<List<OrderListModel>>) {
        isFirst = false
        // Only page 1 (a pull-to-refresh) resets paging and drops old rows; a load-more result is
        // appended.
        if (contentView.refreshLayout.isRefreshing || data.current_page == 1) {
            currentPage = 1
            dataList.clear()
        }
        // When data.data is null, nothing is added and the current rows stay as they are.
        data.data?.apply {
            dataList.addAll(this)
        } ?: dataList.addAll(arrayListOf())
        adapter?.notifyDataSetChanged()
        refreshEmptyView()
        // The first argument is true when the page held no rows. The second compares the page just
        // loaded with last_page before the increment below; for example, page 2 of 3 gives true
        // and page 3 of 3 gives false.
        contentView.recyclerView.loadMoreFinish(
            data.data.isNullOrEmpty(),
            currentPage != data.last_page
        )
        contentView.refreshLayout.stopRefresh()
        currentPage++
    }

    override fun onReBuySuccess() {
        startActivity(Intent(context, QuickOrderActivity::class.java))
    }

    override fun onRefundApplySuccess() {
        // After a refund request succeeds, the order is fetched again so the row's status can be
        // updated in place.
        presenter.getOrderData(dataList[orderPosition].order_sn, "back")
    }

    override fun onConfirmReceiptSuccess() {
        presenter.getOrderData(dataList[orderPosition].order_sn, "back")
    }

    override fun onRemindOrderSuccess() {
        presenter.getOrderData(dataList[orderPosition].order_sn, "back")
    }

    // Wraps the order details in an Intent for PayActivity. Its result is handled by
    // goPayLauncher.
    fun goPay(data: OrderResultModel) {
        val intent = Intent(context, PayActivity::class.java)
        intent.putExtra("orderData", data)
        goPayLauncher?.launch(intent)
    }

    // "0" is set by onPay and "1" by onPaymentVoucher before they fetch order details. The
    // "request" branch reads it to choose which screen to open; any other value opens nothing.
    var flag = ""

    override fun onGetOrderDataSuccess(data: OrderDetailModel?, action: String?) {
        // "request" opens a payment screen; "back" copies the fetched status and remind flag into
        // the row in place, without reloading the list.
        when (action) {
            "request" -> {
                if (flag == "0") {
                    val result = OrderResultModel().apply {
                        // Copies the id and serial number out of the details, keeping the whole
                        // detail model alongside them for the payment screen.
                        order_id = data?.order_data?.order_id
                        order_sn = data?.order_data?.order_sn
                        this.order_info_data = data
                    }
                    goPay(result)
                } else if (flag == "1") {
                    val intent = Intent(context, PaymentVoucherActivity::class.java)
                    intent.putExtra("order_sn", data?.order_data?.order_sn)

                    intent.putExtra("info", data?.order_data)
                    goPaymentVoucherLauncher?.launch(intent)

                }
            }
            "back" -> {
                // If the row has no show_status_arr, its key and show are not updated, but
                // is_remind_order is still overwritten, with null if the details lack it.
                dataList[orderPosition].show_status_arr?.apply {
                    this.key = data?.order_data?.show?.show_status_arr?.key
                }
                dataList[orderPosition].show_status_arr?.apply {
                    this.show = data?.order_data?.show?.show_status_arr?.show
                }
                dataList[orderPosition].is_remind_order = data?.order_data?.is_remind_order
                adapter?.notifyDataSetChanged()
            }
        }
    }

    // Clears the bounds without reloading; the next getData sends no date range.
    fun resetDate() {
        startDate = null
        endDate = null
    }

    fun search(startDate: String? = null, endDate: String? = null) {
        // 毫秒转为秒，结束时间延至当天最后一秒
        this.startDate = startDate?.let {
            // For example, "86400000" ms becomes "86400". A non-numeric string makes toLong throw
            // NumberFormatException.
            startDate.toLong() / 1000
        }?.toString()

        this.endDate = endDate?.let {
            val longDate = endDate.toLong()
            (longDate / 1000) + 86399
        }?.toString()
        // Reloading depends on this refresh invoking the listener set in intView, which calls
        // getData with the new bounds.
        contentView.refreshLayout.startRefresh()
    }


    private fun refreshEmptyView() {
        if (dataList.isEmpty()) {
            // INVISIBLE keeps the list's layout space while the empty view is shown.
            contentView.recyclerView.visibility = View.INVISIBLE
            contentView.emptyView.visibility = View.VISIBLE
        } else {
            contentView.recyclerView.visibility = View.VISIBLE
            contentView.emptyView.visibility = View.GONE
        }
    }

    fun setEnable(enable: Boolean) {
        // Turns pull-to-refresh on or off for callers outside this fragment.
        contentView.refreshLayout.isEnabled = enable
    }

    override fun onStop() {
        super.onStop()
        // Keeps the refresh indicator from still running when the fragment becomes visible again.
        contentView.refreshLayout.stopRefresh()
    }

}
