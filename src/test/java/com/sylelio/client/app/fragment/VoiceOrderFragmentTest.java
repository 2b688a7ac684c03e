/*
 * Tests the voice tab through AppRunner and the Voice helper, which sets whether the microphone is
 * granted, opens the tab for a mobile, and holds the record button for a given time on the test
 * clock. Views are read inside the VoiceOrderFragment because other tabs reuse some of its ids.
 * record() holds the button and then runs the clock 2.5 s, so that the app's 2 s check of the file
 * has finished before assertions. Time-zone and offline changes are undone after use, by a finally
 * block and by the @After hook.
 */
package com.sylelio.client.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.Voice;
import com.sylelio.client.app.activity.MainActivity;
import com.sylelio.client.app.activity.VoiceOrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.TimeZone;

/** Record a spoken order on the voice tab, replay it, and send it. */
public class VoiceOrderFragmentTest extends AppTest {

    /**
     * Puts the server back online after every test. aFailedUploadShowsTheMessageAndStays sets it
     * offline without a finally of its own.
     */
    @After
    public void online() {
        TestShop.server().setOffline(false);
    }

    /** A view of the voice tab (the other tabs reuse some of its ids). */
    private static View view(AppRunner app, int id) {
        for (Fragment f : ((MainActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof VoiceOrderFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new IllegalStateException("the voice tab is not open");
    }

    private static String text(AppRunner app, int id) {
        return ((TextView) view(app, id)).getText().toString();
    }

    private static int icon(AppRunner app) {
        // Gives the resource id that the play button's drawable was created from, as Robolectric
        // records it, so that it can be compared with R.mipmap ids.
        return shadowOf(((ImageView) view(app, R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    private static void click(AppRunner app, int id) throws Exception {
        view(app, id).performClick();
        app.settle();
    }

    /** Holds "长按录音" for ms, then lets the app check the file (2 s). */
    private static void record(AppRunner app, long ms) throws Exception {
        Voice.hold(app, view(app, R.id.tv_recording), ms);
        // 2500 ms covers the 2 s check with half a second to spare.
        app.runFor(2500);
    }

    @Test
    public void holdToRecordThenTypeTheTextAndReplayWithTheSeekBar() throws Exception {
        Voice.phone(true);
        TimeZone zone = TimeZone.getDefault();
        // a phone in a zone whose offset isn't whole hours
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        AppRunner app;
        // The old default zone is restored even if launching or recording throws. Because
        // recording happens inside the try, any time the app formats during it uses the +5:30
        // offset.
        try {
            app = Voice.voiceTab("13900000281");
            record(app, 3000);
        } finally {
            TimeZone.setDefault(zone);
        }
        // A hold of 3000 ms shows as 0:03 in m:ss form.
        assertEquals("a 3 s recording is loaded for replay", "0:03", text(app, R.id.tv_voice_time));
        assertEquals(View.VISIBLE, view(app, R.id.lin_operate).getVisibility());
        assertEquals("the recogniser hands back no words", "", text(app, R.id.et_content));
        ((TextView) view(app, R.id.et_content)).setText("大白菜两箱");

        click(app, R.id.iv_play);
        assertEquals("replay", R.mipmap.icon_playing, icon(app));
        SeekBar bar = (SeekBar) view(app, R.id.sb);
        // Tapping at 0.9 of the bar's width seeks to 90 %, which leaves about 0.3 s of the 3 s
        // recording. One second of clock therefore reaches the end, where the progress equals the
        // max and the icon goes back to icon_voice_play.
        Voice.tap(bar, 0.9f);
        app.runFor(1000);
        assertEquals("from 90 % it reaches the end within a second", "0:03", text(app, R.id.tv_time));
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(R.mipmap.icon_voice_play, icon(app));
        // Replaying must not clear the typed text.
        assertEquals("大白菜两箱", text(app, R.id.et_content));
    }

    @Test
    public void sendUploadsTheRecordingThenOpensTheHistory() throws Exception {
        Voice.phone(true);
        AppRunner app = Voice.voiceTab("13900000291");
        record(app, 2000);
        ((TextView) view(app, R.id.et_content)).setText("土豆十斤");
        click(app, R.id.tv_send);
        assertEquals("语音下单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof VoiceOrderListActivity);
        // After the send succeeds, the history list opened must show the text typed before
        // sending.
        assertTrue(app.texts().contains("TextView #tv_content: 土豆十斤"));
    }

    @Test
    public void aDeniedMicrophoneShowsTheMessage() throws Exception {
        Voice.phone(false);
        AppRunner app = Voice.voiceTab("13900000282");
        Activity main = app.current();
        // The tab asked for permissions when it opened. The test answers that last request itself,
        // denying every permission in it, RECORD_AUDIO among them.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        app.settle();
        assertEquals("权限被拒绝,不能正常使用语音下单功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingMessages() throws Exception {
        Voice.phone(true);
        AppRunner app = Voice.voiceTab("13900000283");
        // Creates a directory at msc/iat.wav under the external files dir, so a file cannot be
        // written there and 听写失败 is shown. The directory is deleted afterwards so the later holds
        // can record.
        File wav = new File(app.current().getExternalFilesDir("msc"), "iat.wav");
        assertTrue(wav.mkdirs());
        Voice.hold(app, view(app, R.id.tv_recording), 500);
        assertEquals("a recording file that cannot be written", "听写失败", ShadowToast.getTextOfLatestToast());
        app.runFor(2500);
        assertTrue(wav.delete());

        // A 500 ms hold is too short: the message is shown, lin_operate stays hidden, and the
        // record button is visible again.
        record(app, 500);
        assertEquals("录音时间太短,请重新录音", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(app, R.id.lin_operate).getVisibility());
        assertEquals(View.VISIBLE, view(app, R.id.tv_recording).getVisibility());

        // A 10.5 s hold is cut off by the VAD time, and the recording loaded shows 0:10.
        Voice.hold(app, view(app, R.id.tv_recording), 10500);
        assertEquals("silence for the VAD time ends it", "长时间未说话，已自动断开语音录入", ShadowToast.getTextOfLatestToast());
        app.runFor(2500);
        assertEquals("0:10", text(app, R.id.tv_voice_time));
        assertEquals(View.VISIBLE, view(app, R.id.lin_operate).getVisibility());
    }

    @Test
    public void leavingTheAppWhileTheRecordingIsCheckedEndsItsTimers() throws Exception {
        Voice.phone(true);
        AppRunner app = Voice.voiceTab("13900000284");
        Voice.hold(app, view(app, R.id.tv_recording), 1500);
        Activity main = app.current();
        // The two backs leave the app while the 1.5 s recording is still being checked. The 3 s of
        // clock then let any posted timer run; the test needs main destroyed and nothing thrown.
        app.key(KeyEvent.KEYCODE_BACK).key(KeyEvent.KEYCODE_BACK).runFor(3000);
        assertTrue(main.isDestroyed());
    }

    @Test
    public void aFailedUploadShowsTheMessageAndStays() throws Exception {
        Voice.phone(true);
        AppRunner app = Voice.voiceTab("13900000292");
        record(app, 2000);
        TestShop.server().setOffline(true);
        // Offline, send shows the network message, stays on MainActivity and keeps lin_operate
        // visible.
        click(app, R.id.tv_send);
        assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(View.VISIBLE, view(app, R.id.lin_operate).getVisibility());
    }
}
