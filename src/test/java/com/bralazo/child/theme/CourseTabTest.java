package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.course.AnswerActivity;
import com.bralazo.child.activity.course.AnswerByTeacherActivity;
import com.bralazo.child.activity.course.GoodHabitsActivity;
import com.bralazo.child.activity.theme.DataStatisticsActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.fragment.CourseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course tab's entries by role (hosted by a screen of this version, as HomeActivity does not build yet). */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void parentsAnswerThemselvesAndTeachersEnterHabits() throws Exception {
        Theme.login("13800000003", "jz1111");
        DataStatisticsActivity host = host();
        assertEquals(View.GONE, host.findViewById(R.id.liv_GoodHabitentry).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.liv_KindergartenQuestionnaire).getVisibility());
        host.findViewById(R.id.liv_GrowthQuestionnaire).findViewById(R.id.re_Item).performClick();
        Intent next = Theme.next(host);
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(StringConfig.TypeKey, 0));

        Theme.login("13800000002", "ls1234");
        host = host();
        assertEquals(View.GONE, host.findViewById(R.id.liv_KindergartenQuestionnaire).getVisibility());
        host.findViewById(R.id.liv_Evaluationparent).findViewById(R.id.re_Item).performClick();
        next = Theme.next(host);
        assertEquals(AnswerByTeacherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(StringConfig.TypeKey, 0));
        host.findViewById(R.id.liv_GoodHabitentry).findViewById(R.id.re_Item).performClick();
        assertEquals(GoodHabitsActivity.class.getName(), Theme.next(host).getComponent().getClassName());
    }

    private static DataStatisticsActivity host() {
        DataStatisticsActivity host = Theme.start(DataStatisticsActivity.class, Theme.intent(DataStatisticsActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CourseFragment()).commitNow();
        return host;
    }
}
