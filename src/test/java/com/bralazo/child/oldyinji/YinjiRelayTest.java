/*
 * Has the teacher publish an imprint, then logs in the principal before the feed opens, and taps
 * the row's share button, which must start YinJiRelayActivity. On the relay screen it checks the
 * class picker and that sending with nobody ticked is refused. It then ticks one person in each of
 * two groups and sends. Finally it reads both recipients' inboxes to find the forwarded message
 * with the principal as sender.
 */
package com.bralazo.child.oldyinji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.YinJiActivity;
import com.bralazo.child.activity.YinJiRelayActivity;
import com.bralazo.child.domain.MsgShou;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.homefragment.yinji.YinjiCommonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The principal forwards a teacher's imprint from the feed to one person of each of two groups. */
@RunWith(RobolectricTestRunner.class)
public class YinjiRelayTest {

    @Test
    public void forwardReachesPeopleOfTwoGroups() throws Exception {
        UserLogin parent = Yinji.login(Yinji.PARENT);
        UserLogin teacher = Yinji.login(Yinji.TEACHER);
        String text = "转发" + System.nanoTime();
        Yinji.publish(teacher, text);
        // The login result is dropped; the screens opened next must act as the principal, since
        // the inbox checks expect the principal's name as sender.
        Yinji.login(Yinji.PRINCIPAL);

        YinJiActivity yinji = Yinji.openFeed("yinjipubliclist", false).get();
        ListView feed = Yinji.list(yinji, "common");
        TestServer.idleUntil(() -> Yinji.rowWith(feed, text) != null);
        Yinji.settle();
        ((YinjiCommonFragment.YinJiPublicViewHolder) Yinji.rowWith(feed, text).getTag()).share.performClick();
        Intent open = Yinji.waitFor(yinji, YinJiRelayActivity.class);

        YinJiRelayActivity relay = Robolectric.buildActivity(YinJiRelayActivity.class, open).setup().get();
        View screen = relay.getWindow().getDecorView();
        ListView groups = Yinji.find(screen, ListView.class);
        // A known person's row appearing shows the group list has loaded from the server.
        TestServer.idleUntil(() -> Yinji.rowWith(groups, "李强") != null);
        ((View) Yinji.withText(screen, "小一班").getParent()).performClick(); // the class picker: "all classes" and both classes
        PopupWindow classes = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(3, ((ListView) classes.getContentView()).getAdapter().getCount());
        // The popup is dismissed so it does not sit over the screen when the toolbar is tapped
        // next.
        classes.dismiss();

        relay.getToolbar_right_title().performClick();
        // The toast is read without waiting, so the refusal must appear at once, without a server
        // round trip.
        assertEquals("请选择接收人", Yinji.toast());
        // tick returns true when it found and ticked the named row; the two people ticked are the
        // teacher and the parent, whose inboxes are read below.
        assertTrue(Yinji.tick(groups, "王老师"));
        assertTrue(Yinji.tick(groups, "李强"));
        relay.getToolbar_right_title().performClick();
        TestServer.idleUntil(relay::isFinishing);
        assertEquals("转发成功", Yinji.toast());
        assertEquals("张园长", inbox(parent, "转发印迹：" + text).getUsername());
        assertEquals("张园长", inbox(teacher, "转发印迹：" + text).getUsername());
    }

    /**
     * Returns the first message whose title matches exactly; only the list this one call returns
     * is searched, and a missing title throws AssertionError naming it.
     */
    private static MsgShou.MsgShowList inbox(UserLogin user, String title) {
        for (MsgShou.MsgShowList m : Yinji.api().msgShouList("Msgshoulist", Yinji.token(user), "android", "9", "t", "1", "1", "1", "10")
                .toBlocking().first().getResult().getMsgshoulist()) {
            if (title.equals(m.getMsgtitle())) {
                return m;
            }
        }
        throw new AssertionError("not in the inbox: " + title);
    }
}
