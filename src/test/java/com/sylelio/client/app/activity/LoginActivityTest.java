/*
 * Tests the login screen's three ways in and their checks. SMS login can read its code from an
 * incoming SMS broadcast. One-click login and WeChat login take their device-side answers from
 * shared preferences written by `device`. A first WeChat login must bind a phone through
 * `bindWeChat`. After each login, the user info saved in `MyPreferenceManager` is parsed by `user`
 * and checked for phone, profile and token. Other tests cover the resend countdown, the screen
 * without server config, and the agreement and policy pages.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.fragment.PurchaseFragment;
import com.sylelio.client.app.model.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Logging in by SMS, one-click and WeChat (binding a phone), and the login screen's agreements. */
public class LoginActivityTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    static UserInfoModel user() {
        // Parses the user info that the app saved at login, so each call reflects the current
        // saved state.
        return new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(), UserInfoModel.class);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Writes the key/value pairs as strings into the named preferences. An odd number of arguments
     * throws on the last key.
     */
    private static void device(String prefs, String... keyValues) {
        SharedPreferences.Editor editor =
                RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        // `commit` writes synchronously, so the values are in place before the app is launched.
        editor.commit();
    }

    /** The broadcast Android sends when an SMS arrives: one GSM SMS-DELIVER PDU in UCS-2. */
    private static Intent smsReceived(String text) {
        // The message text is carried in UTF-16 big-endian, two bytes per character.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        pdu.write(head, 0, head.length);
        // The user data length is written as one byte, the byte count of the body. A message over
        // 127 characters would overflow it.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        // A single PDU in the `pdus` extra, with its format named as 3gpp.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    /** From the login screen: WeChat login of an unknown WeChat user, then binding the mobile. */
    static AppRunner bindWeChat(AppRunner app, String mobile) throws Exception {
        // For a WeChat user that the server does not know, `tv_wx_login` opens the binding screen.
        // The code sent there is read from the server and confirmed with `tv_sure`.
        app.click("tv_wx_login").type("et_phone", mobile).click("tv_send_code");
        return app.type("et_code", TestShop.server().lastSmsCode(mobile)).click("tv_sure");
    }

    @Test
    public void smsLoginTakesTheCodeFromTheArrivingSms() throws Exception {
        // The permission lets the code screen read the arriving SMS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        AppRunner app = AppRunner.launch().click("rb_main_4")
                .type("et_phone", "13800000041").click("rdb").click("tv_verify");
        assertTrue(app.current() instanceof VerificationCodeActivity);
        String code = TestShop.server().lastSmsCode("13800000041");
        // No code is typed here: the login must come from the broadcast alone.
        app.current().sendBroadcast(smsReceived("【商城】您的登录验证码为" + code + "，5分钟内有效。"));
        app.settle();
        assertEquals("登录成功", toast());
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("13800000041", user().getRegisterPhone());
        // The saved user's token and the stored session token must match.
        assertEquals(user().getToken(), MyPreferenceManager.getInstance().getToken());
    }

    @Test
    public void smsLoginChecksThePhoneTheAgreementAndTheCode() throws Exception {
        // The checks run in this order: empty phone, then the agreement, then the number's format.
        // That is why the short number first gets the agreement message.
        AppRunner app = AppRunner.launch().click("rb_main_4").click("tv_verify");
        assertEquals("请填写手机号", toast());
        app.type("et_phone", "1380000").click("tv_verify");
        assertEquals("请阅读《隐私服务协议》并同意", toast());
        app.click("rdb").click("tv_verify");
        assertEquals("请输入正确的手机号", toast());
        app.type("et_phone", "13800000042").click("tv_verify").type("et_code", "0000");
        assertEquals("验证码错误", toast());
        assertTrue(app.current() instanceof VerificationCodeActivity);
        // A wrong code leaves the token empty, so nothing was logged in.
        assertEquals("", MyPreferenceManager.getInstance().getToken());
    }

    @Test
    public void anSmsArrivingAfterTheCodeScreenIsClosedSendsNoLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        AppRunner app = AppRunner.launch().click("rb_main_4")
                .type("et_phone", "13800000044").click("rdb").click("tv_verify").click("iv_close");
        assertTrue(app.current() instanceof LoginActivity);
        String code = TestShop.server().lastSmsCode("13800000044");
        app.current().sendBroadcast(smsReceived("您的登录验证码为" + code));
        app.settle();
        // The server's last code for the number is compared before and after the broadcast.
        assertEquals("no login is sent with it", code, TestShop.server().lastSmsCode("13800000044"));
    }

    @Test
    public void theCodeCanBeSentAgainAfterAMinute() throws Exception {
        AppRunner app = AppRunner.launch().click("rb_main_4")
                .type("et_phone", "13800000043").click("rdb").click("tv_verify");
        TextView time = (TextView) app.find("tv_time");
        assertTrue(time.getText().toString().endsWith("秒后可重新获取短信"));
        // Advances the clock by one minute, the length of the resend countdown.
        app.runFor(60_000);
        assertEquals("重新获取验证码", time.getText().toString());
        app.click("tv_time");
        assertTrue(time.getText().toString().endsWith("秒后可重新获取短信"));
        // Typing the full code logs in with no extra tap.
        app.type("et_code", TestShop.server().lastSmsCode("13800000043"));
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void withoutTheConfigTheLoginScreenOffersSmsLoginAlone() throws Exception {
        // Offline during launch, the app cannot load its config. The `finally` brings the server
        // back before logging in.
        TestShop.server().setOffline(true);
        AppRunner app;
        try {
            app = AppRunner.launch();
        } finally {
            TestShop.server().setOffline(false);
        }
        app.click("rb_main_4");
        assertTrue(app.current() instanceof LoginActivity);
        // Without the config, the other login options are hidden and only SMS login remains.
        assertEquals(View.GONE, app.find("lin_other_login").getVisibility());
        app.login("13800000045");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void oneClickLoginLogsInTheSimsNumber() throws Exception {
        // The `secverify` preferences give the device a SIM number and operator for one-click
        // login to use.
        device("secverify", "phone", "13800000051", "operator", "CMCC");
        AppRunner app = AppRunner.launch().click("rb_main_4").click("tv_fast_login");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("13800000051", user().getRegisterPhone());
        assertEquals(user().getToken(), MyPreferenceManager.getInstance().getToken());
    }

    @Test
    public void oneClickLoginWithoutASimIsRefused() throws Exception {
        // With no values in those preferences, one-click login is refused and the screen stays
        // open.
        AppRunner app = AppRunner.launch().click("rb_main_4").click("tv_fast_login");
        assertEquals("当前设备不支持一键登录，请使用短信验证码登录", toast());
        assertTrue(app.current() instanceof LoginActivity);
        // nor without WeChat
        app.click("tv_wx_login");
        assertEquals("微信授权失败", toast());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void aFirstWeChatLoginBindsAPhoneWithTheWeChatProfile() throws Exception {
        // Binding port 0 lets the system choose a free port. The avatar URL below is built from
        // it.
        HttpServer weChatImages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};
        weChatImages.createContext("/head.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        weChatImages.start();
        try {
            // The `sharesdk` preferences supply the WeChat authorisation: open and union ids,
            // nickname and avatar URL.
            device("sharesdk", "openid", "wx-open-71", "unionid", "wx-union-71", "nickname", "小林",
                    "icon", "http://127.0.0.1:" + weChatImages.getAddress().getPort() + "/head.png");
            AppRunner app = bindWeChat(AppRunner.launch().click("rb_main_4"), "13800000071");
            assertEquals("登录成功", toast());
            assertTrue(app.current() instanceof MainActivity);
            assertEquals("13800000071", user().getRegisterPhone());
            assertEquals("小林", user().getNickName());
            // A fetched avatar is uploaded again and stored under `headimg/`.
            assertTrue(user().getHeadImg().startsWith("headimg/"));
            assertEquals(Arrays.asList("2"), Arrays.asList(user().getThird()));
        } finally {
            // Stops the image server in `finally` even if an assertion fails.
            weChatImages.stop(0);
        }
    }

    @Test
    public void bindingChecksThePhoneAndTheCodeAndKeepsAnAvatarThatCannotBeFetched() throws Exception {
        // Nothing listens on port 1, so fetching the avatar fails and the WeChat URL itself is
        // saved as the head image.
        String icon = "http://127.0.0.1:1/head.png";
        device("sharesdk", "openid", "wx-open-72", "unionid", "wx-union-72", "nickname", "小周", "icon", icon);
        AppRunner app = AppRunner.launch().click("rb_main_4").click("tv_wx_login");
        assertTrue(app.current() instanceof BindPhoneActivity);
        // Sending a code needs a well-formed number, and confirming needs a four-digit code that
        // the server accepts.
        app.type("et_phone", "1380000").click("tv_send_code");
        assertEquals("请填写正确手机号", toast());
        app.type("et_phone", "13800000072").click("tv_send_code").type("et_code", "12").click("tv_sure");
        assertEquals("请填写四位验证码", toast());
        app.type("et_code", "0000").click("tv_sure");
        assertEquals("验证码错误", toast());
        app.type("et_code", TestShop.server().lastSmsCode("13800000072")).click("tv_sure");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(icon, user().getHeadImg());
    }

    @Test
    public void aBoundWeChatLogsStraightInAndAnotherCannotTakeItsPhone() throws Exception {
        device("sharesdk", "openid", "wx-open-61", "unionid", "wx-union-61", "nickname", "小王", "icon", "");
        AppRunner app = bindWeChat(AppRunner.launch().click("rb_main_4"), "13800000061");
        int userId = user().getUserId();
        // Logs out through the safety screen, where `mTextLeft` confirms.
        app.click("rb_main_4").click("lin_mine_safety").click("tv_sign_out").click("mTextLeft");
        // A second WeChat identity tries to bind the phone that is already bound, and the server
        // refuses it.
        device("sharesdk", "openid", "wx-open-62", "unionid", "wx-union-62");
        bindWeChat(app.click("rb_main_4"), "13800000061");
        assertEquals("该手机号或微信已绑定其他账号", toast());
        app.back();
        TestShop.server().approveCertification("13800000061", "鲜果贸易有限公司");
        // The first identity is already bound, so WeChat login goes straight to the main screen as
        // the same user.
        device("sharesdk", "openid", "wx-open-61", "unionid", "wx-union-61");
        app.click("tv_wx_login");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(userId, user().getUserId());
        assertEquals(user().getToken(), MyPreferenceManager.getInstance().getToken());
        // a certified user's tab 1 turns to the purchase dashboard, as after the other logins
        app.click("rb_main_1");
        assertTrue(MainActivityTest.shown(app) instanceof PurchaseFragment);
    }

    @Test
    public void theLoginScreenShowsTheAgreementAndThePolicyFromTheConfig() throws Exception {
        // The agreement link loads `article/pact` and the policy link loads `article/agreement`,
        // each under the server base URL from the config.
        AppRunner app = AppRunner.launch().click("rb_main_4").click("tv_agrement");
        assertTrue(app.current() instanceof WebViewActivity);
        assertTrue(app.texts().contains("TextView #base_head_title: 用户协议"));
        String base = TestShop.server().baseUrl();
        assertEquals(base + "article/pact", shadowOf((WebView) app.find("web_view")).getLastLoadedUrl());
        app.back().click("tv_protocol");
        assertTrue(app.texts().contains("TextView #base_head_title: 隐私政策"));
        assertEquals(base + "article/agreement", shadowOf((WebView) app.find("web_view")).getLastLoadedUrl());
    }
}
