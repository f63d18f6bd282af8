/*
 * Binds each essay list entry into a recycled row view and turns taps on the row's action areas
 * into screen changes or server requests. getView fills a ViewHolder and chooses which action
 * areas to show from the user fields in BaseApplication and from type. It also stores the row
 * position as a tag on the tappable views, and onClick reads that tag back to find the entry in
 * data. Like, collect, uncollect and delete go through PostBlottingData, whose success handler
 * edits the entry or list locally and redraws. Share goes through postShareData, and both delete
 * and share first ask for confirmation in one shared ConfirmDialog.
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
import com.bralazo.child.activity.msgtype.ChooseSendUserActivity;
import com.bralazo.child.activity.msgtype.MsgDetailsActivity;
import com.bralazo.child.adapter.base.SimpleAdapter;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.BlottingList;
import com.bralazo.child.utils.PicLoadingUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.MyExpandGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 随笔列表
 */

public class BlottingListAdapter extends SimpleAdapter<BlottingList.ResultBean.ListBean> {

    /**
     * One dialog serves both the delete and the share confirmation; each use replaces its text and
     * both button listeners before showing it.
     */
    private ConfirmDialog confirmDialog;
    /**
     * List mode, tested only against 0 and 1. With 1, the collection button hides, delete always
     * shows and removes the collection instead, and a successful collect or uncollect drops the
     * row. The default -1 matches neither, so delete and share stay hidden and collection shows.
     */
    private int type = -1;

    /**
     * Set when a share is confirmed and cleared in every callback of postShareData, so repeated
     * confirms while a request is pending send nothing.
     */
    private boolean sharing;

    public BlottingListAdapter(Context context, List<BlottingList.ResultBean.ListBean> data) {
        super(context, data);
        confirmDialog = new ConfirmDialog(context);
    }

    @Override
    public void onClick(View v) {
        // Each case finds its entry through the row position that getView stored as a tag.
        switch (v.getId()) {
            case R.id.ll_Collection:
                int cPos = (int) v.getTag();
                // The current collect flag picks the request: a collected entry gets the
                // remove-collect URL, others the collect URL; the success handler then flips the
                // flag or removes the row.
                if (data.get(cPos).isIscollect()) {
                    PostBlottingData(WebConfig.GetRemoveCollectUrl, cPos);
                } else {
                    PostBlottingData(WebConfig.GetCollectUrl, cPos);
                }
                break;
            case R.id.ll_Forwarding:
                int position = (int) v.getTag();
                Bundle bundle = new Bundle();
                // Only the entry's SN_ID, as a string, is passed to the recipient chooser.
                bundle.putString(StringConfig.IDKey, String.valueOf(data.get(position).getSchoolnews().getSN_ID()));
                ((BaseActivity) context).startAct(ChooseSendUserActivity.class, bundle);
                break;
            case R.id.rl_Item:
                // The row container itself carries no tag, so its position is read from the
                // user-name TextView inside it, which getView tags.
                int pos = (int) v.findViewById(R.id.tv_UserName).getTag();
                Bundle bundle2 = new Bundle();
                // The type key tells the detail screen that the id belongs to an essay.
                bundle2.putString(StringConfig.TypeKey, StringConfig.BlottingVal);
                bundle2.putString(StringConfig.IDKey, String.valueOf(data.get(pos).getSchoolnews().getSN_ID()));
                ((BaseActivity) context).startAct(MsgDetailsActivity.class, bundle2);
                break;
            case R.id.ll_Like:
                int lPos = (int) v.getTag();
                // Like and unlike use the same URL; the success handler decides which one happened
                // from the entry's current isIsthumb value.
                PostBlottingData(WebConfig.GetLikeUrl, lPos);
                break;
            case R.id.ll_Delete:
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
                        // In mode 1 delete means leaving the collection, so it posts the
                        // remove-collect URL, whose success handler then removes the row because
                        // type is 1.
                        if (type == 1) {
                            PostBlottingData(WebConfig.GetRemoveCollectUrl, dpos);
                        } else {
                            // In other modes the entry itself is deleted on the server and its row
                            // removed on success.
                            PostBlottingData(WebConfig.DeleteImpringtingUrl, dpos);
                        }
                    }
                });
                confirmDialog.show();
                break;
            case R.id.ll_Share:
                final int spos = (int) v.getTag();
                confirmDialog.setTvContent(context.getString(R.string.msg_confimshare));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A confirm tap while a share request is pending is ignored.
                        if (sharing) {
                            return;
                        }
                        sharing = true;
                        postShareData(spos);
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    private void postShareData(int pos) {
        // Sends the token and the entry's SN_ID under MsgIdKey, not the SnIdKey used by
        // PostBlottingData. Only success closes the dialog, while every callback clears sharing so
        // a later share can start.
        Map<String, String> param = new HashMap<>();
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);
        param.put(WebConfig.MsgIdKey, String.valueOf(data.get(pos).getSchoolnews().getSN_ID()));
        ((BaseActivity) context).getData(WebConfig.PostShareUrl, param, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                sharing = false;
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                showToast(msg);
            }

            @Override
            public void failResponse(JSONObject jsonObject, String msg) {
                sharing = false;
                showToast(msg);
            }

            @Override
            public void endResponse() {
                sharing = false;
                showToast(context.getString(R.string.msg_networkerr));
            }
        });
    }

    /**
     * 点赞、收藏、删除请求
     */
    private void PostBlottingData(final String requestUrl, final int position) {
        // Builds the token and SN_ID parameters shared by like, collect, uncollect and delete. In
        // the success handler, requestUrl decides how the local data changes, so each local edit
        // mirrors what that server call did.
        Map<String, String> param = new HashMap<>();
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);
        param.put(WebConfig.SnIdKey, String.valueOf(data.get(position).getSchoolnews().getSN_ID()));
        ((BaseActivity) context).getData(requestUrl, param, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                // Runs for every request type, so a delete confirmation stays open until the
                // server reports success.
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                showToast(msg);
                // Collect and uncollect share one branch: in mode 1 the row leaves the list,
                // otherwise isIscollect is flipped so the icon swaps on redraw.
                if (WebConfig.GetCollectUrl.equals(requestUrl) || WebConfig.GetRemoveCollectUrl.equals(requestUrl)) {
                    if (type == 1) {
                        data.remove(position);
                    } else {
                        data.get(position).setIscollect(!data.get(position).isIscollect());
                    }
                } else if (WebConfig.GetLikeUrl.equals(requestUrl)) {
                    // Mirrors the server toggle locally. If already liked, the first like whose
                    // creator name equals UserName is removed; otherwise a new like with UserName
                    // is put in front. Example: likes [Ann, Me] with the flag true become [Ann]
                    // with false; likes [Ann] with false become [Me, Ann] with true.
                    if (data.get(position).isIsthumb()) {
                        for (int i = 0; i < data.get(position).getFnLikes().size(); i++) {
                            if (BaseApplication.UserName.equals(data.get(position).getFnLikes().get(i).getNO_CREATORNAME())) {
                                data.get(position).getFnLikes().remove(i);
                                // Stops after one match so only a single like is removed.
                                break;
                            }
                        }
                    } else {
                        BlottingList.ResultBean.ListBean.FnLikesBean fnLikesBean = new BlottingList.ResultBean.ListBean.FnLikesBean();
                        fnLikesBean.setNO_CREATORNAME(BaseApplication.UserName);
                        data.get(position).getFnLikes().add(0, fnLikesBean);
                    }
                    // Flipped only after the list edit, because the branch above reads the old
                    // value.
                    data.get(position).setIsthumb(!data.get(position).isIsthumb());
                } else if (WebConfig.DeleteImpringtingUrl.equals(requestUrl)) {
                    data.remove(position);
                }
                // Redrawing re-runs getView, so icons, like names and position tags follow the
                // edited data, including positions shifted by a removal.
                notifyDataSetChanged();
            }

            @Override
            public void failResponse(JSONObject jsonObject, String msg) {
                showToast(msg);
            }

            @Override
            public void endResponse() {
                showToast(context.getString(R.string.msg_networkerr));
            }
        });
    }

    /**
     * Read by getView and the click handlers, but setting it does not redraw rows already shown.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once into the holder. The flag passed
        // is true exactly for the six ids that onClick handles and false for the display-only
        // views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blotting_layout, parent, false);
            holder.rlItem = (RelativeLayout) findViewById(convertView, R.id.rl_Item, true);
            holder.tvUserName = (TextView) findViewById(convertView, R.id.tv_UserName, false);
            holder.tvCreateTime = (TextView) findViewById(convertView, R.id.tv_CreateTime, false);
            holder.tvContent = (TextView) findViewById(convertView, R.id.tv_Content, false);
            holder.ivUserHead = (ImageView) findViewById(convertView, R.id.iv_UserHead, false);
            holder.gvImgList = (MyExpandGridView) findViewById(convertView, R.id.gv_ImgList, false);
            holder.ivCollection = (ImageView) findViewById(convertView, R.id.iv_Collection, false);
            holder.ivLike = (ImageView) findViewById(convertView, R.id.iv_Like, false);
            holder.llCollection = (LinearLayout) findViewById(convertView, R.id.ll_Collection, true);
            holder.llForwarding = (LinearLayout) findViewById(convertView, R.id.ll_Forwarding, true);
            holder.llDelete = (LinearLayout) findViewById(convertView, R.id.ll_Delete, true);
            holder.llLike = (LinearLayout) findViewById(convertView, R.id.ll_Like, true);
            holder.llLikeList = (LinearLayout) findViewById(convertView, R.id.ll_LikeList, false);
            holder.tvLikeContent = (TextView) findViewById(convertView, R.id.tv_LikeContent, false);
            holder.llShare = (LinearLayout) findViewById(convertView, R.id.ll_Share, true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // In mode 0, delete shows for users with AuthType 1 or for the entry's creator (UserID
        // compared with SN_OP_ID_Creator as a string). The mode-1 block below overrides this.
        if (BaseApplication.AuthType == 1 && type == 0) {
            holder.llDelete.setVisibility(View.VISIBLE);
        } else if (BaseApplication.UserID.equals(String.valueOf(data.get(position).getSchoolnews().getSN_OP_ID_Creator())) && type == 0) {
            holder.llDelete.setVisibility(View.VISIBLE);
        } else {
            holder.llDelete.setVisibility(View.GONE);
        }
        // Mode 1 hides collection and forces delete visible, whatever the checks above decided.
        if (type == 1) {
            holder.llCollection.setVisibility(View.GONE);
            holder.llDelete.setVisibility(View.VISIBLE);
        } else {
            holder.llCollection.setVisibility(View.VISIBLE);
        }
        // Share shows only in mode 1 and only on the user's own entries.
        if (BaseApplication.UserID.equals(String.valueOf(data.get(position).getSchoolnews().getSN_OP_ID_Creator())) && type == 1) {
            holder.llShare.setVisibility(View.VISIBLE);
        } else {
            holder.llShare.setVisibility(View.GONE);
        }
        // Users with AuthType 3 never see forwarding, in any mode.
        if (BaseApplication.AuthType == 3) {
            holder.llForwarding.setVisibility(View.GONE);
        } else {
            holder.llForwarding.setVisibility(View.VISIBLE);
        }
        holder.tvUserName.setText(data.get(position).getSchoolnews().getSN_CreatorName());
        holder.tvCreateTime.setText(data.get(position).getSchoolnews().getSN_CreateDate());
        String content = data.get(position).getSchoolnews().getSN_Titles();
        // The title is preferred; a null or empty title falls back to the entry's text.
        if (content != null && content.length() > 0) {
            holder.tvContent.setText(content);
        } else {
            holder.tvContent.setText(data.get(position).getText());
        }
        // Only a null logo uses the default face; any other value, even empty, goes to the image
        // loader.
        if (data.get(position).getUserlogo() == null) {
            holder.ivUserHead.setImageResource(R.mipmap.defaultface);
        } else {
            PicLoadingUtils.initImageLoader(data.get(position).getUserlogo(), holder.ivUserHead);
        }
        // With no likes the area hides. Otherwise the names are joined with a full-width comma:
        // [Ann, Bo] builds "Ann，Bo，" and the last character is cut, giving "Ann，Bo".
        if (data.get(position).getFnLikes().size() == 0) {
            holder.llLikeList.setVisibility(View.GONE);
        } else {
            holder.llLikeList.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.get(position).getFnLikes().size(); i++) {
                sb.append(data.get(position).getFnLikes().get(i).getNO_CREATORNAME() + "，");
            }
            // The list is non-empty here and each append adds at least the comma, so this always
            // drops that trailing comma.
            if (sb.toString().length() > 0) {
                sb.delete(sb.toString().length() - 1, sb.toString().length());
            }
            holder.tvLikeContent.setText(sb.toString());
        }
        if (data.get(position).isIscollect()) {
            holder.ivCollection.setImageResource(R.mipmap.collection_sel);
        } else {
            holder.ivCollection.setImageResource(R.mipmap.collection_unsel);
        }
        if (data.get(position).isIsthumb()) {
            holder.ivLike.setImageResource(R.mipmap.like_sel);
        } else {
            holder.ivLike.setImageResource(R.mipmap.like_unsel);
        }
        // A fresh image adapter on every bind keeps a recycled row from showing the previous
        // entry's pictures.
        ImgListAdapter imgListAdapter = new ImgListAdapter(context, data.get(position).getSrcs());
        holder.gvImgList.setAdapter(imgListAdapter);
        // Tags are reset on every bind because a recycled view still carries the position of the
        // row it showed before.
        holder.tvUserName.setTag(position);
        holder.llCollection.setTag(position);
        holder.llLike.setTag(position);
        holder.llForwarding.setTag(position);
        holder.llDelete.setTag(position);
        holder.llShare.setTag(position);
        return convertView;
    }

    /**
     * Holds the row's view references in the row's tag, so recycled rows skip the lookups.
     */
    private class ViewHolder {
        private RelativeLayout rlItem;//条目
        private TextView tvUserName;//用户
        private TextView tvCreateTime;//发表时间
        private TextView tvContent;//内容
        private ImageView ivUserHead;//头像
        private MyExpandGridView gvImgList;//图片列表
        private LinearLayout llCollection;//收藏
        private LinearLayout llForwarding;//转发
        private LinearLayout llLike;//点赞
        private LinearLayout llDelete;//删除
        private LinearLayout llShare;//分享
        private ImageView ivCollection;//收藏
        private ImageView ivLike;//赞
        private LinearLayout llLikeList;//点赞内容
        /**
         * Shows the joined names of everyone who liked the entry.
         */
        private TextView tvLikeContent;
    }
}
