/*
 * Walks a parent's growth file screen, opened without extras. The profile fields and the record
 * count are compared with tra/searchgrowthRecord. Nickname and nation are edited and saved, then a
 * new head photo is picked, confirmed and uploaded. The add-record and record-details intents are
 * checked for their extras. A second test checks that the server answers code 0 when the parent
 * reads or updates another user's file.
 */
package com.bralazo.child.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.blotting.AddRecordActivity;
import com.bralazo.child.activity.blotting.GrowingUpActivity;
import com.bralazo.child.activity.blotting.GrowthRecordDetailsActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.view.InfoEditView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The growth file (GrowingUpActivity, started by MarkFragment without extras for a parent). */
@RunWith(RobolectricTestRunner.class)
public class GrowingUpTest {

    /**
     * Set by the test before field is used. field reads its views from this screen.
     */
    private GrowingUpActivity a;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private InfoEditView field(int id) {
        return (InfoEditView) a.findViewById(id);
    }

    @Test
    public void aParentEditsTheChildsProfileAndPhoto() throws Exception {
        Mark.login("13800000004", "jz2222");
        a = Mark.start(GrowingUpActivity.class, new Intent(RuntimeEnvironment.getApplication(), GrowingUpActivity.class));
        // The name field stays empty until the file loads, so a non-empty name together with no
        // progress dialog marks the screen as ready.
        TestServer.idleUntil(() -> !field(R.id.iev_Name).getTvInfoContent().isEmpty() && !Mark.loading());
        // Called without a userid, as the screen itself is started without extras, so the returned
        // file must match what the screen shows.
        JsonObject file = Mark.call("tra/searchgrowthRecord", "").getAsJsonObject("result");
        JsonObject child = file.getAsJsonObject("Userinfo");
        assertEquals(child.get("OP_Name").getAsString(), field(R.id.iev_Name).getTvInfoContent());
        assertEquals(AppUtils.toGender(child.get("SX_Code").getAsString()), field(R.id.iev_Gender).getTvInfoContent());
        // The birthday field joins the date and the zodiac, so a birthday B with zodiac Z reads as
        // "B(Z)".
        assertEquals(child.get("birthday").getAsString() + "(" + child.get("zodiac").getAsString() + ")",
                field(R.id.iev_BirthDay).getTvInfoContent());
        ListView list = (ListView) a.findViewById(R.id.llv_LoadList);
        // The list's adapter is a HeaderViewListAdapter. The record count comes from the wrapped
        // adapter, which leaves the header rows out.
        assertEquals(file.getAsJsonArray("list").size(),
                ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // edit mode: the nickname and the nation are typed, then submitted
        a.findViewById(R.id.iv_Edit).performClick();
        // The values are set on the views directly and then submitted.
        field(R.id.iev_NickName).setTvInfoContent("小雨点");
        field(R.id.iev_Nation).setTvInfoContent("苗族");
        a.findViewById(R.id.tv_Submit).performClick();
        // The only sign of success is the toast text, so the wait polls the latest toast.
        TestServer.idleUntil(() -> "资料修改成功".equals(Mark.toast()));
        JsonObject info = Mark.call("tra/searchgrowthRecord", "").getAsJsonObject("result").getAsJsonObject("Userinfo");
        assertEquals("小雨点", info.get("petname").getAsString());
        assertEquals("苗族", info.get("nationvaluename").getAsString());
        // Sex and birthday were not edited, and they must come back from the server unchanged
        // after the save.
        assertEquals(child.get("SX_Code").getAsString(), info.get("SX_Code").getAsString());
        assertEquals(child.get("birthday").getAsString(), info.get("birthday").getAsString());

        // a new photo, in edit mode: album (1 picture) -> upload -> user/updateUserphoto
        a.findViewById(R.id.iv_Edit).performClick();
        a.findViewById(R.id.iv_UserHead).performClick();
        Intent album = Mark.next(a);
        // The album is asked for a userhead picture. The result sent back carries the same type
        // key, together with the single photo's path.
        assertEquals("userhead", album.getStringExtra(StringConfig.ChooseImgTypeKey));
        File photo = File.createTempFile("mark_head", ".jpg");
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putExtra(StringConfig.ChooseImgTypeKey, "userhead")
                .putExtra(StringConfig.ChooseImgListKey, new String[]{photo.getAbsolutePath()}));
        // Choosing the photo raises a confirm dialog, which must be accepted before the success
        // toast is awaited.
        Mark.confirm();
        TestServer.idleUntil(() -> "头像修改成功".equals(Mark.toast()));
        // After the upload, the stored logo must point at a file on the test server.
        assertTrue(Mark.call("tra/searchgrowthRecord", "").getAsJsonObject("result").getAsJsonObject("Userinfo")
                .get("OP_UserLogo").getAsString().startsWith(TestServer.start() + "/files/"));

        // the records lead to the details and the form
        a.findViewById(R.id.tv_AddRecord).performClick();
        Intent add = Mark.next(a);
        assertEquals(AddRecordActivity.class.getName(), add.getComponent().getClassName());
        // The add form receives 202 in UIDKey as the id of this parent's child.
        assertEquals("202", add.getStringExtra(StringConfig.UIDKey));
        // Mark.row counts the list's header rows, so position 1 is the first record, matching list
        // entry 0 that is checked below.
        Mark.row(list, 1).findViewById(R.id.ll_RecordInfo).performClick();
        Intent details = Mark.next(a);
        assertEquals(GrowthRecordDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(file.getAsJsonArray("list").get(0).getAsJsonObject().get("growthrecordid").getAsString(),
                details.getStringExtra(StringConfig.IDKey));
        // The details screen also receives the child's name in UNameKey.
        assertEquals(child.get("OP_Name").getAsString(), details.getStringExtra(StringConfig.UNameKey));
    }

    @Test
    public void aParentOpensNoOtherChildsFile() throws Exception {
        Mark.login("13800000004", "jz2222");
        // Userid 201 is another child, so both the read and the update must be refused with code
        // 0.
        assertEquals(0, Mark.call("tra/searchgrowthRecord", "userid=201").get("code").getAsInt());
        assertEquals(0, Mark.call("tra/updateUserinfo", "opid=201&sxCode=M").get("code").getAsInt());
    }
}
