/*
 * Lists test reports as a single text line each, and opens a tapped report in the web view screen.
 * onClick takes the item's URL, adds the user token and, when type is 0, the child id set through
 * setUid, then passes the resulting URL and a details title to the web view. setType and setUid
 * have to be called before a row is tapped, or the URL is built from the defaults.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.PresentationList;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FileName:PresentationListAdapter
 * Description:陈述列表
 */
public class PresentationListAdapter extends SimpleAdapter<PresentationList.ResultBean.ListBean> {
	/**
	 * Child id added to the report URL only when type is 0; it stays null until setUid is called.
	 */
	private String uid;
	/**
	 * Defaults to 0, so the child id parameter is added unless setType is given some other value.
	 */
	private int type;

	public PresentationListAdapter(Context context, List<PresentationList.ResultBean.ListBean> data) {
		super(context, data);
	}

	/***
	 * @param uid 孩子ID传入参数
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/***
	 * @param type 类型，用于区别传参。0有孩子。
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_Item://点击测试条目
				// The clicked view is the row root; the position comes from the title view's tag
				// inside it.
				int position = (int) view.findViewById(R.id.tv_Title).getTag();
				Bundle bundle = new Bundle();
				String url = data.get(position).getUrl();

				Map<String, String> map = new HashMap<>();
				map.put(WebConfig.TokenKey, BaseApplication.UserToken);//用户token
				// The child id is added to the query map only for type 0, while the token is
				// always included.
				if (type == 0) map.put(WebConfig.OpidKey, uid);//孩子ID

				// The token and the child id (when added) are merged into the item's own URL by
				// the shared utility, and the result is what the web view loads.
				String  requestUrl = AppUtils.GetRequestParameterUtils(url, map);
				bundle.putString(StringConfig.ActivityTitleKey, context.getString(R.string.title_details));
				bundle.putString(StringConfig.WebUrlKey, requestUrl);

				((BaseActivity) context).startAct(WebViewActivity.class, bundle);
				break;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_presentationlist_layout, parent, false);

			vh.rlItem = (RelativeLayout) findViewById(view, R.id.rl_Item, true);//跟布局
			vh.tvTitle = (TextView) findViewById(view, R.id.tv_Title, false);//名字

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		//孩子名字/测试量表名/测试日期，+ 测试范围
		StringBuilder sbTitle = new StringBuilder();
		// Only the test user name is checked for null; the object name, the formatted date and the
		// range are appended as returned. The name is followed by a space, and the object name and
		// the date are joined with no separator, for example "Ann Scale2019-01-01【range】" in
		// shape.
		sbTitle.append(data.get(position).getUER_TestUserName() == null ? "" : data.get(position).getUER_TestUserName());
		sbTitle.append(" ");
		sbTitle.append(data.get(position).getUER_TestObjectName());
		sbTitle.append(DateUtils.format(data.get(position).getUER_TestDate(), "yyyy-MM-dd"));
		sbTitle.append("【");
		sbTitle.append(data.get(position).getUER_TestRange());
		sbTitle.append("】");
		vh.tvTitle.setText(sbTitle.toString());

		// The title view's tag holds the position that onClick reads from the clicked row.
		vh.tvTitle.setTag(position);
		return view;
	}

	private class ViewHolder {
		private RelativeLayout rlItem;
		private TextView tvTitle;
	}
}
