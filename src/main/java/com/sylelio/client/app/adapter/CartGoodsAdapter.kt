/*
 * Binds each cart item to an item_cart_goods row and turns taps into callbacks without changing
 * dataList itself. The minus and plus buttons and the number dialog all send the requested new
 * quantity to onCountChangeListener. Remark and delete taps send the holder's current adapter
 * position to their listeners. A new count only shows after the caller updates dataList and
 * notifies the adapter. The context must be an Activity, because the count dialog casts it.
 */
package com.sylelio.client.app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylelio.client.app.R
import com.sylelio.client.app.model.CartGoodsModel
import com.sylelio.client.app.util.ToastUtils
import com.sylelio.client.app.view.EditNumberDialog

/**
 * For onCountChangeListener the Int is a quantity, but for the remark and delete listeners it is
 * an adapter position. All three listeners are optional, and a null listener makes its tap do
 * nothing.
 */
class CartGoodsAdapter(
    private val context: Context,
    private val dataList: MutableList<CartGoodsModel>,
    var onCountChangeListener: ((CartGoodsModel, Int) -> Unit)? = null,
    /**
     * 点击备注图标
     */
    var onRemarkClickListener: ((CartGoodsModel, Int) -> Unit)? = null,
    /**
     * 删除商品按钮
     */
    var onDeleteListener: ((CartGoodsModel, Int) -> Unit)? = null
) : RecyclerView.Adapter<CartGoodsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartGoodsViewHolder {
        val inflater = LayoutInflater.from(context)
        return CartGoodsViewHolder(inflater.inflate(R.layout.item_cart_goods, parent, false))
    }

    override fun onBindViewHolder(holder: CartGoodsViewHolder, position: Int) {
        val data = dataList[position]
        holder.view.findViewById<TextView>(R.id.goodsNameText).text = data.goods_name ?: ""
        holder.view.findViewById<TextView>(R.id.goodsSpecText).text = data.goods_attr_str ?: ""
        holder.view.findViewById<TextView>(R.id.priceText).text = data.goods_price ?: ""
        // Falls back to 0% when the rate is blank; for example, price 2.50 with a blank rate gives
        // +2.50税率(0%).
        holder.view.findViewById<TextView>(R.id.taxRateText).text =
            "+" + "${data.tax_rate_price ?: ""}税率" + if (data.tax_rate_str.isNullOrBlank()) "(0%)" else "(${data.tax_rate_str})"
        holder.view.findViewById<TextView>(R.id.transportPriceText).text = "运费:到付"
        // Hidden first so a recycled holder does not keep the previous row's remark.
        holder.view.findViewById<TextView>(R.id.tempTextView).visibility = View.GONE
        if ((data.remark?.length ?: 0) > 0) {
            holder.view.findViewById<TextView>(R.id.tempTextView).visibility = View.VISIBLE
            holder.view.findViewById<TextView>(R.id.tempTextView).text = "备注:${data.remark}"
        }
        holder.view.findViewById<TextView>(R.id.countText).text = data.goods_number ?: "1"
        holder.view.findViewById<TextView>(R.id.countText).setOnClickListener {

        }
        //点击备注按钮
        holder.view.findViewById<ImageView>(R.id.tempEditView).setOnClickListener {
            onRemarkClickListener?.invoke(data, holder.adapterPosition)
        }
        //减少数量
        holder.view.findViewById<TextView>(R.id.subView).setOnClickListener {
            onCountChangeListener?.let { listener ->
                try {
                    // The lowered count is capped at the stock: goods_number 5 with product_unmber
                    // 3 gives 4, which is above 3, so 3 is sent. A null or non-numeric value
                    // throws inside the try, and no callback is made.
                    val num = data.goods_number!!.toInt() - 1
                    val productNum = data.product_unmber!!.toInt()
                    if (num > productNum) listener.invoke(data, productNum)
                    else listener.invoke(data, num)
                } catch (_: Exception) {

                }
            }
        }
        //增加数量
        holder.view.findViewById<TextView>(R.id.addView).setOnClickListener {
            onCountChangeListener?.let { listener ->
                try {
                    // No stock limit is applied when adding.
                    val num = data.goods_number!!.toInt() + 1
                    listener.invoke(data, num)
                } catch (_: Exception) {

                }
            }
        }
        //删除
        holder.view.findViewById<TextView>(R.id.deleteView).setOnClickListener {
            onDeleteListener?.invoke(data, holder.adapterPosition)
        }
        //设置点击监听
        holder.view.findViewById<TextView>(R.id.countText).setOnClickListener {
            // This listener replaces the empty one set on countText above, so a tap opens the
            // dialog prefilled with the shown count.
            EditNumberDialog(context as Activity)
                .setContent(holder.view.findViewById<TextView>(R.id.countText).text.toString())
                .setLeftButtonClickListener {
                    it.dismiss()
                }
                .setRightButtonClickListener { dialog, num ->
                    if (num == "" || num == "0" || num == "00" || num == "000" || num == "0000" || num == "00000") {
                        ToastUtils.showToast(context, "输入数量数量有误，请重新输入")
                    } else {
                        onCountChangeListener?.let { listener ->
                            try {
                                val intNum = num.toInt()
                                listener.invoke(data, intNum)
                            } catch (_: Exception) {

                            }
                        }
                        dialog.dismiss()
                    }
                }
                .show()
        }
        // Reset to visible for recycled holders, then hidden only on the last row.
        holder.view.findViewById<View>(R.id.splitLine).visibility = View.VISIBLE
        if (position == itemCount - 1) holder.view.findViewById<View>(R.id.splitLine).visibility =
            View.GONE
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
