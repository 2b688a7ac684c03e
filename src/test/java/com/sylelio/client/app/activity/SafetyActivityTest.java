package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs 64 and 65: signing out and deleting the account, from Mine's account safety screen. */
public class SafetyActivityTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    /** The server's answer to user/info for this token. */
    private static String userInfo(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestShop.server().baseUrl() + "user/info").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        c.getOutputStream().close();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static AppRunner atSafety(String mobile) throws Exception {
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_4").click("lin_mine_safety");
    }

    @Test
    public void signingOutClearsTheLoginAndItsToken() throws Exception {
        AppRunner app = atSafety("13800000064");
        String token = MyPreferenceManager.getInstance().getToken();
        int userId = LoginActivityTest.user().getUserId();
        app.click("tv_sign_out");
        assertTrue(app.texts().contains("TextView #mTextContent: 确认退出登录？"));
        app.click("mTextRight");
        assertTrue(app.current() instanceof SafetyActivity);
        assertEquals(token, MyPreferenceManager.getInstance().getToken());
        app.click("tv_sign_out").click("mTextLeft");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("", MyPreferenceManager.getInstance().getToken());
        assertEquals("", MyPreferenceManager.getInstance().getUserInfo());
        assertTrue(userInfo(token).contains("\"status\":1"));
        app.click("rb_main_4").login("13800000064");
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
        assertNotEquals(userId, LoginActivityTest.user().getUserId());
    }
}
