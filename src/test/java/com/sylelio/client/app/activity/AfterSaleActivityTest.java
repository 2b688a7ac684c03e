/*
 * Applies for after-sale on an order from the test shop server, from its detail screen's menu, and
 * checks that the detail then shows the application. The form refuses to submit without a reason.
 * It takes a description and a picture that Gallery saves in the media store and picks in the
 * gallery screen, and submitting returns to the order detail. ViewAnimations is declared so that
 * the spinners of pull-to-refresh lists end their animations as on a phone.
 */
package com.sylelio.client.app.activity;

import static com.sylelio.client.app.activity.Orders.at;
import static com.sylelio.client.app.activity.Orders.detail;
import static com.sylelio.client.app.activity.Orders.menu;
import static com.sylelio.client.app.activity.Orders.tap;
import static com.sylelio.client.app.activity.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.Gallery;
import com.sylelio.client.app.R;
import com.sylelio.client.app.ViewAnimations;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Applying for after-sale on a received order, from its detail's menu. */
@Config(qualifiers = "w360dp-h800dp", shadows = ViewAnimations.class)
public class AfterSaleActivityTest extends AppTest {

    @Test
    public void appliesWithAReasonADescriptionAndAPicture() throws Exception {
        AppRunner app = detail("13800001401", "3").click("base_head_right_img");
        menu(app, "申请售后");
        assertTrue(app.current() instanceof AfterSaleActivity);
        // The reason list has four entries; the first, picked below, shows in the detail as
        // 商品质量问题.
        assertEquals(4, ((ViewGroup) app.find("rv_reason")).getChildCount());
        app.click("tv_submit");
        assertEquals("请选择售后原因", ShadowToast.getTextOfLatestToast());

        tap(app, at(app, "rv_reason", 0).findViewById(R.id.tv_title)).type("et_desc", "苹果有碰伤");
        Gallery.add("bruise.png", CertificationActivityTest.picture(0xaa3333));
        Gallery.pick(tap(app, at(app, "rv_image", 0)), 0);
        // One picture was picked yet the grid has two cells, so it keeps a cell besides the
        // picture.
        assertEquals(2, ((ViewGroup) app.find("rv_image")).getChildCount());
        app.click("tv_submit");
        assertEquals("申请成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof OrderDetailActivity);
        assertEquals(View.VISIBLE, app.find("afterSalesContentView").getVisibility());
        assertEquals("退货退款", text(app, "afterSalesTypeTextView"));
        assertEquals("商品质量问题", text(app, "afterSalesReasonTextView"));
        assertEquals("¥39.90", text(app, "afterSalesAmountTextView"));
        assertEquals("苹果有碰伤", text(app, "afterSalesExplaintTextView"));
        assertEquals("退款审核中", text(app, "afterSalesStatusTextView"));
        assertEquals(1, ((ViewGroup) app.find("afterSalesImgLinView")).getChildCount());
        assertEquals("取消退款", text(app, "confirmView"));
    }
}
