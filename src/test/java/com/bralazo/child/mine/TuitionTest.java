/*
 * Checks tuition from both sides. A staff user sees one child row already marked paid and opens
 * that child's payment screen by its id. A parent picks the third package and pays by WeChat, and
 * since the payment does not complete in the test, another seeded user then reads the class list
 * from the server and finds the child still unpaid.
 */
package com.bralazo.child.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.user.OnLinePayActivity;
import com.bralazo.child.activity.user.OnLinePayListActivity;
import com.bralazo.child.config.StringConfig;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tuition: staff see each child's state; a package is chosen and paid by WeChat, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TuitionTest {

    @Before
    public void setUp() throws Exception {
        // There is no login here because the two tests run as different users.
        TestServer.start();
    }

    @Test
    public void staffSeeTheClassAndOpenAChildsTuition() throws Exception {
        Mine.login("13800000002", "ls1234");
        OnLinePayListActivity list = Robolectric.buildActivity(OnLinePayListActivity.class).setup().get();
        View rows = list.findViewById(R.id.lv_PayList);
        // Exactly one child row is expected for this staff user's class.
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() == 1);
        View row = Mine.row(rows, 0);
        assertEquals("李小明", Mine.text(row, R.id.tv_Name));
        assertEquals("已缴费", Mine.text(row, R.id.tv_State));

        row.performClick();
        Intent pay = Mine.next(list);
        // The row passes the child's id as a string under IDKey.
        assertEquals("201", pay.getStringExtra(StringConfig.IDKey));
        OnLinePayActivity screen = Robolectric.buildActivity(OnLinePayActivity.class, pay).setup().get();
        // The payment screen loads the child's details and names the child once the reply is in.
        TestServer.idleUntil(() -> Mine.text(screen, R.id.tv_PayInfoContent).contains("李小明"));
    }

    @Test
    public void aParentsWeChatTuitionPaymentStaysUnpaid() throws Exception {
        Mine.login("13800000004", "jz2222");
        // Built with no Intent extras, the screen shows the logged-in parent's own child.
        OnLinePayActivity screen = Robolectric.buildActivity(OnLinePayActivity.class).setup().get();
        TestServer.idleUntil(() -> Mine.text(screen, R.id.tv_PayInfoContent).contains("周小雨"));
        screen.findViewById(R.id.tv_PayTitle).performClick();
        // Tapping the title opens the screen's own popUpWindow field, and Mine.pick taps entry 2,
        // the third package; the title then shows that package.
        Mine.pick(screen, 2);
        assertTrue(Mine.text(screen, R.id.tv_PayTitle).startsWith("一学年"));

        screen.findViewById(R.id.tv_PayBtn).performClick();
        // The order reply has come once the progress dialog is gone. The screen stays open because
        // no payment result comes back.
        TestServer.idleUntil(Mine::replied);
        assertTrue(!screen.isFinishing());

        Mine.login("13800000001", "yz1234");
        // Class 12 is the child's class, and its first entry is that child, still marked unpaid.
        JsonObject child = Mine.call("tuition/getStuInfo", "classid", "12").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("周小雨", child.get("opname").getAsString());
        assertEquals("未缴费", child.get("state").getAsString());
    }
}
