package com.bralazo.child.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.MD5Utils;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;

/** What the mine-area tests share: calls to the stand-in server, log-in, and taps on dialogs and pickers. */
final class Mine {

    private Mine() {
    }

    /** POSTs key/value pairs to the new-generation API path (with the current token) and answers the reply. */
    static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder("token=" + BaseApplication.UserToken);
        // kv alternates key and value, and an odd count throws at kv[i + 1]. Keys go out raw,
        // values URL-encoded.
        for (int i = 0; i < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return TestServer.post("/syis/api/" + path, form.toString());
    }

    /** Logs in by phone and password as the app does, and sets the app's token and role. */
    static void login(String phone, String password) throws Exception {
        // Clearing the token first means the login request carries "token=" empty rather than an
        // earlier user's token.
        BaseApplication.UserToken = "";
        JsonObject user = call("user/login", "opcode", phone, "opPassword", MD5Utils.makeMD5(password))
                .getAsJsonObject("result").getAsJsonObject("tAcUser");
        BaseApplication.UserToken = user.get("App_Token").getAsString();
        BaseApplication.AuthType = AppUtils.toAuthByStr(user.get("userrole").getAsString());
    }

    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastContent)).getText().toString();
    }

    /** Taps the OK button of the confirm dialog on screen. */
    static void confirm() {
        // This takes the latest dialog without checking its type. With no dialog shown it throws;
        // if the latest is another kind, OK may not be found.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_OkBtn).performClick();
    }

    /** Picks row i of a view's popup list (DropDownListView, or a screen's own PopUpWindow field). */
    static void pick(Object owner, int i) throws Exception {
        // getDeclaredField looks only in owner's own class. A popUpWindow declared in a
        // superclass, or a renamed field, throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField("popUpWindow");
        f.setAccessible(true);
        ListView list = ((PopupWindow) f.get(owner)).getContentView().findViewById(R.id.lv_List);
        // Each item's listener is on tv_ItemName, so the click goes there, not to the row.
        list.getAdapter().getView(i, null, list).findViewById(R.id.tv_ItemName).performClick();
    }

    /** Text shown by the TextView of that id in the activity or row. */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether the progress dialog of the screen is gone (the reply has come). */
    static boolean replied() {
        Dialog d = ShadowDialog.getLatestDialog();
        // When no dialog was ever shown, that also counts as replied.
        return d == null || !d.isShowing();
    }

    /** The data adapter of a list or grid view, or of the first one inside a view group. */
    static ListAdapter adapter(View v) {
        AdapterView<?> list = listIn(v);
        ListAdapter a = (ListAdapter) list.getAdapter();
        // Unwrapping drops header and footer rows, so counts and positions cover data rows only,
        // unlike Mark.row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row i of that list as its adapter draws it (its click listeners are live). */
    static View row(View v, int i) {
        return adapter(v).getView(i, null, listIn(v));
    }

    private static AdapterView<?> listIn(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        ViewGroup g = (ViewGroup) v;
        // Only direct children are searched; a list nested deeper is not found.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof AdapterView) {
                return (AdapterView<?>) g.getChildAt(i);
            }
        }
        throw new IllegalArgumentException("no list in " + v);
    }

    /** The activity started next by a, or null. */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
