/*
 * Tests the account manager's contact screen for a certified user. `certified` approves the user
 * on the test server and logs them in. `assignManager` gives the user a manager on the server. The
 * screen opens from quick order's header button or from the main screen's `iv_more` pop-up.
 * Calling goes through a confirmation row and a permission prompt before a call intent is started.
 * Without a manager, the pop-up entry shows a toast and stays on the main screen.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account manager's contact ("专属客服") of a certified user, from quick order and from the "+" popup. */
public class CustomerServiceActivityTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    /**
     * Certification must be in place before login so the app loads a certified user.
     */
    private static AppRunner certified(String mobile) throws Exception {
        TestShop.server().approveCertification(mobile, "海鲜批发有限公司");
        return AppRunner.launch().click("rb_main_4").login(mobile);
    }

    private static String text(AppRunner app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void fromQuickOrderTheManagerIsShownAndCalled() throws Exception {
        TestShop.server().approveCertification("13800000811", "海鲜批发有限公司");
        TestShop.server().assignManager("13800000811", 2);
        AppRunner app = certified("13800000811").click("rb_main_1").click("rel_purchase").click("base_head_right_text");
        assertTrue(app.current() instanceof CustomerServiceActivity);
        assertEquals("李经理", text(app, "tv_manger_name"));
        assertEquals("13600000002", text(app, "tv_tel"));
        // Tapping the number first shows a confirmation naming it, and tapping that row starts the
        // call.
        app.click("rel_tel");
        assertEquals("呼叫13600000002", text(app, "tv_phone"));
        // The call intent is only started once the requested permission is granted.
        app.click("rel_phone").answerPermissions(true);
        List<Intent> started = app.started();
        // The call is the most recent intent started.
        assertEquals(Intent.ACTION_CALL, started.get(started.size() - 1).getAction());
        assertEquals("tel:13600000002", started.get(started.size() - 1).getDataString());
    }

    @Test
    public void fromThePopupItSaysSoUntilAManagerIsAssigned() throws Exception {
        AppRunner app = certified("13800000812").click("iv_more").click("tv_manger");
        assertEquals("暂无专属客服", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof MainActivity);

        TestShop.server().assignManager("13800000812", 1);
        // the main screen reads the user again when it comes back to the front
        app.click("iv_more").click("tv_attention").back();
        app.click("iv_more").click("tv_manger");
        assertTrue(app.current() instanceof CustomerServiceActivity);
        assertEquals("王经理", text(app, "tv_manger_name"));
    }
}
