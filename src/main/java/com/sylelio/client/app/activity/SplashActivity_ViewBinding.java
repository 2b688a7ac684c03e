/*
 * Wires SplashActivity's layout views to its fields and sends taps on three of them, each through
 * its own debounced listener, to the single target.onClick, which must tell them apart by view id.
 * The constructor fills the fields and keeps each clickable view so that unbind can detach it
 * later. unbind may run only once, and it empties all of this state.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;

/**
 * Binds SplashActivity's views by id and sends clicks on tv_ship, tv_gomain, iv_next to target.onClick.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind sees the null and throws.
   */
  private SplashActivity target;

  private View tvShipClickView;
  private View tvGomainClickView;
  private View ivNextClickView;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run, or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view there has another type.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ship, "field 'tv_ship' and method 'onClick'");
    target.tv_ship = Utils.castView(view, R.id.tv_ship, "field 'tv_ship'", TextView.class);
    tvShipClickView = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gomain, "field 'tvGomain' and method 'onClick'");
    target.tvGomain = Utils.castView(view, R.id.tv_gomain, "field 'tvGomain'", TextView.class);
    tvGomainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    // castView requires the view at iv_next to be a TextView, or it throws IllegalStateException.
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", TextView.class);
    ivNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.tv_ship = null;
    target.tvGomain = null;
    target.rel = null;
    target.ivNext = null;

    tvShipClickView.setOnClickListener(null);
    tvShipClickView = null;
    tvGomainClickView.setOnClickListener(null);
    tvGomainClickView = null;
    ivNextClickView.setOnClickListener(null);
    ivNextClickView = null;
  }
}
