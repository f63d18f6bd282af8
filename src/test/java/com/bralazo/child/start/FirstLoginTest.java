/*
 * Logs in as a parent whose profile has not been filled in, and expects FillInfoByFirstActivity
 * instead of home. The test picks gender and birthday, types height, weight and phone, then
 * submits and confirms. It then expects HomeActivity and a server profile with the first-login
 * flag cleared. The token is saved only after submitting, so until then no saved login exists.
 * type writes into the text box inside one of the form's item views.
 */
package com.bralazo.child.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.MainActivity;
import com.bralazo.child.activity.user.FillInfoByFirstActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.SavePreference;
import com.bralazo.child.view.CreateItemView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A parent's first login fills in name, gender, birthday, height, weight and phone before home. */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {

    @After
    public void closeScreens() throws Exception {
        Start.close();
    }

    /**
     * Each field is a compound item view holding its text box under the shared id et_InputContent,
     * so the item is found by its own id first.
     */
    private static void type(FillInfoByFirstActivity form, int id, String text) {
        ((EditText) form.findViewById(id).findViewById(R.id.et_InputContent)).setText(text);
    }

    @Test
    public void theFirstLoginAsksForTheProfileThenGoesHome() throws Exception {
        MainActivity main = Start.launch(false);
        Start.login(main, "13800000004", "jz2222");
        Intent first = Start.waitFor(main, FillInfoByFirstActivity.class);
        // No token is saved yet while the profile is missing.
        assertEquals("", SavePreference.getStr(main, StringConfig.UTokenKey));

        FillInfoByFirstActivity form = Start.open(FillInfoByFirstActivity.class, first);
        // The name field is already filled from the server's profile.
        assertEquals("赵敏", ((CreateItemView) form.findViewById(R.id.civ_Name)).getEtContent());
        form.findViewById(R.id.civ_Gender).findViewById(R.id.re_Item).performClick();
        // The gender item opens a dialog whose list is llv_LoadList; the row at position 1 is
        // clicked through its re_ChooseItem, which the later check expects to show as "女".
        ListView genders = ShadowDialog.getLatestDialog().findViewById(R.id.llv_LoadList);
        genders.getAdapter().getView(1, null, genders).findViewById(R.id.re_ChooseItem).performClick();
        form.findViewById(R.id.civ_Birday).findViewById(R.id.re_Item).performClick();
        // The birthday item opens a date picker, and btnSubmit, found from the form, accepts its
        // preset date; only the yyyy-MM-dd shape of the result is checked.
        form.findViewById(R.id.btnSubmit).performClick();
        type(form, R.id.civ_Height, "108");
        type(form, R.id.civ_Weight, "18.5");
        type(form, R.id.civ_HomeTel, "13800000004");
        assertEquals("女", ((CreateItemView) form.findViewById(R.id.civ_Gender)).getTvContent());
        assertTrue(((CreateItemView) form.findViewById(R.id.civ_Birday)).getTvContent().matches("\\d{4}-\\d{2}-\\d{2}"));

        form.findViewById(R.id.tv_SubmitBtn).performClick();
        // Submitting asks for confirmation in a dialog, and nothing is sent until its OK button is
        // tapped.
        Start.confirmDialog().findViewById(R.id.tv_OkBtn).performClick();
        Intent home = Start.waitFor(form, HomeActivity.class);
        assertEquals("信息已提交", Start.toast());
        assertEquals(0, home.getIntExtra(StringConfig.isWxIdKey, -1));
        // After the submit, the in-memory token matches the one saved in preferences.
        assertEquals(BaseApplication.UserToken, SavePreference.getStr(form, StringConfig.UTokenKey));
        JsonObject stored = Start.call("user/getuserinfo", "token", BaseApplication.UserToken).getAsJsonObject("result");
        // The server stores the flag under "isfrist" and returns it as the string "false".
        assertEquals("false", stored.get("isfrist").getAsString());
        // The CountKey extra handed to HomeActivity must equal the num field of the stored
        // tAcUser.
        assertEquals(stored.getAsJsonObject("tAcUser").get("num").getAsInt(), home.getIntExtra(StringConfig.CountKey, -1));
    }
}
