package com.bralazo.child.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.BigImageShowActivity;
import com.bralazo.child.activity.blotting.BlottingListActivity;
import com.bralazo.child.activity.msgtype.ChooseSendUserActivity;
import com.bralazo.child.activity.msgtype.MsgDetailsActivity;
import com.bralazo.child.adapter.BlottingListAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.entity.BlottingList;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The imprint feed (BlottingListActivity, started by MarkFragment without extras). */
@RunWith(RobolectricTestRunner.class)
public class BlottingListTest {

    /**
     * Both fields are rewritten by every open call, so after a second open they refer to the new
     * screen.
     */
    private ListView list;
    private BlottingListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the server exists and earlier tests' leftovers are cleared
        // before any login or call.
        TestServer.start();
    }

    private BlottingListActivity open() throws Exception {
        BlottingListActivity a = Mark.start(BlottingListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlottingListActivity.class));
        list = (ListView) a.findViewById(R.id.llv_LoadList);
        // The list carries header or footer rows, so getAdapter answers a HeaderViewListAdapter,
        // and the screen's own adapter is the wrapped one.
        adapter = (BlottingListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Returns only once the first page has filled the adapter and Mark.loading() reports
        // false.
        TestServer.idleUntil(() -> adapter.getCount() > 0 && !Mark.loading());
        return a;
    }

    /**
     * A linear search by SN_ID over the loaded items. It answers -1 when the id is absent, which
     * the tests use to see that a row has gone.
     */
    private int indexOf(int snid) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item(i).getSchoolnews().getSN_ID() == snid) {
                return i;
            }
        }
        return -1;
    }

    private BlottingList.ResultBean.ListBean item(int i) {
        return (BlottingList.ResultBean.ListBean) adapter.getItem(i);
    }

    /** The server's view of one imprint in a list ("impt/searchImpringting" or "impt/personalCollection"). */
    private static JsonObject onServer(String path, int snid) throws Exception {
        // Walks the pages from 1 until one reports lastPage true, and answers null if none of the
        // visited pages holds the id.
        for (int page = 1; ; page++) {
            JsonObject r = Mark.call(path, "nsid=1&pageNo=" + page).getAsJsonObject("result");
            for (JsonElement e : r.getAsJsonArray("list")) {
                if (e.getAsJsonObject().getAsJsonObject("schoolnews").get("SN_ID").getAsInt() == snid) {
                    return e.getAsJsonObject();
                }
            }
            if (r.get("lastPage").getAsBoolean()) {
                return null;
            }
        }
    }

    private static int newImprint(String text, String imgs) throws Exception {
        // Asserts that the add call answers code 1. It then reads the new imprint's id as the
        // SN_ID of the first item on page 1.
        assertEquals(1, Mark.call("impt/addTFnSchoolnews", "nsid=1&ciid=11&sncount=" + text + "&imgs=" + imgs
                + "&thisdate=2024-10-08&weather=晴&mood=开心").get("code").getAsInt());
        return Mark.call("impt/searchImpringting", "nsid=1&pageNo=1").getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("schoolnews").get("SN_ID").getAsInt();
    }

    @Test
    public void feedPagesLikesOnceAndCollects() throws Exception {
        Mark.login("13800000002", "ls1234");
        open();
        // The first page fills exactly 10 rows.
        assertEquals(10, adapter.getCount());
        assertEquals(item(0).getSchoolnews().getSN_Titles(), Mark.text(Mark.row(list, 0), R.id.tv_Content));

        // load-more: the footer asks for page 2, the last one
        ((ViewGroup) Mark.row(list, list.getAdapter().getCount() - 1)).getChildAt(0).performClick();
        // The expected count comes from the server's own page 2. For example, if page 2 holds 3
        // items, the adapter must reach 13.
        int total = 10 + Mark.call("impt/searchImpringting", "nsid=1&pageNo=2").getAsJsonObject("result")
                .getAsJsonArray("list").size();
        TestServer.idleUntil(() -> adapter.getCount() == total);

        // like: shown at once, stored once; a second tap takes it back
        int li = 0;
        // Takes the first item not already liked, so the first tap adds a like instead of removing
        // one. The final copy l exists because li changes and a lambda cannot capture it.
        while (item(li).isIsthumb()) {
            li++;
        }
        int l = li;
        int snid = item(l).getSchoolnews().getSN_ID();
        Mark.row(list, l).findViewById(R.id.ll_Like).performClick();
        TestServer.idleUntil(() -> item(l).isIsthumb());
        // The like appears in the row at once, and the server holds exactly one like under that
        // name, so the tap is stored only once.
        assertTrue(Mark.text(Mark.row(list, l), R.id.tv_LikeContent).contains("王老师"));
        JsonArray likes = onServer("impt/searchImpringting", snid).getAsJsonArray("fnLikes");
        assertEquals(1, count(likes, "王老师"));
        Mark.row(list, l).findViewById(R.id.ll_Like).performClick();
        TestServer.idleUntil(() -> !item(l).isIsthumb());
        assertEquals(0, count(onServer("impt/searchImpringting", snid).getAsJsonArray("fnLikes"), "王老师"));

        // collect one of the teacher's own, share it from the personal collection, then remove it there
        int ci = 0;
        // Looks for an item with creator id 102 that is not yet collected, so the collect tap adds
        // it to the personal collection.
        while (item(ci).getSchoolnews().getSN_OP_ID_Creator() != 102 || item(ci).isIscollect()) {
            ci++;
        }
        int own = ci;
        int csnid = item(own).getSchoolnews().getSN_ID();
        Mark.row(list, own).findViewById(R.id.ll_Collection).performClick();
        TestServer.idleUntil(() -> item(own).isIscollect());
        assertTrue(onServer("impt/personalCollection", csnid) != null);
        // The list's context is the hosting activity, which holds the switch to the personal
        // collection.
        BlottingListActivity a = (BlottingListActivity) list.getContext();
        a.findViewById(R.id.tv_PersonalCollection).performClick();
        TestServer.idleUntil(() -> !Mark.loading() && indexOf(csnid) >= 0);
        // In the personal collection the select bar is INVISIBLE, and the rows show a share
        // action.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_SelectBar).getVisibility());
        View row = Mark.row(list, indexOf(csnid));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_Share).getVisibility());
        row.findViewById(R.id.ll_Share).performClick();
        Mark.confirm();
        TestServer.idleUntil(() -> "分享成功".equals(Mark.toast()));
        // After sharing, the collected imprint is the first item on page 1 of the feed.
        assertEquals(csnid, Mark.call("impt/searchImpringting", "nsid=1&pageNo=1").getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("schoolnews").get("SN_ID").getAsInt());
        Mark.row(list, indexOf(csnid)).findViewById(R.id.ll_Delete).performClick();
        Mark.confirm();
        TestServer.idleUntil(() -> indexOf(csnid) < 0);
        // null here means that no page of the personal collection still holds the removed imprint.
        assertEquals(null, onServer("impt/personalCollection", csnid));
    }

    /**
     * Counts the likes whose NO_CREATORNAME equals the name; an empty array gives 0.
     */
    private static int count(JsonArray likes, String name) {
        int n = 0;
        for (JsonElement e : likes) {
            if (name.equals(e.getAsJsonObject().get("NO_CREATORNAME").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void onlyTheCreatorOrTheManagementMayDelete() throws Exception {
        Mark.login("13800000003", "jz1111");
        // The imprint is created through the server before the screen opens, so it is already on
        // the first page that open loads.
        int own = newImprint("家长的印迹", "");
        open();
        assertEquals(View.VISIBLE, Mark.row(list, indexOf(own)).findViewById(R.id.ll_Delete).getVisibility());
        int other = 0;
        // Skips items with creator id 103, so the row found belongs to another account.
        while (item(other).getSchoolnews().getSN_OP_ID_Creator() == 103) {
            other++;
        }
        int teachers = item(other).getSchoolnews().getSN_ID();
        assertEquals(View.GONE, Mark.row(list, other).findViewById(R.id.ll_Delete).getVisibility());
        // The server refuses the same delete with code 0, so the rule holds without the hidden
        // button as well.
        assertEquals(0, Mark.call("impt/deleteImpringting", "snid=" + teachers).get("code").getAsInt());

        // A second account logs in and the screen is opened again, which rewrites list and adapter
        // to point at the new screen.
        Mark.login("13800000001", "yz1234");
        open();
        Mark.row(list, indexOf(own)).findViewById(R.id.ll_Delete).performClick();
        Mark.confirm();
        TestServer.idleUntil(() -> indexOf(own) < 0);
        assertEquals("删除成功", Mark.toast());
        assertEquals(null, onServer("impt/searchImpringting", own));
    }

    @Test
    public void opensForwardsAndShowsThePictures() throws Exception {
        Mark.login("13800000002", "ls1234");
        String base = TestServer.start() + "/files/";
        // The two picture addresses sit under the server's /files/ path, joined by a comma.
        int snid = newImprint("两张照片", base + "1/a.png," + base + "2/b.png");
        BlottingListActivity a = open();
        View row = Mark.row(list, indexOf(snid));

        row.findViewById(R.id.rl_Item).performClick();
        // Tapping the row starts the details screen, which receives the imprint's type marker and
        // its id as a string.
        Intent details = Mark.next(a);
        assertEquals(MsgDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(StringConfig.BlottingVal, details.getStringExtra(StringConfig.TypeKey));
        assertEquals(String.valueOf(snid), details.getStringExtra(StringConfig.IDKey));

        GridView grid = (GridView) row.findViewById(R.id.gv_ImgList);
        // Builds the grid's second cell directly and taps its image. The picture viewer started
        // from it then shows "2/2", the second of two.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_ImgView).performClick();
        Intent pictures = Mark.next(a);
        assertEquals(2, pictures.getStringArrayListExtra(StringConfig.ChooseImgListKey).size());
        BigImageShowActivity show = Mark.start(BigImageShowActivity.class, pictures);
        assertEquals("2/2", ((TextView) show.findViewById(R.id.tv_ImgCount)).getText().toString());

        row.findViewById(R.id.ll_Forwarding).performClick();
        Intent forward = Mark.next(a);
        assertEquals(ChooseSendUserActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(String.valueOf(snid), forward.getStringExtra(StringConfig.IDKey));
        ChooseSendUserActivity choose = Mark.start(ChooseSendUserActivity.class, forward);
        ListView people = (ListView) choose.findViewById(R.id.lv_List);
        // Waits for more than one row and for loading to end, so rows 1 and 3 exist before they
        // are tapped.
        TestServer.idleUntil(() -> people.getAdapter().getCount() > 1 && !Mark.loading());
        Mark.row(people, 1).findViewById(R.id.ll_CheckBoxItem).performClick(); // all principals
        Mark.row(people, 3).findViewById(R.id.ll_CheckBoxItem).performClick(); // 小一班: 李小明, whose parent is 13800000003
        choose.findViewById(R.id.tv_OkBtn).performClick();
        Mark.confirm();
        Mark.confirm(); // a second tap while the forward runs sends nothing more
        TestServer.idleUntil(choose::isFinishing);
        assertEquals("转发成功", Mark.toast());
        // Each recipient account logs in and checks its two newest messages. Only the first may
        // carry the forwarded title, so exactly one copy arrived.
        for (String[] to : new String[][] {{"13800000001", "yz1234"}, {"13800000003", "jz1111"}}) {
            Mark.login(to[0], to[1]);
            JsonArray got = Mark.call("msg/searchMsgOwners", "pageNo=1").getAsJsonObject("result").getAsJsonArray("list");
            assertTrue(got.get(0).getAsJsonObject().get("msgtitle").getAsString().startsWith("转发印迹：两张照片"));
            assertFalse(got.size() > 1 && got.get(1).getAsJsonObject().get("msgtitle").getAsString().startsWith("转发印迹：两张照片"));
        }
    }
}
