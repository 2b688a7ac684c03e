/*
 * Binds VerificationCodeActivity's code input, hint text and timer text, and routes taps on the
 * close icon and the timer text to target.onClick. unbind releases all of it, once only.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.phonecode.PhoneCode;

/**
 * Binds VerificationCodeActivity's views by id and sends clicks on iv_close, tv_time to target.onClick.
 */
public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  private View ivCloseClickView;
  private View tvTimeClickView;

  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    // R.id.pc must hold a PhoneCode, or the lookup throws IllegalStateException.
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.pc, "field 'verificationCode'", PhoneCode.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    View view;
    // The close icon gets only a listener; the activity never holds it as a field.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTime is a field and a click source at once, so the activity can both update its text and
    // react to taps on it.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerificationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these nulls, any later activity code that touches tvTime or verificationCode throws
    // NullPointerException.
    target.verificationCode = null;
    target.tvHint = null;
    target.tvTime = null;

    ivCloseClickView.setOnClickListener(null);
    ivCloseClickView = null;
    tvTimeClickView.setOnClickListener(null);
    tvTimeClickView = null;
  }
}
