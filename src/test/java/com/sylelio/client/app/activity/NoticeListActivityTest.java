/*
 * Robolectric tests of NoticeListActivity, reached through login, tab one and the bell. row()
 * forces a scroll and layout pass, so the holder for a position is bound before it is read.
 * unread() then reads a row's point. The tests cover paging, single and bulk read marks, and that
 * the marks persist on the server. They also cover the empty view and toast shown when the
 * TestShop server is offline.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The notices, opened from the bell on the home tab. */
public class NoticeListActivityTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    /**
     * The list is scrolled, then measured and laid out at its current size, so a holder exists for
     * the position. findViewHolderForAdapterPosition returns null for an unbound position, which
     * would make the itemView read throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean unread(RecyclerView list, int position) {
        // A notice counts as unread while its v_point dot is visible.
        return row(list, position).findViewById(R.id.v_point).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pagesThroughTheNoticesAndMarksOneOrAllRead() throws Exception {
        AppRunner app = AppRunner.launch().click("rb_main_4").login("13900000031").click("rb_main_1").click("rel_notice");
        assertTrue(app.current() instanceof NoticeListActivity);
        RecyclerView list = (RecyclerView) app.find("srv_notice");
        // one page of 10, and the load-more footer under it
        assertEquals(10, list.getAdapter().getItemCount() - 1);
        assertEquals("订单已发货", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        // the next page loads when the user scrolls the list to its end
        list.smoothScrollToPosition(10);
        app.settle();
        assertEquals(12, list.getAdapter().getItemCount() - 1);

        // Index 11 is the last notice on page two. Opening it clears only its own mark, while
        // index 10 stays unread.
        assertTrue(unread(list, 11));
        row(list, 11).performClick();
        app.settle();
        assertTrue(!unread(list, 11) && unread(list, 10));
        // The header's right text marks every notice read, and all 12 rows are checked.
        app.click("base_head_right_text");
        for (int i = 0; i < 12; i++) {
            assertTrue(!unread(list, i));
        }
        // the server keeps the marks: opened again, none is unread
        app.back().click("rel_notice");
        // Reopening creates a new activity, so the list is looked up again.
        list = (RecyclerView) app.find("srv_notice");
        assertTrue(!unread(list, 0));
    }

    @Test
    public void withoutTheServerTheListSaysSoAndShowsItsEmptyView() throws Exception {
        AppRunner app = AppRunner.launch().click("rb_main_4").login("13900000032").click("rb_main_1");
        // The server goes offline only after login and the tab switch, so only the notice request
        // fails. The finally block brings the shared server back online even if an assertion
        // fails.
        TestShop.server().setOffline(true);
        try {
            app.click("rel_notice");
            assertEquals("网络请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, app.find("llc_empty").getVisibility());
        } finally {
            TestShop.server().setOffline(false);
        }
    }
}
