/*
 * Opens the web screen and the weekly song screen against the test server under a parent login.
 * One test checks that a page on a host that isn't listed is refused with a toast and never
 * loaded. Another checks that a type with no address loads an article as HTML data. A third checks
 * that the growth-tree page loads with the token and starts the song, and the last that the song
 * screen shows its title and plays when tapped. song() registers the song's address with the
 * shadow player before any screen opens.
 */
package com.bralazo.child.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.TestServer;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.msgtype.SongByWeekActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The week's song as the server answers it; its address is made playable for the test's media player. */
    private static String song(String token) throws Exception {
        // Asks the server for the week's song with the given token.
        com.google.gson.JsonObject r = MsgSupport.call("msg/getSong", "token", token).getAsJsonObject("result");
        String url = r.get("url").getAsString();
        // The file must start with a RIFF header, which shows the address serves audio rather than
        // an error page.
        assertTrue(GrowingTreeTest.get(url).startsWith("RIFF"));
        // Registers a 1000 ms duration for this address; the shadow player treats only sources
        // with registered info as playable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return r.get("title").getAsString();
    }

    @Test
    public void anUnlistedHostIsRefused() throws Exception {
        MsgSupport.loginApp(MsgSupport.PARENT, 3);
        Intent intent = new Intent();
        intent.putExtra(StringConfig.WebUrlKey, "http://203.0.113.99/page.html");
        final WebViewActivity web = open(intent);
        // Waits for the refusal toast; a null last loaded URL then shows that loadUrl was never
        // called.
        TestServer.idleUntil(() -> "非安全网址".equals(MsgSupport.toast()));
        assertNull(shadowOf((WebView) web.findViewById(R.id.wv_WebView)).getLastLoadedUrl());
    }

    @Test
    public void appInfoArticleOfATypeIsShown() throws Exception {
        MsgSupport.loginApp(MsgSupport.PARENT, 3);
        Intent intent = new Intent();
        intent.putExtra(StringConfig.ActivityTitleKey, "使用帮助");
        // With a type and no URL the page comes as HTML data, whose heading must match the given
        // title.
        intent.putExtra(StringConfig.TypeKey, "2");
        final WebViewActivity web = open(intent);
        final WebView wv = web.findViewById(R.id.wv_WebView);
        TestServer.idleUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("<h3>使用帮助</h3>"));
    }

    @Test
    public void growthTreeLoadsTheListedPageAndPlaysTheWeeksSong() throws Exception {
        String token = MsgSupport.loginApp(MsgSupport.PARENT, 3);
        song(token);
        // as on a device, the player throws on a call that its state does not allow
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Intent intent = new Intent();
        intent.putExtra(StringConfig.ActivityTitleKey, "成长树");
        intent.putExtra(StringConfig.IsTreeKey, true);
        String url = WebConfig.GrowingTreeUrl + "?token=" + token;
        intent.putExtra(StringConfig.WebUrlKey, url);
        Robolectric.buildActivity(WebViewActivity.class, intent).setup().destroy(); // left before the song plays
        // The instance before only had to be torn down; with the ASSERT behaviour, any player call
        // its state forbids during teardown fails the test.
        final WebViewActivity web = open(intent);
        final WebView wv = web.findViewById(R.id.wv_WebView);
        final View play = web.findViewById(R.id.iv_PayState);
        // Both conditions must hold: the page loaded with the token, and the play control became
        // visible.
        TestServer.idleUntil(() -> url.equals(shadowOf(wv).getLastLoadedUrl()) && play.getVisibility() == View.VISIBLE);
        assertTrue(GrowingTreeTest.get(url).contains("李小明的成长树"));
        // The pause icon shows while playing; one tap pauses and swaps in the play icon.
        assertEquals(R.mipmap.pause_icon, shadowOf(((android.widget.ImageView) play).getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.mipmap.play_icon, shadowOf(((android.widget.ImageView) play).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void songOfTheWeekScreenShowsTheTitleAndPlays() throws Exception {
        String title = song(MsgSupport.loginApp(MsgSupport.PARENT, 3));
        SongByWeekActivity act = Robolectric.buildActivity(SongByWeekActivity.class, new Intent()).setup().get();
        final TextView tv = act.findViewById(R.id.tv_Title);
        TestServer.idleUntil(() -> tv.getVisibility() == View.VISIBLE);
        assertEquals(title, tv.getText().toString());
        View play = act.findViewById(R.id.iv_PayState);
        play.performClick();
        // Starting playback happens later, so the test waits for the pause icon instead of
        // asserting at once.
        TestServer.idleUntil(() -> shadowOf(((android.widget.ImageView) play).getDrawable()).getCreatedFromResId() == R.mipmap.pause_icon);
    }
}
