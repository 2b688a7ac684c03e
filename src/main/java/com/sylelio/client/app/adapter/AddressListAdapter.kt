/*
 * Binds AddressModel entries to item_address_list rows, showing consignee, phone, address and a
 * default marker. It reports taps through two callbacks, one for the whole row and one for the
 * edit icon.
 */
package com.sylelio.client.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sylelio.client.app.R
import com.sylelio.client.app.model.AddressModel

class AddressListAdapter(
    val context: Context,
    val dataList: MutableList<AddressModel>,
    val onItemEditClick: (model: AddressModel) -> Unit,
    val onItemClick: (model: AddressModel) -> Unit
) :
    RecyclerView.Adapter<AddressListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressListViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false)
        return AddressListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: AddressListViewHolder, position: Int) {
        val model = dataList[position]
        // Null fields are shown as empty text, so a recycled row never keeps a previous address's
        // values.
        holder.view.findViewById<AppCompatTextView>(R.id.userNameText).text =
            model.consignee ?: ""
        holder.view.findViewById<TextView>(R.id.telText).text = model.show_mobile ?: ""
        holder.view.findViewById<TextView>(R.id.addressText).text = model.show_address ?: ""
        // The marker shows only when is_default() returns exactly "1". Any other value sets GONE,
        // which also clears a marker left on a reused row.
        holder.view.findViewById<TextView>(R.id.defaultView).visibility =
            if ("1" == model.is_default()) View.VISIBLE else View.GONE
        // Both listeners are replaced on every bind, so a reused row always reports the model now
        // bound to it.
        holder.view.setOnClickListener {
            onItemClick.invoke(model)
        }
        holder.view.findViewById<ImageView>(R.id.editView).setOnClickListener {
            onItemEditClick.invoke(model)
        }
    }
}
