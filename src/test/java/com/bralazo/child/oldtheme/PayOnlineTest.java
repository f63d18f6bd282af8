/*
 * Checks online payment against TestServer. One test opens the pay screen through the app's
 * router, confirms the preset payment, and then asks the server's member pay list whether the
 * child is still unpaid. The other test asks the server directly for an order on a child of
 * another class and expects a refusal code.
 */
package com.bralazo.child.oldtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.PayOnlineActivity;
import com.bralazo.child.application.HappyChildApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying online: the order goes to the pay SDK, which answers unpaid here; nothing is marked paid. */
@RunWith(RobolectricTestRunner.class)
public class PayOnlineTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void wechatPayStaysUnpaid() throws Exception {
        Old.login("13800000004", "jz2222");
        // getStartIntent is the router the app itself uses; salelist with these ids is the same
        // target the payments menu opens in PaymentsTest.
        Intent intent = HappyChildApplication.getStartIntent(RuntimeEnvironment.getApplication(), "salelist", "1,12,202", "", "");
        PayOnlineActivity pay = Old.start(PayOnlineActivity.class, intent);
        Old.waitReply();
        assertTrue(Old.texts(pay).contains("周小雨"));
        assertTrue(Old.texts(pay).contains("一学期价格  ¥1500元"));

        Old.text(pay, "确认支付").performClick(); // WeChat Pay is the preset choice
        Old.waitReply();
        // After confirming, the pay screen must stay open and show no success toast.
        assertFalse(pay.isFinishing());
        assertTrue(ShadowToast.getLatestToast() == null || !"支付成功!".equals(ShadowToast.getTextOfLatestToast()));

        // The one row returned must carry ismember 0, so the server has not marked the child paid.
        JsonObject reply = Old.post("/Interface/APIService1603.ashx", "action", "MemberPaylist", "token", Old.token(),
                "schoolid", "1", "classid", "12", "page", "1", "pagesize", "10");
        JsonArray rows = reply.getAsJsonObject("result").getAsJsonArray("memberpaylist");
        assertEquals(1, rows.size());
        assertEquals("0", rows.get(0).getAsJsonObject().get("ismember").getAsString());
    }

    @Test
    public void orderForAnotherFamilysChildIsRefused() throws Exception {
        Old.login("13800000004", "jz2222");
        JsonObject reply = Old.post("/Interface/APIService1603.ashx", "action", "GetOrderInfoByWeixin", "token", Old.token(),
                "schoolid", "1", "classid", "11", "userid", "201", "userplan", "1");
        // 001 is expected here rather than the 000 of an accepted call.
        assertEquals("001", reply.get("ret_code").getAsString());
    }
}
