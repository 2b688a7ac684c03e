/*
 * Connects MineFragment's layout to its fields and click handler. The constructor looks up each
 * required view, sets the four annotated view fields on the target, and gives the eight clickable
 * views a DebouncingOnClickListener that forwards to target.onClick. The clickable views are also
 * kept here so unbind can detach their listeners and clear every reference. The constructor runs
 * once per layout, and unbind may run only once after it.
 */
package com.sylelio.client.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private MineFragment target;

  /**
   * Each of these is held only so unbind can remove its listener again.
   */
  private View civHeadView;
  private View tvCertificationView;
  private View linMineAddressView;
  private View linMineInvoiceView;
  private View linMineSafetyView;
  private View linMineFeedbookView;
  private View linAboutUsView;
  private View linMineShareView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every bound id must exist in it.
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onClick'");
    // civ_head is both a field and a click target, so one lookup serves both.
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    civHeadView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_certification, "field 'tvCertification' and method 'onClick'");
    target.tvCertification = Utils.castView(view, R.id.tv_certification, "field 'tvCertification'", TextView.class);
    tvCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only for clicks are kept here and not on the target.
    view = Utils.findRequiredView(source, R.id.lin_mine_address, "method 'onClick'");
    linMineAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_mine_invoice, "method 'onClick'");
    linMineInvoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_mine_safety, "method 'onClick'");
    linMineSafetyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_mine_feedbook, "method 'onClick'");
    linMineFeedbookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_about_us, "method 'onClick'");
    linAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_mine_share, "method 'onClick'");
    linMineShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind fails fast instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields keeps the fragment from holding views after unbinding.
    target.civHead = null;
    target.tvNickname = null;
    target.tvCompany = null;
    target.tvCertification = null;

    // Listeners are removed before the references drop, so the released views no longer call into
    // the fragment.
    civHeadView.setOnClickListener(null);
    civHeadView = null;
    tvCertificationView.setOnClickListener(null);
    tvCertificationView = null;
    linMineAddressView.setOnClickListener(null);
    linMineAddressView = null;
    linMineInvoiceView.setOnClickListener(null);
    linMineInvoiceView = null;
    linMineSafetyView.setOnClickListener(null);
    linMineSafetyView = null;
    linMineFeedbookView.setOnClickListener(null);
    linMineFeedbookView = null;
    linAboutUsView.setOnClickListener(null);
    linAboutUsView = null;
    linMineShareView.setOnClickListener(null);
    linMineShareView = null;
  }
}
