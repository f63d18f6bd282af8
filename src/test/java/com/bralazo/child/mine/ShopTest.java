/*
 * Walks the points shop as a seeded parent through the product grid, a product's details, the
 * order screen, an address picked in ChooseAddressActivity, the exchange that costs the product's
 * 80 points, and the exchange records. Each screen is built from the Intent its predecessor
 * started. The address result is delivered with receiveResult because Robolectric does not chain
 * activities. The second test opens an order for product id 3 directly with a made-up address
 * result and expects the server to refuse it.
 */
package com.bralazo.child.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.shop.ChooseAddressActivity;
import com.bralazo.child.activity.shop.CommodityDetailsActivity;
import com.bralazo.child.activity.shop.ConfirmOrderActivity;
import com.bralazo.child.activity.shop.ExchangeRecordsActivity;
import com.bralazo.child.activity.shop.IntegralShopActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The points shop: products, details, exchange with an address (spends points), records. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Mine.login("13800000003", "jz1111");
    }

    /**
     * Same query as in PointsTest: the total that comes with page 1 of the points history.
     */
    private static int points() throws Exception {
        return Mine.call("user/searchIntegralDetail", "pageNo", "1").getAsJsonObject("result").get("integralAll").getAsInt();
    }

    @Test
    public void exchangesAProductForPointsWithAChosenAddress() throws Exception {
        int points = points();
        IntegralShopActivity shop = Robolectric.buildActivity(IntegralShopActivity.class).setup().get();
        View grid = shop.findViewById(R.id.gv_List);
        // The grid must hold all four seeded products before the first cell is drawn.
        TestServer.idleUntil(() -> Mine.adapter(grid).getCount() == 4);
        View cell = Mine.row(grid, 0);
        assertEquals("儿童蜡笔套装", Mine.text(cell, R.id.tv_CommodityName));
        // Clicking the drawn cell starts CommodityDetailsActivity, which Mine.next then picks up.
        cell.performClick();

        CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class, Mine.next(shop)).setup().get();
        // Once the details reply is shown, the price label reads 80 points; that 80 is the amount
        // checked after the exchange.
        TestServer.idleUntil(() -> "80积分".equals(Mine.text(details, R.id.tv_CommodityPrice)));
        details.findViewById(R.id.tv_CommodityBuy).performClick();

        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, Mine.next(details)).setup().get();
        TestServer.idleUntil(() -> "儿童蜡笔套装".equals(Mine.text(order, R.id.tv_CommodityName)));
        order.findViewById(R.id.tv_CommodityBuy).performClick();
        // Buying before an address is chosen is refused with a toast, without any confirm dialog.
        assertEquals("请选择地址", Mine.toast());

        order.findViewById(R.id.ll_ChooseAddress).performClick();
        Intent pickIntent = Mine.next(order);
        ChooseAddressActivity pick = Robolectric.buildActivity(ChooseAddressActivity.class, pickIntent).setup().get();
        View rows = pick.findViewById(R.id.llv_LoadList);
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() > 0);
        Mine.row(rows, 0).findViewById(R.id.ll_ChooseAddress).performClick();
        // Choosing a row sets a result and finishes the picker straight away, with no wait on the
        // server.
        assertTrue(pick.isFinishing());
        // The picker's result Intent is passed to the order screen by hand, and its address label
        // then holds the chosen address.
        shadowOf(order).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertTrue(Mine.text(order, R.id.tv_Address).contains("科技园南路18号"));

        order.findViewById(R.id.tv_CommodityBuy).performClick();
        Mine.confirm();
        TestServer.idleUntil(order::isFinishing);
        assertEquals("兑换成功", Mine.toast());
        // The server total has dropped by exactly the 80-point price.
        assertEquals(points - 80, points());

        // The shop screen is still alive, so its records button starts ExchangeRecordsActivity.
        // The first record is the product just exchanged.
        shop.findViewById(R.id.tv_ExchangeRecordBtn).performClick();
        ExchangeRecordsActivity records = Robolectric.buildActivity(ExchangeRecordsActivity.class, Mine.next(shop)).setup().get();
        View list = records.findViewById(R.id.llv_LoadList);
        TestServer.idleUntil(() -> Mine.adapter(list).getCount() > 0);
        assertEquals("儿童蜡笔套装", Mine.text(Mine.row(list, 0), R.id.tv_CommodityName));
        assertEquals("已兑换", Mine.text(Mine.row(list, 0), R.id.tv_CommodityAPrice));
    }

    @Test
    public void refusesAnExchangeWithTooFewPoints() throws Exception {
        int points = points();
        // Opening ConfirmOrderActivity with only IDKey 3 skips the grid and details screens.
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra(StringConfig.IDKey, "3")).setup().get();
        order.findViewById(R.id.ll_ChooseAddress).performClick();
        // The address result is made up here from IDKey 1 and a TitleKey text, without building
        // the picker.
        shadowOf(order).receiveResult(Mine.next(order), Activity.RESULT_OK,
                new Intent().putExtra(StringConfig.IDKey, "1").putExtra(StringConfig.TitleKey, "科技园南路18号"));
        order.findViewById(R.id.tv_CommodityBuy).performClick();
        Mine.confirm();
        // The refusal arrives as a toast, so the wait is on the toast text. The screen stays open
        // and the points are unchanged.
        TestServer.idleUntil(() -> "积分不足，无法兑换".equals(Mine.toast()));
        assertTrue(!order.isFinishing());
        assertEquals(points, points());
    }
}
