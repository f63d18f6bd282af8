/*
 * Uses the theme helpers against the test server to list picture books by type. It opens the first
 * book and pages through it while its music plays, checking the toasts at both ends and the intent
 * for showing a page full screen. It then opens and destroys the second book, which has no music,
 * under strict player state checks. Private fields are read by reflection to reach the player and
 * the pager's image views.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.BigImageShowActivity;
import com.bralazo.child.activity.theme.PicBookActivity;
import com.bralazo.child.activity.theme.PicBookDetailsActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.view.autoscrollviewpager.AutoScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Picture books by type, paging through a book with its music, a page full screen. */
@RunWith(RobolectricTestRunner.class)
public class PicBookTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Every data source gets a 60-second duration, so any book's music counts as playable.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void aBookPagesThroughToItsEndWithMusic() throws Exception {
        Theme.login("13800000003", "jz1111");
        PicBookActivity list = Theme.start(PicBookActivity.class, Theme.intent(PicBookActivity.class)
                .putExtra(StringConfig.ActivityTitleKey, "绘本馆").putExtra(StringConfig.TypeKey, "picbook"));
        View books = list.findViewById(R.id.llv_LoadList);
        // The picbook type is expected to list exactly two books.
        TestServer.idleUntil(() -> Theme.adapter(books).getCount() == 2);
        assertEquals("猜猜我有多爱你", Theme.text(Theme.row(books, 0), R.id.tv_Title));
        assertEquals("作者：山姆·麦克布雷尼", Theme.text(Theme.row(books, 0), R.id.tv_Desc));
        Theme.row(books, 0).findViewById(R.id.iv_ImgCover).performClick();
        Intent details = Theme.next(list);
        assertEquals("1", details.getStringExtra(StringConfig.IDKey));

        PicBookDetailsActivity book = Theme.start(PicBookDetailsActivity.class, details);
        TextView index = (TextView) book.findViewById(R.id.tv_IndexStr);
        // The counter reads page/total; the first book has three pages, and the music must start
        // once it has loaded.
        TestServer.idleUntil(() -> "1/3".equals(index.getText().toString()));
        TestServer.idleUntil(() -> player(book).isPlaying());
        // "Last" on page 1 only shows the top-page toast; two "next" taps reach 3/3, and a third
        // shows the end-page toast.
        book.findViewById(R.id.ll_LastBtn).performClick();
        assertEquals(book.getString(R.string.msg_toppage), Theme.toast());
        book.findViewById(R.id.ll_NextBtn).performClick();
        book.findViewById(R.id.ll_NextBtn).performClick();
        assertEquals("3/3", index.getText().toString());
        book.findViewById(R.id.ll_NextBtn).performClick();
        assertEquals(book.getString(R.string.msg_endpage), Theme.toast());

        AutoScrollViewPager pager = (AutoScrollViewPager) book.findViewById(R.id.asvp_PicPager);
        // Index 2 is the third page, so the full-screen intent must carry index 2 and an image
        // list whose third entry is that page's image.
        page(pager, 2).performClick();
        Intent full = Theme.next(book);
        assertEquals(BigImageShowActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(2, full.getIntExtra(StringConfig.IndexKey, -1));
        assertTrue(full.getStringArrayListExtra(StringConfig.ChooseImgListKey).get(2).endsWith("/media/book1-p3.png"));

        // a book without music, opened and left: as on a device, the player throws on a call that its state does not allow
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Theme.row(books, 1).findViewById(R.id.iv_ImgCover).performClick();
        ActivityController<PicBookDetailsActivity> silent = Robolectric.buildActivity(PicBookDetailsActivity.class, Theme.next(list)).setup();
        TextView silentIndex = (TextView) silent.get().findViewById(R.id.tv_IndexStr);
        // The second book has two pages; destroying it once loaded must make no call the player's
        // state forbids.
        TestServer.idleUntil(() -> "1/2".equals(silentIndex.getText().toString()));
        silent.destroy();
    }

    private static MediaPlayer player(PicBookDetailsActivity a) throws Exception {
        // Reads the private player field by name, so renaming it breaks this helper.
        Field f = PicBookDetailsActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(a);
    }

    private static ImageView page(AutoScrollViewPager pager, int i) throws Exception {
        // Reaches into the pager adapter's private image array; index i is the page's position.
        Field f = pager.getAdapter().getClass().getDeclaredField("mImageViews");
        f.setAccessible(true);
        return ((ImageView[]) f.get(pager.getAdapter()))[i];
    }
}
