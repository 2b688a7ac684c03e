/*
 * Holds the inflated row view, whose children the adapter looks up on every bind.
 */
package com.sylelio.client.app.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class OrderDetailGoodsViewHolder(val view: View): RecyclerView.ViewHolder(view)
