/*
 * Fills UpdateActivity's content text, progress bar, progress text and progress container fields
 * from the window's views, and binds the cancel and download buttons. Both buttons share
 * target.onClick, which tells them apart by view id. unbind nulls every field and removes both
 * listeners, and it may run only once.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;

/**
 * Binds UpdateActivity's views by id and sends clicks on tv_cancel, tv_download to target.onClick.
 */
public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  private View tvCancelClickView;
  private View tvDownloadClickView;

  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // Requires setContentView to have run, since every lookup starts from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the layout lacks the id or holds another view
    // type there, so a layout change shows up at bind time.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.linProgress = Utils.findRequiredViewAsType(source, R.id.lin_progress, "field 'linProgress'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onClick'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    tvDownloadClickView = view;
    // Debounced: a second tap before the main thread has processed the first is ignored, so a
    // double tap on download calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws at the check above instead of nulling the fields
    // again.
    this.target = null;

    target.tvContent = null;
    target.progress = null;
    target.tvCancel = null;
    target.tvDownload = null;
    target.tvProgress = null;
    target.linProgress = null;

    // Dropping the listeners releases the anonymous classes that hold target, so the views no
    // longer keep the activity reachable.
    tvCancelClickView.setOnClickListener(null);
    tvCancelClickView = null;
    tvDownloadClickView.setOnClickListener(null);
    tvDownloadClickView = null;
  }
}
