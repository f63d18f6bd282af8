/*
 * Checks the staff-side student file list. A teacher's list must show exactly one child, whose
 * height, weight and update date match what tra/searchStudentinfos returns. Tapping that row must
 * start the growth file with the child's id. A second test checks that the server answers this
 * call with code 0 for a parent account, and for the teacher with another class id.
 */
package com.bralazo.child.mark;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.blotting.FilemanagementActivity;
import com.bralazo.child.activity.blotting.GrowingUpActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.view.InfoEditView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The student files of the staff (FilemanagementActivity, started by MarkFragment when AuthType != 3). */
@RunWith(RobolectricTestRunner.class)
public class FilemanagementTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void aTeacherSeesTheClassFilesAndOpensAChild() throws Exception {
        Mark.login("13800000002", "ls1234");
        FilemanagementActivity a = Mark.start(FilemanagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilemanagementActivity.class));
        ListView list = (ListView) a.findViewById(R.id.lv_FileList);
        // The list fills from the server after start, so the test waits for at least one row and
        // no progress dialog.
        TestServer.idleUntil(() -> list.getAdapter().getCount() > 0 && !Mark.loading());

        JsonObject child = Mark.call("tra/searchStudentinfos", "nsid=1&classid=11").getAsJsonArray("result")
                .get(0).getAsJsonObject();
        assertEquals(1, list.getAdapter().getCount());
        View row = Mark.row(list, 0);
        assertEquals("李小明", Mark.text(row, R.id.tv_Name));
        // The row shows the number as Java prints a double, plus a unit, so a height of 105
        // appears as "105.0cm".
        assertEquals(child.get("height").getAsDouble() + "cm", Mark.text(row, R.id.tv_Height));
        assertEquals(child.get("weights").getAsDouble() + "kg", Mark.text(row, R.id.tv_BodyWeight));
        // Only the date part of insertdate is shown, passed through DateUtils with a
        // year-month-day pattern.
        assertEquals(DateUtils.format(child.get("insertdate").getAsString(), "yyyy-MM-dd"), Mark.text(row, R.id.tv_UpdataTime));

        row.findViewById(R.id.ll_Item).performClick();
        Intent file = Mark.next(a);
        // The child's id travels in IDKey. 201 is the same child id that the growth-record tests
        // use.
        assertEquals("201", file.getStringExtra(StringConfig.IDKey));
        GrowingUpActivity g = Mark.start(GrowingUpActivity.class, file);
        TestServer.idleUntil(() -> !((InfoEditView) g.findViewById(R.id.iev_Name)).getTvInfoContent().isEmpty());
        assertEquals("李小明", ((InfoEditView) g.findViewById(R.id.iev_Name)).getTvInfoContent());
    }

    @Test
    public void familiesMayNotBrowseStudentFiles() throws Exception {
        Mark.login("13800000003", "jz1111");
        // Code 0 marks a refusal. The parent account may not list students, and the teacher may
        // not list class 12.
        assertEquals(0, Mark.call("tra/searchStudentinfos", "nsid=1&classid=11").get("code").getAsInt());
        Mark.login("13800000002", "ls1234");
        assertEquals(0, Mark.call("tra/searchStudentinfos", "nsid=1&classid=12").get("code").getAsInt());
    }
}
