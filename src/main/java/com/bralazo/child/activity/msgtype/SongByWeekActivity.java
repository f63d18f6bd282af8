/*
 * Streams a weekly song from a URL fetched from the server and toggles playback with a single
 * button. Loading the screen requests the title and mp3 URL; on success it sets playState to rest
 * and shows the button. In rest, a click attaches listeners, sets the data source and prepares
 * asynchronously. onPrepared then starts playback and moves to paly, and later clicks toggle
 * between paly and pause. Completion resets the player to rest so it can be replayed, and
 * onDestroy stops and releases it.
 */
package com.bralazo.child.activity.msgtype;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.SongBean;
import com.bralazo.child.utils.LogerUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function: 歌曲类
 */
public class SongByWeekActivity extends BaseActivity implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener {

    private ImageView ivPayState;
    private TextView tvTitle;

    private MediaPlayer mediaPlayer;

    /**
     * Null until the song request succeeds; initMediaPlayer returns early while it is null.
     */
    private String mp3Url;
    /**
     * Null until song info loads, so clicks before then match no branch and do nothing.
     */
    private PlayState playState;

    /**
     * While in buffer, clicks fall through every branch and are ignored until onPrepared switches
     * to paly.
     */
    private enum PlayState {
        rest, buffer, paly, pause
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_songbyweek_layout);
    }

    @Override
    public void initData() {
        super.initData();
        mediaPlayer = new MediaPlayer();

        tvTitle = findViewById(R.id.tv_Title,false);
        ivPayState = findViewById(R.id.iv_PayState, true);

        getSongInfoData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_PayState:
                if (playState == PlayState.rest) {
                    initMediaPlayer(mp3Url);
                    playState = PlayState.buffer;
                } else if (playState == PlayState.paly) {
                    mediaPlayer.pause();
                    playState = PlayState.pause;
                    ivPayState.setImageResource(R.mipmap.play_icon);
                } else if (playState == PlayState.pause) {
                    mediaPlayer.start();
                    playState = PlayState.paly;
                    ivPayState.setImageResource(R.mipmap.pause_icon);
                }
                break;
        }
    }

    /**
     * Function: 获取歌曲信息
     */
    private void getSongInfoData() {
        showNetWorkState();
        
        Map<String, String> postMap = new HashMap<>();
        postMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
        
        getData(WebConfig.SongByWeekUrl, postMap, new Y_NetWorkSimpleResponse<SongBean>() {
            @Override
            public void successResponse(SongBean response) {
                dismissNetWorkState();
                // Only on the success code are the button and title revealed and the URL stored.
                if (WebConfig.successCode == response.getCode()) {
                    
                    playState = PlayState.rest;
                    ivPayState.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    // A null title leaves the layout's text unchanged.
                    if(response.getResult().getTitle()!=null){
                        tvTitle.setText(response.getResult().getTitle());
                    }
                    mp3Url = response.getResult().getUrl();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject failResponse, int code) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, SongBean.class);
    } 

    /**
     * Function: 设置 MediaPlayer 监听和播放地址并开始缓冲
     */
    private void initMediaPlayer(String url) {
        if (url == null) {
            return;
        }
        // Listeners are reattached on each play attempt; they are all this activity.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        try {
            // setDataSource needs an idle player, which is why onCompletion calls reset before the
            // next play.
            mediaPlayer.setDataSource(url); // 设置url
            // Preparation runs asynchronously so network buffering does not block the UI thread;
            // playback begins in onPrepared.
            mediaPlayer.prepareAsync(); // 缓冲
        } catch (IOException e) {
            LogerUtils.debug("AUDIOHTTPPLAYER", e.getMessage());
        }
    }

    /**
     * Function: 网络流媒体的缓存大小改变时
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogerUtils.debug("缓冲：" + percent + "%");
    }

    /**
     * Function: 播放完毕
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogerUtils.debug("mp=onCompletion");
        playState = PlayState.rest;
        // Returns the player to idle so the next click in rest can set the data source again.
        mediaPlayer.reset();
        ivPayState.setImageResource(R.mipmap.play_icon);
    }

    /**
     * Function: 出现错误时
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogerUtils.debug("mp=onError");
        playState = PlayState.rest;
        ivPayState.setImageResource(R.mipmap.play_icon);
        // Returning false makes MediaPlayer also call onCompletion, which resets the player.
        return false;
    }

    /**
     * Function: 加载完成时
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogerUtils.debug("mp=onPrepared");
        mediaPlayer.start();
        ivPayState.setVisibility(View.VISIBLE);
        playState = PlayState.paly;
        ivPayState.setImageResource(R.mipmap.pause_icon);
    }

    /**
     * Function: 在onDestory中释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Stop is only called while playing or paused; in any other state the player is
            // released without it.
            if (playState == PlayState.paly || playState == PlayState.pause) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
