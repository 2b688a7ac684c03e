package com.sylelio.client.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import shop.ShopServer;

/**
 * The stand-in shop server for the tests: one per test sandbox, started before the app's first
 * request, with the app's base-URL setting pointed at it.
 */
public final class TestShop {

    private static ShopServer server;

    private TestShop() {
    }

    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start();
            System.setProperty("shop.base.url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
