package com.bralazo.child;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/** Starts the stand-in server once per JVM, points the app at it, and waits for replies. */
public final class TestServer {

    /**
     * Only the JVM-wide property marks the start, so another class loader does not start a second
     * server.
     */
    private static StubServer server;
    /** The test (ResetServerListener's mark) this class last made a clean start for. */
    private static Object cleanFor;
    private static final String QUIET = "bralazo.test.quiet";

    private TestServer() {
    }

    /**
     * Starts the server on a free port of 127.0.0.1 (once per JVM) and sets the app's address
     * setting to it; call it before the app's address classes load. (The pom's argLine sets the
     * setting to a closed loopback port, so that no test ever reaches the code's fixed addresses.)
     * Its first call in a test also clears what earlier tests left behind (see cleanStart).
     */
    public static synchronized String start() throws Exception {
        if (System.getProperty("bralazo.test.server") == null) {
            // Port 0 asks for any free port.
            server = StubServer.start(0);
            System.setProperty(StubServer.PROPERTY, server.baseUrl());
            System.setProperty("bralazo.test.server", server.baseUrl());
            // The Runnables go in with put and are read with get, since getProperty answers only
            // Strings.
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
            System.getProperties().put(QUIET, new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interruption ends the wait and restores the flag for the caller.
                        started.awaitQuiet(150, 5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
        // Null when no ResetServerListener runs; cleanFor also starts null, so then no clean start
        // is made.
        Object test = System.getProperties().get(ResetServerListener.TEST);
        // Identity check: only the first call in each test cleans.
        if (test != cleanFor) {
            cleanFor = test;
            cleanStart();
        }
        // Read from the property so every class loader answers the same address.
        return System.getProperty(StubServer.PROPERTY);
    }

    /**
     * Clears what earlier tests of this JVM left: the replies their screens were still waiting for
     * (they would land in this test, closing its progress dialog or showing their toasts), the data
     * those late calls changed, and the app's static state (the old app keeps its login, its
     * hand-off notes between screens, its one progress dialog, its one custom toast and its stack of
     * screens in statics; EventBus's default bus keeps the screens that never unregistered).
     */
    private static void cleanStart() {
        // Order matters: late replies run first, then the data they changed is reset, then the
        // statics they set are cleared.
        settle();
        Object reset = System.getProperties().get(ResetServerListener.KEY);
        if (reset instanceof Runnable) {
            ((Runnable) reset).run();
        }
        // Values must fit the field types; a missing class or field is skipped.
        setStatic("com.bralazo.child.BaseApplication", "UserToken", "");
        setStatic("com.bralazo.child.BaseApplication", "UserID", "");
        setStatic("com.bralazo.child.BaseApplication", "UserName", "");
        setStatic("com.bralazo.child.BaseApplication", "AuthType", -1);
        setStatic("com.bralazo.child.BaseApplication", "LoginAccount", "");
        setStatic("com.bralazo.child.application.HappyChildApplication", "context", null);
        setStatic("com.bralazo.child.application.HappyChildApplication", "mUserLoginBean", null);
        setStatic("com.bralazo.child.application.HappyChildApplication", "storedLoginRead", false);
        setStatic("com.bralazo.child.application.HappyChildApplication", "campaignId", "");
        setStatic("com.bralazo.child.application.HappyChildApplication", "resultlistBean", null);
        setStatic("com.bralazo.child.utils.TransUtils", "msgCallBack", null);
        setStatic("com.bralazo.child.utils.TransUtils", "yinjiCallBack", null);
        setStatic("com.bralazo.child.utils.TransUtils", "isRefresh", 0);
        setStatic("com.talnovel.utils.Utils", "progressDialog", null);
        setStatic("com.bralazo.child.view.ToastView", "toast", null);
        setStatic("com.bralazo.child.view.ToastView", "layout", null);
        // screens of earlier tests that never unregistered would still take this test's events
        setStatic("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        clearStack();
        // Forgets the toasts and dialogs recorded by earlier tests.
        ShadowToast.reset();
        ShadowDialog.reset();
    }

    /** Waits until the server is quiet and runs the replies that screens still open were waiting for. */
    public static void settle() {
        Runnable quiet = (Runnable) System.getProperties().get(QUIET);
        // At most five rounds: handled replies can send new requests; stops as soon as a drain ran
        // nothing.
        for (int round = 0; round < 5 && quiet != null; round++) {
            quiet.run();
            if (!drainMainLooper()) {
                break;
            }
        }
    }

    /** Runs what late replies posted to the main thread; answers whether there was any. */
    private static boolean drainMainLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean ran = false;
        // Capped at 50 idles in case tasks keep reposting themselves.
        for (int i = 0; i < 50 && !looper.isIdle(); i++) {
            ran = true;
            try {
                looper.idle();
            } catch (Throwable e) {
                // a reply to a screen of an earlier test: not this test's business
            }
        }
        return ran;
    }

    /** Empties the old app's stack of screens (com.talnovel.utils.StackUtils), which holds earlier tests' screens. */
    private static void clearStack() {
        try {
            Class<?> type = Class.forName("com.talnovel.utils.StackUtils");
            Field instance = type.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Field stack = type.getDeclaredField("stack");
            // Empties the list without finishing the activities in it.
            stack.setAccessible(true);
            ((java.util.List<?>) stack.get(instance.get(null))).clear();
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            // not in this build
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            // not in this build
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (the server's replies arrive on other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Ten-second limit; the looper is idled before each check so posted replies are seen, then
        // a 20ms sleep gives server threads time.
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

    /** POSTs a form ("k=v&k=v", values encoded) to a path of the server and answers the JSON reply. */
    public static JsonObject post(String path, String form) throws Exception {
        // start() also makes the clean start when this is the test's first call.
        HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
        c.setDoOutput(true);
        // A reply status of 400 or above makes getInputStream throw an IOException.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The reply must be a JSON object, or getAsJsonObject throws.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Waits for a started screen of that class (other starts are passed over) and answers its intent. */
    public static Intent waitFor(Activity from, Class<?> type) throws Exception {
        // A one-element array lets the lambda set the result.
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Each started intent is consumed; starts of other classes are dropped and a later
            // call cannot find them.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Matches the exact class name.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
