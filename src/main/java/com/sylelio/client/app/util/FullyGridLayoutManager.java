package com.sylelio.client.app.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that measures to the height of all its rows when its RecyclerView wraps its content, so
 * it can sit inside a scrolling parent (RecyclerView's auto-measure does the measuring).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
