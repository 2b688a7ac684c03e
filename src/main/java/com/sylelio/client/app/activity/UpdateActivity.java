/*
 * Shows an app update prompt, downloads the new APK and hands it to the system installer. Version
 * details come either from the "info" intent extra or from a presenter request answered in
 * versionSuccess. Either way the screen fills the text, hides the cancel button for mandatory
 * updates and sets up the progress formats. Tapping download asks for storage permissions, then
 * starts a DownloadCenter task that reports back through mDownloadCenterListener. That listener
 * posts its UI work to the main-thread handler, throttles progress refreshes per URL, and starts
 * installation from the saved filePath when the download succeeds; onDestroy detaches it.
 */
package com.sylelio.client.app.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelio.client.app.R;
import com.sylelio.client.app.base.BaseActivity;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.UpdateCallBack;
import com.sylelio.client.app.model.VersionModel;
import com.sylelio.client.app.net.download.ControlCallBack;
import com.sylelio.client.app.net.download.DownloadCenter;
import com.sylelio.client.app.net.download.DownloadCenterListener;
import com.sylelio.client.app.prsenter.UpdatePrsenter;
import com.sylelio.client.app.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class UpdateActivity extends BaseActivity<UpdateCallBack, UpdatePrsenter> implements UpdateCallBack{
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.lin_progress)
    LinearLayout linProgress;

    private VersionModel versionModel;
    private RxPermissions rxPermissions;
    private String mProgressNumberFormat;
    private NumberFormat mProgressPercentFormat;
    /**
     * Bound to the main looper, so listener callbacks can touch views through post whichever
     * thread DownloadCenter calls them on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //记录下载任务与时间的map
    private Map<String, Long> mProgressUpdateTimeMap = new HashMap<>();
    /**
     * Set by downloadUrl before the download starts and read in onSuccess to build the install
     * URI, so it must name the same file DownloadCenter writes.
     */
    private String filePath;

    @Override
    public UpdatePrsenter initPresenter() {
        return new UpdatePrsenter();
    }

    @Override
    protected int getResLayout() {
        return R.layout.activity_update;
    }

    @Override
    protected void intView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.transparent)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        // Without the extra, versionModel stays null until versionSuccess delivers it from the
        // presenter.
        versionModel = (VersionModel) getIntent().getSerializableExtra("info");
        if (versionModel != null){
            tvContent.setText(versionModel.getContent());
            linProgress.setVisibility(View.GONE);
            // The flag is compared as a string; "1" marks a mandatory update and removes the
            // cancel button, while onKeyDown separately consumes the back key.
            if (versionModel.getUpdateMandatory().equals("1")){
                tvCancel.setVisibility(View.GONE);
            }
            // Until these formats exist, the progress callbacks print "-" instead of megabytes.
            initFormats();
        }else {
            presenter.getVersion(getVersionName());
        }

    }

    private void startDownload() {
        rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single Boolean that is true only when both storage permissions are
        // granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Both buttons are hidden before the download starts, so neither can be
                        // tapped while it runs.
                        if (aBoolean){
                            tvCancel.setVisibility(View.GONE);
                            tvDownload.setVisibility(View.GONE);
                            linProgress.setVisibility(View.VISIBLE);
                            String fileUrl = versionModel.getDownloadUrl();
                            String fileSaveRootDirStr;
                            // Prefers the app-specific external files directory when external
                            // storage is mounted or built in, otherwise internal storage; for
                            // example, version "2.1" gives .../DTSM/DTSM_V2.1.apk.
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                                fileSaveRootDirStr = context.getExternalFilesDir(null).getPath();
                            } else {
                                fileSaveRootDirStr = context.getFilesDir().getPath();
                            }
                            String fileSaveDirStr = fileSaveRootDirStr+"/DTSM/" ;
                            // The third argument, 60000, reaches DownloadCenter as the speed
                            // parameter of downloadUrl.
                            downloadUrl(fileUrl, new File(fileSaveDirStr, "DTSM_V" +versionModel.getVersion()+".apk"), 60 * 1000);
                        }else {
                            ToastUtils.showToast(context,"权限被拒绝,不能正常使用版本更新");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_download})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_download:
                startDownload();
                break;
        }
    }

    /**
     * 下载
     */
    private void downloadUrl(String url, File saveFile, int speed) {
        // Stored before the download starts because onSuccess receives only the URL and needs this
        // path to locate the APK.
        filePath = saveFile.getPath();
        DownloadCenter.getInstance().download(url, saveFile, speed);
        // The listener is registered right after the task is queued and removed again in
        // onDestroy.
        DownloadCenter.getInstance().addListener(mDownloadCenterListener);
    }

    /**
     * Each callback first chains to the base implementation, then posts any UI work to mHandler.
     */
    private DownloadCenterListener mDownloadCenterListener = new DownloadCenterListener() {
        @Override
        public void onStart(ControlCallBack callBack) {
            super.onStart(callBack);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onPaused(String downloadUrl) {
            super.onPaused(downloadUrl);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(context,"Paused");
                }
            });
        }

        @Override
        public void onSuccess(String downloadUrl) {
            super.onSuccess(downloadUrl);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, "com.sylelio.client.app.FileProvider", new File(filePath));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        //在Android 8.0手机上需要此权限
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                            // On Android 8.0 and later, installing needs the per-app
                            // unknown-sources permission; when it is missing the settings page
                            // opens, and the install intent below is still started right after.
                            if (!context.getPackageManager().canRequestPackageInstalls()) {
                                startInstallPermissionSettingActivity();
                            }
                        }
                    } else {
                        uri = Uri.fromFile(new File(filePath));
                    }
                    // The APK MIME type makes the system route this view intent to the package
                    // installer.
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //这里面的package-archive代表获取的文件类型，这里是apk；如果需要获取其它类文件，请参照MIME
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onError(String downloadUrl, Throwable e) {
            super.onError(downloadUrl, e);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (e instanceof SocketTimeoutException) {
                        // 判断超时异常
                    }
                    // Shows the exception message for every failure, timeouts included.
                    ToastUtils.showToast(context,e.getMessage());
                }
            });
        }

        @Override
        public void onProgress(final String downloadUrl, final long bytesRead, final long contentLength, boolean done) {
            super.onProgress(downloadUrl, bytesRead, contentLength, done);
            // The final chunk is drawn at once, bypassing the 500 ms throttle, so the last update
            // reaches the screen even if it comes right after a previous one.
            if (bytesRead == contentLength) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Inside run, progress here is still the ProgressBar field; the local
                        // double on the next line shadows it only afterwards. Sizes pass through a
                        // decimal string into int, so a value above Integer.MAX_VALUE makes
                        // parseInt throw.
                        progress.setProgress(Integer.parseInt(String.valueOf(bytesRead)));
                        double progress = bytesRead / (1024.0 * 1024.0);
                        double total = contentLength / (1024.0 * 1024.0);
                        if (null != mProgressNumberFormat && null != mProgressPercentFormat) {
                            // For example, 5242880 of 10485760 bytes gives 5.00 and 10.00, shown
                            // as "5.00M/10.00M".
                            tvProgress.setText(String.format(mProgressNumberFormat, progress, total));
                        } else {
                            tvProgress.setText("-");
                        }
                    }
                });
            } else {
                // Read before the map is written, so on the very first callback it is null and
                // nothing is drawn.
                final Long lastUpdateTime = mProgressUpdateTimeMap.get(downloadUrl);
                Log.d("------","---System---"+(System.currentTimeMillis()));
                Log.d("------","--last----"+(lastUpdateTime != null ? lastUpdateTime : ""));
                //刷新频率不要太快
                if (mProgressUpdateTimeMap == null || mProgressUpdateTimeMap.size() == 0) {
                    mProgressUpdateTimeMap.put(downloadUrl, System.currentTimeMillis());
                    progress.setMax(Integer.parseInt(String.valueOf(contentLength)));
                }
                // Skips the refresh when no earlier timestamp was read or 500 ms or less have
                // passed. For example, with the last refresh at 1000 ms, a callback at 1400 ms
                // returns and one at 1600 ms draws.
                if (lastUpdateTime == null || (System.currentTimeMillis() - lastUpdateTime) <= 500L) {
                    return;
                }
                Log.d("--progress----","------"+bytesRead);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setProgress(Integer.parseInt(String.valueOf(bytesRead)));
                        double progress = bytesRead / (1024.0 * 1024.0);
                        double total = contentLength / (1024.0 * 1024.0);
                        if (null != mProgressNumberFormat && null != mProgressPercentFormat) {
                            tvProgress.setText(String.format(mProgressNumberFormat, progress, total));
                        } else {
                            tvProgress.setText("-");
                        }
                    }
                });
                // The timestamp is renewed only after a refresh is posted, so the gap is measured
                // from the last drawn update.
                mProgressUpdateTimeMap.put(downloadUrl, System.currentTimeMillis());
            }

        }

        @Override
        public void onDeleted(final String downloadUrl) {
            super.onDeleted(downloadUrl);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    private void initFormats() {
        mProgressNumberFormat = "%1.2fM/%2.2fM";
        // The percent formatter is limited to whole percentages; the progress callbacks need both
        // fields non-null before showing numbers.
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);
    }

    private void startInstallPermissionSettingActivity() {
        // Opens the unknown-sources settings page for this package alone, selected by a "package:"
        // URI.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        // Detaches the listener from the DownloadCenter singleton so later callbacks do not post
        // into a destroyed screen; the download task itself is not cancelled here.
        DownloadCenter.getInstance().removeListener(mDownloadCenterListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Only the first back-press event is consumed; held-key repeats, with a repeat count
         // above 0, fall through to the default handling.
         if( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() ==0) ){
             return true;//拦截返回键
         }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void versionSuccess(BaseResult<VersionModel> baseResult) {
        // Applies the same setup as the intent branch of intView once the presenter returns
        // version data.
        versionModel = baseResult.getData();
        tvContent.setText(versionModel.getContent());
        linProgress.setVisibility(View.GONE);
        if (versionModel.getUpdateMandatory().equals("1")){
            tvCancel.setVisibility(View.GONE);
        }
        initFormats();
    }


}
