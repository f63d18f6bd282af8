/*
 * Shows points history rows, each with a title, a time and a signed amount. Each row shows only
 * one of integral or JF_lose, and rows take no clicks, since onClick handles no ids.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.IntegralInfo;

import java.util.List;

public class IntegralListAdapter extends SimpleAdapter<IntegralInfo.ResultBean.IntegralDetilBean> {

    public IntegralListAdapter(Context context, List<IntegralInfo.ResultBean.IntegralDetilBean> data) {
        super(context, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_integral_layout, viewGroup, false);

            holder.tvIntegralName = (TextView) findViewById(view, R.id.tv_IntegralName, false);
            holder.tvIntegralTime = (TextView) findViewById(view, R.id.tv_IntegralTime, false);
            holder.tvIntegralContent = (TextView) findViewById(view, R.id.tv_IntegralContent, false);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvIntegralName.setText(data.get(i).getCount());
        holder.tvIntegralTime.setText(data.get(i).getCreatDate());
        // A positive integral is shown with a plus sign; otherwise JF_lose is shown with a minus
        // sign. For example, integral 5 gives "+5", while integral 0 with JF_lose 3 gives "-3", so
        // a zero integral counts as a loss row.
        if (data.get(i).getIntegral() > 0) {
            holder.tvIntegralContent.setText("+" + String.valueOf(data.get(i).getIntegral()));
        } else {
            holder.tvIntegralContent.setText("-" + String.valueOf(data.get(i).getJF_lose()));
        }
        return view;
    }

    private class ViewHolder {
        private TextView tvIntegralName; //标题
        private TextView tvIntegralTime; //时间
        private TextView tvIntegralContent; //内容
    }
}
