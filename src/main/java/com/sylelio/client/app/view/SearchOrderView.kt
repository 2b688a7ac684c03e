/*
 * Shows an order search screen: the user enters text and taps the search control, the presenter
 * fetches matching orders page by page, and this view appends each page to dataList, which backs a
 * SwipeRecyclerView with auto load-more. Row actions from the adapter record orderPosition and
 * either call the presenter directly or open another screen. Pay and voucher taps first fetch
 * order detail tagged "request", and onGetOrderDataSuccess then uses the view's flag to choose the
 * page. Returning from those screens with RESULT_OK refetches the order tagged "back" to update
 * that row's status. onAttach must run before any of this so the presenter and launchers exist.
 */
package com.sylelio.client.app.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylelio.client.app.R
import com.sylelio.client.app.activity.OrderDetailActivity
import com.sylelio.client.app.activity.PayActivity
import com.sylelio.client.app.activity.PaymentVoucherActivity
import com.sylelio.client.app.activity.PostCommentsActivity
import com.sylelio.client.app.adapter.OrderListAdapter
import com.sylelio.client.app.base.BasePageResult
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.OrderListModel
import com.sylelio.client.app.model.OrderResultModel
import com.sylelio.client.app.prsenter.OrderSearchPresenter
import com.sylelio.client.app.util.BaseUtil
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import java.util.Objects

class SearchOrderView : ConstraintLayout {
    /**
     * Backs the adapter directly. Every position passed to a row callback, and every stored
     * orderPosition, is an index into this list.
     */
    internal val dataList = ArrayList<OrderListModel>()
    internal var presenter: OrderSearchPresenter? = null
    /**
     * Built on first access, which is when onFinishInflate assigns it to the recycler. Each
     * callback receives the tapped row's position and reads that row's order_sn from dataList.
     */
    private val adapter: OrderListAdapter? by lazy {
        context?.let {
            OrderListAdapter(it, dataList, { _, position ->
                val intent = Intent(context, OrderDetailActivity::class.java)
                intent.putExtra("dataKey", dataList[position].order_sn)
                context.startActivity(intent)
            }, onReBuyClick = { _, position ->
                presenter?.reBuy(dataList[position].order_sn)
            }, oncancelRefund = { _, position ->
                orderPosition = position
                BaseUtil.showDialog(activity, "取消退款", "确定要取消退款?", "确定", "点错了", func = {
                    presenter?.cancelRefund(dataList[position].order_sn)
                }, func2 = {

                })
            }, onPostComments = { _, position ->
                orderPosition = position
                val intent = Intent(context, PostCommentsActivity::class.java)
                intent.putExtra("dataKey", dataList[position].order_sn)
                goPostCommentLauncher?.launch(intent)
            }, onConfirmReceipt = { _, position ->
                orderPosition = position
                BaseUtil.showDialog(
                    activity,
                    msg = "是否确认收货？",
                    positiveText = "确认",
                    func = {
                        presenter?.confirmReceipt(dataList[position].order_sn)
                    })
            }, onRemindOrder = { _, position ->
                orderPosition = position
                BaseUtil.showDialog(activity, positiveText = "催单", msg = "确认催单?", func = {
                    presenter?.remindOrder(dataList[position].order_sn)
                })
            }, onPaymentVoucher = { _, position ->
                flag = "1"
                orderPosition = position
                presenter?.getOrderData(dataList[position].order_sn, "request")
            }, onPay = { _, position ->
                flag = "0"
                orderPosition = position
                presenter?.getOrderData(dataList[position].order_sn, "request")
            })
        }
    }
    /**
     * The page number the next load-more request will ask for. It resets to 1 on a first-page
     * response and goes up by one after every successful response.
     */
    private var currentPage = 1
    /**
     * The last submitted search text. Load-more reuses it, sending an empty string if no search
     * has been made yet.
     */
    private var currentContent: String? = null
    /**
     * Index of the row whose action is in progress. Later presenter and activity-result callbacks
     * index dataList with it, so that row must still be at this position when they arrive.
     */
    internal var orderPosition: Int = 0
    /**
     * Records which row action asked for order detail: "0" for pay, "1" for payment voucher.
     * onGetOrderDataSuccess reads it when the "request" response arrives.
     */
    internal var flag: String = ""
    internal var activity: FragmentActivity? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Must be called before the view is used. The launchers are registered here, and AndroidX only
     * accepts registerForActivityResult before the activity is started.
     */
    fun onAttach(activity: FragmentActivity, presenter: OrderSearchPresenter) {
        this.presenter = presenter
        this.activity = activity
        initLauncher()
    }

    private var goPostCommentLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Registers three launchers that behave the same way: on RESULT_OK they refetch the order at
     * orderPosition with the "back" tag. Any other result code leaves the row unchanged.
     */
    private fun initLauncher() {
        activity?.let {
            goPayLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        //更新订单
                        presenter?.getOrderData(
                            dataList[orderPosition].order_sn,
                            "back"
                        )
                    }
                }
            goPaymentVoucherLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        //更新订单
                        presenter?.getOrderData(
                            dataList[orderPosition].order_sn,
                            "back"
                        )
                    }
                }
            goPostCommentLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        //更新订单
                        presenter?.getOrderData(
                            dataList[orderPosition].order_sn,
                            "back"
                        )
                    }
                }
        }
    }

    /**
     * Clears the presenter and activity references. Callbacks that fire later use safe calls, so
     * they do nothing.
     */
    fun onDetach() {
        presenter = null
        activity = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hides the keyboard on every tap. A search starts only when the text is non-empty, so an
        // empty field keeps the current results.
        findViewById<TextView>(R.id.searchClickView).setOnClickListener {
            val txt = findViewById<EditText>(R.id.searchEdit).text.toString()
            hideKeyboard(findViewById(R.id.searchEdit))
            if (!TextUtils.isEmpty(txt)) {
                search(txt)
            }
        }
        findViewById<SwipeRecyclerView>(R.id.searchRecyclerview).layoutManager =
            LinearLayoutManager(context)
        findViewById<SwipeRecyclerView>(R.id.searchRecyclerview).adapter = adapter
        // With auto load-more on, scrolling to the end calls the listener below, which asks for
        // currentPage using the last search text.
        findViewById<SwipeRecyclerView>(R.id.searchRecyclerview).setAutoLoadMore(true)
        findViewById<SwipeRecyclerView>(R.id.searchRecyclerview).useDefaultLoadMore()
        findViewById<SwipeRecyclerView>(R.id.searchRecyclerview)
            .setLoadMoreListener {
                presenter?.getData(
                    currentPage,
                    currentContent ?: ""
                )
            }
    }

    private fun hideKeyboard(edit: EditText) {
        (Objects.requireNonNull(context.getSystemService(Activity.INPUT_METHOD_SERVICE)) as InputMethodManager).hideSoftInputFromWindow(
            edit.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * Always requests page 1. onSearchDataSuccess then clears the old results, so a new search
     * replaces the list rather than adding to it.
     */
    private fun search(content: String?) {
        currentContent = content
        presenter?.getData(1, content ?: "")
    }


    /**
     * Only a current_page of 1 resets the list; other pages are appended. Example with last_page
     * 3: page 1 arrives, currentPage is 1, hasMore is 1 != 3 (true), and currentPage becomes 2.
     * When page 3 arrives, currentPage is 3, hasMore is false, and currentPage becomes 4.
     */
    fun onSearchDataSuccess(data: BasePageResult<List<OrderListModel>>) {
        data.current_page?.let {
            if (1 == it) {
                currentPage = 1
                dataList.clear()
            }
        }
        // A null page body counts as empty. loadMoreFinish below is then told the data is empty.
        dataList.addAll(data.data ?: ArrayList())
        adapter?.notifyDataSetChanged()
        refreshEmptyView()
        findViewById<SwipeRecyclerView>(R.id.searchRecyclerview).loadMoreFinish(
            data.data == null || data.data!!.isEmpty(),
            currentPage != data.last_page
        )
        currentPage++
    }

    /**
     * Shows the empty placeholder instead of the list whenever dataList holds no rows, including
     * after a search that finds nothing.
     */
    private fun refreshEmptyView() {
        if (dataList.isEmpty()) {
            findViewById<LinearLayoutCompat>(R.id.emptyView).visibility = View.VISIBLE
            findViewById<SwipeRecyclerView>(R.id.searchRecyclerview).visibility = View.GONE
        } else {
            findViewById<LinearLayoutCompat>(R.id.emptyView).visibility = View.GONE
            findViewById<SwipeRecyclerView>(R.id.searchRecyclerview).visibility = View.VISIBLE
        }
    }

    private var goPayLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Launches the payment page through goPayLauncher. That launcher is null until onAttach has
     * run, and then no page opens.
     */
    fun goPay(data: OrderResultModel?) {
        val intent = Intent(context, PayActivity::class.java)
        intent.putExtra("orderData", data)
        goPayLauncher?.launch(intent)
    }

    private var goPaymentVoucherLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Refetches the affected row's order with the "back" tag, so only its status fields are
     * refreshed.
     */
    fun onRefundApplySuccess() {
        presenter?.getOrderData(dataList[orderPosition].order_sn, "back")
    }

    fun onConfirmReceiptSuccess() {
        presenter?.getOrderData(dataList[orderPosition].order_sn, "back")
    }

    /**
     * Marks the row as reminded locally without a refetch, then redraws the list.
     */
    fun onRemindOrderSuccess() {
        dataList[orderPosition].is_remind_order = "1"
        adapter?.notifyDataSetChanged()
    }

    /**
     * The flag parameter is the presenter's tag ("request" or "back") and hides the field of the
     * same name. The field is reached through this.flag.
     */
    fun onGetOrderDataSuccess(data: OrderDetailModel?, flag: String?) {
        when (flag) {
            "request" -> {
                // "0" opens the payment page, "1" opens the payment voucher page
                if (this.flag == "0") {
                    // Wraps the fetched detail in the model that the payment page reads from its
                    // "orderData" extra.
                    val model = OrderResultModel()
                    model.order_id = data?.order_data?.order_id
                    model.order_sn = data?.order_data?.order_sn
                    model.order_info_data = data
                    goPay(model)
                } else if (this.flag == "1") {
                    val intent = Intent(context, PaymentVoucherActivity::class.java)
                    intent.putExtra("order_sn", data?.order_data?.order_sn)
                    intent.putExtra("info", data?.order_data)
                    goPaymentVoucherLauncher?.launch(intent)
                }
            }
            "back" -> {
                // Copies only the status key and display text into the existing row. If the row
                // has no show_status_arr, the safe calls skip the update.
                dataList[orderPosition].show_status_arr?.key =
                    data?.order_data?.show?.show_status_arr?.key
                dataList[orderPosition].show_status_arr?.show =
                    data?.order_data?.show?.show_status_arr?.show
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
