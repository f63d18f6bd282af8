/*
 * Lists picture books, each with a title, an author line and a cover. The first time an item is
 * drawn, getView gives it a page list built from its base URL and page count, where each page
 * pairs a picture with an audio file. It stores that list on the item for later use. The cover is
 * page 0's picture. A fresh row is inflated for every call, and getCount is 0 while the list is
 * null.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.databinding.ItemElectronicBookBinding;
import com.bralazo.child.domain.DlectronckBookList;
import com.bralazo.child.domain.ElectonicBookDetailList;
import com.talnovel.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ElectronBookAdpater extends BaseAdapter {
    private List<DlectronckBookList.ResultBean.DatalistBean> datas;

    public List<DlectronckBookList.ResultBean.DatalistBean> getDatas() {
        return datas;
    }

    public ElectronBookAdpater(Context context) {
        super(context);
    }

    public void setDatas(List<DlectronckBookList.ResultBean.DatalistBean> datas) {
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
        // Builds pages only when the item has none yet; a stored list, even an empty one, is
        // reused.
        if (datas.get(position).getDatalist() == null) {
            List<ElectonicBookDetailList.ResultBean.DatalistBean> datalistBeanList = new ArrayList<>();
            // Pages run from 0 to count minus 1. Base URL U and count 2 give U0.jpg with U0.mp3
            // and U1.jpg with U1.mp3.
            for (int i = 0; i < Integer.valueOf(datas.get(position).getCount()); i++) {
                ElectonicBookDetailList.ResultBean.DatalistBean datalistBean = new ElectonicBookDetailList.ResultBean.DatalistBean();
                datalistBean.setPictureurl(datas.get(position).getUrl()+i+".jpg");
                datalistBean.setMusic(datas.get(position).getUrl()+i+".mp3");
               datalistBeanList.add(datalistBean);
            }

            datas.get(position).setDatalist(datalistBeanList);
        }

        // A new row is inflated on every call; convertView is not reused.
        ItemElectronicBookBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_electronic_book, null, false);
        // The author line is filled from the item's desc field.
        binding.author.setText("作者："+datas.get(position).getDesc());
        binding.title.setText(datas.get(position).getTitle());
        // The cover is page 0. A count of 0 leaves the page list empty, and then no cover is loaded.
        if (!datas.get(position).getDatalist().isEmpty()) {
            Glide.with(mContext).load(datas.get(position).getDatalist().get(0).getPictureurl()).placeholder(R.drawable.ic_loading).crossFade().into(binding.coverurl);
        }
        return binding.getRoot();
    }
}
