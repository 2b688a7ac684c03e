/*
 * Records a spoken order with the iFlytek recognizer while the user holds the record button, puts
 * the transcribed text in an editable field, replays the saved audio and submits both. A press
 * starts a session that streams text into the field and writes audio to msc/iat.wav under the
 * app's external files dir. A release, the 60-second limit or the recognizer's own end of speech
 * stops it, and after a 2-second dialog that file is loaded into the bound MediaService for
 * playback. A one-second Handler loop keeps the seek bar and elapsed label in step with the
 * player. Sending uploads the file first and adds the order only once the upload returns a save
 * key.
 */
package com.sylelio.client.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylelio.client.app.R;
import com.sylelio.client.app.activity.VoiceOrderListActivity;
import com.sylelio.client.app.base.BaseFragment;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.iflytek.JsonParser;
import com.sylelio.client.app.callback.VoiceOrderCallBack;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.net.progress.CustomDialog;
import com.sylelio.client.app.prsenter.VoiceOrderPrsenter;
import com.sylelio.client.app.service.MediaService;
import com.sylelio.client.app.util.SvgaUtils;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseHeadView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own VoiceOrderCallBack, so the presenter's upload and order outcomes come back to
 * the four callback methods at the end of the class.
 */
public class VoiceOrderFragment extends BaseFragment<VoiceOrderCallBack, VoiceOrderPrsenter> implements VoiceOrderCallBack {
    private static String TAG=VoiceOrderFragment.class.getSimpleName();
    /**
     * Created once in intView and reused for every press; setParam reconfigures it before each
     * session, and onDestroy destroys it.
     */
    private SpeechRecognizer mIat;

    private String mEngineType=SpeechConstant.TYPE_CLOUD;
    /**
     * Drives both the result format requested in setParam and the branch taken in onResult; with
     * "plain" the raw strings go to buffer instead of mIatResults.
     */
    private String resultType="json";
    private SharedPreferences mSharedPreferences; //缓存
    /**
     * Keyed by each result's sn; the LinkedHashMap keeps arrival order, so the text is rebuilt in
     * sequence and a repeated sn replaces its text without moving it. Cleared on each new press.
     */
    private HashMap<String,String> mIatResults=new LinkedHashMap();
    /**
     * Filled only by the "plain" branch of onResult; emptied on each new press.
     */
    private StringBuffer buffer=new StringBuffer();
    @BindView(R.id.tv_recording)
    TextView tvRecording;
    @BindView(R.id.lin_notice)
    LinearLayout linNotice;
    @BindView(R.id.tv_count_down_time)
    TextView tvCountDownTime;
    @BindView(R.id.lin_recording)
    LinearLayout linRecording;
    @BindView(R.id.iv_play)
    ImageView ivPaly;
    @BindView(R.id.lin_player)
    LinearLayout linPlayer;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_voice_time)
    TextView tvVoiceTime;
    @BindView(R.id.lin_operate)
    LinearLayout linOperate;
    @BindView(R.id.rel_content)
    RelativeLayout relContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.sb)
    SeekBar seekBar;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.avgaiv)
    SVGAImageView svgaImageView;
    @BindView(R.id.in_title)
    BaseHeadView baseHeadView;
    private SvgaUtils svgaUtils;
    /**
     * Holds only the latest delay timer from startShow, so onDestroy can cancel it; a second call
     * replaces the reference to the earlier one.
     */
    private CountDownTimer timer;
    /**
     * The 60-second recording limit; every stop path cancels it so its onFinish cannot stop a
     * session a second time.
     */
    private CountDownTimer countDownTimer;
    RxPermissions rxPermissions;
    /**
     * Result code of the most recent startListening call.
     */
    int ret=0;
    /**
     * Applied to millisecond lengths: 65000 formats as "1:05", and anything under 1000 formats as
     * "0:00", which initMediaPlay rejects as too short.
     */
    private SimpleDateFormat time=new SimpleDateFormat("m:ss");
    private Handler mHandler=new Handler();
    /**
     * Kept so the same intent identifies the MediaService bound below.
     */
    Intent MediaServiceIntent;
    @Override
    protected void intView() {
        //初始化讯飞语音
        mSharedPreferences=
                getActivity().getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        //1.创建SpeechRecognizer对象,第二个参数: 本地听写时传InitListener
        mIat=SpeechRecognizer.createRecognizer(getActivity(),mInitListener);
        // The lengths are formatted as epoch millis in UTC, so they read as durations.
        time.setTimeZone(TimeZone.getTimeZone("UTC"));


        baseHeadView.setTitleText("语音下单").setRightBtnText("语音记录")
                .setBackGone().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                umengEvent("nav_voiceHistory", "语音记录");
                startActivity(new Intent(getActivity(), VoiceOrderListActivity.class));
            }
        });

        linPlayer.setVisibility(View.GONE);relContent.setVisibility(View.GONE);
        tvRecording.setVisibility(View.VISIBLE);
        linNotice.setVisibility(View.VISIBLE);
        tvNotice.setText("请使用普通话");
        tvRecording.setText("长按录音");
        tvRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_recording),null,null);
        linOperate.setVisibility(View.GONE);
        // Runs the permission request about 100 ms later on the main thread instead of inside
        // intView itself.
        new CountDownTimer(100,100){
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                rxPermissions=new RxPermissions(getActivity());
                // RxPermissions.request emits one Boolean, true only when all three permissions
                // are granted, so a single denial shows the toast.
                rxPermissions.request(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                            @Override
                            public void onNext(Boolean aBoolean) {
                                if(!aBoolean)
                                    ToastUtils.showToast(getContext(),"权限被拒绝,不能正常使用语音下单功能");
                            }
                            @Override
                            public void onError(Throwable e) {

                            }
                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }.start();

        // Press-and-hold recording: ACTION_DOWN starts or stops a session, ACTION_UP always runs
        // the stop steps.
        tvRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // A press while a session is still running stops it and runs the release
                        // steps instead of starting a new one.
                        if( mIat.isListening()){
                            linPlayer.setVisibility(View.VISIBLE);relContent.setVisibility(View.VISIBLE);
                            mIat.stopListening();
                            startShow(2000);
                            if(countDownTimer!=null)
                            countDownTimer.cancel();
                            linRecording.setVisibility(View.INVISIBLE);
                            linNotice.setVisibility(View.VISIBLE);
                        }else{
                            // Clears both result stores and the field so the new session's text
                            // does not join the previous one.
                            buffer.setLength(0);
                            etContent.setText(null);// 清空显示内容
                            mIatResults.clear();
                            //  设置参数
                            setParam();
                            //  设置监听器，开始听写
                            ret=mIat.startListening(mRecognizerListener);
                            if(ret!=ErrorCode.SUCCESS){
                                ToastUtils.showToast(getActivity(),"听写失败");
                            }else{
                                // Only after a successful start: closes any loaded playback and
                                // restores the idle layout before the recording panel covers it.
                                cleanMedia();
                                countDown();
                                linRecording.setVisibility(View.VISIBLE);
                                linNotice.setVisibility(View.INVISIBLE);
                                svgaUtils.startAnimator("voice");
                            }
                        }
                        // Runs for both branches of the press, including a failed start.
                        tvRecording.setText("松开结束");
                        tvRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_recording_ing),null,null);
                        break;
                    // Runs even when the press did not start a session, so the delayed file check
                    // still follows.
                    case MotionEvent.ACTION_UP:
                        linPlayer.setVisibility(View.VISIBLE);relContent.setVisibility(View.VISIBLE);
                        mIat.stopListening();
                        startShow(2000);
                        if(countDownTimer!=null)
                            countDownTimer.cancel();
                        linRecording.setVisibility(View.INVISIBLE);
                        linNotice.setVisibility(View.VISIBLE);
                        tvNotice.setText("点击可直接编辑文字内容");
                        // Hiding the button blocks a new recording until cleanMedia shows it
                        // again, via cancel, a failed load or a finished order.
                        tvRecording.setVisibility(View.GONE);
                        tvRecording.setText("长按录音");
                        tvRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_recording),null,null);
                        break;
                }
                // Consuming every event makes sure the view still receives the ACTION_UP that
                // matches the press.
                return true;
            }
        });



        MediaServiceIntent=new Intent(getActivity(),MediaService.class);
        // Binding completes asynchronously; mMyBinder is only set later in onServiceConnected.
        getActivity().bindService(MediaServiceIntent,mServiceConnection, Context.BIND_AUTO_CREATE);

        // Built at the end of intView, which still comes before any touch, so the press handler
        // can use it.
        svgaUtils=new SvgaUtils(getActivity(),svgaImageView);
        svgaUtils.initAnimator();
    }

    /**
     * Cancels any running limit first so that only one 60-second countdown exists at a time.
     */
    private void countDown() {
        if(countDownTimer!=null)
            countDownTimer.cancel();
        countDownTimer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division, e.g. 42300 ms left displays 42.
                tvCountDownTime.setText("还可以录音"+millisUntilFinished/1000+"秒");
            }

            @Override
            public void onFinish() {
                // Same stop steps as a release, except the record button stays visible until
                // startShow's success branch hides it.
                linPlayer.setVisibility(View.VISIBLE);relContent.setVisibility(View.VISIBLE);
                mIat.stopListening();
                startShow(2000);
                linRecording.setVisibility(View.INVISIBLE);
                linNotice.setVisibility(View.VISIBLE);
                tvNotice.setText("点击可直接编辑文字内容");
            }
        }.start();
    }

    /**
     * Waits countdown_time ms behind a modal loading dialog, then loads the recorded file; a
     * success shows the player and send/cancel row, and a failure resets everything through
     * cleanMedia.
     */
    private void startShow(long countdown_time) {

        // The dialog stays local; only this timer's onFinish dismisses it, and touches outside it
        // do not close it.
        CustomDialog dialog=new CustomDialog(getContext(),R.style.loadDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        timer=new CountDownTimer(countdown_time,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (initMediaPlay()) {
                    linPlayer.setVisibility(View.VISIBLE);
                    relContent.setVisibility(View.VISIBLE);
                    linNotice.setVisibility(View.VISIBLE);
                    tvNotice.setText("点击可直接编辑文字内容");
                    tvRecording.setVisibility(View.GONE);
                    tvRecording.setText("长按录音");
                    tvRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_recording), null, null);
                    linOperate.setVisibility(View.VISIBLE);
                }else
                    cleanMedia();
              // Dismissed on both outcomes so the dialog never outlives the load attempt.
              dialog.dismiss();
            }
        }.start();

    }


    /**
     * Loads iat.wav into the service and uses the binder's getProgress value as the seek bar
     * maximum and the length label; returns false when that length formats as "0:00".
     */
    private boolean initMediaPlay() {

        // The same path setParam passes as the recognizer's audio output and send uploads; all
        // three must change together.
        mMyBinder.initPlayPath(getActivity().getExternalFilesDir("msc").getAbsolutePath() + "/iat.wav");    //设置资源路径
        seekBar.setMax(mMyBinder.getProgress());
        tvVoiceTime.setText(time.format(mMyBinder.getProgress()));
        // The check is done on the formatted text: a 900 ms recording gives "0:00" and fails,
        // while 1500 ms gives "0:01" and passes.
        if(tvVoiceTime.getText().toString().equals("0:00")){

            ToastUtils.showToast(getContext(),"录音时间太短,请重新录音");
            return false;
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek and start playback; the refresh loop's own
                // setProgress calls arrive with fromUser false and do not feed back.
                if (fromUser) {
                    mMyBinder.seekToPositon(seekBar.getProgress());
                    mMyBinder.playMusic();        //如需边拖动边播放，可调用此方法
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Starts the one-second refresh loop; cleanMedia and onDestroy are the places that remove
        // it.
        mHandler.post(mRunnable);
        return true;
    }

  /**
   * Passes dialog results to printResult and shows dialog errors as a toast.
   */
  private RecognizerDialogListener mRecognizerDialogListener=new RecognizerDialogListener() {
      @Override
      public void onResult(RecognizerResult results, boolean isLast) {
        printResult(results);
      }

      @Override
      public void onError(SpeechError error) {
        ToastUtils.showToast(getActivity(),error.getPlainDescription(true));
      }
  };


    /**
     * Turns one recognizer result into text, stores it under its sn and rewrites the whole field
     * from mIatResults in order.
     */
    private void printResult(RecognizerResult results) {
        String text=JsonParser.parseIatResult(results.getResultString());
        // Stays null if the JSON cannot be parsed; the map accepts a null key.
        String sn=null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson=new JSONObject(results.getResultString());
            // optString yields an empty string when the field is absent rather than throwing.
            sn=resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn,text);
        StringBuffer resultBuffer=new StringBuffer();
        // E.g. sn 1 "我要" then sn 2 "下单" rebuilds the field as "我要下单".
        for(String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        etContent.setText(resultBuffer.toString());
        //最后光标跟在信息后
        etContent.setSelection(etContent.length());
    }

    //听写监听器
   private RecognizerListener mRecognizerListener=new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
            // The recognizer has ended input on its own, so this mirrors the release path: stop,
            // then check the file after 2 s. An end reported after the user's own stop is left alone.
            if (linRecording.getVisibility() != View.VISIBLE)
                return;
            ToastUtils.showToast(getActivity(),"长时间未说话，已自动断开语音录入");
            linPlayer.setVisibility(View.VISIBLE);relContent.setVisibility(View.VISIBLE);
            mIat.stopListening();
            startShow(2000);
            if(countDownTimer!=null)
                countDownTimer.cancel();
            // The notice text and record button are left as they are here; startShow's success
            // branch sets them once the file loads.
            linRecording.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG,results.getResultString());
            // The last flag is only logged; each partial result already updates the field as it
            // arrives.
            if(isLast){
                Log.d(TAG,"onResult 结束");
            }
            // resultType is "json" as set, so printResult is the branch that runs.
            if (resultType.equals("json")) {
                printResult(results);
            }else if(resultType.equals("plain")){
                buffer.append(results.getResultString());
                etContent.setText(buffer.toString());
                etContent.setSelection(etContent.length());
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // The session has ended: the user is told, and the recording panel gives way.
            ToastUtils.showToast(getActivity(),speechError.getPlainDescription(true));
            // No file is loaded on this path; a later release still runs the release steps and the
            // delayed check.
            if(countDownTimer!=null)
                countDownTimer.cancel();
            linRecording.setVisibility(View.INVISIBLE);
            linNotice.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    //媒体服务的Binder，用于控制播放
    private MediaService.MyBinder mMyBinder;

    //创建一个ServiceConnection对象，用以绑定Service
    private ServiceConnection mServiceConnection=new ServiceConnection() {
        //Activity与Service连接成功时回调该方法
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The only place mMyBinder is assigned; every playback call in the fragment goes
            // through it.
            mMyBinder=(MediaService.MyBinder)iBinder;
            Log.d(TAG,"Service与Activity已连接");
        }
        //Activity与Service断开连接时回调该方法
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };


    //UI线程
    private Runnable mRunnable=new Runnable() {
        // Self-reposting every 1000 ms on mHandler until its callbacks are removed.
        @Override
        public void run() {
            //更新进度条
            seekBar.setProgress(mMyBinder.getPlayPosition());
            tvTime.setText(time.format(mMyBinder.getPlayPosition()));
            // Compares at whole-second resolution: for a 5400 ms recording both labels read "0:05"
            // from position 5000 on, and the bar is then set to full and the play icon restored.
            if(tvTime.getText().toString().equals(tvVoiceTime.getText().toString())){
                seekBar.setProgress(mMyBinder.getProgress());
                ivPaly.setImageDrawable(getResources().getDrawable(R.mipmap.icon_voice_play));
            }
            mHandler.postDelayed(mRunnable,1000);
        }
    };




    private InitListener mInitListener=new InitListener() {
        @Override
        public void onInit(int i) {
            Log.d(TAG,"SpeechRecognizer init() code = "+i);
            // Shows the returned error code in a toast when initialisation does not succeed.
            if(i!= ErrorCode.SUCCESS){
                ToastUtils.showToast(getActivity(),"初始化失败，错误码："+i+",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };

    /**
     * Called before each startListening so every session uses the same engine, format, language
     * and endpoint settings.
     */
    public void setParam(){
        //清空参数
        mIat.setParameter(SpeechConstant.PARAMS,null);
        //设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE,mEngineType);
        //设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE,resultType);
        // The accent comes from saved preferences with "mandarin" as default, while the language
        // itself is fixed to zh_cn.
        String lag=mSharedPreferences.getString("iat_language_preference","mandarin");
        mIat.setParameter(SpeechConstant.LANGUAGE,"zh_cn");
        mIat.setParameter(SpeechConstant.ACCENT,lag);
        //设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS,mSharedPreferences.getString("iat_vadbos_preference","10000"));
        //设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS,mSharedPreferences.getString("iat_vadeos_preference","10000"));
        //设置标点符号
        mIat.setParameter(SpeechConstant.ASR_PTT,mSharedPreferences.getString("iat_punc_preference","1"));
        //设置音频保存路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
        // The recognizer writes the session's audio here as wav; this is the file startShow later
        // loads and send uploads.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH,getActivity().getExternalFilesDir("msc").getAbsolutePath()+"/iat.wav");

    }

    @Override
    protected int getResLayout() {
        return R.layout.fragment_voice_order;
    }

    /**
     * Removes the refresh loop and the timers before closing the media, so none of them can query
     * the player or the views after they are gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        if(countDownTimer!=null)
            countDownTimer.cancel();
        if(timer!=null)
            timer.cancel();
        mIat.destroy();
        mMyBinder.closeMedia();
        getActivity().unbindService(mServiceConnection);
    }

    @Override
    public VoiceOrderPrsenter initPresenter() {
        return new VoiceOrderPrsenter();
    }

    /**
     * The three ButterKnife-bound buttons: play/pause, cancel and send.
     */
    @OnClick({R.id.iv_play,R.id.tv_send,R.id.tv_cancel})
    void onClick(View view){
        switch (view.getId())
        {
            case R.id.iv_play:
                // Toggles on the service's own playing state, so the icon follows the player
                // rather than a local flag.
                if(!mMyBinder.isPlaying()) {
                    mMyBinder.playMusic();
                    ivPaly.setImageDrawable(getResources().getDrawable(R.mipmap.icon_playing));
                }else{
                    ivPaly.setImageDrawable(getResources().getDrawable(R.mipmap.icon_voice_play));
                    mMyBinder.pauseMusic();
                }
                break;
            case R.id.tv_cancel:
                cleanMedia();
                break;
            case R.id.tv_send:
                send();
                break;
        }
    }

    /**
     * Returns to the idle state set up in intView: clears the text, stops the refresh loop, closes
     * the loaded media and restores the record button and notice.
     */
    private void cleanMedia() {
        etContent.setText("");
        seekBar.setProgress(0);
        seekBar.setMax(0);
        tvTime.setText("0:00");
        tvVoiceTime.setText("0:00");
        mHandler.removeCallbacks(mRunnable);
        mMyBinder.closeMedia();
        linPlayer.setVisibility(View.GONE);relContent.setVisibility(View.GONE);
        linNotice.setVisibility(View.VISIBLE);
        tvNotice.setText("请使用普通话");
        tvRecording.setVisibility(View.VISIBLE);
        tvRecording.setText("长按录音");
        tvRecording.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_recording),null,null);
        linOperate.setVisibility(View.GONE);
    }

    /**
     * Starts the two-step submit; the text field is read only later, in uploadSuccess.
     */
    private void send() {
        File file=new File(getActivity().getExternalFilesDir("msc").getAbsolutePath()+"/iat.wav");
       presenter.uploadVoice(file);
    }


    /**
     * Second step of sending: the order is added with the field's current text, including any
     * edits, and the save key returned by the upload.
     */
    @Override
    public void uploadSuccess(UploadFileModel data) {
        presenter.addVoiceOrder(etContent.getText().toString(),data.getSaveKey());
    }

    @Override
    public void uploadError(BaseResult<UploadFileModel> result) {
        ToastUtils.showToast(getActivity(),result.getMsg());
    }

    /**
     * Resets the screen for the next order before opening the order history list.
     */
    @Override
    public void addOrderSuccess() {
        ToastUtils.showToast(getActivity(),"语音下单成功");
        cleanMedia();
        startActivity(new Intent(getActivity(), VoiceOrderListActivity.class));
    }

    @Override
    public void error(BaseResult<Object> result) {
        ToastUtils.showToast(getActivity(),result.getMsg());
    }
}
