/*
 * Opens the honor hall as a seeded parent and checks that the lit and unlit medal grids fill from
 * the server. It then checks that tapping a lit medal opens a dialog showing that medal's title
 * and message.
 */
package com.bralazo.child.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.user.HonorHallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The honor hall: lit and unlit medals, and a medal's message. */
@RunWith(RobolectricTestRunner.class)
public class HonorHallTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Mine.login("13800000003", "jz1111");
    }

    @Test
    public void showsLitAndUnlitMedalsAndAMedalsMessage() throws Exception {
        HonorHallActivity hall = Robolectric.buildActivity(HonorHallActivity.class).setup().get();
        View lit = hall.findViewById(R.id.megv_HaveHonor);
        View unlit = hall.findViewById(R.id.megv_NotHonor);
        // Each view may be a list itself or a group holding one, and Mine.adapter finds the list
        // either way. Both grids must show two medals before any row is read.
        TestServer.idleUntil(() -> Mine.adapter(lit).getCount() == 2 && Mine.adapter(unlit).getCount() == 2);
        assertEquals("阅读之星", Mine.text(Mine.row(lit, 0), R.id.tv_Title));
        assertEquals("运动健将", Mine.text(Mine.row(unlit, 0), R.id.tv_Title));

        // Mine.row draws row 1 through the adapter with its listeners attached, so the click opens
        // the medal dialog, which is then fetched as the latest dialog.
        Mine.row(lit, 1).performClick();
        Dialog medal = ShadowDialog.getLatestDialog();
        assertEquals("礼貌宝宝", ((android.widget.TextView) medal.findViewById(R.id.tv_Title)).getText().toString());
        assertEquals("每天主动向老师和小朋友问好。", ((android.widget.TextView) medal.findViewById(R.id.tv_Content)).getText().toString());
    }
}
