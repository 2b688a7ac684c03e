/*
 * Lists GoodsModel entries, each showing its name and one row per attribute whose frequent is "1",
 * and lets the user tick attributes that are in stock. The checkbox listeners write each tick back
 * into GoodsAttrModel.check, so the models themselves hold the selection. getCheckDataList later
 * reads that selection from the same dataList. Attribute rows are rebuilt from scratch on every
 * bind.
 */
package com.sylelio.client.app.adapter

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylelio.client.app.R
import com.sylelio.client.app.model.GoodsModel
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.ToastUtils
import com.sylelio.client.app.model.GoodsAttrModel

class AnywayBuyGoodsAdapter(private val context: Context, private val dataList: List<GoodsModel>) :
    RecyclerView.Adapter<AnywayBuyGoodsViewHolder>() {
    /**
     * The resources are cached once for the color lookups in onBindViewHolder.
     */
    private val resource: Resources = context.resources

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnywayBuyGoodsViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_anyway_buy_goods, parent, false)
        return AnywayBuyGoodsViewHolder(view)
    }

    override fun onBindViewHolder(holder: AnywayBuyGoodsViewHolder, position: Int) {
        val model = dataList[position]
        // The divider is reset to visible first because a recycled holder may have hidden it while
        // it was the last item. With three goods, only position 2 hides it.
        holder.view.findViewById<View>(R.id.splitLine).visibility = View.VISIBLE
        if (position == itemCount - 1) {
            holder.view.findViewById<View>(R.id.splitLine).visibility = View.GONE
        }
        holder.view.findViewById<TextView>(R.id.goodsNameText).text = model.goods_name
        // Clears the attribute rows from the previous bind; without this, a reused holder would
        // pile up rows.
        holder.view.findViewById<LinearLayout>(R.id.attrsView).removeAllViews()
        // Inside this loop, model is the GoodsAttrModel, shadowing the GoodsModel above.
        // Attributes whose frequent is not "1" get no row, and a null goods_attr gives none at
        // all.
        model.goods_attr?.forEach { model ->
            if ("1" == model.frequent) {
                // attrsView is passed only for layout params, with attachToRoot false. The row is
                // added explicitly at the end of the loop.
                val itemAttr = LayoutInflater.from(context).inflate(
                    R.layout.item_anyway_buy_goods_attrs,
                    holder.view.findViewById<LinearLayout>(R.id.attrsView),
                    false
                )
                itemAttr.findViewById<TextView>(R.id.goodsSpecText).text = model.goods_attr_str ?: ""
                // A null unit_price leaves just the currency sign.
                itemAttr.findViewById<TextView>(R.id.goodsPriceText).text = "¥" + (model.unit_price ?: "")
                // A row is enabled, and ticked as model.check says, when its product_unmber is not
                // "0"; an out-of-stock row is drawn disabled in gray.
                if (!model.product_unmber.equals("0")) {
                    itemAttr.findViewById<CheckBox>(R.id.checkView).isChecked = model.check
                    itemAttr.findViewById<TextView>(R.id.goodsSpecText).setTextColor(
                        BaseViewUtil.getColor(
                            resource,
                            R.color.black_99
                        )
                    )
                    itemAttr.findViewById<TextView>(R.id.goodsPriceText).setTextColor(
                        BaseViewUtil.getColor(
                            resource,
                            R.color.yellow_d3b275
                        )
                    )
                    itemAttr.findViewById<CheckBox>(R.id.checkView).isEnabled = true
                    // The listener is set after the initial isChecked, so setting the initial
                    // state does not write to the model. Later ticks are stored in model.check, so
                    // they survive rebinding and are what getCheckDataList reads.
                    itemAttr.findViewById<CheckBox>(R.id.checkView).setOnCheckedChangeListener { _, isChecked ->
                        model.check = isChecked
                    }
                } else {
                    // The box is forced off here but model.check is left untouched.
                    // getCheckDataList therefore tests product_unmber again, so that such rows
                    // stay out.
                    itemAttr.findViewById<CheckBox>(R.id.checkView).isChecked = false
                    itemAttr.findViewById<CheckBox>(R.id.checkView).isEnabled = false
                    itemAttr.findViewById<TextView>(R.id.goodsSpecText).setTextColor(
                        BaseViewUtil.getColor(
                            resource,
                            R.color.gray_d8
                        )
                    )
                    itemAttr.findViewById<TextView>(R.id.goodsPriceText).setTextColor(
                        BaseViewUtil.getColor(
                            resource,
                            R.color.gray_d8
                        )
                    )
                    // This listener only shows a toast and never changes model.check.
                    itemAttr.findViewById<CheckBox>(R.id.checkView).setOnCheckedChangeListener { _, _ ->
                        ToastUtils.showToast(context, "商品缺货")
                    }
                }
                holder.view.findViewById<LinearLayout>(R.id.attrsView).addView(itemAttr)
            }
        }

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Takes the ticked rows of the enabled branch of onBindViewHolder: check true, frequent "1",
     * product_unmber not "0". Builds a new list on each call, empty if nothing matches.
     */
    fun getCheckDataList(): ArrayList<GoodsAttrModel> {
        val result = ArrayList<GoodsAttrModel>()
        // Goods with a null goods_attr add nothing. For example, ticked attributes A with
        // product_unmber "5" and B with "0", both with frequent "1", yield a list holding only A.
        dataList.forEach {
            it.goods_attr?.forEach { model ->
                if (model.check) {
                    if ("1" == model.frequent) {
                        if (!model.product_unmber.equals("0")) {
                            result.add(model)
                        }
                    }
                }
            }
        }
        return result
    }
}
