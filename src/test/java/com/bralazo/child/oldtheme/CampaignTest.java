/*
 * Drives the campaign screens end to end against TestServer through the Old helpers. Each test
 * logs in, opens CampaignActivity, waits for the list's reply, lays the list out so its rows
 * exist, and taps a row by its text. Each following screen is built from the intent the previous
 * one queued, so screens are chained without a real back stack. The first test follows a signup
 * through the form, payment method and order, then checks the server's record and the registration
 * screen. The second sends one form twice, and the third goes through the child info form.
 */
package com.bralazo.child.oldtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.CampaignActivity;
import com.bralazo.child.activity.CampaignDetailActivity;
import com.bralazo.child.activity.CampaignPerfectInfoActivity;
import com.bralazo.child.activity.CampaignPerfectInfoSubmitActivity;
import com.bralazo.child.activity.OrderDetailsActivity;
import com.bralazo.child.activity.PaymentMethodActivity;
import com.bralazo.child.activity.RegistrationDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Campaigns: the list, the details, signing up (once), the order and the registration details. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so the server answers the first login call.
        TestServer.start();
    }

    @Test
    public void signUpThenSeeTheRegistration() throws Exception {
        // Login has to come first: Old.login calls the app's login API directly and stores the
        // answer in HappyChildApplication, as the app does after logging in.
        Old.login("13800000003", "jz1111");
        CampaignActivity list = Old.start(CampaignActivity.class, new Intent());
        Old.waitReply();
        // List rows only exist as child views after a measure and layout at 1080 × 1920; tapRow
        // searches those children, so without this it finds no row and throws.
        Old.layout(list);
        Old.tapRow(Old.list(list), "农场采摘一日游");
        // startNext takes the intent the list queued and fails unless it targets
        // CampaignDetailActivity.
        CampaignDetailActivity detail = Old.startNext(list, CampaignDetailActivity.class);
        Old.text(detail, "报名活动").performClick();

        CampaignPerfectInfoSubmitActivity form = Old.startNext(detail, CampaignPerfectInfoSubmitActivity.class);
        // The activity price field arrives already filled in; for this campaign it shows 120.
        assertEquals("120", ((EditText) form.findViewById(R.id.infoHDZJ)).getText().toString());
        ((EditText) form.findViewById(R.id.infoName)).setText("李强");
        ((EditText) form.findViewById(R.id.infoSL)).setText("2");
        ((EditText) form.findViewById(R.id.infoTXGX)).setText("爸爸");
        ((EditText) form.findViewById(R.id.infoLXRDH)).setText("13800000003");
        Old.text(form, "提交报名").performClick();
        // Submitting waits on a server reply, so the test idles until a screen start is queued;
        // peek rather than get leaves the intent in place for startNext on the next line.
        TestServer.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        PaymentMethodActivity method = Old.startNext(form, PaymentMethodActivity.class);
        assertTrue(Old.texts(method).contains("活动总价：￥120"));
        method.findViewById(R.id.layout3).performClick();
        OrderDetailsActivity order = Old.startNext(method, OrderDetailsActivity.class);
        assertTrue(Old.texts(order).contains("联系人：李强"));

        // On the server, baoming2.php must list exactly one signup for this account, with a total
        // of 240, which matches quantity 2 at the 120 shown on the form.
        JsonObject reply = Old.post("/baoming2.php", "userid", "13800000003", "username", "13800000003");
        JsonArray signups = reply.getAsJsonObject("result").getAsJsonArray("datalist");
        assertEquals(1, signups.size());
        assertEquals("240", signups.get(0).getAsJsonObject().get("total").getAsString());

        // back on the details the button now leads to the registration details
        Intent again = new Intent().putExtra("userid", "13800000003").putExtra("id", "2");
        // The screen is opened directly with the user id and campaign id extras, and waitReply
        // lets its request answer before the stored quantity and total are read.
        RegistrationDetailsActivity reg = Old.start(RegistrationDetailsActivity.class, again);
        Old.waitReply();
        assertEquals("2", ((EditText) reg.findViewById(R.id.infoSL)).getText().toString());
        assertEquals("240", ((EditText) reg.findViewById(R.id.infototal)).getText().toString());
    }

    @Test
    public void secondSignUpIsRefused() throws Exception {
        Old.login("13800000004", "jz2222");
        CampaignActivity list = Old.start(CampaignActivity.class, new Intent());
        Old.waitReply();
        Old.layout(list);
        Old.tapRow(Old.list(list), "春季亲子运动会");
        CampaignDetailActivity detail = Old.startNext(list, CampaignDetailActivity.class);
        Old.text(detail, "报名活动").performClick();
        // getNextStartedActivity removes the form intent from the queue; the same intent then
        // builds a fresh form on each pass.
        Intent formIntent = shadowOf(detail).getNextStartedActivity();
        for (int i = 0; i < 2; i++) { // the same form sent twice (e.g. from a stale details screen)
            CampaignPerfectInfoSubmitActivity form = Old.start(CampaignPerfectInfoSubmitActivity.class, formIntent);
            fill(form);
            // Clearing toasts means any toast seen by the wait below belongs to this send.
            ShadowToast.reset();
            // Draining the intents queued by earlier steps makes peekNextStartedActivity in the
            // wait see only a screen started by this submit.
            while (shadowOf(form).getNextStartedActivity() != null) {
                // the screens started so far are not this send's answer
            }
            Old.text(form, "提交报名").performClick();
            // A send is answered either by a new screen (accepted) or by a toast (refused), so the
            // wait ends on whichever comes first.
            TestServer.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        }
        // After the second pass the latest toast must be the refusal of a repeat signup.
        assertEquals("亲，您已经报名过了哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void childInfoFormCarriesTheCampaignOn() throws Exception {
        Old.login("13800000003", "jz1111");
        CampaignActivity list = Old.start(CampaignActivity.class, new Intent());
        Old.waitReply();
        Old.layout(list);
        Old.tapRow(Old.list(list), "春季亲子运动会");
        // The row's queued intent carries the campaign as a serializable data extra; copying it
        // opens the child info screen for that campaign without going through the details.
        Intent campaign = new Intent().putExtra("data", shadowOf(list).getNextStartedActivity().getSerializableExtra("data"));
        CampaignPerfectInfoActivity info = Old.start(CampaignPerfectInfoActivity.class, campaign);
        String[][] fields = {{"infoName", "李小明"}, {"infoSex", "男"}, {"infoAge", "2019-03-15"},
                {"infoHeight", "105"}, {"infoWeight", "17"}, {"infoPhone", "13800000003"}};
        for (String[] f : fields) {
            // Ids are resolved by name at runtime; getIdentifier answers 0 for an unknown name,
            // and the next line would then fail on a null view.
            int id = info.getResources().getIdentifier(f[0], "id", info.getPackageName());
            ((EditText) info.findViewById(id)).setText(f[1]);
        }
        Old.text(info, "下一步").performClick();
        CampaignPerfectInfoSubmitActivity form = Old.startNext(info, CampaignPerfectInfoSubmitActivity.class);
        // 50 here rather than the 120 of the other campaign shows that the campaign passed from
        // the info screen on to the form.
        assertEquals("50", ((EditText) form.findViewById(R.id.infoHDZJ)).getText().toString());
    }

    /**
     * Fills the four fields of the submit form with a quantity of 1; the contact phone is the same
     * account the refusal test logs in with.
     */
    private static void fill(CampaignPerfectInfoSubmitActivity form) {
        ((EditText) form.findViewById(R.id.infoName)).setText("赵敏");
        ((EditText) form.findViewById(R.id.infoSL)).setText("1");
        ((EditText) form.findViewById(R.id.infoTXGX)).setText("妈妈");
        ((EditText) form.findViewById(R.id.infoLXRDH)).setText("13800000004");
    }
}
