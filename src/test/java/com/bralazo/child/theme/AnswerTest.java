/*
 * Exercises questionnaires for two roles. A parent opens the type-3 questionnaire, is kept from
 * the next page until the required first question is answered, then answers both questions and
 * submits. A teacher opens the type-2 form, picks a class, a date and a child, answers two rows,
 * and must choose a person before the submit is accepted. Both results are then looked up in the
 * server's statistics search through hasRow. setUp only starts the server; screens are opened and
 * accounts logged in through the Theme helpers.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.course.AnswerActivity;
import com.bralazo.child.activity.course.AnswerByTeacherActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.view.DropDownListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Questionnaires, answered by a parent one question a page, or by a teacher for a child. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void aParentAnswersTheGrowthQuestionnaire() throws Exception {
        Theme.login("13800000003", "jz1111");
        AnswerActivity a = Theme.start(AnswerActivity.class, Theme.intent(AnswerActivity.class).putExtra(StringConfig.TypeKey, 3));
        TextView question = (TextView) a.findViewById(R.id.tv_Questions);
        // The first question comes from the server, and its numbered text showing means it has
        // been rendered.
        TestServer.idleUntil(() -> "1、孩子的睡眠是否规律？".equals(question.getText().toString()));

        // the first question is required: no answer, no next page
        a.findViewById(R.id.iv_NextTopic).performClick();
        assertEquals(a.getString(R.string.msg_requiredquestions), Theme.toast());
        assertEquals("1、孩子的睡眠是否规律？", question.getText().toString());

        ViewGroup answers = (ViewGroup) a.findViewById(R.id.ll_AnswerList);
        answers.getChildAt(0).findViewById(R.id.ll_AnswerItem).performClick();
        // Picking an answer moves to the next page after a delay, so the main looper is advanced
        // by one second before the second question is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2、孩子是否愿意和小朋友分享？", question.getText().toString());
        // Submit shows on the second and last question.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_Submit).getVisibility());
        answers.getChildAt(1).findViewById(R.id.ll_AnswerItem).performClick();
        a.findViewById(R.id.iv_Submit).performClick();
        Theme.confirm();
        TestServer.idleUntil(a::isFinishing);
        assertEquals("提交成功，得分3", Theme.toast());

        // a sheet with a required question left empty is refused
        assertEquals(0, Theme.call("gha/saveAnswer", "TO_ID=3&answer=31,0,1,3,0;32,321,2,3,2;").get("code").getAsInt());

        // The statistics search below runs under this second login.
        Theme.login("13800000002", "ls1234");
        assertTrue(hasRow("9", "成长问卷", "得分3"));
    }

    @Test
    public void aTeacherAnswersForAChildOnAPickedDay() throws Exception {
        Theme.login("13800000002", "ls1234");
        AnswerByTeacherActivity a = Theme.start(AnswerByTeacherActivity.class,
                Theme.intent(AnswerByTeacherActivity.class).putExtra(StringConfig.TypeKey, 2));
        // The class dropdown is filled from the server's reply, and its shown text marks that the
        // reply has arrived.
        TestServer.idleUntil(() -> "小一班".equals(((DropDownListView) a.findViewById(R.id.ddlv_Class)).getShowText()));
        Theme.pickDate(a, a.findViewById(R.id.ddlv_Date), 2026, 12, 11);
        assertEquals("2026-12-11", ((DropDownListView) a.findViewById(R.id.ddlv_Date)).getShowText());
        // The name list loads only after the date is picked, so picking index 0 throws
        // IndexOutOfBoundsException until it has rows. Each idle round retries the pick.
        TestServer.idleUntil(() -> {
            try {
                Theme.pick(a.findViewById(R.id.ddlv_Name), 0);
                return true;
            } catch (IndexOutOfBoundsException notYetLoaded) {
                return false;
            }
        });
        assertEquals("李小明", ((DropDownListView) a.findViewById(R.id.ddlv_Name)).getShowText());
        ListView list = (ListView) a.findViewById(R.id.lv_Answer);
        // The list must hold two question rows plus one footer; the footer holds the person grid
        // and the submit button.
        TestServer.idleUntil(() -> Theme.adapter(list).getCount() == 2 && list.getFooterViewsCount() == 1);

        ((ViewGroup) Theme.row(list, 0).findViewById(R.id.ll_AnswerItemList)).getChildAt(0).performClick();
        ((ViewGroup) Theme.row(list, 1).findViewById(R.id.ll_AnswerItemList)).getChildAt(1).performClick();
        // In the HeaderViewListAdapter the footer sits at position 2, after the two rows.
        View foot = ((HeaderViewListAdapter) list.getAdapter()).getView(2, null, list);
        foot.findViewById(R.id.iv_Submit).performClick();
        // Submitting with no person chosen is refused with a toast.
        assertEquals(a.getString(R.string.msg_chooseanswerperson), Theme.toast());
        // Ticks the first person in the footer's grid.
        Theme.row(foot.findViewById(R.id.megv_List), 0).findViewById(R.id.ll_CheckBoxItem).performClick();
        foot.findViewById(R.id.iv_Submit).performClick();
        Theme.confirm();
        TestServer.idleUntil(a::isFinishing);
        assertEquals("提交成功，得分3", Theme.toast());
        assertTrue(hasRow("8", "评价家长", "得分3"));
    }

    /** Whether class 11's statistics of that kind hold a row of 李小明 with that questionnaire and result. */
    private static boolean hasRow(String ercid, String object, String range) throws Exception {
        // Only page 1 of class 11's search with nsid 1 is checked. A row counts only when the
        // child's name, the questionnaire name and the result all match.
        for (JsonElement e : Theme.call("rep/searchGher", "pageNo=1&nsid=1&ciid=11&ercid=" + ercid)
                .getAsJsonObject("result").getAsJsonArray("list")) {
            JsonObject r = e.getAsJsonObject();
            if ("李小明".equals(r.get("UER_TestUserName").getAsString()) && object.equals(r.get("UER_TestObjectName").getAsString())
                    && range.equals(r.get("UER_TestRange").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
