/*
 * Checks, against the local test server, that a teacher's growth-tree screen lists the one student
 * this teacher may see. Tapping that row must start the web view with the tree flag, the tree
 * title and a URL naming that student's id. The test then fetches that URL and a second one for
 * another student over plain HTTP, so it checks both the app's routing and the server's filtering
 * by class.
 */
package com.bralazo.child.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.msgtype.GrowingTreeStudentActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class GrowingTreeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Reads the whole response body into memory in 4096-byte chunks and decodes it as UTF-8. The
     * loop stops once read reports no more bytes.
     */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        }
    }

    @Test
    public void teacherOpensAStudentsGrowthTree() throws Exception {
        String token = MsgSupport.loginApp(MsgSupport.TEACHER, 2);
        GrowingTreeStudentActivity act = Robolectric.buildActivity(GrowingTreeStudentActivity.class, new Intent()).setup().get();
        final ListView list = act.findViewById(R.id.lv_List);
        // The list fills from an asynchronous server call, so the test runs the looper until
        // exactly one row shows; a teacher logged in with auth type 2 sees one student.
        TestServer.idleUntil(() -> MsgSupport.rows(list) == 1);
        assertEquals("李小明", MsgSupport.text(MsgSupport.row(list, 0), R.id.tv_UserName));

        MsgSupport.row(list, 0).findViewById(R.id.ll_Item).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra(StringConfig.IsTreeKey, false));
        assertEquals("成长树", open.getStringExtra(StringConfig.ActivityTitleKey));
        String url = open.getStringExtra(StringConfig.WebUrlKey);
        // The URL must carry the first student's id as opid; the fetch below then checks that the
        // page is that student's tree.
        assertTrue(url, url.contains("opid=201"));
        assertTrue(get(url).contains("李小明的成长树"));

        // a child of another class is not shown to this teacher
        String other = get(TestServer.start() + "/syis/api/msg/growthtree?token=" + token + "&opid=202");
        assertTrue(other.contains("没有可查看的孩子"));
    }
}
