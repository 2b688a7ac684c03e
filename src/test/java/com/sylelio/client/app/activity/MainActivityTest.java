/*
 * Robolectric tests that drive MainActivity through AppRunner. They tap the bottom radio tabs by
 * their id names, then check either the fragment visible in the content frame or the activity now
 * on top. Some tests log in first. A user approved on the TestShop server before login counts as
 * certified, which changes what tab one shows.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.fragment.FindFragment;
import com.sylelio.client.app.fragment.HomeFragment;
import com.sylelio.client.app.fragment.PurchaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Deque;

/** MainActivity's tabs and the double back press that exits, from the launcher of an app whose policy was accepted. */
public class MainActivityTest extends AppTest {

    @Before
    public void accepted() {
        // Both flags are set before the test body runs, so they are in place before any launch()
        // in the test.
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    /**
     * Several tab fragments can be attached to fr_content at once, so the one returned is the one
     * that is not hidden. Returns null when all are hidden. It casts the current activity to
     * MainActivity, so it may only be called while the main screen is on top.
     */
    static Fragment shown(AppRunner app) {
        for (Fragment f : ((MainActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fr_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabOneIsHomeAndTabTwoIsFindWithoutLogin() throws Exception {
        AppRunner app = AppRunner.launch();
        assertTrue(shown(app) instanceof HomeFragment);
        app.click("rb_main_2");
        assertTrue(shown(app) instanceof FindFragment);
    }

    @Test
    public void tabsThreeAndFourSendALoggedOutUserToLogin() throws Exception {
        // A logged-out tap on tab three opens LoginActivity. back() returns to the main screen
        // before tab four is tried the same way.
        AppRunner app = AppRunner.launch().click("rb_main_3");
        assertTrue(app.current() instanceof LoginActivity);
        app.back().click("rb_main_4");
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void tabOneIsPurchaseForACertifiedUser() throws Exception {
        // The approval must come before login, so that the session starts as certified.
        TestShop.server().approveCertification("13900000001", "鲜果贸易有限公司");
        AppRunner app = AppRunner.launch().click("rb_main_4").login("13900000001");
        assertTrue(app.current() instanceof MainActivity);
        app.click("rb_main_1");
        assertTrue(shown(app) instanceof PurchaseFragment);
    }

    @Test
    public void aCertifiedLoginUnderTheStoppedMainTurnsItToTabOne() throws Exception {
        TestShop.server().approveCertification("13900000002", "鲜果贸易有限公司");
        // The main screen sits on the find tab with the login screen above it. stack.get(1) is
        // that main screen, just under the login screen at the top.
        AppRunner app = AppRunner.launch().click("rb_main_2").click("rb_main_3");
        // Android stops the main screen under the login screen (AppRunner only pauses it)
        Object main = new ArrayList<>((Deque<?>) ReflectionHelpers.getField(app, "stack")).get(1);
        ((ActivityController<?>) ReflectionHelpers.getField(main, "controller")).stop();
        // The login finishes while the main screen is stopped, so the switch to tab one must still
        // take effect once the main screen restarts.
        app.login("13900000002");
        assertTrue(((RadioButton) app.find("rb_main_1")).isChecked());
        assertFalse(shown(app) instanceof FindFragment);
    }

    @Test
    public void aSecondBackWithinTheIntervalLeaves() throws Exception {
        AppRunner app = AppRunner.launch();
        Activity main = app.current();
        // The first press only shows the toast and keeps the activity. The second press comes with
        // no time passed, so it falls inside the interval and finishes the activity.
        app.key(KeyEvent.KEYCODE_BACK);
        assertEquals("再次点击退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        app.key(KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
    }
}
