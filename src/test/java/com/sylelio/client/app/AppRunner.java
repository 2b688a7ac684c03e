package com.sylelio.client.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Runs the app as Android would under Robolectric: the launcher activity from the manifest, then
 * each activity the app starts, with results handed back to the one that asked. Clicks and typing
 * go to views found by their id name, in the showing pop-up window or the top dialog first, then in
 * the top activity.
 */
public final class AppRunner {

    private final Deque<Screen> stack = new ArrayDeque<>();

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

    /** Opens an activity of the app directly, as the screen that the app opens a job from. */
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

    /** As settle, for the given time of the app's clock. */
    public AppRunner runFor(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
            follow();
            frame();
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return this;
    }

    /** Draws the screen once, as the phone does each frame (scrolls and animations move on). */
    private void frame() {
        if (stack.isEmpty()) {
            return;
        }
        View root = root();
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
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                start(next);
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

    private View root() {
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
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            view = popup.getContentView().findViewById(id);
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

    /** Presses the back key, as the phone sends it: key down, then key up. */
    public AppRunner back() throws Exception {
        Activity activity = current();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle();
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
