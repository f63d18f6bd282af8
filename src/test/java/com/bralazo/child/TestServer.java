package com.bralazo.child;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/** Starts the stand-in server once per JVM, points the app at it, and waits for replies. */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    /**
     * Starts the server on a free port of 127.0.0.1 (once per JVM) and sets the app's address
     * setting to it; call it before the app's address classes load. (The pom's argLine sets the
     * setting to a closed loopback port, so that no test ever reaches the code's fixed addresses.)
     */
    public static synchronized String start() throws Exception {
        if (System.getProperty("bralazo.test.server") == null) {
            server = StubServer.start(0);
            System.setProperty(StubServer.PROPERTY, server.baseUrl());
            System.setProperty("bralazo.test.server", server.baseUrl());
            final StubServer started = server;
            // ResetServerListener (in surefire's class loader) puts the data back before each test
            System.getProperties().put(ResetServerListener.KEY, new Runnable() {
                @Override
                public void run() {
                    try {
                        started.getStore().reset(Store.defaultSeed());
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return System.getProperty(StubServer.PROPERTY);
    }

    /** Runs the main looper until the condition holds (the server's replies arrive on other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
