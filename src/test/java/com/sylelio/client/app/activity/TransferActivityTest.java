/*
 * Tests paying by bank transfer. It reaches the transfer screen through PayActivityTest's
 * pay-screen helper and checks the payee details, the copy actions, the QR-code options, and the
 * refusals for a paid order or a missing one. transfer() is the shared entry: it picks the
 * public-pay row on the pay screen and confirms it. text() and clipboard() read back what the
 * screen shows and what it last copied.
 */
package com.sylelio.client.app.activity;

import static com.sylelio.client.app.activity.PayActivityTest.orderSn;
import static com.sylelio.client.app.activity.PayActivityTest.payScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Paying by bank transfer ("对公转账" on the pay screen). */
@Config(qualifiers = "w360dp-h800dp")
public class TransferActivityTest extends AppTest {

    /**
     * Builds on payScreen, so the order and its amount come from that helper's setup for the given
     * mobile number.
     */
    static AppRunner transfer(String mobile) throws Exception {
        return payScreen(mobile).click("publicPayRow").click("confirmView");
    }

    private static String text(AppRunner app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static String clipboard(AppRunner app) {
        // Reads the clipboard through the current activity. getPrimaryClip returns null before
        // anything is copied, so this is only called after a copy tap.
        ClipboardManager clipboard = (ClipboardManager) app.current().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void thePayeeIsShownAndCopiedAndTheTransferConfirmed() throws Exception {
        AppRunner app = transfer("13800001231");
        assertTrue(app.current() instanceof TransferActivity);
        assertEquals("¥39.90", text(app, "tv_amount"));
        assertEquals("杭州鲜果供应链有限公司", text(app, "tv_account_name"));
        assertEquals("中国工商银行杭州西湖支行", text(app, "tv_bank"));
        app.click("tv_account");
        assertEquals("已复制到粘贴版", ShadowToast.getTextOfLatestToast());
        // Tapping the account copies it exactly as displayed, including the grouping spaces.
        assertEquals("1202 0212 0990 0123 456", clipboard(app));
        app.click("tv_copy_all");
        // Copy-all joins amount, payee, bank, account, phone and mail as labelled lines separated
        // by newlines.
        assertEquals("付款金额：¥39.90\n收款账户：杭州鲜果供应链有限公司\n开户行：中国工商银行杭州西湖支行\n"
                + "账号：1202 0212 0990 0123 456\n联系电话：0571-88880000\n邮箱：finance@shop.example", clipboard(app));

        app.click("rel_weixin");
        assertEquals("微信收款二维码", text(app, "tv_title"));
        app.click("iv_close").click("rel_alipay");
        assertEquals("暂未开通支付宝收款码支付", ShadowToast.getTextOfLatestToast());

        app.click("tv_next");
        assertTrue(app.current() instanceof PaymentVoucherActivity);
    }

    @Test
    public void aPaidOrderIsNotTransferredAndAnOrderIsNeeded() throws Exception {
        AppRunner app = payScreen("13800001232");
        // Staff mark the order paid on the server after the pay screen has opened, so the transfer
        // screen's own lookup sees the new status and refuses.
        TestShop.server().staffSetsStatus(orderSn(app), "2");
        app.click("publicPayRow").click("confirmView");
        assertEquals("该订单无需支付", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next assertion proves that tv_next raised its own toast rather
        // than matching the one already shown.
        ShadowToast.reset();
        app.click("tv_next");
        assertEquals("该订单无需支付", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof TransferActivity);
        // no payee was loaded: there is nothing to copy
        app.click("tv_amount").click("tv_copy_all");
        assertTrue(app.current() instanceof TransferActivity);

        // Opening the screen with no order extra makes the payee lookup fail, and tv_next then
        // does nothing.
        AppRunner none = AppRunner.open(TransferActivity.class, null);
        assertEquals("对公转账信息获取失败", ShadowToast.getTextOfLatestToast());
        none.click("tv_next");
        assertTrue(none.current() instanceof TransferActivity);
    }
}
