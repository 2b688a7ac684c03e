/*
 * Binds three views of the big image pager screen (the title bar's left image, its title text and
 * the image pager) to the activity's fields, and clears them again on unbind.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;

public class BigImagePagerActivity_ViewBinding implements Unbinder {
  private BigImagePagerActivity target;

  public BigImagePagerActivity_ViewBinding(BigImagePagerActivity target) {
    // Looks the views up under the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BigImagePagerActivity_ViewBinding(BigImagePagerActivity target, View source) {
    this.target = target;

    target.img_back_left = Utils.findRequiredViewAsType(source, R.id.base_title_left_img, "field 'img_back_left'", ImageView.class);
    target.text_title_middle = Utils.findRequiredViewAsType(source, R.id.base_title_text, "field 'text_title_middle'", TextView.class);
    target.pager_bigimage = Utils.findRequiredViewAsType(source, R.id.pager_bigimage, "field 'pager_bigimage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BigImagePagerActivity target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back_left = null;
    target.text_title_middle = null;
    target.pager_bigimage = null;
  }
}
