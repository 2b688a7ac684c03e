/*
 * Starts from TransferActivityTest.transfer and steps back to the pay screen, because orderSn
 * needs a PayActivity to be current. From there the test goes forward to the voucher screen. It
 * checks that a voucher is required, uploads one picked through Gallery, and follows the app back
 * to the order detail. Then it reopens the voucher screen from an intent that carries only
 * order_sn, which shows that the uploaded voucher is loaded again by order number.
 */
package com.sylelio.client.app.activity;

import static com.sylelio.client.app.activity.PayActivityTest.orderSn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.Gallery;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The transfer voucher, after "我已转账" on the transfer screen. */
@Config(qualifiers = "w360dp-h800dp")
public class PaymentVoucherActivityTest extends AppTest {

    @Test
    public void theVoucherIsUploadedAndThenShown() throws Exception {
        AppRunner app = TransferActivityTest.transfer("13800001241");
        String sn = orderSn(app.back());
        // confirmView on the pay screen goes on to the transfer screen, and tv_next moves to the
        // voucher.
        app.click("confirmView").click("tv_next");
        assertTrue(app.current() instanceof PaymentVoucherActivity);
        assertEquals(View.VISIBLE, app.find("tv_voucher_empty").getVisibility());
        // With no picture chosen, confirming only shows a toast.
        app.click("tv_confirm");
        assertEquals("请上传转账凭证", ShadowToast.getTextOfLatestToast());

        // A generated picture is put in the gallery before the picker opens, so index 0 below is
        // this picture.
        Gallery.add("voucher.png", CertificationActivityTest.picture(0x3366cc));
        ((ViewGroup) app.find("rv_image")).getChildAt(0).performClick();
        Gallery.pick(app.settle(), 0).click("tv_confirm");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue("back through the transfer and pay screens", app.current() instanceof OrderDetailActivity);
        // Leaving the detail shows the order's status as 待审核.
        assertTrue("awaiting review", app.back().texts().contains("TextView #textStatusText: 待审核"));

        // A fresh runner opens the screen with nothing but the order number, so the voucher shown
        // must come from the server.
        app = AppRunner.open(PaymentVoucherActivity.class, new Intent().putExtra("order_sn", sn));
        assertEquals(View.GONE, app.find("tv_voucher_empty").getVisibility());
        ((ViewGroup) app.find("lin_voucher")).getChildAt(0).performClick();
        assertTrue(app.settle().current() instanceof BigImagePagerActivity);
    }
}
