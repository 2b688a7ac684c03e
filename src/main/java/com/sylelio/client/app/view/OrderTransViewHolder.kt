/*
 * Holds an item view so the adapter can look up its children on every bind.
 */
package com.sylelio.client.app.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OrderTransViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val view = view
}
