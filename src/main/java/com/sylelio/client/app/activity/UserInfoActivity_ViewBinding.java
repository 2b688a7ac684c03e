/*
 * Connects UserInfoActivity's header, nickname input, gender radio group with its two buttons,
 * avatar image and birthday text to fields. Taps on the avatar, birthday and save views all go to
 * the one target.onClick. Each clickable view is also kept here, so unbind can detach its
 * listener; unbind then refuses a second call.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylelio.client.app.R;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.CircleImageView;

/**
 * Binds UserInfoActivity's views by id and sends clicks on civ_head, tv_birthday, tv_save to target.onClick.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View civHeadClickView;
  private View tvBirthdayClickView;
  private View tvSaveClickView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Starts lookups at the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.baseHeadView = Utils.findRequiredViewAsType(source, R.id.in_title, "field 'baseHeadView'", BaseHeadView.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    // A missing id or wrong type in any lookup throws IllegalStateException before any listener is
    // set, leaving the activity partly bound.
    target.rbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onClick'");
    // castView checks for CircleImageView; any other view type at civ_head throws.
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    civHeadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    tvBirthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_save has a listener and no field, so onClick must match it by id.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSaveClickView = view;
    // Debounced like the others: a save tapped twice within the same main-thread pass runs onClick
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
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.baseHeadView = null;
    target.civHead = null;
    target.etNickname = null;
    target.rbWoman = null;
    target.rbMan = null;
    target.rgGender = null;
    target.tvBirthday = null;

    // The listeners capture target, so removing them lets the views drop the activity.
    civHeadClickView.setOnClickListener(null);
    civHeadClickView = null;
    tvBirthdayClickView.setOnClickListener(null);
    tvBirthdayClickView = null;
    tvSaveClickView.setOnClickListener(null);
    tvSaveClickView = null;
  }
}
