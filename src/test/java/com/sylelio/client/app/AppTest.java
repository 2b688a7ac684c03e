package com.sylelio.client.app;

import androidx.core.content.FileProvider;

import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.net.download.DownloadCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of the tests that run the app. Robolectric gives each test a new application with empty
 * preferences and files, but the app keeps its preferences and its downloads (with their listeners)
 * in static singletons, and androidx's FileProvider keeps the file roots it read: all are dropped
 * after each test, so that the next test starts as a fresh install, and again before each test,
 * as a request of the last test that ends late would make them anew for that test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshInstall() throws Exception {
        freshInstallNext();
    }

    @After
    public void freshInstallNext() throws Exception {
        Field instance = MyPreferenceManager.class.getDeclaredField("mPreferenceManager");
        instance.setAccessible(true);
        instance.set(null, null);
        Field downloads = DownloadCenter.class.getDeclaredField("instance");
        downloads.setAccessible(true);
        downloads.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
