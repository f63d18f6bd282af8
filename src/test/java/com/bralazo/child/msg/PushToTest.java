/*
 * Tests the push landing screen, which reads a JSON payload from the push extra, starts a screen
 * chosen by the payload's type and finishes itself. A notice push opens the message details and
 * marks the message read. Report, inside-url and url pushes open the web view with URLs built from
 * the payload value and the login globals. With no payload nothing is started, and with an empty
 * token the user is sent to the main screen.
 */
package com.bralazo.child.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.MainActivity;
import com.bralazo.child.activity.PushToActivity;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.msgtype.MsgDetailsActivity;
import com.bralazo.child.config.StringConfig;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushToTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Opens the landing screen with a push payload as the push SDK does; answers the screen it started. */
    private static Intent push(String payload) {
        Intent intent = new Intent();
        if (payload != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, payload);
        }
        PushToActivity act = Robolectric.buildActivity(PushToActivity.class, intent).setup().get();
        assertTrue(act.isFinishing());
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void aNoticePushOpensTheMessageAndMarksItRead() throws Exception {
        String title = "推送" + System.nanoTime();
        MsgSupport.call("msg/addmsg", "token", MsgSupport.token(MsgSupport.PRINCIPAL), "msgtitle", title,
                "upday", "0", "msgcontent", "内容", "owner", "103", "imgs", "");
        String token = MsgSupport.loginApp(MsgSupport.PARENT, 3);
        String msgid = null;
        // Finds the server's id for the title just sent; the notice payload carries that id in
        // val.
        for (JsonElement e : MsgSupport.call("msg/searchMsgOwners", "token", token, "pageNo", "1")
                .getAsJsonObject("result").getAsJsonArray("list")) {
            if (title.equals(e.getAsJsonObject().get("msgtitle").getAsString())) {
                msgid = e.getAsJsonObject().get("msgid").getAsString();
            }
        }
        Intent open = push("{\"type\":\"notice\",\"val\":\"" + msgid + "\"}");
        assertEquals(MsgDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(StringConfig.InMsgVal, open.getStringExtra(StringConfig.TypeKey));
        MsgDetailsActivity details = Robolectric.buildActivity(MsgDetailsActivity.class, open).setup().get();
        final String t = title;
        TestServer.idleUntil(() -> t.equals(MsgSupport.text(details.getWindow().getDecorView(), R.id.tv_Title)));
        boolean read = false;
        for (JsonElement e : MsgSupport.call("msg/searchMsgOwners", "token", token, "pageNo", "1")
                .getAsJsonObject("result").getAsJsonArray("list")) {
            // read becomes true when this message's entry has a non-null readtime, and the
            // or-assignment keeps any earlier match.
            read |= msgid.equals(e.getAsJsonObject().get("msgid").getAsString()) && !e.getAsJsonObject().get("readtime").isJsonNull();
        }
        assertTrue(read);
    }

    @Test
    public void pagePushesOpenTheWebPageWithTheirParameters() throws Exception {
        String token = MsgSupport.loginApp(MsgSupport.PARENT, 3);
        String base = TestServer.start() + "/syis/api/";

        // A report push gets the detail title, and the token is appended to the payload URL as a
        // second query parameter.
        Intent report = push("{\"type\":\"repore\",\"val\":\"" + base + "rep/report?id=1\"}");
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("详情", report.getStringExtra(StringConfig.ActivityTitleKey));
        assertEquals(base + "rep/report?id=1&token=" + token, report.getStringExtra(StringConfig.WebUrlKey));

        String inside = push("{\"type\":\"inside_url\",\"val\":\"" + base + "msg/growthtree\"}").getStringExtra(StringConfig.WebUrlKey);
        // An inside_url push gains the token as Utoken and a uid that is the MD5 hex of the login
        // phone, computed the same way as MsgSupport.md5.
        assertTrue(inside, inside.contains("Utoken=" + token) && inside.contains("uid=" + MsgSupport.md5(MsgSupport.PARENT)));

        // A plain url push is passed through unchanged, with no token added.
        assertEquals("http://127.0.0.1/a.html", push("{\"type\":\"url\",\"val\":\"http://127.0.0.1/a.html\"}")
                .getStringExtra(StringConfig.WebUrlKey));
    }

    @Test
    public void withoutALoginOrAPayloadNothingIsRouted() throws Exception {
        MsgSupport.loginApp(MsgSupport.PARENT, 3);
        // With no payload the screen starts nothing, so the next started intent is null.
        assertEquals(null, push(null));
        // Clearing the token makes the screen route even a well-formed notice push to the main
        // screen.
        BaseApplication.UserToken = "";
        assertEquals(MainActivity.class.getName(), push("{\"type\":\"notice\",\"val\":\"1\"}").getComponent().getClassName());
    }
}
