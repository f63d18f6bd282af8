package com.bralazo.child.mark;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.blotting.BlottingListActivity;
import com.bralazo.child.activity.blotting.FilemanagementActivity;
import com.bralazo.child.activity.blotting.GrowingUpActivity;
import com.bralazo.child.config.StringConfig;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The imprints tab of home opens the imprint list, and the growth file of a parent or of staff. */
@RunWith(RobolectricTestRunner.class)
public class MarkFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void theEntriesOpenTheirScreensByRole() throws Exception {
        // The first account's growth-file entry must open GrowingUpActivity; the second account's
        // must open FilemanagementActivity.
        HomeActivity home = tab("13800000003", "jz1111");
        assertEquals(BlottingListActivity.class.getName(), opens(home, R.id.liv_HappyImprint));
        assertEquals(GrowingUpActivity.class.getName(), opens(home, R.id.liv_GrowthFile));
        assertEquals(FilemanagementActivity.class.getName(), opens(tab("13800000002", "ls1234"), R.id.liv_GrowthFile));
    }

    /** Logs in, starts home with the extras MainActivity passes, takes off what home opened itself, and opens the imprints tab. */
    private static HomeActivity tab(String phone, String password) throws Exception {
        JsonObject u = Mark.login(phone, password);
        // isWxIdKey is 0 for an empty wxid and 1 otherwise; CountKey carries the user's num. Both
        // are taken from the login reply.
        HomeActivity home = Mark.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(StringConfig.isWxIdKey, u.get("wxid").getAsString().isEmpty() ? 0 : 1)
                .putExtra(StringConfig.CountKey, u.get("num").getAsInt()));
        // Draining the queue here means opens() reads only the intent its own click started.
        while (Mark.next(home) != null) {
            // a parent's growth tree, the WeChat prompt
        }
        home.findViewById(R.id.ibv_Mark).performClick();
        return home;
    }

    private static String opens(HomeActivity home, int entry) {
        // The click listener sits on the entry's inner re_Item, not on the entry view itself.
        home.findViewById(entry).findViewById(R.id.re_Item).performClick();
        // If the click started nothing, this throws NullPointerException.
        return Mark.next(home).getComponent().getClassName();
    }
}
