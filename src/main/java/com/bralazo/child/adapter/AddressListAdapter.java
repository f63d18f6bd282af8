/*
 * Shows saved delivery addresses as list rows and handles taps on them. Picking a row reports its
 * position, id and a formatted address text to an OnItemClickListener, while the delete button
 * opens a confirm dialog and, once confirmed, posts a delete request through the hosting
 * BaseActivity. getView stores each row's position as a tag on the address text and on the delete
 * button, and onClick reads those tags back to find the entry. A successful delete removes the
 * entry from the data list and refreshes the list.
 */
package com.bralazo.child.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.AddressList;
import com.bralazo.child.view.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收货地址列表适配器
 */
public class AddressListAdapter extends SimpleAdapter<AddressList.ResultBean> {

    private OnItemClickListener onItemClickListener;
    /**
     * One dialog is shared by all rows; each delete tap replaces its two button listeners, so
     * confirming acts on the row tapped last.
     */
    private ConfirmDialog confirmDialog;

    public AddressListAdapter(Context context, List<AddressList.ResultBean> data) {
        super(context, data);
        confirmDialog = new ConfirmDialog(context);
    }

    /**
     * 设置元素点击事件监听
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live list entry, so the index must lie within the current data size.
     */
    public AddressList.ResultBean getAddressDataByPos(int pos){
        return data.get(pos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_ChooseAddress:
                // The tapped container carries no tag itself, so the row position is read from its
                // address text view, which getView tags.
                int pos = (int) v.findViewById(R.id.tv_Address).getTag();
                if(onItemClickListener != null){
                    onItemClickListener.onClick(pos,data.get(pos).getId(),getAddressStr(data.get(pos)));
                }
                break;
            case R.id.tv_AddressDel:
                // Final because the confirm listener below captures it and runs after onClick has
                // returned.
                final int dpos = (int) v.getTag();
                confirmDialog.setTvContent(context.getString(R.string.msg_confimdelete));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open while the request runs and is closed only in
                        // successResponse, so after a failure it remains visible behind the toast.
                        postDelAddressData(dpos);
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    /**
     * 提交删除地址
     */
    private void postDelAddressData(final int pos) {
        Map<String,String> map = new HashMap<String,String>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // The request carries the user token and the entry id, both as strings.
        map.put(WebConfig.IDKey, String.valueOf(data.get(pos).getId()));

        ((BaseActivity)context).postData(WebConfig.PostDelAddressUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String message) {
                if(confirmDialog !=null){
                    confirmDialog.dismiss();
                }
                showToast(message);
                // Removing by index assumes pos still names the same entry when the reply arrives;
                // every later row shifts up by one.
                data.remove(pos);
                notifyDataSetChanged();
            }

            @Override
            public void failResponse(JSONObject object, String message) {
                showToast(message);
            }

            @Override
            public void endResponse() {
                // A network error or a reply that is not JSON ends with the network error toast.
                showToast(context.getString(R.string.msg_networkerr));
            }
        });
    }

    /**
     * 构建地址信息字符串
     */
    private String getAddressStr(AddressList.ResultBean data){
        // Builds the consignee label, then "name  tel" and a line break, then province, city, area
        // and street joined with no separator; e.g. name Li, tel 123, province A, city B, area C,
        // addr D gives the label followed by "Li  123\nABCD".
        String str = new StringBuffer()
                .append(context.getString(R.string.title_consignee))
                .append(data.getUsername() + "  " + data.getTel() + "\n")
                .append(data.getProvince() + data.getCity() + data.getArea() + data.getAddr())
                .toString();
        return str;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and reused; the holder is kept in the view's tag so later calls
        // skip the id lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_layout, parent, false);
            // The views looked up with true are the ones whose ids onClick handles.
            holder.llChooseAddress = (LinearLayout) findViewById(convertView,R.id.ll_ChooseAddress,true);
            holder.tvAddress = (TextView) findViewById(convertView,R.id.tv_Address,false);
            holder.tvAddressDel = (TextView) findViewById(convertView,R.id.tv_AddressDel,true);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        holder.tvAddress.setText(getAddressStr(data.get(position)));
        holder.tvAddressDel.setVisibility(View.VISIBLE);
        // Both tags are rewritten on every bind because a reused row may have held another
        // position.
        holder.tvAddress.setTag(position);
        holder.tvAddressDel.setTag(position);

        return convertView;
    }
    private class ViewHolder {
        private LinearLayout llChooseAddress;
        private TextView tvAddress;
        private TextView tvAddressDel;
    }
}
