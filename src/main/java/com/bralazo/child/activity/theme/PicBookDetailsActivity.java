/*
 * Shows the pages of one picture book in a pager, with previous and next buttons and a page label,
 * while background music plays. The book id from the intent drives a single request that returns
 * the image URLs and the music URL. imgCount is shared by the label and the next button. The
 * MediaPlayer is created in initData, prepared asynchronously once the reply arrives, started in
 * onPrepared and released in onDestroy.
 */
package com.bralazo.child.activity.theme;

import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.FocusMapAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.PicBook;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.view.autoscrollviewpager.AutoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PicBookDetailsActivity extends BaseActivity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener {

    private AutoScrollViewPager asvpPicPager;
    private LinearLayout llLastBtn;
    private LinearLayout llNextBtn;
    private TextView tvIndexStr;

    private MediaPlayer mediaPlayer;

    private String id;
    /**
     * Page count from the last successful reply. It stays 0 until then, so the next button only
     * shows the end-page message.
     */
    private int imgCount = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_picbookdetails_layout);
    }

    @Override
    public void initData() {
        super.initData();

        setTitleBarViewTitle(getString(R.string.title_picbookdetails));
        asvpPicPager = findViewById(R.id.asvp_PicPager, false);
        // Auto-scrolling is stopped, so pages change only by swiping or by the two buttons.
        asvpPicPager.stopAutoScroll();
        llLastBtn=findViewById(R.id.ll_LastBtn,true);
        llNextBtn=findViewById(R.id.ll_NextBtn,true);
        tvIndexStr = findViewById(R.id.tv_IndexStr, false);


        id = getIntent().getStringExtra(StringConfig.IDKey);
        // Without an id, no player is created and no request is sent; onDestroy's null check
        // covers this case.
        if (id == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();

        getPicListInfoByidData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped only while it is playing, then released, and the reference is
        // cleared so it is not used again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.ll_LastBtn:
                // On the first page, 0 - 1 = -1, so the top-page message shows instead of moving.
                int lastIndex=asvpPicPager.getCurrentItem()-1;
                if (lastIndex >-1) {
                    asvpPicPager.setCurrentItem(lastIndex);
                }else {
                    showToast(getString(R.string.msg_toppage));
                }
                break;
            case R.id.ll_NextBtn:
                // With 5 pages on page index 4, 4 + 1 = 5 is not below 5, so the end-page message
                // shows.
                int nextIndex = asvpPicPager.getCurrentItem()+ 1 ;
                if (nextIndex< imgCount) {
                    asvpPicPager.setCurrentItem(nextIndex);
                }else {
                    showToast(getString(R.string.msg_endpage));
                }
                break;
        }

    }

    private void getPicListInfoByidData() {
        showNetWorkState();
        Map<String, String> params = new HashMap<>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        params.put(WebConfig.IDKey, id);

        getData(WebConfig.GetPicBookByIdUrl, params, new Y_NetWorkSimpleResponse<PicBook>() {
            @Override
            public void successResponse(PicBook picBook) {
                dismissNetWorkState();
                if (WebConfig.successCode == picBook.getCode()) {
                    // The count is set before setIndexState so the label reads from it; 8 pages
                    // show "1/8".
                    imgCount = picBook.getResult().getList().size();
                    setIndexState(0);
                    List<String> imgs = new ArrayList<>();
                    for (int i = 0; i < picBook.getResult().getList().size(); i++) {
                        imgs.add(picBook.getResult().getList().get(i).getUrl());
                    }

                    FocusMapAdapter adapter = new FocusMapAdapter(PicBookDetailsActivity.this, imgs);
                    asvpPicPager.setAdapter(adapter);
                    // Music preparation starts only after the pages are in the pager; a null music
                    // URL leaves the player unused.
                    initMediaPlayer(picBook.getResult().getBgmurl());

                } else {
                    showToast(picBook.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject obj, int code) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, PicBook.class);

    }

    /**
     * This activity is registered for completion, error, buffering and prepared events, and then
     * the source is prepared in the background. An IOException from setDataSource is only logged,
     * and no music plays.
     */
    private void initMediaPlayer(String uri) {
        if (uri == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogerUtils.debug("AUDIOHTTPPLAYER", e.getMessage());
        }

    }

    private void setIndexState(int p){
      // Converts the zero-based page to one-based for display; page 2 of 8 shows "3/8".
      tvIndexStr.setText((p+1) + "/" + imgCount);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        asvpPicPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the label in step with both swipes and button moves.
                setIndexState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogerUtils.debug("缓冲：" + percent + "%");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogerUtils.debug("mp=onCompletion");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogerUtils.debug("mp=onError");
        // Resetting returns the player to its idle state. Returning false makes MediaPlayer also
        // call onCompletion, which here only logs.
        mediaPlayer.reset();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        LogerUtils.debug("mp=onPrepared");
        // Playback starts as soon as preparation finishes; looping is not set, so the track plays
        // once.
        mediaPlayer.start();
    }
}
