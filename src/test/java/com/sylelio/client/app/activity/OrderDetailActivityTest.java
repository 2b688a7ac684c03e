/*
 * Robolectric tests of OrderDetailActivity on a fixed 360×800dp screen. Each test places an order
 * through the Orders helpers (placed or detail). Some then move it on the TestShop server, by a
 * staff status key, shipping or instructions, before opening it from the order history. Buttons
 * and popup items are tapped, and the results are checked by view text, visibility, the current
 * activity and the latest toast.
 */
package com.sylelio.client.app.activity;

import static com.sylelio.client.app.activity.Orders.at;
import static com.sylelio.client.app.activity.Orders.detail;
import static com.sylelio.client.app.activity.Orders.history;
import static com.sylelio.client.app.activity.Orders.menu;
import static com.sylelio.client.app.activity.Orders.placed;
import static com.sylelio.client.app.activity.Orders.sn;
import static com.sylelio.client.app.activity.Orders.tap;
import static com.sylelio.client.app.activity.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.ViewAnimations;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** An order's detail, opened from the order history. */
@Config(qualifiers = "w360dp-h800dp", shadows = ViewAnimations.class)
public class OrderDetailActivityTest extends AppTest {

    @Test
    public void showsTheStatusWithThePaymentCountdownTheAddressGoodsFeesAndInvoice() throws Exception {
        // The true argument adds the ordinary invoice, which is what makes the tax lines and
        // invoice header appear.
        AppRunner app = placed("13800001101", true);
        tap(history(app), at(app, "recyclerView", 0));
        assertTrue(app.current() instanceof OrderDetailActivity);
        assertEquals("待支付", text(app, "orderStatusText"));
        // The order was just placed, so under 30 minutes remain. The actual hint is the failure
        // message.
        assertTrue(text(app, "orderStatusHintText"), text(app, "orderStatusHintText").startsWith("支付剩余时间 00:29:"));
        assertEquals("张三(13700000000)", text(app, "contactsText"));
        assertEquals("浙江省杭州市西湖区文三路1号", text(app, "addressTitle"));
        View apple = at(app, "shopRecyclerView", 0);
        assertEquals("红富士苹果", text(apple, "goodsNameText"));
        assertEquals("x1", text(apple, "goodsCountText"));
        assertEquals("税率(3%)", text(apple, "taxRateTitleView"));
        // 3% of ¥39.90 is 1.197, shown as ¥1.20.
        assertEquals("¥1.20", text(apple, "taxRateText"));
        assertEquals("¥39.90", text(app, "orderGoodsPriceText"));
        assertEquals("税金额(普通发票)", text(app, "taxPriceTitleView"));
        assertEquals("¥1.20", text(app, "taxPriceText"));
        // ¥39.90 for the goods plus ¥1.20 tax gives the ¥41.10 to pay.
        assertEquals("¥41.10", text(app, "payPriceText"));
        assertEquals("鲜果贸易有限公司", text(app, "invoiceHeaderText"));
        assertEquals("91440101MA59XXXX1X", text(app, "invoiceNoText"));
        tap(app, apple);
        assertTrue(app.current() instanceof GoodsDetailActivity);
        assertEquals("红富士苹果", text(app, "tv_goods_name"));
        assertEquals("¥39.90", text(app, "tv_goods_price"));
        // Both specs of the goods are listed, and the 10斤装 one has stock 0.
        assertEquals("规格:5斤装 ¥39.90 库存:100\n规格:10斤装 ¥75.00 库存:0", text(app, "tv_goods_specs"));
        app.back();
        assertEquals("支付", text(app, "confirmView"));
        // An unpaid order shows only the pay button.
        assertEquals(View.GONE, app.find("confirmView2").getVisibility());
        app.click("confirmView");
        assertTrue(app.current() instanceof PayActivity);
    }

    @Test
    public void showsTheLogisticsAndTheShippingInstructionsWithPicturesAndVideos() throws Exception {
        AppRunner app = placed("13800001102");
        String sn = sn(app);
        TestShop.server().staffSetsStatus(sn, "2");
        // The assertions below read the trailing strings as status and message pairs, listed
        // newest first. Child 0 has the status 运输中, and child 1 has the message 杭州仓已发出.
        TestShop.server().sellerShips(sn, "顺丰速运", "SF1001", "已揽收", "杭州仓已发出", "运输中", "到达上海转运中心");
        Map<String, byte[]> files = new LinkedHashMap<>();
        // A LinkedHashMap keeps insertion order, so the picture is child 0 and the video is child
        // 1 of shippingInstructionsImgLinView.
        files.put("pack.png", CertificationActivityTest.picture(0x33aa33));
        files.put("load.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        TestShop.server().sellerWritesInstructions(sn, "李四", "冷链发货，请尽快签收", files);
        tap(history(app), at(app, "recyclerView", 0));
        assertEquals(View.VISIBLE, app.find("status2Group").getVisibility());
        View parcel = at(app, "transRecyclerView", 0);
        assertEquals("顺丰速运 SF1001", text(parcel, "transNoText"));
        ViewGroup track = parcel.findViewById(R.id.transProgressView);
        assertEquals(2, track.getChildCount());
        assertEquals("运输中", text(track.getChildAt(0), "transStatusText"));
        assertEquals("杭州仓已发出", text(track.getChildAt(1), "transMsgText"));
        assertEquals("冷链发货，请尽快签收", text(app, "shippingInstructionsTextTextView"));
        assertEquals("李四", text(app, "shippingInstructionsPersonnelTextView"));

        tap(app, at(app, "shippingInstructionsImgLinView", 0));
        assertTrue(app.current() instanceof BigImagePagerActivity);
        // With only one picture in the instructions, the pager title reads 1/1.
        assertEquals("1/1", text(app, "base_title_text"));
        tap(app.back(), at(app, "shippingInstructionsImgLinView", 1));
        assertTrue(app.current() instanceof VideoPlayActivity);
    }

    @Test
    public void downloadsTheOrderSheet() throws Exception {
        AppRunner app = detail("13800001103", null).click("downLoadOrderView");
        // The sheet is opened as an ACTION_VIEW intent. Its data URL is fetched, and the body is
        // decoded as UTF-8.
        Intent view = app.started().get(app.started().size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String sheet = new String(CertificationActivityTest.download(view.getDataString()), StandardCharsets.UTF_8);
        // The sheet holds a quoted CSV row for the goods: name, spec with price, unit price, count
        // and line total. It is followed by the amount due, ¥39.90, since this order has no
        // invoice tax.
        assertTrue(sheet, sheet.contains("\"红富士苹果\",\"规格:5斤装,价格:39.90\",\"39.90\",\"1\",\"39.90\"\n应付金额,39.90"));
    }

    @Test
    public void remindsTheSellerToShipOnce() throws Exception {
        // Under status key 2 the detail offers a reminder and a reorder.
        AppRunner app = detail("13800001104", "2");
        assertEquals("催单", text(app, "confirmView"));
        assertEquals("再来一单", text(app, "confirmView2"));
        app.click("confirmView");
        assertEquals("确认催单?", text(app, "mTextContent"));
        // mTextLeft is the dialog button that carries out the action.
        app.click("mTextLeft");
        assertEquals("催单成功", ShadowToast.getTextOfLatestToast());
        // After a reminder the button text changes, showing it was already sent.
        assertEquals("已催单", text(app, "confirmView"));
    }

    @Test
    public void confirmsReceipt() throws Exception {
        AppRunner app = placed("13800001105");
        String sn = sn(app);
        TestShop.server().staffSetsStatus(sn, "2");
        TestShop.server().sellerShips(sn, "顺丰速运", "SF1002", "已揽收", "杭州仓已发出");
        // On a shipped order, confirmView is the receipt confirmation.
        tap(history(app), at(app, "recyclerView", 0)).click("confirmView");
        assertEquals("是否确认收货？", text(app, "mTextContent"));
        app.click("mTextLeft");
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评价", text(app, "confirmView"));
        assertEquals("再来一单", text(app, "confirmView2"));
    }

    @Test
    public void reordersIntoTheCartWhileTheGoodsAreOnSale() throws Exception {
        AppRunner app = detail("13800001106", "11");
        // Spec 1011 of goods 101 is sold out, so the reorder is refused. The finally block puts
        // the stock back to 100, the same stock the first test reads, even if the assertion fails.
        TestShop.server().setStock("101", "1011", 0);
        try {
            app.click("confirmView");
            assertEquals("商品已售罄或下架", ShadowToast.getTextOfLatestToast());
        } finally {
            TestShop.server().setStock("101", "1011", 100);
        }
        // With stock restored, the reorder opens quick order holding the apple with count 1.
        app.click("confirmView");
        assertTrue(app.current() instanceof QuickOrderActivity);
        assertEquals("红富士苹果", text(at(app, "shopListRecyclerView", 0), "goodsNameText"));
        assertEquals("1", text(at(app, "shopListRecyclerView", 0), "countText"));
    }

    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        // The header's right image opens a popup menu, and menu() taps the item by its title.
        AppRunner app = detail("13800001107", null).click("base_head_right_img");
        menu(app, "取消订单");
        assertEquals("是否取消订单？", text(app, "mTextContent"));
        app.click("mTextLeft");
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // A cancelled order shows neither the main button nor the menu icon.
        assertEquals(View.GONE, app.find("confirmView").getVisibility());
        assertEquals(View.GONE, app.find("base_head_right_img").getVisibility());
        // The two backs leave the detail and the history, so history() can reopen the history from
        // the main screen.
        app.back().back();
        assertEquals("已取消", text(at(history(app), "recyclerView", 0), "textStatusText"));
    }

    @Test
    public void deletesAFinishedOrder() throws Exception {
        AppRunner app = detail("13800001108", "11").click("base_head_right_img");
        menu(app, "删除订单");
        assertEquals("是否删除订单？", text(app, "mTextContent"));
        app.click("mTextLeft");
        assertEquals("订单删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting closes the detail back to the order history.
        assertTrue(app.current() instanceof OrderManagerActivity);
        app.back();
        // The user's only order is gone, so the reopened history shows its empty view.
        assertEquals(View.VISIBLE, history(app).find("emptyView").getVisibility());
    }

    @Test
    public void cancelsARefundRequest() throws Exception {
        AppRunner app = detail("13800001109", "2").click("base_head_right_img");
        menu(app, "申请售后");
        // The first reason is picked and the request submitted, which turns the main button into a
        // refund cancel.
        tap(app, at(app, "rv_reason", 0).findViewById(R.id.tv_title)).click("tv_submit");
        assertEquals("取消退款", text(app, "confirmView"));
        app.click("confirmView");
        assertEquals("确定要取消退款?", text(app, "mTextContent"));
        app.click("mTextLeft");
        assertEquals("取消退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("催单", text(app, "confirmView"));
        assertEquals("已撤销", text(app, "afterSalesStatusTextView"));
    }

    @Test
    public void deletesTheUsersComment() throws Exception {
        // Under status key 4, confirmView opens the comment form. A second tap on confirmView
        // submits the typed text.
        AppRunner app = detail("13800001110", "4").click("confirmView").type("goodsCommentEdit", "很新鲜").click("confirmView");
        assertEquals(View.VISIBLE, app.find("commentContentView").getVisibility());
        app.click("delCommentView");
        assertEquals("确认删除评价吗?", text(app, "mTextContent"));
        app.click("mTextLeft");
        assertEquals(View.GONE, app.find("commentContentView").getVisibility());
    }
}
