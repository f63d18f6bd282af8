/*
 * Plays the episodes of one video series passed in by the caller and keeps the index of the
 * playing episode in current. play is the one way to start an episode: it sets current, hides the
 * cover, shows the progress bar until the player is ready, and redraws the episode list so the
 * highlight moves. showCover only puts an episode's image over the player; tapping the image plays
 * the current episode, or the first if none has played yet. Playback pauses with the activity and
 * is stopped in onDestroy.
 */
package com.bralazo.child.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.databinding.ActivityActionVideoDetailBinding;
import com.bralazo.child.domain.ActionVideoDetail;
import com.talnovel.base.BaseActivity;

import java.util.List;

/**
 * 视频详情: one video series (ActionVideoActivity / ProlongedActionActivity pass it as "data"): the
 * player with the cover of the chosen episode, the series title, upload time and description, and
 * the list of episodes; a tap on the cover or on an episode plays it.
 */
public class ActionVideoDetailActivity extends BaseActivity {
    ActivityActionVideoDetailBinding binding;
    /**
     * Read once from the "data" extra; every episode lookup goes through its video list.
     */
    private ActionVideoDetail.ResultBean.DatalistBean detail;
    /**
     * Stays -1 until an episode plays. EpisodeAdapter compares each row position with it to choose
     * the highlight colour.
     */
    private int current = -1;

    @Override
    public View getContentView(Bundle savedInstanceState) {
        // the layout brings its own title bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setPaddingTopZero();
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.activity_action_video_detail, null, false);
        detail = (ActionVideoDetail.ResultBean.DatalistBean) getIntent().getSerializableExtra("data");
        binding.toolbarBack.setOnClickListener(v -> finish());
        binding.toolbarTitle.setText(detail.getTitle());
        binding.title.setText(detail.getTitle());
        binding.updatatime.setText("上传时间：" + detail.getUpdatatime());
        binding.description.setText(detail.getDescription());
        binding.videoList.setLayoutManager(new LinearLayoutManager(mContext));
        binding.videoList.setAdapter(new EpisodeAdapter(detail.getVideos()));
        // The progress bar that play shows stays visible until the player reports it is prepared
        // or fails.
        binding.videoplayer.setOnPreparedListener(mp -> binding.progressBar.setVisibility(View.GONE));
        // On error the cover is shown again so a tap can retry. Returning true marks the error as
        // handled, so VideoView shows no error dialog of its own.
        binding.videoplayer.setOnErrorListener((mp, what, extra) -> {
            binding.progressBar.setVisibility(View.GONE);
            binding.videoplayerImage.setVisibility(View.VISIBLE);
            return true;
        });
        // Before any episode has played, current is -1 and a tap on the cover starts episode 0.
        binding.videoplayerImage.setOnClickListener(v -> play(current < 0 ? 0 : current));
        // At start only the first episode's cover is shown; nothing plays until the user taps.
        showCover(0);
        return binding.getRoot();
    }

    /** Shows the cover of an episode over the player. */
    private void showCover(int index) {
        List<ActionVideoDetail.ResultBean.DatalistBean.VideosBean> videos = detail.getVideos();
        // If there are no videos or the index is past the end, the cover stays as it was.
        if (videos == null || index >= videos.size()) {
            return;
        }
        binding.videoplayerImage.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(videos.get(index).getCoverurl()).placeholder(R.drawable.ic_loading).crossFade()
                .into(binding.videoplayerImage);
    }

    /** Plays an episode in the player. */
    void play(int index) {
        List<ActionVideoDetail.ResultBean.DatalistBean.VideosBean> videos = detail.getVideos();
        // Indexes out of range are ignored, for example the -1 (NO_POSITION) that
        // getAdapterPosition returns for a row no longer bound.
        if (videos == null || index < 0 || index >= videos.size()) {
            return;
        }
        current = index;
        binding.videoplayerImage.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.videoplayer.setVideoURI(Uri.parse(videos.get(index).getPalybackurl()));
        binding.videoplayer.start();
        // Rebinding every row recolours both the previous episode and the new one.
        binding.videoList.getAdapter().notifyDataSetChanged();
    }

    /** The episode being played, or -1. */
    public int getCurrent() {
        return current;
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.videoplayer.pause();
    }

    @Override
    protected void onDestroy() {
        binding.videoplayer.stopPlayback();
        super.onDestroy();
    }

    /** Rows "第N集"; the one playing is highlighted. */
    private class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.Holder> {
        private final List<ActionVideoDetail.ResultBean.DatalistBean.VideosBean> videos;

        EpisodeAdapter(List<ActionVideoDetail.ResultBean.DatalistBean.VideosBean> videos) {
            this.videos = videos;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Converts 10 dp to pixels; for example, at density 3 this gives 30 px.
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            return new Holder(tv);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Rows are numbered from 1, so position 0 reads 第1集.
            holder.text.setText("第" + (position + 1) + "集");
            // The row whose position equals current gets the highlight colour; every other row is
            // dark grey.
            holder.text.setTextColor(position == current ? 0xFF41A6EE : Color.DKGRAY);
            // The position is read when the row is clicked, not taken from this bind call, so the
            // tap plays the row's current place even if the list has changed since.
            holder.text.setOnClickListener(v -> play(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // A series with no videos shows an empty list.
            return videos == null ? 0 : videos.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(TextView itemView) {
                super(itemView);
                text = itemView;
            }
        }
    }
}
