/*
 * Binds PayResultActivity's six view fields to views in its layout and routes clicks on tv_order
 * to the activity's onClick. The one-argument constructor searches the activity window's decor
 * view. The two-argument one looks up each id under the given root and fails if a view is missing
 * or has the wrong type. Clicks go through DebouncingOnClickListener, which drops a click that
 * closely follows another. unbind clears every field and removes the click listener. Because it
 * nulls the stored target first, a second call throws IllegalStateException.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  /**
   * Kept so unbind can remove the click listener from this exact view.
   */
  private View tvOrderView;

  public PayResultActivity_ViewBinding(PayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.linCountDown = Utils.findRequiredViewAsType(source, R.id.lin_count_down, "field 'linCountDown'", LinearLayout.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.clOperate = Utils.findRequiredViewAsType(source, R.id.cl_operate, "field 'clOperate'", ConstraintLayout.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.ivPayStatus = Utils.findRequiredViewAsType(source, R.id.iv_pay_status, "field 'ivPayStatus'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'onClick'");
    tvOrderView = view;
    // Debouncing stops a fast double tap from calling onClick twice, which would otherwise open
    // the order detail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any repeated unbind fail at the null check
    // above.
    this.target = null;

    target.baseHeadView = null;
    target.linCountDown = null;
    target.tvCountDown = null;
    target.clOperate = null;
    target.tvPayStatus = null;
    target.ivPayStatus = null;

    // Removing the listener stops the view from calling into the activity after unbind.
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
  }
}
