/*
 * Binds CertificationActivity's fields to views found under a root view and sends clicks on six
 * views to the activity's single onClick(View) method. The constructor looks up every view first;
 * a lookup fails with an exception if a required id is missing or the view has the wrong type. The
 * six clickable views are kept in fields so that unbind can detach their listeners. unbind clears
 * both the activity fields and those listeners, and may be called only once.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;

public class CertificationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value means the bindings were already released,
   * and unbind checks for that.
   */
  private CertificationActivity target;

  /**
   * Each of these six fields keeps the view that got a click listener, so unbind can remove the
   * listener later. The submit and cancel views are stored only here, because the activity has no
   * field for them.
   */
  private View sfz1ClickView;
  private View sfz2ClickView;
  private View certificate1ClickView;
  private View certificate2ClickView;
  private View submitClickView;
  private View cancelClickView;

  public CertificationActivity_ViewBinding(CertificationActivity target) {
    // The window's decor view is the root of the whole activity window, so an id anywhere in the
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etLegalPerson = Utils.findRequiredViewAsType(source, R.id.et_legal_person, "field 'etLegalPerson'", EditText.class);
    target.etLegalPersonNumber = Utils.findRequiredViewAsType(source, R.id.et_legal_person_number, "field 'etLegalPersonNumber'", EditText.class);
    View view;
    // A single lookup serves both the field and the click listener. The description names both, so
    // a failure message says which binding was missing.
    view = Utils.findRequiredView(source, R.id.iv_sfz1, "field 'ivSfz1' and method 'onClick'");
    target.ivSfz1 = Utils.castView(view, R.id.iv_sfz1, "field 'ivSfz1'", ImageView.class);
    sfz1ClickView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one's
    // handling is re-enabled, so fast double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sfz2, "field 'ivSfz2' and method 'onClick'");
    target.ivSfz2 = Utils.castView(view, R.id.iv_sfz2, "field 'ivSfz2'", ImageView.class);
    sfz2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_certificate1, "field 'ivcertificate1' and method 'onClick'");
    target.ivcertificate1 = Utils.castView(view, R.id.iv_certificate1, "field 'ivcertificate1'", ImageView.class);
    certificate1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_certificate2, "field 'ivcertificate2' and method 'onClick'");
    target.ivcertificate2 = Utils.castView(view, R.id.iv_certificate2, "field 'ivcertificate2'", ImageView.class);
    certificate2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linMaskCertificate1 = Utils.findRequiredViewAsType(source, R.id.lin_mask_certificate1, "field 'linMaskCertificate1'", LinearLayout.class);
    target.linMaskCertificate2 = Utils.findRequiredViewAsType(source, R.id.lin_mask_certificate2, "field 'linMaskCertificate2'", LinearLayout.class);
    target.linMaskSfz1 = Utils.findRequiredViewAsType(source, R.id.lin_mask_sfz1, "field 'linMaskSfz1'", LinearLayout.class);
    target.linMaskSfz2 = Utils.findRequiredViewAsType(source, R.id.lin_mask_sfz2, "field 'linMaskSfz2'", LinearLayout.class);
    // Submit and cancel get only a click listener and no field. The id tv_cancle must match the
    // layout exactly as spelled.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onClick'");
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
    CertificationActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseHeadView = null;
    target.etTitle = null;
    target.etNumber = null;
    target.etLegalPerson = null;
    target.etLegalPersonNumber = null;
    target.ivSfz1 = null;
    target.ivSfz2 = null;
    target.ivcertificate1 = null;
    target.ivcertificate2 = null;
    target.linMaskCertificate1 = null;
    target.linMaskCertificate2 = null;
    target.linMaskSfz1 = null;
    target.linMaskSfz2 = null;

    // Removing the listeners drops the anonymous classes that point at the activity, so the views
    // no longer reach it after unbind.
    sfz1ClickView.setOnClickListener(null);
    sfz1ClickView = null;
    sfz2ClickView.setOnClickListener(null);
    sfz2ClickView = null;
    certificate1ClickView.setOnClickListener(null);
    certificate1ClickView = null;
    certificate2ClickView.setOnClickListener(null);
    certificate2ClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
