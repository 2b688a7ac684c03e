/*
 * Edits the user's profile (avatar, nickname, gender and birthday), starting from the
 * UserInfoModel passed in the "info" extra. Saving without a new avatar calls updateUserInfo
 * directly with an empty image key. With a newly picked avatar, saving first uploads the
 * compressed image, and uploadSuccess then sends the same update carrying the returned save key. A
 * successful update stores the returned model as JSON in MyPreferenceManager and closes the
 * screen.
 */
package com.sylelio.client.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.UserInfoCallback;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.UserInfoPrsenter;
import com.sylelio.client.app.util.GlideEngine;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.sylelio.client.app.view.CircleImageView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends BaseActivity<UserInfoCallback, UserInfoPrsenter> implements UserInfoCallback {
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rg_gender)
    RadioGroup rgGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    private UserInfoModel userInfoModel;
    private TimePickerView pickerView;
    /**
     * Compressed path of the avatar picked on this screen; it is null until one is chosen, and
     * whether it is set decides if saving uploads first.
     */
    private String path;

    @Override
    public UserInfoPrsenter initPresenter() {
        return new UserInfoPrsenter();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void intView() {
        baseHeadView.setTitleText("个人资料").create();
        // The extra is required here, since intView reads its fields without a null check.
        userInfoModel = (UserInfoModel) getIntent().getSerializableExtra("info");
        Glide.with(this)
                .load(userInfoModel.getHeadImgStr())
                .placeholder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head)
                .dontAnimate()
                .into(civHead);
        etNickname.setText(userInfoModel.getNickName());
        // "0000-00-00" marks an unset birthday: the text stays empty and the picker opens at
        // 1900-01-01 instead.
        tvBirthday.setText(userInfoModel.getBirthday().equals("0000-00-00") ? "" :userInfoModel.getBirthday());
        // Gender codes are strings: "1" checks man, "2" checks woman, and anything else leaves
        // both unchecked.
        if (userInfoModel.getSex().equals("1")) {
            rbMan.setChecked(true);
        } else if (userInfoModel.getSex().equals("2")) {
            rbWoman.setChecked(true);
        }
        pickerView = initDatePicker("生日", userInfoModel.getBirthday().equals("0000-00-00") ? "1900-01-01":userInfoModel.getBirthday(),new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is written back in the same yyyy-MM-dd form that initDatePicker
                // parses and updateUserInfo sends.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                tvBirthday.setText(sdf.format(date));
            }
        });
    }

    @OnClick({R.id.civ_head,R.id.tv_birthday,R.id.tv_save})
    void onClick(View view){
        switch (view.getId()){
            case R.id.civ_head:  //选择头像
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCompress(true)// 是否压缩 true or false
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Only a single selected image is accepted; its compressed file is
                                // shown and remembered, and it is not uploaded until save.
                                if (result != null && result.size()==1){
                                    RequestOptions options = new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.color.picture_color_e)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                                    Glide.with(UserInfoActivity.this)
                                            .load(result.get(0).getCompressPath())
                                            .apply(options)
                                            .into(civHead);
                                    path = result.get(0).getCompressPath();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.tv_birthday:  //选择生日
                // The keyboard is hidden first so it does not cover the picker.
                hideSoftInput();
                pickerView.show();
                break;
            case R.id.tv_save:  //保存
                // Only an empty nickname is rejected; whitespace-only text passes.
                if (etNickname.getText().toString().isEmpty()){
                    ToastUtils.showToast(context,"请填写昵称");
                    return;
                }
                if (path != null && !path.isEmpty()){
                   presenter.uploadImage(new File(path),"headimg/");
                }else {
                    // Sex defaults to "0" when neither button is checked; the same mapping is
                    // repeated in uploadSuccess.
                    String sex = "0";
                    if (rbMan.isChecked()){
                        sex = "1";
                    }
                    if (rbWoman.isChecked()){
                        sex = "2";
                    }
                    // An empty first argument means no new avatar; the birthday is sent as
                    // displayed, which is empty when unset.
                    presenter.updateUserInfo("",etNickname.getText().toString(),sex,tvBirthday.getText().toString());
                }
                break;
        }
    }

    @Override
    public void updateSuccess(UserInfoModel data) {
        ToastUtils.showToast(context,"修改个人资料成功");
        MyPreferenceManager.getInstance().setUserInfo(new Gson().toJson(data));
        finish();
    }

    @Override
    public void updateError(BaseResult<UserInfoModel> s) {
        ToastUtils.showToast(context,s.getMsg());
    }

    /**
     * 选择日期
     */
    protected TimePickerView initDatePicker(String titleDate, String selectDate, final OnTimeSelectListener timeSelectListener) {

        // Shows only the year, month and day wheels.
        boolean[] type = {true, true, true, false, false, false};

        String[] dateParts = selectDate.split("-");

        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate;

        final Calendar endDate;
        //起始时间
        startDate = Calendar.getInstance();
        // Under Calendar's lenient default, day 0 of January rolls back to 31 December 1899, which
        // becomes the earliest selectable date.
        startDate.set(1900, 0, 0);
        //终止时间
        endDate = Calendar.getInstance();
        // The range ends on the current date, so future birthdays cannot be picked.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        // Months are zero-based, so "1990-05-20" becomes set(1990, 4, 20). Input with fewer than
        // three parts leaves the picker on the current date, and non-numeric parts make parseInt
        // throw.
        if (dateParts.length >= 3) {
            selectedDate = Calendar.getInstance();
            selectedDate.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1])-1, Integer.parseInt(dateParts[2]));

        }
        return new TimePickerBuilder(this, timeSelectListener).isCenterLabel(false)//每项自定义单位
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setTitleText(titleDate)
                .setType(type)
                .setLabel("", "", "", "", "", "")
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setDividerColor(getResources().getColor(R.color.black_33))
                .setTextColorCenter(getResources().getColor(R.color.black_33))
                .setTextColorOut(getResources().getColor(R.color.black_99))
                .setContentTextSize(21)
                .build();
    }

    @Override
    public void uploadSuccess(UploadFileModel data) {
        String sex = "0";
        if (rbMan.isChecked()){
            sex = "1";
        }
        if (rbWoman.isChecked()){
            sex = "2";
        }
        // Runs after the avatar upload; the server's save key takes the place of the empty image
        // key used when no avatar was picked.
        presenter.updateUserInfo(data.getSaveKey(),etNickname.getText().toString(),sex,tvBirthday.getText().toString());
    }

    @Override
    public void uploadError(BaseResult<UploadFileModel> o) {
        ToastUtils.showToast(context,o.getMsg());
    }
}
