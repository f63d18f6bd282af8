package com.bralazo.child.oldreport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.TestServer;
import com.bralazo.child.Views;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests of the older report screens share: logging in through the app's own call, starting screens as the router does, reading rows. */
final class OldReport {

    static final String PRINCIPAL = "13800000001";
    static final String TEACHER = "13800000002";
    static final String PARENT = "13800000003";
    /**
     * Passed in this order as the five device fields of every call.
     */
    static final String[] DEV = {"android", "9", "test", "720", "1280"};

    private OldReport() {
    }

    /** Starts the server, forgets the old app's static state, and logs in as that account through Userlogin. */
    static UserLogin login(String account) throws Exception {
        TestServer.start();
        // Set to null so it isn't left holding a previous test's application. Robolectric builds a
        // new application for each test.
        Field context = HappyChildApplication.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        // The password follows the account; any account other than the principal and the teacher
        // gets the parent's.
        UserLogin bean = api().userLogin("Userlogin", account, PRINCIPAL.equals(account) ? "yz1234" : TEACHER.equals(account) ? "ls1234" : "jz1111",
                DEV[0], DEV[1], DEV[2], DEV[3], DEV[4]).toBlocking().first();
        HappyChildApplication.setUserLoginBean(bean);
        return bean;
    }

    static API api() {
        return RxNet.registerApiService(API.class);
    }

    static String token(UserLogin bean) {
        // The first user entry; throws if the login answered none.
        return bean.getResult().getUserinfo().get(0).getToken();
    }

    /** The screen the router opens for that page id, started with the router's intent. */
    static <T extends Activity> T route(Class<T> type, String urlpageid, String urlpkid) {
        Intent intent = HappyChildApplication.getStartIntent(RuntimeEnvironment.getApplication(), urlpageid, urlpkid, "", "");
        // Fails early, naming the screen the router actually opens for that id.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(urlpageid + " opens " + intent.getComponent().getClassName());
        }
        return open(type, intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for a started screen of that class and answers its intent. */
    static Intent waitFor(Activity from, Class<?> type) throws Exception {
        return TestServer.waitFor(from, type);
    }

    static String toast() {
        // A missing toast becomes "", so callers can use equals or startsWith without a null
        // check.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** Every view of that class in the tree, in order. */
    static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> list = new ArrayList<>();
        collect(root, type, list);
        return list;
    }

    /**
     * Depth first, each view before its children, so the list keeps the tree order.
     */
    private static <V extends View> void collect(View root, Class<V> type, List<V> list) {
        if (type.isInstance(root)) {
            list.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, list);
            }
        }
    }

    static <V extends View> V find(View root, Class<V> type) {
        return Views.find(root, type);
    }

    /** The first view showing that text, or null. */
    static TextView withText(View root, String text) {
        return Views.withText(root, text);
    }

    /** The texts each row of the list shows, joined. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list without an adapter yields no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Positions whose item is null, such as headers added without data, are skipped, so
            // the size counts data rows only.
            if (adapter.getItem(i) != null) {
                StringBuilder text = new StringBuilder();
                // Builds a fresh view for the row rather than reading the one on screen. Each text
                // is followed by '|', e.g. "李小明|(家长：李强)|".
                for (TextView t : all(adapter.getView(i, null, list), TextView.class)) {
                    text.append(t.getText()).append('|');
                }
                rows.add(text.toString());
            }
        }
        return rows;
    }

    /** Opens the picker of that spinner (the box showing that text) and chooses the entry at that position. */
    static void pick(View screen, String showing, int position) {
        ((View) withText(screen, showing).getParent()).performClick();
        // The latest popup must be the one this click opened, and its content a ListView.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** Scrolls the list to its end, then a finger pulls it further up (the gesture that loads the next page). */
    static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // The list must sit at its last row before the gesture, or the pull is taken as a scroll.
        // The idle lets the selection settle.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The finger moves up 390 px (400 down to 10) in four events 20 ms apart, at t, t+20, t+40
        // and t+60.
        float[] ys = {400, 350, 100, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            // Each event is dispatched synchronously, so it can be returned to the pool at once.
            e.recycle();
        }
    }
}
