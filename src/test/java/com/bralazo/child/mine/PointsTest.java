/*
 * Checks points against the server's own figures. The total and balance are read through Mine.call
 * before the UI acts, so the assertions compare changes rather than fixed seed numbers. The
 * cash-out screen refuses 150 on the client and accepts 100, which costs 100 points and adds 1 to
 * the balance. The second test sends bad amounts straight to the server.
 */
package com.bralazo.child.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.shop.IntegralPointsCashActivity;
import com.bralazo.child.activity.user.MyIntegralActivity;
import com.bralazo.child.view.CreateItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The points total and history, and cashing points out in hundreds. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Mine.login("13800000002", "ls1234");
    }

    /**
     * The total comes with page 1 of the points history.
     */
    private static int points() throws Exception {
        return Mine.call("user/searchIntegralDetail", "pageNo", "1").getAsJsonObject("result").get("integralAll").getAsInt();
    }

    private static double balance() throws Exception {
        return Mine.call("user/searchBalance").getAsJsonObject("result").get("balance").getAsDouble();
    }

    @Test
    public void cashesOutAHundredPointsButNotFifty() throws Exception {
        int points = points();
        double balance = balance();
        MyIntegralActivity mine = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        View history = mine.findViewById(R.id.llv_LoadList);
        // Waits for the history to load before the total label is compared with the server's
        // figure.
        TestServer.idleUntil(() -> Mine.adapter(history).getCount() > 0);
        assertEquals(String.valueOf(points), Mine.text(mine, R.id.tv_IntegralCount));

        mine.findViewById(R.id.tv_PointsCashBtn).performClick();
        Intent cashIntent = Mine.next(mine);
        IntegralPointsCashActivity cash = Robolectric.buildActivity(IntegralPointsCashActivity.class, cashIntent).setup().get();
        CreateItemView input = cash.findViewById(R.id.civ_InputNub);
        input.setText("150");
        cash.findViewById(R.id.tv_WithdrawBtn).performClick();
        // 150 is refused with a toast, and the unchanged server total shows that no cash-out was
        // made.
        assertEquals("请输入100的整数倍积分", Mine.toast());
        assertEquals(points, points());

        input.setText("100");
        cash.findViewById(R.id.tv_WithdrawBtn).performClick();
        // 100 passes the multiple-of-100 check and then needs the confirm dialog.
        Mine.confirm();
        TestServer.idleUntil(cash::isFinishing);
        assertEquals(points - 100, points());
        // Cashing out 100 points adds exactly 1.0 to the balance, compared with a 0.001 tolerance
        // because balance is a double.
        assertEquals(balance + 1, balance(), 0.001);

        // Robolectric does not pass results between hand-built activities, so the cash screen's
        // result Intent is handed to the points screen by hand, which then shows the reduced
        // total.
        shadowOf(mine).receiveResult(cashIntent, Activity.RESULT_OK, shadowOf(cash).getResultIntent());
        TestServer.idleUntil(() -> String.valueOf(points - 100).equals(Mine.text(mine, R.id.tv_IntegralCount)));
        // The newest history row is the cash-out just made.
        assertEquals("积分提现", ((TextView) Mine.row(history, 0).findViewById(R.id.tv_IntegralName)).getText().toString());
    }

    @Test
    public void theServerRefusesACashOutThatIsNoMultipleOfAHundredOrAboveThePoints() throws Exception {
        // The server applies the multiple-of-100 rule as well, and refuses an amount above the
        // user's points with a separate message.
        assertEquals("提现积分须为100的整数倍", Mine.call("user/Integrallifting", "integral", "250").get("msg").getAsString());
        assertEquals("积分不足", Mine.call("user/Integrallifting", "integral", "100000").get("msg").getAsString());
    }
}
