package com.bralazo.child.msg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.bralazo.child.TestServer;

/** Talks to the stand-in server for the messages-tab tests, and reads what the screens show. */
final class MsgSupport {

    /**
     * Phone numbers of the accounts the server knows; password() pairs each with its password.
     */
    static final String PRINCIPAL = "13800000001";
    static final String TEACHER = "13800000002";
    static final String PARENT = "13800000003";

    private MsgSupport() {
    }

    /**
     * Any phone not listed, including the fourth account, gets the last password.
     */
    static String password(String phone) {
        switch (phone) {
            case PRINCIPAL: return "yz1234";
            case TEACHER: return "ls1234";
            case PARENT: return "jz1111";
            default: return "jz2222";
        }
    }

    /** Logs in over HTTP as the login screen does; answers the token. */
    static String token(String phone) throws Exception {
        // The password is sent as an MD5 hex string, in the same form the login screen uses.
        JsonObject r = call("user/login", "opcode", phone, "opPassword", md5(password(phone)),
                "APP_client", "android", "APP_ver", "1.0");
        return r.getAsJsonObject("result").getAsJsonObject("tAcUser").get("App_Token").getAsString();
    }

    /** Logs the app in as that user (the globals the login screen sets). */
    static String loginApp(String phone, int authType) throws Exception {
        TestServer.start();
        String token = token(phone);
        BaseApplication.UserToken = token;
        BaseApplication.AuthType = authType;
        BaseApplication.LoginAccount = phone;
        return token;
    }

    /** A POST to the new-generation API, e.g. call("msg/addmsg", "token", t, ...). */
    static JsonObject call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv is a list of name/value pairs. An odd length throws ArrayIndexOutOfBoundsException,
        // and only the values are URL-encoded, so names must be plain.
        for (int i = 0; i < kv.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return TestServer.post("/syis/api/" + path, form.toString());
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte x : d) {
            // Two lowercase hex digits per byte, negative bytes included: (byte) -1 gives "ff", so
            // a digest is always 32 characters.
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The text of the latest toast (the app's ToastView puts it in tvToastContent). */
    static String toast() {
        // Answers null when there is no toast, or when the toast has no custom view.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastContent)).getText().toString();
    }

    /** Clicks OK on the latest confirm dialog. */
    static void confirm() {
        // Throws NullPointerException if no dialog has been shown.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_OkBtn).performClick();
    }

    /** The rows of a list as views (footers left out). */
    static View row(ListView list, int position) {
        // Passing null as convertView builds a fresh view each time. Positions past the data rows
        // reach the footer.
        return list.getAdapter().getView(position, null, list);
    }

    static int rows(ListView list) {
        // The list wraps its adapter in a HeaderViewListAdapter once a footer is added; the
        // wrapped count leaves the footer out.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount()
                : list.getAdapter().getCount();
    }

    /** The load-more footer text of a LoadListView (visible only while more pages exist). */
    static TextView loadMoreFooter(ListView list) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last position of the wrapping adapter.
        android.view.ViewGroup footer = (android.view.ViewGroup) a.getView(a.getCount() - 1, null, list);
        return (TextView) footer.getChildAt(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
