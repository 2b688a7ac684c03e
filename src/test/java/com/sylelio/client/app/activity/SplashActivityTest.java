/*
 * Drives the launcher's splash screen under Robolectric, covering the first-launch guide, the
 * privacy-policy screen it leads to, and the direct jump to the main screen once both flags are
 * stored. Each test launches the app through AppRunner, taps views by resource name, and checks
 * which activity is current and what MyPreferenceManager holds afterwards. The first-use and
 * policy flags are shared state. Tests that skip the guide set them before launching, because the
 * splash reads them as it starts.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The first-launch guide and the privacy policy, from the launcher. */
public class SplashActivityTest extends AppTest {

    @Test
    public void guideNextThenEnterLeadsToThePolicy() throws Exception {
        AppRunner app = AppRunner.launch();
        assertEquals(View.VISIBLE, app.find("tv_ship").getVisibility());
        assertEquals(View.GONE, app.find("tv_gomain").getVisibility());
        // The first-use flag is already false while the guide is still on screen, so it is cleared
        // as soon as the guide is shown, not when the guide is finished.
        assertFalse("the guide shows once", MyPreferenceManager.getInstance().getFirstUse());

        // iv_next moves to the last guide page, where the enter button takes the place of the next
        // arrow.
        app.click("iv_next");
        assertEquals(View.VISIBLE, app.find("tv_gomain").getVisibility());
        assertEquals(View.GONE, app.find("iv_next").getVisibility());

        app.click("tv_gomain");
        assertTrue(app.current() instanceof PrivaxtPolicyActivity);
    }

    @Test
    public void acceptingThePolicyOpensMainAndClosesTheSplash() throws Exception {
        // tv_ship skips the guide and goes straight to the policy screen.
        AppRunner app = AppRunner.launch().click("tv_ship");
        assertTrue(app.current() instanceof PrivaxtPolicyActivity);

        app.click("tv_agree");
        assertTrue(MyPreferenceManager.getInstance().getIsAlllowPrivaxtPolicy());
        assertTrue(app.current() instanceof MainActivity);
        // If the splash were still below MainActivity, two backs would leave it current. A null
        // result means accepting the policy also finished the splash.
        app.back().back();
        assertNull("nothing is left below the main screen", app.current());
    }

    @Test
    public void decliningStoresNothingAndGoesNoFurther() throws Exception {
        AppRunner app = AppRunner.launch().click("tv_ship");
        Activity policy = app.current();
        app.click("tv_disagree");
        assertFalse(MyPreferenceManager.getInstance().getIsAlllowPrivaxtPolicy());
        // Declining finishes the policy screen and starts nothing from it, so no later screen can
        // appear.
        assertTrue(policy.isFinishing());
        assertNull("no screen was opened after it", shadowOf(policy).getNextStartedActivity());
        assertFalse(app.current() instanceof MainActivity);
    }

    @Test
    public void leavingWithinTheFirstSecondOpensNothing() throws Exception {
        MyPreferenceManager.getInstance().setFirstUse(false);
        // setup() takes the splash through create, start and resume with the guide already
        // switched off, so its delayed jump is scheduled.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is destroyed before its delayed jump fires. Idling the main looper for two
        // seconds gives any posted jump the chance to run, and no activity may start.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void laterStartsGoStraightToMain() throws Exception {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
        AppRunner app = AppRunner.launch();
        assertTrue(app.current() instanceof MainActivity);
    }
}
