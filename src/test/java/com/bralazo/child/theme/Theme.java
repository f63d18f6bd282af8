package com.bralazo.child.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** What the theme- and course-tab tests share: logging in as the app does, asking the server, reading the screen. */
final class Theme {

    private Theme() {
    }

    /**
     * Logs in by phone and password through user/login and keeps the session as MainActivity does;
     * first lets the calls of an earlier user's screens land (home's user info sets AuthType).
     */
    static JsonObject login(String phone, String password) throws Exception {
        TestServer.start();
        // Lets earlier screens' calls land before the session is replaced. Otherwise a late answer
        // could overwrite the new user's AuthType.
        TestServer.settle();
        // So the login call goes out without the previous user's token.
        BaseApplication.UserToken = "";
        // The password goes as its MD5 in lowercase hex.
        JsonObject u = call("user/login", "opcode=" + phone + "&opPassword=" + md5(password))
                .getAsJsonObject("result").getAsJsonObject("tAcUser");
        BaseApplication.UserToken = u.get("App_Token").getAsString();
        BaseApplication.UserID = u.get("OP_ID").getAsString();
        BaseApplication.UserName = u.get("OP_Name").getAsString();
        BaseApplication.AuthType = AppUtils.toAuthByStr(u.get("userrole").getAsString());
        return u;
    }

    /**
     * Logs in and starts home with the extras MainActivity passes after a login; takes off the
     * screens home opens by itself (a parent's growth tree, the WeChat prompt).
     */
    static HomeActivity home(String phone, String password) throws Exception {
        JsonObject u = login(phone, password);
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class)
                .putExtra(StringConfig.isWxIdKey, u.get("wxid").getAsString().isEmpty() ? 0 : 1)
                .putExtra(StringConfig.CountKey, u.get("num").getAsInt()));
        // Drains every screen home started itself, so next(home) in the tests returns only what a
        // tap opened.
        while (next(home) != null) {
            // opened by home itself
        }
        return home;
    }

    /** A call of the new-generation API with the current token; form is "k=v&k=v" (values URL-encoded here). */
    static JsonObject call(String path, String form) throws Exception {
        StringBuilder body = new StringBuilder("token=" + BaseApplication.UserToken);
        // An empty form sends only the token. Values must not hold '&'. Only the text after the
        // first '=' is encoded: "id=1" gives "token=T&id=1", while Chinese values go as UTF-8
        // percent escapes.
        for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            body.append('&').append(pair, 0, eq + 1).append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
        }
        return TestServer.post("/syis/api/" + path, body.toString());
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // A byte formats as two hex digits even when negative, so the digest gives 32
            // characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Starts the screen as its caller does (the intent's extras). */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume to visible, so its first
        // server calls have gone out.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the activity started. */
    static Intent next(Activity activity) {
        // Each call takes one started intent off the queue. It answers null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the latest toast (ToastView's own layout). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            // With no toast yet this gives "", so assertions fail by comparison rather than by a
            // null pointer.
            return "";
        }
        // The text sits in the toast's custom view, not in a plain toast message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastContent)).getText().toString();
    }

    /** Presses OK on the confirm dialog that is showing. */
    static void confirm() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only the first ConfirmDialog still showing is pressed. Dismissed ones stay in the
            // shown list.
            if (d instanceof ConfirmDialog && d.isShowing()) {
                d.findViewById(R.id.tv_OkBtn).performClick();
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /** Opens a DropDownListView's list and picks row i. */
    static void pick(View dropDown, int i) {
        dropDown.findViewById(R.id.lin_Choose).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_List);
        // The row is drawn anew by the adapter. The click goes to the item-name view, which
        // carries the listener.
        list.getAdapter().getView(i, null, list).findViewById(R.id.tv_ItemName).performClick();
    }

    /** Opens the date picker of a date DropDownListView and picks that day. */
    static void pickDate(Activity a, View dateDropDown, int year, int month, int day) {
        dateDropDown.findViewById(R.id.lin_Choose).performClick();
        // The year wheel starts ten years before the current year: the current year is item 10.
        // Month and day items count from 0.
        int firstYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10;
        ((WheelView) a.findViewById(R.id.year)).setCurrentItem(year - firstYear);
        ((WheelView) a.findViewById(R.id.month)).setCurrentItem(month - 1);
        ((WheelView) a.findViewById(R.id.day)).setCurrentItem(day - 1);
        a.findViewById(R.id.btnSubmit).performClick();
    }

    /** The data adapter of a list or grid view (without header/footer wrapping). */
    static ListAdapter adapter(View v) {
        ListAdapter a = (ListAdapter) ((AdapterView<?>) v).getAdapter();
        // Unwrapping keeps header and footer rows out of counts and positions.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row pos of a list or grid as its data adapter draws it. */
    static View row(View list, int pos) {
        // Draws a fresh row with no recycled view, so it is not the on-screen view. Its listeners
        // are the ones the adapter sets.
        return adapter(list).getView(pos, null, (AdapterView<?>) list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
