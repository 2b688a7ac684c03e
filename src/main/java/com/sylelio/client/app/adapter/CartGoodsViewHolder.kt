/*
 * Holds the inflated row view so adapters can look up its children.
 */
package com.sylelio.client.app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CartGoodsViewHolder(val view: View) : RecyclerView.ViewHolder(view)
