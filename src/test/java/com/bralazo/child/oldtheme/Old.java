package com.bralazo.child.oldtheme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bralazo.child.TestServer;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** What the tests of the older theme screens share: the old login, calls to the stand-in server, and what a screen shows. */
final class Old {

    private Old() {
    }

    /** Logs in through the app's own old login call and keeps the login as the app does. */
    static UserLogin login(String username, String password) throws Exception {
        // Each login starts the server first, so a test may log in without a setUp.
        TestServer.start();
        UserLogin bean = RxNet.registerApiService(API.class)
                .userLogin("Userlogin", username, password, "android", "", "", "1", "1").toBlocking().first();
        HappyChildApplication.setUserLoginBean(bean);
        return bean;
    }

    static String token() {
        // Reads the login the app keeps, so login must run first. Throws if none was kept.
        return HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
    }

    /** POSTs a form to a path of the server (e.g. the .ashx handler) and answers the reply. */
    static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv holds key, value, key, value…; an odd length throws on the last key. Only values are
        // URL-encoded, e.g. ("a", "b c") gives "a=b+c".
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return TestServer.post(path, form.toString());
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the screen through create, start and resume before it is answered.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen the activity asked for last, with the intent it passed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        // Reading the next started intent removes it, so a second call for the same start fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        return start(cls, next);
    }

    /** The texts the screen shows (visible text views). */
    static List<String> texts(Activity activity) {
        List<String> list = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), list);
        return list;
    }

    private static void collect(View v, List<String> list) {
        // Views that are not VISIBLE are skipped together with their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            list.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), list);
            }
        }
    }

    /** The visible text view showing exactly that text. */
    static TextView text(Activity activity, String text) {
        TextView tv = find(activity.getWindow().getDecorView(), text);
        if (tv == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts(activity));
        }
        return tv;
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match, not a contains.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list or grid that shows that text. */
    static void tapRow(AbsListView list, String text) {
        // Only rows that exist as child views are searched, so the list must have been laid out
        // first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                // Child indexes count from the first visible row, so the adapter position adds
                // that offset.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    /** The first list or grid under the view. */
    static AbsListView list(View v) {
        // Depth first; the view itself is checked before its children.
        if (v instanceof AbsListView) {
            return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The web view of the screen. */
    static View findWebView(Activity activity) {
        return findType(activity.getWindow().getDecorView(), android.webkit.WebView.class);
    }

    private static View findType(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findType(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static AbsListView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** Waits until the request just made has been answered (its progress dialog closes). */
    static void waitReply() throws Exception {
        // Also true when no dialog was ever shown or the latest is an older closed one, so a
        // request that shows no dialog counts as answered at once.
        TestServer.idleUntil(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    /** Lays the screen out again (new list rows appear on layout). */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080 × 1920 screen, measured EXACTLY, so the number of rows laid out doesn't
        // depend on the device config.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
