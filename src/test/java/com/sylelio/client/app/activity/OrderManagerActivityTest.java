/*
 * Robolectric tests of OrderManagerActivity on a fixed 360×800dp screen. Orders are placed through
 * the Orders helpers. date() fills the date range through the picker. tab() selects a status tab
 * and returns that tab's fragment view, found by the tag "f" plus its index. One test also holds
 * the TestShop server's lock on another thread, so a refresh is answered only while the app is
 * away.
 */
package com.sylelio.client.app.activity;

import static com.sylelio.client.app.activity.Orders.at;
import static com.sylelio.client.app.activity.Orders.history;
import static com.sylelio.client.app.activity.Orders.placed;
import static com.sylelio.client.app.activity.Orders.sn;
import static com.sylelio.client.app.activity.Orders.tap;
import static com.sylelio.client.app.activity.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.ViewAnimations;
import com.sylelio.client.app.view.BaseSwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;

/** The order history ("历史货单"), by status tab and date range, and its row actions. */
@Config(qualifiers = "w360dp-h800dp", shadows = ViewAnimations.class)
public class OrderManagerActivityTest extends AppTest {

    /** Picks a day in the date picker that the date text opens. */
    private static AppRunner date(AppRunner app, String id, LocalDate day) throws Exception {
        // The picker gets year, month and day as plain numbers with no zero padding, for example
        // 2024, 3, 7.
        return app.click(id).pick(String.valueOf(day.getYear()), String.valueOf(day.getMonthValue()), String.valueOf(day.getDayOfMonth()));
    }

    /** The list of the tab at this place, once shown. */
    private static View tab(AppRunner app, int index) throws Exception {
        ((TabLayout) app.find("tabLayout")).getTabAt(index).select();
        // settle() lets the tab's fragment be created before it is looked up. Otherwise
        // findFragmentByTag returns null and getView() throws.
        app.settle();
        return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag("f" + index).getView();
    }

    @Test
    public void browsesOrdersByStatusTabAndDateRange() throws Exception {
        AppRunner app = placed("13800001201");
        String sn = sn(app);
        history(app);
        View row = at(app, "recyclerView", 0);
        assertEquals(sn, text(row, "orderNoText"));
        assertEquals("待支付", text(row, "textStatusText"));
        // The price text carries a trailing space.
        assertEquals("¥39.90 ", text(row, "orderPriceText"));
        assertEquals("支付", text(row, "reBuyView"));

        LocalDate today = LocalDate.now();
        // A start date after the end date is refused with this toast.
        date(app, "startDateText", today.plusDays(1));
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        // A range ending yesterday leaves out the order placed today, so the list is empty.
        date(app, "endDateText", today.minusDays(1)).click("searchView");
        assertEquals(View.VISIBLE, tab(app, 0).findViewById(R.id.emptyView).getVisibility());
        date(app, "endDateText", today).click("searchView");
        assertEquals(sn, text(at(app, "recyclerView", 0), "orderNoText"));

        // The order appears under tab 1 but not under tab 2.
        assertEquals(sn, text(((ViewGroup) tab(app, 1).findViewById(R.id.recyclerView)).getChildAt(0), "orderNoText"));
        assertEquals(View.VISIBLE, tab(app, 2).findViewById(R.id.emptyView).getVisibility());

        // a refresh whose answer comes after the user left the app still replaces the list
        RecyclerView list = tab(app, 0).findViewById(R.id.recyclerView);
        int rows = list.getAdapter().getItemCount();
        // held makes sure the other thread owns the server's monitor before the refresh starts.
        // answer releases it. Until then, a request that synchronizes on the server waits.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (TestShop.server()) {
                held.countDown();
                try {
                    answer.await();
                } catch (InterruptedException ignored) {
                }
            }
        }).start();
        held.await();
        ((BaseSwipeRefreshLayout) tab(app, 0).findViewById(R.id.refreshLayout)).startRefresh();
        // One idle second lets the refresh start and its request reach the held lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The release is posted 100 ms ahead, so it runs while leaveAndReturn() is away from the
        // app.
        new Handler(Looper.getMainLooper()).postDelayed(answer::countDown, 100);
        app.leaveAndReturn();
        // The late answer replaced the list, so it neither dropped nor doubled rows.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void remindsTheSellerFromTheListOnce() throws Exception {
        AppRunner app = placed("13800001202");
        // Status key 2 turns the row's button into a reminder.
        TestShop.server().staffSetsStatus(sn(app), "2");
        View remind = at(history(app), "recyclerView", 0).findViewById(R.id.reBuyView);
        assertEquals("催单", ((TextView) remind).getText().toString());
        tap(app, remind);
        assertEquals("确认催单？", text(app, "mTextContent"));
        app.click("mTextLeft");
        // The list rebinds after the reminder, so the button is looked up again.
        remind = at(app, "recyclerView", 0).findViewById(R.id.reBuyView);
        assertEquals("已催单", ((TextView) remind).getText().toString());
        tap(app, remind);
        // A second reminder is refused with a toast.
        assertEquals("已催单,请勿重复操作", ShadowToast.getTextOfLatestToast());
    }
}
