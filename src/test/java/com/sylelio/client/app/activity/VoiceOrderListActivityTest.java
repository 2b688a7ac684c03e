/*
 * Tests the voice-order history: paging ten rows at a time, collapsing long text, the list player,
 * cancelling, and opening the order the shop made from a voice order. Before each test,
 * Voice.phone(true) runs. history() opens the voice tab, records the given orders with
 * Voice.sentEarlier, and then opens the history through the header's right text. row() and text()
 * find views through the SwipeRecyclerView's layout manager by adapter position, so a row must be
 * scrolled into view and settled before it is read.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.Voice;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The voice-order history, opened from the voice tab's "语音记录". */
public class VoiceOrderListActivityTest extends AppTest {

    @Before
    public void phone() throws Exception {
        Voice.phone(true);
    }

    /** The history of a user who sent these voice orders earlier (2 s each), oldest first. */
    private static AppRunner history(String mobile, String... contents) throws Exception {
        // The tab opens first and the orders are recorded after it, so the history loads them all
        // when it is opened at the end.
        AppRunner app = Voice.voiceTab(mobile);
        for (String content : contents) {
            Voice.sentEarlier(content, 2000);
        }
        return app.click("base_head_right_text");
    }

    private static SwipeRecyclerView list(AppRunner app) {
        return (SwipeRecyclerView) app.find("srv_order");
    }

    private static View row(AppRunner app, int position, int id) {
        // findViewByPosition returns null for a position that is not laid out, which is why
        // callers scroll and settle first.
        return list(app).getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    /** The contents 第1单 to 第n单, oldest first. */
    private static String[] numbered(int n) {
        String[] contents = new String[n];
        for (int i = 0; i < n; i++) {
            // numbered(12) ends with 第12单, which the newest-first list shows at position 0.
            contents[i] = "第" + (i + 1) + "单";
        }
        return contents;
    }

    private static String text(AppRunner app, int position, int id) {
        return ((TextView) row(app, position, id)).getText().toString();
    }

    @Test
    public void tenAtATimeAndTheNextPageOnScrolling() throws Exception {
        AppRunner app = history("13900000301", numbered(12));
        // Of twelve orders, only the first page of ten is loaded.
        assertEquals(10, list(app).getOriginAdapter().getItemCount());
        assertEquals("newest first", "第12单", text(app, 0, R.id.tv_content));

        // Scrolling to position 10, past the first page, loads page two and brings the count to 10
        // + 2 = 12.
        list(app).smoothScrollToPosition(10);
        app.settle();
        assertEquals(12, list(app).getOriginAdapter().getItemCount());
        // Scrolling to the end lays out position 11, which holds the oldest order.
        list(app).smoothScrollToPosition(12);
        app.settle();
        assertEquals("第1单", text(app, 11, R.id.tv_content));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is laid out in lines as on a phone
    public void aLongOrderCollapsedToTwoLinesOpensInFullOnTheFirstTap() throws Exception {
        AppRunner app = history("13900000325", "青菜五斤，土豆十斤，西红柿八斤，黄瓜六斤，茄子四斤，白菜两颗，"
                + "萝卜三斤，大葱两捆，生姜一斤，大蒜两斤，香菜半斤，芹菜三斤，菠菜两斤，豆角四斤，辣椒一斤");
        TextView content = (TextView) row(app, 0, R.id.tv_content);
        // The long content is clamped to two lines with an expand link until it is tapped.
        assertEquals(2, content.getMaxLines());
        assertEquals("展开全部", text(app, 0, R.id.tv_more));
        row(app, 0, R.id.tv_more).performClick();
        app.settle();
        assertEquals("收起", text(app, 0, R.id.tv_more));
        assertTrue(content.getMaxLines() > 2);
    }

    @Test
    public void playARecordingWithTheListPlayer() throws Exception {
        AppRunner app = history("13900000302", "青菜五斤");
        row(app, 0, R.id.iv_play).performClick();
        app.settle();
        assertEquals(View.VISIBLE, app.find("lin_player").getVisibility());
        // The player's duration reads 0:02 for the 2000 ms recording.
        assertEquals("the served recording lasts 2 s", "0:02", ((TextView) app.find("tv_voice_time")).getText());
        app.runFor(1000);
        assertEquals("0:02", ((TextView) app.find("lin_player").findViewById(R.id.tv_time)).getText());
    }

    @Test
    public void aRefreshToFewerRowsKeepsThePlayerOfALowerRow() throws Exception {
        // With eleven orders, ten fill page one and the oldest sits at position 10 on page two.
        AppRunner app = history("13900000306", numbered(11));
        list(app).smoothScrollToPosition(10);
        app.settle();
        // Playback starts from the row at position 10. A pull-to-refresh from the top then reloads
        // page one only, so that position no longer exists.
        row(app, 10, R.id.iv_play).performClick();
        app.runFor(3000);
        list(app).scrollToPosition(0);
        app.settle().pull("bsrl_order");
        assertEquals("page 1 again", 10, list(app).getOriginAdapter().getItemCount());
        // A play tap after the refresh must still leave the player showing.
        app.runFor(2000).click("iv_play");
        assertEquals(View.VISIBLE, app.find("lin_player").getVisibility());
    }

    @Test
    public void cancelAPendingVoiceOrder() throws Exception {
        AppRunner app = history("13900000303", "鸡蛋两箱");
        // Cancelling switches the row: the canceled label appears and the cancel button hides.
        row(app, 0, R.id.tv_cancel_order).performClick();
        app.settle();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(app, 0, R.id.tv_canceled_order).getVisibility());
        assertEquals(View.GONE, row(app, 0, R.id.tv_cancel_order).getVisibility());
    }

    @Test
    public void openTheOrderTheShopMadeOfIt() throws Exception {
        AppRunner app = Voice.voiceTab("13900000304");
        // The voice order id returned by sentEarlier is linked on the server to an order number
        // and amount before the history opens.
        TestShop.server().linkVoiceOrder(Voice.sentEarlier("牛奶三箱", 2000), "SO20240304001", "128.00");
        app.click("base_head_right_text");
        assertEquals("SO20240304001", text(app, 0, R.id.tv_order_sn));
        assertEquals("待付款", text(app, 0, R.id.tv_status));
        assertEquals("¥128.00", text(app, 0, R.id.tv_order_amount));
        row(app, 0, R.id.tv_order).performClick();
        app.settle();
        assertTrue(app.current() instanceof OrderDetailActivity);
        // The detail screen gets the order number in the dataKey extra.
        assertEquals("SO20240304001", app.current().getIntent().getStringExtra("dataKey"));
    }

    @Test
    public void onceTheShopHasTakenItCancelFailsAndTheHistoryThenShowsTheOrder() throws Exception {
        AppRunner app = Voice.voiceTab("13900000305");
        int id = Voice.sentEarlier("面粉十袋", 2000);
        app.click("base_head_right_text");
        // The link is made after the list has loaded, so the row still offers cancel but the
        // server refuses it.
        TestShop.server().linkVoiceOrder(id, "SO20240305001", "66.00");
        row(app, 0, R.id.tv_cancel_order).performClick();
        app.settle();
        assertEquals("该语音订单已处理，不能取消", ShadowToast.getTextOfLatestToast());

        // A refused cancel leaves the row as it was.
        assertEquals(View.VISIBLE, row(app, 0, R.id.tv_cancel_order).getVisibility());

        // Reopening the history reloads it from the server, which now shows the linked order and
        // no cancel button.
        app.back().click("base_head_right_text");
        assertEquals("SO20240305001", text(app, 0, R.id.tv_order_sn));
        assertEquals(View.VISIBLE, row(app, 0, R.id.tv_order).getVisibility());
        assertEquals(View.GONE, row(app, 0, R.id.tv_cancel_order).getVisibility());
    }
}
