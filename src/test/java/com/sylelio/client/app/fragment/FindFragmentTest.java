/*
 * Tests the Discover tab. It loads the article category page, built from the server's config, into
 * a WebView, and shows an empty label when the config cannot be fetched. Both tests skip the guide
 * and policy before launching.
 */
package com.sylelio.client.app.fragment;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;

/** The Discover tab shows the article category page of config/index. */
public class FindFragmentTest extends AppTest {

    @Before
    public void accepted() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
    }

    @Test
    public void discoverShowsTheArticleCategoryPage() throws Exception {
        AppRunner app = AppRunner.launch().click("rb_main_2");
        // The loaded URL is the server's base URL followed by article/category.
        assertEquals(TestShop.server().baseUrl() + "article/category",
                shadowOf((WebView) app.find("web_view")).getLastLoadedUrl());
        assertEquals(View.GONE, app.find("tv_empty").getVisibility());
    }

    @Test
    public void withoutTheConfigItSaysSo() throws Exception {
        // The server is put back online in finally, so a failed assertion cannot leave the shared
        // server offline for later tests.
        TestShop.server().setOffline(true);
        try {
            AppRunner app = AppRunner.launch().click("rb_main_2");
            assertEquals(View.VISIBLE, app.find("tv_empty").getVisibility());
            // Without config, nothing is ever loaded into the WebView.
            assertEquals(null, shadowOf((WebView) app.find("web_view")).getLastLoadedUrl());
        } finally {
            TestShop.server().setOffline(false);
        }
    }
}
