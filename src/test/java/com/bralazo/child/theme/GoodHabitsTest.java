/*
 * Drives the good-habit entry screen as the teacher account. It waits for the default class and
 * its student list, picks a day, ticks one habit for a single child and one for the whole column,
 * then saves through the confirm dialog. Afterwards it queries the server's rep/searchGher listing
 * directly to check what was stored. Each step after a click waits with TestServer.idleUntil,
 * because the screen's data arrives from the server later.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.course.GoodHabitsActivity;
import com.bralazo.child.view.DropDownListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A teacher ticks the good habits of a class for a day and saves them. */
@RunWith(RobolectricTestRunner.class)
public class GoodHabitsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void aTeacherSavesTheTicksOfADay() throws Exception {
        Theme.login("13800000002", "ls1234");
        // Theme.login only sets the session fields, so this screen can be started directly without
        // going through home.
        GoodHabitsActivity a = Theme.start(GoodHabitsActivity.class, Theme.intent(GoodHabitsActivity.class));
        View students = a.findViewById(R.id.lv_List);
        // One student row means the default class's list has arrived.
        TestServer.idleUntil(() -> Theme.adapter(students).getCount() == 1);
        assertEquals("小一班", ((DropDownListView) a.findViewById(R.id.ddlv_Class)).getShowText());

        // Theme.pickDate turns 2026 into a year-wheel index counted from ten years before the
        // current year; month and day become zero-based indexes, so 12 and 10 land on items 11 and
        // 9.
        Theme.pickDate(a, a.findViewById(R.id.ddlv_Date), 2026, 12, 10);
        LinearLayout titles = (LinearLayout) a.findViewById(R.id.ll_TitleList);
        // the picked day's reply has come when its message shows (the titles of the first day are already 3)
        TestServer.idleUntil(() -> titles.getChildCount() == 3 && Theme.toast().contains("2026-12-10"));
        assertEquals("2026-12-10", ((DropDownListView) a.findViewById(R.id.ddlv_Date)).getShowText());
        assertEquals("自己穿衣", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("请假", ((TextView) titles.getChildAt(2)).getText().toString());

        // the first habit for the one child, the second for the whole column
        ViewGroup row = (ViewGroup) Theme.row(students, 0).findViewById(R.id.ll_SelectBar);
        assertEquals("李小明", Theme.text(Theme.row(students, 0), R.id.tv_Name));
        row.getChildAt(0).findViewById(R.id.ll_CheckBoxItem).performClick();
        ((ViewGroup) a.findViewById(R.id.ll_SelectBar)).getChildAt(1).findViewById(R.id.ll_CheckBoxItem).performClick();

        // Saving first asks for confirmation, and the activity finishes once the server has
        // answered, so isFinishing is the condition to wait for before reading the toast.
        a.findViewById(R.id.tv_SubmitBtn).performClick();
        Theme.confirm();
        TestServer.idleUntil(a::isFinishing);
        assertEquals("保存成功", Theme.toast());

        boolean found = false;
        // The stored result is read back from the server with the same session token; the filter
        // values are passed as they stand.
        for (JsonElement e : Theme.call("rep/searchGher", "pageNo=1&nsid=1&ciid=11&ercid=6")
                .getAsJsonObject("result").getAsJsonArray("list")) {
            JsonObject r = e.getAsJsonObject();
            // Only the picked day's row for this child counts, and since both ticks landed on that
            // child, the row must report 2 of 2 done.
            if ("2026-12-10".equals(r.get("UER_TestDate").getAsString()) && "李小明".equals(r.get("UER_TestUserName").getAsString())) {
                assertEquals("完成2/2项", r.get("UER_TestRange").getAsString());
                found = true;
            }
        }
        // found keeps the test from passing vacuously when the loop meets no matching row.
        assertTrue(found);
    }
}
