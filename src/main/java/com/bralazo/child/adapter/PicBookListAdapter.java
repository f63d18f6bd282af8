/*
 * Shows a list of picture books as cover image, title and author line, and opens the picture book
 * details screen when a cover is tapped. getView stores the row position on the cover image's tag,
 * and onClick reads it back to get that book's id. The cover height is fixed when a row is first
 * inflated, in proportion to the screen width.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.theme.PicBookDetailsActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.entity.PicBookList;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.List;

/**
 * FileName:PicBookListAdapter
 * Description:图画书目列表
 */
public class PicBookListAdapter extends SimpleAdapter<PicBookList.ResultBean> {
	public PicBookListAdapter(Context context, List<PicBookList.ResultBean> data) {
		super(context, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_ImgCover:
				// The clicked view is the cover image itself, so its own tag holds the position
				// set in getView.
				int position = (int) view.getTag();
				Bundle bundle = new Bundle();
				bundle.putString(StringConfig.IDKey, String.valueOf(data.get(position).getId()));
				((BaseActivity) context).startAct(PicBookDetailsActivity.class, bundle);
				break;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_moviebookplay_layout, parent, false);

			vh.ivImgCover = (ImageView) findViewById(view, R.id.iv_ImgCover, true);//图片
			// The height is worked out in integer steps, so the remainder of the division by 5 is
			// dropped first: a 1080 px wide screen gives 1080 / 5 * 3 = 648 px. This runs only for
			// newly inflated rows, and recycled rows keep the size.
			vh.ivImgCover.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.getScreenW(context) / 5 * 3));//图片高度设置
			vh.tvTitle = (TextView) findViewById(view, R.id.tv_Title, false);//标题
			vh.tvDesc = (TextView) findViewById(view, R.id.tv_Desc, false);//描述

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// The image is loaded again on every bind so a recycled row shows this book's cover.
		PicLoadingUtils.initImageLoader(data.get(position).getUrl(), vh.ivImgCover);
		vh.tvTitle.setText(data.get(position).getTitle());
		// The author prefix comes from resources and the description is appended to it directly,
		// with no separator.
		vh.tvDesc.setText(context.getString(R.string.title_author)+data.get(position).getDesc());

		// The tag is refreshed on every bind so onClick always gets the position this row is
		// showing now.
		vh.ivImgCover.setTag(position);

		return view;
	}

	private class ViewHolder {
		private ImageView ivImgCover;
		private TextView tvTitle, tvDesc;
	}
}
