/*
 * Drives the account screens under Robolectric against the local test server. Each test logs in a
 * seeded user through Mine, opens UserDetailsActivity with a WeChat-bound flag, taps a row and
 * builds the next activity from the Intent that tap started. Replies arrive asynchronously, so
 * each step waits with TestServer.idleUntil on a view state before asserting. Tests that change
 * server-side data (the password, the WeChat binding) put the seed's value back at the end,
 * because other test classes log in as the same users.
 */
package com.bralazo.child.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.user.BindingWxActivity;
import com.bralazo.child.activity.user.SecurityQuestionActivity;
import com.bralazo.child.activity.user.SetPassWordActivity;
import com.bralazo.child.activity.user.UserDetailsActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.MD5Utils;
import com.bralazo.child.view.ListItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screen: password, security questions, WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; there is no login here because each test logs in as a different
        // seeded user.
        TestServer.start();
    }

    /**
     * Builds the details screen and takes it through setup (create, start, resume). boundToWx goes
     * in under TypeKey; the third test shows that true makes the WeChat row offer unbinding.
     */
    private static UserDetailsActivity openAccount(boolean boundToWx) {
        Intent intent = new Intent().putExtra(StringConfig.TypeKey, boundToWx);
        return Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void changesThePasswordAfterRefusingAWrongOldOne() throws Exception {
        Mine.login("13800000001", "yz1234");
        UserDetailsActivity details = openAccount(false);
        // The row is tapped through its inner re_Item view. Robolectric only records the Intent it
        // starts, so Mine.next fetches it and the password screen is built by hand.
        details.findViewById(R.id.liv_SetPassWord).findViewById(R.id.re_Item).performClick();
        SetPassWordActivity screen = Robolectric.buildActivity(SetPassWordActivity.class, Mine.next(details)).setup().get();

        ((EditText) screen.findViewById(R.id.et_OldPwd)).setText("wrong1");
        ((EditText) screen.findViewById(R.id.et_Pwd)).setText("new5678");
        ((EditText) screen.findViewById(R.id.et_CmPwd)).setText("new5678");
        screen.findViewById(R.id.tv_SubmitBtn).performClick();
        // Submitting first shows a confirm dialog, and the test taps its OK button before waiting
        // for a reply.
        Mine.confirm();
        // The wait ends when the submit button is enabled again, which marks that the refused
        // reply was handled while the screen stays open.
        TestServer.idleUntil(() -> screen.findViewById(R.id.tv_SubmitBtn).isEnabled());
        assertEquals("原密码错误", Mine.toast());
        assertTrue(!screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_OldPwd)).setText("yz1234");
        screen.findViewById(R.id.tv_SubmitBtn).performClick();
        Mine.confirm();
        // With the right old password the screen finishes on success, so isFinishing is the wait
        // condition.
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("密码修改成功，请重新登录", Mine.toast());

        // The server now takes the new password only; then the seed's password is put back.
        assertEquals(0, Mine.call("user/login", "opcode", "13800000001", "opPassword", MD5Utils.makeMD5("yz1234")).get("code").getAsInt());
        // Logging in again also refreshes BaseApplication.UserToken. updatePassword needs this
        // because Mine.call sends the current token.
        Mine.login("13800000001", "new5678");
        assertEquals(1, Mine.call("user/updatePassword", "oldpwd", MD5Utils.makeMD5("new5678"), "pwd", MD5Utils.makeMD5("yz1234")).get("code").getAsInt());
    }

    @Test
    public void setsThreeSecurityQuestions() throws Exception {
        Mine.login("13800000002", "ls1234");
        UserDetailsActivity details = openAccount(false);
        details.findViewById(R.id.liv_SecurityQuestion).findViewById(R.id.re_Item).performClick();
        SecurityQuestionActivity screen = Robolectric.buildActivity(SecurityQuestionActivity.class, Mine.next(details)).setup().get();
        LinearLayout questions = screen.findViewById(R.id.ll_Question);
        // The three question rows are built from a server reply, so the loop below must wait for
        // all of them.
        TestServer.idleUntil(() -> questions.getChildCount() == 3);

        for (int i = 0; i < 3; i++) {
            // Mine.pick reads the popUpWindow field of the row's ddl_Question view by reflection
            // and taps entry i. Row 0 gets question 0, row 1 gets question 1 and row 2 gets
            // question 2, so each row picks a different question.
            Mine.pick(questions.getChildAt(i).findViewById(R.id.ddl_Question), i);
            ((EditText) questions.getChildAt(i).findViewById(R.id.et_Content)).setText("答案" + i);
        }
        screen.findViewById(R.id.tv_SubmitBtn).performClick();
        Mine.confirm();
        TestServer.idleUntil(screen::isFinishing);
        assertEquals("安全问题设置成功", Mine.toast());
    }

    @Test
    public void unbindsWeChatAndReportsThatNoWeChatAppIsThereToBindAgain() throws Exception {
        Mine.login("13800000003", "jz1111");
        UserDetailsActivity details = openAccount(true);
        ListItemView bindRow = details.findViewById(R.id.liv_BindWx);
        // With boundToWx true, the row title offers unbinding. After the confirmed unbind the
        // title changes to the bind text, which is the wait condition.
        assertEquals("解除微信绑定", bindRow.getTvItemTitle());
        bindRow.findViewById(R.id.re_Item).performClick();
        Mine.confirm();
        TestServer.idleUntil(() -> "绑定微信".equals(bindRow.getTvItemTitle()));
        // On the server, the user's wxid is then an empty string.
        assertEquals("", Mine.call("user/getuserinfo").getAsJsonObject("result").getAsJsonObject("tAcUser").get("wxid").getAsString());

        bindRow.findViewById(R.id.re_Item).performClick();
        // Tapping the unbound row starts BindingWxActivity with TypeKey set to true.
        Intent bind = Mine.next(details);
        assertTrue(bind.getBooleanExtra(StringConfig.TypeKey, false));
        BindingWxActivity screen = Robolectric.buildActivity(BindingWxActivity.class, bind).setup().get();
        screen.findViewById(R.id.tv_BindWxBtn).performClick();
        // Robolectric has no WeChat app installed, so the bind button only shows this toast.
        assertEquals("无法打开微信，请确认已安装微信", Mine.toast());

        // Put the seed's binding back for the other tests.
        assertEquals(1, Mine.call("user/bindingWX", "code", "wxcode-parent103").get("code").getAsInt());
    }
}
