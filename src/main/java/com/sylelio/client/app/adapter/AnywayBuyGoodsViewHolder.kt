/*
 * Holds a goods row's root view; the adapter finds and refills its children on every bind.
 */
package com.sylelio.client.app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AnywayBuyGoodsViewHolder(val view: View) : RecyclerView.ViewHolder(view)
