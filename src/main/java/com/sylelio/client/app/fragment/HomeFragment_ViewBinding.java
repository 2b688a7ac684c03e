/*
 * Connects HomeFragment's annotated view fields and its click handler to views found by id in the
 * inflated layout, and detaches them again in unbind. The constructor looks up each view as
 * required and casts it where the field has a concrete type. It routes ten clickable views to
 * HomeFragment.onClick through debouncing listeners, keeping each of those views in a field so
 * unbind can remove its listener. unbind clears the fragment's fields and the listeners and may
 * run only once per binding.
 */
package com.sylelio.client.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.sylelio.client.app.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private HomeFragment target;

  private View vvView;

  private View ivPlayView;

  private View relBussinessEnterView;

  private View tvPartnerView;

  private View tvCourseView;

  private View tvQualificationView;

  private View tvTechnicalSupportView;

  private View tvProdectInfoView;

  private View tvAboutUsView;

  private View relNoticeView;

  /**
   * findRequiredView fails when an id is missing from source, and the description string names the
   * affected field or method, so a layout that drops one of these ids fails here at bind time.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBussinessEnter = Utils.findRequiredViewAsType(source, R.id.tv_bussiness_enter, "field 'tvBussinessEnter'", TextView.class);
    target.tvBussinessOperate = Utils.findRequiredViewAsType(source, R.id.tv_bussiness_operate, "field 'tvBussinessOperate'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    // vv is both the videoView field and a click target, so it is looked up once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.vv, "field 'videoView' and method 'onClick'");
    target.videoView = Utils.castView(view, R.id.vv, "field 'videoView'", VideoView.class);
    vvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not start
    // and then pause the video at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relVv = Utils.findRequiredViewAsType(source, R.id.rel_vv, "field 'relVv'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", TextView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vPoint is declared as a plain View, so no cast is needed.
    target.vPoint = Utils.findRequiredView(source, R.id.v_point, "field 'vPoint'");
    // Views bound only for clicks have no field in HomeFragment; they are held here just so their
    // listeners can be cleared later.
    view = Utils.findRequiredView(source, R.id.rel_bussiness_enter, "method 'onClick'");
    relBussinessEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_partner, "method 'onClick'");
    tvPartnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course, "method 'onClick'");
    tvCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qualification, "method 'onClick'");
    tvQualificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_technical_support, "method 'onClick'");
    tvTechnicalSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_prodect_info, "method 'onClick'");
    tvProdectInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
    tvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_notice, "method 'onClick'");
    relNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which HomeFragment.onResume guards against
    // by checking videoView.
    target.tvName = null;
    target.tvBussinessEnter = null;
    target.tvBussinessOperate = null;
    target.banner = null;
    target.videoView = null;
    target.relVv = null;
    target.ivCover = null;
    target.ivPlay = null;
    target.vPoint = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listeners captured as target.
    vvView.setOnClickListener(null);
    vvView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    relBussinessEnterView.setOnClickListener(null);
    relBussinessEnterView = null;
    tvPartnerView.setOnClickListener(null);
    tvPartnerView = null;
    tvCourseView.setOnClickListener(null);
    tvCourseView = null;
    tvQualificationView.setOnClickListener(null);
    tvQualificationView = null;
    tvTechnicalSupportView.setOnClickListener(null);
    tvTechnicalSupportView = null;
    tvProdectInfoView.setOnClickListener(null);
    tvProdectInfoView = null;
    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
    relNoticeView.setOnClickListener(null);
    relNoticeView = null;
  }
}
