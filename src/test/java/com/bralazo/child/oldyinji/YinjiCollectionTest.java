/*
 * Seeds two imprints by the teacher and has the parent collect the older one through the API. It
 * then opens the feed screen on its collection tab and taps that row's share and delete buttons,
 * checking each result on screen and on the server. The holder helper maps the row showing a given
 * text to its view holder, so the test presses the same buttons a user would.
 */
package com.bralazo.child.oldyinji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.YinJiActivity;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.YinJiPublic;
import com.bralazo.child.homefragment.yinji.YinjiCollectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal imprint area: the router's "yinjiprivatelist" opens it; share back to the feed, delete from it. */
@RunWith(RobolectricTestRunner.class)
public class YinjiCollectionTest {

    @Test
    public void personalCollectionSharesAndDeletes() throws Exception {
        UserLogin teacher = Yinji.login(Yinji.TEACHER);
        String older = "旧印迹" + System.nanoTime();
        // The older imprint is published first so the newer one sits above it; the later check
        // that sharing puts olderId back at index 0 of the public feed depends on that order.
        String olderId = Yinji.publish(teacher, older);
        Yinji.publish(teacher, "新印迹" + System.nanoTime());
        UserLogin parent = Yinji.login(Yinji.PARENT);
        // toBlocking().first() waits for the server's answer, so the collection already holds this
        // entry when the screen first loads.
        Yinji.api().doCollectionClick("Doyinjicollection", Yinji.token(parent), olderId, "android", "9", "t", "1", "1").toBlocking().first();

        YinJiActivity yinji = Yinji.openFeed("yinjiprivatelist", false).get();
        // Opening with "yinjiprivatelist" must hide the "common" fragment and show the
        // "collection" one; both are looked up by tag in the same fragment manager.
        assertTrue(yinji.getSupportFragmentManager().findFragmentByTag("common").isHidden());
        assertFalse(yinji.getSupportFragmentManager().findFragmentByTag("collection").isHidden());
        ListView list = Yinji.list(yinji, "collection");
        TestServer.idleUntil(() -> Yinji.rowWith(list, older) != null);
        Yinji.settle();

        holder(list, older).share.performClick();
        TestServer.idleUntil(() -> "分享成功".equals(Yinji.toast()));
        // After a successful share, the share button of that row is set to GONE.
        assertEquals(View.GONE, holder(list, older).share.getVisibility());
        assertEquals(olderId, Yinji.feed(parent, 1).getResult().getYinjipubliclist().get(0).getNewid()); // back on top

        holder(list, older).delete.performClick();
        TestServer.idleUntil(() -> "已从个人收藏中删除".equals(Yinji.toast()));
        for (YinJiPublic.YinJiPrivateList r : Yinji.collection(parent).getResult().getYinjiprivatelist()) {
            assertFalse(olderId.equals(r.getNewid()));
        }
        assertNotNull(Yinji.row(parent, older)); // the imprint itself stays
    }

    /**
     * Fails the test when no visible row shows the text, instead of returning null, and expects
     * the row's tag to be a YinjiCollectionFragment view holder.
     */
    private static YinjiCollectionFragment.YinJiPublicViewHolder holder(ListView list, String text) {
        View row = Yinji.rowWith(list, text);
        assertNotNull(row);
        return (YinjiCollectionFragment.YinJiPublicViewHolder) row.getTag();
    }
}
