/*
 * Home screen fragment that shows either a looping muted ad video or an image banner, the user's
 * certification state, and entry points to web articles and notices. intView styles the status
 * bar, sets up the banner, renders the user info cached as JSON in preferences, then asks the
 * presenter for ads. The presenter answers through adSuccess or adError, and userInfoSuccess saves
 * fresh user info and renders it again. The isLoopPlay flag is shared by the lifecycle and click
 * handlers: it records that playback was started, so onResume and onHiddenChanged resume the video
 * only in that case, while onPause and hiding always pause it.
 */
package com.sylelio.client.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylelio.client.app.R;
import com.sylelio.client.app.activity.CertificationActivity;
import com.sylelio.client.app.activity.CertificationInfoActivity;
import com.sylelio.client.app.activity.MainActivity;
import com.sylelio.client.app.activity.NoticeListActivity;
import com.sylelio.client.app.activity.WebViewActivity;
import com.sylelio.client.app.base.BaseFragment;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.HomeCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.AdModel;
import com.sylelio.client.app.prsenter.HomePrsenter;
import com.sylelio.client.app.util.CornerTransform;
import com.sylelio.client.app.util.TextureVideoViewOutlineProvider;
import com.sylelio.client.app.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<HomeCallBack, HomePrsenter> implements HomeCallBack {

    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.vv)
    VideoView videoView;
    @BindView(R.id.rel_vv)
    RelativeLayout relVv;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_play)
    TextView ivPlay;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_bussiness_enter)
    TextView tvBussinessEnter;
    @BindView(R.id.tv_bussiness_operate)
    TextView tvBussinessOperate;
    @BindView(R.id.v_point)
    View vPoint;

    /**
     * Set when the video starts from a tap or from autoplay on Wi-Fi, and cleared only when a tap
     * pauses it; lifecycle callbacks read it to decide whether to restart playback.
     */
    private boolean isLoopPlay = false;
    /**
     * Last user info parsed from preferences by updateStatus; onClick reads it to pick the
     * certification destination, and does nothing for that entry while it is null.
     */
    private UserInfoModel userInfoModel;

    /**
     * Ads from the latest adSuccess, in the same order as the banner images built from them, so a
     * banner click position indexes straight into this list.
     */
    private List<AdModel> adModels;

    @Override
    protected int getResLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void intView() {

        // mImmersionBar comes from the base fragment and may be null, in which case status-bar
        // styling is skipped.
        if (mImmersionBar != null) {

            mImmersionBar
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .statusBarColor(R.color.gray_f7)                //状态栏颜色，不写默认透明色
                    .flymeOSStatusBarFontColor(R.color.black)       //Flyme系统状态栏字体颜色设为黑色
                    .statusBarDarkFont(true)                        //状态栏字体是深色，不写默认为亮色
                    .fitsSystemWindows(true)
                    .init();
        }
        // The banner adapter and delegate are installed before the ad request goes out, so they
        // are in place when adSuccess feeds data; updateStatus reads preferences synchronously in
        // between.
        initBanner();
        updateStatus();
        presenter.getAd();
    }

    /**
     * Sets the banner to turn pages every 3000 ms, loads each page's image URL with Glide into a
     * center-cropped view with the corner transform and a loading placeholder, and on click opens
     * a web page for the matching ad.
     */
    private void initBanner() {
        banner.setAutoPlayInterval(3000);
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_default_loading)
                        .error(R.mipmap.icon_default_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                CornerTransform transformation = new CornerTransform(getActivity(), 60);
                transformation.setExceptCorner(false, false, false, false);
                Glide.with(getActivity()).load(model).apply(options).transform(transformation).into(itemView);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                umengEvent("home_banner", "Banner");
                // Ads with a null or empty link do nothing on click; the banner position is used
                // directly as the index into adModels.
                if (adModels.get(position).getAdLink() != null
                        && !adModels.get(position).getAdLink().isEmpty()) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("title", adModels.get(position).getTitle());
                    intent.putExtra("url", adModels.get(position).getAdLink());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when playback had been started, so a video the user paused or never started
        // stays paused.
        if (isLoopPlay) {
            // videoView becomes null once the view binding has been cleared.
            if (videoView != null) {
                ivCover.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                videoView.start();
            }
        }
    }

    /**
     * Parses the cached user JSON; if that yields no object the views are left as they are. Status
     * 2 shows the company name and the verified texts with their icons, then asks MainActivity to
     * refresh user info and show fragment index 1, so the host activity must be a MainActivity.
     * The unread dot is then updated from the same model.
     */
    public void updateStatus() {
        userInfoModel = new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(), UserInfoModel.class);
        if (userInfoModel != null) {
            if (userInfoModel.getCertificationStatus() == 2) {//已实名认证
                tvName.setText(userInfoModel.getCertification().getCompanyName());
                tvBussinessEnter.setText("您已认证");

                tvBussinessOperate.setText("订货首页");
                tvBussinessOperate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_yellow_right_arrow), null);
                tvBussinessEnter.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_home_verified), null, null, null);

                ((MainActivity) getActivity()).getUserInfo();
                ((MainActivity) getActivity()).showFragment(1);
            }
            // Shown for any positive unread count, hidden for zero or below.
            vPoint.setVisibility(userInfoModel != null && userInfoModel.getNotReadNum() > 0 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Called when the host shows or hides this fragment among others. Showing it requests user
     * info from the presenter, which answers in userInfoSuccess, and resumes the video if
     * isLoopPlay. Hiding it pauses and shows the play button but keeps isLoopPlay, so the next
     * show resumes playback.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.getUserInfo();
            if (isLoopPlay) {
                ivCover.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                videoView.start();
            }
        } else {
            videoView.pause();
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves isLoopPlay set, which is what lets onResume restart the video after the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
        ivPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public HomePrsenter initPresenter() {
        return new HomePrsenter();
    }


    /**
     * Tapping the video or the play button toggles playback and isLoopPlay. The certification and
     * notice entries need a login and call gotoLogin otherwise. Each article entry reads its URL
     * from the cached URL config and opens WebViewActivity with a fixed title, or shows a toast
     * when the config or that URL is missing or empty.
     */
    @OnClick({R.id.iv_play, R.id.vv, R.id.rel_bussiness_enter, R.id.tv_partner, R.id.tv_course, R.id.tv_qualification,
            R.id.tv_technical_support, R.id.tv_prodect_info, R.id.tv_about_us, R.id.rel_notice})
    void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.vv:
            case R.id.iv_play:
                // The toggle follows isPlaying, the player's actual state, rather than isLoopPlay.
                if (!videoView.isPlaying()) {
                    isLoopPlay = true;
                    ivCover.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    videoView.start();
                } else {
                    isLoopPlay = false;
                    videoView.pause();
                    ivPlay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rel_bussiness_enter://进入认证页面
                if (!isLogin()) {
                    gotoLogin();
                    return;
                }
                // Status 0 opens the certification form and 2 switches MainActivity to the
                // purchase fragment. Any other value opens the info screen with the model passed
                // as the "info" extra, which needs UserInfoModel to be Serializable or Parcelable.
                if (userInfoModel != null) {
                    if (userInfoModel.getCertificationStatus() == 0) {
                        startActivity(new Intent(getActivity(), CertificationActivity.class));
                    } else if (userInfoModel.getCertificationStatus() == 2) {
                        ((MainActivity) getActivity()).showPurchaseFragment();
                    } else {
                        intent = new Intent(getActivity(), CertificationInfoActivity.class);
                        intent.putExtra("info", userInfoModel);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rel_notice://消息通知
                if (!isLogin()) {
                    gotoLogin();
                    return;
                }
                startActivity(new Intent(getContext(), NoticeListActivity.class));
                break;
            case R.id.tv_partner://合作伙伴
                // The event is recorded before the config check, so the tap is counted even when
                // no page opens.
                umengEvent("home_co", "商务合作");
                if (MyPreferenceManager.getInstance().getUrlConfig() == null || TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getArticlePartner())) {
                    ToastUtils.showToast(getActivity(), "暂未获取到数据");
                    return;
                }
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "合作伙伴");
                intent.putExtra("url", MyPreferenceManager.getInstance().getUrlConfig().getArticlePartner());
                startActivity(intent);
                break;
            case R.id.tv_course://发展历程
                if (MyPreferenceManager.getInstance().getUrlConfig() == null || TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getArticleCourse())) {
                    ToastUtils.showToast(getActivity(), "暂未获取到数据");
                    return;
                }
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "发展历程");
                intent.putExtra("url", MyPreferenceManager.getInstance().getUrlConfig().getArticleCourse());
                startActivity(intent);
                break;
            case R.id.tv_qualification://产品资质证书
                if (MyPreferenceManager.getInstance().getUrlConfig() == null || TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getArticleQualification())) {
                    ToastUtils.showToast(getActivity(), "暂未获取到数据");
                    return;
                }
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "产品资质证书");
                intent.putExtra("url", MyPreferenceManager.getInstance().getUrlConfig().getArticleQualification());
                startActivity(intent);
                break;
            case R.id.tv_technical_support://技术支持
                if (MyPreferenceManager.getInstance().getUrlConfig() == null || TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getArticleSupport())) {
                    ToastUtils.showToast(getActivity(), "暂未获取到数据");
                    return;
                }
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "技术支持");
                intent.putExtra("url", MyPreferenceManager.getInstance().getUrlConfig().getArticleSupport());
                startActivity(intent);
                break;
            case R.id.tv_prodect_info://产品介绍
                if (MyPreferenceManager.getInstance().getUrlConfig() == null || TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getArticleProduct())) {
                    ToastUtils.showToast(getActivity(), "暂未获取到数据");
                    return;
                }
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "产品介绍");
                intent.putExtra("url", MyPreferenceManager.getInstance().getUrlConfig().getArticleProduct());
                startActivity(intent);
                break;
            case R.id.tv_about_us://关于我们
                if (MyPreferenceManager.getInstance().getUrlConfig() == null || TextUtils.isEmpty(MyPreferenceManager.getInstance().getUrlConfig().getArticleAbout())) {
                    ToastUtils.showToast(getActivity(), "暂未获取到数据");
                    return;
                }
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "关于示例公司");
                intent.putExtra("url", MyPreferenceManager.getInstance().getUrlConfig().getArticleAbout());
                startActivity(intent);
                break;
        }
    }

    /**
     * The model is saved to preferences first because updateStatus reads it back from there rather
     * than using this argument.
     */
    @Override
    public void userInfoSuccess(UserInfoModel userInfoModel) {
        MyPreferenceManager.getInstance().setUserInfo(new Gson().toJson(userInfoModel));
        updateStatus();
    }

    /**
     * Has an empty body, so a failed ad request leaves the current video or banner state
     * unchanged.
     */
    @Override
    public void adError(BaseResult<List<AdModel>> urlConfigBaseResult) {


    }

    /**
     * The first ad whose media type is 10 wins: it is set up as a muted, looping, clipped video
     * with a cover, the banner is hidden, and the method returns, so later ads are ignored. With
     * no such ad, each ad's code string becomes a banner image URL and autoplay depends on the
     * count. For example, three image ads give a three-page auto-scrolling banner, and one ad
     * gives a single static page.
     */
    @Override
    public void adSuccess(List<AdModel> adModels) {
        this.adModels = adModels;
        for (AdModel adModel : adModels) {
            videoView.setVisibility(View.GONE);
            if (adModel.getMediaType() == 10) {
                videoView.setOutlineProvider(new TextureVideoViewOutlineProvider(60));
                // The view draws only inside the outline that this provider supplies.
                videoView.setClipToOutline(true);
                videoView.setVideoPath(adModel.getAdCodeStr());
                loadCover(ivCover, adModel.getAdCodeStr(), adModel.getCover(), getActivity());
                videoView.requestFocus();
                videoView.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                relVv.setVisibility(View.VISIBLE);
                // Restarting on completion makes the video loop indefinitely.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.start();
                    }
                });
                // Autoplay happens only on Wi-Fi; on other networks the cover and play button stay
                // until the user taps, and isLoopPlay stays false.
                if (WifiConnected(getContext())) {

                    ivCover.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    videoView.start();
                    isLoopPlay = true;
                }
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Zero volume on both channels once the player is prepared, so the ad
                        // plays silently.
                        mp.setVolume(0, 0);
                    }
                });
                return;

            }

        }
        banner.setVisibility(View.VISIBLE);
        relVv.setVisibility(View.GONE);
        if (adModels != null) {
            // Autoplay is on for two or more ads and off for one, since a single page has nothing
            // to turn to.
            if (this.adModels.size() >= 2) {
                banner.setAutoPlayAble(true);
            } else {
                banner.setAutoPlayAble(false);
            }
            if (adModels != null && this.adModels.size() >= 1) {
                List<String> imgs = new ArrayList<>();
                for (AdModel ad : this.adModels) {
                    // Backslashes are stripped, so an escaped value such as a\/b.png becomes
                    // a/b.png before Glide loads it.
                    imgs.add(ad.getAdCodeStr().replace("\\", ""));
                }
                banner.setData(imgs, null);
            }
        }
    }

    /**
     * True only when an active network exists and its type is Wi-Fi; with no active network,
     * getActiveNetworkInfo gives null and this returns false.
     */
    private static boolean WifiConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;


    }

    /**
     * Loads the given cover image when it is non-empty; with an empty cover, Glide takes a frame
     * from the video URL instead. Both paths use center crop, the corner transform and the loading
     * placeholder for both loading and error.
     */
    public static void loadCover(ImageView imageView, String url, String cover, Context context) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CornerTransform transformation = new CornerTransform(context, 60);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_default_loading)
                .error(R.mipmap.icon_default_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!cover.isEmpty()) {
            transformation.setExceptCorner(false, false, false, false);
            Glide.with(context).load(cover).apply(options).transform(transformation).into(imageView);
        } else {
            // Glide's frame option takes microseconds, so 1000 * 4000 = 4,000,000 picks the frame
            // at 4 seconds. These options become the default options of the request manager for
            // this context, not just of this one load.
            Glide.with(context).setDefaultRequestOptions(
                    new RequestOptions()
                            .frame(1000 * 4000)
                            .centerCrop()
                            .transform(transformation)
                            .error(R.mipmap.icon_default_loading)
                            .placeholder(R.mipmap.icon_default_loading)
            ).load(url).into(imageView);
        }
    }


}
