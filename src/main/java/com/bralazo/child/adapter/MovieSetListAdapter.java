/*
 * Shows a movie's episodes as tiles labelled with their index, with at most one tile marked as
 * playing. setPlayPos clears every entry's play flag, sets the flag on the given position and
 * redraws; getView then shows a play icon in place of the index for the flagged entry. A tile tap
 * reports its position to the ItemClickListener, and getMovieUrlByPos returns the url for a
 * position.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.MovieDetails;

import java.util.List;

public class MovieSetListAdapter extends SimpleAdapter<MovieDetails.ResultBean.ListBean> {
    private ItemClickListener itemClickListener;

    public MovieSetListAdapter(Context context, List<MovieDetails.ResultBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_Item:
                // The position is read from the title view's tag, which getView sets on every
                // bind, even when the title is GONE.
                int pos = (int) v.findViewById(R.id.tv_SetTitle).getTag();

                // A tap does nothing until setItemClickListener has been called.
                if (itemClickListener != null) {
                    itemClickListener.onClick(pos, "");
                }
                break;
        }
    }

    public void setPlayPos(int pos) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setPlay(false);
        }
        // A position at or past the end leaves nothing marked as playing; for example, pos 5 with
        // 5 entries just clears all flags. A negative pos passes this check and makes get throw.
        if (pos < data.size()) {
            data.get(pos).setPlay(true);
        }
        notifyDataSetChanged();
    }

    public String getMovieUrlByPos(int pos) {
        // The position is not checked, so pos must lie within data.
        return data.get(pos).getUrl();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_movieset_layout, viewGroup, false);

            holder.rlItem = (RelativeLayout) findViewById(view, R.id.rl_Item, true);
            holder.tvSetTitle = (TextView) findViewById(view, R.id.tv_SetTitle, false);
            holder.ivPlayState = (ImageView) findViewById(view, R.id.iv_PlayState, false);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvSetTitle.setText(String.valueOf(data.get(i).getMovieindex()));
        // The play icon and the index swap places. Both visibilities are set each time because
        // views are recycled.
        if (data.get(i).isPlay()) {
            holder.ivPlayState.setVisibility(View.VISIBLE);
            holder.tvSetTitle.setVisibility(View.GONE);
        } else {
            holder.ivPlayState.setVisibility(View.GONE);
            holder.tvSetTitle.setVisibility(View.VISIBLE);
        }
        holder.tvSetTitle.setTag(i);
        return view;
    }

    private class ViewHolder {
        private RelativeLayout rlItem;
        private TextView tvSetTitle;
        private ImageView ivPlayState;
    }
}
