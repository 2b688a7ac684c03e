package com.sylelio.client.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.sylelio.client.app.net.HttpMethod;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import retrofit2.Retrofit;

/**
 * Runs the app as Android would under Robolectric: the launcher activity from the manifest, then
 * each activity the app starts, with results handed back to the one that asked. Clicks and typing
 * go to views found by their id name, in the top activity's showing popup windows first, then in
 * the top dialog, then in the top activity.
 */
public final class AppRunner {

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final List<Intent> started = new ArrayList<>();

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }
    }

    /** Starts the stand-in shop server and the app's launcher activity. */
    public static AppRunner launch() throws Exception {
        TestShop.server();
        AppRunner runner = new AppRunner();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        runner.start(intent);
        return runner;
    }

    /** Opens an activity of the app directly, as the screen that the app opens it from. */
    public static AppRunner open(Class<? extends Activity> cls, Intent intent) throws Exception {
        TestShop.server();
        AppRunner runner = new AppRunner();
        Intent start = intent == null ? new Intent() : intent;
        runner.start(start.setClass(RuntimeEnvironment.getApplication(), cls));
        return runner;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        if (!stack.isEmpty()) {
            stack.peek().controller.pause();
        }
        stack.push(new Screen(controller, intent));
        controller.setup();
        settle();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /**
     * Lets the app run: the main looper's clock moves on in 100 ms steps (timers fire), requests
     * to the stand-in server finish, started activities open and finished ones close.
     */
    public AppRunner settle() throws Exception {
        return runFor(1500);
    }

    /** As settle, for the given time of the app's clock, and then until no request is running (at most 10 s). */
    public AppRunner runFor(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            awaitNetwork();
            follow();
            frame();
        }
        TestShop.await(() -> runningRequests() == 0);
        follow();
        return this;
    }

    /**
     * Waits in real time while the app's requests to the stand-in server are under way, so that
     * their answers are on the main looper before its clock moves on.
     */
    private static void awaitNetwork() throws Exception {
        Thread.sleep(15);
        long end = System.nanoTime() + 10_000_000_000L;
        while ((runningRequests() > 0 || TestShop.server().busy()) && System.nanoTime() < end) {
            Thread.sleep(5);
        }
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a key once, as the phone sends it (down, then up), without letting time pass. */
    public AppRunner key(int keyCode) {
        Activity activity = current();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return this;
    }

    /** The requests that the app's HttpMethod client is running (a busy machine may answer late). */
    private static int runningRequests() {
        try {
            Field retrofit = HttpMethod.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            return ((OkHttpClient) ((Retrofit) retrofit.get(HttpMethod.getInstance())).callFactory())
                    .dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the screen once, as the phone does each frame (scrolls and animations move on). */
    private void frame() {
        if (stack.isEmpty()) {
            return;
        }
        View root = root();
        // the frame's time, as the phone stamps each frame: view animations run on it and end on it
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Logs in from the login screen with the SMS code that the stand-in server sent. */
    public AppRunner login(String mobile) throws Exception {
        type("et_phone", mobile);
        click("rdb");
        click("tv_verify");
        return type("et_code", TestShop.server().lastSmsCode(mobile));
    }

    private void follow() throws Exception {
        while (!stack.isEmpty()) {
            Screen top = stack.peek();
            Activity activity = top.controller.get();
            // Robolectric hands back the latest start first: taken in the order they were made.
            List<Intent> next = new ArrayList<>();
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                next.add(0, i);
            }
            started.addAll(next);
            boolean opened = false;
            for (Intent i : next) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(activity.getPackageName())) {
                    start(i);
                    opened = true;
                }
            }
            if (opened) {
                if (activity.isFinishing()) {
                    close(top);
                }
                continue;
            }
            if (activity.isFinishing()) {
                close(top);
                if (!stack.isEmpty()) {
                    stack.peek().controller.resume();
                }
                continue;
            }
            return;
        }
    }

    /** Removes a finished screen and hands its result to the screen below it. */
    private void close(Screen screen) {
        List<Screen> screens = new ArrayList<>(stack);
        int index = screens.indexOf(screen);
        stack.remove(screen);
        ShadowActivity shadow = shadowOf(screen.controller.get());
        screen.controller.pause().stop().destroy();
        if (index + 1 < screens.size()) {
            try {
                shadowOf(screens.get(index + 1).controller.get())
                        .receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: there is no result to hand back
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every intent the app started, in order: its own screens and those of other apps (dialer, installer...). */
    public List<Intent> started() {
        return started;
    }

    /** Answers the top screen's last permission request, as the user does in the system dialog. */
    public AppRunner answerPermissions(boolean grant) throws Exception {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // As the system hands the answer back: the activity may then ask again.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        return settle();
    }

    /** The windows of the popups that the top activity shows, the latest first. */
    private List<View> popups() {
        List<View> out = new ArrayList<>();
        Activity activity = current();
        WindowManagerImpl wm = (WindowManagerImpl) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            Context c = v.getContext();
            while (c != activity && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != null) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == activity && v.isShown() && v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                out.add(0, v);
            }
        }
        return out;
    }

    private View root() {
        List<View> popups = popups();
        if (!popups.isEmpty()) {
            return popups.get(0);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    public View find(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = null;
        for (View popup : popups()) {
            if ((view = popup.findViewById(id)) != null) {
                break;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(id);
        }
        if (view == null) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view #" + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    public AppRunner click(String idName) throws Exception {
        find(idName).performClick();
        return settle();
    }

    public AppRunner type(String idName, String text) throws Exception {
        ((TextView) find(idName)).setText(text);
        return settle();
    }

    /**
     * In the top picker dialog, turns each wheel, left to right, to the entry with that label (the
     * wheels to its right refill as after a scroll), then confirms with "确定".
     */
    public AppRunner pick(String... labels) throws Exception {
        List<View> wheels = new ArrayList<>();
        List<View> confirm = new ArrayList<>();
        views(root(), wheels, v -> v instanceof NumberPicker);
        views(root(), confirm, v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText()));
        for (int i = 0; i < labels.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.get(i);
            int old = wheel.getValue();
            int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(labels[i]);
            if (index < 0) {
                throw new IllegalStateException("no " + labels[i] + " in " + Arrays.toString(wheel.getDisplayedValues()));
            }
            wheel.setValue(wheel.getMinValue() + index);
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
            }
        }
        confirm.get(0).performClick();
        return settle();
    }

    private static void views(View v, List<View> out, java.util.function.Predicate<View> test) {
        if (test.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out, test);
            }
        }
    }

    /**
     * Pulls the view with this id down with a finger from its top, past the screen's end, and lets go (pull to
     * refresh). Its animations run as on the phone, frame by frame, so that a refresh spinner ends and calls back.
     */
    public AppRunner pull(String idName) throws Exception {
        View view = find(idName);
        long t = SystemClock.uptimeMillis();
        ShadowView.setUseRealViewAnimations(true);
        try {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            for (int y = 30; y <= 1200; y += 30) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
            return settle();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** The user leaves the app (home, or another app over it) and comes back to the screen on top. */
    public AppRunner leaveAndReturn() throws Exception {
        stack.peek().controller.pause().stop().restart().resume();
        return settle();
    }

    /** Presses the back key, as the phone sends it: key down, then key up. */
    public AppRunner back() throws Exception {
        return key(KeyEvent.KEYCODE_BACK).settle();
    }

    /** The visible text of the top dialog or activity, one entry per shown TextView. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(root(), out, "");
        return out;
    }

    private static void collect(View v, List<String> out, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
            out.add(v.getClass().getSimpleName() + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, indent);
            }
        }
    }

    /** Draws the top dialog or activity into a PNG. */
    public void screenshot(File png) throws Exception {
        View root = root();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
