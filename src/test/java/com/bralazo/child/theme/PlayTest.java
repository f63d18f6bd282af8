/*
 * Covers signing up for an activity against the server's count of places left. The first test goes
 * from the activity list through the details screen to the sign-up form, fills the form and
 * confirms. It then checks that the total is the price times the number of people and that the
 * places left fall by that number. The second test starts the form directly with the current
 * places and asks for one more; it expects the form to refuse before any confirm dialog, and
 * expects thm/baoming to refuse the same request. places() reads the limit from thm/searchhuodong
 * on each call, so both tests compare against the server's live value.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.theme.PlayActivity;
import com.bralazo.child.activity.theme.PlayDetailsActivity;
import com.bralazo.child.activity.theme.SignUpPlayActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.view.ChooseDialog;
import com.bralazo.child.view.CreateItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An activity's details and a sign-up within the places left. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void aParentSignsUpTwoPeopleWithinTheLimit() throws Exception {
        Theme.login("13800000003", "jz1111");
        PlayActivity list = Theme.start(PlayActivity.class, Theme.intent(PlayActivity.class)
                .putExtra(StringConfig.ActivityTitleKey, "孝道活动").putExtra(StringConfig.TypeKey, "filialpiety"));
        View plays = list.findViewById(R.id.llv_LoadList);
        TestServer.idleUntil(() -> Theme.adapter(plays).getCount() == 2);
        assertEquals("重阳节敬老亲子活动", Theme.text(Theme.row(plays, 0), R.id.tv_Title));
        assertEquals("发布时间：2026-12-01", Theme.text(Theme.row(plays, 0), R.id.tv_Desc));
        Theme.row(plays, 0).findViewById(R.id.iv_ImgCover).performClick();

        // The details screen is started from the intent that the cover tap recorded.
        PlayDetailsActivity details = Theme.start(PlayDetailsActivity.class, Theme.next(list));
        TextView title = (TextView) details.findViewById(R.id.tv_PlayTitle);
        TestServer.idleUntil(() -> "重阳节敬老亲子活动".equals(title.getText().toString()));
        details.findViewById(R.id.tv_SignUpBtn).performClick();
        Intent signUp = Theme.next(details);
        // places is read before the sign-up changes it, so the final comparison measures only this
        // test's two people.
        int places = places();
        // The sign-up intent carries activity id 1, the price per person 20 and the places left as
        // int extras.
        assertEquals(1, signUp.getIntExtra(StringConfig.IDKey, -1));
        assertEquals(20, signUp.getIntExtra(StringConfig.PriceKey, -1));
        assertEquals(places, signUp.getIntExtra(StringConfig.CountKey, -1));

        SignUpPlayActivity form = Theme.start(SignUpPlayActivity.class, signUp);
        type(form, R.id.civ_ContactName, "李强");
        type(form, R.id.civ_NumberOfPeople, "2");
        // The form shows the total as price times people: 20 × 2 = 40.
        assertEquals("40", ((CreateItemView) form.findViewById(R.id.civ_TotalPrice)).getTvContent());
        // The relationship field opens a ChooseDialog, and its first row is picked.
        form.findViewById(R.id.civ_StudentRelationship).findViewById(R.id.re_Item).performClick();
        ChooseDialog relations = (ChooseDialog) ShadowDialog.getLatestDialog();
        View rows = relations.findViewById(R.id.llv_LoadList);
        Theme.row(rows, 0).findViewById(R.id.re_ChooseItem).performClick();
        type(form, R.id.civ_ContactNumber, "13800000003");
        form.findViewById(R.id.tv_SignUpBtn).performClick();
        Theme.confirm();
        // The form finishes once the server accepts, so the toast is read only after isFinishing
        // turns true.
        TestServer.idleUntil(form::isFinishing);
        assertEquals("报名成功，共2人，合计40元", Theme.toast());
        // The server's limit must have dropped by the two people signed up.
        assertEquals(places - 2, places());
    }

    @Test
    public void moreThanThePlacesLeftIsRefused() throws Exception {
        // This login sets the token that both places() and the direct thm/baoming call below send.
        Theme.login("13800000002", "ls1234");
        int places = places();
        SignUpPlayActivity form = Theme.start(SignUpPlayActivity.class, Theme.intent(SignUpPlayActivity.class)
                .putExtra(StringConfig.IDKey, 1).putExtra(StringConfig.PriceKey, 20).putExtra(StringConfig.CountKey, places));
        type(form, R.id.civ_ContactName, "王老师");
        // Asking for one more than the places left must make the form refuse locally.
        type(form, R.id.civ_NumberOfPeople, String.valueOf(places + 1));
        form.findViewById(R.id.tv_SignUpBtn).performClick();
        // The refusal toast is the msg_maxpnub string followed by the number of places left.
        assertEquals(form.getString(R.string.msg_maxpnub) + places, Theme.toast());
        // No confirm dialog may still be showing, because the refusal has to come before the form
        // asks to submit.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!d.isShowing() || !(d instanceof com.bralazo.child.view.ConfirmDialog));
        }
        // The same over-limit request sent straight to thm/baoming is expected to answer with code
        // 0, and the places left must stay unchanged.
        assertEquals(0, Theme.call("thm/baoming", "huodongid=1&xingming=王老师&shuliang=" + (places + 1)
                + "&yutongxueguanxi=父亲&lianxirendianhua=13800000002").get("code").getAsInt());
        assertEquals(places, places());
    }

    private static int places() throws Exception {
        // Reads xianzhi from activity 1's record as the number of places left.
        return Theme.call("thm/searchhuodong", "id=1").getAsJsonObject("result").get("xianzhi").getAsInt();
    }

    /**
     * Writes into the et_InputContent EditText nested inside one CreateItemView field of the form.
     */
    private static void type(SignUpPlayActivity form, int id, String text) {
        ((EditText) form.findViewById(id).findViewById(R.id.et_InputContent)).setText(text);
    }
}
