/*
 * Tests the favourites screen, which opens from the main screen's `iv_more` pop-up through
 * `tv_attention`. The test starts with an empty list, collects twelve articles on the test server
 * and reopens the screen so it reloads. It then checks the paging: the first page holds 10 rows
 * plus a load-more footer, and scrolling to the footer loads the rest. Opening a row must start
 * `WebViewActivity` with the article's title and URL.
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

/** The favourites, opened from the shortcut pop-up of the main screen. */
public class CollectActivityTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    @Test
    public void listsTheCollectedArticlesPageByPageAndOpensOne() throws Exception {
        // A fresh user has no favourites, so the empty view is shown.
        AppRunner app = AppRunner.launch().click("rb_main_4").login("13900000041").click("iv_more").click("tv_attention");
        assertTrue(app.current() instanceof CollectActivity);
        assertEquals(View.VISIBLE, app.find("llc_empty").getVisibility());

        // collected on the shop's article pages meanwhile: articles 1 to 11, and 12, which is of another type
        for (int id = 1; id <= 12; id++) {
            TestShop.server().collectArticle("13900000041", id);
        }
        // Going back and reopening the screen makes it load the list again from the server.
        app.back().click("iv_more").click("tv_attention");
        RecyclerView list = (RecyclerView) app.find("srv_collect");
        assertEquals(View.VISIBLE, list.getVisibility());
        // one page of 10, and the load-more footer under it
        assertEquals(10, list.getAdapter().getItemCount() - 1);
        // Scrolling to position 10, the footer, triggers the next page. Only article 11 is added,
        // giving 11 rows, because article 12 is of another type and is not listed.
        list.smoothScrollToPosition(10);
        app.settle();
        assertEquals(11, list.getAdapter().getItemCount() - 1);

        list.scrollToPosition(0);
        app.settle();
        // The first row is article 11, so the list puts the newest favourite first.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("节日礼盒定制", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        app.settle();
        assertTrue(app.current() instanceof WebViewActivity);
        assertEquals("节日礼盒定制", app.current().getIntent().getStringExtra("title"));
        // The page URL is built from the server base plus `article/info?id=` and the article id.
        assertEquals(TestShop.server().baseUrl() + "article/info?id=11", app.current().getIntent().getStringExtra("url"));
    }
}
