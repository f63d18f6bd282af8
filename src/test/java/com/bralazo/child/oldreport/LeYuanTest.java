/*
 * Opens the growth tree list as a teacher and finds the list whose first row names the child.
 * Clicking that row must start the web page screen with student 201. The page screen's title and
 * the URL its WebView last loaded are checked, and the same URL is then fetched straight from
 * TestServer to check the HTML it serves.
 */
package com.bralazo.child.oldreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.LeYuanActivity;
import com.bralazo.child.activity.LeYuanWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The growth tree list of the class and a child's growth-tree page. */
@RunWith(RobolectricTestRunner.class)
public class LeYuanTest {

    @Test
    public void childListAndTreePage() throws Exception {
        OldReport.login(OldReport.TEACHER);
        LeYuanActivity tree = OldReport.route(LeYuanActivity.class, "leyuanlist", "");
        View screen = tree.getWindow().getDecorView();
        TestServer.idleUntil(() -> OldReport.withText(screen, "李小明") != null);
        // The screen holds several ListViews; the one kept is the last whose first row names the
        // child, and it stays null if none does.
        ListView list = null;
        for (ListView l : OldReport.all(screen, ListView.class)) {
            if (!OldReport.rows(l).isEmpty() && OldReport.rows(l).get(0).contains("李小明")) {
                list = l;
            }
        }
        assertTrue(OldReport.rows(list).get(0).contains("成长树"));
        // The first data row comes after the list's header views.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent open = OldReport.waitFor(tree, LeYuanWebViewActivity.class);
        assertEquals("201", open.getStringExtra("urlpkid"));

        LeYuanWebViewActivity page = OldReport.open(LeYuanWebViewActivity.class, open);
        TestServer.idleUntil(() -> "李小明的成长树".equals(((TextView) page.findViewById(R.id.toolbar_title)).getText().toString()));
        // Robolectric's shadow records the last URL the WebView was asked to load, without
        // rendering the page.
        String url = shadowOf(OldReport.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestServer.start() + "/oldreport/leyuan.aspx?userid=201"));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains("好习惯：") && html.contains("颗星"));
        }
    }
}
