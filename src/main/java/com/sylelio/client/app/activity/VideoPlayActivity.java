/*
 * Plays one video from a URL passed as the "url" extra, with a play overlay that toggles playback
 * and hides while the video runs. Tapping the overlay or the video pauses or resumes it, and
 * playback restarts on completion, so the video loops. Only on Wi-Fi is a prepared listener
 * installed, which resizes the view's width to the video's aspect ratio and starts playback on its
 * own. Without Wi-Fi the video waits for a tap. The player pauses whenever the activity pauses.
 */
package com.sylelio.client.app.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylelio.client.app.R;
import com.sylelio.client.app.util.TextureVideoViewOutlineProvider;
import com.trello.rxlifecycle.components.support.RxFragmentActivity;

public class VideoPlayActivity extends RxFragmentActivity {
    @BindView(R.id.base_title_left_img)
    ImageView ivBack;
    @BindView(R.id.vv)
    VideoView videoView;
    @BindView(R.id.iv_play)
    View ivPlay;
    /**
     * Shared by startVideoPlayActivity, which writes the extra, and getIntentData, which reads it.
     */
    public static final String INTENT_URL = "url";

    /**
     * Refers to this same activity and is used as the context for the Wi-Fi check.
     */
    Context mContext = VideoPlayActivity.this;
    private String url;

    public static void startVideoPlayActivity(Context context,String url){
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(INTENT_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_video_play);
        ButterKnife.bind(this);
        // Must run before setVideoPath below, which reads url.
        getIntentData();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback: a stopped video starts and hides the overlay, and a playing
                // one pauses and shows it again. The tap handler on the video below does the same.
                if(!videoView.isPlaying()){
                    ivPlay.setVisibility(View.GONE);
                    videoView.start();
                }else {
                    videoView.pause();
                    ivPlay.setVisibility(View.VISIBLE);
                }
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!videoView.isPlaying()){
                    ivPlay.setVisibility(View.GONE);
                    videoView.start();
                }else {
                    videoView.pause();
                    ivPlay.setVisibility(View.VISIBLE);
                }
            }
        });
        // The outline provider together with setClipToOutline clips the video surface to the
        // provider's shape.
        videoView.setOutlineProvider(new TextureVideoViewOutlineProvider(60));
        videoView.setClipToOutline(true);
        videoView.setVideoPath(url);
        videoView.requestFocus();
        videoView.setVisibility(View.VISIBLE);
        // Restarting on completion makes the video loop until the user pauses it or leaves.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        // 仅在wifi下准备完成后自动调整尺寸并播放
        if (WifiConnected(mContext)) {
            // Without Wi-Fi no prepared listener is set, so nothing starts automatically and the
            // overlay stays visible until tapped.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 通过onPrepared播放
                    calculateView(videoView,mp.getVideoWidth(),mp.getVideoHeight());
                    ivPlay.setVisibility(View.GONE);
                    videoView.start();
                }
            });
        }

    }
    /**
     * The width is changed only when the video is at least as tall as the view and its width
     * differs from the view's. Both branches set width = viewHeight × videoWidth / videoHeight.
     * For example, a 720×1280 video in a 1080×600 view gives 600 / (1280/720) ≈ 337.
     */
    private void calculateView(VideoView videoView, int mVideoWidth , int mVideoHeight) {
        int videoViewWidth = videoView.getWidth();
        int videoViewHeight =  videoView.getHeight();
        if(mVideoWidth < videoViewWidth && mVideoHeight >= videoViewHeight){
            int videoWidth =  (int) (videoViewHeight/(Float.valueOf(mVideoHeight)/Float.valueOf(mVideoWidth)));
            reSetVideoViewWidth(videoView , videoWidth);
        }else if(mVideoWidth > videoViewWidth && mVideoHeight >= videoViewHeight){
            int videoWidth =  (int) (videoViewHeight/(Float.valueOf(mVideoHeight)/Float.valueOf(mVideoWidth)));
            reSetVideoViewWidth(videoView , videoWidth);
        }
    }


    /**
     * Only the width of the existing layout params changes; the height is left as laid out.
     */
    private void reSetVideoViewWidth(VideoView videoView , int videoWidth) {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = videoWidth;
        videoView.setLayoutParams(params);
    }

    private void getIntentData() {
        url = getIntent().getStringExtra(INTENT_URL);
    }


    // 判断wifi是否打开
    private static boolean WifiConnected(Context context) {
        // Counts as Wi-Fi only when an active network exists and its type is TYPE_WIFI. No active
        // network returns false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == cm.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stays paused after the activity resumes until the user taps again.
        videoView.pause();
    }
}
