/*
 * Sends a message as the teacher from the old message screen's editor and follows it through.
 * Recipients come back from the picker screen as an activity result; pin days, title and body are
 * typed; and a photo is prepared through the image selector's static lists when the editor
 * resumes. The test reads the parent's inbox and the stored copy through the API, fetches the
 * uploaded image, then reopens the message from the outbox to change its title. The teacher logs
 * in last, so the app acts as the teacher while the parent's bean only serves inbox queries.
 */
package com.bralazo.child.oldmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.MsgActivity;
import com.bralazo.child.activity.MsgDetailWebViewActivity;
import com.bralazo.child.activity.MsgPublishActivity;
import com.bralazo.child.activity.MsgRelayActivity;
import com.bralazo.child.domain.MsgEdit;
import com.bralazo.child.domain.MsgShou;
import com.bralazo.child.domain.UserLogin;
import com.track.imageselector.image.Bimp;
import com.track.imageselector.image.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Write a message with recipients, pin days and a photo; it reaches the inbox; the sender edits it. */
@RunWith(RobolectricTestRunner.class)
public class MsgPublishTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void messageWithPhotoReachesTheParentAndCanBeEdited() throws Exception {
        UserLogin parent = OldMsg.login(OldMsg.PARENT);
        UserLogin teacher = OldMsg.login(OldMsg.TEACHER);
        // the device's storage, where the editor keeps its prepared pictures
        File storage = tmp.newFolder("storage", "emulated", "0");
        // Bimp.drr holds picked picture paths and Bimp.drr1 the prepared ones. Both are static, so
        // they are emptied here to keep an earlier test's pictures out of this message.
        FileUtils.SDPATH = storage + "/imageselector/";
        Bimp.drr.clear();
        Bimp.drr1.clear();

        MsgActivity box = OldMsg.open(MsgActivity.class, OldMsg.route("msgshoulist", ""));
        box.findViewById(R.id.toolbar_right_image).performClick();
        // The editor is built with a controller rather than OldMsg.open so its lifecycle can be
        // driven later to bring it back to the front.
        ActivityController<MsgPublishActivity> editor = Robolectric.buildActivity(MsgPublishActivity.class,
                OldMsg.waitFor(box, MsgPublishActivity.class)).setup();
        MsgPublishActivity publish = editor.get();
        View screen = publish.getWindow().getDecorView();

        // recipients through the picker
        OldMsg.withText(screen, "发送给").performClick();
        Intent pick = OldMsg.waitFor(publish, MsgRelayActivity.class);
        MsgRelayActivity relay = OldMsg.open(MsgRelayActivity.class, pick);
        assertEquals("确定", relay.getToolbar_right_title().getText().toString());
        ListView groups = OldMsg.find(relay.getWindow().getDecorView(), ListView.class);
        TestServer.idleUntil(() -> OldMsg.rows(groups).size() > 0);
        assertTrue(OldMsg.tick(groups, "李强"));
        relay.getToolbar_right_title().performClick();
        assertTrue(relay.isFinishing());
        // Robolectric does not carry a finished screen's result back by itself, so the picker's
        // result code and intent are handed to the editor through its shadow.
        shadowOf(publish).receiveResult(pick, shadowOf(relay).getResultCode(), shadowOf(relay).getResultIntent());
        assertTrue(OldMsg.withText(screen, "李强") != null);

        String title = "通知" + System.nanoTime();
        OldMsg.hinted(screen, "置顶天数").setText("2");
        OldMsg.hinted(screen, "消息标题").setText(title);
        OldMsg.hinted(screen, "要发送的消息内容...").setText("明天带水彩笔");

        // a photo picked in the album: the editor prepares it when it comes back to the front
        File photo = new File(tmp.getRoot(), "p1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bimp.drr.add(photo.getPath());
        // Pausing, stopping and restarting the editor replays a return from the album. The wait
        // below holds until the single path has moved from drr to drr1.
        editor.pause().stop().restart().start().resume();
        TestServer.idleUntil(() -> Bimp.drr1.size() == 1 && Bimp.drr.isEmpty());

        publish.getToolbar_right_title().performClick();
        TestServer.idleUntil(publish::isFinishing);
        assertEquals("发送成功", OldMsg.toast());

        MsgShou.MsgShowList received = OldMsg.box(parent, true, 1).getResult().getMsgshoulist().get(0);
        assertEquals(title, received.getMsgtitle());
        assertEquals("王老师", received.getUsername());
        MsgEdit.MsgEditContent stored = OldMsg.api().msgedit("Msgedit", OldMsg.token(teacher), received.getMsgid(),
                "android", "9", "t", "1", "1").toBlocking().first().getResult().getResult().get(0);
        // The "2" typed as pin days comes back from Msgedit as the number 2.
        assertEquals(2, stored.getUpdays());
        assertEquals("明天带水彩笔", stored.getContents());
        assertEquals(1, stored.getImglist().size());
        // Reading one byte from the big image URL shows the uploaded picture is served.
        try (InputStream in = new URL(stored.getImglist().get(0).getBigimgurl()).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // the sender opens it from the outbox and edits it
        TestServer.idleUntil(Bimp.drr1::isEmpty);
        MsgShou.Msgfalist sent = OldMsg.box(teacher, false, 1).getResult().getMsgfalist().get(0);
        assertEquals(title, sent.getMsgtitle());
        Intent detail = OldMsg.route(sent.getUrlpageid(), sent.getMsgid());
        detail.putExtra("typeid", "msgfalist");
        MsgDetailWebViewActivity page = OldMsg.open(MsgDetailWebViewActivity.class, detail);
        TextView edit = page.getToolbar_right_title();
        TestServer.idleUntil(() -> edit.getVisibility() == View.VISIBLE && "编辑".contentEquals(edit.getText()));
        edit.performClick();
        Intent editIntent = OldMsg.waitFor(page, MsgPublishActivity.class);
        // The extra defaults to true in this read, so the assertion fails both when it is missing
        // and when it is true.
        assertTrue(!editIntent.getBooleanExtra("upload", true));
        MsgPublishActivity again = OldMsg.open(MsgPublishActivity.class, editIntent);
        View form = again.getWindow().getDecorView();
        // The title is changed only after the form shows the stored one, so the edit starts from
        // the loaded message.
        TestServer.idleUntil(() -> title.contentEquals(OldMsg.hinted(form, "消息标题").getText()));
        OldMsg.hinted(form, "消息标题").setText(title + "(改)");
        again.getToolbar_right_title().performClick();
        TestServer.idleUntil(again::isFinishing);
        assertEquals("修改成功", OldMsg.toast());
        assertEquals(title + "(改)", OldMsg.box(parent, true, 1).getResult().getMsgshoulist().get(0).getMsgtitle());
    }
}
