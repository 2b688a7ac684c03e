/*
 * Tests the home tab. It covers the banner of ads and its video-card variant, the six article
 * links read from the URL config, the certification card, and the notice bell with its unread dot.
 * Tests that change the shared TestShop server, by going offline or publishing an ad, undo the
 * change in finally. assertOpened checks that a WebViewActivity came up with the expected title
 * and url extras. shown() finds which tab fragment is currently visible.
 */
package com.sylelio.client.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.R;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.activity.LoginActivity;
import com.sylelio.client.app.activity.MainActivity;
import com.sylelio.client.app.activity.NoticeListActivity;
import com.sylelio.client.app.activity.WebViewActivity;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home tab: the banner or video, the certification card, the articles, the bell. */
public class HomeFragmentTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    private static void assertOpened(AppRunner app, String title, String url) {
        assertTrue(app.current() instanceof WebViewActivity);
        assertEquals(title, app.current().getIntent().getStringExtra("title"));
        assertEquals(url, app.current().getIntent().getStringExtra("url"));
    }

    private static int visibility(AppRunner app, String id) {
        return app.find(id).getVisibility();
    }

    @Test
    public void theBannerShowsTheAdsAndATapOpensTheLinkOfAnAdThatHasOne() throws Exception {
        AppRunner app = AppRunner.launch();
        assertEquals(View.VISIBLE, visibility(app, "banner"));
        assertEquals(View.GONE, visibility(app, "rel_vv"));
        // The banner's first child is its ViewPager. Its two pages match the two ads the server
        // serves.
        ViewPager pager = (ViewPager) ((ViewGroup) app.find("banner")).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // the pages, in the order of the ads; the second ad has no link
        pager.getChildAt(1).performClick();
        app.settle();
        assertTrue(app.current() instanceof MainActivity);
        pager.getChildAt(0).performClick();
        app.settle();
        assertOpened(app, "新鲜水果批发", TestShop.server().baseUrl() + "article/info?id=1");
    }

    @Test
    public void aVideoAdTurnsTheCardIntoAVideoThatATapPlaysAndPauses() throws Exception {
        // A video ad replaces the banner with the video card. It is withdrawn in finally so other
        // tests get the default banner.
        TestShop.server().publishAd(1000, 10, "品牌宣传片", "/ads/promo.mp4", "");
        try {
            AppRunner app = AppRunner.launch();
            assertEquals(View.GONE, visibility(app, "banner"));
            assertEquals(View.VISIBLE, visibility(app, "rel_vv"));
            VideoView video = (VideoView) app.find("vv");
            app.click("iv_play");
            assertTrue(video.isPlaying());
            assertEquals(View.GONE, visibility(app, "iv_play"));
            // Tapping the video pauses it and brings back the play icon.
            app.click("vv");
            assertTrue(!video.isPlaying());
            assertEquals(View.VISIBLE, visibility(app, "iv_play"));
            // paused by the user, it stays paused when the app comes back
            app.leaveAndReturn();
            assertTrue(!video.isPlaying());
        } finally {
            TestShop.server().withdrawAd("品牌宣传片");
        }
    }

    @Test
    public void theSixArticlesOpenTheirPagesFromTheUrlConfig() throws Exception {
        AppRunner app = AppRunner.launch();
        String base = TestShop.server().baseUrl() + "article/";
        // Each row holds the view to tap, the expected title, and the path under base. For
        // example, tv_course must open base + course titled 发展历程.
        String[][] articles = {{"tv_partner", "合作伙伴", "partner"}, {"tv_course", "发展历程", "course"},
                {"tv_qualification", "产品资质证书", "qualification"}, {"tv_technical_support", "技术支持", "support"},
                {"tv_prodect_info", "产品介绍", "product"}, {"tv_about_us", "关于示例公司", "about"}};
        for (String[] article : articles) {
            app.click(article[0]);
            assertOpened(app, article[1], base + article[2]);
            // Back returns to MainActivity before the next article is tapped.
            app.back();
        }
    }

    @Test
    public void withoutTheUrlConfigAnArticleSaysSo() throws Exception {
        // Offline there is no URL config, so tapping an article only toasts and stays on
        // MainActivity.
        TestShop.server().setOffline(true);
        try {
            AppRunner app = AppRunner.launch().click("tv_course");
            assertEquals("暂未获取到数据", ShadowToast.getTextOfLatestToast());
            assertTrue(app.current() instanceof MainActivity);
        } finally {
            TestShop.server().setOffline(false);
        }
    }

    /**
     * Several fragments can sit in fr_content at once with all but one hidden, so the one not
     * hidden is the current tab. Returns null if every fragment is hidden.
     */
    private static Fragment shown(AppRunner app) {
        for (Fragment f : ((MainActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fr_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theCertificationCardAsksForLoginAndLeadsACertifiedUserToPurchase() throws Exception {
        // Tapping the card while logged out leads to login.
        AppRunner app = AppRunner.launch().click("rel_bussiness_enter");
        assertTrue(app.current() instanceof LoginActivity);
        // Certification is approved on the server before login, so the card's tap continues to the
        // purchase tab.
        TestShop.server().approveCertification("13900000021", "鲜果贸易有限公司");
        app.login("13900000021");
        assertTrue(shown(app) instanceof PurchaseFragment);
        // 资料查看 shows the home tab again, where the card tells of the certification
        app.click("tv_introduce");
        assertTrue(shown(app) instanceof HomeFragment);
        assertEquals("鲜果贸易有限公司", ((TextView) app.find("tv_name")).getText().toString());
        assertEquals("您已认证", ((TextView) app.find("tv_bussiness_enter")).getText().toString());
        app.click("rel_bussiness_enter");
        assertTrue(shown(app) instanceof PurchaseFragment);
    }

    @Test
    public void theBellOpensTheNoticesAndItsDotShowsWhileSomeAreUnread() throws Exception {
        AppRunner app = AppRunner.launch().click("rel_notice");
        assertTrue(app.current() instanceof LoginActivity);
        app.login("13900000022");
        // The dot is visible because this user has unread notices on the server.
        assertEquals(View.VISIBLE, visibility(app, "v_point"));
        app.click("rel_notice");
        assertTrue(app.current() instanceof NoticeListActivity);
        // The notice list's header action followed by back leaves nothing unread, so the dot
        // hides.
        app.click("base_head_right_text").back();
        assertEquals(View.GONE, visibility(app, "v_point"));
    }
}
