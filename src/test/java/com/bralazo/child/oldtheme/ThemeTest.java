/*
 * Opens the older theme screens against TestServer, logged in as the same parent before each test.
 * The grid test hosts HomeThemeFragment in a plain FragmentActivity and checks where its cells
 * lead. The other tests each open a list screen, wait for its reply, lay it out, tap a row by its
 * text and build the next screen from the queued intent with Old.startNext. Web pages are checked
 * by the last URL their WebView loaded, not by what they show.
 */
package com.bralazo.child.oldtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.ActionVideoActivity;
import com.bralazo.child.activity.ActionVideoDetailActivity;
import com.bralazo.child.activity.CampaignActivity;
import com.bralazo.child.activity.ElectronicBookActivity;
import com.bralazo.child.activity.ElectronicBookDetailActivity;
import com.bralazo.child.activity.GoodHabitsActivity;
import com.bralazo.child.activity.GoodHabitsDetailActivity;
import com.bralazo.child.activity.GoodSituationActivity;
import com.bralazo.child.activity.GoodSituationDetailActivity;
import com.bralazo.child.activity.ProlongedActionActivity;
import com.bralazo.child.homefragment.HomeThemeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The theme grid and the pages it opens: picture books, good habits, action videos. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Old.login("13800000003", "jz1111");
    }

    @Test
    public void gridShowsVisibleThemesAndOpensThem() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its request is already sent by the time
        // waitReply starts waiting.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeThemeFragment()).commitNow();
        Old.waitReply();
        Old.layout(host);
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.themeRecycler);
        assertEquals(7, grid.getAdapter().getItemCount()); // "往期专题" is hidden
        ((View) Old.text(host, "活动").getParent()).performClick(); // the cell takes the tap
        // The activities cell only queues CampaignActivity; it is checked by class name without
        // being started.
        assertEquals(CampaignActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        ((View) Old.text(host, "亲子阅读").getParent()).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        // Building the web page screen from the reading cell's intent lets its title and loaded
        // URL be checked.
        GoodSituationDetailActivity page = Old.start(GoodSituationDetailActivity.class, web);
        assertEquals("亲子阅读", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(shadowOf((WebView) Old.findWebView(page)).getLastLoadedUrl().contains("/ztpage.php?uid="));
    }

    @Test
    public void pictureBookPagesTurn() throws Exception {
        ElectronicBookActivity books = Old.start(ElectronicBookActivity.class, new Intent());
        Old.waitReply();
        Old.layout(books);
        Old.tapRow(Old.list(books), "月亮的味道");
        ElectronicBookDetailActivity reader = Old.startNext(books, ElectronicBookDetailActivity.class);
        // The page counter starts at 1, and tapping the xia control moves it to 2.
        TextView number = (TextView) reader.findViewById(R.id.number);
        assertEquals("1", number.getText().toString());
        reader.findViewById(R.id.xia).performClick();
        assertEquals("2", number.getText().toString());
        // The pager holds six pages for this book.
        assertEquals(6, ((android.support.v4.view.ViewPager) reader.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void goodHabitArticleOpensItsPage() throws Exception {
        GoodHabitsActivity habits = Old.start(GoodHabitsActivity.class, new Intent());
        Old.waitReply();
        Old.layout(habits);
        assertTrue(Old.texts(habits).contains("早睡早起身体好")); // the entry without a picture
        Old.tapRow(Old.list(habits), "饭前便后要洗手");
        GoodSituationDetailActivity page = Old.startNext(habits, GoodSituationDetailActivity.class);
        // The tapped article opens the web page screen on its own id, 1 here.
        assertTrue(shadowOf((WebView) Old.findWebView(page)).getLastLoadedUrl().endsWith("/hxgsmview.php?id=1"));

        // Opened without waitReply; the row is tapped right after layout, and only the class of
        // the queued screen is checked.
        GoodSituationActivity situation = Old.start(GoodSituationActivity.class, new Intent());
        Old.layout(situation);
        Old.tapRow(Old.list(situation), "好习惯情况");
        assertEquals(GoodHabitsDetailActivity.class.getName(),
                shadowOf(situation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void actionVideoSeriesOpensAndPlays() throws Exception {
        ProlongedActionActivity list = Old.start(ProlongedActionActivity.class, new Intent());
        Old.waitReply();
        Old.layout(list);
        Old.tapRow(Old.list(list), "延伸·跳房子");
        ActionVideoDetailActivity detail = Old.startNext(list, ActionVideoDetailActivity.class);
        Old.layout(detail);
        assertTrue(Old.texts(detail).contains("单脚跳与双脚跳交替"));
        RecyclerView episodes = (RecyclerView) detail.findViewById(R.id.videoList);
        assertEquals(3, episodes.getAdapter().getItemCount());
        // getCurrent counts from zero, so picking the second episode sets it to 1, and the cover
        // image is then hidden.
        Old.text(detail, "第2集").performClick();
        assertEquals(1, detail.getCurrent());
        assertEquals(View.GONE, detail.findViewById(R.id.videoplayerImage).getVisibility());

        ActionVideoActivity videos = Old.start(ActionVideoActivity.class, new Intent());
        Old.waitReply();
        Old.layout(videos);
        Old.tapRow(Old.list(videos), "律动·拍手歌");
        // Only checks that the video list leads to the same detail screen; the returned activity
        // is not used.
        Old.startNext(videos, ActionVideoDetailActivity.class);
    }
}
