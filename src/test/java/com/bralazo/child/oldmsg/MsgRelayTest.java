/*
 * Forwards an existing message as the principal through the recipient screen that the router's
 * msgto page id opens. It checks that the screen labels its button for submitting and that the
 * classes popup lists three entries. It also checks that submitting with no one ticked is refused.
 * Once one parent is ticked, the message must land first in that parent's inbox with its original
 * title and sender.
 */
package com.bralazo.child.oldmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.MsgRelayActivity;
import com.bralazo.child.domain.MsgShou;
import com.bralazo.child.domain.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The principal forwards a sent message to a parent; the classes picker keeps the real classes. */
@RunWith(RobolectricTestRunner.class)
public class MsgRelayTest {

    @Test
    public void relayReachesTheChosenParent() throws Exception {
        UserLogin parent = OldMsg.login("13800000004");
        // Logged in last, the principal is the app's user; the parent's bean is kept only to read
        // its inbox afterwards.
        OldMsg.login(OldMsg.PRINCIPAL);
        // message 3 of the seed: the principal's "教职工会议", as a row's forward button opens it
        MsgRelayActivity relay = OldMsg.open(MsgRelayActivity.class, OldMsg.route("msgto", "3;"));
        View screen = relay.getWindow().getDecorView();
        assertEquals("提交", relay.getToolbar_right_title().getText().toString());
        ListView groups = OldMsg.find(screen, ListView.class);
        TestServer.idleUntil(() -> OldMsg.rows(groups).size() > 0);

        ((View) OldMsg.withText(screen, "全部班级").getParent()).performClick();
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup comes from the application's shadow, and its content view is the
        // classes list itself.
        assertEquals(3, ((ListView) classes.getContentView()).getAdapter().getCount());
        classes.dismiss();

        relay.getToolbar_right_title().performClick();
        assertEquals("请选择接收人", OldMsg.toast());
        assertTrue(OldMsg.tick(groups, "赵敏"));
        relay.getToolbar_right_title().performClick();
        TestServer.idleUntil(relay::isFinishing);
        assertEquals("转发成功", OldMsg.toast());
        MsgShou.MsgShowList newest = OldMsg.box(parent, true, 1).getResult().getMsgshoulist().get(0);
        assertEquals("教职工会议", newest.getMsgtitle());
        assertEquals("张园长", newest.getUsername());
    }
}
