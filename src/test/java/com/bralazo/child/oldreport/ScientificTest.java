/*
 * Opens the parenting news screen as a parent, switches category tab and opens a news item. It
 * then checks the extras and URL of the web screen that is started. The view count of the first
 * item of category 8 is read first. The URL is then fetched straight from TestServer, and the
 * count must afterwards be one higher, which shows the visit was counted.
 */
package com.bralazo.child.oldreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.CommonWebViewActivity;
import com.bralazo.child.activity.ScientificChildRearingActivity;
import com.bralazo.child.domain.SyrgnewsClassList;
import com.bralazo.child.domain.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The parenting categories as tabs, the news of a category, a news page opened (and counted). */
@RunWith(RobolectricTestRunner.class)
public class ScientificTest {

    private static final String[] D = OldReport.DEV;

    /**
     * Reads the first news item on page 1 of one category, ten items per page.
     */
    private static SyrgnewsClassList.SyrgnewsClassListNewsList news(String token, String classvalue) {
        return OldReport.api().getSyrgnewsClassList("Syrgnewslist", token, classvalue, D[0], D[1], D[2], D[3], D[4], "1", "10")
                .toBlocking().first().getResult().getNewslist().get(0);
    }

    /**
     * The screen holds one list per category, so the list is found by a row containing the title;
     * it is null while none shows it yet.
     */
    private static ListView listShowing(View screen, String title) {
        for (ListView list : OldReport.all(screen, ListView.class)) {
            for (String row : OldReport.rows(list)) {
                if (row.contains(title)) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void categoriesNewsAndAPage() throws Exception {
        UserLogin parent = OldReport.login(OldReport.PARENT);
        String token = OldReport.token(parent);
        String views = news(token, "8").getViewcount();

        ScientificChildRearingActivity rearing = OldReport.route(ScientificChildRearingActivity.class, "syrgnewsclasslist", "");
        View screen = rearing.getWindow().getDecorView();
        TestServer.idleUntil(() -> listShowing(screen, "如何培养孩子的阅读习惯") != null);
        // the tab of the strip (the view around the title that takes the click)
        View tab = OldReport.withText(screen, "健康饮食");
        // The title text has no click listener of its own, so the loop walks up its parents to the
        // view that handles the tab click.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        TestServer.idleUntil(() -> listShowing(screen, "秋季幼儿饮食建议") != null);

        ListView list = listShowing(screen, "秋季幼儿饮食建议");
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent open = OldReport.waitFor(rearing, CommonWebViewActivity.class);
        assertEquals("秋季幼儿饮食建议", open.getStringExtra("title"));
        assertEquals(1, open.getIntExtra("isShare", 0));
        String url = open.getStringExtra("url");
        // The news URL must point at the test server's news page so that the fetch below reaches
        // it.
        assertTrue(url, url.startsWith(TestServer.start() + "/oldreport/news.aspx"));

        // the page the screen shows, as the server serves it; the visit is counted
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("秋季幼儿饮食建议"));
        }
        // The direct fetch above counts as the visit, so category 8's first item must now report
        // one more view than at the start.
        assertEquals(String.valueOf(Integer.parseInt(views) + 1), news(token, "8").getViewcount());
    }
}
