/*
 * Shows KeyVal entries as tiles, each with an icon loaded from the entry's val and a title from
 * its key. Tapping a tile fills one shared ConfirmDialog with the entry's key as the title and its
 * msg as the content, then shows it. The tile's position travels through the title view's tag,
 * which getView sets and onClick reads.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.utils.PicLoadingUtils;
import com.bralazo.child.view.ConfirmDialog;

import java.util.List;

public class HonorHallListAdapter extends SimpleAdapter<KeyVal> {
    /**
     * One dialog, built with the adapter's context, is reused for every tap; its title, content
     * and listeners are overwritten each time.
     */
    private ConfirmDialog confirmDialog;

    public HonorHallListAdapter(Context context, List<KeyVal> data) {
        super(context, data);
        confirmDialog = new ConfirmDialog(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Item:
                // The tapped item is the tile layout, so its position is read from the title view
                // found inside it.
                int pos = (int) v.findViewById(R.id.tv_Title).getTag();

                confirmDialog.setTvTitle(data.get(pos).getKey());
                confirmDialog.setTvContent(data.get(pos).getMsg());
                // The first button gets null text and a listener that does nothing; the second
                // shows title_ok and dismisses the dialog.
                confirmDialog.setBtnText(null, context.getString(R.string.title_ok));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_theme_layout, viewGroup, false);

            holder.llItem = (LinearLayout) findViewById(view, R.id.ll_Item, true);
            holder.ivItemIcon = (ImageView) findViewById(view, R.id.iv_ItemIcon, false);
            holder.tvTitle = (TextView) findViewById(view, R.id.tv_Title, false);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // val holds the icon's image source and key holds the title text.
        PicLoadingUtils.initImageLoader(data.get(i).getVal(), holder.ivItemIcon);
        holder.tvTitle.setText(data.get(i).getKey());
        holder.tvTitle.setTag(i);

        return view;
    }

    private class ViewHolder {
        private LinearLayout llItem;
        private ImageView ivItemIcon; //图标
        private TextView tvTitle; //标题
    }
}
