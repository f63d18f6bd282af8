/*
 * Opens the publish screen from the feed's toolbar image, types the text, and feeds one photo
 * through the static Bimp lists that stand between the album picker and the screen. It then
 * publishes and checks the stored row and the refreshed feed. Afterwards it reopens the editor
 * with the extras the detail page passes, changes the text and saves. FileUtils.SDPATH and both
 * Bimp lists are static, so they are reset before any screen starts; otherwise state from an
 * earlier test would leak in. input and hinted find the content box by its hint.
 */
package com.bralazo.child.oldyinji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.YinJiActivity;
import com.bralazo.child.activity.YinjiPublishActivity;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.YinJiPublic;
import com.track.imageselector.image.Bimp;
import com.track.imageselector.image.FileUtils;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** Publish an imprint with text and a photo from the feed's camera icon; it shows in the feed; then edit it. */
@RunWith(RobolectricTestRunner.class)
public class YinjiPublishTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void publishWithPhotoThenEdit() throws Exception {
        UserLogin teacher = Yinji.login(Yinji.TEACHER);
        // the device's storage, where the editor keeps its prepared pictures
        FileUtils.SDPATH = tmp.newFolder("storage", "emulated", "0") + "/imageselector/";
        // Emptying both static lists makes the later wait for exactly one prepared picture in drr1
        // meaningful.
        Bimp.drr.clear();
        Bimp.drr1.clear();
        ActivityController<YinJiActivity> feedScreen = Yinji.openFeed("yinjipubliclist", false);
        feedScreen.get().getToolbar_right_image().performClick();
        Intent open = Yinji.waitFor(feedScreen.get(), YinjiPublishActivity.class);
        // The feed is paused and stopped while the editor runs, the way Android leaves it under a
        // new screen; it is restarted once publishing is done.
        feedScreen.pause().stop();

        ActivityController<YinjiPublishActivity> c = Robolectric.buildActivity(YinjiPublishActivity.class, open).setup();
        View screen = c.get().getWindow().getDecorView();
        TestServer.idleUntil(() -> Yinji.withText(screen, "晴") != null); // weather and mood from the server
        assertNotNull(Yinji.withText(screen, "开心"));
        String text = "发布" + System.nanoTime();
        input(screen).setText(text);

        // the album picker hands back one photo (Bimp.drr); the screen takes it when it comes back
        File photo = new File(tmp.getRoot(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bimp.drr.add(photo.getPath());
        // The screen reads drr only in its lifecycle callbacks, so the controller runs a full
        // pause, stop, restart, start, resume cycle, as a return from the picker would.
        c.pause().stop().restart().start().resume();
        // drr1 reaching one entry shows the screen has taken the photo from drr.
        TestServer.idleUntil(() -> Bimp.drr1.size() == 1);

        // Tapping the right toolbar title sends; isFinishing turning true marks that the save has
        // answered and the screen has closed itself.
        c.get().getToolbar_right_title().performClick();
        TestServer.idleUntil(c.get()::isFinishing);
        assertEquals("发布成功", Yinji.toast());
        c.destroy();
        YinJiPublic.YinJiPublicList row = Yinji.row(teacher, text);
        assertEquals(1, row.getImglist().size());
        // The stored picture address begins with the test server's base plus "/files/", so the
        // photo was uploaded instead of kept as a local path.
        assertTrue(row.getImglist().get(0).getBigimgurl().startsWith(TestServer.start() + "/files/"));

        feedScreen.restart().start().resume(); // back on the feed: it shows the new imprint
        TestServer.idleUntil(() -> Yinji.rowWith(Yinji.list(feedScreen.get(), "common"), text) != null);

        // edit, as the detail page opens the editor
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), YinjiPublishActivity.class);
        // upload set to false, together with yinjiid, schoolid and classid taken from the stored
        // row, opens the editor on the existing imprint.
        edit.putExtra("yinjiid", row.getNewid());
        edit.putExtra("upload", false);
        edit.putExtra("schoolid", row.getSchoolid());
        edit.putExtra("classid", row.getClassid());
        ActivityController<YinjiPublishActivity> e = Robolectric.buildActivity(YinjiPublishActivity.class, edit).setup();
        View editScreen = e.get().getWindow().getDecorView();
        // The editor fills the box from the server; waiting until it shows the old text keeps a
        // late load from overwriting the new text.
        TestServer.idleUntil(() -> text.equals(input(editScreen).getText().toString()));
        input(editScreen).setText(text + "（改）");
        e.get().getToolbar_right_title().performClick();
        TestServer.idleUntil(e.get()::isFinishing);
        assertEquals("修改成功", Yinji.toast());
        e.destroy();
        YinJiPublic.YinJiPublicList changed = Yinji.row(teacher, text + "（改）");
        // The same newid with still one picture shows the edit changed the row in place and kept
        // its image.
        assertEquals(row.getNewid(), changed.getNewid());
        assertEquals(1, changed.getImglist().size());
    }

    private static EditText input(View screen) {
        return hinted(screen);
    }

    /**
     * Depth-first search of the view tree for the first EditText whose hint equals "要输入的印迹内容...";
     * it returns null when no view in the tree matches.
     */
    private static EditText hinted(View root) {
        if (root instanceof EditText && "要输入的印迹内容...".contentEquals(((EditText) root).getHint())) {
            return (EditText) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                EditText found = hinted(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
