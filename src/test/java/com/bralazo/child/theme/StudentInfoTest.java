/*
 * Checks, as the principal account, that the student-information screen lists the children of the
 * first class with their account names, and that picking the second class in the class drop-down
 * replaces the list with that class's children.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.theme.StudentInfoActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The children of a class with their login names. */
@RunWith(RobolectricTestRunner.class)
public class StudentInfoTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void aPrincipalSeesTheChildrenOfEachClass() throws Exception {
        Theme.login("13800000001", "yz1234");
        StudentInfoActivity a = Theme.start(StudentInfoActivity.class, Theme.intent(StudentInfoActivity.class)
                .putExtra(StringConfig.ActivityTitleKey, "学生信息").putExtra(StringConfig.TypeKey, "studentinfo"));
        View list = a.findViewById(R.id.lv_List);
        // One row means the first class has loaded.
        TestServer.idleUntil(() -> Theme.adapter(list).getCount() == 1);
        assertEquals("李小明", Theme.text(Theme.row(list, 0), R.id.tv_Name));
        assertEquals("S201", Theme.text(Theme.row(list, 0), R.id.tv_Account));

        Theme.pick(a.findViewById(R.id.ddlv_Class), 1);
        // The wait is on the first row's name, since the name is what changes with the picked
        // class.
        TestServer.idleUntil(() -> "周小雨".equals(Theme.text(Theme.row(list, 0), R.id.tv_Name)));
        assertEquals("S202", Theme.text(Theme.row(list, 0), R.id.tv_Account));
    }
}
