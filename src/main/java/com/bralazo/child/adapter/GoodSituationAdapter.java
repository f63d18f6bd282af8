/*
 * Shows good-habit situation entries, choosing for each row between an image layout and a
 * text-only layout. Each getView call inflates a new row and ignores convertView. getCount is 0
 * until setDatas provides a list and triggers a redraw.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.databinding.ItemGoodSituationBinding;
import com.bralazo.child.domain.GoodHabitsList;
import com.talnovel.base.BaseAdapter;

import java.util.List;

public class GoodSituationAdapter extends BaseAdapter {

    private List<GoodHabitsList.ResultBean.DatalistBean> datas;

    public void setDatas(List<GoodHabitsList.ResultBean.DatalistBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<GoodHabitsList.ResultBean.DatalistBean> getDatas() {
        return datas;
    }



    @Override
    public int getCount() {
        if(datas==null){
            return 0;
        }
        return datas.size();
    }

    public GoodSituationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemGoodSituationBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_good_situation, null, false);
        // Only an image value of exactly one space selects the text-only layout. Any other value,
        // including other blank strings, is loaded as an image URL.
        if(!datas.get(position).getImg().equals(" ")){
            // Both layouts get an explicit visibility so that exactly one is shown, each with its
            // own time and title views.
            binding.layout1.setVisibility(View.VISIBLE);
            binding.layout2.setVisibility(View.GONE);
            Glide.with(mContext).load(datas.get(position).getImg()).placeholder(R.drawable.ic_loading).crossFade().into(binding.img);
            binding.time.setText(datas.get(position).getUpdatatime());
            binding.title.setText(datas.get(position).getTitle());
        }else{
            binding.layout1.setVisibility(View.GONE);
            binding.layout2.setVisibility(View.VISIBLE);
            // The text-only branch writes to time2 and title2, the views inside layout2.
            binding.time2.setText(datas.get(position).getUpdatatime());
            binding.title2.setText(datas.get(position).getTitle());
        }
        return binding.getRoot();
    }
}
