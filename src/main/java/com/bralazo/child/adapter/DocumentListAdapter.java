/*
 * Binds article rows (cover image, title, creation date and view count) into recycled list items,
 * and opens the detail screen for a tapped row. getView stores the row position as the title
 * view's tag on every bind. onClick reads that tag back from inside the tapped row container to
 * find the entry in data. The entry's SN_ID is sent as a string together with the document type
 * value, so the detail screen gets both the kind of record and its id.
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
import com.bralazo.child.activity.msgtype.MsgDetailsActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.entity.ScientificParentingListInfo;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.List;

public class DocumentListAdapter extends SimpleAdapter<ScientificParentingListInfo.ResultBean.ListBean> {
    public DocumentListAdapter(Context context, List<ScientificParentingListInfo.ResultBean.ListBean> data) {
        super(context, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rl_Item is the only view in this layout looked up with true, and it is the only id
            // this handler reacts to. The position has to come from tv_Title because that is where
            // getView stored it.
            case R.id.rl_Item:
                TextView textView = (TextView) v.findViewById(R.id.tv_Title);
                int pos = (int) textView.getTag();
                Bundle bundle = new Bundle();
                bundle.putString(StringConfig.TypeKey, StringConfig.DocumentVal);
                bundle.putString(StringConfig.IDKey, String.valueOf(data.get(pos).getSN_ID()));
                ((BaseActivity) context).startAct(MsgDetailsActivity.class, bundle);
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_documentlist_layout, parent, false);
            holder.rlItem = (RelativeLayout) findViewById(convertView, R.id.rl_Item, true);
            holder.tvTitle = (TextView) findViewById(convertView, R.id.tv_Title, false);
            holder.tvCreateTime = (TextView) findViewById(convertView, R.id.tv_CreateTime, false);
            holder.tvLookCount = (TextView) findViewById(convertView, R.id.tv_LookCount, false);
            holder.ivDocCover = (ImageView) findViewById(convertView, R.id.iv_DocCover, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null image path falls back to the app logo, so a recycled row never keeps the previous
        // row's cover.
        if (data.get(position).getImgsrc() != null) {
            PicLoadingUtils.initImageLoader(data.get(position).getImgsrc(), holder.ivDocCover);
        } else {
            holder.ivDocCover.setImageResource(R.mipmap.logo);
        }
        holder.tvTitle.setText(data.get(position).getSN_Titles());
        holder.tvCreateTime.setText(data.get(position).getSN_CreateDate());
        holder.tvLookCount.setText(String.valueOf(data.get(position).getSN_BrowseQTY()));
        // This tag is rewritten on each bind so a recycled view reports its current position, not
        // the one it was first inflated for.
        holder.tvTitle.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout rlItem;
        private ImageView ivDocCover;
        private TextView tvTitle;
        private TextView tvCreateTime;
        private TextView tvLookCount;

    }

}
