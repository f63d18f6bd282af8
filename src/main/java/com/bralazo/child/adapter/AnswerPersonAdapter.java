/*
 * Shows a list of KeyVal items as checkboxes, where a value of "1" means checked and any other
 * value unchecked. Tapping a row flips its value between "1" and "0" and redraws the list.
 * getSelStr joins the keys of the checked items into one display string.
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

import java.util.List;

/**
 * Checkbox适配器
 */
public class AnswerPersonAdapter extends SimpleAdapter<KeyVal> {

    public AnswerPersonAdapter(Context context, List<KeyVal> data) {
        super(context, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_CheckBoxItem:
                // The row position is read from the icon's tag, which getView writes on every
                // bind.
                int pos = (int) v.findViewById(R.id.iv_CheckBoxIcon).getTag();
                // Any value other than "1", null included, counts as unchecked, so a tap on it
                // sets "1".
                if("1".equals(data.get(pos).getVal())){
                    data.get(pos).setVal("0");
                }else{
                    data.get(pos).setVal("1");
                }
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Joins checked keys in list order with "、"; e.g. keys A, B, C with values 1, 0, 1 give "A、C",
     * and no checked item gives an empty string.
     */
    public String getSelStr() {
        String str = "";
        for (int i = 0; i < data.size(); i++) {
            if("1".equals(data.get(i).getVal())){
                str += data.get(i).getKey() + "、";
            }
        }
        if(str.length() >0){
            // The separator is one character, so dropping the last character removes only the
            // trailing separator.
            str = str.substring(0,str.length() - 1);
        }
        return str;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.include_checkbox_layout, parent, false);
            holder.llCheckBoxItem = (LinearLayout) findViewById(convertView,R.id.ll_CheckBoxItem,true);
            holder.ivCheckBoxIcon = (ImageView) findViewById(convertView,R.id.iv_CheckBoxIcon,false);
            holder.tvCheckBoxText = (TextView) findViewById(convertView,R.id.tv_CheckBoxText,false);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        holder.tvCheckBoxText.setText(data.get(position).getKey());
        if("1".equals(data.get(position).getVal())){
            holder.ivCheckBoxIcon.setImageResource(R.mipmap.check_box_sel);
        }else {
            holder.ivCheckBoxIcon.setImageResource(R.mipmap.check_box_unsel);
        }
        // Tagged on each bind because a reused row may have shown another item.
        holder.ivCheckBoxIcon.setTag(position);

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout llCheckBoxItem;
        private ImageView ivCheckBoxIcon;
        private TextView tvCheckBoxText;
    }
}
