/*
 * Covers the wallet as a seeded staff user: withdrawal to a chosen card, adding, editing and
 * deleting a bank card, a WeChat recharge that is ordered but not paid, and the coupon list for a
 * parent. Each test first reads the server's current balance or card list and asserts changes
 * relative to it. Screens are built from the Intents their predecessors started, and picker
 * results are passed back with receiveResult. The private submit helper taps a button and then OK
 * on the confirm dialog that follows.
 */
package com.bralazo.child.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.wallet.AddBankCardActivity;
import com.bralazo.child.activity.wallet.BankListActivity;
import com.bralazo.child.activity.wallet.CouponListActivity;
import com.bralazo.child.activity.wallet.RechargeActivity;
import com.bralazo.child.activity.wallet.WalletActivity;
import com.bralazo.child.activity.wallet.WalletWaterListActivity;
import com.bralazo.child.activity.wallet.WithdrawActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.view.CreateItemView;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wallet: balance, withdrawal to a card, bank cards, recharge (left unpaid), coupons, history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Mine.login("13800000002", "ls1234");
    }

    /**
     * Balance as the server reports it, as a double, so comparisons use a 0.001 tolerance.
     */
    private static double balance() throws Exception {
        return Mine.call("user/searchBalance").getAsJsonObject("result").get("balance").getAsDouble();
    }

    /**
     * The server's card list. A new card is appended at the end, at the index equal to the old
     * size.
     */
    private static JsonArray cards() throws Exception {
        return Mine.call("user/searchbankcards").getAsJsonArray("result");
    }

    /**
     * Every submit in this class is followed by a confirm dialog, so the click and the OK tap go
     * together; Mine.confirm acts on the latest dialog shown.
     */
    private static void submit(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Mine.confirm();
    }

    @Test
    public void withdrawsToAChosenCardButNotAboveTheBalance() throws Exception {
        double balance = balance();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The label shows String.valueOf of the double, so a balance of 12.5 must read "12.5". The
        // wait ends once the wallet reply is shown.
        TestServer.idleUntil(() -> String.valueOf(balance).equals(Mine.text(wallet, R.id.tv_Change)));

        wallet.findViewById(R.id.tv_Withdraw).performClick();
        Intent withdrawIntent = Mine.next(wallet);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, withdrawIntent).setup().get();
        withdraw.findViewById(R.id.civ_BankCard).findViewById(R.id.re_Item).performClick();
        Intent pickIntent = Mine.next(withdraw);
        assertTrue(pickIntent.getBooleanExtra(StringConfig.TypeKey, false));
        BankListActivity pick = Robolectric.buildActivity(BankListActivity.class, pickIntent).setup().get();
        View rows = pick.findViewById(R.id.lv_LoadList);
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() > 0);
        // Tapping the first card sets the picker's result, which reaches the withdraw form only
        // through receiveResult.
        Mine.row(rows, 0).performClick();
        shadowOf(withdraw).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // The first seeded card's bank name fills the card row.
        assertEquals("中国工商银行", ((CreateItemView) withdraw.findViewById(R.id.civ_BankCard)).getTvContent());

        CreateItemView amount = withdraw.findViewById(R.id.civ_WithdrawAmount);
        // 99999 is above the balance and is refused with a toast. 1 then succeeds and finishes the
        // screen.
        amount.setText("99999");
        submit(withdraw, R.id.tv_SubmitBtn);
        TestServer.idleUntil(() -> "余额不足".equals(Mine.toast()));
        amount.setText("1");
        submit(withdraw, R.id.tv_SubmitBtn);
        TestServer.idleUntil(withdraw::isFinishing);
        assertEquals(balance - 1, balance(), 0.001);

        // Only the withdraw screen's result code is passed on, with an empty Intent. The wallet
        // then reloads and its label shows the balance less 1.
        shadowOf(wallet).receiveResult(withdrawIntent, shadowOf(withdraw).getResultCode(), new Intent());
        TestServer.idleUntil(() -> String.valueOf(balance - 1).equals(Mine.text(wallet, R.id.tv_Change)));

        wallet.findViewById(R.id.liv_WithdrawDesc).findViewById(R.id.re_Item).performClick();
        WalletWaterListActivity water = Robolectric.buildActivity(WalletWaterListActivity.class, Mine.next(wallet)).setup().get();
        View waterRows = water.findViewById(R.id.llv_LoadList);
        TestServer.idleUntil(() -> Mine.adapter(waterRows).getCount() > 0);
        // The newest entry in the history is the withdrawal, shown with two decimals and a minus
        // sign.
        assertEquals("-1.00", Mine.text(Mine.row(waterRows, 0), R.id.tv_WaterAmount));
    }

    @Test
    public void addsEditsAndDeletesABankCard() throws Exception {
        // The starting card count lets the list size and the new card's index be checked relative
        // to it.
        int before = cards().size();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.liv_BankCard).findViewById(R.id.re_Item).performClick();
        BankListActivity list = Robolectric.buildActivity(BankListActivity.class, Mine.next(wallet)).setup().get();
        View rows = list.findViewById(R.id.lv_LoadList);
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() == before);

        list.findViewById(R.id.tv_AddBankCard).performClick();
        Intent addIntent = Mine.next(list);
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, addIntent).setup().get();
        ((CreateItemView) add.findViewById(R.id.civ_BankCardName)).setText("王老师");
        ((CreateItemView) add.findViewById(R.id.civ_BankCardNub)).setText("6217000011112222");
        // Waits until no progress dialog is showing, so that the next latest dialog is the bank
        // chooser rather than a progress dialog.
        TestServer.idleUntil(Mine::replied);
        add.findViewById(R.id.civ_BankCardType).findViewById(R.id.re_Item).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        // Row 1 of the bank chooser's list is picked through its re_ChooseItem view.
        Mine.row(banks.findViewById(R.id.llv_LoadList), 1).findViewById(R.id.re_ChooseItem).performClick();
        assertEquals("中国建设银行", ((CreateItemView) add.findViewById(R.id.civ_BankCardType)).getTvContent());
        submit(add, R.id.tv_SubmitBtn);
        TestServer.idleUntil(add::isFinishing);
        // The server returns the number masked with only the last four digits shown, so
        // 6217000011112222 reads as three masked groups followed by 2222.
        assertEquals("**** **** **** 2222", cards().get(before).getAsJsonObject().get("bankcards").getAsString());

        // The add screen's result is delivered by hand so the list reloads with one more row.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() == before + 1);
        // The new card is the last row, at index before. Its edit button opens AddBankCardActivity
        // filled with the full card number.
        Mine.row(rows, before).findViewById(R.id.tv_Edit).performClick();
        AddBankCardActivity edit = Robolectric.buildActivity(AddBankCardActivity.class, Mine.next(list)).setup().get();
        assertEquals("6217000011112222", ((CreateItemView) edit.findViewById(R.id.civ_BankCardNub)).getText());
        ((CreateItemView) edit.findViewById(R.id.civ_BankCardNub)).setText("6217000011113333");
        TestServer.idleUntil(Mine::replied);
        edit.findViewById(R.id.civ_BankCardType).findViewById(R.id.re_Item).performClick();
        // This time row 2 of the bank chooser is picked, a different bank, which is then checked
        // in the server's bankname field.
        Mine.row(ShadowDialog.getLatestDialog().findViewById(R.id.llv_LoadList), 2).findViewById(R.id.re_ChooseItem).performClick();
        submit(edit, R.id.tv_SubmitBtn);
        TestServer.idleUntil(edit::isFinishing);
        assertEquals("招商银行", cards().get(before).getAsJsonObject().get("bankname").getAsString());

        // Deleting the same row needs the confirm dialog. Afterwards both the list and the server
        // count return to before.
        Mine.row(rows, before).findViewById(R.id.tv_Delete).performClick();
        Mine.confirm();
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() == before);
        assertEquals(before, cards().size());
    }

    @Test
    public void aWeChatRechargeIsOrderedButStaysUnpaid() throws Exception {
        double balance = balance();
        // Counting the recharge records first lets the new order show up as one more.
        int recharges = Mine.call("bzzx/czdetil").getAsJsonArray("result").size();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.tv_Recharge).performClick();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, Mine.next(wallet)).setup().get();
        ((CreateItemView) recharge.findViewById(R.id.civ_Amount)).setText("10.5");
        recharge.findViewById(R.id.tv_PayBtn).performClick();
        // The order reply has come once the progress dialog is gone. The screen stays open because
        // no payment result arrives.
        TestServer.idleUntil(Mine::replied);

        JsonArray list = Mine.call("bzzx/czdetil").getAsJsonArray("result");
        assertEquals(recharges + 1, list.size());
        // The newest record comes first in the list. It is unpaid, shows 10.5 formatted to two
        // decimals, and leaves the balance unchanged.
        assertEquals("未支付", list.get(0).getAsJsonObject().get("state").getAsString());
        assertEquals("10.50", list.get(0).getAsJsonObject().get("amount").getAsString());
        assertEquals(balance, balance(), 0.001);
        assertTrue(!recharge.isFinishing());
    }

    @Test
    public void listsTheCoupons() throws Exception {
        // This logs in again over the staff login from setUp, because the coupons are checked for
        // a parent who has two of them.
        Mine.login("13800000003", "jz1111");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.liv_Coupon).findViewById(R.id.re_Item).performClick();
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, Mine.next(wallet)).setup().get();
        View rows = coupons.findViewById(R.id.llv_LoadList);
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() == 2);
        // Checks the first coupon's name and validity range as the adapter draws them.
        assertEquals("学费立减券", Mine.text(Mine.row(rows, 0), R.id.tv_CouponName));
        assertEquals("2026-09-01~2027-01-31", Mine.text(Mine.row(rows, 0), R.id.tv_CouponTime));
    }
}
