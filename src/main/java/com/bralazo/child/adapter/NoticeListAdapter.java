/*
 * Shows a list of messages, either received or sent depending on the type given to setType, and
 * handles two clicks per row: opening the message details and deleting the message after
 * confirmation. getView stores each row's position as a tag on the title view and on the delete
 * area, and onClick reads those tags back to find the data item. Opening a message also stamps its
 * read time locally with the current time and redraws the list, so the state label changes from
 * not viewed to viewed. Deleting sends the user token and message id to the delete URL that
 * matches the type, and removes the row only when the server call succeeds.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.msgtype.MsgDetailsActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.NoticeListInfo;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.utils.PicLoadingUtils;
import com.bralazo.child.view.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * FileName:NoticeListAdapter
 * Description:消息列表
 */
public class NoticeListAdapter extends SimpleAdapter<NoticeListInfo.ResultBean.ListBean> {
	/**
	 * -1 means no list type has been set yet, and both click cases do nothing until setType is
	 * called; 0 is for received messages and 1 for sent messages.
	 */
	private int type = -1;
	/**
	 * Created once in the constructor and reused for every delete; the confirm button's listener
	 * is replaced each time, so it always targets the row that was clicked last.
	 */
	private ConfirmDialog confirmDialog;

	public NoticeListAdapter(Context context, List<NoticeListInfo.ResultBean.ListBean> data) {
		super(context, data);
		confirmDialog = new ConfirmDialog(context);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_Item://点击查看
				if (type != -1) {
					// The clicked view is the row root, so the position is read from the title
					// view's tag inside it, which getView refreshes every time the row is bound.
					int position = (int) view.findViewById(R.id.tv_Title).getTag();
					Bundle bundle = new Bundle();
					// A type other than 0 or 1 puts no type key in the bundle, but the details
					// screen is still opened with the message id.
					if (type == 0) {
						bundle.putString(StringConfig.TypeKey, StringConfig.InMsgVal);
					} else if (type == 1) {
						bundle.putString(StringConfig.TypeKey, StringConfig.SendMsgVal);
					}
					bundle.putString(StringConfig.IDKey, String.valueOf(data.get(position).getMsgid()));
					((BaseActivity) context).startAct(MsgDetailsActivity.class, bundle);
					//未读设置已读后，消息变成已查看。
					data.get(position).setReadtime(DateUtils.getThisTime("yyyy-MM-dd HH:mm:ss"));
					// The list is redrawn so this row's state label is worked out again from the
					// new read time.
					notifyDataSetChanged();
				}
				break;
			case R.id.ll_Delete://点击删除
				if (type != -1) {
					// The delete area carries its own position tag, set in getView, and it is
					// captured here for the confirm callback.
					final int pos = (int) view.getTag();
					confirmDialog.setTvContent(context.getString(R.string.msg_confimdelete));
					confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							confirmDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The delete URL depends on the list type, so a received message and a
							// sent message are removed through different endpoints.
							if (type == 0) {//收到的消息删除
								DelMsgData(WebConfig.DeleteMsgItemUrl, pos);
							} else if (type == 1) {//发送消息删除
								DelMsgData(WebConfig.DeleteSendMsgUrl, pos);
							}
						}
					});
					confirmDialog.show();
				}
				break;
		}
	}

	/***
	 * 删除消息列表
	 */
	private void DelMsgData(String url, final int pos) {
		// The request sends the user token and the message id, which is looked up at the captured
		// position when the confirm button is pressed.
		Map<String, String> map = new HashMap<>();
		map.put(WebConfig.TokenKey, BaseApplication.UserToken);
		map.put(WebConfig.MsgIdKey, String.valueOf(data.get(pos).getMsgid()));

		BaseActivity baseActivity = (BaseActivity) context;
		baseActivity.getData(url, map, new NetWorkResponse() {

			@Override
			public void successResponse(String response) {
				showToast(response);
				// The item is removed from the local list only after the server reports success,
				// and the dialog is closed only on this path; on failure it stays open.
				data.remove(pos);
				notifyDataSetChanged();
				if (confirmDialog != null)
					confirmDialog.dismiss();
			}

			@Override
			public void failResponse(JSONObject response, String msg) {
				showToast(msg);
			}

			@Override
			public void endResponse() {
				// Shows the network error text from the resources.
				showToast(context.getString(R.string.msg_networkerr));
			}
		});
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder vh;
		// Standard view-holder pattern: a new row is inflated and its child views are looked up
		// once, and a recycled row gets its holder back from the view's tag.
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_notice_layout, parent, false);

			// The two views looked up with true are the row root and the delete area, which are
			// the two ids onClick handles.
			vh.rlItem = (RelativeLayout) findViewById(view, R.id.rl_Item, true);//条目跟布局
			vh.tvMsgFromName = (TextView) findViewById(view, R.id.tv_MsgFromName, false);//消息来自
			vh.tvMsgState = (TextView) findViewById(view, R.id.tv_MsgState, false);//消息状态
			vh.tvTitle = (TextView) findViewById(view, R.id.tv_Title, false);//条目标题
			vh.tvCreateTime = (TextView) findViewById(view, R.id.tv_CreateTime, false);//创建时间
			vh.ivDocCover = (ImageView) findViewById(view, R.id.iv_DocCover, false);//图片
			vh.llDelete = (LinearLayout) findViewById(view, R.id.ll_Delete, true);//条目删除跟布局

			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// Without a logo URL the default face image is set, so a recycled row does not keep an
		// earlier sender's picture.
		if (data.get(position).getOP_UserLogo() != null) {
			PicLoadingUtils.initImageLoader(data.get(position).getOP_UserLogo(), vh.ivDocCover);
		} else {
			vh.ivDocCover.setImageResource(R.mipmap.defaultface);
		}

		vh.tvTitle.setText(data.get(position).getMsgtitle());
		vh.tvCreateTime.setText(data.get(position).getUpdatetime());
		vh.tvMsgFromName.setText(data.get(position).getOP_Name());
		// For received messages a null read time means unread (red "not viewed"); any read time
		// means viewed. Sent messages always show the red "sent" label.
		if (type == 0) {//收到的消息
			if (data.get(position).getReadtime() == null) {//未查看
				vh.tvMsgState.setText(context.getString(R.string.title_notviewed));
				vh.tvMsgState.setTextColor(context.getResources().getColor(R.color.red));
			} else {//已查看
				vh.tvMsgState.setText(context.getString(R.string.title_hasbeenviewed));
				vh.tvMsgState.setTextColor(context.getResources().getColor(R.color.userid_text));
			}
		} else if (type == 1) {// 发送消息
			vh.tvMsgState.setTextColor(context.getResources().getColor(R.color.red));
			vh.tvMsgState.setText(context.getString(R.string.title_sendover));
		}

		// Both tags must be refreshed on every bind because recycled rows move between positions,
		// and onClick relies on them.
		vh.tvTitle.setTag(position);
		vh.llDelete.setTag(position);

		return view;
	}

	private class ViewHolder {
		private RelativeLayout rlItem;
		private TextView tvMsgFromName, tvMsgState, tvTitle, tvCreateTime;
		private LinearLayout llDelete;
		private ImageView ivDocCover;
	}
}
