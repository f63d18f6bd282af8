/*
 * Exercises the old message screen as a parent. The principal first sends eleven uniquely tagged
 * messages through the API, and the screen's inbox is then checked against the server's own pages:
 * the unread badge, paging, marking a message read on opening, and deleting it. A second test
 * opens the screen through the router with the outbox page id and checks that the outbox fragment
 * is the one shown. Each OldMsg.login resets the app state and makes that account the app's user,
 * so the last login decides whose screen it is.
 */
package com.bralazo.child.oldmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.MsgActivity;
import com.bralazo.child.activity.MsgDetailWebViewActivity;
import com.bralazo.child.domain.MsgShou;
import com.bralazo.child.domain.UserLogin;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jauker.widget.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The inbox with its unread badge, paging to the end, opening a message (read), deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MsgBoxTest {

    private static final String PARENT2 = "13800000004";

    @Test
    public void inboxPagesOpensAndDeletes() throws Exception {
        UserLogin principal = OldMsg.login(OldMsg.PRINCIPAL);
        // System.nanoTime makes the titles unique to this run, so rows left by earlier runs cannot
        // match.
        String tag = "第" + System.nanoTime() + "号";
        String parentId = OldMsg.login(PARENT2).getResult().getUserinfo().get(0).getUserid();
        // Eleven messages is one more than a page of 10, so the inbox always needs a second page.
        // The last one sent, tag plus 10, is the newest.
        for (int i = 0; i < 11; i++) {
            assertEquals("000", OldMsg.api().doMsgSave("Domsgsave", OldMsg.token(principal), "", parentId, "0", tag + i,
                    "内容" + i, "", "android", "9", "t", "1", "1").toBlocking().first().getRet_code());
        }
        UserLogin parent = OldMsg.login(PARENT2);
        // The totals come from the server before the screen opens. The test expects the whole
        // inbox to fit in these two pages, since a single pull-up must bring the list to total.
        int total = OldMsg.box(parent, true, 1).getResult().getMsgshoulist().size()
                + OldMsg.box(parent, true, 2).getResult().getMsgshoulist().size();
        // The unread count is read before any message is opened, because opening one marks it
        // read.
        String unread = OldMsg.box(parent, true, 1).getResult().getShounoreadcount();

        MsgActivity msg = OldMsg.open(MsgActivity.class, OldMsg.route("msgshoulist", ""));
        View screen = msg.getWindow().getDecorView();
        PullToRefreshListView pull = OldMsg.find(msg.getSupportFragmentManager().findFragmentByTag("common").getView(), PullToRefreshListView.class);
        ListView list = pull.getRefreshableView();
        TestServer.idleUntil(() -> OldMsg.rows(list).size() == 10);
        assertEquals(unread, OldMsg.find(screen, BadgeView.class).getText().toString());
        assertNotNull(OldMsg.withText(OldMsg.rows(list).get(0), tag + "10"));

        OldMsg.pullUp(pull);
        TestServer.idleUntil(() -> OldMsg.rows(list).size() == total);
        OldMsg.pullUp(pull);
        TestServer.idleUntil(() -> "无数据".equals(OldMsg.toast()));
        assertEquals(total, OldMsg.rows(list).size());

        // open the newest: the detail page of the router, then it is read
        list.performItemClick(OldMsg.rows(list).get(0), list.getHeaderViewsCount(), 0);
        Intent open = OldMsg.waitFor(msg, MsgDetailWebViewActivity.class);
        assertEquals("msgshoulist", open.getStringExtra("typeid"));
        OldMsg.open(MsgDetailWebViewActivity.class, open);
        String msgid = open.getStringExtra("urlpkid");
        TestServer.idleUntil(() -> "已查看".equals(row(parent, msgid).getRelaystatename()));

        // delete it from the inbox
        View newest = OldMsg.rows(list).get(0);
        ((View) OldMsg.withText(newest, "删除").getParent()).performClick();
        TestServer.idleUntil(() -> "删除成功".equals(OldMsg.toast()));
        assertFalse(OldMsg.withText(OldMsg.rows(list).get(0), tag + "10") != null);
        assertTrue(row(parent, msgid) == null);
    }

    @Test
    public void routerPageIdPicksTheOutbox() throws Exception {
        UserLogin principal = OldMsg.login(OldMsg.PRINCIPAL);
        String newest = OldMsg.box(principal, false, 1).getResult().getMsgfalist().get(0).getMsgtitle();
        MsgActivity msg = OldMsg.open(MsgActivity.class, OldMsg.route("msgfalist", ""));
        assertTrue(msg.getSupportFragmentManager().findFragmentByTag("common").isHidden());
        assertFalse(msg.getSupportFragmentManager().findFragmentByTag("collection").isHidden());
        assertTrue(OldMsg.withText(msg.getWindow().getDecorView(), "发件箱").isSelected());
        ListView list = OldMsg.find(msg.getSupportFragmentManager().findFragmentByTag("collection").getView(),
                PullToRefreshListView.class).getRefreshableView();
        TestServer.idleUntil(() -> !OldMsg.rows(list).isEmpty());
        assertNotNull(OldMsg.withText(OldMsg.rows(list).get(0), newest));
    }

    /**
     * Looks the message up in the user's inbox over pages 1 to 4, 40 rows at most, and answers
     * null when it is not there; that null is how the deletion is confirmed.
     */
    private static MsgShou.MsgShowList row(UserLogin user, String msgid) {
        for (int page = 1; page < 5; page++) {
            List<MsgShou.MsgShowList> rows = OldMsg.box(user, true, page).getResult().getMsgshoulist();
            for (MsgShou.MsgShowList r : rows) {
                if (msgid.equals(r.getMsgid())) {
                    return r;
                }
            }
        }
        return null;
    }
}
