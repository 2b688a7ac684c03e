/*
 * Drives the address list and the address form of a logged-in user against the test shop server:
 * adding with the region picker, the region tree kept for offline use, the form's checks,
 * searching, parsing an address off the clipboard, moving the default mark and deleting. Each test
 * logs in with a phone number that no other test here uses.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The addresses, from Mine's "收货地址", and the address form. */
public class AddressListActivityTest extends AppTest {

    /**
     * Skips the first-use and privacy prompts before launch, logs in from the Mine tab, goes back
     * to Mine and opens the list.
     */
    private static AppRunner addresses(String mobile) throws Exception {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
        return AppRunner.launch().click("rb_main_4").login(mobile).click("rb_main_4").click("lin_mine_address");
    }

    /** Adds an address through the form, from the list. */
    private static void add(AppRunner app, String name, String mobile, String street, String... region) throws Exception {
        // Fills each field and saves; the region strings go to pick() level by level, province,
        // then city, then district, and saving returns to the list.
        app.click("addAddressView").click("selectAreaText").pick(region)
                .type("receiverNameEdit", name).type("contactNumEdit", mobile).type("receiverAddressEdit", street)
                .click("confirmView");
    }

    /**
     * i counts the children that the RecyclerView has laid out, not adapter positions; the two
     * agree while the list is at its top and every row fits.
     */
    private static View row(AppRunner app, int i) {
        return ((RecyclerView) app.find("addressRecyclerView")).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rows(AppRunner app) {
        return ((ViewGroup) app.find("addressRecyclerView")).getChildCount();
    }

    @Test
    public void addWithTheRegionPickerShowsInTheList() throws Exception {
        AppRunner app = addresses("13800000101");
        assertEquals(View.VISIBLE, app.find("emptyView").getVisibility());
        app.click("addAddressView").click("selectAreaText");
        ArrayList<View> title = new ArrayList<>();
        // The region picker opens as a dialog, so its title is searched in the dialog's window
        // rather than among the activity's views.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(title, "选择地区", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("dark grey", app.current().getColor(R.color.black_33), ((TextView) title.get(0)).getCurrentTextColor());
        app.pick("浙江省", "杭州市", "西湖区");
        assertEquals("浙江省-杭州市-西湖区", ((TextView) app.find("selectAreaText")).getText().toString());
        app.type("receiverNameEdit", "张三").type("contactNumEdit", "13800000101")
                .type("receiverAddressEdit", "文三路1号").click("setDefaultAddressCBox").click("confirmView");

        assertTrue(app.current() instanceof AddressListActivity);
        assertEquals(1, rows(app));
        assertEquals("张三", text(row(app, 0), R.id.userNameText));
        // The list masks the middle four digits: 13800000101 keeps 138 and 0101.
        assertEquals("138****0101", text(row(app, 0), R.id.telText));
        // The row joins the region parts and the street with nothing between them, while the
        // form's region field joins them with hyphens.
        assertEquals("浙江省杭州市西湖区文三路1号", text(row(app, 0), R.id.addressText));
        assertEquals(View.VISIBLE, row(app, 0).findViewById(R.id.defaultView).getVisibility());
    }

    @Test
    public void theRegionTreeIsCachedForLaterForms() throws Exception {
        // Opening the form once while online lets the app fetch the region tree; with the server
        // then offline, the next form can offer regions only from what the app kept.
        AppRunner app = addresses("13800000102").click("addAddressView").back();
        TestShop.server().setOffline(true);
        try {
            app.click("addAddressView").click("selectAreaText").pick("北京市", "北京市", "海淀区");
            assertEquals("北京市-北京市-海淀区", ((TextView) app.find("selectAreaText")).getText().toString());
        } finally {
            TestShop.server().setOffline(false);
        }
    }

    @Test
    public void theFormNamesWhatIsMissingAndTheServerChecksThePhone() throws Exception {
        // Each save names only the first gap, in the order region, name, phone, so the fields are
        // filled one at a time to reach each toast.
        AppRunner app = addresses("13800000103").click("addAddressView").click("confirmView");
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        app.click("selectAreaText").pick("广东省", "深圳市", "南山区").click("confirmView");
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        app.type("receiverNameEdit", "李四").click("confirmView");
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        app.type("contactNumEdit", "12345").click("confirmView");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof AddressManagerActivity);
    }

    @Test
    public void searchFiltersTheListOnTheScreen() throws Exception {
        AppRunner app = addresses("13800000104");
        add(app, "张三", "13800000104", "文三路1号", "浙江省", "杭州市", "西湖区");
        add(app, "李四", "13900000104", "科技园2号", "广东省", "深圳市", "南山区");
        // 深圳 matches only the second address, through its city, and the toast counts the rows
        // found.
        app.click("searchTextView").type("searchEditText", "深圳");
        assertEquals("搜索到相关数据1条", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(app));
        assertEquals("李四", text(row(app, 0), R.id.userNameText));
        app.type("searchEditText", "王五");
        assertEquals("未搜索到相关数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(app));
        app.click("canclesearchTextView");
        assertEquals(2, rows(app));
        // a search still waiting when the box is closed filters nothing
        app.click("searchTextView");
        ((TextView) app.find("searchEditText")).setText("深圳");
        app.click("canclesearchTextView");
        assertEquals(2, rows(app));
    }

    @Test
    public void smartParseFillsTheFormFromTheClipboard() throws Exception {
        AppRunner app = addresses("13800000105");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // From this text the parse takes the name after the colon and the eleven-digit number, and
        // from 广州天河区 it takes the full region 广东省-广州市-天河区, adding the province the text leaves
        // out, which leaves 天河路100号 as the street.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "收货人：王五，13800000105，广州天河区天河路100号"));
        app.click("addAddressIntelligentView");
        assertEquals("王五", ((TextView) app.find("mTextName")).getText().toString());
        assertEquals("13800000105", ((TextView) app.find("mTextPhone")).getText().toString());
        assertEquals("广东省-广州市-天河区", ((TextView) app.find("mTextArea")).getText().toString());
        assertEquals("天河路100号", ((TextView) app.find("mTextAddress")).getText().toString());

        // mTextLeft confirms the parse dialog here and the delete dialog further down; confirming
        // fills the form with what was parsed.
        app.click("mTextLeft");
        assertEquals("广东省-广州市-天河区", ((TextView) app.find("selectAreaText")).getText().toString());
        app.click("confirmView");
        assertEquals("广东省广州市天河区天河路100号", text(row(app, 0), R.id.addressText));

        // The test set the clipboard only once, and a second parse gets the toast for an empty
        // clipboard.
        app.click("addAddressIntelligentView");
        assertEquals("粘贴板无内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editMakesAnotherAddressTheOnlyDefault() throws Exception {
        AppRunner app = addresses("13800000106");
        add(app, "张三", "13800000106", "文三路1号", "浙江省", "杭州市", "西湖区");
        app.click("addAddressView").click("selectAreaText").pick("浙江省", "宁波市", "鄞州区")
                .type("receiverNameEdit", "李四").type("contactNumEdit", "13900000106")
                .click("setDefaultAddressCBox").click("confirmView");
        assertEquals("李四", text(row(app, 0), R.id.userNameText));

        row(app, 1).findViewById(R.id.editView).performClick();
        // The edit view is clicked directly on the row, so settle() lets the form open before its
        // fields are read.
        app.settle();
        assertEquals("浙江省-杭州市-西湖区", ((TextView) app.find("selectAreaText")).getText().toString());
        assertEquals("文三路1号", ((TextView) app.find("receiverAddressEdit")).getText().toString());
        // The second address was saved as default and listed first; ticking default on the first
        // one takes the mark from it, so after saving, the default leads the list and is the only
        // row with the mark.
        app.type("receiverAddressEdit", "文三路9号").click("setDefaultAddressCBox").click("confirmView");

        assertEquals("张三", text(row(app, 0), R.id.userNameText));
        assertEquals("浙江省杭州市西湖区文三路9号", text(row(app, 0), R.id.addressText));
        assertEquals(View.VISIBLE, row(app, 0).findViewById(R.id.defaultView).getVisibility());
        assertEquals(View.GONE, row(app, 1).findViewById(R.id.defaultView).getVisibility());
    }

    @Test
    public void deleteFromTheFormEmptiesTheList() throws Exception {
        AppRunner app = addresses("13800000107");
        add(app, "张三", "13800000107", "文三路1号", "浙江省", "杭州市", "西湖区");
        row(app, 0).findViewById(R.id.editView).performClick();
        app.settle().click("base_head_right_text");
        assertEquals("确认删除地址吗?", ((TextView) app.find("mTextContent")).getText().toString());
        app.click("mTextLeft");
        assertTrue(app.current() instanceof AddressListActivity);
        assertEquals(View.VISIBLE, app.find("emptyView").getVisibility());
    }
}
