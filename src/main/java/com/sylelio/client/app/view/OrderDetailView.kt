/*
 * Renders one order's detail page inside an OrderDetailActivity. refreshData takes the main
 * OrderDetailModel and fills the address, status, goods, price, invoice and action-button areas.
 * It then asks the presenter for the shipping trail, comments, shipping instructions and refund
 * data, but only where the model flags them; the public refreshTransUI, refreshCommentUI,
 * refreshShippingUI and refreshRefundUI take those results. The host must call onAttach to supply
 * the presenter and create the result launchers, and onDetach to drop them and cancel the payment
 * countdown. Every reload goes through orderDetailPresenter.getOrderData(orderNo), from
 * pull-to-refresh, from an OK activity result, or when the countdown ends.
 */
package com.sylelio.client.app.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sylelio.client.app.R
import com.sylelio.client.app.activity.BigImagePagerActivity
import com.sylelio.client.app.activity.GoodsDetailActivity
import com.sylelio.client.app.activity.OrderDetailActivity
import com.sylelio.client.app.activity.PayActivity
import com.sylelio.client.app.activity.PaymentVoucherActivity
import com.sylelio.client.app.activity.PostCommentsActivity
import com.sylelio.client.app.activity.QuickOrderActivity
import com.sylelio.client.app.activity.VideoPlayActivity
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.model.CommentResultModel
import com.sylelio.client.app.model.OrderDetailDataModel
import com.sylelio.client.app.model.OrderDetailDataShowInvoiceModel
import com.sylelio.client.app.model.OrderDetailDataShowReceiptModel
import com.sylelio.client.app.model.OrderDetailDataShowStatusModel
import com.sylelio.client.app.model.OrderDetailGoodsModel
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.OrderResultModel
import com.sylelio.client.app.model.RefundResultModel
import com.sylelio.client.app.model.ShippingResultModel
import com.sylelio.client.app.model.TransDataModel
import com.sylelio.client.app.model.TransResultModel
import com.sylelio.client.app.prsenter.OrderDetailPresenter
import com.sylelio.client.app.util.BaseUtil
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.DateUtil
import com.sylelio.client.app.util.DisplayUtil
import com.yanzhenjie.recyclerview.SwipeMenuLayout

/**
 * Description:订单详情
 */
class OrderDetailView : androidx.appcompat.widget.LinearLayoutCompat {
    /**
     * Set in every constructor by casting the inflating context, so the view only works when
     * hosted by an OrderDetailActivity; it is used for analytics events.
     */
    lateinit var orderDetailActivity: OrderDetailActivity
    /**
     * The last non-null model given to refreshData. Click handlers and the pay flow read order id,
     * order_sn and URLs from it, so they see null fields until the first load arrives.
     */
    private var orderDetailModel: OrderDetailModel? = null
    /**
     * Set in onAttach and cleared in onDetach. Every call goes through ?., so requests made
     * outside that window are silently dropped.
     */
    internal var orderDetailPresenter: OrderDetailPresenter? = null
    /**
     * Key passed to every presenter request and to launched screens; stays null until setOnderNo
     * is called, so the host should set it before the first refresh.
     */
    internal var orderNo: String? = null

    /**
     * Shared by reference with the goods adapter. refreshGoodsUI replaces its contents in place
     * rather than swapping the list, so the adapter keeps seeing the current data.
     */
    internal val goodsList = arrayListOf<OrderDetailGoodsModel>()
    /**
     * Built on first use, which happens in onFinishInflate. The first callback animates the swipe
     * menus of the visible rows. The second handles a tap on a goods row.
     */
    private val goodsAdapter: OrderDetailGoodsAdapter by lazy {
        OrderDetailGoodsAdapter(
            context,
            goodsList,
            fun() {
                // Iterates only the rows currently attached to the RecyclerView (childCount), not
                // every item in goodsList.
                for (i in 0.until(findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shopRecyclerView).childCount)) {
                    val view =
                        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shopRecyclerView).getChildAt(
                            i
                        )

                    // Each visible row gets its own pair of runnables. actiondel runs after 80 ms
                    // and closes the row's right swipe menu, then queues action for 2000 ms later.
                    // action opens the menu.
                    val handler = android.os.Handler()
                    // action re-posts itself every 2000 ms on a fresh Handler, then removes that
                    // repost as soon as the row's SwipeMenuLayout is found. As a result it repeats
                    // only while the row or its menu layout is missing.
                    val action: Runnable = object : Runnable {
                        override fun run() {
                            val handler = android.os.Handler()
                            handler.postDelayed(this, 2000)
                            if (view != null) {
                                val swipeMenuRecyclerView =
                                    view.findViewById<SwipeMenuLayout>(R.id.swimeMenuRecyclerView)
                                if (swipeMenuRecyclerView != null) {
                                    swipeMenuRecyclerView.smoothOpenRightMenu()
                                    handler.removeCallbacks(this)
                                }
                            }
                        }
                    }
                    // actiondel queues action before checking the row, so the open step is
                    // scheduled even when the close step finds nothing to close.
                    val actiondel: Runnable = object : Runnable {
                        override fun run() {
                            val handler = android.os.Handler()
                            handler.postDelayed(action, 2000)
                            if (view != null) {
                                val swipeMenuRecyclerView =
                                    view.findViewById<SwipeMenuLayout>(R.id.swimeMenuRecyclerView)
                                if (swipeMenuRecyclerView != null) {
                                    swipeMenuRecyclerView.smoothCloseRightMenu()
                                    handler.removeCallbacks(this)
                                }
                            }

                        }
                    }
                    // A no-argument Handler binds to the calling thread's Looper, so these
                    // runnables run on the thread that invoked the callback.
                    handler.postDelayed(actiondel, 80)
                }


            },
            fun(model: OrderDetailGoodsModel) {
                // Integral (points) orders ask the presenter for product data instead of opening
                // the regular goods detail screen, which receives the product id under "GoodsNo".
                if (orderDetailModel?.order_data?.is_integral() == true) {
                    orderDetailPresenter?.getProductData(model.product_id)
                } else {
                    orderDetailActivity.umengEvent("details_dpCommodity", "点评商品")
                    val intent = Intent(context, GoodsDetailActivity::class.java)
                    intent.putExtra("GoodsNo", model.product_id)
                    context.startActivity(intent)
                }

            })
    }

    /**
     * Shared by reference with transAdapter; refreshTransUI refills it in place.
     */
    internal val transList = arrayListOf<BaseResult<TransDataModel>>()
    /**
     * The adapter is created lazily by TransAdapterProvider, which is handed this view.
     */
    private val transAdapter: OrderTransAdapter by lazy(TransAdapterProvider(this))
    /**
     * Status keys that show the three-step progress bar (status2Group). Keys in statusGroup1Arr
     * show the icon, title and hint block instead. The two lists share no keys.
     */
    private val statusGroup2Arr = arrayListOf("2", "3", "4", "11")
    private val statusGroup1Arr = arrayListOf("0", "1", "5", "6", "7", "8", "9", "10")
    /**
     * Hint text shown under the status title for group-1 keys. Key "0" has an entry, but its text
     * is replaced every second by the countdown once the timer starts.
     */
    private val statusHintMap: Map<String, String> by lazy {
        mapOf(
            Pair("0", "请在24小时内完成支付"),
            Pair("1", "海关审核中,请耐心等待"),
            Pair("5", "您的退款申请正在审核中"),
            Pair(
                "6",
                "您的商品已准备退货，退货页面处点击“提交退货物流信息”，填写物流信息。请在 15天内点击，逾期客服无法进行干预"
            ),
            Pair("7", "客服已审核通过，请尽快将商品退回给卖家"),
            Pair("8", "退款商品已经寄回"),
            Pair("9", "退货申请已完成,资金已退回您的账户"),
            Pair(
                "10",
                "卖家拒绝了您的退款/退货申请，如有疑问，请和卖家沟通协商或联系客服处理"
            )
        )
    }
    /**
     * Maps a status key, or "2-0" / "2-1" for key "2", to a comma-separated list of button labels.
     * Up to two of them are shown by refreshConfirmUI.
     */
    private val confirmTextMap: Map<String, String> by lazy(ConfirmTextMapProvider)
    private var activity: FragmentActivity? = null
    /**
     * At most one countdown exists: startTime cancels any previous timer, and stopTime cancels on
     * detach.
     */
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * The three launchers are null until onAttach runs initLauncher, and launch calls use ?., so
     * button taps before attach do nothing.
     */
    private var goPayLauncher: ActivityResultLauncher<Intent>? = null
    private var goPaymentVoucherLauncher: ActivityResultLauncher<Intent>? = null

    private var goPostCommentLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The cast throws ClassCastException if the view is inflated with any context other than an
     * OrderDetailActivity, including a wrapped context.
     */
    constructor(context: Context) : super(context) {
        orderDetailActivity = context as OrderDetailActivity
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orderDetailActivity = context as OrderDetailActivity
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        orderDetailActivity = context as OrderDetailActivity
    }

    /**
     * Must be called before the activity reaches STARTED, because AndroidX
     * registerForActivityResult throws IllegalStateException after that point.
     */
    fun onAttach(activity: FragmentActivity, orderDetailPresenter: OrderDetailPresenter) {
        this.orderDetailPresenter = orderDetailPresenter
        this.activity = activity
        initLauncher()
    }

    /**
     * Stops the spinner and cancels the countdown so that neither its ticks nor its onFinish
     * reload touch the page after detach. Nulling the presenter makes any pending callbacks in
     * this view no-ops.
     */
    fun onDetach() {
        findViewById<BaseSwipeRefreshLayout>(R.id.swipeRefreshView).stopRefresh()
        orderDetailPresenter = null
        activity = null
        stopTime()
    }

    /**
     * All three launchers react the same way: an OK result reloads the order through the
     * presenter, and any other result leaves the page as it is.
     */
    private fun initLauncher() {
        val activity = this.activity ?: return
        goPayLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                orderDetailPresenter?.getOrderData(orderNo)
            }
        }

        goPaymentVoucherLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                orderDetailPresenter?.getOrderData(orderNo)
            }
        }

        goPostCommentLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                orderDetailPresenter?.getOrderData(orderNo)
            }
        }
    }

    /**
     * Safe to call repeatedly; after the first call the timer is null and nothing happens.
     */
    private fun stopTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
    }

    /**
     * The adapters are attached here because child views exist only after inflation; looking them
     * up earlier would return null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shopRecyclerView).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(context)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shopRecyclerView).adapter =
            goodsAdapter

        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.transRecyclerView).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(context)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.transRecyclerView).adapter =
            transAdapter

        // The refresh listener is installed before startRefresh, so whatever that refresh triggers
        // finds it already in place.
        initListener()
        findViewById<BaseSwipeRefreshLayout>(R.id.swipeRefreshView).startRefresh()
    }

    private fun initListener() {
        findViewById<BaseSwipeRefreshLayout>(R.id.swipeRefreshView).setOnRefreshListener {
            orderDetailPresenter?.getOrderData(orderNo)
        }
        // Opens the download URL only when the model has one; refreshData hides this view when the
        // URL is null or empty.
        findViewById<TextView>(R.id.downLoadOrderView).setOnClickListener {
            orderDetailActivity.umengEvent("details_download", "下载订货单")
            orderDetailModel?.order_data?.show?.order_download_url?.let {
                downloadOrder(it)
            }
        }
        // The tag set in refreshOrderUI decides the action. "1" (no voucher uploaded) does nothing
        // here, and "2" opens the voucher screen with order_sn and the order data.
        findViewById<TextView>(R.id.transferVoucherText).setOnClickListener {
            val tag = findViewById<TextView>(R.id.transferVoucherText).tag.toString()
            when (tag) {
                "1" -> {
                }

                "2" -> {
                    val intent = Intent(context, PaymentVoucherActivity::class.java)
                    intent.putExtra("order_sn", orderDetailModel?.order_data?.order_sn)
                    intent.putExtra("info", orderDetailModel?.order_data)
                    goPaymentVoucherLauncher?.launch(intent)
                }

            }
        }

        // Asks for confirmation first; the deletion itself is left to DelCommentCallback, which
        // receives this view.
        findViewById<ImageView>(R.id.delCommentView).setOnClickListener {
            orderDetailActivity.umengEvent("details_delete_comment", "删除评价")
            BaseUtil.showDialog(
                activity, null, "确认删除评价吗?", "删除",
                DelCommentCallback(this))
        }
    }

    /**
     * Stops the spinner even when data is null, so a failed load does not leave it spinning. On
     * null data the page keeps whatever it last showed.
     */
    fun refreshData(data: OrderDetailModel?) {
        findViewById<BaseSwipeRefreshLayout>(R.id.swipeRefreshView).stopRefresh()
        data ?: return
        // Stored before the sections are drawn, so that click handlers wired during this pass read
        // the new model.
        orderDetailModel = data
        refreshAddressUI(data.order_data?.show?.show_receipt)
        refreshStatusUI(
            data.order_data?.show?.show_status_arr,
            data.expired_seconds,
            data.order_data?.show?.paying_fail_note
        )
        refreshGoodsUI(data.order_goods_list ?: arrayListOf())
        refreshOrderUI(data.order_data)
        refreshInvoiceUI(data.order_data?.show?.show_invoice)
        refreshPriceRecordsUI(
            data.has_change_order_amount,
            data.order_amount_default?.hintStr,
            data.order_data?.show?.show_fee?.show_order_amount?.hintStr ?: ""
        )

        // The status key "2" is split by remind state before lookup. is_remind_order() is appended
        // to it, falling back to "0" when order data is missing. For example, key "2" with
        // is_remind_order() "1" gives "2-1", which maps to a greyed "已催单" and buy-again. Every
        // other key is looked up unchanged.
        refreshConfirmUI(
            if ("2" == (data.order_data?.show?.show_status_arr?.key)) {
                "${(data.order_data?.show?.show_status_arr?.key)}-${
                    data.order_data?.is_remind_order() ?: "0"
                }"
            } else data.order_data?.show?.show_status_arr?.key
        )


        // Follow-up requests are made only when the matching flag is exactly "1". Any other value,
        // including null, skips the request and leaves that section as previously drawn.
        if ("1" == data.has_shipping_data) {
            orderDetailPresenter?.getTransData(orderNo)
        }
        if ("1" == data.has_order_comment) {
            orderDetailPresenter?.getCommentData(orderNo)
        }

        if ("1" == data.has_shipping_instructions) {
            orderDetailPresenter?.getShippingData(orderNo)
        }
        // When there is no after-sales status, the section is hidden here; otherwise refund data
        // is requested and refreshRefundUI makes the section visible.
        if (data.order_data?.show?.back_order_arr?.status.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.afterSalesContentView).visibility = View.GONE
        } else {
            orderDetailPresenter?.getRefundData(orderNo)
        }

        if (data.order_data?.show?.order_download_url.isNullOrEmpty()) {
            findViewById<TextView>(R.id.downLoadOrderView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.downLoadOrderView).visibility = View.VISIBLE
        }
    }

    /**
     * A null receipt leaves the previous contact and address in place. Missing province, city,
     * district or street parts are concatenated as empty strings.
     */
    private fun refreshAddressUI(showReceipt: OrderDetailDataShowReceiptModel?) {
        showReceipt ?: return
        findViewById<TextView>(R.id.contactsText).text =
            "${showReceipt.consignee}(${showReceipt.mobile})"
        findViewById<TextView>(R.id.addressTitle).text =
            "${showReceipt.show_province ?: ""}${showReceipt.show_city ?: ""}${showReceipt.show_district ?: ""}${showReceipt.address ?: ""}"
    }

    /**
     * Both groups are hidden first, so switching from one status group to the other never leaves
     * both visible.
     */
    private fun refreshStatusUI(
        showStatusArr: OrderDetailDataShowStatusModel?,
        expiredSeconds: Long?,
        notice: String?
    ) {
        showStatusArr ?: return
        findViewById<Group>(R.id.status1Group).visibility = View.GONE
        findViewById<Group>(R.id.status2Group).visibility = View.GONE
        // A missing key becomes "-1", which hides both status groups. A key in neither group, such
        // as a cancelled order's, shows no status area.
        when (val key = showStatusArr.key ?: "-1") {
            "-1" -> {
            }
            in statusGroup2Arr -> {
                findViewById<Group>(R.id.status2Group).visibility = View.VISIBLE
                // Each step is "reached" when the key is at or past it. For example, "2" gives
                // (true, false, false), "3" gives (true, true, false), and "4" or "11" give (true,
                // true, true).
                refreshStatusProgress("11" == key || "4" == key || "3" == key || "2" == key, "11" == key || "4" == key || "3" == key, "11" == key || "4" == key)
            }
            in statusGroup1Arr -> {
                findViewById<Group>(R.id.status1Group).visibility = View.VISIBLE
                // Only the unpaid key "0" gets a countdown. It uses expired_seconds from the
                // model, and a null value starts no timer.
                val countDownTime = if ("0" == key) {
                    expiredSeconds
                } else null

                // The status title, hint and icon are refreshed with or without a notice. A null
                // or empty notice falls back to the status hint.
                notice.let {
                    refreshStatusHint(
                        "5" == key || "6" == key || "8" == key || "9" == key,
                        showStatusArr.show ?: "",
                        statusHintMap[key] ?: "",
                        countDownTime,
                        it
                    )
                }

            }
        }
    }

    /**
     * The list passed in is copied into goodsList, so refreshData's fallback empty list clears the
     * rows.
     */
    private fun refreshGoodsUI(list: List<OrderDetailGoodsModel>) {
        goodsList.clear()
        goodsList.addAll(list)
        goodsAdapter.notifyDataSetChanged()
    }

    /**
     * A null orderData leaves all order, payment and fee fields as they were.
     */
    private fun refreshOrderUI(orderData: OrderDetailDataModel?) {
        orderData ?: return
        findViewById<android.widget.TextView>(R.id.orderNoText).text = "${orderData.order_sn ?: ""}"
        findViewById<android.widget.TextView>(R.id.buyTimeText).text = "${orderData.show_time ?: ""}"
        findViewById<android.widget.TextView>(R.id.payMethodText).text = "${orderData.pay_name ?: ""}"
        // Blank covers null, empty and whitespace-only names, and in that case neither the payment
        // method nor the transfer voucher row is shown.
        if (orderData.pay_name.isNullOrBlank()) {
            //未支付 支付方式为第一次下单是没有支付方式 不显示支付方式 转账记录
            findViewById<Group>(R.id.payMethodGroup).visibility = View.GONE
            findViewById<Group>(R.id.transferVoucherGroup).visibility = View.GONE
        } else {
            //已支付 有支付方式 对公转账有转账纪录  其他支付方式不显示
            if ("对公转账" != orderData.pay_name) {
                findViewById<Group>(R.id.payMethodGroup).visibility = View.VISIBLE
                findViewById<Group>(R.id.transferVoucherGroup).visibility = View.GONE
            } else {
                findViewById<Group>(R.id.payMethodGroup).visibility = View.VISIBLE
                findViewById<Group>(R.id.transferVoucherGroup).visibility = View.VISIBLE
            }
        }
        // This block runs for every payment method, even when the voucher group is hidden. It sets
        // the tag that the click listener in initListener reads.
        if (orderData.transfer_voucher_arr.isNullOrEmpty()) {
            findViewById<TextView>(R.id.transferVoucherText).text = "未上传"
            findViewById<TextView>(R.id.transferVoucherText).tag = "1"
            findViewById<TextView>(R.id.transferVoucherText).setCompoundDrawables(
                null,
                null,
                null,
                null
            )
            findViewById<TextView>(R.id.transferVoucherText).setTextColor(
                BaseViewUtil.getColor(resources, R.color.yellow_d3b275)
            )
        } else {
            findViewById<TextView>(R.id.transferVoucherText).text = "查看记录"
            findViewById<TextView>(R.id.transferVoucherText).tag = "2"
            findViewById<TextView>(R.id.transferVoucherText).setTextColor(
                BaseViewUtil.getColor(resources, R.color.black_33)
            )
            findViewById<TextView>(R.id.transferVoucherText)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_right_999999, 0)
        }


        // Each fee text falls back to "-" when the value or its hintStr is null. A null show or
        // show_fee leaves these fields as they were.
        orderData.show?.let { show ->
            show.show_fee?.let { fee ->
                findViewById<android.widget.TextView>(R.id.orderGoodsPriceText).text = "${fee.show_goods_amount_fee?.hintStr
                    ?: "-"}"
                findViewById<android.widget.TextView>(R.id.taxPriceText).text = "${fee.show_tax_fee?.hintStr
                    ?: "-"}"
                // The transport fee is always fixed text and is not read from the model.
                findViewById<android.widget.TextView>(R.id.transportPriceText).text = "到付"
                findViewById<android.widget.TextView>(R.id.discountPriceText).text =
                    "${fee.show_discount?.hintStr ?: "-"}"
                // The user discount is appended in parentheses when it is not blank. For example,
                // a discount of "9折" gives "折扣(9折)", and blank gives "折扣".
                findViewById<android.widget.TextView>(R.id.discountTitleView).text = "折扣${
                    if (fee.show_user_discount.isNullOrBlank()) "" else {
                        "(${fee.show_user_discount})"
                    }
                }"
                findViewById<android.widget.TextView>(R.id.payPriceText).text =
                    "${fee.show_order_amount?.hintStr ?: "-"}"
            }
        }

        // Uses the same pattern as the discount title, built from show_invoice_type.
        findViewById<android.widget.TextView>(R.id.taxPriceTitleView).text =
            "税金额${if (orderData.show?.show_invoice_type.isNullOrBlank()) "" else "(${orderData.show?.show_invoice_type
                ?: ""})"}"
    }

    /**
     * Shown only when hasChangeOrderAmount is "1", with the original and the current amount
     * combined into one sentence.
     */
    private fun refreshPriceRecordsUI(
        hasChangeOrderAmount: String?,
        orderAmountDefault: String?,
        orderAmount: String?
    ) {
        if ("1" == hasChangeOrderAmount) {
            findViewById<TextView>(R.id.priceRecordTitleView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.priceRecordText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.priceRecordText).text =
                "原价$orderAmountDefault" + "修改为" + orderAmount
        } else {
            findViewById<TextView>(R.id.priceRecordTitleView).visibility = View.GONE
            findViewById<TextView>(R.id.priceRecordText).visibility = View.GONE
        }
    }

    /**
     * A null invoice hides the whole invoice block; otherwise missing payee or number fields show
     * as empty text.
     */
    private fun refreshInvoiceUI(showInvoice: OrderDetailDataShowInvoiceModel?) {
        if (showInvoice == null) {
            findViewById<ConstraintLayout>(R.id.invoiceContentView).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.invoiceContentView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.invoiceHeaderText).text = showInvoice.inv_payee ?: ""
            findViewById<TextView>(R.id.invoiceNoText).text = showInvoice.inv_number ?: ""
        }
    }

    /**
     * Despite the parameter names, true means the step is reached. It selects the "complete" icon,
     * the dark text colour and the highlighted connecting line; false selects the waiting icon,
     * grey text and the plain line.
     */
    private fun refreshStatusProgress(
        waitSend: Boolean = true,
        waitReceiver: Boolean = true,
        waitComplete: Boolean = true
    ) {
        findViewById<ImageView>(R.id.statusSendImg).apply {
            setImageResource(
                if (waitSend) R.mipmap.icon_send_complete
                else R.mipmap.icon_send_wait
            )
        }
        findViewById<ImageView>(R.id.statusReceivedImg).apply {
            setImageResource(
                if (waitReceiver) R.mipmap.icon_received_complete
                else R.mipmap.icon_received_wait
            )
        }
        findViewById<ImageView>(R.id.statusCompleteImg).apply {
            setImageResource(
                if (waitComplete) R.mipmap.icon_order_complete
                else R.mipmap.icon_order_wait
            )
        }
        findViewById<TextView>(R.id.statusSendView).apply {
            setTextColor(
                BaseViewUtil.getColor(
                    resources,
                    if (waitSend) R.color.black_33
                    else R.color.black_99
                )
            )
        }
        findViewById<TextView>(R.id.statusReceivedView).apply {
            setTextColor(
                BaseViewUtil.getColor(
                    resources,
                    if (waitReceiver) R.color.black_33
                    else R.color.black_99
                )
            )
        }
        findViewById<TextView>(R.id.statusCompleteView).apply {
            setTextColor(
                BaseViewUtil.getColor(
                    resources,
                    if (waitComplete) R.color.black_33
                    else R.color.black_99
                )
            )
        }

        findViewById<View>(R.id.statusLine1).apply {
            setBackgroundResource(
                if (waitSend) R.color.yellow_f5f1ea
                else R.color.picture_color_ec
            )
        }
        findViewById<View>(R.id.statusLine2).apply {
            setBackgroundResource(
                if (waitReceiver) R.color.yellow_f5f1ea
                else R.color.picture_color_ec
            )
        }
        findViewById<View>(R.id.statusLine3).apply {
            setBackgroundResource(
                if (waitComplete) R.color.yellow_f5f1ea
                else R.color.picture_color_ec
            )
        }
    }

    /**
     * backPrice picks the refund-style icon. A non-empty notice replaces the title with "审核失败",
     * puts the notice in the hint line and forces the warning icon.
     */
    private fun refreshStatusHint(
        backPrice: Boolean,
        title: String,
        hint: String,
        countDownTime: Long? = null,
        notice: String?
    ) {
        findViewById<ImageView>(R.id.orderStatusImg).apply {
            setImageResource(
                if (backPrice) R.mipmap.icon_order_back
                else R.mipmap.icon_order_waring
            )
        }
        findViewById<TextView>(R.id.orderStatusText).apply {
            text = title
        }
        if (!notice.isNullOrEmpty()) {
            findViewById<TextView>(R.id.orderStatusText).text = "审核失败"
            findViewById<TextView>(R.id.orderStatusHintText).text = notice
            findViewById<ImageView>(R.id.orderStatusImg).apply {
                setImageResource(
                    R.mipmap.icon_order_waring
                )
            }
        } else {
            findViewById<TextView>(R.id.orderStatusHintText).text = hint
        }
        // Visibility is decided from the text as set above, before any countdown begins. For key
        // "0" the hint from statusHintMap is non-empty, so the line is visible when the timer
        // starts writing to it.
        if (findViewById<TextView>(R.id.orderStatusHintText).text.isNullOrEmpty()) {
            findViewById<TextView>(R.id.orderStatusHintText).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.orderStatusHintText).visibility = View.VISIBLE
        }
        // The value is in seconds and the timer takes milliseconds. For example, 3600 becomes
        // 3,600,000 ms, which ticks once a second for an hour.
        countDownTime?.let {
            startTime(it * 1000, findViewById<TextView>(R.id.orderStatusHintText))
        }
    }

    /**
     * Only stores the key; it loads nothing. Loads start from the refresh listener or from
     * dataChangeNeedRefresh.
     */
    fun setOrderNo(orderNo: String?) {
        this.orderNo = orderNo
    }

    /**
     * Any running timer is cancelled first, so a reload that starts a new countdown never leaves
     * two timers writing the same TextView.
     */
    private fun startTime(time: Long, tv: TextView) {
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
        // onTick overwrites the hint text each second with the time left, formatted by
        // DateUtil.countDownFormat.
        mCountDownTimer = object : CountDownTimer(time, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                tv.text = "支付剩余时间 ${DateUtil.countDownFormat(millisUntilFinished)}"
            }

            // When time runs out, the order is reloaded so the page can show the status that
            // follows expiry.
            override fun onFinish() {
                orderDetailPresenter?.getOrderData(orderNo)
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * Hidden first, so a null result or an empty trail removes any trail shown by an earlier load.
     */
    fun refreshTransUI(data: TransResultModel?) {
        findViewById<ConstraintLayout>(R.id.transContentView).visibility = View.GONE
        data  ?: return

        // isNullOrEmpty covers both a null and an empty list, so the section stays hidden in
        // either case.
        if (data.shipping_data.isNullOrEmpty()) {
            return
        }
        findViewById<ConstraintLayout>(R.id.transContentView).visibility = View.VISIBLE
        transList.clear()
        transList.addAll(data .shipping_data ?: listOf())
        transAdapter.notifyDataSetChanged()
    }

    /**
     * The main comment block is hidden first and shown again only when is_main_comment() returns
     * "1".
     */
    fun refreshCommentUI(data: CommentResultModel?) {
        //商品评论
        findViewById<ConstraintLayout>(R.id.commentContentView).visibility = View.GONE
        data ?: return
        // Images are shown in a three-column grid. A new adapter is created on each refresh and
        // receives the image list through setList.
        if ("1" == data.is_main_comment()) {
            findViewById<ConstraintLayout>(R.id.commentContentView).visibility = View.VISIBLE
            data.main_comment?.let { mainComment ->
                findViewById<TextView>(R.id.commentText).text = mainComment.content
                if (mainComment.img_arr.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.commentRecyclerView).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.commentRecyclerView).visibility= View.VISIBLE
                    findViewById<RecyclerView>(R.id.commentRecyclerView).layoutManager =
                        com.sylelio.client.app.util.FullyGridLayoutManager(context, 3, androidx.recyclerview.widget.GridLayoutManager.VERTICAL, false)
                    // Added once: each refresh would otherwise add another and widen the gaps.
                    if (findViewById<RecyclerView>(R.id.commentRecyclerView).itemDecorationCount == 0) {
                        findViewById<RecyclerView>(R.id.commentRecyclerView).addItemDecoration(
                            com.luck.picture.lib.decoration.GridSpacingItemDecoration(3, com.luck.picture.lib.tools.ScreenUtils.dip2px(context, 5f), false)
                        )
                    }
                    val adapter = com.sylelio.client.app.adapter.GridImageStringAdapter(
                        context
                    )
                    adapter.setList(mainComment.img_arr)
                    findViewById<RecyclerView>(R.id.commentRecyclerView).adapter = adapter
                }

                // Star rows are cleared before rebuilding, so a repeated refresh does not
                // duplicate them. One row is inflated per score entry, and the key is kept in the
                // star view's tag.
                findViewById<LinearLayoutCompat>(R.id.startContentView).removeAllViews()
                mainComment.score_arr?.forEachIndexed { _, item ->
                    val layoutView =
                        LayoutInflater.from(context).inflate(R.layout.layout_comments_start , findViewById<LinearLayoutCompat>(R.id.startContentView) ,false)
                    layoutView.findViewById<TextView>(R.id.starTitleText).apply {
                        text = item.show ?: ""
                    }
                    layoutView.findViewById<StarView>(R.id.starView).apply {
                        setHalfstart(false)
                        // Scores are shown read-only. A missing max defaults to 5 stars, and a
                        // missing value to a full 5.
                        setStarCount(item.max ?: 5)
                        setStar(item.value?.toFloat() ?: 5f)
                        tag = item.key
                        setmClickable(false)
                        setmTouchable(false)
                    }
                    findViewById<LinearLayoutCompat>(R.id.startContentView).addView(layoutView)
                }
            }
        }
        //客服评论
        if ("1" == data.is_sub_comment()) {
            // The service reply block is only ever made visible here. When is_sub_comment() is not
            // "1", it keeps its previous visibility.
            findViewById<LinearLayoutCompat>(R.id.serviceCommentView).visibility = View.VISIBLE
            data.sub_comment?.let { subComment ->
                findViewById<TextView>(R.id.serviceCommentText).text = subComment.content ?: ""
            }
        }
    }

    /**
     * Hands the URL to any app that can view it. Android's startActivity throws
     * ActivityNotFoundException when no app can handle the URI.
     */
    private fun downloadOrder(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val content_url = Uri.parse(url)
        intent.data = content_url
        context.startActivity(intent)
    }


    /**
     * Dispatches on the exact label text shown on the button, so the labels in confirmTextMap must
     * match these strings. An unknown label, or "已催单", does nothing.
     */
    private fun confirmClick(param: String) {
        when (param) {
            "确认收货" -> {
                BaseUtil.showDialog(
                    activity,
                    null,
                    "是否确认收货？",
                    "确认",
                    fun() {
                        orderDetailPresenter?.confirmReceipt(orderNo)
                    })
            }
            "催单" -> {
                orderDetailActivity.umengEvent("details_warn", "催单")
                BaseUtil.showDialog(
                    activity, null, "确认催单?",
                    "催单",
                    fun() {
                        orderDetailPresenter?.remindOrder(orderNo)
                    })
            }
            "已催单" -> {
            }
            "支付" -> {

                // Payment is started from the loaded model. The order id comes from the model,
                // while order_sn is taken from orderNo rather than from the model.
                val orderData = OrderResultModel()
                orderData.order_id = orderDetailModel?.order_data?.order_id
                orderData.order_sn = orderNo
                orderData.order_info_data = orderDetailModel
                goPay(orderData)
            }
            "评价" -> {
                val intent = Intent(context, PostCommentsActivity::class.java)
                intent.putExtra("dataKey", orderNo)
                goPostCommentLauncher?.launch(intent)
            }
            "再来一单" -> {
                orderDetailActivity.umengEvent("detail_re", "再来一单")
                orderDetailPresenter?.reBuy(orderNo)
            }
            "取消退款" -> {
                orderDetailActivity.umengEvent("details_cancleRefund", "取消退款")
                BaseUtil.showDialog(
                    activity,
                    "取消退款",
                    "确定要取消退款?",
                    "确定",
                    "点错了",
                    fun() {
                        orderDetailPresenter?.cancelRefund(orderNo)
                    },
                    ConfirmClickCallback)
            }
            "上传转账记录" -> {
                val intent = Intent(context, PaymentVoucherActivity::class.java)
                intent.putExtra("order_sn", orderDetailModel?.order_data?.order_sn)
                intent.putExtra("info", orderDetailModel?.order_data)
                goPaymentVoucherLauncher?.launch(intent)
            }

        }
    }

    /**
     * Both buttons are hidden first and then shown only for labels that exist. A key missing from
     * confirmTextMap, including null, leaves no buttons.
     */
    private fun refreshConfirmUI(key: String?) {
        val confirmTextArr = confirmTextMap[key]?.split(",")
        findViewById<TextView>(R.id.confirmView).visibility = View.GONE
        findViewById<TextView>(R.id.confirmView2).visibility = View.GONE
        // A "-0" suffix (not reminded) uses the normal button style, and "-1" (already reminded)
        // uses a grey style. Keys without a suffix keep whatever style the first button already
        // had.
        if (key?.contains("-0") == true) {
            findViewById<TextView>(R.id.confirmView).background = resources?.getDrawable(R.drawable.selector_base_btn)
            findViewById<TextView>(R.id.confirmView).setTextColor(resources?.getColor(R.color.yellow_d3b275)!!)
        }
        if (key?.contains("-1") == true) {
            findViewById<TextView>(R.id.confirmView).background = resources?.getDrawable(R.drawable.shanp_gray_c10)
            findViewById<TextView>(R.id.confirmView).setTextColor(resources?.getColor(R.color.gray_be)!!)
        }
        // For example, a value "A,B" shows A on confirmView and B on confirmView2. Labels after
        // the second are never shown.
        confirmTextArr?.let {
            if (confirmTextArr.isNotEmpty()) {
                findViewById<TextView>(R.id.confirmView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.confirmView).text = confirmTextArr[0]
                // The listener reads the button's current text at click time rather than capturing
                // the label, so the click follows whatever text the button shows when it is
                // tapped.
                findViewById<TextView>(R.id.confirmView).setOnClickListener {
                    confirmClick(findViewById<TextView>(R.id.confirmView).text.toString())
                }
            }
            if (confirmTextArr.size > 1) {
                findViewById<TextView>(R.id.confirmView2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.confirmView2).text = confirmTextArr[1]
                findViewById<TextView>(R.id.confirmView2)?.setOnClickListener {
                    confirmClick(findViewById<TextView>(R.id.confirmView2).text.toString())
                }
            }
        }
    }

    /**
     * Results come back through goPayLauncher, which reloads the order on RESULT_OK. The call does
     * nothing before onAttach.
     */
    fun goPay(data: OrderResultModel?) {
        val intent = Intent(context, PayActivity::class.java)
        intent.putExtra("orderData", data)
        goPayLauncher?.launch(intent)
    }


    /**
     * Starts the refresh spinner so the page reloads without recreating the view.
     */
    fun dataChangeNeedRefresh() {
        findViewById<BaseSwipeRefreshLayout>(R.id.swipeRefreshView).startRefresh()
    }

    /**
     * Opens the quick-order screen with no extras; the reorder request itself goes through
     * presenter.reBuy.
     */
    fun reBuy() {
        val intent = Intent(context, QuickOrderActivity::class.java)
        context.startActivity(intent)
    }


    /**
     * A null result returns before touching the section, so whatever it showed before stays in
     * place.
     */
    fun refreshShippingUI(data: ShippingResultModel?) {
        if (data == null) {
            return
        }
        // Collects only non-video sources. It is filled during the loop, and taps happen later, so
        // every click sees the complete list.
        val imgPath = ArrayList<String>()

        findViewById<ConstraintLayout>(R.id.shippingInstructionsContentView).visibility =
            View.VISIBLE

        findViewById<TextView>(R.id.shippingInstructionsTextTextView).text =
            data.data?.instructions
        findViewById<TextView>(R.id.shippingInstructionsPersonnelTextView).text =
            data.data?.admin_name
        findViewById<TextView>(R.id.shippingInstructionsTimeTextView).text =
            data.data?.show_time

        findViewById<LinearLayout>(R.id.shippingInstructionsImgLinView).removeAllViews()

        // The thumbnail row is emptied first, then one view is inflated per file. Files with
        // file_type "2" are videos: they show a play badge and open the video player when tapped.
        data.data?.files?.forEachIndexed { i, image ->
            val layoutView =
                LayoutInflater.from(context).inflate(R.layout.item_image_video, null, false)
            if (image.file_type == "2") {
                layoutView?.findViewById<View>(R.id.playImageView)?.visibility = View.VISIBLE
            } else {
                image.show_src?.let {
                    imgPath.add(it)
                }
                layoutView?.findViewById<View>(R.id.playImageView)?.visibility = View.GONE
            }
            layoutView?.findViewById<NiceImageView>(R.id.imgNiceImageView)?.let {
                Glide.with(context)
                    .load(image.show_src)
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        it
                    )
            }
            // Image taps open the pager over imgPath, starting at the loop index i and sized to
            // the screen content area.
            layoutView?.setOnClickListener {
                if (image.file_type == "2") {
                    VideoPlayActivity.startVideoPlayActivity(context, image.show_src)
                } else {

                    BigImagePagerActivity.startImagePagerActivity(
                        context, imgPath, i, BigImagePagerActivity.ImageSize(
                            DisplayUtil.getScreenContentWidth(
                                context
                            ), DisplayUtil.getScreenContentHeight(context)
                        )
                    )
                }
            }
            findViewById<LinearLayout>(R.id.shippingInstructionsImgLinView).addView(layoutView)
        }

        // Posted so that the scroll runs after layout, once the row has its width; this scrolls
        // the strip to its last thumbnail.
        findViewById<LinearLayout>(R.id.shippingInstructionsImgLinView).post {
            findViewById<android.widget.HorizontalScrollView>(R.id.shippingInstructionsImgHSView).fullScroll(
                android.widget.HorizontalScrollView.FOCUS_RIGHT
            )
        }

        // lineCount is known only after layout, hence the post. Multi-line text is left-aligned
        // and single-line text right-aligned.
        findViewById<TextView>(R.id.shippingInstructionsTextTextView).post {
            if (findViewById<TextView>(R.id.shippingInstructionsTextTextView).lineCount > 1) {
                findViewById<TextView>(R.id.shippingInstructionsTextTextView).gravity =
                    Gravity.LEFT
            } else {
                findViewById<TextView>(R.id.shippingInstructionsTextTextView).gravity =
                    Gravity.RIGHT
            }
        }
    }

    /**
     * Fills the after-sales section only when data is non-null. The alignment posts at the end run
     * in either case.
     */
    fun refreshRefundUI(data: RefundResultModel?) {

        if (data != null) {
            val imgPath = ArrayList<String>()
            findViewById<ConstraintLayout>(R.id.afterSalesContentView).visibility = View.VISIBLE

            findViewById<TextView>(R.id.afterSalesTypeTextView).text =
                data.data?.apply_type
            findViewById<TextView>(R.id.afterSalesReasonTextView).text =
                data.data?.back_reason
            findViewById<TextView>(R.id.afterSalesAmountTextView).text =
                data.data?.refund_money_arr?.hintStr
            findViewById<TextView>(R.id.afterSalesExplaintTextView).text =
                data.data?.back_desc
            findViewById<TextView>(R.id.afterSalesStatusTextView).text =
                data.data?.back_status
            // Blank or missing seller remarks and handler names show "-" instead of empty text.
            findViewById<TextView>(R.id.afterSalesRemarkTextView).text =
                if (data.data?.seller_desc.isNullOrBlank()) "-" else data.data?.seller_desc.toString()
            findViewById<TextView>(R.id.afterSalesPersonnelTextView).text =
                if (data.data?.action_user.isNullOrBlank()) "-" else data.data?.action_user.toString()
            findViewById<TextView>(R.id.afterSalesTimeTextView).text =
                data.data?.action_time

            // The image strip is hidden when there are no images. Otherwise it is rebuilt from
            // scratch, with each image loaded by URL and given rounded corners.
            if (data.data?.back_img_arr.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.afterSalesImgView).visibility =
                    View.GONE
            } else {
                findViewById<LinearLayout>(R.id.afterSalesImgView).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.afterSalesImgLinView).removeAllViews()
                data.data?.back_img_arr?.forEachIndexed { i, image ->
                    val layoutView =
                        LayoutInflater.from(context).inflate(R.layout.item_image_video, null, false)
                    image?.let {
                        imgPath.add(it)
                    }
                    layoutView?.findViewById<View>(R.id.playImageView)?.visibility = View.GONE
                    layoutView?.findViewById<NiceImageView>(R.id.imgNiceImageView)?.let {
                        Glide.with(context)
                            .load(image)
                            .centerCrop()
                            .placeholder(R.color.app_color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(
                                it
                            )
                    }
                    layoutView?.findViewById<NiceImageView>(R.id.imgNiceImageView)?.cornerRadius = 8
                    // Every image here goes into imgPath, so the loop index i matches the tapped
                    // image's position in the pager.
                    layoutView?.setOnClickListener {
                        BigImagePagerActivity.startImagePagerActivity(
                            context, imgPath, i, BigImagePagerActivity.ImageSize(
                                DisplayUtil.getScreenContentWidth(
                                    context
                                ), DisplayUtil.getScreenContentHeight(context)
                            )
                        )
                    }
                    findViewById<LinearLayout>(R.id.afterSalesImgLinView).addView(layoutView)
                }
                findViewById<LinearLayout>(R.id.afterSalesImgLinView).post {
                    findViewById<android.widget.HorizontalScrollView>(R.id.afterSalesImgHSView).fullScroll(
                        android.widget.HorizontalScrollView.FOCUS_RIGHT
                    )
                }
            }

        }
        // Uses the same alignment rule as the shipping text for the explanation and remark fields,
        // based on line count after layout.
        findViewById<TextView>(R.id.afterSalesExplaintTextView).post {
            if (findViewById<TextView>(R.id.afterSalesExplaintTextView).lineCount > 1) {
                findViewById<TextView>(R.id.afterSalesExplaintTextView).gravity =
                    Gravity.LEFT
            } else {
                findViewById<TextView>(R.id.afterSalesExplaintTextView).gravity =
                    Gravity.RIGHT
            }
        }
        findViewById<TextView>(R.id.afterSalesRemarkTextView).post {
            if (findViewById<TextView>(R.id.afterSalesRemarkTextView).lineCount > 1) {
                findViewById<TextView>(R.id.afterSalesRemarkTextView).gravity =
                    Gravity.LEFT
            } else {
                findViewById<TextView>(R.id.afterSalesRemarkTextView).gravity =
                    Gravity.RIGHT
            }
        }

    }
}
