/*
 * Looks up InvoiceListActivity's header, RecyclerView and empty-state layout by id into its fields
 * and routes taps on tv_add_invoice to its onClick; unbind nulls the fields and detaches that
 * listener, once only.
 */
package com.sylelio.client.app.activity;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;

/**
 * Binds InvoiceListActivity's views by id and sends clicks on tv_add_invoice to target.onClick.
 */
public class InvoiceListActivity_ViewBinding implements Unbinder {
  private InvoiceListActivity target;

  private View tvAddInvoiceClickView;

  public InvoiceListActivity_ViewBinding(InvoiceListActivity target) {
    // The decor view is the search root, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceListActivity_ViewBinding(final InvoiceListActivity target, View source) {
    this.target = target;

    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    // Throws with the quoted field name if an id is missing or the type differs.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.llcEmpty = Utils.findRequiredViewAsType(source, R.id.llc_empty, "field 'llcEmpty'", LinearLayoutCompat.class);
    View view;
    // Found without a type because only its listener is needed, not a field.
    view = Utils.findRequiredView(source, R.id.tv_add_invoice, "method 'onClick'");
    tvAddInvoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceListActivity target = this.target;
    // Repeat calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseHeadView = null;
    target.rv = null;
    target.llcEmpty = null;

    tvAddInvoiceClickView.setOnClickListener(null);
    tvAddInvoiceClickView = null;
  }
}
