/*
 * Lists redeemed products, each with a picture, name, status text and redemption time. Every
 * picture is forced to a square one third of the screen width. That size is set once when a row
 * view is inflated and is kept when the view is recycled. The status number in each record picks
 * one of two string resources.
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
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.ExchangeRecords;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.List;

public class ExchangeRecordsListAdapter extends SimpleAdapter<ExchangeRecords.ResultBean.ListBean> {
    /**
     * Side of the square picture, one third of the value DensityUtils.getScreenW returns; for a
     * width of 1080 it is 360.
     */
    private int picW;

    public ExchangeRecordsListAdapter(Context context, List<ExchangeRecords.ResultBean.ListBean> data) {
        super(context, data);
        picW = DensityUtils.getScreenW(context) / 3;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchangerecords_layout, parent, false);
            holder.ivCommodityPic = (ImageView) findViewById(convertView, R.id.iv_CommodityPic, true);
            // These params replace whatever size the layout file gave the image, including any
            // margins or alignment rules it set there.
            holder.ivCommodityPic.setLayoutParams(new RelativeLayout.LayoutParams(picW, picW));
            holder.tvCommodityName = (TextView) findViewById(convertView, R.id.tv_CommodityName, false);
            holder.tvCommodityAPrice = (TextView) findViewById(convertView, R.id.tv_CommodityAPrice, false);
            holder.tvExchangeTime = (TextView) findViewById(convertView, R.id.tv_ExchangeTime, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicLoadingUtils.initImageLoader(data.get(position).getProductimg(), holder.ivCommodityPic);
        holder.tvCommodityName.setText(data.get(position).getProductname());
        // Status 0 shows the exchanged title and status 1 the shipped title; any other value
        // leaves the text view as it was.
        switch (data.get(position).getStatus()) {
            case 0:
                holder.tvCommodityAPrice.setText(context.getString(R.string.title_exchanged));
                break;
            case 1:
                holder.tvCommodityAPrice.setText(context.getString(R.string.title_shipped));
                break;
        }
        holder.tvExchangeTime.setText(data.get(position).getCreatedDate());
        return convertView;
    }


    private class ViewHolder {
        private ImageView ivCommodityPic;
        private TextView tvCommodityName;
        private TextView tvCommodityAPrice;
        private TextView tvExchangeTime;
    }

}
