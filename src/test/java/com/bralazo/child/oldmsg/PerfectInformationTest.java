/*
 * Completes a child's profile on the information screen for a parent account. The screen is
 * started with the profile read through GetUserInfo and with the page id and key the login
 * answered. The test checks the prefilled name and sex and sees an empty height refused with a
 * toast. It then saves a height and weight, after which the screen starts the message screen and
 * the server holds the new values. A finally block writes the earlier profile back through
 * UpdateUserInfo so other tests find it unchanged.
 */
package com.bralazo.child.oldmsg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.MsgActivity;
import com.bralazo.child.activity.PerfectInformationActivity;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.GetUserInfo;
import com.bralazo.child.domain.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The child's information, prefilled from GetUserInfo, completed and stored; then the page the extras name. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInformationTest {

    private static final String ACCOUNT = "13800000004";

    @Test
    public void completedInformationIsStored() throws Exception {
        UserLogin bean = OldMsg.login(ACCOUNT);
        GetUserInfo.ResultBean.ResultlistBean before = info();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class);
        intent.putExtra("data", before);
        intent.putExtra("urlpageid", bean.getResult().getUrlpageid());
        intent.putExtra("urlpkid", bean.getResult().getUrlpkid());
        PerfectInformationActivity screen = OldMsg.open(PerfectInformationActivity.class, intent);
        assertEquals("周小雨", text(screen, R.id.infoName));
        assertEquals("女", text(screen, R.id.infoSex));
        try {
            ((EditText) screen.findViewById(R.id.infoHeight)).setText("");
            screen.getToolbar_right_title().performClick();
            TestServer.idleUntil(() -> "请输入身高".equals(OldMsg.toast()));

            ((EditText) screen.findViewById(R.id.infoHeight)).setText("115");
            ((EditText) screen.findViewById(R.id.infoWeight)).setText("21");
            screen.getToolbar_right_title().performClick();
            // For this account the login's page id leads to the message screen, so waiting for
            // MsgActivity shows the save finished and moved on.
            OldMsg.waitFor(screen, MsgActivity.class);
            assertEquals("信息已完善", OldMsg.toast());
            GetUserInfo.ResultBean.ResultlistBean after = info();
            assertEquals("115", after.getOp_height());
            assertEquals("21", after.getOp_weight());
        } finally {
            // Height and weight come back as strings but UpdateUserInfo takes integers, hence
            // Integer.valueOf.
            OldMsg.api().updateUserInfo("UpdateUserInfo", "1", "android", "t", ACCOUNT, before.getSx_code(), before.getBirthday(),
                    Integer.valueOf(before.getOp_height()), Integer.valueOf(before.getOp_weight()), before.getFatherstel(),
                    before.getOpname()).toBlocking().first();
        }
    }

    /**
     * Reads the account's first profile row from the server, passing the app's version name as the
     * call asks.
     */
    private static GetUserInfo.ResultBean.ResultlistBean info() {
        return OldMsg.api().getUserInfo("GetUserInfo", HappyChildApplication.getVersionName(RuntimeEnvironment.getApplication()),
                "android", "t", ACCOUNT).toBlocking().first().getResult().getResultlist().get(0);
    }

    private static String text(PerfectInformationActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
