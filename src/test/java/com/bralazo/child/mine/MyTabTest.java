/*
 * Runs the Mine tab of HomeActivity as a logged-in staff user. It waits for the user's details to
 * load, opens the help article, clears the cache and logs out. The private started helper walks
 * Robolectric's queue of started activities, because the home screen can start others along the
 * way.
 */
package com.bralazo.child.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.MainActivity;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab of HomeActivity: the user from the server, the articles, clearing the cache, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Mine.login("13800000002", "ls1234");
    }

    /** The next started activity of that class (others started on the way are skipped). */
    private static Intent started(HomeActivity home, Class<?> screen) {
        // Each Mine.next call takes one Intent off the queue, so skipped Intents are consumed. A
        // later call only sees activities started after the match.
        for (Intent i = Mine.next(home); i != null; i = Mine.next(home)) {
            if (i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        // The queue ran out without an Intent for that class.
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    @Test
    public void showsTheUserOpensAnArticleClearsTheCacheAndLogsOut() throws Exception {
        Intent intent = new Intent().putExtra(StringConfig.CountKey, 0).putExtra(StringConfig.isWxIdKey, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The account name shows the phone number only once the user-info reply has been applied.
        TestServer.idleUntil(() -> "13800000002".equals(Mine.text(home, R.id.tv_AccountName)));
        assertEquals("王老师", Mine.text(home, R.id.tv_NickName));

        home.findViewById(R.id.liv_Help).findViewById(R.id.re_Item).performClick();
        Intent article = started(home, WebViewActivity.class);
        // The help row passes its type as the string "2" and its title under ActivityTitleKey.
        assertEquals("2", article.getStringExtra(StringConfig.TypeKey));
        assertEquals("使用帮助", article.getStringExtra(StringConfig.ActivityTitleKey));

        home.findViewById(R.id.liv_ClearCache).findViewById(R.id.re_Item).performClick();
        Mine.confirm();
        assertEquals("缓存已清除", Mine.toast());

        // The token is saved here because logging out clears BaseApplication.UserToken, as checked
        // below.
        String token = BaseApplication.UserToken;
        home.findViewById(R.id.tv_ExitAccount).performClick();
        Mine.confirm();
        assertEquals("", BaseApplication.UserToken);
        started(home, MainActivity.class);
        // Restoring the old token lets Mine.call query the server with it. The wait ends once the
        // server answers 422, which shows the logout also ended that token on the server.
        BaseApplication.UserToken = token;
        TestServer.idleUntil(() -> Mine.call("user/getuserinfo").get("code").getAsInt() == 422);
    }
}
