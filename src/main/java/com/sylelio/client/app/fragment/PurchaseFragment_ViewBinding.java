/*
 * Connects the fragment's rvOrder and bsrl fields to views in the fragment layout and clears them
 * on unbind. findRequiredViewAsType fails when a view id is absent or has another type.
 */
package com.sylelio.client.app.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class PurchaseFragment_ViewBinding implements Unbinder {
    private PurchaseFragment target;

    public PurchaseFragment_ViewBinding(PurchaseFragment target, View source) {
        this.target = target;


        target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", SwipeRecyclerView.class);
        target.bsrl = Utils.findRequiredViewAsType(source, R.id.bsrl_, "field 'bsrl'", BaseSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PurchaseFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.rvOrder = null;
        target.bsrl = null;
    }
}
