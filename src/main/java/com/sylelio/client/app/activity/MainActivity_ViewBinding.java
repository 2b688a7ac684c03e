/*
 * Wires MainActivity's views by ID. Each required view is found under the given root, cast, and
 * stored in the activity's field, and a debouncing listener forwards its click to onViewClicked.
 * The more icon gets a listener but no field. Each view is also kept here so that unbind can
 * detach its listener and drop every reference, which is allowed only once.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View rbMain1View;

  private View rbMain2View;

  private View rbMain3View;

  private View rbMain4View;

  private View ivMoreView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error that includes the description string if the ID is absent,
    // and castView does the same if the view has a different type.
    target.frContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_main_1, "field 'rbMain1' and method 'onViewClicked'");
    target.rbMain1 = Utils.castView(view, R.id.rb_main_1, "field 'rbMain1'", RadioButton.class);
    rbMain1View = view;
    // DebouncingOnClickListener ignores further clicks until the next frame after one is handled,
    // so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_main_2, "field 'rbMain2' and method 'onViewClicked'");
    target.rbMain2 = Utils.castView(view, R.id.rb_main_2, "field 'rbMain2'", RadioButton.class);
    rbMain2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_main_3, "field 'rbMain3' and method 'onViewClicked'");
    target.rbMain3 = Utils.castView(view, R.id.rb_main_3, "field 'rbMain3'", RadioButton.class);
    rbMain3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_main_4, "field 'rbMain4' and method 'onViewClicked'");
    target.rbMain4 = Utils.castView(view, R.id.rb_main_4, "field 'rbMain4'", RadioButton.class);
    rbMain4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click is bound here, since the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws. Clearing target first marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frContent = null;
    target.rbMain1 = null;
    target.rbMain2 = null;
    target.rbMain3 = null;
    target.rbMain4 = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    rbMain1View.setOnClickListener(null);
    rbMain1View = null;
    rbMain2View.setOnClickListener(null);
    rbMain2View = null;
    rbMain3View.setOnClickListener(null);
    rbMain3View = null;
    rbMain4View.setOnClickListener(null);
    rbMain4View = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
