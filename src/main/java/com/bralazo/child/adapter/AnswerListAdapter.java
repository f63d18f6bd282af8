/*
 * Renders a questionnaire: each row shows a numbered question and, below it, one inflated choice
 * view per answer with a checked or unchecked radio icon. Tapping a choice unchecks every answer
 * of that question, checks the tapped one and rebuilds the list, so taps leave exactly one answer
 * per question checked. The selections live in the answer objects of the data list, which getData
 * hands out to callers.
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
import com.bralazo.child.entity.Questions;

import java.util.List;

/**
 * 答题列表适配器
 */
public class AnswerListAdapter extends SimpleAdapter<Questions.ResultBean.ListMapBean> {
    public AnswerListAdapter(Context context, List<Questions.ResultBean.ListMapBean> data) {
        super(context, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_Item:
                int clickPos = (int) v.findViewById(R.id.tv_Title).getTag();
                break;
        }
    }

    /**
     * Returns the adapter's own list, so callers read the check states set by taps here.
     */
    public List<Questions.ResultBean.ListMapBean> getData(){
        return data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_answeritem_layout, parent, false);
            holder.llAnswerItem = (LinearLayout) findViewById(convertView,R.id.ll_AnswerItem,false);
            holder.tvQuestions = (TextView) findViewById(convertView,R.id.tv_Questions,false);
            holder.llAnswerItemList = (LinearLayout) findViewById(convertView,R.id.ll_AnswerItemList,false);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        if(position/2 == 0){
            holder.llAnswerItem.setBackgroundColor(context.getResources().getColor(R.color.listitem_line));
        }else{
            holder.llAnswerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Questions are numbered from one: position 0 is shown as "1、" followed by its text.
        holder.tvQuestions.setText((position + 1) + "、" + data.get(position).getTAcQuestions().getQT_Text());
        // A reused row still holds the choice views of the question it showed before, so they are
        // cleared before the current answers are added.
        holder.llAnswerItemList.removeAllViews();
        for (int i = 0; i < data.get(position).getAcAnswers().size(); i++) {
            // Inflated without a parent; each choice view is attached to the row's answer list by
            // addView at the end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.item_answer_layout, null);
            final LinearLayout llAnswerItem = (LinearLayout) view.findViewById(R.id.ll_AnswerItem);
            ImageView ivCheckState = (ImageView) view.findViewById(R.id.iv_CheckState);
            TextView tvAnswerTitle = (TextView) view.findViewById(R.id.tv_AnswerTitle);

            if(data.get(position).getAcAnswers().get(i).isCheck()){
                ivCheckState.setImageResource(R.mipmap.radio_sel);
            }else {
                ivCheckState.setImageResource(R.mipmap.radio_unsel);
            }
            tvAnswerTitle.setText(data.get(position).getAcAnswers().get(i).getDA_Text());

            // 添加答题事件监听
            final int finalI = i;
            // The listener captures finalI, a copy of the loop index, because it runs after the
            // loop has moved on.
            llAnswerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every answer first makes the choice exclusive; e.g. with three
                    // answers and the second tapped, the flags end as false, true, false.
                    for (int j = 0; j < data.get(position).getAcAnswers().size(); j++) {
                        data.get(position).getAcAnswers().get(j).setCheck(false);
                    }
                    data.get(position).getAcAnswers().get(finalI).setCheck(true);
                    // Rebinding every row redraws the radio icons from the updated flags.
                    notifyDataSetChanged();
                }
            });
            holder.llAnswerItemList.addView(view);
        }
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout llAnswerItem;
        private TextView tvQuestions;
        private LinearLayout llAnswerItemList;
    }
}
