/*
 * Logs in, opens the weekly song screen once and destroys it without playing, then opens it again
 * and checks the title against the server's answer. The player is set to fail on any call its
 * state forbids. Tapping the play control starts playback, and a second tap stops it; the player
 * is read from a private field by reflection.
 */
package com.bralazo.child.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.msgtype.SongByWeekActivity;
import com.bralazo.child.config.StringConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** The week's song, played and paused. */
@RunWith(RobolectricTestRunner.class)
public class SongTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Every data source gets a 60-second duration, so the song counts as playable.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void theWeeksSongPlaysAndPauses() throws Exception {
        Theme.login("13800000003", "jz1111");
        // as on a device, the player throws on a call that its state does not allow
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Intent intent = Theme.intent(SongByWeekActivity.class)
                .putExtra(StringConfig.ActivityTitleKey, "每周一歌").putExtra(StringConfig.TypeKey, "song");
        Robolectric.buildActivity(SongByWeekActivity.class, intent).setup().destroy(); // left without playing
        SongByWeekActivity a = Theme.start(SongByWeekActivity.class, intent);
        TextView title = (TextView) a.findViewById(R.id.tv_Title);
        TestServer.idleUntil(() -> title.getVisibility() == View.VISIBLE);
        // The expected title comes straight from the server, here called with an empty token
        // argument.
        assertEquals(Theme.call("msg/getSong", "").getAsJsonObject("result").get("title").getAsString(),
                title.getText().toString());

        View button = a.findViewById(R.id.iv_PayState);
        button.performClick();
        // Starting is asynchronous, so the test waits; the second tap must stop playback at once.
        TestServer.idleUntil(() -> player(a).isPlaying());
        button.performClick();
        assertTrue(!player(a).isPlaying());
    }

    private static MediaPlayer player(SongByWeekActivity a) throws Exception {
        // Reads the private player field by name, so renaming it breaks this helper.
        Field f = SongByWeekActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(a);
    }
}
