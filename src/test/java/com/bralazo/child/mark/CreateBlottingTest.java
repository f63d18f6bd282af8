/*
 * Drives creating an imprint under Robolectric. A staff account opens the feed, and the feed's
 * edit icon starts the creation form for a result. The album returns two generated JPEGs, and the
 * text is submitted and confirmed. The new imprint is then checked through the server's search
 * call and in the feed's first row. A second test checks that a submit with empty text shows the
 * input prompt, and that the server answers a direct add call with a non-numeric sncount with code
 * 0.
 */
package com.bralazo.child.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.blotting.BlottingListActivity;
import com.bralazo.child.activity.blotting.CreateBlottingActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.albums.AlbumActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** A new imprint (CreateBlottingActivity, started by the feed's "+" for a result). */
@RunWith(RobolectricTestRunner.class)
public class CreateBlottingTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test. The same call's return value is used later as the base address
        // that uploaded file URLs must start with.
        TestServer.start();
    }

    @Test
    public void aNewImprintWithTwoPicturesLeadsTheFeed() throws Exception {
        Mark.login("13800000002", "ls1234");
        BlottingListActivity feed = Mark.start(BlottingListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlottingListActivity.class));
        ListView list = (ListView) feed.findViewById(R.id.llv_LoadList);
        // Waits until the feed holds more than one row and no progress dialog shows, so the click
        // below reaches a loaded screen.
        TestServer.idleUntil(() -> list.getAdapter().getCount() > 1 && !Mark.loading());
        feed.findViewById(R.id.iv_BlottingEdit).performClick();
        ShadowActivity.IntentForResult create = shadowOf(feed).getNextStartedActivityForResult();
        // The feed starts the form with request code 10. The saved IntentForResult is replayed to
        // the feed at the end of the test.
        assertEquals(10, create.requestCode);
        CreateBlottingActivity a = Mark.start(CreateBlottingActivity.class, create.intent);
        // The class drop-down fills only after the server answers, so its text is the signal that
        // the form has loaded. The school is checked once that holds.
        TestServer.idleUntil(() -> "小一班".equals(((DropDownListView) a.findViewById(R.id.ddlv_Class)).getShowText()));
        assertEquals("阳光幼儿园", ((DropDownListView) a.findViewById(R.id.ddlv_School)).getShowText());

        // the "add" cell opens the album for up to 9 pictures; the album answers with two files
        GridView grid = (GridView) a.findViewById(R.id.gv_ImgList);
        // While no picture is chosen, position 0 of the grid is the add cell. Clicking its image
        // view starts the album.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_ImgView).performClick();
        Intent album = Mark.next(a);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(9, album.getIntExtra(StringConfig.MaxLengthKey, 0));
        Intent picked = new Intent().putExtra(StringConfig.ChooseImgTypeKey, "msgimg")
                .putExtra(StringConfig.ChooseImgListKey, new String[]{picture("a"), picture("b")});
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, picked);
        // Two chosen pictures plus the add cell give three grid entries.
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) a.findViewById(R.id.et_BlContent)).setText("秋游去了植物园");
        a.findViewById(R.id.tv_SubmitBtn).performClick();
        // Submitting asks for confirmation first. Mark.confirm throws an AssertionError if no
        // ConfirmDialog is showing.
        Mark.confirm();
        // The form finishes after the save, and its result must be RESULT_OK because that result
        // is handed to the feed below.
        TestServer.idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // Reads the newest imprint for the school straight from the server, as the first list
        // entry of page 1, independent of the screen.
        JsonObject first = Mark.call("impt/searchImpringting", "nsid=1&pageNo=1").getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("秋游去了植物园", first.get("text").getAsString());
        assertEquals(2, first.getAsJsonArray("srcs").size());
        // Uploaded pictures must be stored on the test server, so each URL starts with its base
        // address plus /files/.
        assertTrue(first.getAsJsonArray("srcs").get(0).getAsString().startsWith(TestServer.start() + "/files/"));
        // Robolectric does not pass one activity's result to another on its own, so the creation
        // result is delivered to the feed by hand. The feed must then show the new text in row 0.
        shadowOf(feed).receiveResult(create.intent, Activity.RESULT_OK, null);
        TestServer.idleUntil(() -> !Mark.loading() && "秋游去了植物园".equals(Mark.text(Mark.row(list, 0), R.id.tv_Content)));
    }

    @Test
    public void anImprintNeedsItsText() throws Exception {
        Mark.login("13800000003", "jz1111");
        CreateBlottingActivity a = Mark.start(CreateBlottingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateBlottingActivity.class));
        TestServer.idleUntil(() -> "小一班".equals(((DropDownListView) a.findViewById(R.id.ddlv_Class)).getShowText()));
        // Submit is pressed with the content field left empty, so the form must stop and show its
        // input prompt as a toast.
        a.findViewById(R.id.tv_SubmitBtn).performClick();
        assertEquals(a.getString(R.string.msg_inputcontent), Mark.toast());
        // Checks the server's own validation as well: a direct add call with a non-numeric sncount
        // must be answered with code 0.
        assertEquals(0, Mark.call("impt/addTFnSchoolnews", "nsid=1&ciid=12&sncount=x").get("code").getAsInt());
    }

    /**
     * Writes a blank 40x30 JPEG to a temp file that is deleted when the JVM exits. It returns the
     * file's absolute path, which is the form the album hands back in ChooseImgListKey.
     */
    private static String picture(String name) throws Exception {
        File f = File.createTempFile("mark_" + name, ".jpg");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getAbsolutePath();
    }
}
