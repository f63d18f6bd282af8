/*
 * Lists students with name and photo, and opens a student's growing tree as a web page when the
 * row is tapped. The row position stored on the name view in getView lets onClick find the
 * student. The student's user id and the current user token go into a parameter map.
 * AppUtils.GetRequestParameterUtils turns the map and the growing tree base URL into a URL. That
 * URL is handed to WebViewActivity together with a tree flag and the screen title.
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

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.WebViewActivity;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.GoodHabitsStudentList;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowingTreetListAdapter extends SimpleAdapter<GoodHabitsStudentList.ResultBean.StudentsBean> {

    public GrowingTreetListAdapter(Context context, List<GoodHabitsStudentList.ResultBean.StudentsBean> data) {
        super(context, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the row container is looked up with true, and this is the only id handled.
            case R.id.ll_Item:
                TextView textView = (TextView) v.findViewById(R.id.tv_UserName);
                int pos = (int) textView.getTag();
                Bundle bundle = new Bundle();
                bundle.putBoolean(StringConfig.IsTreeKey, true);
                bundle.putString(StringConfig.ActivityTitleKey, context.getString(R.string.title_growingtrees));
                Map<String, String> params = new HashMap<>();
                // The token is read from BaseApplication at tap time, so the URL carries whatever
                // token is current then.
                params.put(WebConfig.TokenKey, BaseApplication.UserToken);
                params.put(WebConfig.OpidKey, String.valueOf(data.get(pos).getUserid()));
                String url = AppUtils.GetRequestParameterUtils(WebConfig.GrowingTreeUrl, params);
                bundle.putString(StringConfig.WebUrlKey, url);
                ((BaseActivity) context).startAct(WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_student_layout, parent, false);
            holder.llItem = (LinearLayout) findViewById(convertView, R.id.ll_Item, true);
            holder.tvUserName = (TextView) findViewById(convertView, R.id.tv_UserName, false);
            holder.ivUserHead = (ImageView) findViewById(convertView, R.id.iv_UserHead, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null name is cleared so a recycled row does not keep the previous student's name.
        if (data.get(position).getUsername() != null) {
            holder.tvUserName.setText(data.get(position).getUsername());
        } else {
            holder.tvUserName.setText("");
        }
        if (data.get(position).getUserphoto() != null) {
            PicLoadingUtils.initImageLoader(data.get(position).getUserphoto(), holder.ivUserHead);
        } else {
            // Without a photo path, the default face is shown, so a recycled row does not keep
            // another student's picture.
            holder.ivUserHead.setImageResource(R.mipmap.defaultface);
        }
        // Rewritten on each bind so the tag matches the row after recycling.
        holder.tvUserName.setTag(position);
        return convertView;
    }


    private class ViewHolder {
        private LinearLayout llItem;
        private TextView tvUserName;
        private ImageView ivUserHead;
    }

}
