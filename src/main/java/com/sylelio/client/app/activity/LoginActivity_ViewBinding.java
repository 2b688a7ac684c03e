/*
 * Connects LoginActivity's annotated fields and click handler to the views under a given root, and
 * undoes this in unbind. The constructor looks up each id as a required view and assigns the five
 * fields. It also gives six views a DebouncingOnClickListener that forwards to target.onClick, and
 * keeps those views in its own fields so unbind can detach them later. unbind can run only once: a
 * second call finds target already null and throws IllegalStateException.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvFastLoginView;

  private View tvWxLoginView;

  private View tvVerifyView;

  private View ivCloseView;

  private View tvAgrementView;

  private View tvProtocolView;

  /**
   * Searches from the window's decor view, so the activity's content layout must already be set
   * when this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // A missing id or a wrong type throws at bind time; the quoted text names the field or method
    // in that exception.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.rdb = Utils.findRequiredViewAsType(source, R.id.rdb, "field 'rdb'", CheckBox.class);
    target.linOtherLogin = Utils.findRequiredViewAsType(source, R.id.lin_other_login, "field 'linOtherLogin'", LinearLayout.class);
    View view;
    // tv_fast_login and tv_wx_login are both fields and click targets, so the same found view is
    // cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_fast_login, "field 'tvFastLogin' and method 'onClick'");
    target.tvFastLogin = Utils.castView(view, R.id.tv_fast_login, "field 'tvFastLogin'", TextView.class);
    tvFastLoginView = view;
    // The debouncing listener drops clicks that follow too closely on one already being handled,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx_login, "field 'tvWxLogin' and method 'onClick'");
    target.tvWxLogin = Utils.castView(view, R.id.tv_wx_login, "field 'tvWxLogin'", TextView.class);
    tvWxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify, "method 'onClick'");
    tvVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agrement, "method 'onClick'");
    tvAgrementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.rdb = null;
    target.linOtherLogin = null;
    target.tvFastLogin = null;
    target.tvWxLogin = null;

    // Clearing the listeners stops the views from keeping references to the activity after
    // unbinding.
    tvFastLoginView.setOnClickListener(null);
    tvFastLoginView = null;
    tvWxLoginView.setOnClickListener(null);
    tvWxLoginView = null;
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvAgrementView.setOnClickListener(null);
    tvAgrementView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
  }
}
