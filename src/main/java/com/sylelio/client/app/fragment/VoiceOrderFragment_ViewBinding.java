/*
 * Binds a voice-order fragment's view fields and click handlers to views in its layout, then
 * clears them on unbind. The constructor looks up each view by id in `source`, stores it on the
 * fragment, and attaches debounced click listeners to the play, send and cancel views. All three
 * listeners call the fragment's single `onClick`. `unbind` must run after the constructor and only
 * once; it nulls the fragment's fields and detaches the three listeners.
 */
package com.sylelio.client.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;
import com.opensource.svgaplayer.SVGAImageView;

public class VoiceOrderFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by `unbind`, so a null here marks bindings already cleared.
   */
  private VoiceOrderFragment target;

  /**
   * The three clickable views are kept here only so `unbind` can remove their listeners; `tv_send`
   * and `tv_cancel` have no matching fragment field.
   */
  private View viewIvPlay;

  private View viewTvSend;

  private View viewTvCancel;

  public VoiceOrderFragment_ViewBinding(final VoiceOrderFragment target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` throws `IllegalStateException` if the id is missing from `source`
    // or the view is not the given class, and the quoted text names the field in that message, so
    // layout ids and field types must match.
    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.tvRecording = Utils.findRequiredViewAsType(source, R.id.tv_recording, "field 'tvRecording'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.linPlayer = Utils.findRequiredViewAsType(source, R.id.lin_player, "field 'linPlayer'", LinearLayout.class);
    target.linOperate = Utils.findRequiredViewAsType(source, R.id.lin_operate, "field 'linOperate'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb, "field 'seekBar'", SeekBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvVoiceTime = Utils.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
    // The play view is looked up once and used twice: `castView` checks its type for the `ivPaly`
    // field, and the same view becomes a click source.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPaly' and method 'onClick'");
    target.ivPaly = Utils.castView(view, R.id.iv_play, "field 'ivPaly'", ImageView.class);
    viewIvPlay = view;
    // All three clickable views call the same `target.onClick`, which must tell them apart by the
    // view it receives; the debouncing wrapper drops a repeat click that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.avgaiv, "field 'svgaImageView'", SVGAImageView.class);
    target.tvCountDownTime = Utils.findRequiredViewAsType(source, R.id.tv_count_down_time, "field 'tvCountDownTime'", TextView.class);
    target.linRecording = Utils.findRequiredViewAsType(source, R.id.lin_recording, "field 'linRecording'", LinearLayout.class);
    target.relContent = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'relContent'", RelativeLayout.class);
    target.linNotice = Utils.findRequiredViewAsType(source, R.id.lin_notice, "field 'linNotice'", LinearLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceOrderFragment target = this.target;
    // Reading and nulling `target` before anything else makes a second `unbind` throw rather than
    // act on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references into the old view tree.
    target.baseHeadView = null;
    target.tvRecording = null;
    target.etContent = null;
    target.linPlayer = null;
    target.linOperate = null;
    target.seekBar = null;
    target.tvTime = null;
    target.tvVoiceTime = null;
    target.ivPaly = null;
    target.svgaImageView = null;
    target.tvCountDownTime = null;
    target.linRecording = null;
    target.relContent = null;
    target.linNotice = null;
    target.tvNotice = null;

    // The anonymous listeners capture `target`, so they are removed from the saved views before
    // those references are dropped.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
