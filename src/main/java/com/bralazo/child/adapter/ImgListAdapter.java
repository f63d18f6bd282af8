/*
 * Shows a list of image sources as square thumbnails in a grid, working in one of two modes chosen
 * by type. Outside type 2, a tap opens BigImageShowActivity with the whole list and the tapped
 * index. In type 2, setLoadData appends one fixed extra entry, which is shown last and uncropped,
 * and taps go to the OnItemClickListener instead. The side length imgW comes from the screen width
 * and is applied when a cell is first inflated.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralazo.child.R;
import com.bralazo.child.activity.BigImageShowActivity;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.ArrayList;
import java.util.List;

public class ImgListAdapter extends SimpleAdapter<String> {
    /**
     * Any value other than 2, including the default 0, takes the full-image path in onClick.
     * setType must be called before setLoadData, because that is where type 2 changes imgW and
     * adds the extra entry.
     */
    private int type; //1：GridView 2：GridView onClick
    private int imgW; //图片宽
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImgListAdapter(Context context, List<String> data) {
        super(context, data);
        // A third of the screen width less 80dp. For example, a 1080px-wide screen at 3x density
        // gives (1080 - 240) / 3 = 280px.
        imgW = (DensityUtils.getScreenW(context) - DensityUtils.dp2px(80, context)) / 3;
    }

    public void setLoadData(List<String> data) {
        if (type == 2) {
            // Type 2 leaves only 10dp of margin, so the same screen gives (1080 - 30) / 3 = 350px.
            // Cells already inflated keep their old size, since the size is set only on inflation.
            imgW = (DensityUtils.getScreenW(context) - DensityUtils.dp2px(10, context)) / 3;
            // A copy takes the extra entry, so the caller's list stays as it was given.
            data = new ArrayList<>(data);
            data.add("drawable://2131361792");
        }
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ImgView:
                int pos = (int) v.getTag();
                if (type == 2) {
                    if (onItemClickListener != null)
                        onItemClickListener.onClick(pos, pos, "");
                } else {
                    Bundle bundle = new Bundle();
                    // The cast needs data to be an ArrayList; a list of another type throws
                    // ClassCastException here.
                    bundle.putStringArrayList(StringConfig.ChooseImgListKey, (ArrayList<String>) data);
                    bundle.putInt(StringConfig.IndexKey, pos);
                    ((BaseActivity) context).startAct(BigImageShowActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_img_layout, viewGroup, false);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgW, imgW);

            holder.ivImgView = (ImageView) findViewById(view, R.id.iv_ImgView, true);
            holder.ivImgView.setLayoutParams(layoutParams);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PicLoadingUtils.initImageLoader(data.get(i), holder.ivImgView);
        holder.ivImgView.setTag(i);

        // In type 2 the last cell holds the appended entry, which CENTER shows unscaled while the
        // other images are cropped to fill the square. Both branches set the scale type because
        // cells are recycled.
        if (type == 2 && i == getCount() - 1) {
            holder.ivImgView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            holder.ivImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return view;
    }

    private class ViewHolder {
        private ImageView ivImgView;
    }
}
