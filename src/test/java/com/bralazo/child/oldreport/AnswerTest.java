/*
 * Drives two answer screens under Robolectric against TestServer, then asks the server through
 * DTteacherverify whether the input was recorded. A parent opens the student answer screen through
 * the router, is stopped by a required-question toast, picks an answer and submits. Staff open the
 * teacher screen, switch to the second class in the spinner and confirm the leave dialog. Each
 * test ends by reading the server's input state for a fixed class and student on today's date.
 */
package com.bralazo.child.oldreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.AnswerStudentActivity;
import com.bralazo.child.activity.AnswerTeacherActivity;
import com.bralazo.child.domain.DTteacherverify;
import com.bralazo.child.domain.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A test answered page by page for one's child (the required question first), and a leave entered by staff. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    private static final String[] D = OldReport.DEV;

    /**
     * Reads the stored input state of the assessment for one class and student on today's date,
     * formatted yyyy-MM-dd like the screens send it. Only the first entry of the returned state
     * list is read.
     */
    private static DTteacherverify.DTteacherverifyInputStateList verify(String token, String classId, String studentId) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return OldReport.api().dTteacherverify("DTteacherverify", token, "1", "入园适应测评", "1", classId, studentId, "", today,
                D[0], D[1], D[2], D[3], D[4]).toBlocking().first().getResult().getInputstatelist().get(0);
    }

    @Test
    public void parentAnswersTheTestForTheChild() throws Exception {
        UserLogin parent = OldReport.login(OldReport.PARENT);
        // no urlpkid: the server's first test of the class
        AnswerStudentActivity answer = OldReport.route(AnswerStudentActivity.class, "answerstudent", "");
        View screen = answer.getWindow().getDecorView();
        // Both the visible toolbar action and the first question must be drawn before clicking, or
        // the clicks would land on a form that has not loaded.
        TestServer.idleUntil(() -> answer.getToolbar_right_title().getVisibility() == View.VISIBLE
                && OldReport.withText(screen, "1、能否愉快地与家长分别？") != null);
        assertEquals("入园适应测评", OldReport.withText(screen, "入园适应测评").getText().toString());

        // This first click comes before any answer is chosen, so the screen must refuse with a
        // toast naming a required question instead of submitting.
        answer.findViewById(37896982).performClick();
        assertTrue(OldReport.toast(), OldReport.toast().contains("必答题"));
        OldReport.withText(screen, "有时能").performClick();
        answer.findViewById(37896982).performClick();
        // After a successful submit the activity finishes itself, which is what this wait detects.
        TestServer.idleUntil(answer::isFinishing);
        assertEquals("提交成功", OldReport.toast());
        // Student 201 of class 11 is the parent's child here; once the answer is stored the server
        // reports state 0 for that entry.
        assertEquals(0, verify(OldReport.token(parent), "11", "201").getInputstate());
    }

    @Test
    public void staffEntersALeave() throws Exception {
        UserLogin principal = OldReport.login(OldReport.PRINCIPAL);
        AnswerTeacherActivity answer = OldReport.route(AnswerTeacherActivity.class, "answerteacher", "1");
        View screen = answer.getWindow().getDecorView();
        // Either name may be drawn first, and either one shows that the spinners have loaded.
        TestServer.idleUntil(() -> OldReport.withText(screen, "李小明") != null || OldReport.withText(screen, "小一班") != null);
        // Position 1 of the class picker is the principal's other class, whose child is awaited
        // next.
        OldReport.pick(screen, "小一班", 1);
        TestServer.idleUntil(() -> OldReport.withText(screen, "周小雨") != null && answer.getToolbar_right_title().getVisibility() == View.VISIBLE);

        answer.getToolbar_right_title().performClick();
        // The toolbar action does not submit straight away but opens a confirm dialog, and the
        // test presses its confirm button.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(OldReport.withText(ask, "确定请假吗?") != null);
        OldReport.withText(ask, "确定").performClick();
        TestServer.idleUntil(answer::isFinishing);
        DTteacherverify.DTteacherverifyInputStateList state = verify(OldReport.token(principal), "12", "202");
        assertEquals(0, state.getInputstate());
        // The server's message is passed to assertTrue so that a failure shows what it said.
        assertTrue(state.getInputmsg(), state.getInputmsg().endsWith("请假"));
    }
}
