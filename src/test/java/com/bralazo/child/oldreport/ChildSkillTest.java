/*
 * Enters today's good habits for the principal's second class and judges the result by the
 * server's weighted encouragement total. The test selects all for the first habit, ticks one more
 * habit for the first child and saves, expecting the total to rise by 2. It then checks through
 * ChildSkillinput that the day is now marked as entered (state 2) and waits until the screen holds
 * that state on its save button. Saving once more, after the confirm dialog, must bring the total
 * back to its starting value.
 */
package com.bralazo.child.oldreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.ChildKillInputActivity;
import com.bralazo.child.domain.ChildSkillInput;
import com.bralazo.child.domain.GuLiList;
import com.bralazo.child.domain.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The good-habit entry of a class for today: select all, one tick, save; saving again asks first. */
@RunWith(RobolectricTestRunner.class)
public class ChildSkillTest {

    private static final String[] D = OldReport.DEV;

    /**
     * Weights the four level counts of each row by 64, 16, 4 and 1 and sums them over every row of
     * the class. For example, a row with levels 0, 1, 2 and 3 adds 16 + 8 + 3 = 27. Any level that
     * is not a number makes parseInt throw.
     */
    private static int stars(String token, String classId) {
        GuLiList list = OldReport.api().getGuliList("Gulilist", token, "1", classId, "", "1", D[0], D[1], D[2], D[3], D[4], "1", "10")
                .toBlocking().first();
        int stars = 0;
        for (com.bralazo.child.domain.GuLiLoad.GuliLoadUserLevelList row : list.getResult().getUserlevellist()) {
            stars += Integer.parseInt(row.getLevel1()) * 64 + Integer.parseInt(row.getLevel2()) * 16
                    + Integer.parseInt(row.getLevel3()) * 4 + Integer.parseInt(row.getLevel4());
        }
        return stars;
    }

    @Test
    public void habitsOfTheClassAreEnteredAndCounted() throws Exception {
        UserLogin principal = OldReport.login(OldReport.PRINCIPAL);
        String token = OldReport.token(principal);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Class 12 is the one chosen through the picker below; its total is read first so that the
        // checks are relative to it.
        int before = stars(token, "12");

        ChildKillInputActivity entry = OldReport.route(ChildKillInputActivity.class, "childskillinput", "");
        View screen = entry.getWindow().getDecorView();
        TestServer.idleUntil(() -> OldReport.withText(screen, "小一班") != null && OldReport.withText(screen, "李小明") != null);
        // the other class of the principal
        OldReport.pick(screen, "小一班", 1);
        TestServer.idleUntil(() -> OldReport.withText(screen, "周小雨") != null);
        // The date box must show today in the same yyyy-MM-dd form used for the server calls.
        assertEquals(today, ((android.widget.TextView) OldReport.withText(screen, today)).getText().toString());

        // select all of the first habit, then tick the third habit of the one child
        View all = entry.findViewById(R.id.phone_number);
        all.findViewById(R.id.toolbar_back + 1).performClick();
        ListView rows = OldReport.find(screen, ListView.class);
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.toolbar_back + 3).performClick();
        entry.getToolbar_right_title().performClick();
        TestServer.idleUntil(() -> OldReport.toast().startsWith("提交成功"));
        // Together, the select-all and the single tick are expected to add exactly 2 to the
        // weighted total.
        assertEquals(before + 2, stars(token, "12"));

        // the day is entered now: saving again asks first, and replaces the day
        ChildSkillInput again = OldReport.api().childSkillInput("ChildSkillinput", token, "1", "12", today, D[0], D[1], D[2], D[3], D[4])
                .toBlocking().first();
        // Asked directly with today's date, the server reports state 2 once the day already holds
        // an entry.
        assertEquals(2, again.getResult().getInputstatelist().get(0).getInputstate());
        // The screen keeps the state entry as the save button's tag. Waiting for state 2 there
        // makes the next click take the ask-first path rather than saving at once.
        TestServer.idleUntil(() -> entry.getToolbar_right_title().getTag() instanceof ChildSkillInput.ChildSkillInputInputStateList
                && ((ChildSkillInput.ChildSkillInputInputStateList) entry.getToolbar_right_title().getTag()).getInputstate() == 2);
        entry.getToolbar_right_title().performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        View askView = ask.getWindow().getDecorView();
        // The confirm dialog shows the server's message for that state.
        assertTrue(OldReport.withText(askView, again.getResult().getInputstatelist().get(0).getInputmsg()) != null);
        OldReport.withText(askView, "确定").performClick();
        // Saving again replaces the day's entries, so once the dialog is confirmed the total is
        // expected to return to its value before the first save.
        TestServer.idleUntil(() -> stars(token, "12") == before);
        assertEquals(before, stars(token, "12"));
    }
}
