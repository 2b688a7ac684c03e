/*
 * Connects TransferActivity to its layout. The constructor looks up each required view inside a
 * source view, assigns the text views to the activity's fields, and routes clicks on eleven views
 * to the activity's single onClick. Each clickable view is also kept in a field of its own, so
 * unbind can later remove its listener and release it. unbind may run only once, and afterwards
 * the activity's bound view fields are null.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;

public class TransferActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings have already
   * been released.
   */
  private TransferActivity target;

  /**
   * These click-view fields exist only so unbind can detach the listener it set on each view.
   */
  private View amountClickView;
  private View accountNameClickView;
  private View bankClickView;
  private View accountClickView;
  private View telClickView;
  private View emailClickView;
  private View nextClickView;
  private View copyAllClickView;
  private View weixinClickView;
  private View alipayClickView;
  private View cancelClickView;

  public TransferActivity_ViewBinding(TransferActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public TransferActivity_ViewBinding(final TransferActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // BaseHeadView. A layout change therefore fails here at binding time rather than later.
    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    View view;
    // The description string names the field and method that need this view, and it appears in the
    // error when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onClick'");
    target.tvAmount = Utils.castView(view, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    amountClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a rapid double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName' and method 'onClick'");
    target.tvAccountName = Utils.castView(view, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    accountNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'onClick'");
    target.tvBank = Utils.castView(view, R.id.tv_bank, "field 'tvBank'", TextView.class);
    bankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onClick'");
    target.tvAccount = Utils.castView(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
    accountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'tvTel' and method 'onClick'");
    target.tvTel = Utils.castView(view, R.id.tv_tel, "field 'tvTel'", TextView.class);
    telClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'tvEmail' and method 'onClick'");
    target.tvEmail = Utils.castView(view, R.id.tv_email, "field 'tvEmail'", TextView.class);
    emailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, the views have no field in the activity, so only their click listener is
    // bound.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_all, "method 'onClick'");
    copyAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_weixin, "method 'onClick'");
    weixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_alipay, "method 'onClick'");
    alipayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released even while the activity object
    // still exists.
    target.baseHeadView = null;
    target.tvAmount = null;
    target.tvAccountName = null;
    target.tvBank = null;
    target.tvAccount = null;
    target.tvTel = null;
    target.tvEmail = null;

    // Each listener refers to target, so removing it drops the view's reference back to the
    // activity.
    amountClickView.setOnClickListener(null);
    amountClickView = null;
    accountNameClickView.setOnClickListener(null);
    accountNameClickView = null;
    bankClickView.setOnClickListener(null);
    bankClickView = null;
    accountClickView.setOnClickListener(null);
    accountClickView = null;
    telClickView.setOnClickListener(null);
    telClickView = null;
    emailClickView.setOnClickListener(null);
    emailClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    copyAllClickView.setOnClickListener(null);
    copyAllClickView = null;
    weixinClickView.setOnClickListener(null);
    weixinClickView = null;
    alipayClickView.setOnClickListener(null);
    alipayClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
