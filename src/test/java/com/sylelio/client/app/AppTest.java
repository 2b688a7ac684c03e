package com.sylelio.client.app;

import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the tests that run the app. Robolectric gives each test a new application with empty
 * preferences, but the app keeps its preferences in a static singleton: it is dropped after each
 * test, so that the next test starts as a fresh install, and again before each test, as a request
 * of the last test that ends late would make it anew on that test's preferences.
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
    }
}
