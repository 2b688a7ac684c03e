/*
 * Tests tab 1 of a certified user by driving MainActivity through AppRunner against the TestShop
 * server, on a 360 by 800 dp screen. The helpers look up views inside the PurchaseFragment itself,
 * because the hidden home tab has views with the same ids. order() goes through the quick order
 * screen and returns to the tab. Steps such as staffSetsStatus change an order on the server
 * behind the app. Each test therefore reloads the tab before reading the card or the list, by
 * switching tabs, pulling to refresh or reopening it.
 */
package com.sylelio.client.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.activity.ContractListActivity;
import com.sylelio.client.app.activity.GrowthActivity;
import com.sylelio.client.app.activity.MainActivity;
import com.sylelio.client.app.activity.PayActivity;
import com.sylelio.client.app.activity.WebViewActivity;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The purchase tab (tab 1) of a certified user: the card and recent orders, the account manager, growth and contracts. */
@Config(qualifiers = "w360dp-h800dp")
public class PurchaseFragmentTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    /** The purchase tab of this mobile's certified user, logged in from the launcher. */
    private static AppRunner purchase(String mobile) throws Exception {
        // Approves certification before launch, so the first load of the tab already sees a
        // certified user. The manager test approves the same mobile once more through here.
        TestShop.server().approveCertification(mobile, "鲜果贸易有限公司");
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_1");
    }

    /** A view of the purchase tab (the hidden home tab has views of the same ids). */
    private static View view(AppRunner app, String id) {
        // The cast throws ClassCastException when the current activity is not MainActivity. When
        // it is MainActivity but no PurchaseFragment exists yet, the loop falls through to the
        // IllegalStateException.
        for (Fragment f : ((MainActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof PurchaseFragment) {
                // getIdentifier gives 0 for an unknown name, so a misspelt id fails in the caller
                // rather than here.
                return f.getView().findViewById(app.current().getResources().getIdentifier(id, "id", app.current().getPackageName()));
            }
        }
        throw new IllegalStateException("no purchase tab");
    }

    private static String text(AppRunner app, String id) {
        return ((TextView) view(app, id)).getText().toString();
    }

    private static AppRunner tap(AppRunner app, String id) throws Exception {
        // Clicks this tab's own view rather than going through the runner by id. It then lets
        // pending work settle and returns the runner for chaining.
        view(app, id).performClick();
        return app.settle();
    }

    /** The order rows under the header (the load-more footer left out). */
    private static int rows(AppRunner app) {
        // The adapter counts one header row above the orders and one load-more footer below, so 2
        // is taken off. For example, 10 orders give an item count of 12.
        return ((RecyclerView) view(app, "rv_order")).getAdapter().getItemCount() - 2;
    }

    private static String row(AppRunner app, int index, int id) {
        // Adapter position index + 1 skips the header. findViewHolderForAdapterPosition gives null
        // for a row that is not laid out, so only rows on screen can be read.
        View row = ((RecyclerView) view(app, "rv_order")).findViewHolderForAdapterPosition(index + 1).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Places an order of 红富士苹果 5斤装 (¥39.90) through the quick order and comes back to the purchase tab. */
    private static void order(AppRunner app) throws Exception {
        tap(app, "rel_purchase");
        // If the quick order screen shows anywayBuyRecyclerView, add2OrderView places the order.
        // Otherwise a product is picked from the goods list and an address is added before
        // confirming.
        if (app.find("anywayBuyRecyclerView").getVisibility() == View.VISIBLE) {
            app.click("add2OrderView");
        } else {
            app.click("addGoodsView");
            ((ViewGroup) ((ViewGroup) ((ViewGroup) app.find("goodsRecyclerView")).getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
            app.click("confirmView").click("addAddressView").click("addAddressView").click("selectAreaText")
                    .pick("浙江省", "杭州市", "西湖区").type("receiverNameEdit", "张三").type("contactNumEdit", "13700000000")
                    .click("confirmView").back();
        }
        app.click("confirmView");
        assertTrue(app.current() instanceof PayActivity);
        // Two backs: one from the pay screen, one from the quick order screen.
        app.back().back();
    }

    @Test
    public void theCardAndTheRecentOrdersFollowTheAccount() throws Exception {
        // A discount of 95 is shown as 9.5折, one tenth of the number.
        TestShop.server().setUserDiscount("13800000801", 95);
        AppRunner app = purchase("13800000801");
        assertEquals("鲜果贸易有限公司", text(app, "tv_name"));
        assertEquals("0", text(app, "tv_order_count"));
        assertEquals("9.5折", text(app, "tv_discount"));
        assertEquals(View.VISIBLE, view(app, "lin_empty").getVisibility());

        order(app);
        assertEquals(View.GONE, view(app, "lin_empty").getVisibility());
        String sn = row(app, 0, R.id.orderNoText);
        // 39.90 × 0.95 = 37.905, which is shown as ¥37.90 followed by a trailing space.
        assertEquals("¥37.90 ", row(app, 0, R.id.orderPriceText));
        // received: the order's whole yuan count as growth
        TestShop.server().staffSetsStatus(sn, "11");
        // Leaving the tab and coming back, then pulling bsrl_, loads the card and the list again.
        // 37 is the whole-yuan part of ¥37.90.
        app.click("rb_main_4").click("rb_main_1");
        app.pull("bsrl_");
        assertEquals("1", text(app, "tv_order_count"));
        assertEquals("37", text(app, "tv_growth"));
        assertEquals(1, rows(app));
        assertEquals("已完成", row(app, 0, R.id.textStatusText));
    }

    @Test
    public void eachRowsButtonFollowsItsStatus() throws Exception {
        AppRunner app = purchase("13800000802");
        order(app);
        String sn = row(app, 0, R.id.orderNoText);
        // each status key with its label; keys 8 to 10 share key 7's branch
        String[][] keys = {{"0", "待支付", "支付"}, {"1", "待审核", "上传转账记录"}, {"2", "待发货", "催单"},
                {"3", "待收货", "确认收货"}, {"4", "待评价", "评价"}, {"5", "退款审核中", "取消退款"},
                {"6", "待退货", "取消退款"}, {"7", "退货待寄回", "再来一单"}, {"11", "已完成", "再来一单"}};
        // For each key, the test sets the status on the server, pulls to refresh, then checks the
        // row's label and its reBuyView text. The label doubles as the assertion message, so a
        // failure names the status.
        for (String[] key : keys) {
            TestShop.server().staffSetsStatus(sn, key[0]);
            app.pull("bsrl_");
            assertEquals(key[1], row(app, 0, R.id.textStatusText));
            assertEquals(key[1], key[2], row(app, 0, R.id.reBuyView));
        }
    }

    @Test
    public void theOrdersComePageByPageAndStayOnce() throws Exception {
        AppRunner app = purchase("13800000803");
        // '-' is shown for a user with no discount set. rel_manger is hidden while no manager is
        // assigned.
        assertEquals("-", text(app, "tv_discount"));
        assertEquals(View.GONE, view(app, "rel_manger").getVisibility());
        // Eleven orders are one more than the first page. The count shows 11 while the list holds
        // 10 rows.
        for (int i = 0; i < 11; i++) {
            order(app);
        }
        assertEquals("11", text(app, "tv_order_count"));
        assertEquals(10, rows(app));
        RecyclerView list = (RecyclerView) view(app, "rv_order");
        // a load-more that fails is asked for again by the next scroll to the end
        TestShop.server().setOffline(true);
        try {
            list.smoothScrollToPosition(11);
            app.settle();
        } finally {
            TestShop.server().setOffline(false);
        }
        assertEquals(10, rows(app));
        // Scrolling to the top and then to the end again must ask for page 2 once more, which now
        // brings the 11th order.
        list.scrollToPosition(0);
        app.settle();
        list.smoothScrollToPosition(11);
        app.settle();
        assertEquals(11, rows(app));
        // coming back to the tab reloads page 1 in place of the list, not under it
        list.scrollToPosition(0);
        // Coming back from the screen that tv_order opens reloads page 1. 10 rows rather than 21
        // (11 + 10) shows that page 1 replaced the list instead of being added under it.
        tap(app.settle(), "tv_order").back();
        assertEquals(10, rows(app));
    }

    @Test
    public void theManagerIsCalledOnceThePhonePermissionIsGiven() throws Exception {
        TestShop.server().approveCertification("13800000804", "鲜果贸易有限公司");
        TestShop.server().assignManager("13800000804", 1);
        AppRunner app = purchase("13800000804");
        assertEquals("王经理", text(app, "tv_manger_name"));
        tap(app, "rel_manger");
        assertEquals("呼叫13600000001", ((TextView) app.find("tv_phone")).getText().toString());
        // Same denial-then-grant order as the feedback call on the Mine tab. Here the number comes
        // from the assigned manager.
        app.click("rel_phone").answerPermissions(false);
        assertEquals("权限被拒绝,不能正常拨打电话", ShadowToast.getTextOfLatestToast());
        app.click("rel_phone").answerPermissions(true);
        List<Intent> started = app.started();
        Intent call = started.get(started.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000001", call.getDataString());
    }

    @Test
    public void growthShowsTheRankAndWhatTheNextOneWants() throws Exception {
        AppRunner app = purchase("13800000805");
        order(app);
        // Status 4 (待评价) with no discount for this user gives growth 39, the whole-yuan part of
        // ¥39.90.
        TestShop.server().staffSetsStatus(row(app, 0, R.id.orderNoText), "4");
        tap(app, "tv_growth");
        assertTrue(app.current() instanceof GrowthActivity);
        assertEquals("普通会员", ((TextView) app.find("tv_name")).getText().toString());
        assertEquals("39", ((TextView) app.find("tv_growth")).getText().toString());
        ProgressBar bar = (ProgressBar) app.find("pb");
        // The bar shows 39 of 500, and the next rank needs 500 − 39 = 461 more, as tv_rank1 says.
        assertEquals(500, bar.getMax());
        assertEquals(39, bar.getProgress());
        assertEquals("再获得461点成长值升级为", ((TextView) app.find("tv_rank1")).getText().toString());
        assertEquals("银牌会员", ((TextView) app.find("tv_rank2")).getText().toString());

        app.back();
        TestShop.server().setOffline(true);
        try {
            // Offline, tapping tv_discount must only show the network message and stay on
            // MainActivity. The finally block brings the server back online even when an assertion
            // fails.
            tap(app, "tv_discount");
            assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertTrue(app.current() instanceof MainActivity);
        } finally {
            TestShop.server().setOffline(false);
        }
    }

    @Test
    public void theCompanysContractsAreListedAndOneOpens() throws Exception {
        AppRunner app = tap(purchase("13800000806"), "tv_contract");
        assertTrue(app.current() instanceof ContractListActivity);
        RecyclerView list = (RecyclerView) app.find("rv");
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("2024-03-01", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        // Tapping the first row opens WebViewActivity. Its title extra is the contract's name, and
        // its url extra is the server base with article/contract?id=2.
        first.performClick();
        app.settle();
        assertTrue(app.current() instanceof WebViewActivity);
        assertEquals("2024年度水果采购框架合同", app.current().getIntent().getStringExtra("title"));
        assertEquals(TestShop.server().baseUrl() + "article/contract?id=2", app.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void aCompanyWithoutContractsSeesTheEmptyList() throws Exception {
        TestShop.server().approveCertification("13800000807", "果蔬配送有限公司");
        // Uses a separate mobile and company, so this account has no contracts: rv is hidden and
        // llc_empty is shown instead.
        AppRunner app = tap(AppRunner.launch().click("rb_main_4").login("13800000807").click("rb_main_1"), "tv_contract");
        assertEquals(View.VISIBLE, app.find("llc_empty").getVisibility());
        assertEquals(View.GONE, app.find("rv").getVisibility());
    }
}
