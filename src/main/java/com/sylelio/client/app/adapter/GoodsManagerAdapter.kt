/*
 * Shows each goods item with one selectable row per attribute and keeps the selection on the
 * attribute objects themselves, through managerCheck. In TYPE_ADD_GOODS_TO_OFTEN_BUY mode the
 * selection is read from and written back to frequent, and out-of-stock rows stay selectable. In
 * other modes, a stock of exactly "0" disables the row. Each tap toggles the attribute, rebinds
 * the item and reports the selected count through onCountChange. Callers read the result with
 * getCheckDataList or getUnCheckDataList.
 */
package com.sylelio.client.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylelio.client.app.R
import com.sylelio.client.app.activity.GoodsManagerActivity
import com.sylelio.client.app.model.GoodsAttrModel
import com.sylelio.client.app.model.GoodsModel
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.ToastUtils

/**
 * The type value is compared with GoodsManagerActivity.TYPE_ADD_GOODS_TO_OFTEN_BUY. onCountChange
 * receives the number of selected attributes across all goods.
 */
class GoodsManagerAdapter(
    private val context: Context,
    private val type: Int,
    private val dataList: MutableList<GoodsModel>,
    private val onCountChange: (Int) -> Unit
) : RecyclerView.Adapter<GoodsManagerViewHolder>() {

    //资源对象
    private val resource = context.resources

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsManagerViewHolder {
        val inflater = LayoutInflater.from(context)
        return GoodsManagerViewHolder(
            inflater.inflate(
                R.layout.item_goods_manager,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: GoodsManagerViewHolder, position: Int) {
        val data = dataList[position]
        //商品名称
        holder.view.findViewById<TextView>(R.id.goodsNameText).text = data.goods_name
        //显示商品属性
        holder.view.findViewById<LinearLayout>(R.id.attrsView).removeAllViews()
        // Rows from an earlier bind were cleared just above, because the holder may be recycled.
        // Each attribute then inflates its own row, and a null goods_attr leaves the area empty.
        data.goods_attr?.forEach { attr ->
            val attrView = LayoutInflater.from(context).inflate(
                R.layout.item_goods_list,
                holder.view.findViewById<LinearLayout>(R.id.attrsView),
                false
            )
            // With no name, only the value is shown; with name Color and value Red, the text is
            // Color:Red.
            if (attr.attr_name.isNullOrEmpty()) attrView.findViewById<TextView>(R.id.goodsSpecText).text = attr.attr_value
            else attrView.findViewById<TextView>(R.id.goodsSpecText).text = "${attr.attr_name}:${attr.attr_value}"
            attrView.findViewById<TextView>(R.id.goodsPriceText).text = "¥${attr.unit_price ?: ""}"
            attrView.findViewById<TextView>(R.id.goodsStockText).text = "库存："+attr.product_unmber

            // In this mode the selection is reset from frequent on every bind, so frequent must
            // follow managerCheck or a rebind would undo a tap.
            if (type == GoodsManagerActivity.TYPE_ADD_GOODS_TO_OFTEN_BUY) attr.managerCheck = "1" == attr.frequent

            //无法选中的情况：缺货商品
            if (type != GoodsManagerActivity.TYPE_ADD_GOODS_TO_OFTEN_BUY && attr.product_unmber.equals("0")) {
                // Out-of-stock rows get the disabled background, no check mark and greyed text.
                attrView.setBackgroundResource(R.drawable.shanp_white_gray_c3)
                attrView.findViewById<ImageView>(R.id.checkImageView).visibility = View.INVISIBLE
                //更新选中状态
                attrView.findViewById<TextView>(R.id.goodsSpecText).setTextColor(
                    BaseViewUtil.getColor(
                        resource,
                        R.color.black_99
                    )
                )
                attrView.findViewById<TextView>(R.id.goodsPriceText).setTextColor(
                    BaseViewUtil.getColor(
                        resource,
                        R.color.gray_dd
                    )
                )
                attrView.findViewById<TextView>(R.id.goodsStockText).setTextColor(
                    BaseViewUtil.getColor(
                        resource,
                        R.color.gray_dd
                    )
                )
            }
            //可以选中的情况
            else {
                //选中状态
                if (attr.managerCheck) {
                    // Checked rows show the check mark and highlight both stock and price.
                    attrView.setBackgroundResource(R.drawable.shanp_yellow_yellow_line_c3)
                    attrView.findViewById<ImageView>(R.id.checkImageView).visibility = View.VISIBLE
                    //更新选中状态
                    attrView.findViewById<TextView>(R.id.goodsStockText).setTextColor(
                        BaseViewUtil.getColor(
                            resource,
                            R.color.yellow_d3b275
                        )
                    )
                    attrView.findViewById<TextView>(R.id.goodsPriceText).setTextColor(
                        BaseViewUtil.getColor(
                            resource,
                            R.color.yellow_d3b275
                        )
                    )
                }
                //未选中状态
                else {
                    attrView.setBackgroundResource(R.drawable.shanp_white_gray3_line_c3)
                    attrView.findViewById<ImageView>(R.id.checkImageView).visibility = View.INVISIBLE
                    //更新选中状态
                    attrView.findViewById<TextView>(R.id.goodsStockText).setTextColor(
                        BaseViewUtil.getColor(
                            resource,
                            R.color.black_99
                        )
                    )
                    attrView.findViewById<TextView>(R.id.goodsPriceText).setTextColor(
                        BaseViewUtil.getColor(
                            resource,
                            R.color.yellow_d3b275
                        )
                    )
                }
            }
            attrView.setOnClickListener {
                // The same stock rule as in the bind blocks the tap, so a disabled row never
                // toggles.
                if (type != GoodsManagerActivity.TYPE_ADD_GOODS_TO_OFTEN_BUY && attr.product_unmber.equals("0")) {
                    ToastUtils.showToast(context, "商品缺货")
                    return@setOnClickListener
                }
                // Toggles the selection and mirrors it into frequent as "1" or "0", then rebinds
                // the item so its rows repaint.
                attr.managerCheck = !attr.managerCheck
                if (!attr.managerCheck) attr.frequent = "0"
                else attr.frequent = "1"
                //更新选中状态
                notifyItemChanged(position)
                // Recounted from all goods on every tap.
                onCountChange.invoke(getCheckDataList().size)
            }
            holder.view.findViewById<LinearLayout>(R.id.attrsView).addView(attrView)
        }
    }

    /**
     * 获取选中的数据
     */
    fun getCheckDataList(): ArrayList<GoodsAttrModel> {
        // Walks the goods in list order and collects the same attribute objects whose managerCheck
        // is true. For example, with two goods holding three and two attributes and two of them
        // checked, it returns those two.
        val list: ArrayList<GoodsAttrModel> = arrayListOf()
        dataList.forEach { goods ->
            goods.goods_attr?.forEach { attr ->
                if (attr.managerCheck) {
                    list.add(attr)
                }
            }
        }
        return list
    }

    /**
     * 获取未选中的数据
     */
    fun getUnCheckDataList(): ArrayList<GoodsAttrModel> {
        // The complement of getCheckDataList: every attribute with managerCheck false, unchecked
        // out-of-stock ones included.
        val list: ArrayList<GoodsAttrModel> = arrayListOf()
        dataList.forEach { goods ->
            goods.goods_attr?.forEach { attr ->
                if (!attr.managerCheck) {
                    list.add(attr)
                }
            }
        }
        return list
    }

    /**
     * Counts goods items, not attribute rows, since all attributes of an item share one row.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }
}
