/*
 * Checks the home screen reached by logging in: its five tabs, the growth-tree page and notice
 * dialog for a parent account, the prompt to bind WeChat, the head photo from album through crop
 * to upload, and the update offer with its download service. Every test gets home through the
 * private home helper. That helper logs in on a launched login screen and opens the home intent
 * the login screen started. Different accounts lead home to different screens, so each test picks
 * the account whose behaviour it checks.
 */
package com.bralazo.child.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.HomeActivity;
import com.bralazo.child.activity.MainActivity;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.msgtype.NoticeActivity;
import com.bralazo.child.activity.user.BindingWxActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.service.DownloadFileService;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.view.NewNoticeDialog;
import com.bralazo.child.view.albums.AlbumActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

/** Home: the tabs, the growth tree and notices of a parent, the WeChat prompt, the head photo, the version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void closeScreens() throws Exception {
        Start.close();
    }

    /** Logs in on the login screen and opens home as the login screen started it. */
    private static HomeActivity home(String phone, String password) throws Exception {
        MainActivity main = Start.launch(false);
        Start.login(main, phone, password);
        // Opening through Start.open also records the screen, so close can destroy it after the
        // test.
        return Start.open(HomeActivity.class, Start.waitFor(main, HomeActivity.class));
    }

    private static String title(Activity a) {
        // Looks up the bar under the view whose id is 1 and reads its tv_BarTitle text, which
        // follows the selected tab.
        return ((TextView) a.findViewById(1).findViewById(R.id.tv_BarTitle)).getText().toString();
    }

    /** Waits for the update offer that home shows on opening, and answers it with cancel or update. */
    private static void answerUpdateOffer(boolean update) throws Exception {
        // The offer only appears after the version check replies, so the test idles until a
        // confirm dialog shows before reading it.
        TestServer.idleUntil(() -> Start.confirmDialog() != null);
        Dialog offer = Start.confirmDialog();
        assertEquals("发现新版本：1.1", ((TextView) offer.findViewById(R.id.tv_Title)).getText().toString());
        // true taps OK, which starts the download service; false taps cancel.
        offer.findViewById(update ? R.id.tv_OkBtn : R.id.tv_CancelBtn).performClick();
    }

    @Test
    public void theFiveTabsSwitch() throws Exception {
        HomeActivity home = home("13800000001", "yz1234");
        ViewPager pages = home.findViewById(R.id.vp_ViewPager);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals("消息", title(home));
        int[] tabs = {R.id.ibv_Msg, R.id.ibv_Mark, R.id.ibv_Theme, R.id.ibv_Course, R.id.ibv_My};
        String[] titles = {"消息", "印迹", "主题", "课程", "我的"};
        // Tabs are clicked from the last back to the first, so every click moves the pager,
        // including onto the message tab that is already shown at start. For example, i=4 selects
        // page 4 with the title "我的".
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(i, pages.getCurrentItem());
            assertEquals(titles[i], title(home));
        }
        // started drains every waiting start, so this also checks that no WebViewActivity was
        // opened for this account.
        assertFalse(Start.started(home, WebViewActivity.class));
    }

    @Test
    public void aParentGetsTheGrowthTreeAndTheNewNotices() throws Exception {
        HomeActivity home = home("13800000003", "jz1111");
        // For the parent account, home opens the growth tree in a WebViewActivity. The intent
        // carries the tree flag, a URL ending in the current token, and the title.
        Intent tree = Start.waitFor(home, WebViewActivity.class);
        assertTrue(tree.getBooleanExtra(StringConfig.IsTreeKey, false));
        assertTrue(tree.getStringExtra(StringConfig.WebUrlKey).endsWith("msg/growthtree?token=" + BaseApplication.UserToken));
        assertEquals("成长树", tree.getStringExtra(StringConfig.ActivityTitleKey));

        NewNoticeDialog notices = null;
        // The last NewNoticeDialog that is still showing is kept, since dialogs shown earlier may
        // already be dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NewNoticeDialog && d.isShowing()) {
                notices = (NewNoticeDialog) d;
            }
        }
        assertNotNull(notices);
        notices.findViewById(R.id.iv_NewNotice).performClick();
        assertTrue(Start.started(home, NoticeActivity.class));
        // This account is not asked to bind WeChat, unlike the account in the next test.
        assertFalse(Start.started(home, BindingWxActivity.class));
    }

    @Test
    public void anAccountWithoutWeChatIsAskedToBindIt() throws Exception {
        HomeActivity home = home("13800000002", "ls1234");
        assertTrue(Start.started(home, BindingWxActivity.class));
    }

    @Test
    public void theHeadPhotoIsCroppedUploadedAndSaved() throws Exception {
        HomeActivity home = home("13800000002", "ls1234");
        // Cancelling the update offer first keeps its confirm dialog from being taken for the
        // upload confirmation later.
        answerUpdateOffer(false);
        ShadowActivity shadow = shadowOf(home);
        // Draining the queue ensures the next for-result start read comes from the head tap, not
        // from screens opened on start.
        while (shadow.getNextStartedActivity() != null) {
            // the screens home opened by itself (the WeChat prompt)
        }
        home.findViewById(R.id.iv_UserHead).performClick();
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // The album result is delivered with this same intent, so home matches it to request code
        // 10.
        assertEquals(10, album.requestCode);

        // The album answers with the picture chosen, the crop screen with the square it wrote.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        // The result carries the "headimg" type and the chosen path list, which home passes on to
        // the crop screen.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent()
                .putExtra(StringConfig.ChooseImgTypeKey, "headimg")
                .putExtra(StringConfig.ChooseImgListKey, new String[]{picture.getPath()}));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop output path is external storage plus StringConfig.TempPath plus head_temp.jpg.
        // The test writes that file itself, because the crop screen is never actually run.
        File square = new File(Environment.getExternalStorageDirectory().getPath() + StringConfig.TempPath + "head_temp.jpg");
        Files.write(square.toPath(), "square head".getBytes(StandardCharsets.UTF_8));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // OK in the confirmation dialog starts the upload.
        Start.confirmDialog().findViewById(R.id.tv_OkBtn).performClick();
        TestServer.idleUntil(() -> "头像修改成功".equals(Start.toast()));
        // Fetching the account's OP_UserLogo URL proves that the uploaded bytes are the cropped
        // square, not the album picture.
        String logo = Start.account(BaseApplication.UserToken).get("OP_UserLogo").getAsString();
        try (InputStream in = new URL(logo).openStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token.
            assertEquals("square head", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void theVersionCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
        HomeActivity home = home("13800000001", "yz1234");
        answerUpdateOffer(true);
        Intent download = shadowOf(home).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
        assertEquals("Update_1.1.apk", download.getStringExtra(StringConfig.FileNameKey));

        // The service is built from the same intent and given one start command with startId 1,
        // because Robolectric does not run started services by itself.
        DownloadFileService service = Robolectric.buildService(DownloadFileService.class, download).create().startCommand(0, 1).get();
        // The service stops itself when the download ends, and only then is the file complete.
        TestServer.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        // The package is saved under the app's update cache path on external storage.
        File apk = new File(Environment.getExternalStorageDirectory().getPath() + AppUtils.getAppUpdateCachePath(), "Update_1.1.apk");
        assertEquals("stand-in update package, version 1.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
