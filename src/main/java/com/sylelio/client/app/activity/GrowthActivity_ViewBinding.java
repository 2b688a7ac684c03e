/*
 * Binds GrowthActivity's six view fields to views found by id under a root view, and clears them
 * on unbind. findRequiredViewAsType fails when an id is missing or has another type, so the layout
 * must hold all six views. GrowthActivity has no click bindings, so the target is the only
 * reference kept here.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;

public class GrowthActivity_ViewBinding implements Unbinder {
  private GrowthActivity target;

  /**
   * The decor view serves as the root, so the content view must already be set.
   */
  public GrowthActivity_ViewBinding(GrowthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GrowthActivity_ViewBinding(GrowthActivity target, View source) {
    this.target = target;

    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGrowth = Utils.findRequiredViewAsType(source, R.id.tv_growth, "field 'tvGrowth'", TextView.class);
    target.tvRank1 = Utils.findRequiredViewAsType(source, R.id.tv_rank1, "field 'tvRank1'", TextView.class);
    target.tvRank2 = Utils.findRequiredViewAsType(source, R.id.tv_rank2, "field 'tvRank2'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GrowthActivity target = this.target;
    // Unbind runs at most once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseHeadView = null;
    target.tvName = null;
    target.tvGrowth = null;
    target.tvRank1 = null;
    target.tvRank2 = null;
    target.pb = null;
  }
}
