/*
 * Looks up ContractListActivity's header, RecyclerView and empty-state layout by id and stores
 * them in its fields; it sets no listeners, so unbind only nulls those three fields.
 */
package com.sylelio.client.app.activity;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;

/**
 * Binds ContractListActivity's views by id.
 */
public class ContractListActivity_ViewBinding implements Unbinder {
  private ContractListActivity target;

  public ContractListActivity_ViewBinding(ContractListActivity target) {
    // Uses the decor view as the search root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ContractListActivity_ViewBinding(ContractListActivity target, View source) {
    this.target = target;

    // Throws with the quoted field name if an id is missing or the type differs.
    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.llcEmpty = Utils.findRequiredViewAsType(source, R.id.llc_empty, "field 'llcEmpty'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    ContractListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseHeadView = null;
    target.rv = null;
    target.llcEmpty = null;
  }
}
