/*
 * Holds the ButterKnife binding for VideoPlayActivity. It looks up the back image, the video view
 * and the play overlay by id in a source view and assigns them to the activity's fields. unbind
 * nulls those fields and can run only once.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // The window's decor view is the default source, so the activity's layout must already be set,
    // as onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here, and the
    // quoted field name is used in that failure's message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.base_title_left_img, "field 'ivBack'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.vv, "field 'videoView'", VideoView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", View.class);
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.videoView = null;
    target.ivPlay = null;
  }
}
