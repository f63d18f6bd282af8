package com.bralazo.child.oldmsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.TestServer;
import com.bralazo.child.Views;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.MsgShou;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the older screens' message tests share: logging in through the app's own call, starting screens, reading rows. */
final class OldMsg {

    /**
     * Seed accounts. password() knows their passwords, and every other account falls to the last
     * one.
     */
    static final String PRINCIPAL = "13800000001";
    static final String TEACHER = "13800000002";
    static final String PARENT = "13800000003";

    private OldMsg() {
    }

    /** Starts the server and forgets the app state an earlier test left (the old app keeps it in statics). */
    static void fresh() throws Exception {
        TestServer.start();
        // The application keeps its context in a static field. Clearing it stops a later test from
        // reaching the previous test's application.
        Field context = HappyChildApplication.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        HappyChildApplication.setUserLoginBean(null);
    }

    static String password(String account) {
        // Any account not named above gets "jz2222".
        return PRINCIPAL.equals(account) ? "yz1234" : TEACHER.equals(account) ? "ls1234" : PARENT.equals(account) ? "jz1111" : "jz2222";
    }

    /** Logs the app in as that account through its own Userlogin call (what LoginActivity stores). */
    static UserLogin login(String account) throws Exception {
        // Every login resets first, so the last login is the app's user. Tokens from earlier
        // logins keep working for direct API calls.
        fresh();
        UserLogin bean = api().userLogin("Userlogin", account, password(account), "android", "9", "test", "720", "1280")
                .toBlocking().first();
        HappyChildApplication.setUserLoginBean(bean);
        return bean;
    }

    static API api() {
        return RxNet.registerApiService(API.class);
    }

    static String token(UserLogin bean) {
        return bean.getResult().getUserinfo().get(0).getToken();
    }

    /** The inbox (or outbox) as the server holds it for that user: one page of 10. */
    static MsgShou box(UserLogin bean, boolean inbox, int page) {
        // true reads the inbox (Msgshoulist), false the outbox (Msgfalist). page counts from 1,
        // with 10 per page.
        return api().msgShouList(inbox ? "Msgshoulist" : "Msgfalist", token(bean), "android", "9", "test", "720", "1280",
                String.valueOf(page), "10").toBlocking().first();
    }

    /** A call of the new-generation API of the stand-in server (POST form), for what the old interface cannot do. */
    static JsonObject web(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv alternates name and value, and an odd count throws on the last name. Only values are
        // URL-encoded: ("a", "x y") becomes "a=x+y".
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        return TestServer.post("/syis/api/" + path, form.toString());
    }

    /** A screen the router (HappyChildApplication.getStartIntent) opens for that page id. */
    static Intent route(String urlpageid, String urlpkid) {
        return HappyChildApplication.getStartIntent(RuntimeEnvironment.getApplication(), urlpageid, urlpkid, "", "");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for a started screen of that class and answers its intent. */
    static Intent waitFor(Activity from, Class<?> type) throws Exception {
        return TestServer.waitFor(from, type);
    }

    static String toast() {
        // Never null. Before any toast it returns "", so callers can use contains() and equals()
        // on it directly.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** The first view of that class in the tree. */
    static <V extends View> V find(View root, Class<V> type) {
        return Views.find(root, type);
    }

    /** The first view showing that text, or null. */
    static TextView withText(View root, String text) {
        return Views.withText(root, text);
    }

    /** The text field with that hint, or null. */
    static EditText hinted(View root, String hint) {
        // Depth first, in child order; the first field whose hint matches wins. Fields without a
        // hint are passed over.
        if (root instanceof EditText && ((EditText) root).getHint() != null && hint.contentEquals(((EditText) root).getHint())) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = hinted(((ViewGroup) root).getChildAt(i), hint);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Each row of the list, drawn by its adapter. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yields no rows. Rows whose item is null are left out.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                // Each row is drawn fresh with no recycled view. It is not the view on screen, so
                // clicks on it reach only listeners set in getView.
                rows.add(adapter.getView(i, null, list));
            }
        }
        return rows;
    }

    /** The view measured and laid out on a 1080 px wide screen (a list row drawn off screen has no children otherwise). */
    static View laidOut(View view) {
        // Width is fixed at 1080 px and height is left open, so the row takes its natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /** Ticks that person in the recipient list (MsgRelayActivity's groups). */
    static boolean tick(ListView groups, String name) {
        for (View row : rows(groups)) {
            TextView person = withText(laidOut(row), name);
            if (person != null) {
                person.performClick();
                return true;
            }
        }
        return false;
    }

    /** Scrolls the list to its end, then a finger pulls it further up (the gesture that loads the next page). */
    static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // getCount() includes header and footer rows, so this selects the very last row.
        list.setSelection(list.getCount() - 1);
        // Lets the scroll settle before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and lifts at 10, 390 px upward. With events 20 ms apart,
        // the gesture takes 60 ms.
        float[] ys = {400, 350, 100, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
