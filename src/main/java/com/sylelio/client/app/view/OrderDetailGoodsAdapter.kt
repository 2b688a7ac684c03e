/*
 * A RecyclerView adapter that binds each OrderDetailGoodsModel to one row showing name,
 * attributes, unit price, count, tax rate, subtotal and an optional remark. Rows read from
 * dataList by position, so item count and content follow that list. Binding the last row hides its
 * divider and posts onRowsShown. A tap on a row passes that row's model to onItemClick.
 */
package com.sylelio.client.app.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sylelio.client.app.R
import com.sylelio.client.app.model.OrderDetailGoodsModel

class OrderDetailGoodsAdapter(val context: Context, val dataList:List<OrderDetailGoodsModel>,
    // onRowsShown runs after the last row is bound; onItemClick on a tap on a row
    val onRowsShown: () -> Unit = {}, val onItemClick: (OrderDetailGoodsModel) -> Unit = {}): RecyclerView.Adapter<OrderDetailGoodsViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailGoodsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_goods_list, parent, false)
        return OrderDetailGoodsViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderDetailGoodsViewHolder, position: Int) {
        val model = dataList[position]
        holder.view.setOnClickListener { onItemClick(model) }
        // Posting defers the callback until after the current layout pass. It fires every time the
        // last row is bound, so rebinding on scroll or refresh runs it again.
        if (position == itemCount - 1) holder.view.post { onRowsShown() }

        holder.view.findViewById<TextView>(R.id.goodsNameText).text=model.goods_name.orEmpty()
        holder.view.findViewById<TextView>(R.id.goodsSpecsText).text=model.goods_attr.orEmpty()
        // The displayed price is the `start` and `mid` strings joined together, and a null part
        // becomes empty text.
        holder.view.findViewById<TextView>(R.id.goodsPriceText).text="${model.show_unit_price?.start.orEmpty()}${model.show_unit_price?.mid.orEmpty()}"
        holder.view.findViewById<TextView>(R.id.goodsCountText).text="x${model.goods_number}"
        holder.view.findViewById<TextView>(R.id.goodsCountText).text="x${model.goods_number}"
        // The rate appears in parentheses only when it is not blank, so a blank rate shows the
        // bare title.
        holder.view.findViewById<TextView>(R.id.taxRateTitleView).text="税率${if (model.show_tax_rate_str.isNullOrBlank()) "" else "(${model.show_tax_rate_str})"}"
        holder.view.findViewById<TextView>(R.id.taxRateText).text="${model.show_tax_rate_unit_price?.hintStr.orEmpty()}"
        holder.view.findViewById<TextView>(R.id.subtotalText).text="${model.show_goods_price?.start.orEmpty()}${model.show_goods_price?.mid.orEmpty()}"

        // Visibility is set in both branches because holders are recycled. Otherwise a row reused
        // after a blank remark could stay hidden.
        if (model.user_remark.isNullOrBlank()){
            holder.view.findViewById<TextView>(R.id.goodsTempText).visibility=View.GONE
        }else{
            holder.view.findViewById<TextView>(R.id.goodsTempText).text=model.user_remark.orEmpty()
            holder.view.findViewById<TextView>(R.id.goodsTempText).visibility=View.VISIBLE
        }
        // INVISIBLE keeps the divider's space on the last row. The else branch restores it on
        // recycled holders.
        if(position==itemCount-1){
            holder.view.findViewById<View>(R.id.itemSplitLine).visibility=View.INVISIBLE
        }else{
            holder.view.findViewById<View>(R.id.itemSplitLine).visibility=View.VISIBLE
        }
    }
    override fun getItemCount(): Int = dataList.size
}
