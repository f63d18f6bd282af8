/*
 * Walks a teacher through sending a message from the inbox: choose recipients, attach one
 * generated JPEG, fill in the fields, then submit and confirm. The chooser's and album's results
 * are fed back to the sending screen through receiveResult, which is how that screen receives
 * recipients and images. Afterwards the API must show the message in the teacher's sent list and
 * in the parent's inbox with the picture embedded. A second test shows that a submit with no
 * recipients is stopped on the screen.
 */
package com.bralazo.child.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.msgtype.ChooseSendUserActivity;
import com.bralazo.child.activity.msgtype.NoticeActivity;
import com.bralazo.child.activity.msgtype.SendMsgActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.view.albums.AlbumActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SendMsgTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Looks only at page one of the given list endpoint; entries from both searchMsgcontents and
     * searchMsgOwners carry a msgtitle field.
     */
    private static JsonObject find(String path, String token, String title) throws Exception {
        for (JsonElement e : MsgSupport.call(path, "token", token, "pageNo", "1")
                .getAsJsonObject("result").getAsJsonArray("list")) {
            if (title.equals(e.getAsJsonObject().get("msgtitle").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void teacherSendsAMessageWithAPictureToAClass() throws Exception {
        String token = MsgSupport.loginApp(MsgSupport.TEACHER, 2);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent()).setup().get();
        notice.findViewById(R.id.iv_SendEdit).performClick();
        Intent toSend = shadowOf(notice).getNextStartedActivity();
        SendMsgActivity send = Robolectric.buildActivity(SendMsgActivity.class, toSend).setup().get();

        // recipients: the whole 小一班 (李小明, whose parent gets it)
        send.findViewById(R.id.et_SendTo).performClick();
        ShadowActivity.IntentForResult toChoose = shadowOf(send).getNextStartedActivityForResult();
        // The sending screen asks for recipients with request code 11, and the result below is
        // delivered against that same intent so it reaches that request.
        assertEquals(11, toChoose.requestCode);
        ChooseSendUserActivity choose = Robolectric.buildActivity(ChooseSendUserActivity.class, toChoose.intent).setup().get();
        final ListView users = choose.findViewById(R.id.lv_List);
        // The chooser loads five entries from the server, and row 3 is the class this test checks.
        TestServer.idleUntil(() -> MsgSupport.rows(users) == 5);
        assertEquals("小一班", MsgSupport.text(MsgSupport.row(users, 3), R.id.tv_CheckBoxText));
        MsgSupport.row(users, 3).findViewById(R.id.ll_CheckBoxItem).performClick();
        choose.findViewById(R.id.tv_OkBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The chooser's result intent goes back to the sending screen, which fills the recipient
        // field with that class's student.
        shadowOf(send).receiveResult(toChoose.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("李小明", ((EditText) send.findViewById(R.id.et_SendTo)).getText().toString());

        // one picture from the album
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "class.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 80 gives a real image file to
            // upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Intent album = new Intent();
        // These extras match what the album screen answers: the msgimg type and an array of
        // absolute file paths.
        album.putExtra(StringConfig.ChooseImgTypeKey, "msgimg");
        album.putExtra(StringConfig.ChooseImgListKey, new String[]{img.getAbsolutePath()});
        android.view.ViewGroup imgs = send.findViewById(R.id.ll_ImgList);
        // The last child of the image row is the add control, and clicking it starts the album for
        // a result.
        imgs.getChildAt(imgs.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult toAlbum = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), toAlbum.intent.getComponent().getClassName());
        shadowOf(send).receiveResult(toAlbum.intent, Activity.RESULT_OK, album);
        // One picture plus the add control makes two children.
        assertEquals(2, imgs.getChildCount());

        String title = "手工课" + System.nanoTime();
        ((EditText) send.findViewById(R.id.et_TopDay)).setText("2");
        ((EditText) send.findViewById(R.id.et_MsgTitle)).setText(title);
        ((EditText) send.findViewById(R.id.et_MsgContent)).setText("请带一个纸盒");
        // Submit first asks for confirmation; after confirm the request goes out, and the screen
        // finishes once the server accepts it.
        send.findViewById(R.id.tv_SubmitBtn).performClick();
        MsgSupport.confirm();
        TestServer.idleUntil(send::isFinishing);
        assertEquals("发送成功", MsgSupport.toast());

        assertTrue(find("msg/searchMsgcontents", token, title) != null);
        String parent = MsgSupport.token(MsgSupport.PARENT);
        JsonObject in = find("msg/searchMsgOwners", parent, title);
        assertEquals("王老师", in.get("OP_Name").getAsString());
        String body = MsgSupport.call("msg/searchMsgOwner", "token", parent, "msgid", in.get("msgid").getAsString())
                .getAsJsonObject("result").get("msgcontent").getAsString();
        // The stored content is the typed text followed by each uploaded picture as an img tag
        // whose source lies under the server's files path.
        assertTrue(body, body.startsWith("请带一个纸盒<p><img src=\"" + TestServer.start() + "/files/"));
    }

    @Test
    public void sendingWithoutRecipientsIsRefusedOnTheScreen() throws Exception {
        MsgSupport.loginApp(MsgSupport.TEACHER, 2);
        SendMsgActivity send = Robolectric.buildActivity(SendMsgActivity.class, new Intent()).setup().get();
        // the chooser answering without an id leaves no recipient (it used to crash the submit)
        send.findViewById(R.id.et_SendTo).performClick();
        // An empty result intent carries no recipient ids, so the recipient field stays empty.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        ((EditText) send.findViewById(R.id.et_TopDay)).setText("1");
        ((EditText) send.findViewById(R.id.et_MsgTitle)).setText("无收件人");
        ((EditText) send.findViewById(R.id.et_MsgContent)).setText("内容");
        send.findViewById(R.id.tv_SubmitBtn).performClick();
        // The toast is read right after the click with no idling, so the check happens on the
        // screen before anything is sent.
        assertEquals("请选择收件人", MsgSupport.toast());
    }
}
