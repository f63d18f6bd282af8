/*
 * Walks the film screens as the parent account. The category screen loads the films of its default
 * type, and a pick in the type drop-down reloads the list. A tap on a cover records a start of the
 * details screen with the film's id. The details screen, started from that very intent, loads the
 * film, its episodes and the first episode into its VideoView. Before each check of the video URI
 * the test answers the mobile-data confirm dialog through agreeToMobileData, which does nothing
 * when no such dialog is showing.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.theme.MovieActivity;
import com.bralazo.child.activity.theme.MovieDetailsActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.DropDownListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Films by category, a film's details with its episodes and the player. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void aCategoryListsItsFilmsAndAnEpisodePlays() throws Exception {
        Theme.login("13800000003", "jz1111");
        // The title and TypeKey extras are those a theme-grid tap would pass; here TypeKey is a
        // string.
        MovieActivity list = Theme.start(MovieActivity.class, Theme.intent(MovieActivity.class)
                .putExtra(StringConfig.ActivityTitleKey, "动画影院").putExtra(StringConfig.TypeKey, "movie"));
        View films = list.findViewById(R.id.llv_LoadList);
        // Two rows mean the first category's reply has arrived.
        TestServer.idleUntil(() -> Theme.adapter(films).getCount() == 2);
        DropDownListView types = (DropDownListView) list.findViewById(R.id.ddlv_MovieType);
        assertEquals("动画片", types.getShowText());
        assertEquals("小熊过河", Theme.text(Theme.row(films, 0), R.id.tv_Title));
        assertEquals("3集", Theme.text(Theme.row(films, 0), R.id.tv_Count));

        // Theme.pick opens the drop-down's popup and clicks its row 1, after which the list is
        // expected to shrink to that category's single film.
        Theme.pick(types, 1);
        TestServer.idleUntil(() -> Theme.adapter(films).getCount() == 1);
        assertEquals("数鸭子", Theme.text(Theme.row(films, 0), R.id.tv_Title));
        Theme.row(films, 0).findViewById(R.id.iv_ImgCover).performClick();
        // The details intent carries the film's id as a string extra.
        Intent details = Theme.next(list);
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra(StringConfig.IDKey));

        MovieDetailsActivity d = Theme.start(MovieDetailsActivity.class, details);
        // The details screen has loaded once its title matches the picked film.
        TestServer.idleUntil(() -> "数鸭子".equals(((android.widget.TextView) d.findViewById(R.id.tv_Title)).getText().toString()));
        assertTrue(((android.widget.TextView) d.findViewById(R.id.tv_Desc)).getText().toString().contains("经典儿歌动画"));
        View episodes = d.findViewById(R.id.megv_SetList);
        assertEquals(2, Theme.adapter(episodes).getCount());
        agreeToMobileData();
        VideoView video = (VideoView) d.findViewById(R.id.vv_VideoView);
        // Robolectric's shadow records the URI handed to the VideoView, so the check needs no real
        // playback.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/movie3-1.mp4"));

        // Tapping episode row 1 must switch the video to the second file and show the play-state
        // icon on that row.
        Theme.row(episodes, 1).findViewById(R.id.rl_Item).performClick();
        agreeToMobileData();
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/movie3-2.mp4"));
        assertEquals(View.VISIBLE, Theme.row(episodes, 1).findViewById(R.id.iv_PlayState).getVisibility());
    }

    /** Off wifi the player first asks whether to play over mobile data. */
    private static void agreeToMobileData() {
        // Shown dialogs stay in Robolectric's list after they close, so only a ConfirmDialog that
        // is still showing is answered.
        for (Dialog dlg : ShadowDialog.getShownDialogs()) {
            if (dlg instanceof ConfirmDialog && dlg.isShowing()) {
                Theme.confirm();
                return;
            }
        }
    }
}
