package com.bralazo.child.mark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.RuningDialog;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** What the imprints-tab tests share: logging in as the app does, asking the server, reading the screen. */
final class Mark {

    private Mark() {
    }

    /** Logs in by phone and password through user/login and keeps the session as MainActivity does. */
    static JsonObject login(String phone, String password) throws Exception {
        TestServer.start();
        // The password goes to the server only as its lowercase MD5 hex, which is what opPassword
        // expects. For example, "jz1111" is sent as a 32-character hex string.
        JsonObject u = call("user/login", "opcode=" + phone + "&opPassword=" + md5(password))
                .getAsJsonObject("result").getAsJsonObject("tAcUser");
        // Screens read the session from these static fields, so they must be set before any
        // activity is built.
        BaseApplication.UserToken = u.get("App_Token").getAsString();
        BaseApplication.UserID = u.get("OP_ID").getAsString();
        BaseApplication.UserName = u.get("OP_Name").getAsString();
        BaseApplication.AuthType = AppUtils.toAuthByStr(u.get("userrole").getAsString());
        return u;
    }

    /** A call of the new-generation API with the current token; form is "k=v&k=v" (values URL-encoded here). */
    static JsonObject call(String path, String form) throws Exception {
        // The token always comes first, with whatever value the fields hold at the time of the
        // call.
        StringBuilder body = new StringBuilder("token=" + BaseApplication.UserToken);
        // "".split("&") yields one empty element, so without this guard an empty form would add a
        // stray "&".
        for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            // Only the part after the first '=' is encoded and the key is kept as it is. "a=b=c"
            // becomes "a=b%3Dc", but a value cannot hold '&' because the form is split on it.
            body.append('&').append(pair, 0, eq + 1).append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
        }
        return TestServer.post("/syis/api/" + path, body.toString());
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        // For a byte, %02x gives two digits even for small or negative values (-1 gives "ff"), so
        // 16 digest bytes always make 32 characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Starts the screen as its caller does (the intent's extras). */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its first
        // requests are already on their way.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Whether a progress dialog (RuningDialog) is showing. */
    static boolean loading() {
        // The shown-dialog list keeps dialogs that were dismissed since, hence the isShowing
        // check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RuningDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The text of the latest toast (ToastView's own layout). */
    static String toast() {
        // Before any toast has appeared, the answer is "" rather than a null error.
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastContent)).getText().toString();
    }

    /** Presses OK on the confirm dialog that is showing. */
    static void confirm() {
        // Only the first confirm dialog still showing is pressed; with none showing, the test
        // fails here.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ConfirmDialog && d.isShowing()) {
                d.findViewById(R.id.tv_OkBtn).performClick();
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /** Row pos of a list as its adapter draws it (header rows of the list counted). */
    static View row(ListView list, int pos) {
        ListAdapter adapter = list.getAdapter();
        // The adapter is not unwrapped, so pos counts header rows; a null convertView makes a
        // fresh row with its listeners bound.
        return adapter.getView(pos, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        // Each call takes the intent off the queue, so a second call gives the next intent, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
