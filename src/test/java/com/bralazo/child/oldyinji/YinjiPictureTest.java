/*
 * Uploads a small PNG for the teacher and saves an imprint carrying the returned picture address.
 * It then opens the feed, taps the row's thumbnail to open the gallery popup, and uses sheet to
 * pick each item of the action sheet in turn. Each pick is checked in a different place:
 * collecting on the server, saving in the file system, sending in the Intent of the started relay
 * screen. sheet waits until the big picture has a drawable before pressing it.
 */
package com.bralazo.child.oldyinji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.YinJiActivity;
import com.bralazo.child.activity.YinJiRelayActivity;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.YinJiPublic;
import com.bralazo.child.homefragment.yinji.YinjiCommonFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import retrofit.mime.TypedFile;
import uk.co.senab.photoview.PhotoView;

/** A picture of an imprint: the gallery's sheet collects it, saves it to the phone, sends it on. */
@RunWith(RobolectricTestRunner.class)
public class YinjiPictureTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void galleryCollectsSavesAndSendsAPicture() throws Exception {
        UserLogin teacher = Yinji.login(Yinji.TEACHER);
        File photo = tmp.newFile("leaf.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 16 by 16 ARGB bitmap compressed to PNG gives the upload a real image file without
            // needing a fixture.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The multipart map is keyed by the file's path, with the file sent as image/png; getPics
        // returns the stored picture address, which the later collection and send checks compare
        // against.
        String pic = Yinji.api().upLoadFile("Uploadfile", Yinji.token(teacher), "", "android", "9", "t", "1", "1",
                Collections.singletonMap(photo.getPath(), new TypedFile("image/png", photo))).toBlocking().first().getResult().getPics();
        String text = "图片" + System.nanoTime();
        Yinji.api().doYinjiSave("Doyinjisave", Yinji.token(teacher), "", "1", "11", "晴", "开心", "2026-12-02", "", text, pic,
                "android", "9", "t", "1", "1").toBlocking().first();

        YinJiActivity yinji = Yinji.openFeed("yinjipubliclist", false).get();
        ListView list = Yinji.list(yinji, "common");
        TestServer.idleUntil(() -> Yinji.rowWith(list, text) != null);
        Yinji.settle();
        YinjiCommonFragment.YinJiPublicViewHolder row = (YinjiCommonFragment.YinJiPublicViewHolder) Yinji.rowWith(list, text).getTag();
        Yinji.find(row.imageList, android.widget.ImageView.class).performClick(); // the thumbnail opens the gallery
        // The gallery is a PopupWindow, reached as the application's latest popup window through
        // the Robolectric shadow.
        PopupWindow gallery = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(gallery.isShowing());

        sheet(gallery, "收藏").performClick();
        TestServer.idleUntil(() -> "图片收藏成功".equals(Yinji.toast()));
        // Collecting a single picture creates a collection entry carrying the imprint's text, with
        // the picture as the big URL of its first image.
        YinJiPublic.YinJiPrivateList kept = Yinji.collection(teacher).getResult().getYinjiprivatelist().get(0);
        assertEquals(text, kept.getContents());
        assertEquals(pic, kept.getImglist().get(0).getBigimgurl());

        sheet(gallery, "保存到手机").performClick();
        TestServer.idleUntil(() -> Yinji.toast().startsWith("保存至"));
        // The folder path is cut from the toast by dropping its first three characters (the "保存至"
        // prefix) and its last two; for a toast of "保存至" + "/a/b" + two more characters, this
        // yields "/a/b", which must be a directory holding at least one file.
        File saved = new File(Yinji.toast().substring(3, Yinji.toast().length() - 2));
        assertTrue(saved.isDirectory() && saved.list().length > 0);

        sheet(gallery, "发送").performClick();
        Intent send = Yinji.waitFor(yinji, YinJiRelayActivity.class);
        assertEquals(pic, send.getStringExtra("pic"));
        // The imprint's id is read back from the server, because the doYinjiSave result was not
        // kept.
        assertEquals(Yinji.row(teacher, text).getNewid(), send.getStringExtra("pkid"));
    }

    /** Long-presses the picture shown in the gallery and answers the item of the sheet that opens. */
    private static View sheet(PopupWindow gallery, String item) throws Exception {
        // The layout pass runs first, so the picture view exists before it is searched for.
        Yinji.settle(); // the gallery window lays out its pages
        PhotoView picture = Yinji.find(gallery.getContentView(), PhotoView.class);
        assertNotNull(picture);
        TestServer.idleUntil(() -> picture.getDrawable() != null); // the big picture, from the server
        // Both events share the down time t, and the up event's time is taken after the idle, so
        // the press lasts about a second, longer than Android's default long-press timeout.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        picture.dispatchTouchEvent(down);
        // Advancing the main looper by 1000 ms runs the delayed long-press callback that the down
        // event posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0);
        picture.dispatchTouchEvent(up);
        // The sheet opens as a new popup, so it is now the latest popup window; the gallery is
        // still passed in to find the picture on every call.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View found = Yinji.withText(sheet.getContentView(), item);
        assertNotNull(found);
        return found;
    }
}
