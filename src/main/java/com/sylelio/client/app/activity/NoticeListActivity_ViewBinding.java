/*
 * Connects NoticeListActivity's four view fields to views in its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument one looks
 * up each id under the given root and fails if a view is missing or has another type. unbind nulls
 * the stored target first, so calling it twice throws.
 */
package com.sylelio.client.app.activity;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.BaseSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class NoticeListActivity_ViewBinding implements Unbinder {
  private NoticeListActivity target;

  public NoticeListActivity_ViewBinding(NoticeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeListActivity_ViewBinding(NoticeListActivity target, View source) {
    this.target = target;

    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.bsrlNotice = Utils.findRequiredViewAsType(source, R.id.bsrl_notice, "field 'bsrlNotice'", BaseSwipeRefreshLayout.class);
    target.srvNotice = Utils.findRequiredViewAsType(source, R.id.srv_notice, "field 'srvNotice'", SwipeRecyclerView.class);
    target.llcEmpty = Utils.findRequiredViewAsType(source, R.id.llc_empty, "field 'llcEmpty'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    NoticeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseHeadView = null;
    target.bsrlNotice = null;
    target.srvNotice = null;
    target.llcEmpty = null;
  }
}
