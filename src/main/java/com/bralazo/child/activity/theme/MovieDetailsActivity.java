/*
 * Plays the episodes of one movie in a VideoView and lists them below it. The movie id comes from
 * the launching intent. Each onResume requests the stored orientation and fetches the movie
 * details. A successful reply fills the title, description and episode list, then plays the
 * episode at playIndex from the saved position. A double tap on the video area or the back key in
 * landscape flips the orientation, and the saved instance state carries orientation, position and
 * episode index across recreation, where setFullScreen rebuilds the layout for that orientation.
 * When an episode completes, the next one plays, and off Wi-Fi a confirm dialog asks before any
 * playback starts.
 */
package com.bralazo.child.activity.theme;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.MovieSetListAdapter;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.MovieDetails;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.MyExpandGridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MovieDetailsActivity extends BaseActivity {

    private RelativeLayout rlVideoBg;
    private VideoView vvVideoView;
    private TextView tvTitle;
    private TextView tvDesc;
    private MyExpandGridView megvSetList;

    private MovieSetListAdapter movieSetListAdapter;
    private MediaController mcController;

    private String movieId;
    private LinearLayout.LayoutParams mVideoViewLayoutParams;

    private ConfirmDialog confirmDialog;

    /**
     * Zero-based index into the adapter's episode list. An item click sets it, completion advances
     * it, and loadPlayVideo clamps it when it runs past the end.
     */
    private int playIndex = 0;

    /**
     * True means portrait, with the title bar shown and a video area 3/5 of the screen width high;
     * false means landscape with a full-screen video area.
     */
    private boolean isOriatationPortrait = true;

    /**
     * Playback position in milliseconds, taken in onPause and kept in the saved state. It is
     * applied only when loadPlayVideo is called with true.
     */
    private int seek = 0;

    /**
     * Uptime timestamps of the last two taps on the video area, oldest first.
     */
    private long[] mHits = new long[2];

    @Override
    public void setRootView() {
        // Keeps the display awake for as long as this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_moviedetails_layout);

    }

    @Override
    public void initData() {
        super.initData();

        setTitleBarViewTitle(getString(R.string.title_moviedetails));
        rlVideoBg = findViewById(R.id.rl_VideoBg, false);
        vvVideoView = findViewById(R.id.vv_VideoView, false);

        tvTitle = findViewById(R.id.tv_Title, false);
        tvDesc = findViewById(R.id.tv_Desc, false);
        megvSetList = findViewById(R.id.megv_SetList, false);

        // Integer division happens before the multiply, so a 1080 px wide screen gives 1080 / 5 *
        // 3 = 648 px of video height.
        mVideoViewLayoutParams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenW(this) / 5 * 3);
        rlVideoBg.setLayoutParams(mVideoViewLayoutParams);

        movieId = getIntent().getStringExtra(StringConfig.IDKey);
        if (movieId == null) {
            finish();
        }

        // The adapter starts empty and is filled only by a successful details reply.
        movieSetListAdapter = new MovieSetListAdapter(this,null);
        megvSetList.setAdapter(movieSetListAdapter);

        mcController = new MediaController(this);
        vvVideoView.setMediaController(mcController);

        confirmDialog=new ConfirmDialog(this);

        LogerUtils.debug("ThirdActivity initData" + isOriatationPortrait);

    }

    private void getMovieDescData() {
        showNetWorkState();
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        params.put(WebConfig.IDKey, movieId);
        getData(WebConfig.GetMovieDescUrl, params, new Y_NetWorkSimpleResponse<MovieDetails>() {
            @Override
            public void successResponse(MovieDetails movieDetails) {
                dismissNetWorkState();
                // Only the success code fills the screen; any other code shows the server's
                // message and plays nothing.
                if (WebConfig.successCode == movieDetails.getCode()) {
                    tvTitle.setText(movieDetails.getResult().getMovie().getTitle());
                    tvDesc.setText(getString(R.string.title_uploadtime) + movieDetails.getResult().getMovie().getUpdatatime() + "\n" +
                            getString(R.string.title_moviedesc) +
                            movieDetails.getResult().getMovie().getDesc());
                    movieSetListAdapter.setData(movieDetails.getResult().getList());
                    // Passing true seeks to the saved position, so returning from the background
                    // continues the same episode where it stopped.
                    loadPlayVideo(true);

                } else {
                    showToast(movieDetails.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject obj, int code) {
                dismissNetWorkState();
            }

            // A network error or a reply that is not JSON shows the network error toast.
            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, MovieDetails.class);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogerUtils.debug("ThirdActivity onSaveInstanceState");
        // These three values are read back in onRestoreInstanceState under the same keys.
        outState.putBoolean(StringConfig.ScStateKey, isOriatationPortrait);
        outState.putInt(StringConfig.IndexKey, seek);
        outState.putInt(StringConfig.PlayIndexKey, playIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogerUtils.debug("ThirdActivity onRestoreInstanceState");
        if (savedInstanceState != null) {
            boolean isPortrait = savedInstanceState.getBoolean(StringConfig.ScStateKey);

            seek = savedInstanceState.getInt(StringConfig.IndexKey);

            isOriatationPortrait = isPortrait;

            playIndex = savedInstanceState.getInt(StringConfig.PlayIndexKey);

            // This runs before onResume, so the layout for the restored orientation is in place
            // before setScState requests that orientation and playback reloads.
            setFullScreen();

            LogerUtils.debug("------" + isPortrait);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        vvVideoView.resume();

        setScState();

        // Details are refetched on every resume, so playback restarts through loadPlayVideo(true)
        // each time the screen returns to the foreground.
        getMovieDescData();
    }

    /**
     * Only requests the screen orientation. The title bar, video size and window flags change in
     * setFullScreen, which is called only from onRestoreInstanceState.
     */
    private void setScState() {

        if (isOriatationPortrait) {
            LogerUtils.debug("强制竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 更改屏幕方向{横屏/竖屏}

        } else {
            LogerUtils.debug("强制横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * Portrait shows the title bar, restores the 3/5-width height and clears the full-screen and
     * no-limits window flags. Landscape hides the title bar, lets the video area fill its parent
     * and sets both flags.
     */
    private void setFullScreen() {

        if (isOriatationPortrait) {
            setShowTitleBar(true);
            mVideoViewLayoutParams = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenW(this) / 5 * 3);
            rlVideoBg.setLayoutParams(mVideoViewLayoutParams);

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);// 清除FLAG_FULLSCREEN
            // flag
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            setShowTitleBar(false);
            mVideoViewLayoutParams = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlVideoBg.setLayoutParams(mVideoViewLayoutParams);

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;// 设置FLAG_FULLSCREEN
            // flag
            getWindow().setAttributes(attrs);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * The two-slot array shifts left and the newest tap goes last. Taps at 10000 ms and 10900 ms
     * differ by 900, which is under 1500, so the orientation flips. A third quick tap is compared
     * with the second and flips it back.
     */
    private void doubleClick_2() {
        // 记录最近两次点击的时间
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // 两次点击间隔足够短时切换横竖屏
        if (mHits[mHits.length - 1] - mHits[0] < 1500) {
            isOriatationPortrait = !isOriatationPortrait;
            setScState();

        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        rlVideoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleClick_2();
            }
        });

        movieSetListAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(int position, String objStr) {
                // An episode picked from the list always starts from its beginning, because false
                // skips the seek.
                playIndex = position;
                loadPlayVideo(false);
            }
        });

        vvVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogerUtils.debug("缓冲完成");
                // Hides the loading message that StartPlayVideo showed.
                dismissNetWorkState();
            }
        });

        vvVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogerUtils.debug("播放完成");
                dismissNetWorkState();
                // Moves on to the next episode. Past the last one, loadPlayVideo only clamps the
                // index and playback stops.
                playIndex = playIndex + 1;
                loadPlayVideo(false);
            }
        });

        vvVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                LogerUtils.debug("播放出错");
                dismissNetWorkState();
                // Returning false leaves the error unhandled here, so VideoView's own error
                // handling still runs.
                return false;
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position must be read before stopPlayback, because that call ends the current
        // playback.
        seek = vvVideoView.getCurrentPosition();
        vvVideoView.stopPlayback();
    }

    /**
     * Marks the episode as playing in the list and shows a loading message. The message is
     * dismissed by the prepared, completion or error listener. Any running playback is stopped
     * before the new URI is set.
     */
    private void StartPlayVideo(boolean isSeek) {
        movieSetListAdapter.setPlayPos(playIndex);
        showNetWorkState(getString(R.string.msg_movieload));
        if (vvVideoView.isPlaying()) {
            vvVideoView.stopPlayback();
        }

        // The URL comes from the adapter by index, so playIndex must be inside the adapter's
        // range; loadPlayVideo checks this before calling.
        String playUrl = movieSetListAdapter.getMovieUrlByPos(playIndex);
        LogerUtils.debug(playUrl);
        Uri videoURI = Uri.parse(playUrl);
        vvVideoView.setVideoURI(videoURI);

        if (isSeek) {
            vvVideoView.seekTo(seek);
        }
        vvVideoView.start();
    }

    /**
     * An index inside the list plays directly on Wi-Fi and otherwise only after the user confirms
     * in the dialog. Cancel just closes the dialog and nothing plays.
     */
    private void loadPlayVideo(final boolean isSeek) {

        if (playIndex < movieSetListAdapter.getCount()) {

            if (AppUtils.isWifi(this)) {
                StartPlayVideo(isSeek);
            } else {

                confirmDialog.setTvContent(getString(R.string.msg_playbydata));
                confirmDialog.setBtnText(getString(R.string.title_cancel), getString(R.string.title_playbydata));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        StartPlayVideo(isSeek);
                    }
                });
                confirmDialog.show();

            }
        } else {
            // An index past the end is clamped and nothing plays. With 5 episodes, index 5 becomes
            // 4, and an empty list gives 0.
            playIndex = Math.max(movieSetListAdapter.getCount() - 1, 0);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape, back switches to portrait and skips the default handling, so the
            // screen stays open. Only in portrait does back fall through to the superclass.
            if (!isOriatationPortrait) {
                isOriatationPortrait = !isOriatationPortrait;
                setScState();
                return false;

            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
