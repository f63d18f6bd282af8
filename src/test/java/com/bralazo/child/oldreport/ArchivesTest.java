/*
 * Walks through the growth file screens as a parent and checks each step against the Userfileinfo
 * call. The list row opens the edit screen with student 201. The edit screen saves a new nickname
 * together with a photo path placed in Bimp.drr1, and a later pick that is cancelled must not
 * change the stored photo. A growth record is then added through its form and deleted from the
 * refreshed list. Finally the profile read at the start is written back, so later tests in the
 * same JVM see the starting values.
 */
package com.bralazo.child.oldreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bralazo.child.TestServer;
import com.bralazo.child.activity.ArchivesAddActivity;
import com.bralazo.child.activity.ArchivesEditActivity;
import com.bralazo.child.activity.ArchivesManageActivity;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.Userfileinfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.track.imageselector.image.Bimp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/** The growth files, a child's profile edited with a new photo, a growth record added and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

    private static final String[] D = OldReport.DEV;
    /**
     * These bytes are written to a temp file and offered to the edit screen as the chosen photo.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /**
     * Reads the growth file of student 201, the parent's child, straight from the server.
     */
    private static Userfileinfo info(String token) {
        return OldReport.api().getUserfileInfo("Userfileinfo", token, "201", D[0], D[1], D[2], D[3], D[4]).toBlocking().first();
    }

    @Test
    public void growthFileEditedAndRecordsAddedAndDeleted() throws Exception {
        UserLogin parent = OldReport.login(OldReport.PARENT);
        String token = OldReport.token(parent);
        Userfileinfo before = info(token);
        String name = before.getResult().getUserinfo().get(0).getUsername();
        String pet = before.getResult().getUserinfo().get(0).getUserpetname();
        // The record count is taken first so that later checks compare against the starting list
        // rather than a fixed number.
        int records = before.getResult().getGrowthrecordlist().size();

        ArchivesManageActivity manage = OldReport.route(ArchivesManageActivity.class, "userfilelist", "");
        ListView files = OldReport.find(manage.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
        TestServer.idleUntil(() -> OldReport.rows(files).size() == 1);
        assertTrue(OldReport.rows(files).get(0).contains(name));
        // In a pull-to-refresh list the header views come first, so the first data row sits at
        // getHeaderViewsCount() and not at 0.
        int first = files.getHeaderViewsCount();
        files.performItemClick(files.getAdapter().getView(first, null, files), first, 0);
        Intent open = OldReport.waitFor(manage, ArchivesEditActivity.class);
        assertEquals("201", open.getStringExtra("urlpkid"));

        // A controller is kept, not just the activity, so that pause and resume can later make the
        // screen reload after the add form closes.
        ActivityController<ArchivesEditActivity> controller = Robolectric.buildActivity(ArchivesEditActivity.class, open).setup();
        ArchivesEditActivity edit = controller.get();
        View screen = edit.getWindow().getDecorView();
        TestServer.idleUntil(() -> OldReport.withText(screen, name) != null);

        // edit: a new nickname and a new photo (the picker's prepared file), then commit
        edit.findViewById(37897488).performClick();
        // nanoTime modulo 1000 varies the nickname between runs; a remainder of 42, for example,
        // gives a name ending in 42. The save is therefore seen even if an earlier run left a
        // changed name.
        String newPet = "明明" + (System.nanoTime() % 1000);
        ((EditText) OldReport.withText(screen, pet)).setText(newPet);
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(PNG);
        }
        // Bimp.drr1 is a static list shared with the image selector. Clearing it first drops paths
        // left by earlier tests in this JVM, so the save uploads only this file.
        Bimp.drr1.clear();
        Bimp.drr1.add(photo.getPath());
        edit.findViewById(37897489).performClick();
        TestServer.idleUntil(() -> "保存成功".equals(OldReport.toast()));
        Userfileinfo.UserfileResultInfo saved = info(token).getResult().getUserinfo().get(0);
        assertEquals(newPet, saved.getUserpetname());
        // The uploaded photo is stored under the server's /files/ path, so the saved URL must
        // begin with the test server's base followed by /files/.
        assertTrue(saved.getUserphoto(), saved.getUserphoto().startsWith(TestServer.start() + "/files/"));

        // a photo picked and then cancelled is not saved by the next commit
        edit.findViewById(37897488).performClick();
        // The same photo is placed in the picker list again and then cancelled through its confirm
        // dialog. The next commit must therefore keep the stored photo as it was.
        Bimp.drr1.add(photo.getPath());
        edit.findViewById(37897490).performClick();
        OldReport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Resetting the toasts stops the earlier save message from satisfying the next wait.
        ShadowToast.reset();
        edit.findViewById(37897488).performClick();
        edit.findViewById(37897489).performClick();
        TestServer.idleUntil(() -> "保存成功".equals(OldReport.toast()));
        assertEquals(saved.getUserphoto(), info(token).getResult().getUserinfo().get(0).getUserphoto());

        // a new growth record
        OldReport.withText(screen, "新增记录").performClick();
        Intent add = OldReport.waitFor(edit, ArchivesAddActivity.class);
        // The add form receives the student id followed by a comma in urlpkid.
        assertEquals("201,", add.getStringExtra("urlpkid"));
        ArchivesAddActivity form = OldReport.open(ArchivesAddActivity.class, add);
        View formView = form.getWindow().getDecorView();
        for (EditText e : OldReport.all(formView, EditText.class)) {
            // Each field is filled according to its hint: height gets 118, weight gets 21.5, and
            // any other field gets 5.1.
            e.setText("身高(cm)".contentEquals(e.getHint()) ? "118" : "体重(kg)".contentEquals(e.getHint()) ? "21.5" : "5.1");
        }
        form.getToolbar_right_title().performClick();
        TestServer.idleUntil(form::isFinishing);
        assertEquals(records + 1, info(token).getResult().getGrowthrecordlist().size());
        // The server lists the newest record first, so index 0 is the record just added.
        assertEquals("118", info(token).getResult().getGrowthrecordlist().get(0).getHeight());

        // back on the growth file: the new record is listed first; delete it
        controller.pause().resume();
        ListView list = OldReport.find(screen, ListView.class);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == records + 1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(OldReport.rows(list).get(0).contains("118cm"));
        ((ArchivesEditActivity.ArchiveEditRecordListViewHolder) row.getTag()).delete.performClick();
        TestServer.idleUntil(() -> "删除成功".equals(OldReport.toast()));
        assertEquals(records, info(token).getResult().getGrowthrecordlist().size());
        assertEquals(records, list.getAdapter().getCount());

        // the seed's profile back, for the other tests of this JVM
        Userfileinfo.UserfileResultInfo b = before.getResult().getUserinfo().get(0);
        // Writes the profile read at the start back to the server, including the old photo URL.
        // "000" is the return code of a successful save.
        assertEquals("000", OldReport.api().doUserinfosave("Douserinfosave", token, "201", b.getUsername(), b.getUserpetname(),
                b.getSex(), b.getBirthday(), b.getNationvaluename(), b.getOrigin(), b.getFathersname(), b.getFatherstel(),
                b.getMothersname(), b.getMotherstel(), b.getUserphoto(), D[0], D[1], D[2], D[3], D[4]).toBlocking().first().getRet_code());
    }
}
