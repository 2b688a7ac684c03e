/*
 * Renders shipment tracking cards in a RecyclerView, one card per BaseResult<TransDataModel>. Each
 * card shows the carrier and tracking number, a vertical timeline of progress entries and a copy
 * button for the tracking number. onBindViewHolder rebuilds the timeline from scratch on every
 * bind. It hides the timeline's upper line on the first entry and its lower line on the last
 * entry.
 */
package com.sylelio.client.app.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.sylelio.client.app.R
import com.sylelio.client.app.activity.OrderDetailActivity
import com.sylelio.client.app.base.BaseResult
import com.sylelio.client.app.model.TransDataModel
import com.sylelio.client.app.util.BaseUtil

class OrderTransAdapter(
        val context: Context,
        dataList: List<BaseResult<TransDataModel>>
) : RecyclerView.Adapter<OrderTransViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The adapter keeps this list as given, so getItemCount and binding read whatever it holds at
     * that moment.
     */
    val dataList = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderTransViewHolder {
        val view = inflater.inflate(R.layout.item_trans_data, parent, false)
        return OrderTransViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: OrderTransViewHolder, position: Int) {

        val data = dataList[position].data

        // Null company or number fields print as empty text, leaving only the separating space.
        holder.view.findViewById<TextView>(R.id.transNoText).text = "${data.show_com ?: ""} ${data.show_nu ?: ""}"

        // Holders are recycled, so entries left over from a previous binding must be removed or
        // they would stack under this order's entries.
        holder.view.findViewById<LinearLayoutCompat>(R.id.transProgressView).removeAllViews()

        // Index of the last progress entry; its lower line is hidden
        val last = (data.data?.size ?: 1) - 1

        // With a null list nothing is added, and the card shows no timeline.
        data.data?.forEachIndexed { index, model ->

            val itemView = inflater.inflate(R.layout.item_trans_progress, holder.view.findViewById<LinearLayoutCompat>(R.id.transProgressView), false)

            // Each space in the time string becomes a line break, so a two-part time stamp shows
            // as two stacked lines.
            itemView.findViewById<TextView>(R.id.transTimeText).text = "${model.show_time ?: ""}".replace(" ", "\n")
            itemView.findViewById<TextView>(R.id.transStatusText).text = "${model.show_status ?: ""}"
            itemView.findViewById<TextView>(R.id.transMsgText).text = "${model.context ?: ""}"

            // Example with three entries (last = 2): entry 0 hides its upper line, entry 2 hides
            // its lower line, entry 1 keeps both. A single entry hides both.
            itemView.findViewById<View>(R.id.progressLine).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.downProgressLine).visibility = View.VISIBLE

            if (index == 0) {
                itemView.findViewById<View>(R.id.progressLine).visibility = View.INVISIBLE
            }

            if (index == last) {
                itemView.findViewById<View>(R.id.downProgressLine).visibility = View.INVISIBLE
            }

            holder.view.findViewById<LinearLayoutCompat>(R.id.transProgressView).addView(itemView)
        }

        // The listener is replaced on each bind, so it copies the number of the order currently
        // bound to this holder.
        holder.view.findViewById<TextView>(R.id.copyTranNoView).setOnClickListener {

            (context as OrderDetailActivity).umengEvent("copy_express", "复制（物流单号）")

            // The context must be an OrderDetailActivity, or the cast above throws on click.
            BaseUtil.copyText(context, "${data.show_nu ?: ""}")
        }

    }
}
