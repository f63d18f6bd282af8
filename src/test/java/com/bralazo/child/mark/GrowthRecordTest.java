/*
 * Drives the growth-record form and its read-only details for child 201. A record is added with a
 * height, a dream and one friend photo, then reopened by its id and edited, then shown in the
 * details screen. Each step is checked against tra/getRecord. openForm builds the intent the
 * calling screens send and waits for the form to load, and latest finds the newest record through
 * the list call and then fetches it in full. A second test checks the form's empty-dream prompt
 * and the server's code 0 for a non-numeric height.
 */
package com.bralazo.child.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.blotting.AddRecordActivity;
import com.bralazo.child.activity.blotting.GrowthRecordDetailsActivity;
import com.bralazo.child.config.StringConfig;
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

/** A growth record, added and edited (AddRecordActivity) and read (GrowthRecordDetailsActivity). */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordTest {

    /**
     * Points at the form started by the most recent openForm call. field and the assertions read
     * from it.
     */
    private AddRecordActivity a;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private InfoEditView field(int id) {
        return (InfoEditView) a.findViewById(id);
    }

    /** Opens the form as GrowingUpActivity (UIDKey) or its list's edit icon (UIDKey, IDKey) does. */
    private void openForm(String recordId) throws Exception {
        // UIDKey always names child 201. Adding IDKey makes the form edit that record instead of
        // starting a new one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRecordActivity.class)
                .putExtra(StringConfig.UIDKey, "201");
        if (recordId != null) {
            intent.putExtra(StringConfig.IDKey, recordId);
        }
        a = Mark.start(AddRecordActivity.class, intent);
        // The address field is filled once the form has loaded, so a non-empty address together
        // with no progress dialog serves as the ready signal.
        TestServer.idleUntil(() -> !field(R.id.iev_Address).getTvInfoContent().isEmpty() && !Mark.loading());
    }

    private static JsonObject latest() throws Exception {
        // Takes the first entry of the child's record list as the newest one, then fetches that
        // record in full by its growthrecordid.
        String id = Mark.call("tra/searchgrowthRecord", "userid=201").getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("growthrecordid").getAsString();
        return Mark.call("tra/getRecord", "growthrecordid=" + id).getAsJsonObject("result");
    }

    @Test
    public void aRecordIsAddedWithAPhotoEditedAndReadBack() throws Exception {
        Mark.login("13800000003", "jz1111");
        openForm(null);
        // the form starts from the child's last record; the new one is typed over it
        field(R.id.iev_Height).setTvInfoContent("108");
        field(R.id.iev_Dream).setTvInfoContent("当画家");
        LinearLayout friends = (LinearLayout) a.findViewById(R.id.ll_GoodImgList);
        // The last child of the friend-photo strip is the one that starts the album, and the album
        // must be typed FriendImgKey.
        friends.getChildAt(friends.getChildCount() - 1).performClick();
        Intent album = Mark.next(a);
        assertEquals(StringConfig.FriendImgKey, album.getStringExtra(StringConfig.ChooseImgTypeKey));
        File photo = File.createTempFile("mark_friend", ".jpg");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putExtra(StringConfig.ChooseImgTypeKey, StringConfig.FriendImgKey)
                .putExtra(StringConfig.ChooseImgListKey, new String[]{photo.getAbsolutePath()}));
        a.findViewById(R.id.tv_Submit).performClick();
        Mark.confirm();
        // The form finishes itself after the save, so finishing marks the end of the submit.
        TestServer.idleUntil(a::isFinishing);
        JsonObject added = latest();
        assertEquals(108.0, added.get("height").getAsDouble(), 0);
        assertEquals("当画家", added.get("dream").getAsString());
        assertEquals(1, added.getAsJsonArray("friendphotos").size());
        // A record that has only been added has an empty editdate. After the edit below it must be
        // non-empty.
        assertEquals("", added.get("editdate").getAsString());

        // edit it: picky eater on, a new dream
        String id = added.get("growthrecordid").getAsString();
        openForm(id);
        // The stored 108 reads back as "108.0", the string form of a double.
        assertEquals("108.0", field(R.id.iev_Height).getTvInfoContent());
        a.findViewById(R.id.cbv_PartialEclipse).findViewById(R.id.ll_CheckBoxItem).performClick();
        // The click toggles whatever the record held before. picky is true when the old iseclipse
        // was anything but "0", so the expected value after the edit is 0, otherwise 1.
        boolean picky = !added.get("iseclipse").getAsString().equals("0");
        field(R.id.iev_Dream).setTvInfoContent("当医生");
        a.findViewById(R.id.tv_Submit).performClick();
        Mark.confirm();
        TestServer.idleUntil(a::isFinishing);
        JsonObject edited = latest();
        // Editing keeps the same id, so the newest record is still the edited one and no second
        // record was created.
        assertEquals(id, edited.get("growthrecordid").getAsString());
        assertEquals("当医生", edited.get("dream").getAsString());
        assertEquals(picky ? 0 : 1, edited.get("iseclipse").getAsInt());
        assertFalse(edited.get("editdate").getAsString().isEmpty());

        // read it as the records list opens it
        GrowthRecordDetailsActivity d = Mark.start(GrowthRecordDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GrowthRecordDetailsActivity.class)
                        .putExtra(StringConfig.IDKey, id).putExtra(StringConfig.UIDKey, "201")
                        .putExtra(StringConfig.UNameKey, "李小明"));
        TextView info = (TextView) d.findViewById(R.id.tv_GrowthRecordInfo);
        TestServer.idleUntil(() -> info.getText().length() > 0);
        assertTrue(((TextView) d.findViewById(R.id.tv_GrowthRecordTitle)).getText().toString()
                .startsWith(edited.get("editdate").getAsString()));
        assertTrue(info.getText().toString().contains("梦想：当医生"));
        // The flag appears as the constitution title followed by one of two strings and a space.
        // picky holds the state before the toggle, so a true value means the flag is now off and
        // the not-eclipse text is expected.
        assertTrue(info.getText().toString().contains(d.getString(R.string.title_constitution)
                + d.getString(picky ? R.string.title_notpartialeclipse : R.string.title_partialeclipse) + " "));
        // The image strip holds the friend photos, the family photos and one further child. One
        // friend photo and no family photos would give 2 children.
        assertEquals(edited.getAsJsonArray("friendphotos").size() + 1 + edited.getAsJsonArray("familyphotos").size(),
                ((LinearLayout) d.findViewById(R.id.ll_ImgList)).getChildCount());
    }

    @Test
    public void aRecordNeedsNumbersAndItsRequiredFields() throws Exception {
        Mark.login("13800000003", "jz1111");
        openForm(null);
        // Clearing the dream must stop the submit and show the empty-dream prompt.
        field(R.id.iev_Dream).setTvInfoContent("");
        a.findViewById(R.id.tv_Submit).performClick();
        assertEquals(a.getString(R.string.msg_dreamnull), Mark.toast());
        // The server must answer a non-numeric height with code 0, even though the weight and
        // vision values are numbers.
        assertEquals(0, Mark.call("tra/saveRecord", "opid=201&height=abc&weights=1&vision=5").get("code").getAsInt());
    }
}
