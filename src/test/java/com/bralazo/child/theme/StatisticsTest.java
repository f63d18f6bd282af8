/*
 * Checks two theme screens as school staff. Opened by the teacher account, the lesson-plan screen
 * must render the school's plan as one block of labelled text. Opened by the principal account,
 * the statistics menu starts the good-habit list with type 6. That list loads ten rows, loads more
 * through the footer at position 10, and restarts with the second class's rows after a class pick.
 * A row tap in it becomes a WebViewActivity start whose URL points at the server's rep/stat page.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.theme.DataStatisticsActivity;
import com.bralazo.child.activity.theme.DataStatisticsListActivity;
import com.bralazo.child.activity.theme.LessonPlanActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lesson plans, and the statistics of a class (paged, filtered by class, a row opens its page). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void theLessonPlansOfTheSchoolShowAsText() throws Exception {
        Theme.login("13800000002", "ls1234");
        LessonPlanActivity a = Theme.start(LessonPlanActivity.class, Theme.intent(LessonPlanActivity.class)
                .putExtra(StringConfig.ActivityTitleKey, "教案").putExtra(StringConfig.TypeKey, "lessonplan"));
        TextView content = (TextView) a.findViewById(R.id.tv_Content);
        // Non-empty text means the plan has arrived.
        TestServer.idleUntil(() -> content.getText().length() > 0);
        // startsWith lets any later lines of the plan differ without failing the check.
        assertTrue(content.getText().toString().startsWith("教案名称：十二月主题：冬天来了\n教学周期：2026-12-01~2026-12-31\n"
                + "创建人：王老师\n教学内容：\n1、自己穿衣\n2、饭前洗手\n"));
    }

    @Test
    public void aClassesHabitStatisticsPageOnAndFilter() throws Exception {
        Theme.login("13800000001", "yz1234");
        DataStatisticsActivity menu = Theme.start(DataStatisticsActivity.class, Theme.intent(DataStatisticsActivity.class)
                .putExtra(StringConfig.ActivityTitleKey, "数据统计").putExtra(StringConfig.TypeKey, "datastatistics"));
        menu.findViewById(R.id.liv_GhStatistics).findViewById(R.id.re_Item).performClick();
        Intent next = Theme.next(menu);
        // The menu passes the type as the string 6, which the page URL below carries as ercid=6.
        assertEquals("6", next.getStringExtra(StringConfig.TypeKey));
        assertEquals("好习惯统计", next.getStringExtra(StringConfig.ActivityTitleKey));

        DataStatisticsListActivity a = Theme.start(DataStatisticsListActivity.class, next);
        ListView list = (ListView) a.findViewById(R.id.llv_LoadList);
        // Ten rows is the first page; Theme.adapter unwraps the HeaderViewListAdapter, so the
        // footer is not counted.
        TestServer.idleUntil(() -> Theme.adapter(list).getCount() == 10);
        // Position 10 lies past the ten data rows, so the wrapping adapter returns the footer
        // view, and its first child is the load-more text.
        TextView more = (TextView) ((ViewGroup) ((HeaderViewListAdapter) list.getAdapter())
                .getView(10, null, list)).getChildAt(0);
        more.performClick();
        // More than ten rows means the next page was appended to the first.
        TestServer.idleUntil(() -> Theme.adapter(list).getCount() > 10);

        // another class starts again at its first page
        Theme.pick(a.findViewById(R.id.ddlv_Class), 1);
        // Two rows is the second class's whole list.
        TestServer.idleUntil(() -> Theme.adapter(list).getCount() == 2);
        assertEquals("周小雨 好习惯养成统计2026-02-01【2月】", Theme.text(Theme.row(list, 0), R.id.tv_Title));

        Theme.row(list, 0).findViewById(R.id.rl_Item).performClick();
        Intent page = Theme.next(a);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(StringConfig.WebUrlKey);
        // TestServer.start returns the running server's base address, so the expected URL prefix
        // follows whichever server the test uses.
        assertTrue(url.startsWith(TestServer.start() + "/syis/api/rep/stat?ercid=6&ciid=12&key="));
        assertTrue(url.contains("token="));
    }
}
