package com.bralazo.child.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.MainActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.SavePreference;
import com.bralazo.child.view.ConfirmDialog;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** What the start tests share: the launcher's start, typing, the next screen, toasts, and calls to the stand-in server. */
final class Start {

    /**
     * The screens the test started; close() destroys them, so none stays subscribed to the shared EventBus
     * (and none answers a late reply in the next test).
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private Start() {
    }

    /** Lets the replies under way arrive, then destroys the screens of the test (as leaving them would). */
    static void close() throws Exception {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // Always at least one round, then at most 5. Idling the looper can issue new calls, so the
        // count is checked again each time.
        for (int round = 0; round == 0 || round < 5 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; round++) {
            TestServer.idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed already
            }
        }
        // The list is static and shared by every test in the JVM. Clearing it keeps the next
        // close() from touching these controllers again.
        started.clear();
    }

    /** Starts MainActivity the way the launcher does; firstRun=false as when the guide was seen before. */
    static MainActivity launch(boolean firstRun) throws Exception {
        TestServer.start();
        if (!firstRun) {
            // firstRun=true writes nothing, so the stored value, or its absence, decides whether
            // the guide shows.
            SavePreference.save(RuntimeEnvironment.getApplication(), StringConfig.IsFirstKey, false);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return open(MainActivity.class, intent);
    }

    /** Starts the screen with the intent another screen started it with. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the whole start of the screen up to resumed and visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded so close() can destroy it.
        started.add(c);
        return c.get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types phone and password on the login screen and taps "log in". */
    static void login(MainActivity main, String phone, String password) {
        type(main, R.id.et_Phone, phone);
        type(main, R.id.et_Pwd, password);
        main.findViewById(R.id.tv_LoginBtn).performClick();
    }

    /** Waits until a started screen of that class (other starts, e.g. the permission request, are passed over). */
    static Intent waitFor(Activity from, Class<?> type) throws Exception {
        return TestServer.waitFor(from, type);
    }

    /** Whether a started screen of that class is waiting (takes every waiting start). */
    static boolean started(Activity from, Class<?> type) {
        boolean seen = false;
        // Each call removes one start from the queue, so a later check sees only starts made after
        // this one.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Implicit intents, such as the permission request, have no component and are passed
            // over.
            seen |= i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        }
        return seen;
    }

    /** The text of the app's (custom) toast shown last, or "". */
    static String toast() {
        // Null when no toast has been shown.
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        // The app's toast uses its own view, so the text is read from tvToastContent.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastContent)).getText().toString();
    }

    /** The confirm dialog on screen shown last (the progress dialog may have been shown after it), or null. */
    static ConfirmDialog confirmDialog() {
        ConfirmDialog found = null;
        // Every match is kept, so the last one still showing wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog && d.isShowing()) {
                found = (ConfirmDialog) d;
            }
        }
        return found;
    }

    /** Calls the new-generation API of the stand-in server (POST form of key/value pairs) and answers the reply. */
    static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv holds key, value pairs. An odd count throws at kv[i + 1]. Only the values are
        // encoded. For example, "token", "a b" gives "token=a+b".
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return TestServer.post("/syis/api/" + path, form.toString());
    }

    /** The account the server holds for that token: result.tAcUser of user/getuserinfo, or null when it answers 422. */
    static JsonObject account(String token) throws Exception {
        JsonObject reply = call("user/getuserinfo", "token", token);
        // Only code 1 carries a result.
        return reply.get("code").getAsInt() == 1 ? reply.getAsJsonObject("result").getAsJsonObject("tAcUser") : null;
    }
}
