package com.sylelio.client.app.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.robolectric.shadows.ShadowPopupMenu;

/**
 * For the tests of the order screens: an order placed through the app by a certified user (one
 * 红富士苹果 5斤装, ¥39.90, by quick order, to 张三 in 浙江省杭州市西湖区), and the steps to its screens.
 */
final class Orders {

    private Orders() {
    }

    /** Logs the certified user of this mobile in and places the order; the app is back on the purchase tab. */
    static AppRunner placed(String mobile) throws Exception {
        return placed(mobile, false);
    }

    /** As placed(mobile), with an ordinary invoice (3% tax) to 鲜果贸易有限公司 when asked. */
    static AppRunner placed(String mobile, boolean invoice) throws Exception {
        TestShop.server().approveCertification(mobile, "鲜果贸易有限公司");
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
        AppRunner app = AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_1").click("rel_purchase")
                .click("addGoodsView");
        tap(app, at(app, "goodsRecyclerView", 0, 1, 0)).click("confirmView");
        app.click("addAddressView").click("addAddressView").click("selectAreaText").pick("浙江省", "杭州市", "西湖区")
                .type("receiverNameEdit", "张三").type("contactNumEdit", "13700000000").type("receiverAddressEdit", "文三路1号")
                .click("confirmView");
        tap(app, at(app, "addressRecyclerView", 0));
        if (invoice) {
            app.click("invoiceTypeText").click("invoiceType1Row").click("invoiceNameRow").click("tv_add_invoice")
                    .type("et_title", "鲜果贸易有限公司").type("et_number", "91440101MA59XXXX1X").click("tv_add_invoice");
            tap(app, at(app, "rv", 0));
        }
        return app.click("confirmView").back();
    }

    /** From the main screen: the order history ("历史货单" in the "+" popup). */
    static AppRunner history(AppRunner app) throws Exception {
        return app.click("iv_more").click("tv_order");
    }

    /** The placed order's detail, after the shop's staff moved it to this status key (none: as placed). */
    static AppRunner detail(String mobile, String status) throws Exception {
        AppRunner app = placed(mobile);
        if (status != null) {
            TestShop.server().staffSetsStatus(sn(app), status);
        }
        return tap(history(app), at(app, "recyclerView", 0));
    }

    /** The number of the user's latest order, as the order history shows it. */
    static String sn(AppRunner app) throws Exception {
        String sn = text(at(history(app), "recyclerView", 0), "orderNoText");
        app.back();
        return sn;
    }

    /** The view at these child positions under the view with this id. */
    static View at(AppRunner app, String id, int... path) {
        View v = app.find(id);
        for (int i : path) {
            v = ((ViewGroup) v).getChildAt(i);
        }
        return v;
    }

    static String text(View v, String id) {
        return ((TextView) v.findViewById(v.getResources().getIdentifier(id, "id", v.getContext().getPackageName()))).getText().toString();
    }

    static String text(AppRunner app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static AppRunner tap(AppRunner app, View v) throws Exception {
        v.performClick();
        return app.settle();
    }

    /** Taps the item with this title in the popup menu that shows. */
    static AppRunner menu(AppRunner app, String title) throws Exception {
        ShadowPopupMenu popup = org.robolectric.Shadows.shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        android.view.Menu items = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < items.size(); i++) {
            if (title.contentEquals(items.getItem(i).getTitle())) {
                popup.getOnMenuItemClickListener().onMenuItemClick(items.getItem(i));
            }
        }
        return app.settle();
    }

    /** Taps the n-th star (from 1) of a star bar of its own size (20dp stars, 8dp apart). */
    static void star(View bar, int n) {
        float x = bar.getResources().getDisplayMetrics().density * (28 * (n - 1) + 10);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
