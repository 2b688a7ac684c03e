/*
 * A custom ConstraintLayout that drives a quick-order screen, showing the cart's goods, a
 * frequently-bought list, invalid goods, the shipping address, the invoice choice and a checkout
 * bar. The host activity calls onAttach with a FragmentActivity and a QuickOrderPresenter. That
 * call registers the result launchers used by the buttons, while onFinishInflate has already bound
 * the adapters and click listeners. User actions go out as presenter calls. The presenter feeds
 * results back through refreshData, refreshAnywayBuyGoodsData, refreshReceiveAddressData and
 * refreshInvoiceData, and those methods redraw the views. Several methods share state: cartModel,
 * currentAddress, currentInvoice and the tag of invoiceTypeText, which holds the chosen invoice
 * type and is sent with every cart reload.
 */
package com.sylelio.client.app.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylelio.client.app.R
import com.sylelio.client.app.activity.AddressListActivity
import com.sylelio.client.app.activity.GoodsManagerActivity
import com.sylelio.client.app.activity.InvoiceListActivity
import com.sylelio.client.app.activity.PayActivity
import com.sylelio.client.app.activity.QuickOrderActivity
import com.sylelio.client.app.adapter.AnywayBuyGoodsAdapter
import com.sylelio.client.app.adapter.CartGoodsAdapter
import com.sylelio.client.app.adapter.InvalidAdapter
import com.sylelio.client.app.bean.InvoiceListBean
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.CartGoodsModel
import com.sylelio.client.app.model.CartModel
import com.sylelio.client.app.model.GoodsAttrModel
import com.sylelio.client.app.model.GoodsModel
import com.sylelio.client.app.model.InvoiceModel
import com.sylelio.client.app.model.OrderResultModel
import com.sylelio.client.app.prsenter.QuickOrderPresenter
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.ToastUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import kotlin.LazyThreadSafetyMode

class QuickOrderView : ConstraintLayout {

    /**
     * Every use goes through a safe call, so before onAttach or after onDetach user actions and
     * reloads silently do nothing.
     */
    var quickOrderPresenter: QuickOrderPresenter? = null
    /**
     * The cast runs when the view is constructed, so inflating this layout in any context that is
     * not a QuickOrderActivity throws ClassCastException.
     */
    private val quickOrderActivity = context as QuickOrderActivity
    /**
     * Set only in onAttach; popups, launcher registration and finishing after payment all need it
     * and are skipped while it is null.
     */
    private var activity: FragmentActivity? = null
    /**
     * The last cart passed to refreshData. The price-detail popup is skipped while it is null, and
     * confirm reads rec_id from its data.
     */
    private var cartModel: CartModel? = null

    /**
     * The selected shipping address. Its address_id goes into every cart reload and into the
     * order, and null blocks confirm.
     */
    var currentAddress: AddressModel? = null
    /**
     * The selected invoice entry. It is required by confirm only when an invoice type is chosen,
     * and its title and taxNumber go into the order.
     */
    private var currentInvoice: InvoiceListBean? = null

    /**
     * These stay null until onAttach registers them, so a click before that launches nothing.
     */
    private var addGoods2OrderLauncher: ActivityResultLauncher<Intent>? = null
    private var addGoods2OftenBuyLauncher: ActivityResultLauncher<Intent>? = null
    private var addAddressLauncher: ActivityResultLauncher<Intent>? = null
    private var switchAddressLauncher: ActivityResultLauncher<Intent>? = null
    private var switchInvoiceLauncher: ActivityResultLauncher<Intent>? = null


    /**
     * The adapter holds this same list object, so it is only changed in place (clear then addAll)
     * and then notified. It is also passed to the goods manager so that screen sees the current
     * order lines.
     */
    val cartGoodsList = arrayListOf<CartGoodsModel>()
    /**
     * PUBLICATION lets the initializer run more than once if first accesses race, but only the
     * first result is kept.
     */
    private val cartGoodsAdapter by lazy(LazyThreadSafetyMode.PUBLICATION) { CartGoodsAdapter(context, cartGoodsList) }

    val goodsModelList = mutableListOf<GoodsModel>()
    private val anyBuyGoodsAdapter by lazy(LazyThreadSafetyMode.PUBLICATION) { AnywayBuyGoodsAdapter(context, goodsModelList) }

    val invalidList = arrayListOf<CartGoodsModel>()
    private val invalidAdapter by lazy(LazyThreadSafetyMode.PUBLICATION) { InvalidAdapter(context, invalidList) }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * Stores the collaborators before registering launchers, because the launcher callbacks call
     * into the presenter.
     */
    fun onAttach(activity: FragmentActivity, quickOrderPresenter: QuickOrderPresenter) {
        this.quickOrderPresenter = quickOrderPresenter
        this.activity = activity
        initLauncher()
    }

    /**
     * Each launcher acts only on RESULT_OK, so a cancelled child screen leaves the current state
     * as it was.
     */
    private fun initLauncher() {
        activity?.also {

            addGoods2OrderLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Goods were added to the order elsewhere, so the cart is fetched again
                        // with the current invoice type and address.
                        loadGoodsList()
                    }
                }

            addGoods2OftenBuyLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The frequently-bought list was edited, so it is requested again.
                        quickOrderPresenter?.anyBuyGoods()
                    }
                }

            addAddressLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // With an address already selected, returning from the address list
                        // changes nothing; only an empty selection triggers a fetch.
                        if (currentAddress == null) {
                            quickOrderPresenter?.getAddress()
                        }
                    }
                }

            switchAddressLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    val data = result.data?.getSerializableExtra("dataKey")
                    if (result.resultCode == Activity.RESULT_OK) {
                        if (data != null)
                            refreshReceiveAddressUI(data as AddressModel)
                        else
                            quickOrderPresenter?.getAddress()
                    }
                }


            switchInvoiceLauncher =
                it.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    val data = result.data?.getSerializableExtra("resultData")
                    if (result.resultCode == Activity.RESULT_OK) {
                        if (data != null)
                            refreshInvoiceUI(data as InvoiceListBean)
                        else
                            quickOrderPresenter?.getInvoiceData()
                    }
                }
        }
    }

    /**
     * Only the presenter reference is dropped; the activity and launchers stay held.
     */
    fun onDetach() {
        quickOrderPresenter = null
    }

    /**
     * Child views exist only after inflation, so every findViewById lookup in initView and
     * initListener has to wait until here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
        initListener()
    }

    private fun initView() {
        // The cart list uses the swipe-capable RecyclerView; the other two lists are plain
        // RecyclerViews.
        findViewById<SwipeRecyclerView>(R.id.shopListRecyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<SwipeRecyclerView>(R.id.shopListRecyclerView).adapter = cartGoodsAdapter

        findViewById<RecyclerView>(R.id.anywayBuyRecyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.anywayBuyRecyclerView).adapter = anyBuyGoodsAdapter

        findViewById<RecyclerView>(R.id.invalidRecyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.invalidRecyclerView).adapter = invalidAdapter
    }

    private fun initListener() {
        // Needs both an activity and a loaded cart. The arrow points up while the price popup is
        // open, and the popup's callback sets it back down. The popup is anchored to the checkout
        // bar's bottom and raised 60dp.
        BaseViewUtil.addOnClickListener(findViewById<Group>(R.id.priceDetailGroup)) {
            quickOrderActivity.umengEvent("shop_bill", "费用明细")

            activity?.also { act ->
                cartModel?.also {
                    findViewById<ImageView>(R.id.arrowView).setImageResource(R.mipmap.icon_arrow_up)
                    QuickOrderPriceDetailPop(
                        act,
                        it
                    ) {
                        findViewById<ImageView>(R.id.arrowView).setImageResource(R.mipmap.icon_arrow_down)
                    }.showAtLocation(
                        findViewById<QuickOrderView>(R.id.quickOrderView).findViewById<ConstraintLayout>(R.id.checkOutView),
                        Gravity.BOTTOM,
                        0,
                        BaseViewUtil.dip2px(context, 60f)
                    )
                }
            }
        }


        // Opens an edit popup prefilled with the item's remark; the text entered is sent to the
        // presenter with the item and its adapter position.
        cartGoodsAdapter.onRemarkClickListener = { data, i ->

            quickOrderActivity.umengEvent("shop_remark", "商品备注")

            activity?.also { act ->
                BottomEditPop(act, data.remark) {
                    quickOrderPresenter?.goodsRemark(data, i, it)
                }.showAtLocation(findViewById<QuickOrderView>(R.id.quickOrderView), Gravity.BOTTOM, 0, 0)
            }
        }

        cartGoodsAdapter.onCountChangeListener = { data, i ->
            quickOrderPresenter?.goodsCountChange(data, i)
        }

        // Deleting reuses the presenter's count-change call, with the item looked up in
        // cartGoodsList by position.
        cartGoodsAdapter.onDeleteListener = { data, i ->
            quickOrderPresenter?.goodsCountChange(cartGoodsList[i], 0)
        }

        // Both add-goods buttons start the same request: the manager in add-to-order mode, given
        // the current order lines. Success reloads the cart.
        findViewById<TextView>(R.id.addGoodsView2).setOnClickListener {
            val i = Intent(context, GoodsManagerActivity::class.java).apply {
                putExtra("MANAGER_TYPE", GoodsManagerActivity.TYPE_ADD_GOODS_TO_ORDER)
                putParcelableArrayListExtra("ORDER_GOODS_LIST", cartGoodsList)
            }
            addGoods2OrderLauncher?.launch(i)
        }

        findViewById<TextView>(R.id.addGoodsView).setOnClickListener {
            val i = Intent(context, GoodsManagerActivity::class.java).apply {
                putExtra("MANAGER_TYPE", GoodsManagerActivity.TYPE_ADD_GOODS_TO_ORDER)
                putParcelableArrayListExtra("ORDER_GOODS_LIST", cartGoodsList)
            }
            addGoods2OrderLauncher?.launch(i)
        }


        findViewById<ImageView>(R.id.anywayBuyEditView).setOnClickListener {

            quickOrderActivity.umengEvent("shop_reProduct", "常购商品编辑")

            // No mode extra is sent here, unlike the add-to-order buttons.
            val i = Intent(context, GoodsManagerActivity::class.java)
            addGoods2OftenBuyLauncher?.launch(i)
        }

        findViewById<TextView>(R.id.add2OrderView).setOnClickListener {

            quickOrderActivity.umengEvent("shop_flash", "一键添加到货单")

            // Only the items checked in the frequently-bought adapter are sent. A null or empty
            // selection shows a toast and sends nothing.
            val selectList = anyBuyGoodsAdapter.getCheckDataList()
            if (selectList.isNullOrEmpty()) {
                ToastUtils.showToast(context, "请选择商品后再添加")
                return@setOnClickListener
            }

            quickOrderPresenter?.addGoods2Order(null, selectList)
        }

        findViewById<TextView>(R.id.addAddressView).setOnClickListener {
            // This launcher refetches addresses only when none is selected; the receiver edit
            // button below uses the switch launcher, which applies the returned address.
            val i = Intent(context, AddressListActivity::class.java)
            addAddressLauncher?.launch(i)
        }

        findViewById<ImageView>(R.id.receiverEditView).setOnClickListener {

            quickOrderActivity.umengEvent("shop_receiver", "收货信息编辑")

            val i = Intent(context, AddressListActivity::class.java)
            switchAddressLauncher?.launch(i)
        }

        findViewById<TextView>(R.id.invoiceTypeText).setOnClickListener {
            quickOrderActivity.umengEvent("shop_invoiceType", "发票类型")

            // The popup opens with the current type tag. On a pick, the tag takes the new type and
            // the text takes its label. A non-empty type fetches invoices, whose result reaches
            // refreshInvoiceData.
            activity?.also { act ->
                SwitchInvoicePop(
                    act,
                    findViewById<TextView>(R.id.invoiceTypeText).tag.toString()
                ) { tag, type ->
                    findViewById<TextView>(R.id.invoiceTypeText).tag = type
                    findViewById<TextView>(R.id.invoiceTypeText).text = tag
                    if (type.isNotEmpty()) {
                        quickOrderPresenter?.getInvoiceData()
                    } else {
                        // With an empty tag, refreshInvoiceUI only hides the invoice row and does
                        // not reload, so the cart is requested explicitly right after with the
                        // empty type.
                        refreshInvoiceData(null)
                        quickOrderPresenter?.getCartModel(
                            null,
                            findViewById<TextView>(R.id.invoiceTypeText).tag.toString(),
                            currentAddress?.address_id.orEmpty()
                        )
                    }

                }.showAtLocation(findViewById<QuickOrderView>(R.id.quickOrderView), Gravity.BOTTOM, 0, 0)
            }
        }

        findViewById<TextView>(R.id.confirmView).setOnClickListener {

            // Checks run in order: address first, then an invoice entry, which is needed only when
            // a type tag is set.
            if (currentAddress == null) {
                ToastUtils.showToast(context, "请选择收货地址")
                return@setOnClickListener
            }

            if (findViewById<TextView>(R.id.invoiceTypeText).tag.toString().isNotBlank() &&
                currentInvoice == null
            ) {
                ToastUtils.showToast(context, "请选择发票信息")
                return@setOnClickListener
            }


            // Cart line ids are comma-joined and a null rec_id becomes an empty slot, so ids "11",
            // null and "12" give "11,,12". A null cart or null data gives "".
            val s = cartModel?.data?.map { cartGoods ->
                cartGoods.rec_id ?: ""
            }?.joinToString(",").orEmpty()

            // inv_is_invoice is "1" exactly when the type tag is non-blank. Title and tax number
            // are empty when no invoice is selected.
            val map = mapOf(
                "sales_model" to "10",
                "uad_address_id" to currentAddress?.address_id,
                "inv_is_invoice" to if (findViewById<TextView>(R.id.invoiceTypeText).tag.toString().isBlank()) "0" else "1",
                "inv_invoice_type" to findViewById<TextView>(R.id.invoiceTypeText).tag.toString(),
                "inv_invoice_content" to "",
                "rec_ids" to s,
                "inv_invoice_title" to currentInvoice?.title.orEmpty(),
                "inv_invoice_number" to currentInvoice?.taxNumber.orEmpty()
            )
            // The order result is expected back through goPay.
            quickOrderPresenter?.createOrder(map)
        }

        // The chosen invoice returns through switchInvoiceLauncher and is applied by
        // refreshInvoiceUI.
        BaseViewUtil.addOnClickListener(findViewById<Group>(R.id.switchInvoiceGroup)) {
            val i = Intent(context, InvoiceListActivity::class.java)
            switchInvoiceLauncher?.launch(i)
        }

        findViewById<TextView>(R.id.clearInvalidView).setOnClickListener {

            // All invalid lines are removed in one request with comma-joined rec_ids; an empty
            // list sends nothing.
            if (invalidList.isNotEmpty()) {
                val s = invalidList.map { cartGoods ->
                    cartGoods.rec_id ?: ""
                }.joinToString(",")
                quickOrderPresenter?.delCartGoodsList(s)
            }
        }
    }

    /**
     * Order matters: refreshGoodsData sets the goods list's visibility, and refreshCheckOutData
     * reads that visibility to decide whether the checkout bar shows.
     */
    fun refreshData(cartModel: CartModel) {
        this.cartModel = cartModel
        refreshGoodsData(cartModel.data, cartModel.data_invalid)
        refreshCheckOutData(cartModel)
    }

    fun refreshAnywayBuyGoodsData(goodsModelList: List<GoodsModel>?) {
        // Null or empty input hides the section and leaves the previous list and adapter as they
        // were.
        if (goodsModelList.isNullOrEmpty()) {
            findViewById<Group>(R.id.anywayBuyGroup).visibility = View.GONE
            return
        }


        // Goods without attributes get a single default attribute entry
        goodsModelList.forEach {
            if (it.goods_attr.isNullOrEmpty()) {
                val goodsAttrList = arrayListOf<GoodsAttrModel>()
                val model = GoodsAttrModel().apply {
                    goods_id = it.goods_id
                    frequent = it.frequent
                    attr_value = "默认"
                    unit_price = it.unit_price
                    goods_attr = "0"
                    goods_attr_str = "规格:默认,库存:${it.goods_number}"
                    product_unmber = it.goods_number
                    // The default entry starts checked unless goods_number is exactly the string
                    // "0", so stock "5" is checked and "0" is not.
                    check = (it.goods_number != "0")
                }
                goodsAttrList.add(model)
                // The passed-in models are changed in place, so the caller's objects gain the
                // default attribute too.
                it.goods_attr = goodsAttrList
            }
        }


        findViewById<Group>(R.id.anywayBuyGroup).visibility = View.VISIBLE
        // Contents are copied into the adapter's list instead of replacing the reference the
        // adapter holds.
        this.goodsModelList.clear()
        this.goodsModelList.addAll(goodsModelList)
        anyBuyGoodsAdapter.notifyDataSetChanged()
    }

    /**
     * Called when an address is edited. Only the two labels change, and only when the edited id
     * matches the selected one; currentAddress keeps its existing object.
     */
    fun judgeAddressData(fromJson: AddressModel?) {
        if (currentAddress != null && currentAddress?.address_id == fromJson?.address_id) {
            findViewById<TextView>(R.id.contactsText).text = "${fromJson?.consignee ?: ""}(${fromJson?.show_mobile ?: ""})"
            findViewById<TextView>(R.id.addressTitle).text = fromJson?.show_address ?: ""
        }
    }

    /**
     * The selection survives a reload when its id is still present (the last match wins);
     * otherwise the first address is taken. For example, with current id "7" and ids ["3","7"],
     * "7" stays; if "9" is missing, "3" is chosen; an empty list gives null and the empty state.
     */
    fun refreshReceiveAddressData(dataList: List<AddressModel>) {
        val currentModel = if (currentAddress != null) {
            val currentAddressId = currentAddress!!.address_id
            dataList.findLast { it.address_id == currentAddressId }
        } else {
            null
        }
        val addressModel = if (currentModel == null && dataList.isNotEmpty()) {
            dataList[0]
        } else {
            currentModel
        }

        refreshReceiveAddressUI(addressModel)
    }

    /**
     * Used both for list reloads and for an address picked in the address screen; currentAddress
     * is set last, after the views.
     */
    fun refreshReceiveAddressUI(addressModel: AddressModel?) {
        if (addressModel == null) {
            findViewById<ConstraintLayout>(R.id.receiverEmptyContentView).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.receiverContentView).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.receiverEmptyContentView).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.receiverContentView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.contactsText).text = "${addressModel.consignee ?: ""}(${addressModel.show_mobile ?: ""})"
            findViewById<TextView>(R.id.addressTitle).text = addressModel.show_address ?: ""
        }
        currentAddress = addressModel
    }

    /**
     * Called when an address is removed. currentAddress is cleared before loadGoodsList, so the
     * reload sends an empty address id.
     */
    fun clearAddress(fromJson: AddressModel?) {
        if (currentAddress != null && currentAddress?.address_id == fromJson?.address_id) {
            currentAddress = null
            loadGoodsList()
            findViewById<ConstraintLayout>(R.id.receiverEmptyContentView).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.receiverContentView).visibility = View.GONE
        }
    }

    private fun refreshGoodsData(
        data: List<CartGoodsModel>?,
        invalidTempList: List<CartGoodsModel>?
    ) {
        // The invalid section is hidden first and shown again only for a non-empty list; an empty
        // or null list leaves invalidList's old contents in place.
        findViewById<Group>(R.id.invalidGroup).visibility = View.GONE
        if (!invalidTempList.isNullOrEmpty()) {
            findViewById<Group>(R.id.invalidGroup).visibility = View.VISIBLE
            invalidList.clear()
            invalidList.addAll(invalidTempList)
            invalidAdapter.notifyDataSetChanged()
        }


        // The list is cleared before branching, so null data ends with an empty list, and the
        // notify below covers that case.
        cartGoodsList.clear()
        data?.also {
            // A non-empty cart shows the list and hides the frequently-bought section, then
            // fetches addresses so a receiver gets picked.
            if (data.isNotEmpty()) {
                findViewById<Group>(R.id.shopEmptyGroup).visibility = View.GONE
                findViewById<SwipeRecyclerView>(R.id.shopListRecyclerView).visibility = View.VISIBLE
                findViewById<TextView>(R.id.addGoodsView2).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.invoiceContentView).visibility = View.VISIBLE
                findViewById<Group>(R.id.anywayBuyGroup).visibility = View.GONE


                cartGoodsList.addAll(it)
                cartGoodsAdapter.notifyDataSetChanged()
                quickOrderPresenter?.getAddress()
                findViewById<TextView>(R.id.shopListTitleView).visibility = View.VISIBLE
            } else {
                // An empty cart hides both address panels and the invoice row, shows the empty
                // state and asks for frequently-bought goods instead.
                findViewById<ConstraintLayout>(R.id.receiverContentView).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.receiverEmptyContentView).visibility = View.GONE
                findViewById<TextView>(R.id.shopListTitleView).visibility = View.GONE
                findViewById<Group>(R.id.shopEmptyGroup).visibility = View.VISIBLE
                findViewById<SwipeRecyclerView>(R.id.shopListRecyclerView).visibility = View.GONE
                findViewById<TextView>(R.id.addGoodsView2).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.invoiceContentView).visibility = View.GONE
                quickOrderPresenter?.anyBuyGoods()
                cartGoodsAdapter.notifyDataSetChanged()
            }
        }

        if (data == null) {
            cartGoodsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Exceptions from notifyItemChanged are caught and ignored here.
     */
    fun refreshGoodsAtPosition(position: Int) {
        try {
            cartGoodsAdapter.notifyItemChanged(position)
        } catch (e: Exception) {

        }
    }

    /**
     * The bar follows the goods list's visibility, so an empty cart hides it. A null order_amount
     * shows just "¥".
     */
    private fun refreshCheckOutData(cartModel: CartModel) {
        if (findViewById<SwipeRecyclerView>(R.id.shopListRecyclerView).visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.checkOutView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.totalPriceText).text = "¥${cartModel.order_amount ?: ""}"
            if (!cartModel.user_discount_str.isNullOrBlank()) {
                // A discount label with a null discount shows ¥0; for example, label "VIP" gives
                // "VIP ¥0".
                findViewById<TextView>(R.id.discountPriceText).text =
                    "${cartModel.user_discount_str ?: ""} ¥${cartModel.discount ?: "0"}"
            } else {
                findViewById<TextView>(R.id.discountPriceText).text = ""
            }
        } else {
            findViewById<ConstraintLayout>(R.id.checkOutView).visibility = GONE
        }
    }

    /**
     * Keeps the selected invoice if its id is still in the list (last match), otherwise takes the
     * last entry with defaultX == 1, otherwise null. A null list always resolves to null.
     */
    fun refreshInvoiceData(dataList: List<InvoiceListBean>?) {
        val currentModel = if (currentInvoice != null && dataList != null) {
            val currentId = currentInvoice!!.invoiceId
            dataList.findLast { it.invoiceId == currentId }
        } else {
            null
        }
        val invoiceModel = currentModel
            ?: dataList?.findLast { it.defaultX == 1 }

        refreshInvoiceUI(invoiceModel)
    }

    /**
     * Called when an invoice is edited; the name label updates only if the edited id matches the
     * selected one.
     */
    fun judgeInvoiceData(fromJson: InvoiceModel?) {
        if (currentInvoice != null && currentInvoice?.invoiceId == fromJson?.invoice_id) {
            findViewById<TextView>(R.id.invoiceNameText).text = fromJson?.title
        }
    }

    /**
     * currentInvoice is stored even when no type is set. With a type, the label first shows a
     * placeholder, the entry's title replaces it when there is one, and the cart reloads so prices
     * match the invoice choice.
     */
    private fun refreshInvoiceUI(invoiceModel: InvoiceListBean?) {
        currentInvoice = invoiceModel
        if (findViewById<TextView>(R.id.invoiceTypeText).tag.toString().isEmpty()) {
            findViewById<Group>(R.id.switchInvoiceGroup).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.switchInvoiceGroup).visibility = View.VISIBLE
            findViewById<TextView>(R.id.invoiceNameText).text = "去添加"
            if (invoiceModel != null) {
                findViewById<TextView>(R.id.invoiceNameText).text = invoiceModel.title
            }
            loadGoodsList()
        }
    }

    fun clearInvoice(invoiceModel: InvoiceModel?) {
        // Removing the selected invoice drops it, resets the type to "no invoice" (empty tag) and
        // reloads the cart.
        if (currentInvoice != null && currentInvoice?.invoiceId == invoiceModel?.invoice_id) {
            currentInvoice = null
            findViewById<TextView>(R.id.invoiceTypeText).text = "不开发票"
            findViewById<TextView>(R.id.invoiceTypeText).tag = ""
            findViewById<Group>(R.id.switchInvoiceGroup).visibility = View.GONE
            loadGoodsList()
        }
    }

    /**
     * The cart request carries the invoice type from the tag and the selected address id, or ""
     * when none is selected.
     */
    fun loadGoodsList() {
        quickOrderPresenter?.getCartModel(
            null, findViewById<TextView>(R.id.invoiceTypeText).tag.toString(), currentAddress?.address_id.orEmpty()
        )
    }

    /**
     * The order result goes to the pay screen as an extra. Finishing the host activity takes this
     * screen off the back stack.
     */
    fun goPay(data: OrderResultModel?) {
        val i = Intent(context, PayActivity::class.java)
        i.putExtra("orderData", data)
        context.startActivity(i)
        activity?.finish()
    }
}
