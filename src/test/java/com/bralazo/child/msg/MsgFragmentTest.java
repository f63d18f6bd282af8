/*
 * Drives the home screen as a teacher and as a parent, clicking message-tab rows and reading which
 * screen each click started. Both tests first drain any activity that home started on its own.
 * getNextStartedActivity hands out started intents in order, so a leftover intent would be read as
 * the click's result.
 */
package com.bralazo.child.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.msgtype.GrowingTreeStudentActivity;
import com.bralazo.child.activity.msgtype.NoticeActivity;
import com.bralazo.child.activity.msgtype.PresentationListActivity;
import com.bralazo.child.activity.msgtype.ScientificParentingActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The messages tab (the first tab of home) opens its four screens; the growth tree depends on the role. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Starts home with count 0 and the wx-id flag set to 1 in its extras; setup runs the full
     * lifecycle, so the tab's row views exist before any click.
     */
    private static HomeActivity home() {
        Intent intent = new Intent();
        intent.putExtra(StringConfig.CountKey, 0);
        intent.putExtra(StringConfig.isWxIdKey, 1);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Clicks the inner item of the given row view and answers the class name of the next started
     * activity; a click that starts nothing makes getComponent fail on null.
     */
    private static String opens(HomeActivity home, int row) {
        home.findViewById(row).findViewById(R.id.re_Item).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        MsgSupport.loginApp(MsgSupport.TEACHER, 2);
        HomeActivity home = home();
        shadowOf(home).getNextStartedActivity(); // anything home opened on its own
        assertEquals(NoticeActivity.class.getName(), opens(home, R.id.liv_Notice));
        assertEquals(ScientificParentingActivity.class.getName(), opens(home, R.id.liv_ScientificParenting));
        assertEquals(PresentationListActivity.class.getName(), opens(home, R.id.liv_ReportClass));
        assertEquals(GrowingTreeStudentActivity.class.getName(), opens(home, R.id.liv_GrowingTrees));
    }

    @Test
    public void aParentGetsTheGrowthTreePageDirectly() throws Exception {
        String token = MsgSupport.loginApp(MsgSupport.PARENT, 3);
        HomeActivity home = home();
        // Draining until null leaves only the intent that the row click below starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // home opens the growth tree itself for a parent; take it off first
        }
        home.findViewById(R.id.liv_GrowingTrees).findViewById(R.id.re_Item).performClick();
        Intent tree = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tree.getComponent().getClassName());
        // A parent's tree URL is the growth-tree endpoint with only the token and no student id,
        // unlike the teacher's opid URL.
        assertEquals(TestServer.start() + "/syis/api/msg/growthtree?token=" + token, tree.getStringExtra(StringConfig.WebUrlKey));
    }
}
