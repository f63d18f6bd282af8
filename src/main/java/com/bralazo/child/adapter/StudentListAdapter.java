/*
 * Lists students as a name column and an account name column, with the name column fixed at a
 * third of the screen width. The width is worked out once in the constructor and applied to each
 * newly inflated row. The click handler has a case for the name view that does nothing.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.entity.GoodHabitsStudentList;
import com.bralazo.child.utils.DensityUtils;

import java.util.List;

/**
 * FileName:StudentListAdapter
 * Description:孩子列表
 */
public class StudentListAdapter extends SimpleAdapter<GoodHabitsStudentList.ResultBean.StudentsBean> {
	/**
	 * Name column width in pixels, one third of the screen width with integer division: 1080 / 3 =
	 * 360.
	 */
	private int titleW;

	public StudentListAdapter(Context context, List<GoodHabitsStudentList.ResultBean.StudentsBean> data) {
		super(context, data);

		titleW = DensityUtils.getScreenW(context) / 3;
	}

	/**
	 * The single case has no action, so clicking a name does nothing here.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_Name:
				break;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_studentinfo_layout, parent, false);

			vh.tvName = (TextView) findViewById(view, R.id.tv_Name, false);//名字
			// The width and vertical centring are applied only when a row is inflated, and
			// recycled rows keep them.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(titleW, RelativeLayout.LayoutParams.MATCH_PARENT);
			vh.tvName.setLayoutParams(lp);
			vh.tvName.setGravity(Gravity.CENTER_VERTICAL);
			vh.tvAccount = (TextView) findViewById(view, R.id.tv_Account, false);//账号名字

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// Both texts are set on every bind from this position's item, replacing whatever a
		// recycled row showed.
		vh.tvName.setText(data.get(position).getUsername());
		vh.tvAccount.setText(data.get(position).getUserloginname());

		return view;
	}

	private class ViewHolder {
		private TextView tvName, tvAccount;
	}
}
