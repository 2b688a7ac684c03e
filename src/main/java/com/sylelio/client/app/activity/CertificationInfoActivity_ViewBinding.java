/*
 * Fills CertificationInfoActivity's header, status icon and texts, and company, name, ID card and
 * number views from the layout by id. It routes taps on five views, the again button and four
 * images, to the activity's single onClick. Each tappable view is kept in its own field so unbind
 * can detach its listener; unbind clears every field and refuses a second call.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;

/**
 * Binds CertificationInfoActivity's views by id and sends clicks on tv_again, iv_license, iv_food_license, iv_id_card1, iv_id_card2 to target.onClick.
 */
public class CertificationInfoActivity_ViewBinding implements Unbinder {
  private CertificationInfoActivity target;

  private View tvAgainClickView;
  private View ivLicenseClickView;
  private View ivFoodLicenseClickView;
  private View ivIdCard1ClickView;
  private View ivIdCard2ClickView;

  public CertificationInfoActivity_ViewBinding(CertificationInfoActivity target) {
    // The decor view is the search root, so this works only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public CertificationInfoActivity_ViewBinding(final CertificationInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view is of a
    // different type, so a layout change fails here at once.
    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    View view;
    // Views that are both fields and click targets are found untyped first, then cast, so one
    // lookup serves the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_again, "field 'tvAgain' and method 'onClick'");
    target.tvAgain = Utils.castView(view, R.id.tv_again, "field 'tvAgain'", TextView.class);
    tvAgainClickView = view;
    // Debouncing drops repeat taps until the first is handled; all five listeners forward to the
    // same onClick, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for the four images; each listener captures the constructor's target, which
    // stays reachable through the listener until unbind removes it.
    view = Utils.findRequiredView(source, R.id.iv_license, "field 'ivLicense' and method 'onClick'");
    target.ivLicense = Utils.castView(view, R.id.iv_license, "field 'ivLicense'", ImageView.class);
    ivLicenseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_food_license, "field 'ivFoodLicense' and method 'onClick'");
    target.ivFoodLicense = Utils.castView(view, R.id.iv_food_license, "field 'ivFoodLicense'", ImageView.class);
    ivFoodLicenseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_card1, "field 'ivIdCard1' and method 'onClick'");
    target.ivIdCard1 = Utils.castView(view, R.id.iv_id_card1, "field 'ivIdCard1'", ImageView.class);
    ivIdCard1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_card2, "field 'ivIdCard2' and method 'onClick'");
    target.ivIdCard2 = Utils.castView(view, R.id.iv_id_card2, "field 'ivIdCard2'", ImageView.class);
    ivIdCard2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertificationInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the fields so a repeat call hits the check above.
    this.target = null;

    // Every one of the thirteen fields set in the constructor is cleared here, in an order that
    // does not matter.
    target.baseHeadView = null;
    target.tvAgain = null;
    target.ivStatus = null;
    target.tvStatus = null;
    target.tvReason = null;
    target.ivLicense = null;
    target.ivFoodLicense = null;
    target.ivIdCard1 = null;
    target.ivIdCard2 = null;
    target.tvCompany = null;
    target.tvName = null;
    target.tvIdCard = null;
    target.tvNumber = null;

    // Listeners are removed after the fields, using the views saved only for this purpose.
    tvAgainClickView.setOnClickListener(null);
    tvAgainClickView = null;
    ivLicenseClickView.setOnClickListener(null);
    ivLicenseClickView = null;
    ivFoodLicenseClickView.setOnClickListener(null);
    ivFoodLicenseClickView = null;
    ivIdCard1ClickView.setOnClickListener(null);
    ivIdCard1ClickView = null;
    ivIdCard2ClickView.setOnClickListener(null);
    ivIdCard2ClickView = null;
  }
}
