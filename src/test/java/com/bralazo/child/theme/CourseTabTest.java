/*
 * Checks, against the local TestServer, which entries the course tab of home shows for a parent
 * and for a teacher, and which screen each entry starts. Each login goes through tab, which uses
 * Theme.home to log in and clear the screens home opens by itself, then clicks the course tab
 * button. A click on an entry's re_Item row is read back with Theme.next, which hands over the
 * intent the activity recorded as started.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.course.AnswerActivity;
import com.bralazo.child.activity.course.AnswerByTeacherActivity;
import com.bralazo.child.activity.course.GoodHabitsActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course tab of home: its entries by role. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    /**
     * Starts the local test server before each test, so login and the screens have a server to
     * call.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void parentsAnswerThemselvesAndTeachersEnterHabits() throws Exception {
        // The parent account comes first: for it the good-habit entry is hidden and the
        // kindergarten questionnaire is shown.
        HomeActivity home = tab("13800000003", "jz1111");
        assertEquals(View.GONE, home.findViewById(R.id.liv_GoodHabitentry).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.liv_KindergartenQuestionnaire).getVisibility());
        // A parent's growth questionnaire must start AnswerActivity with TypeKey 3; the default 0
        // of getIntExtra makes a missing extra fail the check.
        home.findViewById(R.id.liv_GrowthQuestionnaire).findViewById(R.id.re_Item).performClick();
        Intent next = Theme.next(home);
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(StringConfig.TypeKey, 0));

        // Logging in again replaces the session fields in BaseApplication and builds a fresh home,
        // so nothing from the parent's home carries over.
        home = tab("13800000002", "ls1234");
        assertEquals(View.GONE, home.findViewById(R.id.liv_KindergartenQuestionnaire).getVisibility());
        // For a teacher, the parent evaluation entry goes to AnswerByTeacherActivity with type 2
        // instead.
        home.findViewById(R.id.liv_Evaluationparent).findViewById(R.id.re_Item).performClick();
        next = Theme.next(home);
        assertEquals(AnswerByTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(StringConfig.TypeKey, 0));
        // Theme.next consumes each recorded start, so this read sees only the good-habits screen
        // and not the earlier evaluation intent.
        home.findViewById(R.id.liv_GoodHabitentry).findViewById(R.id.re_Item).performClick();
        assertEquals(GoodHabitsActivity.class.getName(), Theme.next(home).getComponent().getClassName());
    }

    /** Logs in and opens home on its course tab. */
    private static HomeActivity tab(String phone, String password) throws Exception {
        // Theme.home has already taken off the screens home opened by itself, so the next intent a
        // test reads comes from its own click.
        HomeActivity home = Theme.home(phone, password);
        home.findViewById(R.id.ibv_Course).performClick();
        return home;
    }
}
