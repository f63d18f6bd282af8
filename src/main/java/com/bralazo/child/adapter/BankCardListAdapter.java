/*
 * Lists the bank cards the user has added, each row with card text, an edit button and a delete
 * button. A row tap passes its position, id and bank name to an OnItemClickListener. Edit opens
 * AddBankCardActivity with the card's id, number and holder name in a Bundle, and delete asks for
 * confirmation and then posts a delete request through the hosting BaseActivity. getView tags the
 * edit and delete buttons with the row position, and onClick reads those tags, also using the
 * delete button's tag for a row tap. After a successful delete the entry is removed from the data
 * list and the list is refreshed.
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
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.wallet.AddBankCardActivity;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.BankCardList;
import com.bralazo.child.view.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 已添加银行卡适配器
 */
public class BankCardListAdapter extends SimpleAdapter<BankCardList.ResultBean> {

    private OnItemClickListener onItemClickListener;
    /**
     * Shared by all rows; each delete tap replaces its button listeners, so confirming deletes the
     * row tapped last.
     */
    private ConfirmDialog confirmDialog;

    public BankCardListAdapter(Context context, List<BankCardList.ResultBean> data) {
        super(context, data);
        confirmDialog = new ConfirmDialog(context);
    }

    /**
     * 设置元素点击事件监听
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_Item:
                // The row layout carries no tag, so its position comes from the delete button
                // inside it.
                int pos = (int) v.findViewById(R.id.tv_Delete).getTag();
                if(onItemClickListener != null){
                    onItemClickListener.onClick(pos,data.get(pos).getId(),data.get(pos).getBankname());
                }
                break;
            case R.id.tv_Edit:
                int epos = (int) v.getTag();
                // The bundle goes to AddBankCardActivity through BaseActivity.startAct, with 10 as
                // the last argument.
                Bundle bundle = new Bundle();
                // The id is passed as a string, the same form the delete request uses.
                bundle.putString(WebConfig.IDKey,String.valueOf(data.get(epos).getId()));
                bundle.putString(WebConfig.BankcardsKey,data.get(epos).getBankcard());
                bundle.putString(WebConfig.CardnameKey,data.get(epos).getCardname());
                ((BaseActivity)context).startAct(AddBankCardActivity.class,bundle,10);
                break;
            case R.id.tv_Delete:
                // Final so the confirm listener can use it after onClick returns.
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
                        // The dialog is closed only when the delete succeeds; on failure it stays
                        // open behind the toast.
                        postDelBankCardData(dpos);
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    /**
     * 提交删除银行卡
     */
    private void postDelBankCardData(final int pos) {
        Map<String,String> map = new HashMap<String,String>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // Posts the user token and the card id, both as strings.
        map.put(WebConfig.IDKey, String.valueOf(data.get(pos).getId()));

        ((BaseActivity)context).postData(WebConfig.PostDelBankCardUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String message) {
                if(confirmDialog != null){
                    confirmDialog.dismiss();
                }
                showToast(message);
                // Index-based removal assumes pos still names this card when the reply arrives;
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
     * 构建银行卡信息字符串
     */
    private String getStr(BankCardList.ResultBean data){
        // Holder name and bank name separated by two spaces, then a line break and the card number
        // text; e.g. holder Li at bank X with number 6222 gives "Li  X\n6222".
        String str = new StringBuffer()
                .append(data.getCardname() + "  " + data.getBankname() + "\n")
                .append(data.getBankcards())
                .toString();
        return str;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and reused; the holder kept in the view's tag avoids repeating
        // the id lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcard_layout, parent, false);
            // Views looked up with true are those whose ids onClick handles; the card text is
            // looked up with false.
            holder.rlItem = (RelativeLayout) findViewById(convertView,R.id.rl_Item,true);
            holder.tvCardInfo = (TextView) findViewById(convertView,R.id.tv_CardInfo,false);
            holder.tvEdit = (TextView) findViewById(convertView,R.id.tv_Edit,true);
            holder.tvDelete = (TextView) findViewById(convertView,R.id.tv_Delete,true);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        holder.tvCardInfo.setText(getStr(data.get(position)));
        // Rewritten on every bind because a reused row may have shown another card.
        holder.tvDelete.setTag(position);
        holder.tvEdit.setTag(position);
        return convertView;
    }
    private class ViewHolder {
        private RelativeLayout rlItem;
        private TextView tvCardInfo;
        private TextView tvEdit;
        private TextView tvDelete;
    }
}
