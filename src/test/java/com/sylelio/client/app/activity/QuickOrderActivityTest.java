/*
 * Tests the quick order of a user with a 95 discount. Each test builds its state through the app:
 * quickOrder logs in, appleAndOrange fills the cart from the catalogue, address adds and picks a
 * receiver, and ordered places an order and comes back to the empty cart. Views are reached by
 * child positions through at. State on the shared test server, such as stock, is changed through
 * TestShop and put back in finally. The address and invoice tests keep the quick order activity
 * and read its views while other screens are on top.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The quick order ("快速订货"), from the purchase tab of a certified user with a 9.5折 discount,
 * on a phone tall enough to show the whole catalogue.
 */
@Config(qualifiers = "w360dp-h800dp")
public class QuickOrderActivityTest extends AppTest {

    private static AppRunner quickOrder(String mobile) throws Exception {
        TestShop.server().approveCertification(mobile, "鲜果贸易有限公司");
        // The server's 95 is what the cart shows as 9.5折.
        TestShop.server().setUserDiscount(mobile, 95);
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_1").click("rel_purchase");
    }

    /** The view at these child positions under the view with this id. */
    private static View at(AppRunner app, String id, int... path) {
        View v = app.find(id);
        for (int i : path) {
            v = ((ViewGroup) v).getChildAt(i);
        }
        return v;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(AppRunner app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    private static AppRunner tap(AppRunner app, View v) throws Exception {
        v.performClick();
        return app.settle();
    }

    /** From the empty cart, the catalogue: 红富士苹果 5斤装 and 赣南脐橙. */
    private static AppRunner appleAndOrange(AppRunner app) throws Exception {
        app.click("addGoodsView");
        // Each row's child 1 holds the spec buttons, and the first button is the spec in stock.
        // Row 0 is the apple and row 1 the orange.
        tap(app, at(app, "goodsRecyclerView", 0, 1, 0));
        tap(app, at(app, "goodsRecyclerView", 1, 1, 0));
        return app.click("confirmView");
    }

    /** Adds an address from the empty receiver view and picks it. */
    private static AppRunner address(AppRunner app, String name, String... region) throws Exception {
        // The first addAddressView opens the address list from the empty receiver view, and the
        // second opens the form.
        app.click("addAddressView").click("addAddressView").click("selectAreaText").pick(region)
                .type("receiverNameEdit", name).type("contactNumEdit", "13700000000").type("receiverAddressEdit", "1号")
                .click("confirmView");
        // The new address is the first in the list, and tapping it returns it to the quick order.
        return tap(app, at(app, "addressRecyclerView", 0));
    }

    @Test
    public void theCartShowsLinesTotalsAndTheBreakdown() throws Exception {
        AppRunner app = appleAndOrange(quickOrder("13800000301"));
        View apple = at(app, "shopListRecyclerView", 0);
        assertEquals("红富士苹果", text(apple, R.id.goodsNameText));
        assertEquals("规格:5斤装,价格:39.90", text(apple, R.id.goodsSpecText));
        // No invoice is chosen yet, so no tax is added.
        assertEquals("+0.00税率(0%)", text(apple, R.id.taxRateText));
        assertEquals("规格:默认,库存:50", text(at(app, "shopListRecyclerView", 1), R.id.goodsSpecText));
        // The goods come to 39.90 + 59.00 = 98.90. 5% of that is 4.945, shown as 4.95, and 98.90 −
        // 4.95 gives 93.95.
        assertEquals("¥93.95", text(app, "totalPriceText"));
        assertEquals("9.5折 ¥4.95", text(app, "discountPriceText"));

        app.click("priceDetailText");
        assertEquals("¥98.90", text(app, "orderPriceText"));
        assertEquals("¥0.00", text(app, "invoicePriceText"));
        assertEquals("折扣(9.5折)", text(app, "ratePriceTitleView"));
        assertEquals("-¥4.95", text(app, "ratePriceText"));
        app.click("closeView");
        // Closing the breakdown brings back the checkout bar.
        assertEquals(View.VISIBLE, app.find("checkOutView").getVisibility());
    }

    @Test
    public void theCatalogueAddsGoodsButNotThoseOutOfStock() throws Exception {
        AppRunner app = quickOrder("13800000302").click("addGoodsView");
        assertTrue(app.current() instanceof GoodsManagerActivity);
        // The apple's second spec is out of stock, so the count in the button stays at none.
        tap(app, at(app, "goodsRecyclerView", 0, 1, 1));
        assertEquals("商品缺货", ShadowToast.getTextOfLatestToast());
        assertEquals("确定", text(app, "confirmView"));
        // The banana is row 2. Adding it turns the button into 确定(1).
        tap(app, at(app, "goodsRecyclerView", 2, 1, 0));
        assertEquals("确定(1)", text(app, "confirmView"));
        app.click("confirmView");
        assertTrue(app.current() instanceof QuickOrderActivity);
        assertEquals(1, ((ViewGroup) app.find("shopListRecyclerView")).getChildCount());
        assertEquals("海南香蕉", text(at(app, "shopListRecyclerView", 0), R.id.goodsNameText));
    }

    @Test
    public void aLineChangesByButtonsTypedNumberAndRemarkAndIsDeleted() throws Exception {
        AppRunner app = appleAndOrange(quickOrder("13800000303"));
        // Two apples make 79.80 + 59.00 = 138.80, and 138.80 × 0.95 gives 131.86.
        tap(app, at(app, "shopListRecyclerView", 0).findViewById(R.id.addView));
        assertEquals("2", text(at(app, "shopListRecyclerView", 0), R.id.countText));
        assertEquals("¥131.86", text(app, "totalPriceText"));
        tap(app, at(app, "shopListRecyclerView", 0).findViewById(R.id.subView));
        assertEquals("1", text(at(app, "shopListRecyclerView", 0), R.id.countText));

        // An empty count and "000" are both refused.
        tap(app, at(app, "shopListRecyclerView", 0).findViewById(R.id.countText)).type("mEditTextContent", "").click("mTextRight");
        assertEquals("输入数量数量有误，请重新输入", ShadowToast.getTextOfLatestToast());
        app.type("mEditTextContent", "000").click("mTextRight");
        assertEquals("输入数量数量有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // 500 is over the apple stock of 100, as the toast says.
        app.type("mEditTextContent", "500").click("mTextRight");
        assertEquals("红富士苹果库存不足，最多可购买100件", ShadowToast.getTextOfLatestToast());
        tap(app, at(app, "shopListRecyclerView", 0).findViewById(R.id.countText)).type("mEditTextContent", "5").click("mTextRight");
        assertEquals("5", text(at(app, "shopListRecyclerView", 0), R.id.countText));

        // The remark goes on the orange line, and an empty remark is refused.
        tap(app, at(app, "shopListRecyclerView", 1).findViewById(R.id.tempEditView)).click("sureView");
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        app.type("editText", "放在门卫处").click("sureView");
        assertEquals("备注:放在门卫处", text(at(app, "shopListRecyclerView", 1), R.id.tempTextView));

        // After the apple line is deleted, the orange is the only line, at index 0.
        tap(app, at(app, "shopListRecyclerView", 0).findViewById(R.id.deleteView));
        assertEquals(1, ((ViewGroup) app.find("shopListRecyclerView")).getChildCount());
        // Decrementing the last line from 1 empties the cart, which shows addGoodsView again.
        tap(app, at(app, "shopListRecyclerView", 0).findViewById(R.id.subView));
        assertEquals(View.VISIBLE, app.find("addGoodsView").getVisibility());
    }

    @Test
    public void soldOutGoodsAreListedApartAndCleared() throws Exception {
        // Back leaves the quick order, so clicking rel_purchase below reloads the cart after the
        // stock change.
        AppRunner app = appleAndOrange(quickOrder("13800000304")).back();
        // Setting product "102" to 0 leaves only the apple counted. 39.90 at 9.5折 is shown as
        // 37.90.
        TestShop.server().setStock("102", "0", 0);
        try {
            app.click("rel_purchase");
            assertEquals(View.VISIBLE, app.find("invalidRecyclerView").getVisibility());
            assertEquals("已售罄", text(at(app, "invalidRecyclerView", 0), R.id.invalidReasonText));
            assertEquals("¥37.90", text(app, "totalPriceText"));
            app.click("clearInvalidView");
        } finally {
            // The stock is put back even if an assertion fails, because the server is shared with
            // later tests.
            TestShop.server().setStock("102", "0", 50);
        }
        assertEquals(View.GONE, app.find("invalidRecyclerView").getVisibility());
        assertEquals(1, ((ViewGroup) app.find("shopListRecyclerView")).getChildCount());
    }

    @Test
    public void placingTheOrderNeedsAnAddressAndAHeaderThenLeadsToPay() throws Exception {
        AppRunner app = appleAndOrange(quickOrder("13800000305")).click("confirmView");
        // No receiver is chosen yet, so ordering stops at a toast.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        address(app, "张三", "浙江省", "杭州市", "西湖区");
        // The phone number shows only its first three and last four digits.
        assertEquals("张三(137****0000)", text(app, "contactsText"));
        // invoiceType1Row is 普通发票, and it needs a header before ordering.
        app.click("invoiceTypeText").click("invoiceType1Row");
        assertEquals("普通发票", text(app, "invoiceTypeText"));
        app.click("confirmView");
        assertEquals("请选择发票信息", ShadowToast.getTextOfLatestToast());

        // The first tv_add_invoice opens the form, and the second saves it. The saved header is
        // then picked from rv.
        app.click("invoiceNameRow").click("tv_add_invoice").type("et_title", "鲜果贸易有限公司")
                .type("et_number", "91440101MA59XXXX1X").click("tv_add_invoice");
        tap(app, at(app, "rv", 0));
        assertEquals("鲜果贸易有限公司", text(app, "invoiceNameText"));
        // With the invoice chosen, the total becomes 96.78, and the pay screen shows the same sum.
        assertEquals("¥96.78", text(app, "totalPriceText"));
        app.click("confirmView");
        assertTrue(app.current() instanceof PayActivity);
        assertEquals("96.78", text(app, "priceText"));

        // Once the order is placed, its goods leave the cart.
        app.back().click("rel_purchase");
        assertEquals("the ordered goods left the cart", View.VISIBLE, app.find("addGoodsView").getVisibility());
    }

    /** Places an order of 红富士苹果 and 赣南脐橙 and comes back to the empty cart. */
    private static AppRunner ordered(String mobile) throws Exception {
        AppRunner app = address(appleAndOrange(quickOrder(mobile)), "张三", "浙江省", "杭州市", "西湖区");
        // Back from the pay screen, the cart is opened again and is empty.
        return app.click("confirmView").back().click("rel_purchase");
    }

    @Test
    public void oftenBoughtGoodsAreAddedInOneGo() throws Exception {
        AppRunner app = ordered("13800000306");
        assertEquals(View.VISIBLE, app.find("anywayBuyRecyclerView").getVisibility());
        assertEquals("红富士苹果", text(at(app, "anywayBuyRecyclerView", 0), R.id.goodsNameText));
        CheckBox apple = at(app, "anywayBuyRecyclerView", 0).findViewById(R.id.checkView);
        CheckBox orange = at(app, "anywayBuyRecyclerView", 1).findViewById(R.id.checkView);
        // Both lines are unchecked, so the first add refers to nothing and only shows a toast.
        apple.setChecked(false);
        orange.setChecked(false);
        app.click("add2OrderView");
        assertEquals("请选择商品后再添加", ShadowToast.getTextOfLatestToast());
        // With only the orange checked, the cart gets just that line.
        orange.setChecked(true);
        app.click("add2OrderView");
        assertEquals(1, ((ViewGroup) app.find("shopListRecyclerView")).getChildCount());
        assertEquals("赣南脐橙", text(at(app, "shopListRecyclerView", 0), R.id.goodsNameText));
    }

    @Test
    public void theOftenBoughtListIsKeptInTheCatalogue() throws Exception {
        // The catalogue opens with the two often-bought goods from the order already selected.
        AppRunner app = ordered("13800000307").click("anywayBuyEditView");
        assertEquals("保存常购商品(2)", text(app, "confirmView"));
        // Tapping the apple takes it off the list, and tapping the banana (row 2) puts it on.
        tap(app, at(app, "goodsRecyclerView", 0, 1, 0));
        tap(app, at(app, "goodsRecyclerView", 2, 1, 0));
        app.click("confirmView");
        assertEquals("赣南脐橙", text(at(app, "anywayBuyRecyclerView", 0), R.id.goodsNameText));
        assertEquals("海南香蕉", text(at(app, "anywayBuyRecyclerView", 1), R.id.goodsNameText));
        assertEquals(2, ((RecyclerView) app.find("anywayBuyRecyclerView")).getChildCount());
    }

    @Test
    public void theChosenAddressFollowsEditsAndDeletes() throws Exception {
        AppRunner app = address(appleAndOrange(quickOrder("13800000308")), "张三", "浙江省", "杭州市", "西湖区");
        // The quick order is kept, so its views can be read while the address screens are still on
        // top.
        Activity quick = app.current();
        // The new address goes second in the list, at index 1, and is picked as receiver.
        app.click("receiverEditView").click("addAddressView").click("selectAreaText").pick("广东省", "深圳市", "南山区")
                .type("receiverNameEdit", "李四").type("contactNumEdit", "13700000001").click("confirmView");
        tap(app, at(app, "addressRecyclerView", 1));
        assertEquals("李四(137****0001)", text(app, "contactsText"));

        app.click("receiverEditView");
        // Editing the chosen address renames the receiver in the quick order at once.
        tap(app, at(app, "addressRecyclerView", 1).findViewById(R.id.editView)).type("receiverNameEdit", "李四四").click("confirmView");
        assertEquals("MessageWrap 4", "李四四(137****0001)", ((TextView) quick.findViewById(R.id.contactsText)).getText().toString());
        // Deleting the chosen address, and confirming with mTextLeft, makes the quick order fall
        // back to the first address.
        tap(app, at(app, "addressRecyclerView", 1).findViewById(R.id.editView)).click("base_head_right_text").click("mTextLeft");
        assertEquals("MessageWrap 6", "张三(137****0000)", ((TextView) quick.findViewById(R.id.contactsText)).getText().toString());
    }

    @Test
    public void theChosenHeaderFollowsEditsAndDeletes() throws Exception {
        AppRunner app = appleAndOrange(quickOrder("13800000309"));
        Activity quick = app.current();
        // invoiceType2Row brings a header list, and the second header added is picked.
        app.click("invoiceTypeText").click("invoiceType2Row").click("invoiceNameRow");
        add(app, "甲公司", "91440101MA59AAAA1A");
        add(app, "乙公司", "91440101MA59BBBB1B");
        tap(app, at(app, "rv", 1));
        assertEquals("乙公司", text(app, "invoiceNameText"));
        // With this invoice type the apple line gets 9% tax: 39.90 × 0.09 = 3.591, shown as 3.59.
        assertEquals("+3.59税率(9%)", text(at(app, "shopListRecyclerView", 0), R.id.taxRateText));

        app.click("invoiceNameRow");
        // Editing the chosen header renames it in the quick order.
        tap(app, at(app, "rv", 1).findViewById(R.id.iv_edit)).type("et_title", "乙公司（总部）").click("tv_add_invoice");
        assertEquals("MessageWrap 3", "乙公司（总部）", ((TextView) quick.findViewById(R.id.invoiceNameText)).getText().toString());
        // Deleting the chosen header sets the invoice type back to 不开发票, and after back the header
        // row is hidden.
        tap(app, at(app, "rv", 1).findViewById(R.id.iv_edit)).click("base_head_right_text").click("mTextLeft");
        assertEquals("MessageWrap 5", "不开发票", ((TextView) quick.findViewById(R.id.invoiceTypeText)).getText().toString());
        app.back();
        assertEquals(View.GONE, app.find("invoiceNameRow").getVisibility());
    }

    /**
     * The first click opens the form, and the second saves the header.
     */
    private static void add(AppRunner app, String title, String number) throws Exception {
        app.click("tv_add_invoice").type("et_title", title).type("et_number", number).click("tv_add_invoice");
    }
}
