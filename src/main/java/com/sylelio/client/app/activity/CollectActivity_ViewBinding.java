/*
 * Binds CollectActivity's four view fields to views under a root view, which is the window's decor
 * view when no root is given, and sets those fields to null on unbind. No click listeners are
 * attached. A second unbind throws IllegalStateException because target has already been cleared.
 */
package com.sylelio.client.app.activity;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.BaseSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  public CollectActivity_ViewBinding(CollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectActivity_ViewBinding(CollectActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing under source or the view cannot be
    // cast to the field's type.
    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.llcEmpty = Utils.findRequiredViewAsType(source, R.id.llc_empty, "field 'llcEmpty'", LinearLayoutCompat.class);
    target.bsrlCollect = Utils.findRequiredViewAsType(source, R.id.bsrl_collect, "field 'bsrlCollect'", BaseSwipeRefreshLayout.class);
    target.srvCollect = Utils.findRequiredViewAsType(source, R.id.srv_collect, "field 'srvCollect'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseHeadView = null;
    target.llcEmpty = null;
    target.bsrlCollect = null;
    target.srvCollect = null;
  }
}
