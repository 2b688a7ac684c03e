/*
 * A Robolectric test of OrderSearchActivity, opened from the order history's header icon after
 * placing one order. It searches with an empty keyword, a goods name that matches, one that does
 * not, and the last six characters of the order number. After each search it checks the first
 * result row or the empty view.
 */
package com.sylelio.client.app.activity;

import static com.sylelio.client.app.activity.Orders.at;
import static com.sylelio.client.app.activity.Orders.history;
import static com.sylelio.client.app.activity.Orders.placed;
import static com.sylelio.client.app.activity.Orders.sn;
import static com.sylelio.client.app.activity.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.ViewAnimations;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Searching the orders by keyword, from the order history's search icon. */
@Config(qualifiers = "w360dp-h800dp", shadows = ViewAnimations.class)
public class OrderSearchActivityTest extends AppTest {

    @Test
    public void searchesOrdersByKeywordButNotByAnEmptyOne() throws Exception {
        AppRunner app = placed("13800001301");
        String sn = sn(app);
        history(app).click("base_head_right_img");
        assertTrue(app.current() instanceof OrderSearchActivity);
        // An empty keyword yields no rows and no empty view, so nothing is searched.
        app.click("searchClickView");
        assertNull(app.find("searchRecyclerview").findViewById(R.id.orderNoText));
        assertEquals(View.GONE, app.find("emptyView").getVisibility());

        // The goods name of the placed order finds it.
        app.type("searchEdit", "苹果").click("searchClickView");
        assertEquals(sn, text(at(app, "searchRecyclerview", 0), "orderNoText"));
        // A goods name not in any order shows the empty view.
        app.type("searchEdit", "香蕉").click("searchClickView");
        assertEquals(View.VISIBLE, app.find("emptyView").getVisibility());
        // The last six characters of the order number find the order too.
        app.type("searchEdit", sn.substring(sn.length() - 6)).click("searchClickView");
        assertEquals(sn, text(at(app, "searchRecyclerview", 0), "orderNoText"));
    }
}
