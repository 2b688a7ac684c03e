/*
 * Robolectric tests of the "+" popup on the main screen, for a logged-out, an uncertified and a
 * certified user. open() taps an entry and reads the class of the last started intent, then
 * returns to the main screen. This lets each test chain all four entries on one AppRunner. A
 * further test checks that logging in records the device's push registration id on the TestShop
 * server.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The "+" shortcut popup, and the push id sent on resume, from the launcher. */
public class MainFrameTest extends AppTest {

    /**
     * These are the ids of the four popup entries, in the order the logged-out test walks them.
     */
    private static final String[] ENTRIES = {"tv_manger", "tv_quick_order", "tv_attention", "tv_order"};

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    /** Taps a popup entry and names the screen that it opened, then comes back to the main screen. */
    private static String open(AppRunner app, String entry) throws Exception {
        // iv_more opens the popup, and the entry is then tapped in it. The last intent in
        // started() is the screen just launched, named relative to the package, for example
        // ".activity.LoginActivity".
        app.click("iv_more").click(entry);
        List<Intent> started = app.started();
        String screen = started.get(started.size() - 1).getComponent().getShortClassName();
        // If the entry started a screen, back() leaves it. The assertion then makes sure each call
        // ends on the main screen, so the next open() starts from there.
        if (!(app.current() instanceof MainActivity)) {
            app.back();
        }
        assertTrue(app.current() instanceof MainActivity);
        return screen;
    }

    @Test
    public void everyEntryAsksALoggedOutUserToLogIn() throws Exception {
        AppRunner app = AppRunner.launch();
        for (String entry : ENTRIES) {
            // The entry id is the failure message, so a failing loop names which entry went wrong.
            assertEquals(entry, ".activity.LoginActivity", open(app, entry));
        }
    }

    @Test
    public void anUncertifiedUserIsSentToCertificationExceptForFavourites() throws Exception {
        // This mobile is never approved on the server, so the user is logged in but uncertified.
        AppRunner app = AppRunner.launch().click("rb_main_4").login("13700000001");
        assertEquals(".activity.CertificationActivity", open(app, "tv_manger"));
        assertEquals(".activity.CertificationActivity", open(app, "tv_quick_order"));
        // Favourites are the one entry that opens without certification.
        assertEquals(".activity.CollectActivity", open(app, "tv_attention"));
        assertEquals(".activity.CertificationActivity", open(app, "tv_order"));
    }

    @Test
    public void aCertifiedUserReachesEachShortcut() throws Exception {
        TestShop.server().approveCertification("13700000002", "海鲜批发有限公司");
        AppRunner app = AppRunner.launch().click("rb_main_4").login("13700000002");
        assertEquals(".activity.CustomerServiceActivity", open(app, "tv_manger"));
        assertEquals(".activity.QuickOrderActivity", open(app, "tv_quick_order"));
        assertEquals(".activity.CollectActivity", open(app, "tv_attention"));
        assertEquals(".activity.OrderManagerActivity", open(app, "tv_order"));
    }

    @Test
    public void aLoggedInResumeSendsThePushId() throws Exception {
        AppRunner.launch().click("rb_main_4").login("13700000003");
        // The login resumes the main screen. The server must then hold, for this mobile, the same
        // id that JPush reports in the test environment.
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                TestShop.server().pushCid("13700000003"));
    }
}
