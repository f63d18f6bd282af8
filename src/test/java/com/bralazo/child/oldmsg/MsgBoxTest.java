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

/** Job 5 of issue 12: the inbox with its unread badge, paging to the end, opening a message (read), deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MsgBoxTest {

    private static final String PARENT2 = "13800000004";

    @Test
    public void inboxPagesOpensAndDeletes() throws Exception {
        UserLogin principal = OldMsg.login(OldMsg.PRINCIPAL);
        System.out.println("T1 " + System.currentTimeMillis());
        String tag = "第" + System.nanoTime() + "号";
        System.out.println("T2 " + System.currentTimeMillis());
        String parentId = OldMsg.login(PARENT2).getResult().getUserinfo().get(0).getUserid();
        System.out.println("T3 " + System.currentTimeMillis());
        for (int i = 0; i < 11; i++) {
            assertEquals("000", OldMsg.api().doMsgSave("Domsgsave", OldMsg.token(principal), "", parentId, "0", tag + i,
                    "内容" + i, "", "android", "9", "t", "1", "1").toBlocking().first().getRet_code());
        }
        UserLogin parent = OldMsg.login(PARENT2);
        System.out.println("T4 " + System.currentTimeMillis());
        int total = OldMsg.box(parent, true, 1).getResult().getMsgshoulist().size()
                + OldMsg.box(parent, true, 2).getResult().getMsgshoulist().size();
        String unread = OldMsg.box(parent, true, 1).getResult().getShounoreadcount();
        System.out.println("T5 " + System.currentTimeMillis());

        MsgActivity msg = OldMsg.open(MsgActivity.class, OldMsg.route("msgshoulist", ""));
        System.out.println("T6 " + System.currentTimeMillis());
        View screen = msg.getWindow().getDecorView();
        System.out.println("T7 " + System.currentTimeMillis());
        PullToRefreshListView pull = OldMsg.find(msg.getSupportFragmentManager().findFragmentByTag("common").getView(), PullToRefreshListView.class);
        System.out.println("T8 " + System.currentTimeMillis());
        ListView list = pull.getRefreshableView();
        System.out.println("T9 " + System.currentTimeMillis());
        TestServer.idleUntil(() -> OldMsg.rows(list).size() == 10);
        System.out.println("T10 " + System.currentTimeMillis());
        assertEquals(unread, OldMsg.find(screen, BadgeView.class).getText().toString());
        System.out.println("T11 " + System.currentTimeMillis());
        assertNotNull(OldMsg.withText(OldMsg.rows(list).get(0), tag + "10"));
        System.out.println("T12 " + System.currentTimeMillis());

        OldMsg.pullUp(pull);
        System.out.println("T13 " + System.currentTimeMillis());
        TestServer.idleUntil(() -> OldMsg.rows(list).size() == total);
        System.out.println("T14 " + System.currentTimeMillis());
        OldMsg.pullUp(pull);
        System.out.println("T15 " + System.currentTimeMillis());
        TestServer.idleUntil(() -> "无数据".equals(OldMsg.toast()));
        System.out.println("T16 " + System.currentTimeMillis());
        assertEquals(total, OldMsg.rows(list).size());
        System.out.println("T17 " + System.currentTimeMillis());

        // open the newest: the detail page of the router, then it is read
        list.performItemClick(OldMsg.rows(list).get(0), list.getHeaderViewsCount(), 0);
        System.out.println("T18 " + System.currentTimeMillis());
        Intent open = OldMsg.waitFor(msg, MsgDetailWebViewActivity.class);
        System.out.println("T19 " + System.currentTimeMillis());
        assertEquals("msgshoulist", open.getStringExtra("typeid"));
        System.out.println("T20 " + System.currentTimeMillis());
        OldMsg.open(MsgDetailWebViewActivity.class, open);
        System.out.println("T21 " + System.currentTimeMillis());
        String msgid = open.getStringExtra("urlpkid");
        System.out.println("T22 " + System.currentTimeMillis());
        TestServer.idleUntil(() -> "已查看".equals(row(parent, msgid).getRelaystatename()));
        System.out.println("T23 " + System.currentTimeMillis());

        // delete it from the inbox
        View newest = OldMsg.rows(list).get(0);
        System.out.println("T24 " + System.currentTimeMillis());
        ((View) OldMsg.withText(newest, "删除").getParent()).performClick();
        System.out.println("T25 " + System.currentTimeMillis());
        TestServer.idleUntil(() -> "删除成功".equals(OldMsg.toast()));
        System.out.println("T26 " + System.currentTimeMillis());
        assertFalse(OldMsg.withText(OldMsg.rows(list).get(0), tag + "10") != null);
        System.out.println("T27 " + System.currentTimeMillis());
        assertTrue(row(parent, msgid) == null);
        System.out.println("T28 " + System.currentTimeMillis());
    }

    @Test
    public void routerPageIdPicksTheOutbox() throws Exception {
        UserLogin principal = OldMsg.login(OldMsg.PRINCIPAL);
        System.out.println("T29 " + System.currentTimeMillis());
        String newest = OldMsg.box(principal, false, 1).getResult().getMsgfalist().get(0).getMsgtitle();
        System.out.println("T30 " + System.currentTimeMillis());
        MsgActivity msg = OldMsg.open(MsgActivity.class, OldMsg.route("msgfalist", ""));
        System.out.println("T31 " + System.currentTimeMillis());
        assertTrue(msg.getSupportFragmentManager().findFragmentByTag("common").isHidden());
        System.out.println("T32 " + System.currentTimeMillis());
        assertFalse(msg.getSupportFragmentManager().findFragmentByTag("collection").isHidden());
        System.out.println("T33 " + System.currentTimeMillis());
        assertTrue(OldMsg.withText(msg.getWindow().getDecorView(), "发件箱").isSelected());
        System.out.println("T34 " + System.currentTimeMillis());
        ListView list = OldMsg.find(msg.getSupportFragmentManager().findFragmentByTag("collection").getView(),
                PullToRefreshListView.class).getRefreshableView();
        TestServer.idleUntil(() -> !OldMsg.rows(list).isEmpty());
        System.out.println("T35 " + System.currentTimeMillis());
        assertNotNull(OldMsg.withText(OldMsg.rows(list).get(0), newest));
        System.out.println("T36 " + System.currentTimeMillis());
    }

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
