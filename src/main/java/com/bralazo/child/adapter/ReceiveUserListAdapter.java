/*
 * Lists recipients for a notice as checkbox rows showing each student's name, and reports a tap to
 * the listener the caller registered. getView draws the checked or unchecked icon from each item's
 * check flag and stores the row position on the icon's tag, and onClick reads it back to pass that
 * student's user id and name to the listener. This adapter does not change the check flag; the
 * icon follows the data the next time the row is bound.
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
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.SendUserList;

import java.util.List;

/**
 * FileName:ReceiveUserListAdapter
 * Description:发送通知接收人列表
 */
public class ReceiveUserListAdapter extends SimpleAdapter<SendUserList.ResultBean.ClasssBean.StudentsBean> {
	/**
	 * Optional; when it is null, taps are ignored.
	 */
	private ItemClickListener itemClickListener;

	public ReceiveUserListAdapter(Context context, List<SendUserList.ResultBean.ClasssBean.StudentsBean> data) {
		super(context, data);
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_CheckBoxItem:
				// The clicked view is the row root, and the position is read from the checkbox
				// icon's tag inside it.
				int position = (int) view.findViewById(R.id.iv_CheckBoxIcon).getTag();
				if (itemClickListener != null)
					itemClickListener.onClick(data.get(position).getUserid(), data.get(position).getUsername());
				break;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.include_checkbox_layout, parent, false);

			vh.llCheckBoxItem = (LinearLayout) findViewById(view, R.id.ll_CheckBoxItem, true);//跟布局
			vh.ivCheckBoxIcon = (ImageView) findViewById(view, R.id.iv_CheckBoxIcon, false);//CheckBoxImg
			vh.tvCheckBoxText = (TextView) findViewById(view, R.id.tv_CheckBoxText, false);//CheckBoxText

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// The icon is set on both branches, so a recycled row always matches this item's check
		// flag.
		if(data.get(position).isCheck()){
			vh.ivCheckBoxIcon.setImageResource(R.mipmap.check_box_sel);
		}else{
			vh.ivCheckBoxIcon.setImageResource(R.mipmap.check_box_unsel);
		}

		// The name text is set only when the item has a username.
		if(data.get(position).getUsername() != null){
			vh.tvCheckBoxText.setText(data.get(position).getUsername());
		}

		// Refreshed on every bind so onClick reads the position this row is showing now.
		vh.ivCheckBoxIcon.setTag(position);

		return view;
	}

	private class ViewHolder {
		private LinearLayout llCheckBoxItem;
		private ImageView ivCheckBoxIcon;
		private TextView tvCheckBoxText;
	}
}
