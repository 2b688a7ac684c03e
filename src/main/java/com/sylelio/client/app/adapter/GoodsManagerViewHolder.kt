/*
 * Holds one row view for a RecyclerView list, exposed as view.
 */
package com.sylelio.client.app.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GoodsManagerViewHolder(val view:View):RecyclerView.ViewHolder(view) {
}
