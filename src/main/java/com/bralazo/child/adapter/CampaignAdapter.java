/*
 * Shows campaign entries by reusing the action-video row layout, with its video marker hidden and
 * the count field turned into a sign-up status. Every getView call inflates a new row and does not
 * reuse convertView. getCount is 0 until setDatas supplies a list.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.databinding.ItemActionVideoBinding;
import com.bralazo.child.domain.CampaignList;
import com.talnovel.base.BaseAdapter;

import java.util.List;

public class CampaignAdapter extends BaseAdapter {
    private List<CampaignList.ResultBean.DatalistBean> datas;          //活动列表的数据

    public CampaignAdapter(Context context) {
        super(context);
      
    }

    public List<CampaignList.ResultBean.DatalistBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CampaignList.ResultBean.DatalistBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if(datas==null){
            return 0;
        }
        return datas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemActionVideoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext),R.layout.item_action_video,null,false);
        binding.videoImage.setVisibility(View.GONE);
        // The item's URL is loaded as the image directly, with no frame suffix added.
        Glide.with(mContext).load(datas.get(position).getUrl()).placeholder(R.drawable.ic_loading).crossFade().into(binding.url);
        binding.title.setText(datas.get(position).getTitle());
        // The time field shows the publish time with no label.
        binding.updatatime.setText(datas.get(position).getPublishtime());
        // Only 0 shows 未报名 (not signed up); any other value shows 已报名 (signed up).
        if(datas.get(position).getYibaoming()==0){
            binding.count.setText("未报名");
        }else{
            binding.count.setText("已报名");
        }
        return binding.getRoot();
    }
}
