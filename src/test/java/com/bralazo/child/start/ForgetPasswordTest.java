/*
 * Drives the forgotten-password flow from the login screen, through the account screen, to the
 * security-question form, and then logs in with the new password. The question rows are filled by
 * matching each row's title against a map of answers. The first submit carries one wrong answer,
 * so the test checks the refusal before correcting that answer and submitting again. A fresh
 * launch of the login screen then proves that the new password is accepted. Start.close runs after
 * each test, letting pending calls finish and destroying the screens.
 */
package com.bralazo.child.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.MainActivity;
import com.bralazo.child.activity.user.ForgePassWordActivity;
import com.bralazo.child.activity.user.InputAccountActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Forgotten password: the account, its security questions, a new password that then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @After
    public void closeScreens() throws Exception {
        Start.close();
    }

    @Test
    public void answeringTheSecurityQuestionsSetsANewPassword() throws Exception {
        MainActivity main = Start.launch(false);
        main.findViewById(R.id.tv_RetrievePasswordBtn).performClick();
        // waitFor returns the intent the login screen started, and opening it builds the account
        // screen as the system would.
        InputAccountActivity input = Start.open(InputAccountActivity.class, Start.waitFor(main, InputAccountActivity.class));
        Start.type(input, R.id.et_Content, "13800000003");
        input.findViewById(R.id.tv_SubmitBtn).performClick();
        ForgePassWordActivity forge = Start.open(ForgePassWordActivity.class, Start.waitFor(input, ForgePassWordActivity.class));

        LinearLayout form = forge.findViewById(R.id.ll_ForgetPwd);
        // The form is filled in from the server's reply: three question rows plus the password
        // row. Four children therefore means the questions have arrived.
        TestServer.idleUntil(() -> form.getChildCount() == 4);
        Map<String, String> answers = new HashMap<>();
        answers.put("您母亲的姓名是？", "陈芳");
        answers.put("您的出生地是？", "深圳");
        answers.put("您孩子的小名是？", "错的");
        for (int i = 0; i < 3; i++) {
            // Each title carries a numbering prefix that ends at '、', and the text after it is the
            // map key. For example "1、X" gives "X", so the answers do not depend on the order in
            // which the questions come.
            String title = ((TextView) form.getChildAt(i).findViewById(R.id.tv_Title)).getText().toString();
            ((EditText) form.getChildAt(i).findViewById(R.id.et_Content)).setText(answers.get(title.substring(title.indexOf('、') + 1)));
        }
        View passwords = form.getChildAt(3);
        ((EditText) passwords.findViewById(R.id.et_Pwd)).setText("jz5555");
        ((EditText) passwords.findViewById(R.id.et_CmPwd)).setText("jz5555");
        passwords.findViewById(R.id.tv_SubmitBtn).performClick();
        // The submit button is enabled again once the reply is handled, and only then is the toast
        // read.
        TestServer.idleUntil(() -> passwords.findViewById(R.id.tv_SubmitBtn).isEnabled());
        assertEquals("安全问题答案不正确", Start.toast());
        assertFalse(forge.isFinishing());

        // Only the row holding the deliberately wrong answer is changed; the other two keep their
        // accepted answers.
        for (int i = 0; i < 3; i++) {
            EditText answer = form.getChildAt(i).findViewById(R.id.et_Content);
            if ("错的".equals(answer.getText().toString())) {
                answer.setText("明明");
            }
        }
        passwords.findViewById(R.id.tv_SubmitBtn).performClick();
        // The screen finishing is the sign that the reset was accepted.
        TestServer.idleUntil(forge::isFinishing);
        assertEquals("密码已重置，请使用新密码登录", Start.toast());

        // A new launch acts as a later start of the app, and reaching home proves the server holds
        // the new password.
        MainActivity again = Start.launch(false);
        Start.login(again, "13800000003", "jz5555");
        Start.waitFor(again, HomeActivity.class);
    }
}
