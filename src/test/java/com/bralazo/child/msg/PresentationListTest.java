/*
 * Tests the report list for a teacher and for a parent. The teacher's list defaults to the first
 * class and first student and shows reports not yet signed. Switching to the interpreted tab hides
 * the pickers and shows a different report, and tapping it starts the web view with a report URL
 * that carries the token. The parent has no to-be-consulted tab, reads a report's page over HTTP,
 * and toggles between the sent and not-signed tabs, where each tab holds a different report.
 */
package com.bralazo.child.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.msgtype.PresentationListActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class PresentationListTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Matches by substring because each title joins the student name, report name, date and age
     * band, as the full title asserted below shows.
     */
    private static int rowOf(ListView list, String part) {
        for (int i = 0; i < MsgSupport.rows(list); i++) {
            if (MsgSupport.text(MsgSupport.row(list, i), R.id.tv_Title).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void teacherSeesAStudentsUnsignedReportsAndOpensOne() throws Exception {
        String token = MsgSupport.loginApp(MsgSupport.TEACHER, 2);
        PresentationListActivity act = Robolectric.buildActivity(PresentationListActivity.class, new Intent()).setup().get();
        final ListView list = act.findViewById(R.id.llv_LoadList);
        // school → first class (小一班) → first student (李小明) → that child's reports not signed yet
        TestServer.idleUntil(() -> rowOf(list, "语言发展评估") >= 0);
        assertEquals("李小明 语言发展评估2024-09-20【3-4岁】", MsgSupport.text(MsgSupport.row(list, rowOf(list, "语言发展评估")), R.id.tv_Title));
        // The report expected under the interpreted tab must not appear in the unsigned list.
        assertEquals(-1, rowOf(list, "动作发展评估"));

        // interpreted tab: the pickers hide, the already interpreted report shows
        act.findViewById(R.id.tv_HasBeenConsulted).performClick();
        // The wait requires the new report to appear and the old one to vanish, so it cannot pass
        // while the previous tab's rows are still shown.
        TestServer.idleUntil(() -> rowOf(list, "动作发展评估") >= 0 && rowOf(list, "语言发展评估") < 0);
        assertEquals(View.GONE, act.findViewById(R.id.rl_Choose).getVisibility());

        MsgSupport.row(list, rowOf(list, "动作发展评估")).findViewById(R.id.rl_Item).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("详情", open.getStringExtra(StringConfig.ActivityTitleKey));
        // The URL is the report endpoint with the report id and then the user's token as query
        // parameters.
        assertEquals(TestServer.start() + "/syis/api/rep/report?id=2&token=" + token, open.getStringExtra(StringConfig.WebUrlKey));
    }

    @Test
    public void parentReadsAReportAndItMovesToSigned() throws Exception {
        MsgSupport.loginApp(MsgSupport.PARENT, 3);
        PresentationListActivity act = Robolectric.buildActivity(PresentationListActivity.class, new Intent()).setup().get();
        final ListView list = act.findViewById(R.id.llv_LoadList);
        // The parent's screen hides the to-be-consulted tab, and the unsigned tab carries the
        // not-signed label.
        assertEquals(View.GONE, act.findViewById(R.id.tv_ToBeConsulted).getVisibility());
        assertEquals("未签收", MsgSupport.text(act.getWindow().getDecorView(), R.id.tv_ParentsnotSigned));
        TestServer.idleUntil(() -> rowOf(list, "绘画能力评估") >= 0);

        MsgSupport.row(list, rowOf(list, "绘画能力评估")).findViewById(R.id.rl_Item).performClick();
        String url = shadowOf(act).getNextStartedActivity().getStringExtra(StringConfig.WebUrlKey);
        String page;
        try (InputStream in = new URL(url).openStream()) {   // what the web view loads
            page = new String(readAll(in), "UTF-8");
        }
        // The report page must contain text from the report the parent opened.
        assertTrue(page, page.contains("色彩运用大胆"));

        act.findViewById(R.id.tv_HasBeenSent).performClick();
        // After the sent tab is chosen, the opened report shows and the unsigned one leaves;
        // switching back reverses both.
        TestServer.idleUntil(() -> rowOf(list, "绘画能力评估") >= 0 && rowOf(list, "语言发展评估") < 0);
        act.findViewById(R.id.tv_ParentsnotSigned).performClick();
        TestServer.idleUntil(() -> rowOf(list, "语言发展评估") >= 0 && rowOf(list, "绘画能力评估") < 0);
    }

    /**
     * Uses the same chunked read as GrowingTreeTest.get but answers raw bytes, so the caller
     * chooses the charset.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}
