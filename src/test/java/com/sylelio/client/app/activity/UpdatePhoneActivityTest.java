/*
 * Tests changing a logged-in user's phone number from the account safety screen. An SMS code is
 * sent to the new number and entered, then confirmed. Tests read the code the TestShop server last
 * sent to a number, check the safety screen and the stored user afterwards, and log in again with
 * the new number to find the same user id. The refusals covered are bad length or shape, a resend
 * during the countdown, short or wrong codes, and a number already registered.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the account's phone number, with an SMS code sent to the new number, from account safety. */
public class UpdatePhoneActivityTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    private static AppRunner changePhone(String mobile) throws Exception {
        // Mine is tapped again after login before account safety and its phone entry are opened.
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_4")
                .click("lin_mine_safety").click("tv_phone");
    }

    private static String text(AppRunner app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theNewNumberIsConfirmedBySmsAndSafetyShowsIt() throws Exception {
        AppRunner app = changePhone("13500000062");
        int userId = LoginActivityTest.user().getUserId();
        app.type("et_phone", "13500000162").click("tv_send_code");
        // After a send, the button turns into a seconds countdown.
        assertTrue(text(app, "tv_send_code").endsWith("秒后可重新获取短信"));
        app.type("et_code", TestShop.server().lastSmsCode("13500000162")).click("tv_sure");
        assertTrue(app.current() instanceof SafetyActivity);
        assertEquals("13500000162", text(app, "tv_phone"));
        assertEquals("13500000162", LoginActivityTest.user().getRegisterPhone());

        // Signs out, confirms with the dialog's left button, and logs in with the new number. The
        // user id must be unchanged.
        app.click("tv_sign_out").click("mTextLeft").click("rb_main_4").login("13500000162");
        assertEquals(userId, LoginActivityTest.user().getUserId());
    }

    @Test
    public void shortNumbersAndCodesWrongCodesAndTakenNumbersAreRefused() throws Exception {
        AppRunner app = changePhone("13500000063");
        // A seven-digit number fails the length check. The button text staying as it was shows no
        // countdown started.
        app.type("et_phone", "1350000").click("tv_send_code");
        assertEquals("请填写正确手机号", toast());
        assertEquals("发送验证码", text(app, "tv_send_code"));
        // Eleven digits starting with 2 fail the format check, which has its own message.
        app.type("et_phone", "23500000163").click("tv_send_code");
        assertEquals("请输入正确的手机号", toast());

        app.type("et_phone", "13500000163").click("tv_send_code");
        String code = TestShop.server().lastSmsCode("13500000163");
        // A tap during the countdown must not send a fresh code, so the last code stays the same.
        app.click("tv_send_code");
        assertEquals("the countdown sends no second code", code, TestShop.server().lastSmsCode("13500000163"));
        app.type("et_code", "123").click("tv_sure");
        assertEquals("请填写四位验证码", toast());
        // Picks a four-digit code that is sure to differ from the real one.
        app.type("et_code", code.equals("0000") ? "0001" : "0000").click("tv_sure");
        assertEquals("验证码错误", toast());
        assertTrue(app.current() instanceof UpdatePhoneActivity);

        // The user's current number. Running 60 s lets the countdown end so a new code can be
        // sent, and the server then refuses the number as registered.
        app.type("et_phone", "13500000063").runFor(60_000).click("tv_send_code")
                .type("et_code", TestShop.server().lastSmsCode("13500000063")).click("tv_sure");
        assertEquals("该手机号已注册", toast());
        // Back on the safety screen, the old number is still shown.
        app.back();
        assertEquals("13500000063", text(app, "tv_phone"));
    }
}
