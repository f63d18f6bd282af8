/*
 * Shows a payment list, one row per person with an avatar, name, payment state and deadline, and
 * opens the online payment screen for the tapped row. getView stores the row position on the
 * avatar view's tag, and onClick reads it back from inside the clicked row to get that item's id.
 * The state text also sets the state colour.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.user.OnLinePayActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.entity.BankCardList;
import com.bralazo.child.entity.PayUserList;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.List;

/**
 * FileName:PayListListAdapter
 * Description:缴费列表
 */
public class PayListListAdapter extends SimpleAdapter<PayUserList.ResultBean> {
	public PayListListAdapter(Context context, List<PayUserList.ResultBean> data) {
		super(context, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_Item:
				// The clicked view is the row root; the position is taken from the avatar image's
				// tag inside it, which getView sets on every bind.
				int position = (int) view.findViewById(R.id.iv_UserHead).getTag();
				Bundle bundle = new Bundle();
				// Only the item's opid is passed to the payment screen, under the shared id key.
				bundle.putString(StringConfig.IDKey, String.valueOf(data.get(position).getOpid()));
				((BaseActivity) context).startAct(OnLinePayActivity.class, bundle);
				break;
		}
	}

	/**
	 * Builds a two-line label: the bank name, a newline, then the card number.
	 */
	private String getStr(BankCardList.ResultBean resultBean) {
		StringBuffer sbName = new StringBuffer();
		sbName.append(resultBean.getBankname() + "\n");
		sbName.append(resultBean.getBankcard());
		return sbName.toString();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_paylist_layout, parent, false);

			vh.llItem = (LinearLayout) findViewById(view, R.id.ll_Item, true);//跟布局
			vh.ivUserHead = (ImageView) findViewById(view, R.id.iv_UserHead, false);//用户图像
			vh.tvName = (TextView) findViewById(view, R.id.tv_Name, false);//名字
			vh.tvState = (TextView) findViewById(view, R.id.tv_State, false);//状态
			vh.tvTime = (TextView) findViewById(view, R.id.tv_Time, false);//截至日期

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// A missing logo URL falls back to the default face image rather than leaving the last
		// loaded picture on a recycled row.
		if (data.get(position).getOpuserlogo() == null) {
			vh.ivUserHead.setImageResource(R.mipmap.defaultface);
		} else {
			PicLoadingUtils.initImageLoader(data.get(position).getOpuserlogo(), vh.ivUserHead);
		}
		// Null fields are cleared so a recycled row does not keep the text of an earlier item.
		if (data.get(position).getOpname() != null) {
			vh.tvName.setText(data.get(position).getOpname());
		} else {
			vh.tvName.setText("");
		}
		// The state text and its colour are both set on every bind, because a recycled row may
		// have shown a different state.
		if (data.get(position).getState() != null) {
			vh.tvState.setText(data.get(position).getState());
		} else {
			vh.tvState.setText("");
		}
		//未支付显示红色，其余灰色
		if (data.get(position).getState() != null && data.get(position).getState().indexOf("未") != -1) {
			vh.tvState.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			vh.tvState.setTextColor(context.getResources().getColor(R.color.userid_text));
		}
		if (data.get(position).getJiezhiqi() != null) {
			vh.tvTime.setText(data.get(position).getJiezhiqi());
		} else {
			vh.tvTime.setText("");
		}

		// The position is refreshed on every bind because recycled rows move between positions,
		// and onClick depends on it.
		vh.ivUserHead.setTag(position);

		return view;
	}

	private class ViewHolder {
		private LinearLayout llItem;
		private ImageView ivUserHead;
		private TextView tvName, tvState, tvTime;
	}
}
