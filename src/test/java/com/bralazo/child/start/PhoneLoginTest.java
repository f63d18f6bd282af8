/*
 * Covers login with phone and password. A wrong password keeps the login screen, shows the
 * server's error toast and sets no token. The right one reaches home and stores both the token and
 * the account. A later launch without a token prefills that account, lists it in the account
 * popup, and removes it when delete is tapped.
 */
package com.bralazo.child.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.MainActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.SavePreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in with phone and password; saved accounts are offered and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @After
    public void closeScreens() throws Exception {
        Start.close();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        MainActivity main = Start.launch(false);
        Start.login(main, "13800000002", "ls9999");
        // The error toast only appears after the server replies, so the test idles until the toast
        // matches.
        TestServer.idleUntil(() -> "账号或密码错误".equals(Start.toast()));
        assertFalse(main.isFinishing());
        assertFalse(Start.started(main, HomeActivity.class));
        // An empty UserToken shows that no login state was kept.
        assertEquals("", BaseApplication.UserToken);
    }

    @Test
    public void theRightPasswordOpensHomeAndTheAccountIsOfferedNextTime() throws Exception {
        MainActivity main = Start.launch(false);
        Start.login(main, "13800000002", "ls1234");
        Intent home = Start.waitFor(main, HomeActivity.class);
        assertEquals("登录成功", Start.toast());
        assertTrue(main.isFinishing());
        // The default of -1 makes a missing extra fail; this account passes 0.
        assertEquals(0, home.getIntExtra(StringConfig.isWxIdKey, -1));
        assertEquals("13800000002", Start.account(BaseApplication.UserToken).get("OP_Code").getAsString());
        // The token is saved to preferences as well as held in BaseApplication.
        assertEquals(BaseApplication.UserToken, SavePreference.getStr(main, StringConfig.UTokenKey));

        // Logged out later (the token is gone): the login screen offers the saved account.
        SavePreference.save(main, StringConfig.UTokenKey, "");
        // Both the saved and the in-memory token are cleared, so the next launch behaves as logged
        // out and stays on the login screen.
        BaseApplication.UserToken = "";
        MainActivity again = Start.launch(false);
        assertEquals("13800000002", Start.text(again, R.id.et_Phone));
        again.findViewById(R.id.iv_SelectAccount).performClick();
        PopupWindow offered = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = offered.getContentView().findViewById(R.id.lv_List);
        // Only the one account logged in above is saved.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("13800000002", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_ItemName)).getText().toString());

        // Delete clears both the phone field and the saved account key.
        again.findViewById(R.id.iv_DelAccount).performClick();
        assertEquals("", Start.text(again, R.id.et_Phone));
        assertEquals("", SavePreference.getStr(again, StringConfig.UAccountKey));
    }
}
