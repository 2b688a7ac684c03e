/*
 * Looks up InvoiceInfoActivity's header, six text fields and default checkbox by id and stores
 * them in its fields, and routes taps on tv_add_invoice to the activity's onClick. Since that view
 * has no field, it is kept only so unbind can detach its listener.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;

/**
 * Binds InvoiceInfoActivity's views by id and sends clicks on tv_add_invoice to target.onClick.
 */
public class InvoiceInfoActivity_ViewBinding implements Unbinder {
  private InvoiceInfoActivity target;

  private View tvAddInvoiceClickView;

  public InvoiceInfoActivity_ViewBinding(InvoiceInfoActivity target) {
    // Searches from the decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceInfoActivity_ViewBinding(final InvoiceInfoActivity target, View source) {
    this.target = target;

    // Throws with the quoted field name if an id is missing or the view has another type.
    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.cbDefault = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cbDefault'", CheckBox.class);
    target.etBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'etBank'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_invoice, "method 'onClick'");
    tvAddInvoiceClickView = view;
    // Debouncing ignores repeat taps until the first is handled, so one double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceInfoActivity target = this.target;
    // A second unbind throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseHeadView = null;
    target.etTitle = null;
    target.etNumber = null;
    target.etAddress = null;
    target.etTel = null;
    target.cbDefault = null;
    target.etBank = null;
    target.etAccount = null;

    // Removing the listener drops the closure that holds the activity.
    tvAddInvoiceClickView.setOnClickListener(null);
    tvAddInvoiceClickView = null;
  }
}
