/*
 * Walks the forgotten-password flow from the login screen. A wrong captcha is refused with a
 * toast, and the code the captcha generator currently holds is accepted. A warning dialog then
 * shows the account with the new password, and confirming it resets the password on the server.
 * The test proves the reset by logging in through the API with that password, then restores the
 * account's usual password in a finally block so later logins in the same JVM still work.
 */
package com.bralazo.child.oldmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.ForgotPasswordActivity;
import com.bralazo.child.activity.LoginActivity;
import com.bralazo.child.utils.MD5Utils;
import com.talnovel.utils.GenerateRandomCodeBitmao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account, captcha, the warning, the reset; the account then logs in with 123456. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private static final String ACCOUNT = "13800000004";

    @Test
    public void resetSetsThePasswordTheWarningNamed() throws Exception {
        OldMsg.fresh();
        LoginActivity login = OldMsg.open(LoginActivity.class, new Intent());
        login.findViewById(37897623).performClick();
        ForgotPasswordActivity forgot = OldMsg.open(ForgotPasswordActivity.class, OldMsg.waitFor(login, ForgotPasswordActivity.class));
        View screen = forgot.getWindow().getDecorView();
        OldMsg.hinted(screen, "请输入帐号").setText(ACCOUNT);
        OldMsg.hinted(screen, "请输入验证码").setText("XXXX-wrong");
        forgot.findViewById(37897623).performClick();
        assertEquals("验证码错误", OldMsg.toast());

        // the code the captcha image shows now
        OldMsg.hinted(screen, "请输入验证码").setText(GenerateRandomCodeBitmao.getInstance().getRandomCode());
        forgot.findViewById(37897623).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        View dialog = warning.getWindow().getDecorView();
        assertTrue(OldMsg.withText(dialog, "账号: " + ACCOUNT + "\n密码: 123456") != null);
        try {
            OldMsg.withText(dialog, "确定").performClick();
            // The reset answers asynchronously, so the looper is run until the screen finishes
            // before its toast is read.
            TestServer.idleUntil(forgot::isFinishing);
            assertEquals("密码重置成功!", OldMsg.toast());
            assertEquals("000", OldMsg.api().userLogin("Userlogin", ACCOUNT, "123456", "android", "9", "t", "1", "1")
                    .toBlocking().first().getRet_code());
        } finally {
            // the seed's password back, for the other tests of this JVM
            String token = OldMsg.web("user/login", "opcode", ACCOUNT, "opPassword", MD5Utils.makeMD5("123456"),
                    "APP_client", "android", "APP_ver", "1.0").getAsJsonObject("result").getAsJsonObject("tAcUser")
                    .get("App_Token").getAsString();
            // OldMsg.password gives this account, which is none of the three named ones, "jz2222",
            // so restoring exactly that value keeps OldMsg.login working for it.
            OldMsg.web("user/updatePassword", "token", token, "oldpwd", MD5Utils.makeMD5("123456"), "pwd", MD5Utils.makeMD5("jz2222"));
        }
    }
}
