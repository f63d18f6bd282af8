/*
 * Checks that tapping WeChat login when no WeChat app is found shows a toast, keeps the login
 * screen open, starts no home screen and leaves the token empty.
 */
package com.bralazo.child.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat login; the served WeChat SDK finds no WeChat app here, and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    @After
    public void closeScreens() throws Exception {
        Start.close();
    }

    @Test
    public void withoutTheWeChatAppTheScreenSaysSoAndStays() throws Exception {
        MainActivity main = Start.launch(false);
        main.findViewById(R.id.tv_WxLoginBtn).performClick();
        // The toast is read straight after the click with no idling, so the click handler has
        // already shown it.
        assertEquals("无法打开微信，请确认已安装微信", Start.toast());
        assertFalse(main.isFinishing());
        assertFalse(Start.started(main, HomeActivity.class));
        assertEquals("", BaseApplication.UserToken);
    }
}
