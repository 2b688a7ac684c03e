/*
 * Reuses payScreen and orderSn from PayActivityTest to reach the pay screen and confirm WeChat
 * Pay. leaveAndReturn then brings up the result screen, and runFor(2000) moves the clock on until
 * that screen has asked the server. The outcome depends only on the order's status on the test
 * server when it is asked.
 */
package com.sylelio.client.app.activity;

import static com.sylelio.client.app.activity.PayActivityTest.orderSn;
import static com.sylelio.client.app.activity.PayActivityTest.payScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Back from WeChat Pay with no answer, the result screen asks the server after 3 s. */
@Config(qualifiers = "w360dp-h800dp")
public class PayResultActivityTest extends AppTest {

    @Test
    public void anUnpaidOrderShowsTheFailure() throws Exception {
        // Confirming sends the WeChat request, and coming back with no answer opens the result
        // screen.
        AppRunner app = payScreen("13800001221").click("confirmView").leaveAndReturn();
        assertTrue(app.current() instanceof PayResultActivity);
        app.runFor(2000);
        // Once the answer is in, the countdown hides and the buttons show.
        assertEquals(View.GONE, app.find("lin_count_down").getVisibility());
        assertEquals(View.VISIBLE, app.find("cl_operate").getVisibility());
        assertEquals("支付失败", ((TextView) app.find("tv_pay_status")).getText().toString());
        // tv_order leads from a failed payment to the order's detail.
        app.click("tv_order");
        assertTrue(app.current() instanceof OrderDetailActivity);
    }

    @Test
    public void aPaidOrderOpensItsDetail() throws Exception {
        AppRunner app = payScreen("13800001222").click("confirmView");
        // paid in WeChat, which tells the shop
        TestShop.server().staffSetsStatus(orderSn(app), "2");
        app.leaveAndReturn().runFor(2000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof OrderDetailActivity);
        // Back from the detail lands on MainActivity, which shows the pay screen was finished
        // along with the result screen.
        app.back();
        assertTrue("the pay screen closed too", app.current() instanceof MainActivity);
    }
}
