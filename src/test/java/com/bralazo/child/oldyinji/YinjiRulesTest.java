/*
 * Two tests check server rules through the API and then the feed screen. The first shows that a
 * like is a per-person toggle, that islike and deletestate depend on who reads the row, and that a
 * parent's delete is refused while the principal's succeeds. The second publishes eleven imprints
 * and walks the API's pages until the ret code is no longer "000". It then pulls up on the list
 * until it shows as many rows as the API returned. One more pull must bring only the end-of-list
 * toast.
 */
package com.bralazo.child.oldyinji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.YinJiActivity;
import com.bralazo.child.domain.OpearResult;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.YinJiPublic;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the imprint screens rest on: a like counted once per person, who may delete, the feed's last page. */
@RunWith(RobolectricTestRunner.class)
public class YinjiRulesTest {

    @Test
    public void likeOnceDeleteByCreatorOrManagement() throws Exception {
        UserLogin teacher = Yinji.login(Yinji.TEACHER);
        String text = "规则" + System.nanoTime();
        String newid = Yinji.publish(teacher, text);
        UserLogin parent = Yinji.login(Yinji.PARENT);
        UserLogin principal = Yinji.login(Yinji.PRINCIPAL);

        // Liking toggles: the parent's first call likes and the second cancels; with the parent's
        // third call and the principal's like, the list holds two entries, not three.
        assertEquals("点赞成功", Yinji.like(parent, newid).getResult().getOutputmsg());
        assertEquals("已取消赞", Yinji.like(parent, newid).getResult().getOutputmsg());
        Yinji.like(parent, newid);
        Yinji.like(principal, newid);
        assertEquals(2, Yinji.row(teacher, text).getLikelist().size());
        // getIslike depends on who reads the row: read as the parent, whose last call liked it, it
        // is 1.
        assertEquals(1, Yinji.row(parent, text).getIslike());

        // deletestate is 0 when read by the parent and 1 when read by the principal, matching
        // which delete the server refuses and which it accepts.
        assertEquals(0, Yinji.row(parent, text).getDeletestate());
        OpearResult refused = Yinji.api().doDeleteClick("Doyinjidelete", Yinji.token(parent), "yinjipubliclist", newid,
                "android", "9", "t", "1", "1").toBlocking().first();
        assertEquals("只能删除自己发布的印迹", refused.getErr_msg());
        // The refusal leaves the imprint in place, so the principal's delete below still has a row
        // to remove.
        assertNotNull(Yinji.row(teacher, text));
        assertEquals(1, Yinji.row(principal, text).getDeletestate());
        assertEquals("000", Yinji.api().doDeleteClick("Doyinjidelete", Yinji.token(principal), "yinjipubliclist", newid,
                "android", "9", "t", "1", "1").toBlocking().first().getRet_code());
        assertNull(Yinji.row(teacher, text));
    }

    @Test
    public void feedPagesToTheEnd() throws Exception {
        UserLogin teacher = Yinji.login(Yinji.TEACHER);
        // Eleven imprints exceed the ten rows of the first load, so at least one pull-up is
        // needed; total may also count imprints left by other tests, which is why it is summed
        // from the pages.
        for (int i = 0; i < 11; i++) {
            Yinji.publish(teacher, "分页" + i + "-" + System.nanoTime());
        }
        int total = 0;
        YinJiPublic page;
        // The loop stops at the first page whose ret code is not "000"; that page stays in page,
        // so its err_msg can be checked as the end message.
        for (int p = 1; "000".equals((page = Yinji.feed(teacher, p)).getRet_code()); p++) {
            total += page.getResult().getYinjipubliclist().size();
        }
        assertEquals("没有更多印迹了", page.getErr_msg());

        YinJiActivity yinji = Yinji.openFeed("yinjipubliclist", false).get();
        ListView list = Yinji.list(yinji, "common");
        PullToRefreshListView pull = Yinji.find(yinji.getSupportFragmentManager().findFragmentByTag("common").getView(), PullToRefreshListView.class);
        TestServer.idleUntil(() -> Yinji.count(list) == 10);
        final int all = total;
        // At most five pulls, and each must add rows; a pull that adds nothing leaves idleUntil
        // waiting instead of the loop running on.
        for (int i = 0; i < 5 && Yinji.count(list) < all; i++) {
            final int before = Yinji.count(list);
            Yinji.pullUp(pull);
            TestServer.idleUntil(() -> Yinji.count(list) > before);
        }
        assertEquals(all, Yinji.count(list));
        // A pull past the end must only show the toast and leave the row count unchanged.
        Yinji.pullUp(pull);
        TestServer.idleUntil(() -> "没有更多印迹了".equals(Yinji.toast()));
        assertEquals(all, Yinji.count(list));
    }
}
