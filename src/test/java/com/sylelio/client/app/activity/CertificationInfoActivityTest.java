/*
 * Tests for the certification status screen, reached from the home card or from Mine. The first
 * test submits a certification with only the two licences. It then has the test server reject it
 * with a reason, reloads the user by switching tabs, and checks the shown status, reason, company
 * and picture preview. Finally it resubmits through "tv_again" with a new food licence. The second
 * test approves the certification on the server before login and follows the button to quick
 * order.
 */
package com.sylelio.client.app.activity;

import static com.sylelio.client.app.activity.CertificationActivityTest.certificationForm;
import static com.sylelio.client.app.activity.CertificationActivityTest.download;
import static com.sylelio.client.app.activity.CertificationActivityTest.pickInto;
import static com.sylelio.client.app.activity.CertificationActivityTest.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;
import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.model.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The certification's status and pictures, and what the user can do next. */
public class CertificationInfoActivityTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    /**
     * Reads the displayed text of the view with the given id on the current screen.
     */
    private static String text(AppRunner app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void aTurnedDownCertificationShowsWhyAndIsSentAgain() throws Exception {
        AppRunner app = certificationForm("13900000051");
        pickInto(app, "iv_certificate2", "licence.png", picture(0x3333aa));
        pickInto(app, "iv_certificate1", "food.png", picture(0x33aa33));
        app.type("et_title", "鲜果贸易有限公司").type("et_number", "91310000MA1FL0000X").click("tv_submit");
        // The rejection is made on the server after submitting, so the app only learns of it when
        // it reloads the user.
        TestShop.server().rejectCertification("13900000051", "食品经营许可证已过期");

        // shown again, the home tab asks for the user's state
        app.click("rb_main_4").click("rb_main_1").click("rel_bussiness_enter");
        assertTrue(app.current() instanceof CertificationInfoActivity);
        // A rejected certification shows "认证失败" and the server's reason.
        assertEquals("认证失败", text(app, "tv_status"));
        assertEquals("食品经营许可证已过期", text(app, "tv_reason"));
        assertEquals("鲜果贸易有限公司", text(app, "tv_company"));
        // Tapping the licence opens the pager with the single picture, so its title reads "1/1".
        app.click("iv_license");
        assertTrue(app.current() instanceof BigImagePagerActivity);
        assertEquals("1/1", text(app, "base_title_text"));
        // no ID card picture was sent: its place opens nothing
        app.back().click("iv_id_card1");
        assertTrue(app.current() instanceof CertificationInfoActivity);

        // From a rejected certification, `tv_again` reopens the form filled with the earlier data.
        app.click("tv_again");
        assertTrue(app.current() instanceof CertificationActivity);
        assertEquals("鲜果贸易有限公司", text(app, "et_title"));
        byte[] food = picture(0x22cc22);
        // Only the food licence is replaced. The business licence from the rejected submission is
        // kept and submitted again.
        pickInto(app, "iv_certificate1", "food-2024.png", food).click("tv_submit");
        assertEquals("企业认证提交成功,请耐心等待审核", ShadowToast.getTextOfLatestToast());
        // Switching tabs refreshes the saved user, so the new status and picture URL can be read
        // from preferences.
        app.click("rb_main_4").click("rb_main_1");
        UserInfoModel user = new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(), UserInfoModel.class);
        assertEquals(1, user.getCertificationStatus());
        assertArrayEquals(food, download(user.getCertification().getFoodLicenseStr()));
    }

    @Test
    public void aPassedCertificationLeadsToQuickOrder() throws Exception {
        // Approving before login means the login itself loads a certified user.
        TestShop.server().approveCertification("13900000052", "鲜果贸易有限公司");
        AppRunner app = AppRunner.launch().click("rb_main_4").login("13900000052")
                .click("rb_main_4").click("tv_certification");
        assertTrue(app.current() instanceof CertificationInfoActivity);
        assertEquals("已认证", text(app, "tv_status"));
        // For a passed certification, the same `tv_again` button reads "立即下单" and leads to quick
        // order instead of the form.
        assertEquals("立即下单", text(app, "tv_again"));
        app.click("tv_again");
        assertTrue(app.current() instanceof QuickOrderActivity);
    }
}
