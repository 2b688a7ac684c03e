/*
 * Opens about-us from the Mine tab of a logged-in user and checks for updates against the shared
 * test shop server, whose latest release the test switches: an optional 1.1.0 leads to the update
 * screen, which can be closed, and 1.0.0, the app's own version, leads only to a toast.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** About us, from the Mine tab, with an optional release on the shop. */
public class AboutUsActivityTest extends AppTest {

    /**
     * The shop server outlives each test in the sandbox, so its release goes back to 1.0.0
     * afterwards, or a newer release set here would meet the next test's launch.
     */
    @After
    public void seedRelease() {
        TestShop.server().setLatestVersion("1.0.0", true);
    }

    @Test
    public void showsTheVersionAndWhatVersionIndexSaysOfANewerOne() throws Exception {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
        TestShop.server().setLatestVersion("1.1.0", false);
        AppRunner app = AppRunner.launch();
        assertTrue("an optional update does not stop the start", app.current() instanceof MainActivity);

        app.click("rb_main_4").login("13700000007").click("rb_main_4").click("lin_about_us");
        assertEquals("当前版本 V1.0.0", ((TextView) app.find("tv_version")).getText().toString());
        app.click("tv_check");
        assertTrue(app.current() instanceof UpdateActivity);
        assertEquals("1. 首个版本", ((TextView) app.find("tv_content")).getText().toString());
        app.click("tv_cancel");
        assertTrue("an optional update can be put off", app.current() instanceof AboutUsActivity);

        // Same as the app's version, so there is no newer release.
        TestShop.server().setLatestVersion("1.0.0", true);
        app.click("tv_check");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof AboutUsActivity);
    }
}
