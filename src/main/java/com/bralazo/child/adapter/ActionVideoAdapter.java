/*
 * Supplies rows for a list of action videos, inflating a fresh data-bound row on every getView
 * call. Before drawing a row, getView fills in a missing detail record for that item. It derives
 * one cover URL and one playback URL per episode from the item's base URL and episode count, and
 * stores the record on the item so the list data carries it afterwards. setDatas swaps the list
 * and asks the view to redraw; getCount treats a null list as empty.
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
import com.bralazo.child.domain.ActionVideoDetail;
import com.bralazo.child.domain.ActionVideoList;
import com.talnovel.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActionVideoAdapter extends BaseAdapter {

    private List<ActionVideoList.ResultBean.DatalistBean> datas;
    private int type = 0;   //为1时额外显示简介和发布时间

    public ActionVideoAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public List<ActionVideoList.ResultBean.DatalistBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ActionVideoList.ResultBean.DatalistBean> datas) {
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
        // Runs only while the item has no detail; once the detail is stored below, later calls for
        // the same item skip this block.
        if (datas.get(position).getActionVideoDetail() == null) {
            //根据列表数据生成详情数据
            ActionVideoDetail.ResultBean.DatalistBean datalistBean = new ActionVideoDetail.ResultBean.DatalistBean();
            datalistBean.setCount(Integer.valueOf(datas.get(position).getCount()));
            datalistBean.setDescription(datas.get(position).getDesc());
            datalistBean.setTitle(datas.get(position).getTitle());
            datalistBean.setUpdatatime(datas.get(position).getUpdatatime());
            List<ActionVideoDetail.ResultBean.DatalistBean.VideosBean> videosBeanList = new ArrayList<>();
            // Episodes are numbered from 0 to count minus 1. With base URL U and count 3, the
            // covers are U0.jpg, U1.jpg and U2.jpg, and the videos are U0a.mp4, U1a.mp4 and
            // U2a.mp4. A count of 0 yields an empty video list.
            for (int i = 0; i < datalistBean.getCount(); i++) {
                ActionVideoDetail.ResultBean.DatalistBean.VideosBean videosBean = new ActionVideoDetail.ResultBean.DatalistBean.VideosBean();
                videosBean.setCoverurl(datas.get(position).getUrl() + i + ".jpg");
                videosBean.setPalybackurl(datas.get(position).getUrl() + i + "a.mp4");
                videosBeanList.add(videosBean);
            }
            datalistBean.setVideos(videosBeanList);
            datas.get(position).setActionVideoDetail(datalistBean);
        }

        // convertView is ignored, so no row view is reused.
        ItemActionVideoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_action_video, null, false);
        // The thumbnail is U0.jpg, the same file as episode 0's generated cover.
        Glide.with(mContext).load(datas.get(position).getUrl() + "0.jpg").placeholder(R.drawable.ic_loading).crossFade().into(binding.url);
        binding.count.setText(datas.get(position).getCount() + "集");
        binding.title.setText(datas.get(position).getTitle());
        binding.updatatime.setText("上传时间：" + datas.get(position).getUpdatatime());
        // Only type 1 fills the description and publish time and hides otherContents; other types
        // leave those views as the layout defines them.
        if (type == 1) {
            binding.otherContents.setVisibility(View.GONE);
            binding.description.setText(datas.get(position).getDesc());
            binding.publictime.setText("发布时间：" + datas.get(position).getPublishtime());
        }
        return binding.getRoot();
    }
}
