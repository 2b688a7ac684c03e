package com.sylelio.client.app.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Long press on a list row.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
}
