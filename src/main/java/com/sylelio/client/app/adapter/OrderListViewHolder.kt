/*
 * Holds a row's root view so the adapter can find its children on each bind.
 */
package com.sylelio.client.app.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class OrderListViewHolder constructor(val view: View) : RecyclerView.ViewHolder(view)
