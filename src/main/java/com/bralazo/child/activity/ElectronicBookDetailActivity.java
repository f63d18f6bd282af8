/*
 * Shows the pages of one e-picture book as image fragments in a ViewPager, with previous and next
 * buttons and a 1-based page counter. The page list arrives through the data extra, which
 * requestList and showBook store before getContentView builds one ImageFramgnet per page from its
 * picture url. The buttons and the page-change listener share the index field, so both stay in
 * step with the pager. On load the first page's music is played through an AsyncPlayer, which is
 * stopped when the activity is destroyed.
 */
package com.bralazo.child.activity;

import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.adapter.ViewPagerAdapter;
import com.bralazo.child.databinding.ActivityElectronicBookDetailBinding;
import com.bralazo.child.domain.ElectonicBookDetailList;
import com.bralazo.child.homefragment.ImageFramgnet;
import com.bralazo.child.utils.AsyncPlayer;
import com.talnovel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//电子绘本2
public class ElectronicBookDetailActivity extends BaseActivity {
    ActivityElectronicBookDetailBinding activityElectronicBookDetailBinding;
    private List<ElectonicBookDetailList.ResultBean.DatalistBean> datalist;
    private GestureDetector gestureDetector;
    /**
     * Zero-based position of the shown page; the counter displays index + 1.
     */
    int index = 0;
    MediaPlayer mediaPlayer;
    final int RIGHT = 0;
    final int LEFT = 1;
    List<Fragment> fragmentList = new ArrayList<>();
    @Override
    public View getContentView(Bundle savedInstanceState) {
        setTitle("电子绘本详情");
        toolbar_back.setOnClickListener(view -> {
            finish();
        });
        activityElectronicBookDetailBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.activity_electronic_book_detail, null, false);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        activityElectronicBookDetailBinding.shang.setOnClickListener(view -> {
            // Steps back one page but stays at 0 on the first; from index 2 it moves to 1 and the
            // counter shows 2.
            index = index == 0 ? index : (index - 1);
            activityElectronicBookDetailBinding.number.setText(index + 1 + "");
            activityElectronicBookDetailBinding.viewPager.setCurrentItem(index);
        });
        activityElectronicBookDetailBinding.xia.setOnClickListener(view -> {
            // Steps forward but stays on the last page; with 5 pages, index 4 stays 4.
            index = index == datalist.size() - 1 ? index : (index + 1);
            activityElectronicBookDetailBinding.number.setText(index + 1 + "");
            activityElectronicBookDetailBinding.viewPager.setCurrentItem(index);
        });
        // Must run before the loop below, because it sets datalist, whose size decides how many
        // fragments are built.
        requestList();
        for (int i = 0; i < datalist.size(); i++) {
            fragmentList.add(ImageFramgnet.Instantiate(datalist.get(i).getPictureurl()));
        }
        activityElectronicBookDetailBinding.viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        activityElectronicBookDetailBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with swipes, so the buttons continue from the page the user
                // swiped to.
                index = position;
                activityElectronicBookDetailBinding.number.setText(index + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return activityElectronicBookDetailBinding.getRoot();

    }


    void setImage() {
        // Only the first page's music is played, and only when the list has entries.
        if (!datalist.isEmpty()) playUrl(datalist.get(0).getMusic());
    }

    public void requestList() {
        showBook((List<ElectonicBookDetailList.ResultBean.DatalistBean>) getIntent().getSerializableExtra("data"));
    }

    private void showBook(List<ElectonicBookDetailList.ResultBean.DatalistBean> list) {
        datalist = list;
        activityElectronicBookDetailBinding.number.setText("1");
        setImage();
    }

    AsyncPlayer asyncPlayer = new AsyncPlayer(null);

    @Override
    protected void onDestroy() {
        asyncPlayer.stop();
        super.onDestroy();
    }

    public void playUrl(String url) {
        // Any playback already running is stopped before the new url starts.
        asyncPlayer.stop();
        asyncPlayer.play(mContext, Uri.parse(url), true, 2);
    }

    /**
     * Stops and releases mediaPlayer; an IllegalStateException from either call is printed rather
     * than thrown.
     */
    public void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
