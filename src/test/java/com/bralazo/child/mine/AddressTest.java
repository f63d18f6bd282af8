/*
 * Drives the address screens against the test server after logging in. The first test adds an
 * address through the add screen and its region picker, checks the stored record by querying the
 * server directly, feeds the result back to the list, edits the new row and deletes it. All counts
 * are compared with the count taken at the start. The second test stores an empty region list in
 * preferences before the add screen opens and checks that the picker refuses to confirm.
 */
package com.bralazo.child.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.shop.AddAddressActivity;
import com.bralazo.child.activity.shop.ChooseAddressActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.SavePreference;
import com.bralazo.child.view.CreateItemView;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address list: add (region picker, phone check), edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Runs before each test, so every test starts with the server up and a logged-in session.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Mine.login("13800000004", "jz2222");
    }

    private static JsonArray addresses() throws Exception {
        // Reads the addresses straight from the server, independently of what the screens show.
        return Mine.call("user/searchaddrs").getAsJsonArray("result");
    }

    private static AddAddressActivity submit(AddAddressActivity screen) {
        screen.findViewById(R.id.tv_SubmitBtn).performClick();
        return screen;
    }

    @Test
    public void addsEditsAndDeletesAnAddress() throws Exception {
        // Used as both count and index: the new address is expected at position before, so with
        // two existing addresses it lands at index 2.
        int before = addresses().size();
        // Opened with IsEditKey set, the mode in which the add, edit and delete controls are used
        // below.
        ChooseAddressActivity list = Robolectric.buildActivity(ChooseAddressActivity.class,
                new Intent().putExtra(StringConfig.IsEditKey, true)).setup().get();
        View rows = list.findViewById(R.id.llv_LoadList);
        // Waits until the list has loaded every existing row before anything is added.
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() == before);

        list.findViewById(R.id.tv_AddAddress).performClick();
        // Robolectric does not launch started activities, so the intent the list sent is captured
        // and the add screen is built from it.
        Intent addIntent = Mine.next(list);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
        ((CreateItemView) add.findViewById(R.id.civ_Consignee)).setText("赵敏");
        ((CreateItemView) add.findViewById(R.id.civ_ContactNumber)).setText("12345");
        ((CreateItemView) add.findViewById(R.id.civ_AddressDesc)).setText("幸福路1号");
        View region = add.findViewById(R.id.civ_ChooseAddress).findViewById(R.id.re_Item);
        // Keeps clicking until the picker's confirm button exists, so the test does not depend on
        // when the region data becomes ready.
        TestServer.idleUntil(() -> {
            region.performClick();
            return add.findViewById(R.id.btnSubmit) != null;
        });
        ((WheelView) add.findViewById(R.id.year)).setCurrentItem(0); // turn the province wheel: its cities and districts fill
        add.findViewById(R.id.btnSubmit).performClick();
        // The first wheel item yields province, city and district joined without separators.
        assertEquals("广东省深圳市南山区", ((CreateItemView) add.findViewById(R.id.civ_ChooseAddress)).getTvContent());

        // Submitted with the five-digit number first: the phone check rejects it with the toast,
        // and nothing is saved.
        submit(add);
        assertEquals("请输入正确的手机号码", Mine.toast());
        ((CreateItemView) add.findViewById(R.id.civ_ContactNumber)).setText("13900000004");
        submit(add);
        Mine.confirm();
        TestServer.idleUntil(add::isFinishing);
        // The record at index before is the one just added.
        JsonObject stored = addresses().get(before).getAsJsonObject();
        assertEquals("深圳市", stored.get("city").getAsString());
        assertEquals("13900000004", stored.get("tel").getAsString());

        // Hands the list a RESULT_OK as if the add screen had returned, which makes it reload and
        // show the new row.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() == before + 1);
        View row = Mine.row(rows, before);
        assertTrue(((TextView) row.findViewById(R.id.tv_Address)).getText().toString().contains("赵敏"));

        // Tapping the row opens the add screen again, now prefilled with the stored record.
        row.findViewById(R.id.ll_ChooseAddress).performClick();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, Mine.next(list)).setup().get();
        assertEquals("赵敏", ((CreateItemView) edit.findViewById(R.id.civ_Consignee)).getEtContent());
        ((CreateItemView) edit.findViewById(R.id.civ_AddressDesc)).setText("幸福路2号");
        submit(edit);
        Mine.confirm();
        TestServer.idleUntil(edit::isFinishing);
        assertEquals("幸福路2号", addresses().get(before).getAsJsonObject().get("addr").getAsString());

        // Deleting and confirming must bring both the list and the server back to the starting
        // count.
        Mine.row(rows, before).findViewById(R.id.tv_AddressDel).performClick();
        Mine.confirm();
        TestServer.idleUntil(() -> Mine.adapter(rows).getCount() == before);
        assertEquals(before, addresses().size());
    }

    @Test
    public void aRegionListWithoutProvincesAsksForTheFullAddress() throws Exception {
        // Caches a successful-looking answer with an empty result, so the picker opens with no
        // provinces.
        SavePreference.save(RuntimeEnvironment.getApplication(), StringConfig.CityDataKey, "{\"code\":1,\"msg\":\"\",\"result\":[]}");
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, new Intent()).setup().get();
        add.findViewById(R.id.civ_ChooseAddress).findViewById(R.id.re_Item).performClick();
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择完整地址!", Mine.toast());
    }
}
