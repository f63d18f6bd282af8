/*
 * Covers the report list as a parent and as the principal. The parent test reads the unread counts
 * from Reportload and checks the first tab's badge. It pages from 10 to 12 rows with one pull-up,
 * makes a second pull-up that gets no data, and checks that resuming reloads page 1. It then opens
 * an assessment, signs it, and confirms through Reportcontent and Reportload that the read and the
 * signature were kept. The principal test filters by class and child through the pickers and
 * checks that the sign call is refused for staff.
 */
package com.bralazo.child.oldreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.ReportDetailWebViewActivity;
import com.bralazo.child.activity.ReportListActivity;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.ReportList;
import com.bralazo.child.domain.ReportSign;
import com.bralazo.child.domain.UserLogin;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jauker.widget.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The report tabs with their unread badge, paging to the end, a report read and signed. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static final String[] D = OldReport.DEV;

    /**
     * Loads the report types with their unread counts for class 11, passing an empty first
     * argument after the token.
     */
    private static ReportList load(String token) {
        return OldReport.api().reportload("Reportload", token, "", "1", "11", D[0], D[1], D[2], D[3], D[4]).toBlocking().first();
    }

    @Test
    public void reportsPageOpenAndAreSigned() throws Exception {
        UserLogin parent = OldReport.login(OldReport.PARENT);
        String token = OldReport.token(parent);
        // Index 0 is the first tab, whose count the badge must show. Index 1 is the assessment
        // tab, parsed as a number so that one less can be checked after signing.
        String unread = load(token).getResult().getTypelist().get(0).getUnreadcount();
        int unreadAssessments = Integer.parseInt(load(token).getResult().getTypelist().get(1).getUnreadcount());

        // Built with a controller rather than route so that the screen can be paused and resumed
        // later.
        ActivityController<ReportListActivity> controller = Robolectric.buildActivity(ReportListActivity.class,
                HappyChildApplication.getStartIntent(RuntimeEnvironment.getApplication(), "reportlist", "", "", "")).setup();
        ReportListActivity reports = controller.get();
        View screen = reports.getWindow().getDecorView();
        PullToRefreshListView pull = OldReport.find(screen, PullToRefreshListView.class);
        ListView list = pull.getRefreshableView();
        TestServer.idleUntil(() -> OldReport.rows(list).size() == 10);
        assertNotNull(OldReport.withText(screen, "成长报告"));
        assertEquals(unread, OldReport.find(screen, BadgeView.class).getText().toString());
        // A pull-up beyond the last of the 10 rows loads page 2, which brings the list to 12 rows.
        OldReport.pullUp(pull);
        TestServer.idleUntil(() -> OldReport.rows(list).size() == 12);
        OldReport.pullUp(pull);
        // The second pull-up finds no further page; the screen toasts and keeps its 12 rows.
        TestServer.idleUntil(() -> "无数据".equals(OldReport.toast()));
        assertEquals(12, OldReport.rows(list).size());
        // coming back to the screen loads page 1 again, not the last page once more
        controller.pause().resume();
        TestServer.idleUntil(() -> OldReport.rows(list).size() == 10);

        // the second tab: the assessments of the child
        OldReport.withText(screen, "评估报告").performClick();
        // The child's assessment tab lists four reports.
        TestServer.idleUntil(() -> OldReport.rows(list).size() == 4);
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent open = OldReport.waitFor(reports, ReportDetailWebViewActivity.class);
        // urlpkid holds key=value pairs joined by '&', and the report id is the value of the first
        // pair; "a=17&b=1" gives "17".
        String reportid = open.getStringExtra("urlpkid").split("&")[0].split("=")[1];

        ReportDetailWebViewActivity detail = OldReport.open(ReportDetailWebViewActivity.class, open);
        EditText sign = (EditText) detail.findViewById(37897504);
        // The sign box's parent becomes visible only once the detail has loaded and the report may
        // be signed.
        TestServer.idleUntil(() -> ((View) sign.getParent()).getVisibility() == View.VISIBLE);
        sign.setText("已签收，谢谢老师");
        detail.findViewById(37896982).performClick();
        TestServer.idleUntil(() -> "签收成功".equals(OldReport.toast()));
        // After signing, the detail screen starts the list screen again.
        OldReport.waitFor(detail, ReportListActivity.class);

        // the server keeps the read and the signature: no sign bar any more, one unread less
        assertEquals(0, OldReport.api().reportContent("Reportcontent", token, Collections.singletonMap("reportid", reportid),
                D[0], D[1], D[2], D[3], D[4]).toBlocking().first().getResult().getIsshowsign());
        // Signing also marks the report as read, so the assessment tab's unread count falls by
        // one.
        assertEquals(String.valueOf(unreadAssessments - 1), load(token).getResult().getTypelist().get(1).getUnreadcount());
    }

    @Test
    public void staffPickClassAndChildAndCannotSign() throws Exception {
        UserLogin principal = OldReport.login(OldReport.PRINCIPAL);
        ReportListActivity reports = OldReport.route(ReportListActivity.class, "reportlist", "");
        View screen = reports.getWindow().getDecorView();
        ListView list = OldReport.find(screen, PullToRefreshListView.class).getRefreshableView();
        // The staff screen also shows class and student pickers, which are ready once the
        // all-students label is drawn.
        TestServer.idleUntil(() -> OldReport.rows(list).size() == 10 && OldReport.withText(screen, "全部学生") != null);
        OldReport.pick(screen, "小一班", 1);
        // The second class has two reports, the first of them for its own child.
        TestServer.idleUntil(() -> OldReport.rows(list).size() == 2 && OldReport.rows(list).get(0).contains("周小雨"));
        OldReport.pick(screen, "全部学生", 1);
        // The label disappearing shows that one child is now selected, and that child also has two
        // reports.
        TestServer.idleUntil(() -> OldReport.withText(screen, "全部学生") == null && OldReport.rows(list).size() == 2);

        // only the child's parent signs a report
        ReportSign refused = OldReport.api().reportSign("Doreportsign", OldReport.token(principal),
                Collections.singletonMap("reportid", "17"), "已阅", D[0], D[1], D[2], D[3], D[4]).toBlocking().first();
        // The server answers with this error message instead of storing the signature.
        assertEquals("只有孩子的家长可以签收", refused.getErr_msg());
    }
}
