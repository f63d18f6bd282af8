/*
 * Shows KeyVal entries as a one-line drop-down list and reports taps to an optional listener with
 * the row position, the entry id and its key. The text view itself carries the position tag, so
 * onClick reads it straight from the clicked view.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.KeyVal;

import java.util.List;

public class DropDownListAdapter extends SimpleAdapter<KeyVal> {
    private OnItemClickListener itemClickListener;

    public DropDownListAdapter(Context context, List<KeyVal> data) {
        super(context, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ItemName:
                int pos = (int) v.getTag();
                // With no listener set, a tap is ignored.
                if (null != itemClickListener) {
                    itemClickListener.onClick(pos, data.get(pos).getId(), data.get(pos).getKey());
                }
                break;
        }
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * A position outside data throws IndexOutOfBoundsException, as List.get does.
     */
    public int getIdByPos(int pos) {
        return data.get(pos).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dropdown_layout, parent, false);
            holder.tvItemName = (TextView) findViewById(convertView, R.id.tv_ItemName, true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvItemName.setText(data.get(position).getKey());
        // onClick reads this tag back, and it is refreshed on each bind because views are
        // recycled.
        holder.tvItemName.setTag(position);
        return convertView;
    }

    private class ViewHolder {
        private TextView tvItemName;
    }

}
