/*
 * Tests the parenting-documents screen. The tab bar holds four category titles, and the third tab
 * lists the single type-9 document with its view count. Opening that document shows its details
 * and raises the server's count by one. The count is read from the API before the screen opens, so
 * the row must show the stored value, and only after the details load does the server report one
 * more.
 */
package com.bralazo.child.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.msgtype.MsgDetailsActivity;
import com.bralazo.child.activity.msgtype.ScientificParentingActivity;
import com.bralazo.child.config.StringConfig;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScientificParentingTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Answers the browse count of the first document on page one of a category; the category id is
     * sent in the classid field.
     */
    private static int views(String token, String type) throws Exception {
        JsonObject doc = MsgSupport.call("msg/searchScipars", "token", token, "classid", type, "pageNo", "1")
                .getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject();
        return doc.get("SN_BrowseQTY").getAsInt();
    }

    @Test
    public void aTabListsItsDocumentsAndOpensOne() throws Exception {
        String token = MsgSupport.loginApp(MsgSupport.PARENT, 3);
        int before = views(token, "9");
        ScientificParentingActivity act = Robolectric.buildActivity(ScientificParentingActivity.class, new Intent()).setup().get();
        // the tabs are named as the server's categories of types 10, 8, 9, 11; the third holds type 9
        android.widget.LinearLayout bar = act.findViewById(R.id.ll_TopBar);
        String[] titles = {"育儿知识", "健康饮食", "安全教育", "亲子游戏"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((android.widget.TextView) bar.getChildAt(i)).getText().toString());
        }
        bar.getChildAt(2).performClick();
        // The fragments are taken in tab order, so index 2 is the page behind the third tab that
        // was just clicked.
        final Fragment third = act.getSupportFragmentManager().getFragments().get(2);
        final ListView list = third.getView().findViewById(R.id.llv_LoadList);
        TestServer.idleUntil(() -> MsgSupport.rows(list) == 1);
        View row = MsgSupport.row(list, 0);
        assertEquals("入园安全须知", MsgSupport.text(row, R.id.tv_Title));
        assertEquals(String.valueOf(before), MsgSupport.text(row, R.id.tv_LookCount));
        // A single document fits on one page, so the load-more footer stays hidden.
        assertEquals(View.GONE, MsgSupport.loadMoreFooter(list).getVisibility());

        row.findViewById(R.id.rl_Item).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(StringConfig.DocumentVal, open.getStringExtra(StringConfig.TypeKey));
        MsgDetailsActivity details = Robolectric.buildActivity(MsgDetailsActivity.class, open).setup().get();
        final View root = details.getWindow().getDecorView();
        TestServer.idleUntil(() -> "入园安全须知".equals(MsgSupport.text(root, R.id.tv_Title)));
        assertEquals("张园长", MsgSupport.text(root, R.id.tv_FromName));
        // Opening the details must add exactly one view on the server.
        assertEquals(before + 1, views(token, "9"));
    }
}
