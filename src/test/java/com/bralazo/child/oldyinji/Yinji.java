package com.bralazo.child.oldyinji;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.TestServer;
import com.bralazo.child.Views;
import com.bralazo.child.activity.YinJiActivity;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.OpearResult;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.YinJiPublic;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.talnovel.cache.ACache;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the imprint (yinji) tests share: logging in through the app's own call, the server's lists, finding views. */
final class Yinji {

    /**
     * The three roles' accounts; login pairs each with its password.
     */
    static final String PRINCIPAL = "13800000001";
    static final String TEACHER = "13800000002";
    static final String PARENT = "13800000003";

    private Yinji() {
    }

    /** Logs the app in as that account through its own Userlogin call (what LoginActivity stores). */
    static UserLogin login(String account) throws Exception {
        TestServer.start();
        // A static field outlives the test that set it; the context kept from an earlier test's
        // application is cleared.
        Field context = HappyChildApplication.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        Field dialog = com.talnovel.utils.Utils.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        dialog.set(null, null); // a dialog an earlier test left open belongs to a window that is gone
        // Any account other than principal or teacher is logged in with the parent's password.
        String password = PRINCIPAL.equals(account) ? "yz1234" : TEACHER.equals(account) ? "ls1234" : "jz1111";
        // Blocks until the server's one reply arrives; the trailing strings are the device fields
        // the app sends.
        UserLogin bean = api().userLogin("Userlogin", account, password, "android", "9", "test", "720", "1280").toBlocking().first();
        // Later screens and calls read the user from here, so the last login wins.
        HappyChildApplication.setUserLoginBean(bean);
        return bean;
    }

    static API api() {
        return RxNet.registerApiService(API.class);
    }

    static String token(UserLogin bean) {
        // The first userinfo entry's token; every API call below needs it.
        return bean.getResult().getUserinfo().get(0).getToken();
    }

    /** Publishes an imprint of class 11 as that user (Doyinjisave) and answers its id. */
    static String publish(UserLogin bean, String text) {
        // Blank id creates a new imprint, always in class 11.
        api().doYinjiSave("Doyinjisave", token(bean), "", "1", "11", "晴", "开心", "2026-12-01", "", text, "",
                "android", "9", "t", "720", "1280").toBlocking().first();
        // The id is found again by text, so each text must be unique; a row not found makes this
        // throw.
        return row(bean, text).getNewid();
    }

    /** One page of the public feed (school 1, all the user's classes) as the server answers it. */
    static YinJiPublic feed(UserLogin bean, int page) {
        // A blank class asks for all classes.
        return api().getYinJiPublicList("Yinjipubliclist", token(bean), "1", "", "android", "9", "t", "720", "1280",
                String.valueOf(page), "10").toBlocking().first();
    }

    static YinJiPublic collection(UserLogin bean) {
        // The same call as feed with the private action: first page only, 10 rows.
        return api().getYinJiPublicList("Yinjiprivatelist", token(bean), "1", "", "android", "9", "t", "720", "1280",
                "1", "10").toBlocking().first();
    }

    /** The feed row with that text on the first pages, or null. */
    static YinJiPublic.YinJiPublicList row(UserLogin bean, String text) {
        // Pages 1 to 5 of 10 rows: at most 50 rows are searched.
        for (int page = 1; page < 6; page++) {
            YinJiPublic p = feed(bean, page);
            // Any non-"000" answer, such as a page past the end, ends the search.
            if (!"000".equals(p.getRet_code())) {
                return null;
            }
            for (YinJiPublic.YinJiPublicList r : p.getResult().getYinjipubliclist()) {
                if (text.equals(r.getContents())) {
                    return r;
                }
            }
        }
        return null;
    }

    static OpearResult like(UserLogin bean, String newid) {
        return api().doLikeClick("Doyinjilike", token(bean), newid, "android", "9", "t", "720", "1280").toBlocking().first();
    }

    /** The router's intent for that page id, as the login and the menus open it. */
    static Intent route(String urlpageid) {
        return HappyChildApplication.getStartIntent(RuntimeEnvironment.getApplication(), urlpageid, "", "", "");
    }

    /**
     * The feed as the router opens it. Without advert, the advert is taken as already seen. With it, the
     * screen's picture loads are paused before its first answer can come (the advert's picture would
     * fade in on the overlay window's root view, which is not something Robolectric can run); they are
     * paused once Glide's lifecycle fragment has started, as its start would resume them.
     */
    static ActivityController<YinJiActivity> openFeed(String urlpageid, boolean advert) {
        // Only created, so the flag can be set before the screen starts.
        ActivityController<YinJiActivity> c = Robolectric.buildActivity(YinJiActivity.class, route(urlpageid)).create();
        if (!advert) {
            ACache.get(c.get()).put("isShow", "no");
        }
        c.start();
        if (advert) {
            // Glide.with adds its lifecycle fragment to this activity.
            RequestManager pictures = Glide.with(c.get());
            c.get().getSupportFragmentManager().executePendingTransactions(); // its lifecycle fragment started
            // Paused after that fragment's start, which would otherwise resume them.
            pictures.pauseRequests();
        }
        // The rest of the lifecycle runs with the pictures as set above.
        return c.postCreate(null).resume().visible();
    }

    /** Lets the replies still on their way arrive (the feed asks for its first page twice when it opens). */
    static void settle() throws Exception {
        // 500 ms of wall clock, the main looper run meanwhile.
        long end = System.currentTimeMillis() + 500;
        TestServer.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The list of the feed's fragment ("common" = public area, "collection" = personal). */
    static ListView list(YinJiActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Throws if no fragment has that tag.
        return find(f.getView(), PullToRefreshListView.class).getRefreshableView();
    }

    static String toast() {
        // Empty instead of null, so equals checks read the same before any toast.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    static <V extends View> V find(View root, Class<V> type) {
        return Views.find(root, type);
    }

    /** The first view showing that text, or null. */
    static TextView withText(View root, String text) {
        return Views.withText(root, text);
    }

    /** Each row of the list, drawn by its adapter and laid out on a 1080 px wide screen. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A fresh view per position (no convertView), separate from the list's children;
            // header rows are included.
            View row = adapter.getView(i, null, list);
            // Exactly 1080 wide, with the height left free so each row takes its natural height.
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            rows.add(row);
        }
        return rows;
    }

    /** The rows of the list's own adapter (without the pull indicator's header). */
    static int count(ListView list) {
        // The list's adapter wraps the inner one and counts header and footer too.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row showing that text, or null. */
    static View rowWith(ListView list, String text) {
        for (View row : rows(list)) {
            if (withText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** A finger pulling the view up from its bottom (the gesture that loads the next page). */
    static void pullUp(PullToRefreshListView view) throws Exception {
        ListView list = view.getRefreshableView();
        // The pull-up only starts from the list's end.
        list.setSelection(list.getCount() - 1); // scrolled to the end first
        settle();
        long t = android.os.SystemClock.uptimeMillis();
        // From y 900 up to 100 at a fixed x of 50, one event every 20 ms.
        float[] ys = {900, 800, 300, 100};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            // Each event goes back to the pool once dispatched.
            e.recycle();
        }
    }

    /** Ticks the person of that name in a recipient list (YinJiRelayActivity's groups). */
    static boolean tick(ListView groups, String name) {
        View row = rowWith(groups, name);
        if (row == null) {
            return false;
        }
        // The click goes to the name's own view, which toggles the tick.
        withText(row, name).performClick();
        return true;
    }

    /** Waits for a started screen of that class and answers its intent. */
    static Intent waitFor(Activity from, Class<?> type) throws Exception {
        return TestServer.waitFor(from, type);
    }
}
