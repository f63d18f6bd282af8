/*
 * Lays out product entries as rows with a square picture, a name and a price in points. A tap on a
 * row opens the product detail screen for that product. The picture's side, picW, is computed once
 * in the constructor. getView tags the picture with the row position, and onClick reads that tag
 * to find the entry.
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
import com.bralazo.child.activity.shop.CommodityDetailsActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.entity.CommodityList;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.List;

/**
 * 商品信息
 */

public class CommodityListAdapter extends SimpleAdapter<CommodityList.ResultBean.ListBean> {

    /**
     * Side length in pixels of every square product picture, fixed for the adapter's lifetime.
     */
    private int picW;

    public CommodityListAdapter(Context context, List<CommodityList.ResultBean.ListBean> data) {
        super(context, data);
        int screenW = DensityUtils.getScreenW(context);
        // Subtracts the pixel value dp2px returns for 50 from the screen width and halves the
        // rest. For example, a width of 1080 and a value of 150 give (1080 − 150) / 2 = 465, with
        // integer division dropping any half pixel.
        picW = (screenW - DensityUtils.dp2px(50, context)) / 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_CommodityItem:
                // The row position is read from the picture's tag, which getView sets.
                int position = (int) v.findViewById(R.id.iv_CommodityPic).getTag();
                Bundle bundle = new Bundle();
                // The product id is passed as a string under IDKey.
                bundle.putString(StringConfig.IDKey, String.valueOf(data.get(position).getProductid()));
                ((BaseActivity) context).startAct(CommodityDetailsActivity.class, bundle);
                break;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity_layout, viewGroup, false);
            holder.rlCommodityItem = (RelativeLayout) findViewById(convertView, R.id.rl_CommodityItem, true);
            holder.ivCommodityPic = (ImageView) findViewById(convertView, R.id.iv_CommodityPic, false);
            // Sized only when inflated, since picW never changes, so recycled rows keep the square
            // size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picW, picW);
            holder.ivCommodityPic.setLayoutParams(layoutParams);
            holder.tvCommodityName = (TextView) findViewById(convertView, R.id.tv_CommodityName, false);
            holder.tvCommodityPrice = (TextView) findViewById(convertView, R.id.tv_CommodityPrice, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicLoadingUtils.initImageLoader(data.get(i).getProductimg(), holder.ivCommodityPic);
        holder.tvCommodityName.setText(data.get(i).getProductname());
        // The price is followed directly by the points title text.
        holder.tvCommodityPrice.setText(data.get(i).getPrice() + context.getString(R.string.title_integral));
        // Re-tagged on every bind so a recycled row opens its current product.
        holder.ivCommodityPic.setTag(i);
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout rlCommodityItem;//条目
        private ImageView ivCommodityPic;//图片
        private TextView tvCommodityName;//名称
        private TextView tvCommodityPrice;//积分
    }
}
