/*
 * Logs in by a child's name instead of a phone number. The toggle shows the region field, the
 * region wheel picks the first district once the city data is saved, and the school popup picks
 * the first school. The login then reaches home, and the account read back by the new token is
 * checked to be the parent's phone account.
 */
package com.bralazo.child.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bigkoo.pickerview.lib.WheelView;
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

/** Log in with a child's name, the district (region picker over the city data) and the school. */
@RunWith(RobolectricTestRunner.class)
public class NameLoginTest {

    @After
    public void closeScreens() throws Exception {
        Start.close();
    }

    @Test
    public void aChildsNameInAChosenSchoolLogsTheParentIn() throws Exception {
        MainActivity main = Start.launch(false);
        main.findViewById(R.id.tv_AccountLoginBtn).performClick();
        // After the toggle the button offers the way back to phone login, and the region row
        // becomes visible.
        assertEquals("手机号登录", Start.text(main, R.id.tv_AccountLoginBtn));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_Local).getVisibility());
        // The region picker reads the city data kept in preferences, so the test waits until the
        // download has stored it.
        TestServer.idleUntil(() -> !SavePreference.getStr(main, StringConfig.CityDataKey).isEmpty());

        main.findViewById(R.id.et_Local).performClick();
        ((WheelView) main.findViewById(R.id.year)).setCurrentItem(0);
        main.findViewById(R.id.btnSubmit).performClick();
        assertEquals("广东省深圳市南山区", Start.text(main, R.id.et_Local));

        // The school list is fetched after the district is set, so the popup is reopened each
        // round until its list has rows; then the first row's name is tapped.
        TestServer.idleUntil(() -> {
            main.findViewById(R.id.et_Area).performClick();
            ListView schools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.lv_List);
            if (schools.getAdapter().getCount() == 0) {
                return false;
            }
            schools.getAdapter().getView(0, null, schools).findViewById(R.id.tv_ItemName).performClick();
            return true;
        });
        assertEquals("阳光幼儿园", Start.text(main, R.id.et_Area));

        Start.login(main, "李小明", "jz1111");
        Intent home = Start.waitFor(main, HomeActivity.class);
        assertTrue(main.isFinishing());
        // The default of -1 makes a missing extra fail; for this account the value passed to home
        // is 1.
        assertEquals(1, home.getIntExtra(StringConfig.isWxIdKey, -1));
        assertEquals("13800000003", Start.account(BaseApplication.UserToken).get("OP_Code").getAsString());
    }
}
