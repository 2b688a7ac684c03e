/*
 * Holds one inflated item_invalid row, whose child views InvalidAdapter looks up on each bind.
 */
package com.sylelio.client.app.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class InvalidViewHolder(val view:View):RecyclerView.ViewHolder(view) {
}
