/*
 * Drives the app from login through the quick order, the catalogue and a new address to the pay
 * screen, then checks how that screen and its result screen follow WeChat Pay, Alipay and order
 * status changes made on the test server. payScreen and orderSn are shared with other test
 * classes. orderSn reads the order from the intent of the current activity, so it works only while
 * a PayActivity is current. Network access for the Alipay test is cut by swapping the process-wide
 * ProxySelector, which is restored in a finally block. Alipay answers are posted straight to the
 * activity's private handler.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.model.OrderResultModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WeChat Pay and Alipay on the pay screen, reached by placing an order of 红富士苹果 (¥39.90) in the quick
 * order of a certified user. No phone here has WeChat or Alipay.
 */
@Config(qualifiers = "w360dp-h800dp")
public class PayActivityTest extends AppTest {

    /** Places the order through the app and stops on the pay screen that the checkout opens. */
    public static AppRunner payScreen(String mobile) throws Exception {
        // The server approves the certification before the app logs in, so the account is
        // certified when its data first loads.
        TestShop.server().approveCertification(mobile, "鲜果贸易有限公司");
        // Both flags are set before launch, so the started app sees first use done and the privacy
        // policy accepted.
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
        // Tab 4 holds the login and tab 1 the purchase entry. addGoodsView opens the catalogue.
        AppRunner app = AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_1").click("rel_purchase")
                .click("addGoodsView");
        ((ViewGroup) ((ViewGroup) ((ViewGroup) app.find("goodsRecyclerView")).getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // addAddressView is clicked twice. The first click opens the address list, and the second
        // opens the form for a new address.
        app.settle().click("confirmView").click("addAddressView").click("addAddressView").click("selectAreaText")
                .pick("浙江省", "杭州市", "西湖区").type("receiverNameEdit", "张三").type("contactNumEdit", "13700000000")
                .type("receiverAddressEdit", "1号").click("confirmView");
        ((ViewGroup) app.find("addressRecyclerView")).getChildAt(0).performClick();
        // Placing the order opens the pay screen. No discount is set for this user, so the price
        // stays 39.90.
        return app.settle().click("confirmView");
    }

    /**
     * The cast and getOrder_sn fail if the current activity was not opened with KEY_ORDER_DATA.
     */
    public static String orderSn(AppRunner app) {
        return ((OrderResultModel) app.current().getIntent().getSerializableExtra(PayActivity.KEY_ORDER_DATA)).getOrder_sn();
    }

    @Test
    public void weChatPayHandsTheServersRequestToWeChat() throws Exception {
        AppRunner app = payScreen("13800001201");
        assertEquals("39.90", ((TextView) app.find("priceText")).getText().toString());
        // The countdown starts at 30 minutes, so right after the screen opens it reads 00:29 and
        // some seconds.
        assertTrue(((TextView) app.find("payTimeText")).getText().toString().startsWith("支付剩余时间 00:29:"));
        // Clearing the log first makes the next check see only what this click logs.
        ShadowLog.clear();
        app.click("confirmView");
        // The WeChat SDK logs the app id and the request it sends, even though no WeChat app is
        // there to receive it.
        String sdk = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").toString();
        assertTrue(sdk, sdk.contains("appId = wx7d3f5a1c9e2b4086") && sdk.contains("sendReq, req type = 5"));
        // without WeChat nothing opens; back in the app with no answer, the result screen asks the server
        assertTrue(app.current() instanceof PayActivity);
        // This stands for a trip out to WeChat and back. Returning without an answer is what
        // brings up the result screen.
        app.leaveAndReturn();
        assertTrue(app.current() instanceof PayResultActivity);
    }

    /** No way out to Alipay's servers from the tests: every host but this one is refused. */
    private static final ProxySelector OFFLINE = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            return "127.0.0.1".equals(uri.getHost()) ? List.of(Proxy.NO_PROXY)
                    : List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    @Test
    public void alipayWithoutTheAlipayAppIsNotPaid() throws Exception {
        AppRunner app = payScreen("13800001202");
        // The old default is kept so the finally block can put it back even if the wait below
        // throws.
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(OFFLINE);
        try {
            app.click("zfbPayRow").click("confirmView");
            // The Alipay call runs off the main thread, so the test waits until the failure toast
            // appears.
            TestShop.await(() -> ShadowToast.shownToastCount() > 0 && "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ProxySelector.setDefault(proxies);
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof PayActivity);
    }

    /** The Alipay SDK's answer as it comes back to the pay screen, had the phone Alipay to pay in. */
    private static AppRunner alipayAnswers(AppRunner app, String status) throws Exception {
        // The handler is reached by reflection, so renaming mHandler or changing its message code
        // 1 breaks this helper.
        Field handler = PayActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        ((Handler) handler.get(app.current())).obtainMessage(1, result).sendToTarget();
        return app.settle();
    }

    @Test
    public void alipaysAnswersAreFollowed() throws Exception {
        AppRunner app = payScreen("13800001203");
        // The answer "6001" gives the 您未完成付款 toast and leaves the user on the pay screen.
        alipayAnswers(app, "6001");
        assertEquals("您未完成付款", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof PayActivity);
        // paid in Alipay, which tells the shop
        TestShop.server().staffSetsStatus(orderSn(app), "2");
        alipayAnswers(app, "9000");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof OrderDetailActivity);
    }

    @Test
    public void leavingAsksFirstAndAPaidOrderIsNotPaidAgain() throws Exception {
        AppRunner app = payScreen("13800001204");
        // Because the order already has status "2" on the server, confirming gives 该订单无需支付 instead
        // of a payment.
        TestShop.server().staffSetsStatus(orderSn(app), "2");
        app.click("confirmView");
        assertEquals("该订单无需支付", ShadowToast.getTextOfLatestToast());

        // Back asks first. mTextLeft keeps the user paying, and mTextRight gives up and returns to
        // MainActivity.
        app.click("base_head_back");
        assertEquals("确定放弃本次支付？", ((TextView) app.find("mTextContent")).getText().toString());
        app.click("mTextLeft");
        assertTrue("继续支付", app.current() instanceof PayActivity);
        app.click("base_head_back").click("mTextRight");
        assertTrue("放弃", app.current() instanceof MainActivity);
    }
}
