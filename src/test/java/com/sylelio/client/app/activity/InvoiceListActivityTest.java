/*
 * Tests the invoice header list, opened from Mine's `lin_mine_invoice`, and `InvoiceInfoActivity`,
 * the form that adds, edits and deletes headers. `invoices` logs a fresh mobile in and opens the
 * list, and `add` saves a header through the form. Rows are read as laid-out children of the `rv`
 * list. The tests check the form's validation, how the list marks and orders the default header,
 * and deletion through a confirm dialog. Two tests take the test server offline to get the network
 * failure toast. One opens the list without the manage flag, where tapping a row returns it as the
 * activity result.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.bean.InvoiceListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The invoice headers, from Mine's "发票管理", and the header form. */
public class InvoiceListActivityTest extends AppTest {

    /**
     * The toast the app shows when a request to the server fails.
     */
    private static final String FAILED = "网络请求失败，请稍后重试";

    private static AppRunner invoices(String mobile) throws Exception {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_4").click("lin_mine_invoice");
    }

    /** Adds a header through the form, from the list. */
    private static AppRunner add(AppRunner app, String title, String taxNumber) throws Exception {
        // `tv_add_invoice` is both the list's add button and the form's save button, so the second
        // click saves.
        return app.click("tv_add_invoice").type("et_title", title).type("et_number", taxNumber).click("tv_add_invoice");
    }

    private static View row(AppRunner app, int i) {
        // `getChildAt` counts laid-out rows, not adapter positions. This holds while every row
        // fits on screen, as with the two headers used here.
        return ((RecyclerView) app.find("rv")).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addADefaultHeaderShowsInTheList() throws Exception {
        AppRunner app = invoices("13800000201");
        assertEquals(View.VISIBLE, app.find("llc_empty").getVisibility());
        app.click("tv_add_invoice").type("et_title", "鲜果贸易有限公司").type("et_number", "91440101MA59XXXX1X")
                .type("et_bank", "工商银行").click("cb_default").click("tv_add_invoice");
        assertEquals("新增发票信息成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof InvoiceListActivity);
        assertEquals("鲜果贸易有限公司", text(row(app, 0), R.id.tv_title));
        // The tax number row adds a "企业税号:" prefix to the number.
        assertEquals("企业税号:91440101MA59XXXX1X", text(row(app, 0), R.id.tv_number));
        assertEquals(View.VISIBLE, row(app, 0).findViewById(R.id.tv_default).getVisibility());
    }

    @Test
    public void theFormNeedsTitleAndTaxNumberAndShowsServerErrors() throws Exception {
        // The first click opens the form and the second saves it while it is empty.
        AppRunner app = invoices("13800000202").click("tv_add_invoice").click("tv_add_invoice");
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        app.type("et_title", "鲜果贸易有限公司").click("tv_add_invoice");
        assertEquals("请输入税号", ShadowToast.getTextOfLatestToast());
        app.type("et_number", "123").click("tv_add_invoice");
        // With a title given, the tax number must be 15 to 20 digits or capital letters. A failed
        // check keeps the form open.
        assertEquals("税号应为15到20位数字或大写字母", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof InvoiceInfoActivity);
    }

    @Test
    public void editMakesAnotherHeaderTheOnlyDefault() throws Exception {
        AppRunner app = invoices("13800000203");
        add(app, "甲公司", "91440101MA59AAAA1A");
        // A header saved as default moves to the top, so the second header is row 0 and the first
        // is row 1.
        app.click("tv_add_invoice").type("et_title", "乙公司").type("et_number", "91440101MA59BBBB1B")
                .click("cb_default").click("tv_add_invoice");
        assertEquals("乙公司", text(row(app, 0), R.id.tv_title));

        row(app, 1).findViewById(R.id.iv_edit).performClick();
        app.settle();
        assertEquals("91440101MA59AAAA1A", ((TextView) app.find("et_number")).getText().toString());
        // Ticking default while editing the other header moves the mark. The list keeps one
        // default, at the top, and hides the mark on the rest as `INVISIBLE`.
        app.type("et_title", "甲公司（总部）").click("cb_default").click("tv_add_invoice");
        assertEquals("修改发票信息成功", ShadowToast.getTextOfLatestToast());

        assertEquals("甲公司（总部）", text(row(app, 0), R.id.tv_title));
        assertEquals(View.VISIBLE, row(app, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.INVISIBLE, row(app, 1).findViewById(R.id.tv_default).getVisibility());
    }

    @Test
    public void deleteReportsAFailureThenDeletes() throws Exception {
        AppRunner app = add(invoices("13800000204"), "甲公司", "91440101MA59AAAA1A");
        row(app, 0).findViewById(R.id.iv_edit).performClick();
        // From the edit form, the header's right button asks for confirmation, and `mTextLeft`
        // confirms the delete.
        app.settle().click("base_head_right_text");
        TestShop.server().setOffline(true);
        // The server is put back online in `finally`, so a failed wait cannot leave it offline for
        // later steps.
        try {
            app.click("mTextLeft");
            // The delete request ends off the main thread, so the test polls until the failure
            // toast appears.
            TestShop.await(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestShop.server().setOffline(false);
        }
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        // A failed delete leaves the form open, so the delete can be confirmed again.
        assertTrue(app.current() instanceof InvoiceInfoActivity);

        app.click("base_head_right_text").click("mTextLeft");
        assertEquals("删除发票信息成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof InvoiceListActivity);
        assertEquals(View.VISIBLE, app.find("llc_empty").getVisibility());
    }

    @Test
    public void withoutTheManageFlagARowIsPicked() throws Exception {
        add(invoices("13800000205"), "甲公司", "91440101MA59AAAA1A");
        // Opening the list with no extras leaves the manage flag unset, which puts the list in
        // picking mode.
        AppRunner picker = AppRunner.open(InvoiceListActivity.class, null);
        Activity list = picker.current();
        row(picker, 0).performClick();
        picker.settle();
        assertTrue(list.isFinishing());
        // The picked header comes back as a serializable `InvoiceListBean` under
        // `KEY_RESULT_DATA`.
        InvoiceListBean picked = (InvoiceListBean) shadowOf(list).getResultIntent()
                .getSerializableExtra(InvoiceListActivity.KEY_RESULT_DATA);
        assertEquals("甲公司", picked.getTitle());
    }

    @Test
    public void aListThatCannotLoadSaysSo() throws Exception {
        // Going back to Mine first means the click below opens the list while the server is
        // offline.
        AppRunner app = invoices("13800000206").back();
        TestShop.server().setOffline(true);
        try {
            app.click("lin_mine_invoice");
            TestShop.await(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestShop.server().setOffline(false);
        }
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }
}
