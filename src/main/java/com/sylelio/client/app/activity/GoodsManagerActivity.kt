/*
 * Lists goods for selection in one of two modes: saving the user's often-buy set or adding goods
 * to an order. intView sets up the header, the confirm button and the adapter, which shares
 * goodsModelList, and then asks the presenter for goods. The presenter's reply lands in
 * getGoodsList, which normalises attributes, pre-checks frequent items in often-buy mode and
 * refreshes the list. The adapter reports check counts back through setRightTitle, which updates
 * the header and the button label. On confirm, the checked and unchecked data go to the presenter,
 * and either success callback ends with RESULT_OK.
 */
package com.sylelio.client.app.activity

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylelio.client.app.R
import com.sylelio.client.app.adapter.GoodsManagerAdapter
import com.sylelio.client.app.base.BaseActivity
import com.sylelio.client.app.callback.GoodsManagerCallBack
import com.sylelio.client.app.model.AddOrderGoodsModel
import com.sylelio.client.app.model.AddOrderOftenBuyGoodsModel
import com.sylelio.client.app.model.CartGoodsModel
import com.sylelio.client.app.model.GoodsAttrModel
import com.sylelio.client.app.model.GoodsModel
import com.sylelio.client.app.prsenter.GoodsManagerPresenter
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.ToastUtils
import kotlinx.android.synthetic.main.activity_goods_manager.*
import kotlin.LazyThreadSafetyMode

class GoodsManagerActivity : BaseActivity<GoodsManagerCallBack, GoodsManagerPresenter>(), GoodsManagerCallBack {

    /**
     * A missing extra selects the often-buy mode.
     */
    private val currentType: Int by lazy { intent.getIntExtra(REQUEST_TYPE_KEY, TYPE_ADD_GOODS_TO_OFTEN_BUY) }

    private val goodsModelList = arrayListOf<GoodsModel>()
    /**
     * The adapter holds the same list instance that getGoodsList refills, and it calls back with
     * the current checked count.
     */
    private val goodsManagerAdapter: GoodsManagerAdapter by lazy(LazyThreadSafetyMode.PUBLICATION) {
        GoodsManagerAdapter(
            context,
            currentType,
            goodsModelList
        ) {
            setRightTitle(it)
        }
    }

    override fun initPresenter(): GoodsManagerPresenter =
        GoodsManagerPresenter()

    override fun getResLayout(): Int =
        R.layout.activity_goods_manager

    override fun intView() {
        baseHeadView.setTitleText("添加商品")
            .setRightBtnListener(View.OnClickListener {

            }).create()
        setRightTitle()
        // The if expression sets the button label and also returns the click handler, so the mode
        // is fixed here.
        confirmView.setOnClickListener(if (currentType == TYPE_ADD_GOODS_TO_OFTEN_BUY) {
            confirmView.text = "保存常购商品"
            View.OnClickListener {
                saveOftenBuyGoods()
            }
        } else {
            confirmView.text = "确定"
            View.OnClickListener {
                saveOrderGoods()
            }
        })
        goodsRecyclerView.layoutManager = LinearLayoutManager(context)
        goodsRecyclerView.adapter = goodsManagerAdapter
        // The result arrives in getGoodsList; a failure arrives in onFail.
        presenter.getGoodsList()
    }

    fun setRightTitle(checkCount: Int = 0) {
        // "已勾选 " is four characters long, so both spans cover only the count; for 12 the text has
        // length 6 and the span runs from 4 to 6.
        val rightTitleText = SpannableString("已勾选 $checkCount")
        rightTitleText.setSpan(
            AbsoluteSizeSpan(BaseViewUtil.sp2px(context, 13f)),
            4,
            rightTitleText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        rightTitleText.setSpan(
            ForegroundColorSpan(Color.parseColor("#D3B275")),
            4,
            rightTitleText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        baseHeadView.setRightBtnText(rightTitleText)
        baseHeadView.setRightGone()

        // The button keeps the mode's label that intView sets: "保存常购商品" in often-buy mode.
        val label = if (currentType == TYPE_ADD_GOODS_TO_OFTEN_BUY) "保存常购商品" else "确定"
        // For example, three checked goods in order mode give "确定(3)".
        if (checkCount == 0)
            confirmView.text = label
        else
            confirmView.text = "$label($checkCount)"
    }

    private fun saveOftenBuyGoods() {
        // Checked entries become additions and unchecked ones become deletions, so the presenter
        // gets the full state. Entries with no goods_id are dropped, and a null attribute becomes
        // "".
        val addList = goodsManagerAdapter.getCheckDataList().mapNotNull {
            it.goods_id?.run {
                AddOrderOftenBuyGoodsModel().also { item ->
                    item.goods_id = this
                    item.goods_attr = it.goods_attr ?: ""
                }
            }
        }
        val deleteList = goodsManagerAdapter.getUnCheckDataList().mapNotNull {
            it.goods_id?.run {
                AddOrderOftenBuyGoodsModel().also { item ->
                    item.goods_id = this
                    item.goods_attr = it.goods_attr ?: ""
                }
            }
        }
        presenter.saveOftenBuyGoods(addList, deleteList)
    }

    private fun saveOrderGoods() {
        // These are the goods already in the order, passed by the caller; the value may be null,
        // and then nothing is carried over.
        val currentGoodsList: List<CartGoodsModel>? = intent.getParcelableArrayListExtra(
            REQUEST_ORDER_GOODS_LIST
        )
        val addList = goodsManagerAdapter.getCheckDataList().map {
            AddOrderGoodsModel().also { item ->
                item.goods_id = it.goods_id
                item.goods_attr_id = it.goods_attr
                // carry remark and count over from the last matching entry already in the order
                currentGoodsList?.findLast { goods ->
                    goods.goods_id == it.goods_id
                            && goods.goods_attr_id == it.goods_attr
                }?.also { goods ->
                    item.remark = goods.remark
                    try {
                        // A count of "2" becomes 3. If the count is not numeric the exception is
                        // swallowed, so goods_number stays unset while the remark is still copied.
                        item.goods_number = (goods.goods_number?.toInt() ?: 0).plus(1)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        presenter.saveOrderGoods(addList)
    }

    override fun onFail(msg: String?) {
        msg?.also {
            ToastUtils.showToast(context, it)
        }
    }

    override fun onAddOftenGoodsSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onAddOrderGoodsSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getGoodsList(list: List<GoodsModel>) {
        list.forEach { item ->
            if (item.goods_attr.isNullOrEmpty()) {
                // Goods without attributes get one synthetic "默认" attribute with goods_attr "0",
                // which copies the price, the frequent flag and goods_number from the goods, so
                // every row has at least one attribute.
                item.goods_attr = arrayListOf<GoodsAttrModel>().also { attr ->
                    attr.add(GoodsAttrModel().also { defaultAttr ->
                        defaultAttr.goods_id = item.goods_id
                        defaultAttr.frequent = item.frequent
                        defaultAttr.attr_value = "默认"
                        defaultAttr.goods_attr_str = "默认"
                        defaultAttr.unit_price = item.unit_price
                        defaultAttr.goods_attr = "0"
                        defaultAttr.product_unmber = item.goods_number
                    })
                }
            }
            if (currentType == TYPE_ADD_GOODS_TO_OFTEN_BUY) {
                item.goods_attr?.forEach {
                    // Comparing with the literal on the left is null-safe, so a null frequent
                    // counts as unchecked.
                    it.managerCheck = "1" == it.frequent
                }
            }
        }
        goodsModelList.clear()
        goodsModelList.addAll(list)
        goodsManagerAdapter.notifyDataSetChanged()
        // Recounted after the reload, so items pre-checked in often-buy mode show up in the header
        // and the button at once.
        setRightTitle(goodsManagerAdapter.getCheckDataList().size)
    }

    companion object {
        const val REQUEST_TYPE_KEY = "MANAGER_TYPE"
        const val TYPE_ADD_GOODS_TO_ORDER = 1
        const val TYPE_ADD_GOODS_TO_OFTEN_BUY = 2

        const val REQUEST_ORDER_GOODS_LIST = "ORDER_GOODS_LIST";
        const val REQUEST_CODE_ORDER = 0x1000
        const val REQUEST_CODE_OFTEN_BUY = 0x1001
    }
}
