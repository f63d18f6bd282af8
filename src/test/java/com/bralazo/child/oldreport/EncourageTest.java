/*
 * Checks the encouragement list as the principal: the number of icons drawn in a row must equal
 * what Gulilist reports for that class, type and student. After the first class and type load, the
 * test switches type, then student, then class through the pickers. After each switch it waits
 * until the list shows the single row of the new selection.
 */
package com.bralazo.child.oldreport;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.EncourageManageActivity;
import com.bralazo.child.domain.GuLiLoad;
import com.bralazo.child.domain.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Encouragement levels by class, type and student, drawn as the server counts them. */
@RunWith(RobolectricTestRunner.class)
public class EncourageTest {

    private static final String[] D = OldReport.DEV;

    /** The icons (crowns, suns, moons, stars) the server gives that child for that type. */
    private static int icons(String token, String classId, String userid, String typeid) {
        GuLiLoad.GuliLoadUserLevelList row = OldReport.api().getGuliList("Gulilist", token, "1", classId, userid, typeid,
                D[0], D[1], D[2], D[3], D[4], "1", "10").toBlocking().first().getResult().getUserlevellist().get(0);
        return Integer.parseInt(row.getLevel1()) + Integer.parseInt(row.getLevel2()) + Integer.parseInt(row.getLevel3())
                + Integer.parseInt(row.getLevel4());
    }

    /**
     * Counts the children of the row's icon container, after skipping the header views, with one
     * child per icon drawn.
     */
    private static int iconsShown(ListView list, int position) {
        return ((ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list).findViewById(2368594)).getChildCount();
    }

    @Test
    public void levelsFollowThePickers() throws Exception {
        UserLogin principal = OldReport.login(OldReport.PRINCIPAL);
        String token = OldReport.token(principal);

        EncourageManageActivity guli = OldReport.route(EncourageManageActivity.class, "gulilist", "");
        View screen = guli.getWindow().getDecorView();
        ListView list = OldReport.find(screen, ListView.class);
        TestServer.idleUntil(() -> list.getAdapter() != null && OldReport.rows(list).size() == 1);
        // Row texts are joined with '|', so this is the child's name, then the parent line, then
        // an empty trailing piece.
        assertEquals("李小明|(家长：李强)|", OldReport.rows(list).get(0));
        // Class 11, student 201 and type 1 are what the screen shows before any picker is touched.
        assertEquals(icons(token, "11", "201", "1"), iconsShown(list, 0));

        // another type, then the one child, then the other class
        OldReport.pick(screen, "好习惯", 1);
        TestServer.idleUntil(() -> OldReport.withText(screen, "爱学习") != null);
        // the list is empty until the new type's answer has come
        TestServer.idleUntil(() -> OldReport.rows(list).size() == 1 && iconsShown(list, 0) == icons(token, "11", "201", "2"));
        // For type 2 the server counts three icons for this child.
        assertEquals(3, iconsShown(list, 0));
        // Position 1 of the student picker replaces the all-students label with one child, so the
        // label disappearing marks the switch.
        OldReport.pick(screen, "全部学生", 1);
        TestServer.idleUntil(() -> OldReport.withText(screen, "全部学生") == null && OldReport.rows(list).size() == 1);
        OldReport.pick(screen, "小一班", 1);
        // The other class holds a different child, and its row is awaited by the start of the
        // name.
        TestServer.idleUntil(() -> OldReport.rows(list).size() == 1 && OldReport.rows(list).get(0).startsWith("周小雨|"));
        assertEquals("(家长：赵敏)|", OldReport.rows(list).get(0).substring("周小雨|".length()));
    }
}
