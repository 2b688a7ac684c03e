/*
 * Binds VoiceOrderListActivity's refresh layout, swipe list, header and empty-state view, plus the
 * player row with its play icon, voice duration text, seek bar and time text. Only the play icon
 * gets a click listener, which goes to target.onClick. unbind nulls all nine fields and detaches
 * that listener, once only.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.BaseSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binds VoiceOrderListActivity's views by id and sends clicks on iv_play to target.onClick.
 */
public class VoiceOrderListActivity_ViewBinding implements Unbinder {
  private VoiceOrderListActivity target;

  private View ivPlayClickView;

  public VoiceOrderListActivity_ViewBinding(VoiceOrderListActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceOrderListActivity_ViewBinding(final VoiceOrderListActivity target, View source) {
    this.target = target;

    // Each lookup checks the class; a layout that puts another class at any of these ids makes it
    // throw IllegalStateException.
    target.bsrlOrder = Utils.findRequiredViewAsType(source, R.id.bsrl_order, "field 'bsrlOrder'", BaseSwipeRefreshLayout.class);
    target.srvOrder = Utils.findRequiredViewAsType(source, R.id.srv_order, "field 'srvOrder'", SwipeRecyclerView.class);
    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.linPlayer = Utils.findRequiredViewAsType(source, R.id.lin_player, "field 'linPlayer'", LinearLayout.class);
    target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
    // The seek bar only gets a field here; this class sets no listener on it.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb, "field 'seekBar'", SeekBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llcEmpty = Utils.findRequiredViewAsType(source, R.id.llc_empty, "field 'llcEmpty'", LinearLayoutCompat.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayClickView = view;
    // Debounced: a tap arriving before the main thread has handled the previous one is dropped, so
    // a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceOrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so a second unbind throws instead of passing.
    this.target = null;

    target.bsrlOrder = null;
    target.srvOrder = null;
    target.baseHeadView = null;
    target.ivPlay = null;
    target.linPlayer = null;
    target.tvVoiceTime = null;
    target.seekBar = null;
    target.tvTime = null;
    target.llcEmpty = null;

    // Removing the listener lets the play icon release the activity it captured.
    ivPlayClickView.setOnClickListener(null);
    ivPlayClickView = null;
  }
}
