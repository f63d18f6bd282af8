/*
 * Shows a list of KeyVal choices by their key text and, when a row is tapped, hands its position
 * and key to the ItemClickListener set on the adapter.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.KeyVal;

import java.util.List;

/**
 * 选择列表
 */

public class ChooesListAdapter extends SimpleAdapter<KeyVal> {

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private ItemClickListener itemClickListener;

    public ChooesListAdapter(Context context, List<KeyVal> data) {
        super(context, data);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_ChooseItem:
                // The position comes from the name TextView's tag set in getView, since the row
                // layout itself carries no tag.
                int position = (int) v.findViewById(R.id.tv_ChooseName).getTag();
                if (itemClickListener != null) {
                    itemClickListener.onClick(position, data.get(position).getKey());
                }
                break;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chooselist_layout, viewGroup, false);
            // True only for re_ChooseItem, the one id onClick handles.
            holder.reChooseItem = (RelativeLayout) findViewById(convertView, R.id.re_ChooseItem, true);
            holder.tvChooseName = (TextView) findViewById(convertView, R.id.tv_ChooseName, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvChooseName.setText(data.get(i).getKey());
        // Re-tagged on every bind so a recycled row reports its current position.
        holder.tvChooseName.setTag(i);
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout reChooseItem;
        private TextView tvChooseName;
    }
}
