/*
 * Walks one user through two launches with the OldMsg helpers. On the fresh launch, skipping the
 * four-page guide opens login and stores the first-open flag. A wrong password gives an error
 * toast, and the right one opens the message screen the server names and gives a token that works.
 * On the second launch the stored flag skips the guide, and login runs by itself and closes the
 * message screen that is still open.
 */
package com.bralazo.child.oldmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.LoginActivity;
import com.bralazo.child.activity.MsgActivity;
import com.bralazo.child.activity.WelComeActivity;
import com.bralazo.child.application.HappyChildApplication;
import com.gc.flashview.FlashView;
import com.talnovel.cache.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide, skip, login (wrong password, then the server's first page), auto-login next time. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {

    @Test
    public void guideThenLoginThenAutoLogin() throws Exception {
        // Starts from a state with nothing stored, so the guide appears.
        OldMsg.fresh();
        WelComeActivity welcome = OldMsg.open(WelComeActivity.class, new Intent());
        View screen = welcome.getWindow().getDecorView();
        assertEquals(4, OldMsg.find(screen, FlashView.class).getViewPager().getAdapter().getCount());
        OldMsg.withText(screen, "跳过").performClick();
        LoginActivity login = OldMsg.open(LoginActivity.class, OldMsg.waitFor(welcome, LoginActivity.class));
        // This stored value is what makes the next launch skip the guide.
        assertEquals("yes", ACache.get(welcome).getAsString("isFirstOpen"));

        EditText account = field(login, "账号");
        EditText password = field(login, "密码");
        account.setText(OldMsg.TEACHER);
        password.setText("wrong");
        // The same view submits the form on both attempts.
        login.findViewById(37897622).performClick();
        TestServer.idleUntil(() -> "用户名或密码错误".equals(OldMsg.toast()));

        password.setText("ls1234");
        login.findViewById(37897622).performClick();
        Intent first = OldMsg.waitFor(login, MsgActivity.class);
        // The first page comes from the server's login answer.
        assertEquals("msgshoulist", first.getStringExtra("urlpageid"));
        // the token the server handed out works
        assertEquals("000", OldMsg.box(HappyChildApplication.getmUserLoginBean(), true, 1).getRet_code());
        MsgActivity box = OldMsg.open(MsgActivity.class, first);

        // next launch: the guide was seen, so the welcome screen goes straight to login, which logs in by itself
        WelComeActivity again = OldMsg.open(WelComeActivity.class, new Intent());
        LoginActivity auto = OldMsg.open(LoginActivity.class, OldMsg.waitFor(again, LoginActivity.class));
        assertEquals(OldMsg.TEACHER, field(auto, "账号").getText().toString());
        OldMsg.waitFor(auto, MsgActivity.class);
        assertTrue(auto.isFinishing());
        assertTrue(box.isFinishing()); // the login screen closed the screens still open
    }

    private static EditText field(LoginActivity login, String hint) {
        // Finds the edit box by its hint anywhere in the window.
        return OldMsg.hinted(login.getWindow().getDecorView(), hint);
    }
}
