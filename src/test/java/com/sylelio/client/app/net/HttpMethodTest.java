/*
 * Calls HttpMethod.sendSms directly against the TestShop server, through a ProgressSubscriber
 * whose listener stores the result in success or error, and waits until one of them is set. The
 * tests pin down how an answer is split: status 0 goes to onSuccess, while any other status or a
 * failed connection goes to onError with a message. A further test checks that the OkHttp client
 * has finite timeouts. It runs on the plain RobolectricTestRunner rather than AppTest.
 */
package com.sylelio.client.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import shop.ShopServer;

/** The rule every screen rests on: how a server answer reaches the presenter's listener. */
@RunWith(RobolectricTestRunner.class)
public class HttpMethodTest {

    private ShopServer server;
    /**
     * JUnit makes a new instance for each test, so success and error start null, and at most one
     * of them is set by the listener.
     */
    private BaseResult<String> success;
    private BaseResult<String> error;

    @Before
    public void setUp() {
        server = TestShop.server();
    }

    @After
    public void tearDown() {
        server.setOffline(false);
    }

    private void sendSms(String mobile) throws InterruptedException {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("content", "zhucedenglu");
        HttpMethod.getInstance().sendSms(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<String>>() {
            @Override
            public void onSuccess(BaseResult<String> result) {
                success = result;
            }

            @Override
            public void onError(BaseResult<String> result) {
                error = result;
            }
        }, RuntimeEnvironment.getApplication(), false), map);
        // Blocks until either callback has run, so the assertions read a settled result.
        TestShop.await(() -> success != null || error != null);
    }

    @Test
    public void statusZeroGoesToOnSuccess() throws Exception {
        sendSms("13800000001");
        assertNotNull(success);
        assertEquals(0, success.getStatus());
        assertNotNull(server.lastSmsCode("13800000001"));
    }

    @Test
    public void otherStatusGoesToOnErrorWithTheServersMessage() throws Exception {
        // 123 is not a valid mobile. The server answers with a non-zero status and its own
        // message, which onError must pass through unchanged.
        sendSms("123");
        assertNotNull(error);
        assertTrue(error.getStatus() != 0);
        assertEquals("请输入正确的手机号", error.getMsg());
        assertEquals(null, success);
    }

    @Test
    public void failedConnectionGoesToOnError() throws Exception {
        server.setOffline(true);
        sendSms("13800000002");
        assertNotNull(error);
        assertTrue(error.getStatus() != 0);
        assertEquals("网络请求失败，请稍后重试", error.getMsg());
        // When offline, the server records no SMS code for the mobile.
        assertEquals(null, server.lastSmsCode("13800000002"));
    }

    @Test
    public void aStalledServerIsWaitedForMinutesNotDays() throws Exception {
        // Reads the private retrofit field of the HttpMethod singleton to reach its OkHttpClient.
        // Each of the three timeouts must be above 0, which OkHttp treats as no timeout, and at
        // most 1,000,000 ms, about 16.7 minutes.
        OkHttpClient client = (OkHttpClient) ((Retrofit) ReflectionHelpers.getField(HttpMethod.getInstance(), "retrofit")).callFactory();
        for (int millis : new int[] {client.connectTimeoutMillis(), client.readTimeoutMillis(), client.writeTimeoutMillis()}) {
            assertTrue(millis + " ms", millis > 0 && millis <= 1_000_000);
        }
    }
}
