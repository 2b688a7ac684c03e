/*
 * Shows the installed version name under the about-us title and, when tv_check is tapped, passes
 * that same name to the presenter. The answer arrives in versionSuccess, which either opens
 * UpdateActivity with the release data or ends in a toast.
 */
package com.sylelio.client.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.AboutUsCallBack;
import com.sylelio.client.app.model.VersionModel;
import com.sylelio.client.app.prsenter.AboutUsPrsenter;
import com.sylelio.client.app.view.BaseHeadView;

/**
 * Shows the app's version. 检查更新 asks version/index; a newer release opens UpdateActivity.
 */
public class AboutUsActivity extends BaseActivity<AboutUsCallBack, AboutUsPrsenter> implements AboutUsCallBack {

    @Override
    public AboutUsPrsenter initPresenter() {
        return new AboutUsPrsenter();
    }

    @Override
    protected void intView() {
        ((BaseHeadView) findViewById(R.id.in_title)).setTitleText("关于我们").create();
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 V" + getVersionName());
        findViewById(R.id.tv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same name shown in tv_version, so the label and the check use one
                // value.
                presenter.getVersion(getVersionName());
            }
        });
    }

    @Override
    public void versionSuccess(BaseResult<VersionModel> result) {
        // not_update "0": the server's release is newer than this app.
        if (result.getData() != null && "0".equals(result.getData().getNotUpdate())) {
            Intent intent = new Intent(this, UpdateActivity.class);
            // The whole VersionModel travels under "info", so putExtra needs it to be Serializable
            // or Parcelable.
            intent.putExtra("info", result.getData());
            startActivity(intent);
        } else {
            // Reached when data is null as well as when not_update holds any value but "0".
            showToast("已是最新版本");
        }
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_about_us;
    }
}
