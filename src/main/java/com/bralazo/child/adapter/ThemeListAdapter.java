/*
 * Shows theme items as rows and opens a screen when one is tapped. getView binds each row's icon
 * and title and stores the row's position as the tag of the clickable ll_ThemeItem view. onClick
 * reads that tag back, maps the item's type to a screen class through screenOf, and starts that
 * screen with the title and type in a Bundle. Rows are recycled through a ViewHolder kept in the
 * row view's own tag.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.msgtype.SongByWeekActivity;
import com.bralazo.child.activity.theme.DataStatisticsActivity;
import com.bralazo.child.activity.theme.LessonPlanActivity;
import com.bralazo.child.activity.theme.MovieActivity;
import com.bralazo.child.activity.theme.PicBookActivity;
import com.bralazo.child.activity.theme.PlayActivity;
import com.bralazo.child.activity.theme.StudentInfoActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.entity.ThemeList;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.List;

/**
 * Theme grid: each item shows its icon and title; a tap opens the screen of the item's type with
 * the title as the screen title. Types without a screen do nothing.
 */
public class ThemeListAdapter extends SimpleAdapter<ThemeList.ResultBean> {

    public ThemeListAdapter(Context context, List<ThemeList.ResultBean> data) {
        super(context, data);
    }

    /**
     * The screen that opens for a theme type, or null.
     */
    private static Class<?> screenOf(String type) {
        // Only exact, case-sensitive matches count, and equals is called on the literal, so a null
        // type falls through to null instead of throwing; "Song", for example, returns null and
        // the tap does nothing.
        if ("movie".equals(type)) {
            return MovieActivity.class;
        } else if ("picbook".equals(type)) {
            return PicBookActivity.class;
        } else if ("filialpiety".equals(type)) {
            return PlayActivity.class;
        } else if ("song".equals(type)) {
            return SongByWeekActivity.class;
        } else if ("lessonplan".equals(type)) {
            return LessonPlanActivity.class;
        } else if ("studentinfo".equals(type)) {
            return StudentInfoActivity.class;
        } else if ("datastatistics".equals(type)) {
            return DataStatisticsActivity.class;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ThemeItem:
                // The tag is the position that getView set, boxed as an Integer; the cast unboxes
                // it.
                ThemeList.ResultBean item = data.get((int) v.getTag());
                Class<?> screen = screenOf(item.getType());
                // Unknown or null types stop here without starting anything.
                if (screen == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(StringConfig.ActivityTitleKey, item.getTitle());
                bundle.putString(StringConfig.TypeKey, item.getType());
                ((BaseActivity) context).startAct(screen, bundle);
                break;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_themelist_layout, viewGroup, false);
            // Only this view gets the adapter as its click listener (setClick true); the icon and
            // title views do not.
            holder.llThemeItem = findViewById(view, R.id.ll_ThemeItem, true);
            holder.ivThemeIcon = (ImageView) findViewById(view, R.id.iv_ThemeIcon, false);
            holder.tvThemeTitle = (TextView) findViewById(view, R.id.tv_ThemeTitle, false);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ThemeList.ResultBean item = data.get(i);
        // The default icon is set on every bind, so a recycled row never keeps the previous item's
        // picture while the remote icon loads, or when this item has no icon.
        holder.ivThemeIcon.setImageResource(R.mipmap.theme_icon);
        if (!TextUtils.isEmpty(item.getIcon())) {
            PicLoadingUtils.initImageLoader(item.getIcon(), holder.ivThemeIcon);
        }
        holder.tvThemeTitle.setText(item.getTitle());
        // Re-tagged on every bind because a recycled row can now stand for a different position.
        holder.llThemeItem.setTag(i);
        return view;
    }

    private class ViewHolder {
        private View llThemeItem;
        private ImageView ivThemeIcon;
        private TextView tvThemeTitle;
    }
}
