/*
 * Shows a list of cart goods in a RecyclerView with one item_invalid row each, filling the reason,
 * attribute and name texts from each model and hiding the divider on the final row.
 */
package com.sylelio.client.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sylelio.client.app.R
import com.sylelio.client.app.model.CartGoodsModel

class InvalidAdapter(val context:Context, private val invalidList:MutableList<CartGoodsModel>):RecyclerView.Adapter<InvalidViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvalidViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        val v = LayoutInflater.from(context).inflate(R.layout.item_invalid, parent,false)
        return InvalidViewHolder(v)
    }

    override fun onBindViewHolder(holder: InvalidViewHolder, position: Int) {
        val model = invalidList[position]
        // Each text falls back to an empty string when its field is null.
        holder.view.findViewById<TextView>(R.id.invalidReasonText).text = model?.goods_invalid_str ?: ""
        holder.view.findViewById<TextView>(R.id.goodsAttrText).text = model?.goods_attr_str ?: ""
        holder.view.findViewById<TextView>(R.id.goodsNameText).text = model?.goods_name ?: ""
        // Hide the divider under the last item
        if (position == invalidList.size - 1){
            holder.view.findViewById<View>(R.id.splitLine).visibility = View.INVISIBLE
        }else{
            // Resetting is needed because holders are recycled: a holder that last showed the
            // final row would otherwise keep its divider hidden.
            holder.view.findViewById<View>(R.id.splitLine).visibility = View.VISIBLE
        }

    }

    override fun getItemCount(): Int {
        return invalidList.size
    }

}
