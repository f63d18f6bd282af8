/*
 * Both tests log in through the login screen, then rerun the application's onCreate to check that
 * it restores the saved token into BaseApplication.UserToken. The first then launches MainActivity
 * and expects it to open HomeActivity and finish itself. The second logs the token out on the
 * server first. It then expects the launch to clear the token both in memory and in preferences,
 * and to stay on the login screen. Start.close runs after each test.
 */
package com.bralazo.child.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralazo.child.BaseApplication;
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

/** Coming back with a saved token logs in through user/getuserinfo; a token the server no longer knows logs out. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @After
    public void closeScreens() throws Exception {
        Start.close();
    }

    /** Logs in on the login screen, then starts the app again (the application reads the saved token). */
    private static String loginAndRestart() throws Exception {
        MainActivity main = Start.launch(false);
        Start.login(main, "13800000001", "yz1234");
        Start.waitFor(main, HomeActivity.class);
        String token = BaseApplication.UserToken;
        // Blanking the static token before onCreate makes the assertion below prove it was
        // restored from storage and not left over from the login.
        BaseApplication.UserToken = "";
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(token, BaseApplication.UserToken);
        return token;
    }

    @Test
    public void theSavedTokenGoesStraightHome() throws Exception {
        String token = loginAndRestart();
        MainActivity main = Start.launch(false);
        Start.waitFor(main, HomeActivity.class);
        // The login screen finishes itself once it has sent the user home.
        assertTrue(main.isFinishing());
        assertEquals(token, BaseApplication.UserToken);
        assertEquals(1, BaseApplication.AuthType);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOut() throws Exception {
        String token = loginAndRestart();
        // Logging out with the saved token returns code 1, and afterwards the server has no
        // account for it, so the app's next check with that token must fail.
        assertEquals(1, Start.call("user/Logout", "token", token).get("code").getAsInt());
        assertNull(Start.account(token));

        MainActivity main = Start.launch(false);
        // The token is polled until empty, because the check with the server answers after the
        // launch.
        TestServer.idleUntil(() -> BaseApplication.UserToken.isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", SavePreference.getStr(app, StringConfig.UTokenKey));
        assertFalse(main.isFinishing());
        assertFalse(Start.started(main, HomeActivity.class));
    }
}
