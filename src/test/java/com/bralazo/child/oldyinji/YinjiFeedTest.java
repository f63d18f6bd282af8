/*
 * Drives the public feed of YinJiActivity against the test server. The first test seeds one
 * imprint by the teacher with one comment by the principal. It then taps each action on that row
 * in turn: like, reply, collect, turn into news, open the detail page and delete. After each step
 * it checks the toast and the server's copy. Every step works on the same row, so delete has to
 * come last. The second test saves imprints with two class texts and checks that picking a class
 * in the popup narrows the list.
 */
package com.bralazo.child.oldyinji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.YinJiActivity;
import com.bralazo.child.activity.YinJiDetailWebViewActivity;
import com.bralazo.child.activity.YinjiPublishActivity;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.homefragment.yinji.YinjiCommonFragment;
import com.talnovel.cache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public imprint feed and the actions on one imprint. */
@RunWith(RobolectricTestRunner.class)
public class YinjiFeedTest {

    @Test
    public void feedLikeCommentCollectTurnNewsDetailDelete() throws Exception {
        UserLogin principal = Yinji.login(Yinji.PRINCIPAL);
        UserLogin teacher = Yinji.login(Yinji.TEACHER);
        String text = "印迹" + System.nanoTime();
        String newid = Yinji.publish(teacher, text);
        // This seeded comment becomes child 0 of the row's comment list, which the reply step
        // taps; after the reply the server holds the seed plus the reply, hence the later wait for
        // two comments.
        Yinji.api().doyinjicomment("Doyinjicomment", "1.0", "android", "t", Yinji.token(principal), newid, "ON", "真棒", "").toBlocking().first();

        YinJiActivity yinji = Yinji.openFeed("yinjipubliclist", true).get(); // its pictures paused (see openFeed)
        assertFalse(yinji.getSupportFragmentManager().findFragmentByTag("common").isHidden());
        ListView list = Yinji.list(yinji, "common");
        // the advert shows once: the first answer turns the flag off (its picture is not fetched here)
        TestServer.idleUntil(() -> "no".equals(ACache.get(yinji).getAsString("isShow")));
        TestServer.idleUntil(() -> Yinji.rowWith(list, text) != null);
        Yinji.settle();

        // like
        holder(list, text).like.performClick();
        TestServer.idleUntil(() -> "点赞成功".equals(Yinji.toast()));
        // The like is checked twice: the row's linkState label switches to "已赞", and the server's
        // like list for the row gains the liker's display name at index 0.
        assertEquals("已赞", holder(list, text).linkState.getText().toString());
        assertEquals("王老师", Yinji.row(teacher, text).getLikelist().get(0).getUsername());

        // reply to the comment: tap it, type, send
        holder(list, text).commentList.getChildAt(0).performClick();
        // The reply box and its send button belong to the fragment's own view rather than the row,
        // so they are found from the "common" fragment's root.
        View page = yinji.getSupportFragmentManager().findFragmentByTag("common").getView();
        EditText input = (EditText) page.findViewById(R.id.inputEdit);
        input.setText("谢谢夸奖");
        page.findViewById(R.id.inputBtn).performClick();
        // Polls the server's comment count, because the request runs in the background after the
        // send button is tapped.
        TestServer.idleUntil(() -> Yinji.row(teacher, text).getCommentList().size() == 2);
        assertEquals("谢谢夸奖", Yinji.row(teacher, text).getCommentList().get(1).getSrcontent());
        assertEquals("王老师", Yinji.row(teacher, text).getCommentList().get(1).getSr_replyname());

        // collect, turn into news
        holder(list, text).collection.performClick();
        TestServer.idleUntil(() -> "收藏成功".equals(Yinji.toast()));
        // The collected imprint is expected at index 0 of the teacher's collection, so nothing
        // collected later may sit above it.
        assertEquals(newid, Yinji.collection(teacher).getResult().getYinjiprivatelist().get(0).getNewid());
        holder(list, text).forward.performClick();
        TestServer.idleUntil(() -> "已转为新闻".equals(Yinji.toast()));
        // After turning into news, the server's row carries 0 in getIsturnnews, and the test
        // asserts exactly that value.
        assertEquals(0, Yinji.row(teacher, text).getIsturnnews());

        // the detail page, with edit for the creator
        holder(list, text).parent.performClick();
        // waitFor hands back the Intent the feed started; the detail activity is then built from
        // it by hand, since Robolectric records started activities without launching them.
        Intent detail = Yinji.waitFor(yinji, YinJiDetailWebViewActivity.class);
        assertEquals(newid, detail.getStringExtra("yinjiid"));
        YinJiDetailWebViewActivity page2 = Robolectric.buildActivity(YinJiDetailWebViewActivity.class, detail).setup().get();
        // The right toolbar title reads "编辑" on this imprint; tapping it must start
        // YinjiPublishActivity with the same yinjiid and upload set to false, the extras
        // YinjiPublishTest also builds for its edit step.
        assertEquals("编辑", page2.getToolbar_right_title().getText().toString());
        page2.getToolbar_right_title().performClick();
        Intent edit = Yinji.waitFor(page2, YinjiPublishActivity.class);
        assertEquals(newid, edit.getStringExtra("yinjiid"));
        // The default of true makes the assertion fail when the extra is missing, instead of
        // passing on the default.
        assertFalse(edit.getBooleanExtra("upload", true));

        // delete
        holder(list, text).delete.performClick();
        TestServer.idleUntil(() -> "删除成功".equals(Yinji.toast()));
        // Two separate checks: the row leaves the visible list, and the server no longer returns
        // it for the teacher.
        assertNull(Yinji.rowWith(list, text));
        assertNull(Yinji.row(teacher, text));
    }

    @Test
    public void classPickerNarrowsTheFeed() throws Exception {
        UserLogin principal = Yinji.login(Yinji.PRINCIPAL);
        String small = "小一班" + System.nanoTime();
        String big = "大一班" + System.nanoTime();
        Yinji.publish(principal, small);
        // The second imprint is saved through doYinjiSave directly, with its own arguments, so the
        // two imprints differ in what the class picker filters on.
        Yinji.api().doYinjiSave("Doyinjisave", Yinji.token(principal), "", "1", "12", "晴", "开心", "2026-12-01", "", big, "",
                "android", "9", "t", "1", "1").toBlocking().first();

        YinJiActivity yinji = Yinji.openFeed("yinjipubliclist", false).get();
        ListView list = Yinji.list(yinji, "common");
        TestServer.idleUntil(() -> Yinji.rowWith(list, small) != null && Yinji.rowWith(list, big) != null); // "全部班级"
        View page = yinji.getSupportFragmentManager().findFragmentByTag("common").getView();
        ((View) Yinji.withText(page, "全部班级").getParent()).performClick();
        // The picker is opened by clicking the container of the "全部班级" label, and its list is the
        // content view of the application's latest popup window.
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Three entries: the all-classes item and the two classes, so position 2 is the second
        // class.
        assertEquals(3, classes.getAdapter().getCount());
        classes.performItemClick(null, 2, 2); // 大一班
        // Both conditions are waited for together, so the check cannot pass while the unfiltered
        // list is still shown.
        TestServer.idleUntil(() -> Yinji.rowWith(list, small) == null && Yinji.rowWith(list, big) != null);
        assertNotNull(Yinji.rowWith(list, big));
        assertNotNull(Yinji.withText(page, "大一班"));
    }

    /**
     * Besides failing on a missing row, this also asserts the tag's type, so a wrong tag fails as
     * an assertion rather than as a ClassCastException.
     */
    private static YinjiCommonFragment.YinJiPublicViewHolder holder(ListView list, String text) {
        View row = Yinji.rowWith(list, text);
        assertNotNull(row);
        assertTrue(row.getTag() instanceof YinjiCommonFragment.YinJiPublicViewHolder);
        return (YinjiCommonFragment.YinJiPublicViewHolder) row.getTag();
    }
}
