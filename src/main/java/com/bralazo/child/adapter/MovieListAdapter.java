/*
 * Lists movie entries as cards, each with a cover image, a title, an upload time and a count.
 * Tapping a cover opens MovieDetailsActivity with that movie's id. The cover's tag carries the row
 * position from getView to onClick.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.theme.MovieDetailsActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.entity.MovieList;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.List;

public class MovieListAdapter extends SimpleAdapter<MovieList.ResultBean> {

    public MovieListAdapter(Context context, List<MovieList.ResultBean> data) {
        super(context, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ImgCover:
                int pos = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString(StringConfig.IDKey, String.valueOf(data.get(pos).getId()));
                ((BaseActivity) context).startAct(MovieDetailsActivity.class, bundle);
                break;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_moviebookplay_layout, viewGroup, false);

            holder.ivImgCover = (ImageView) findViewById(view, R.id.iv_ImgCover, true);
            // The cover fills the width and is three fifths of the screen width high. The integer
            // division runs first, so a 1080px screen gives 1080 / 5 * 3 = 648px.
            holder.ivImgCover.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (DensityUtils.getScreenW(context) / 5 * 3)));
            holder.tvTitle = (TextView) findViewById(view, R.id.tv_Title, false);
            holder.tvCount = (TextView) findViewById(view, R.id.tv_Count, false);
            holder.tvDesc = (TextView) findViewById(view, R.id.tv_Desc, false);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Forced visible on each bind, whatever state the recycled view was in.
        holder.tvCount.setVisibility(View.VISIBLE);
        PicLoadingUtils.initImageLoader(data.get(i).getUrl(), holder.ivImgCover);
        holder.tvTitle.setText(data.get(i).getTitle());
        // The update time follows the title_uploadtime text, and the count comes before the
        // title_set text.
        holder.tvDesc.setText(context.getString(R.string.title_uploadtime) + data.get(i).getUpdatatime());
        holder.tvCount.setText(data.get(i).getCount() + context.getString(R.string.title_set));
        holder.ivImgCover.setTag(i);
        return view;
    }

    private class ViewHolder {
        private ImageView ivImgCover; //封面
        private TextView tvCount; //数量
        private TextView tvTitle; //标题
        private TextView tvDesc; //描述
    }
}
