/*
 * Checks the two ways into the pay screen: a parent taps the online payment entry of
 * PaymentActivity, and a teacher taps a child's row in PayOnlineListActivity. Neither test starts
 * the pay screen itself; each reads the queued intent and checks its class name and its urlpkid
 * extra.
 */
package com.bralazo.child.oldtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.PayOnlineListActivity;
import com.bralazo.child.activity.PaymentActivity;
import com.bralazo.child.application.HappyChildApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payments menu and the member payment list, each leading to paying for a child. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * Compared as a string against the queued intent's component class name.
     */
    private static final String PAY = "com.bralazo.child.activity.PayOnlineActivity";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void paymentsMenuOpensPayingForOwnChild() throws Exception {
        Old.login("13800000004", "jz2222");
        PaymentActivity menu = Old.start(PaymentActivity.class, new Intent());
        Old.waitReply();
        Old.layout(menu);
        // The layout just before is needed because the menu rows only exist as child views once
        // laid out.
        Old.tapRow(Old.list(menu), "在线缴费");
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(PAY, next.getComponent().getClassName());
        assertEquals("1,12,202", next.getStringExtra("urlpkid"));
    }

    @Test
    public void memberListOpensPaymentOfTheRow() throws Exception {
        Old.login("13800000002", "ls1234");
        // memberpaylsls is the router's page id for the member payment list.
        Intent intent = HappyChildApplication.getStartIntent(RuntimeEnvironment.getApplication(), "memberpaylsls", "", "", "");
        PayOnlineListActivity list = Old.start(PayOnlineListActivity.class, intent);
        Old.waitReply();
        Old.layout(list);
        assertTrue(Old.texts(list).contains("李小明"));
        assertTrue(Old.texts(list).contains("2027-01-31"));
        AbsListView rows = Old.list(list);
        Old.tapRow(rows, "李小明");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PAY, next.getComponent().getClassName());
        // The tapped row's urlpkid differs from the 1,12,202 the parent's menu passes.
        assertEquals("1,11,201", next.getStringExtra("urlpkid"));
    }
}
