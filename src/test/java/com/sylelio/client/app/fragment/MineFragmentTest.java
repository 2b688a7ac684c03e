/*
 * Drives the whole app through AppRunner to the Mine tab (rb_main_4) and checks the company line,
 * sharing and the feedback call against the TestShop server. Each test logs in with a mobile
 * number that no other test here uses. The one test that changes the server's config saves the old
 * values first and puts them back in a finally block, so a failed assertion cannot leave the
 * config changed.
 */
package com.sylelio.client.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Mine tab: share the app and call the feedback number, both from config/index. */
public class MineFragmentTest extends AppTest {

    /**
     * Runs before each test so the first-use and privacy-policy preferences are already set when
     * AppRunner launches the app.
     */
    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    private static AppRunner mine(String mobile) throws Exception {
        // Opens the Mine tab, logs in with the mobile, then clicks the tab once more so that each
        // test starts on it after the login steps.
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_4");
    }

    private static Intent lastStarted(AppRunner app) {
        List<Intent> started = app.started();
        // The newest intent is last in the list. An empty list throws IndexOutOfBoundsException,
        // so call this only after something has been started.
        return started.get(started.size() - 1);
    }

    @Test
    public void theFirstVisitAfterCertificationShowsTheCompany() throws Exception {
        AppRunner app = mine("13700000031");
        assertEquals(View.GONE, app.find("tv_company").getVisibility());
        // Certification is approved on the server only after the first visit. The company line can
        // then come only from a reload, which leaving for tab 2 and coming back provides.
        TestShop.server().approveCertification("13700000031", "鲜果贸易有限公司");
        app.click("rb_main_2").click("rb_main_4");
        assertEquals(View.VISIBLE, app.find("tv_company").getVisibility());
        assertEquals("鲜果贸易有限公司", ((TextView) app.find("tv_company")).getText().toString());
    }

    @Test
    public void sharingHandsTheDownloadPageToTheChosenApp() throws Exception {
        // Writes installed_Wechat to the sharesdk preferences before launch. commit() writes
        // synchronously, so the value is in place before the app reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk", Context.MODE_PRIVATE)
                .edit().putBoolean("installed_Wechat", true).commit();
        AppRunner app = mine("13700000004").click("lin_mine_share").click("tv_wechat");
        Intent share = lastStarted(app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with a newline followed by the download link, built from the
        // test server's base URL with share=2 as its query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + TestShop.server().baseUrl() + "download/app?share=2"));
        // Passes only when find() throws, that is, once tv_wechat is no longer on screen.
        assertThrows("the share popup closed", IllegalStateException.class, () -> app.find("tv_wechat"));
    }

    @Test
    public void theFeedbackCallNeedsThePhonePermission() throws Exception {
        AppRunner app = mine("13700000005").click("lin_mine_feedbook");
        assertEquals("呼叫4000000000", ((TextView) app.find("tv_phone")).getText().toString());
        // The first tap is answered with a denial and must only show the toast. The second tap is
        // granted, and its call intent must be the last one started.
        app.click("rel_phone").answerPermissions(false);
        assertEquals("权限被拒绝,不能正常拨打电话", ShadowToast.getTextOfLatestToast());

        app.click("rel_phone").answerPermissions(true);
        Intent call = lastStarted(app);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        assertThrows("the call popup closed", IllegalStateException.class, () -> app.find("rel_phone"));
    }

    @Test
    public void withoutAShareUrlOrFeedbackNumberTheUserIsTold() throws Exception {
        // setConfig is used as returning the value it replaces; these are kept for the finally
        // block. An empty download_app and a missing feedback entry are the two cases under test.
        JsonElement url = TestShop.server().setConfig("download_app", new JsonPrimitive(""));
        JsonElement feedback = TestShop.server().setConfig("feedback", null);
        try {
            AppRunner app = mine("13700000006").click("lin_mine_share").click("tv_qq");
            assertEquals("分享数据获取失败", ShadowToast.getTextOfLatestToast());
            app.click("tv_cancel").click("lin_mine_feedbook");
            assertEquals("暂无意见反馈电话", ShadowToast.getTextOfLatestToast());
            // a config without the link at all
            TestShop.server().setConfig("download_app", null);
            // A fresh launch, with no login step, reads the config again. This covers download_app
            // being absent, not just empty.
            AppRunner.launch().click("rb_main_4").click("lin_mine_share").click("tv_qq");
            assertEquals("分享数据获取失败", ShadowToast.getTextOfLatestToast());
        } finally {
            TestShop.server().setConfig("download_app", url);
            TestShop.server().setConfig("feedback", feedback);
        }
    }
}
