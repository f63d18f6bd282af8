/*
 * Binds growth-file rows for students: name, height, weight, last record date and avatar. Each
 * field has an empty or default fallback, so a recycled view never shows another student's values.
 * Tapping a row opens GrowingUpActivity for that student. It uses the position stored on the name
 * view during getView to find the record, and passes the record's user id as a string under the ID
 * key.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.blotting.GrowingUpActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.entity.GrowingUpList;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.List;

public class FilemanagementListAdapter extends SimpleAdapter<GrowingUpList.ResultBean> {

    public FilemanagementListAdapter(Context context, List<GrowingUpList.ResultBean> data) {
        super(context, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the row container is looked up with true, and this is the id handled; the
            // position is read from the name view inside it.
            case R.id.ll_Item:
                TextView textView = (TextView) v.findViewById(R.id.tv_Name);
                int pos = (int) textView.getTag();
                Bundle bundle = new Bundle();
                bundle.putString(StringConfig.IDKey, String.valueOf(data.get(pos).getUserid()));
                ((BaseActivity) context).startAct(GrowingUpActivity.class, bundle);
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_growthfile_layout, parent, false);
            holder.llItem = (LinearLayout) findViewById(convertView, R.id.ll_Item, true);
            holder.tvName = (TextView) findViewById(convertView, R.id.tv_Name, false);
            holder.tvHeight = (TextView) findViewById(convertView, R.id.tv_Height, false);
            holder.tvBodyWeight = (TextView) findViewById(convertView, R.id.tv_BodyWeight, false);
            holder.tvUpdataTime = (TextView) findViewById(convertView, R.id.tv_UpdataTime, false);
            holder.ivUserHead = (ImageView) findViewById(convertView, R.id.iv_UserHead, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data.get(position).getUsername() != null) {
            holder.tvName.setText(data.get(position).getUsername());
        } else {
            holder.tvName.setText("");
        }
        // Zero counts as no measurement and gives an empty text; otherwise the unit is appended,
        // so 105 becomes "105cm".
        if (data.get(position).getHeight() != 0) {
            holder.tvHeight.setText(data.get(position).getHeight() + "cm");
        } else {
            holder.tvHeight.setText("");
        }
        if (data.get(position).getWeights() != 0) {
            holder.tvBodyWeight.setText(data.get(position).getWeights() + "kg");
        } else {
            holder.tvBodyWeight.setText("");
        }
        // The insert date goes through DateUtils.format with the pattern yyyy-MM-dd, so only year,
        // month and day are shown.
        if (data.get(position).getInsertdate() != null) {
            holder.tvUpdataTime.setText(DateUtils.format(data.get(position).getInsertdate(), "yyyy-MM-dd"));
        } else {
            holder.tvUpdataTime.setText("");
        }
        if (data.get(position).getUserlogo() != null) {
            PicLoadingUtils.initImageLoader(data.get(position).getUserlogo(), holder.ivUserHead);
        } else {
            // Without a logo path, the default face drawable is shown instead of loading an image.
            holder.ivUserHead.setImageResource(R.mipmap.defaultface);
        }
        // onClick reads this position tag back; it is rewritten on every bind so it stays right
        // after recycling.
        holder.tvName.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout llItem;
        private TextView tvName;
        private TextView tvHeight;
        private TextView tvBodyWeight;
        private TextView tvUpdataTime;
        private ImageView ivUserHead;
    }

}
