/*
 * Checks that the crash-report and analytics SDKs start only after the privacy policy is accepted.
 * Two Robolectric shadows replace UMConfigure.init and CrashReport.initCrashReport with methods
 * that append a label and the key to the static started list. @After clears the list, because it
 * outlives each test. The test walks to the policy screen, asserts nothing has started, accepts,
 * and then asserts both started, Bugly before Umeng.
 */
package com.sylelio.client.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.activity.PrivaxtPolicyActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Analytics (Umeng) and crash reports (Bugly) start only once the privacy policy is accepted. */
@Config(shadows = {MyApplicationTest.UmengInit.class, MyApplicationTest.BuglyInit.class})
public class MyApplicationTest extends AppTest {

    // The list is static because the shadowed SDK entry points are static and must record into one
    // place. It is shared across the tests of this class.
    static final List<String> started = new ArrayList<>();

    /** Notes the start of Umeng in place of the SDK's own. */
    @Implements(value = UMConfigure.class, isInAndroidSdk = false)
    public static class UmengInit {
        @Implementation
        protected static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
            started.add("umeng " + appKey);
        }
    }

    /** Notes the start of Bugly in place of the SDK's own. */
    @Implements(value = CrashReport.class, isInAndroidSdk = false)
    public static class BuglyInit {
        @Implementation
        protected static void initCrashReport(Context context, String appId, boolean debug) {
            started.add("bugly " + appId);
        }
    }

    @After
    public void forget() {
        started.clear();
    }

    @Test
    public void umengAndBuglyStartOnlyWhenThePolicyIsAccepted() throws Exception {
        AppRunner app = AppRunner.launch().click("tv_ship");
        assertTrue(app.current() instanceof PrivaxtPolicyActivity);
        assertEquals(List.of(), started);
        app.click("tv_agree");
        // The list keeps calls in order, so this also fixes Bugly starting before Umeng.
        assertEquals(Arrays.asList("bugly YOUR_BUGLY_APP_ID", "umeng YOUR_UMENG_APP_KEY"), started);
    }
}
