/*
 * Tests the inbox screen for messages sent by the principal. A new message shows as not viewed,
 * and opening it sets its read time on the server. Deleting it removes it from both the list and
 * the server. Paging reaches every message, and deleting a message already removed elsewhere is
 * refused and leaves the row. Each test seeds messages through the API with titles made unique by
 * System.nanoTime, so entries left by other tests on the same server do not match. It then checks
 * both what the screen shows and what the server's owner list reports.
 */
package com.bralazo.child.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.msgtype.MsgDetailsActivity;
import com.bralazo.child.activity.msgtype.NoticeActivity;
import com.bralazo.child.config.StringConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Finds the row showing that title, or -1. */
    private static int rowOf(ListView list, String title) {
        for (int i = 0; i < MsgSupport.rows(list); i++) {
            if (title.equals(MsgSupport.text(MsgSupport.row(list, i), R.id.tv_Title))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches only the first page of the user's inbox and answers null when no entry there has
     * that title.
     */
    private static JsonObject inboxEntry(String token, String title) throws Exception {
        for (JsonElement e : MsgSupport.call("msg/searchMsgOwners", "token", token, "pageNo", "1")
                .getAsJsonObject("result").getAsJsonArray("list")) {
            if (title.equals(e.getAsJsonObject().get("msgtitle").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void inboxShowsAMessageOpensItAsReadAndDeletesIt() throws Exception {
        String title = "通知" + System.nanoTime();
        // The parent logged in below sees this message, so owner 103 reaches that parent's inbox;
        // upday 0 and an empty imgs value keep it a plain text message.
        MsgSupport.call("msg/addmsg", "token", MsgSupport.token(MsgSupport.PRINCIPAL), "msgtitle", title,
                "upday", "0", "msgcontent", "明天带水杯", "owner", "103", "imgs", "");
        String token = MsgSupport.loginApp(MsgSupport.PARENT, 3);

        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        final ListView list = notice.findViewById(R.id.llv_LoadList);
        final String t = title;
        TestServer.idleUntil(() -> rowOf(list, t) >= 0);
        View row = MsgSupport.row(list, rowOf(list, title));
        assertEquals("张园长", MsgSupport.text(row, R.id.tv_MsgFromName));
        // A freshly sent message shows as not viewed before the details screen is opened.
        assertEquals("未查看", MsgSupport.text(row, R.id.tv_MsgState));

        row.findViewById(R.id.rl_Item).performClick();
        Intent open = shadowOf(notice).getNextStartedActivity();
        assertEquals(MsgDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(StringConfig.InMsgVal, open.getStringExtra(StringConfig.TypeKey));
        // The details screen is built from the very intent the row click produced, so it runs with
        // the extras the app itself passed.
        MsgDetailsActivity details = Robolectric.buildActivity(MsgDetailsActivity.class, open).setup().get();
        TestServer.idleUntil(() -> t.equals(MsgSupport.text(details.getWindow().getDecorView(), R.id.tv_Title)));
        assertEquals("张园长", MsgSupport.text(details.getWindow().getDecorView(), R.id.tv_FromName));
        // Once the details have loaded, the server's readtime for this inbox entry must no longer
        // be null.
        assertFalse(inboxEntry(token, title).get("readtime").isJsonNull());

        // Delete asks for confirmation, so confirm clicks OK on the latest dialog before the
        // request goes out.
        MsgSupport.row(list, rowOf(list, title)).findViewById(R.id.ll_Delete).performClick();
        MsgSupport.confirm();
        TestServer.idleUntil(() -> rowOf(list, t) < 0);
        assertEquals("删除成功", MsgSupport.toast());
        assertEquals(null, inboxEntry(token, title));
    }

    @Test
    public void inboxPagesUntilTheLastPage() throws Exception {
        String principal = MsgSupport.token(MsgSupport.PRINCIPAL);
        // Eleven messages go to owner 102, the teacher, and the screen shows ten rows on its first
        // page, so the inbox spans at least two pages.
        for (int i = 0; i < 11; i++) {
            MsgSupport.call("msg/addmsg", "token", principal, "msgtitle", "分页" + i, "upday", "0",
                    "msgcontent", "内容", "owner", "102", "imgs", "");
        }
        String token = MsgSupport.loginApp(MsgSupport.TEACHER, 2);
        int total = 0;
        // Walks the API pages until lastPage is true to count every message the teacher holds,
        // including ones left by other tests; this total is what the screen must reach.
        for (int page = 1; ; page++) {
            JsonObject r = MsgSupport.call("msg/searchMsgOwners", "token", token, "pageNo", String.valueOf(page))
                    .getAsJsonObject("result");
            total += r.getAsJsonArray("list").size();
            if (r.get("lastPage").getAsBoolean()) {
                break;
            }
        }

        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        final ListView list = notice.findViewById(R.id.llv_LoadList);
        // The first page shows ten rows, and the footer stays visible while more pages exist.
        TestServer.idleUntil(() -> MsgSupport.rows(list) == 10);
        assertEquals(View.VISIBLE, MsgSupport.loadMoreFooter(list).getVisibility());
        final int all = total;
        // Each footer click loads one more page, and the wait requires the row count to grow
        // before the next click.
        while (MsgSupport.loadMoreFooter(list).getVisibility() == View.VISIBLE) {
            final int before = MsgSupport.rows(list);
            MsgSupport.loadMoreFooter(list).performClick();
            TestServer.idleUntil(() -> MsgSupport.rows(list) > before);
        }
        assertEquals(all, MsgSupport.rows(list));
        // A total above ten proves that at least one footer click loaded a page.
        assertTrue(all > 10);
    }

    @Test
    public void deletingAMessageGoneFromTheServerIsRefused() throws Exception {
        String title = "撤回" + System.nanoTime();
        MsgSupport.call("msg/addmsg", "token", MsgSupport.token(MsgSupport.PRINCIPAL), "msgtitle", title,
                "upday", "0", "msgcontent", "内容", "owner", "103", "imgs", "");
        String token = MsgSupport.loginApp(MsgSupport.PARENT, 3);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        final ListView list = notice.findViewById(R.id.llv_LoadList);
        final String t = title;
        TestServer.idleUntil(() -> rowOf(list, t) >= 0);
        // deleted meanwhile on another device
        MsgSupport.call("msg/deleteMsgOwner", "token", token, "msgid", inboxEntry(token, title).get("msgid").getAsString());

        // The screen still holds the row, so its delete targets a message the server no longer has
        // for this user.
        MsgSupport.row(list, rowOf(list, title)).findViewById(R.id.ll_Delete).performClick();
        MsgSupport.confirm();
        // The server's refusal arrives as a toast, and the wait ends when that error text appears.
        TestServer.idleUntil(() -> "消息不存在或已删除".equals(MsgSupport.toast()));
        // A refused delete leaves the row on screen.
        assertTrue(rowOf(list, title) >= 0);
    }
}
