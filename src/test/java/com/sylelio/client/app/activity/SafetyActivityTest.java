/*
 * Tests the account safety screen through the app, and checks the outcome both in the local
 * preferences and on the test server. userInfo queries user/info over HTTP with a saved token,
 * without the app. weChat writes the device's WeChat ids into the sharesdk preferences before the
 * screen reads them. The @Before method sets the first-use and privacy flags, so every launch goes
 * straight to the main screen.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Binding WeChat, signing out and deleting the account, from Mine's account safety screen. */
public class SafetyActivityTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    /** The server's answer to user/info for this token. */
    private static String userInfo(String token) throws Exception {
        // The request carries the token in Authorization and an empty POST body. Closing the
        // output stream sends it, and the whole reply is read as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(TestShop.server().baseUrl() + "user/info").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        c.getOutputStream().close();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static AppRunner atSafety(String mobile) throws Exception {
        // After login, tab 4 is tapped again to get to Mine and its safety entry.
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_4").click("lin_mine_safety");
    }

    @Test
    public void signingOutClearsTheLoginAndItsToken() throws Exception {
        AppRunner app = atSafety("13800000064");
        // The token and user id are kept to compare against the server and a second login.
        String token = MyPreferenceManager.getInstance().getToken();
        int userId = LoginActivityTest.user().getUserId();
        app.click("tv_sign_out");
        assertTrue(app.texts().contains("TextView #mTextContent: 确认退出登录？"));
        // mTextRight cancels: the screen stays and the token is kept.
        app.click("mTextRight");
        assertTrue(app.current() instanceof SafetyActivity);
        assertEquals(token, MyPreferenceManager.getInstance().getToken());
        // mTextLeft confirms, and both the token and the stored user info become empty strings.
        app.click("tv_sign_out").click("mTextLeft");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("", MyPreferenceManager.getInstance().getToken());
        assertEquals("", MyPreferenceManager.getInstance().getUserInfo());
        // The old token is still asked about after sign-out. Both tests expect the same status in
        // the reply.
        assertTrue(userInfo(token).contains("\"status\":1"));
        app.click("rb_main_4").login("13800000064");
        // Logging in again gives the same user id, so sign-out kept the account.
        assertEquals(userId, LoginActivityTest.user().getUserId());
    }

    @Test
    public void deletingTheAccountMakesTheServerForgetTheUser() throws Exception {
        AppRunner app = atSafety("13800000065");
        String token = MyPreferenceManager.getInstance().getToken();
        int userId = LoginActivityTest.user().getUserId();
        app.click("tv_user_logout");
        assertTrue(app.texts().contains("TextView #mTextContent: 账户注销后不可恢复，确定立即注销账户？"));
        app.click("mTextLeft");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("", MyPreferenceManager.getInstance().getToken());
        assertEquals("", MyPreferenceManager.getInstance().getUserInfo());
        assertTrue(userInfo(token).contains("\"status\":1"));
        app.click("rb_main_4").login("13800000065");
        // A new user id after logging in with the same number shows the old account was deleted.
        assertNotEquals(userId, LoginActivityTest.user().getUserId());
    }

    /** The WeChat user signed in on this device, as the ShareSDK stand-in reads it. */
    private static void weChat(String openid) {
        // The unionid is the openid with "open" replaced by "union", so "wx-open-63" gives
        // "wx-union-63". commit writes at once, before the screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk", Context.MODE_PRIVATE).edit()
                .putString("openid", openid).putString("unionid", openid.replace("open", "union")).commit();
    }

    private static String label(AppRunner app) {
        return ((TextView) app.find("tv_wechat_bind")).getText().toString();
    }

    @Test
    public void bindsAndUnbindsTheWeChatOfThisDevice() throws Exception {
        // The WeChat ids must be in place before the safety screen opens.
        weChat("wx-open-63");
        AppRunner app = atSafety("13800000063");
        assertEquals("点击绑定", label(app));
        app.click("tv_wechat_bind");
        assertEquals("解绑", label(app));
        String token = MyPreferenceManager.getInstance().getToken();
        // After binding, the server lists one entry under third for this user.
        assertTrue(userInfo(token).contains("\"third\":[\"2\"]"));
        // Leaving and reopening the screen shows the label still reads 解绑.
        app.back().click("lin_mine_safety");
        assertEquals("解绑", label(app));

        app.click("tv_wechat_bind");
        assertEquals("点击绑定", label(app));
        // Unbinding empties the server's list again.
        assertTrue(userInfo(token).contains("\"third\":[]"));
    }

    @Test
    public void aWeChatBoundToAnotherAccountOrNoWeChatIsNotBound() throws Exception {
        // With no WeChat ids stored on the device, the click binds nothing.
        AppRunner app = atSafety("13800000163").click("tv_wechat_bind");
        assertEquals("点击绑定", label(app));
        weChat("wx-open-163");
        // The first account binds this WeChat and signs out, so the second account finds it taken.
        app.click("tv_wechat_bind").click("tv_sign_out").click("mTextLeft");
        app.click("rb_main_4").login("13800000263").click("rb_main_4").click("lin_mine_safety").click("tv_wechat_bind");
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertEquals("点击绑定", label(app));
    }
}
