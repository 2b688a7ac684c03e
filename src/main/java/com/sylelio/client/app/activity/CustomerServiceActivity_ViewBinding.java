/*
 * Connects CustomerServiceActivity's view fields and its phone-row click to views found under a
 * root view, and clears them again. The constructor resolves each id and keeps the row so that
 * unbind can remove its listener. unbind may run only once, after which target is null.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.CircleImageView;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  private CustomerServiceActivity target;

  private View relTel;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set before
   * binding.
   */
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity target, View source) {
    this.target = target;

    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.civManagerHead = Utils.findRequiredViewAsType(source, R.id.civ_manager_head, "field 'civManagerHead'", CircleImageView.class);
    target.tvMangerName = Utils.findRequiredViewAsType(source, R.id.tv_manger_name, "field 'tvMangerName'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rel_tel, "method 'onClick'");
    relTel = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens one phone popup rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerServiceActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseHeadView = null;
    target.civManagerHead = null;
    target.tvMangerName = null;
    target.tvTel = null;

    // Clearing the listener stops the row from referencing the activity through the click
    // callback.
    relTel.setOnClickListener(null);
    relTel = null;
  }
}
