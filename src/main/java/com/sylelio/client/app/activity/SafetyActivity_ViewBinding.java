/*
 * Wires SafetyActivity's annotated fields and click handler to the views of its layout using
 * ButterKnife helpers. The constructor looks up each required view, assigns it to the activity
 * field and attaches a listener that forwards to onClick. The four clickable views are kept so
 * unbind can detach their listeners and drop every reference to the activity.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;

public class SafetyActivity_ViewBinding implements Unbinder {
  private SafetyActivity target;

  private View phoneView;
  private View wechatBindView;
  private View userLogoutView;
  private View signOutView;

  public SafetyActivity_ViewBinding(SafetyActivity target) {
    // Uses the window's decor view as the search root, so all IDs are looked up in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SafetyActivity_ViewBinding(final SafetyActivity target, View source) {
    this.target = target;

    // A required lookup throws when the ID is missing or the view has the wrong type, so a layout
    // change shows up at bind time rather than as a null field.
    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onClick'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    phoneView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, which keeps a
    // double tap from launching two activities or two presenter calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_bind, "field 'tvWechatBind' and method 'onClick'");
    target.tvWechatBind = Utils.castView(view, R.id.tv_wechat_bind, "field 'tvWechatBind'", TextView.class);
    wechatBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_logout, "field 'tvUserLogout' and method 'onClick'");
    target.tvUserLogout = Utils.castView(view, R.id.tv_user_logout, "field 'tvUserLogout'", TextView.class);
    userLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sign-out row only needs a click handler and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_sign_out, "method 'onClick'");
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafetyActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseHeadView = null;
    target.tvPhone = null;
    target.tvWechatBind = null;
    target.tvUserLogout = null;

    // Detaching each listener before dropping the reference stops the views from holding the
    // activity after it is unbound.
    phoneView.setOnClickListener(null);
    phoneView = null;
    wechatBindView.setOnClickListener(null);
    wechatBindView = null;
    userLogoutView.setOnClickListener(null);
    userLogoutView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
  }
}
