package com.sylelio.client.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.service.MediaListService;
import com.sylelio.client.app.service.MediaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The phone's part in voice orders: Android binds the app's media services, the media
 * decoder reads a WAV file's length from its header (a local file or a URL), and a finger holds a
 * view down. Also the voice tab of a certified, logged-in user, and voice orders that the user sent
 * earlier (upload, then add, as the app does).
 */
public final class Voice {

    private Voice() {
    }

    /** Before each test: services bound as Android does, WAV files decoded, animations off. */
    public static void phone(boolean grantPermissions) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Animations off, as in the phone's developer options: under Robolectric the endless fade
        // of the recording animation would run the app's clock ahead of the test's.
        ValueAnimator.setDurationScale(0f);
        if (grantPermissions) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        for (Class<? extends Service> cls : List.of(MediaService.class, MediaListService.class)) {
            Service service = Robolectric.setupService(cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
                    new ComponentName(app, cls), service.onBind(new Intent(app, cls)));
        }
        Field source = DataSource.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            try {
                String path = (String) source.get(ds);
                byte[] head = new byte[44];
                try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : Files.newInputStream(Paths.get(path))) {
                    if (in.readNBytes(head, 0, 44) < 44) {
                        return null;
                    }
                }
                long byteRate = le32(head, 28);
                return new ShadowMediaPlayer.MediaInfo((int) (le32(head, 40) * 1000 / byteRate), 0);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        });
    }

    private static long le32(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }

    /** The voice tab of this mobile's user, certified, logged in from the launcher. */
    public static AppRunner voiceTab(String mobile) throws Exception {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
        TestShop.server().approveCertification(mobile, "鲜果贸易有限公司");
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_3");
    }

    /** A finger on the view for ms of the app's clock, then lifted. */
    public static void hold(AppRunner app, View v, long ms) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.runFor(ms);
        t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A tap at this fraction of the view's width. */
    public static void tap(View v, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() * fraction;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    /**
     * A voice order that the logged-in user sent earlier: ms of 16 kHz mono silence uploaded, then
     * added with the text. Returns its voice_order_id.
     */
    public static int sentEarlier(String content, int ms) throws Exception {
        int data = ms * 32;
        byte[] wav = new byte[44 + data];
        System.arraycopy("RIFF".getBytes(), 0, wav, 0, 4);
        System.arraycopy("WAVEfmt ".getBytes(), 0, wav, 8, 8);
        System.arraycopy("data".getBytes(), 0, wav, 36, 4);
        int[][] fields = {{4, 36 + data}, {16, 16}, {20, 1 | 1 << 16}, {24, 16000}, {28, 32000}, {32, 2 | 16 << 16}, {40, data}};
        for (int[] f : fields) {
            for (int i = 0; i < 4; i++) {
                wav[f[0] + i] = (byte) (f[1] >> (8 * i));
            }
        }
        String key = post("oss/voiceUpload", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("prefix", "voice_order/")
                .addFormDataPart("file", "iat.wav", RequestBody.create(MediaType.parse("audio/wav"), wav)).build())
                .get("save_key").getAsString();
        return post("voiceOrder/voiceOrderAdd", new FormBody.Builder().add("content", content).add("voice_url", key).build())
                .get("voice_order_id").getAsInt();
    }

    private static JsonObject post(String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(TestShop.server().baseUrl() + path)
                .header("Authorization", MyPreferenceManager.getInstance().getToken()).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
