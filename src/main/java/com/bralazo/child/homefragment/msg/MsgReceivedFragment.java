/*
 * Shows a paged inbox of received messages in a pull-to-refresh list built entirely in code, where
 * each row offers forward, collection and delete actions. Pull-down sets the shared page field to
 * 1 and pull-up raises it, then both call requestMsgShowlist, which sends the first login token to
 * msgShouList. A page-1 response replaces the adapter, while later pages are appended to the
 * existing list, and failed or empty requests step the page back through jianjian. Successful list
 * and delete responses also push unread counts to the host activity, which the cast requires to be
 * a MsgActivity.
 */
package com.bralazo.child.homefragment.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralazo.child.R;
import com.bralazo.child.activity.MsgActivity;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.MsgCollection;
import com.bralazo.child.domain.MsgDelete;
import com.bralazo.child.domain.MsgShou;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.LayoutSuperMan;
import com.talnovel.base.BaseAdapter;
import com.talnovel.base.BaseFragment;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.List;

import rx.Subscriber;

public class MsgReceivedFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private MsgListViewAdapter adapter;
    /**
     * One-based page index sent with each list request. The pull listeners change it before the
     * request is sent, and failure paths roll it back afterwards.
     */
    private int page = 1;
    private EmptyLayout mEmptyLayout;


    /***
     * 页码减少
     */
    private void jianjian() {
        // Steps the page back after a failed or empty load, but never below 1. For example, a
        // failure on page 3 leaves 2, and a failure on page 1 goes to 0 and is clamped back to 1.
        page--;
        if (page < 1) {
            page = 1;
        }
    }

    /**
     * 显示通知信息
     */
    public void showToast(String s) {

        // Builds a custom toast whose only view is the loading image, placed at the top-right
        // corner with 12 and 40 pixel offsets and shown for the long duration.
        ImageView contentView = new ImageView(mContext);
        contentView.setImageResource(R.drawable.ic_loading);
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 12, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(contentView);
        toast.show();
    }


    @Override
    protected void lazyLoad() {

    }

    private void initAdapter() {

        // Replaces the adapter with a fresh one that has no data, so the list shows no rows until
        // setDatas is called.
        adapter = new MsgListViewAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    @Override
    public View generateContentView(Bundle savedInstanceState) {
        hideToolBar();
        LinearLayout content = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        RelativeLayout plRL = new RelativeLayout(mContext);
        plRL.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0, 10, 10, 10, 0, Gravity.CENTER));
        mListView = new PullToRefreshListView(mContext);
        mListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        // BOTH enables pull-down and pull-up gestures, which implListener maps to reloading page 1
        // and to loading the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setVerticalScrollBarEnabled(false);

        adapter = new MsgListViewAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setBackgroundColor(0x9FFFFFFF);
        mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, null));
        plRL.addView(mListView);
        // The empty layout wraps the inner ListView and starts in its empty state. msgShouList
        // later attaches new adapters through this layout's list.
        mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());
        mEmptyLayout.setEmptyMessage("您的目前收件箱还没有文件哟！", R.id.textViewMessage);
        mEmptyLayout.showEmpty();
        content.addView(plRL);
        return content;
    }

    /**
     * 重置页码
     */
    public void resetPage() {
        // Only resets the index and does not send a request. The next requestMsgShowlist then
        // loads page 1 and replaces the rows.
        this.page = 1;

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void implListener() {
        super.implListener();

        // Pull-down resets the page so the response replaces the list. Pull-up raises the page
        // before requesting, so the response is appended, and if it fails or comes back empty,
        // jianjian undoes the increment.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //初始化
                page = 1;
                requestMsgShowlist();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //向上拉  添加页码
                page = page + 1;
                requestMsgShowlist();

            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgShou.MsgShowList msgShowList = (MsgShou.MsgShowList) parent.getItemAtPosition(position);
                // Rows are cast to MsgShowList, and a null item starts nothing. getStartIntent may
                // also return null, and then no activity is started.
                if (msgShowList != null) {
                    Intent intent = HappyChildApplication.getStartIntent(mContext, msgShowList.getUrlpageid(), msgShowList.getMsgid(), msgShowList.getUrl(), "");
                    if (intent != null) {
                        // Fixed extra keys carry the inbox type marker, the message id and the
                        // sender's user id alongside the intent built from the row's page id and
                        // url.
                        intent.putExtra("typeid", "msgshoulist");
                        intent.putExtra("msgiid", msgShowList.getMsgid());
                        intent.putExtra("userId", msgShowList.getUserid());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /***
     * 设置页码
     *
     * @param page
     */
    public void setPage(int page) {
        // Stored as given, with no clamp; the next list request sends this value as the page
        // number.
        this.page = page;
    }


    public void requestMsgShowlist() {
        // A request is sent only when a login bean exists, and it uses the token of the first
        // userinfo entry. With no bean, nothing is sent and the page keeps whatever value the pull
        // listener set.
        if (HappyChildApplication.getmUserLoginBean() != null) {
            msgShouList(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken());
        }
    }

    /**
     * Adapter over one list of messages. A null list counts as zero rows, and rows are built in
     * code and reused through YinJiPublicViewHolder.
     */
    public class MsgListViewAdapter extends BaseAdapter {
        /**
         * Self-reference that shadows the fragment's adapter field inside this class, so the row
         * click listeners pass this exact adapter to doDelete and doCollection even after
         * msgShouList swaps in a new one.
         */
        private MsgListViewAdapter adapter = this;
        private List<MsgShou.MsgShowList> datas;

        public MsgListViewAdapter(Context context) {
            super(context);
        }

        public List<MsgShou.MsgShowList> getDatas() {
            return datas;
        }

        public void setDatas(List<MsgShou.MsgShowList> datas) {
            // Keeps the caller's list object itself. Later pages are appended by mutating it
            // through getDatas, and deletes remove from it directly.
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public MsgShou.MsgShowList getItem(int position) {
            return datas.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is built once and its holder stored as the tag. Recycled rows skip the
            // build and reuse that holder.
            if (convertView == null) {
                YinJiPublicViewHolder holder = new YinJiPublicViewHolder();
                convertView = generateConvertView(holder);
                convertView.setTag(holder);
            }
            YinJiPublicViewHolder hodler = (YinJiPublicViewHolder) convertView.getTag();
            if (hodler != null) {
                // Every field and listener is rebound on each call, because a recycled row still
                // shows the previous item. The listeners capture the current item for their
                // requests.
                final MsgShou.MsgShowList item = datas.get(position);
                hodler.date.setText(item.getUpdatetime());
                hodler.content.setText(item.getMsgtitle());
                hodler.name.setText(item.getUsername());
                // A collection state of 1 shows the collected label in orange, and any other value
                // clears the text and sets it to white.
                hodler.topcollection.setText(item.getShoucangstate() == 1 ? "已收藏" : "");
                hodler.topcollection.setTextColor(item.getShoucangstate() == 1 ? 0xFFFFA32C : 0xFFFFFFFF);
                hodler.isRead.setText(item.getRelaystatename());
                // Only the exact unread status text is drawn red; every other status is blue.
                if ("未查看".equals(item.getRelaystatename())) {
                    hodler.isRead.setTextColor(0xFFE51413);
                } else {
                    hodler.isRead.setTextColor(0xFF3496E1);
                }
                Glide.with(mContext).load(item.getPhoto()).placeholder(R.drawable.ic_loading).crossFade().into(hodler.head);
                // Delete and forward appear only when the server flags equal 1, and the collection
                // button is hidden for every row.
                hodler.delete.setVisibility(item.getShowdelete() == 1 ? View.VISIBLE : View.GONE);
                hodler.forward.setVisibility(item.getShowrelay() == 1 ? View.VISIBLE : View.GONE);
                hodler.collectionState.setText(item.getShoucangstate() == 1 ? "已收藏" : "收藏");
                hodler.collection.setVisibility(View.GONE);
                hodler.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HappyChildApplication.getmUserLoginBean() != null) {
                            doDelete(adapter, item, HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), item.getMsgid(), "msgshoulist");
                        }
                    }
                });

                hodler.forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forward opens a compose target with the message id followed by a
                        // semicolon, so id 42 is sent as "42;".
                        Intent intent = HappyChildApplication.getStartIntent(mContext, "msgto", item.getMsgid() + ";", "", "");
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });

                hodler.collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HappyChildApplication.getmUserLoginBean() != null) {
                            doCollection(adapter, item, HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), item.getMsgid(), "msgshoulist");
                        }
                    }
                });

            }
            return convertView;
        }

        private View generateConvertView(YinJiPublicViewHolder holder) {
            // A horizontal row holding the avatar column and a weighted text column. Each builder
            // stores its views into the holder as it creates them.
            LinearLayout parent = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0x9FFFFFFF);
            holder.parent = parent;
            generateHead(parent, holder);
            parent.addView(generateContentRight(holder));

            return parent;
        }

        private void generateHead(LinearLayout parent, YinJiPublicViewHolder holder) {
            RelativeLayout cContent = new RelativeLayout(mContext);
            cContent.setBackgroundColor(android.R.color.transparent);
            cContent.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
            man.setPadding(cContent, mContext, 7, 7, 0, 0);
            ImageView head = new ImageView(mContext);
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.head = head;
            // The avatar is a square whose two sides both come from getWidthRate with 0.15f, and
            // it is cropped to fill.
            head.setLayoutParams(man.getRelativeLayoutLayoutParams(DensityUtils.getWidthRate(mContext, 0.15f), DensityUtils.getWidthRate(mContext, 0.15f), 0, 0, 0, 0, null));
            head.setImageResource(R.drawable.ic_error);
            head.setId(2368592);
            cContent.addView(head);
            View bdage = new View(mContext);
            holder.bdage = bdage;
            bdage.setBackgroundDrawable(man.generateOvalGradientDrawable(0xffff0000, 0, 0xffff0000));
            // The fixed ids let the 8dp red badge align to the avatar's right edge with
            // ALIGN_RIGHT. The badge starts hidden and is not shown anywhere else in this file.
            bdage.setId(2368594);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 8), DensityUtils.dp2px(mContext, 8));
            bdage.setVisibility(View.GONE);
            lp.addRule(RelativeLayout.ALIGN_RIGHT, head.getId());
            bdage.setLayoutParams(lp);

            cContent.addView(bdage);
            parent.addView(cContent);
        }

        private View generateContentRight(YinJiPublicViewHolder holder) {
            LinearLayout content = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
            // A width of 0 with weight 1 makes this column take all space left after the avatar.
            content.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0));
            generaContentTop(holder, content);
            generaContentBottom(holder, content);
            return content;
        }

        private void generaContentTop(YinJiPublicViewHolder holder, LinearLayout content) {
            LinearLayout cCTop = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.RIGHT);
            man.setPadding(cCTop, mContext, 0, 5, 10, 0);
            // Consumes every touch that reaches this strip, so taps on it are not delivered to the
            // list as item clicks.
            cCTop.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The name takes the remaining width with weight 1 and is ellipsized at the end, which
            // keeps the labels on its right visible.
            TextView name = man.getTextView(mContext, 14, 0xFF333333, 0, man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0));
            holder.name = name;
            name.setEllipsize(TextUtils.TruncateAt.END);
            man.setPadding(name, mContext, 10, 0, 0, 0);
            cCTop.addView(name);

            // Reuses the collection entry of the action arrays, hides its icon, and keeps only its
            // text view as the collected label.
            View collection = man.getLeftImageRightTextView(mContext, true, opearStr[1], 13, opearRes[1], DensityUtils.dp2px(mContext, 13), DensityUtils.dp2px(mContext, 13));
            collection.findViewById(LayoutSuperMan.ID_FIRST).setVisibility(View.GONE);
            TextView collectionState = (TextView) collection.findViewById(LayoutSuperMan.ID_SECOND);
            holder.topcollection = collectionState;
            man.setPadding(collection, mContext, 3, 0, 0, 0);
            cCTop.addView(collection);

            TextView isRead = man.getTextView(mContext, 14, 0xFF333333, 0, man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Gravity.CENTER));
            isRead.setText("未查看");
            holder.isRead = isRead;
            man.setPadding(isRead, mContext, 10, 0, 0, 0);
            isRead.setEllipsize(TextUtils.TruncateAt.END);

            cCTop.addView(isRead);

            content.addView(cCTop);
        }


        private void generaContentBottom(YinJiPublicViewHolder holder, LinearLayout content) {
            TextView cContent = man.getTextView(mContext, 14, 0xFF333333, 0, null);
            holder.content = cContent;
            cContent.setLineSpacing(0, 1.2f);
            // Long message titles are cut after five lines with an ellipsis.
            cContent.setMaxLines(5);
            cContent.setEllipsize(TextUtils.TruncateAt.END);
            man.setPadding(cContent, mContext, 10, 0, 10, 5);
            content.addView(cContent);

            LinearLayout cCContent = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.RIGHT);
            cCContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            TextView date = man.getTextView(mContext, 12, 0xFF333333, 0, man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, Gravity.CENTER));
            holder.date = date;
            man.setPadding(date, mContext, 10, 0, 0, 0);
            date.setEllipsize(TextUtils.TruncateAt.END);

            cCContent.addView(date);
            man.setPadding(cCContent, mContext, 0, 0, 10, 0);
            View view = null;
            // Builds one button per drawable. The index decides its role: 0 forward, 1 collection,
            // 2 delete. Only the first button has no left padding.
            for (int i = 0; i < opearRes.length; i++) {
                view = man.getLeftImageRightTextView(mContext, true, opearStr[i], 13, opearRes[i], DensityUtils.dp2px(mContext, 13), DensityUtils.dp2px(mContext, 13));
                if (i != 0) {
                    man.setPadding(view, mContext, 3, 5, 0, 5);
                } else {
                    man.setPadding(view, mContext, 0, 5, 0, 5);
                }

                switch (i) {
                    case 0:
                        holder.forward = view;
                        break;
                    case 1:
                        holder.collection = view;
                        TextView collectionState = (TextView) view.findViewById(LayoutSuperMan.ID_SECOND);
                        holder.collectionState = collectionState;
                        break;
                    case 2:
                        holder.delete = view;
                        break;
                }

                cCContent.addView(view);
            }

            content.addView(cCContent);
        }
    }

    /**
     * Parallel arrays read by the same index; their order must match the role switch in
     * generaContentBottom.
     */
    private static String opearStr[] = {"转发", "收藏", "删除"};
    private static int opearRes[] = {R.drawable.yinji_share, R.drawable.yinji_collection, R.drawable.yinji_delete};


    /**
     * Holds the views of one generated row so getView can rebind data without searching the view
     * tree.
     */
    public static class YinJiPublicViewHolder {
        public ImageView head;
        public View bdage;
        public TextView name;
        public TextView content;
        public TextView topcollection;
        public TextView isRead;
        public TextView date;
        public TextView collectionState;
        public View collection;
        public View like;
        public View forward;
        public View delete;
        public View parent;
        public View likeParent;
    }

    /***
     * 消息收件箱
     */
    private void msgShouList(String token) {


        // Sends the action name, token, platform, OS version, device id, width and height rates at
        // factor 1 as strings, the current page, and a fixed page size of "10".
        RxNet.request(mContext, RxNet
                .registerApiService(API.class)
                .msgShouList("Msgshoulist",
                        token,
                        "android",
                        HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        "" + DensityUtils.getWidthRate(mContext, 1f),
                        "" + DensityUtils.getHeightRate(mContext, 1f),
                        "" + page,
                        "10"), new Subscriber<MsgShou>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // On network failure the dialog is closed, the page increment is undone and the
                // refresh indicator is finished.
                throwable.printStackTrace();
                Utils.stopProgressDialog();
                jianjian();
                mListView.onRefreshComplete();
            }

            @Override
            public void onNext(MsgShou msgShou) {
                Utils.stopProgressDialog();

                // processResult decides whether the return code counts as success, and the error
                // path below runs otherwise.
                if (RxNet.processResult(msgShou.getRet_code(), msgShou.getErr_msg())) {

                    MsgActivity activity = (MsgActivity) getActivity();

                    // getActivity can be null after detach, and the badge update is skipped in
                    // that case.
                    if (activity != null) {
                        activity.setShowBadgeView(msgShou.getResult().getShounoreadcount());
                        activity.setSendBadgeView(msgShou.getResult().getFanoreadcount());
                    }

                    // Page 1 replaces the whole list. An empty result also shows the empty view
                    // and a "no data" toast, but still installs the empty list.
                    if (page == 1) {
                        if (msgShou.getResult().getMsgshoulist().size() == 0) {
                            mEmptyLayout.showEmpty();
                            ToastUtils.showShort(mContext, "无数据");
                        }

                        // A new adapter is created instead of reusing the old one and is attached
                        // to the empty layout's inner list. The check only passes when an adapter
                        // already exists, as generateContentView ensures.
                        if (adapter != null) {
                            adapter = new MsgListViewAdapter(mContext);
                            adapter.setDatas(msgShou.getResult().getMsgshoulist());
                            mEmptyLayout.getListView().setAdapter(adapter);
                        }

                    } else {

                        // Later pages extend the current list in place. If page 1 had cleared the
                        // data to null, nothing is appended and the page is kept.
                        if (adapter.getDatas() != null) {

                            // An empty later page rolls the index back so the next pull-up asks
                            // for the same page again. For example, pulling from 2 to 3 gets
                            // nothing, the index returns to 2, and the next pull asks for 3 again.
                            if (msgShou.getResult().getMsgshoulist().size() == 0) {
                                ToastUtils.showShort(mContext, "无数据");
                                jianjian();
                            } else {
                                adapter.getDatas().addAll(msgShou.getResult().getMsgshoulist());
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    mListView.onRefreshComplete();

                } else {
                    // On a failed return code, page 1 clears the rows and shows the empty view,
                    // and every page steps the index back.
                    if (page == 1) {
                        adapter.setDatas(null);
                        mEmptyLayout.showEmpty();
                    }
                    jianjian();
                    mListView.onRefreshComplete();
                }

            }
        });

    }

    /***
     * 消息收藏
     */
    private void doCollection(final MsgListViewAdapter adapter, final MsgShou.MsgShowList item, String token, String msgid, String typeid) {


        // Sends the collect action for one message with the same device parameters as the list
        // request, but without paging.
        RxNet.request(mContext, RxNet
                .registerApiService(API.class)
                .msgShouCollection(
                        "Domsgshoucang",
                        token,
                        msgid,
                        typeid,
                        "android",
                        HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        "" + DensityUtils.getWidthRate(mContext, 1f),
                        "" + DensityUtils.getHeightRate(mContext, 1f)
                ), new Subscriber<MsgCollection>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                Utils.stopProgressDialog();
                // A failure here also steps the page back and ends the refresh indicator, in the
                // same way as the list request.
                jianjian();
                mListView.onRefreshComplete();
            }

            @Override
            public void onNext(MsgCollection collection) {
                Utils.stopProgressDialog();

                if (RxNet.processResult(collection.getRet_code(), collection.getErr_msg())) {

                    // The toast shows the server message from the first result entry.
                    ToastUtils.showShort(mContext, collection.getResult().getMsgshoucangresult().get(0).getOutputmsg());
                    // The local flag is flipped between 1 and 0 instead of reloading, and the
                    // notify call redraws the rows with the new label.
                    if (item.getShoucangstate() == 1) {
                        item.setShoucangstate(0);
                    } else {
                        item.setShoucangstate(1);
                    }

                    adapter.notifyDataSetChanged();

                }

            }
        });

    }

    /***
     * 删除 消息接口访问服务接口
     */
    private void doDelete(final MsgListViewAdapter adapter, final MsgShou.MsgShowList item, String token, String msgid, String typeid) {

        // Sends the delete action for one message with the same device parameters as the list
        // request.
        RxNet.request(mContext, RxNet
                .registerApiService(API.class)
                .msgShouDelete(
                        "Domsgdelete",
                        token,
                        msgid,
                        typeid,
                        "android",
                        HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        "" + DensityUtils.getWidthRate(mContext, 1f),
                        "" + DensityUtils.getHeightRate(mContext, 1f)
                ), new Subscriber<MsgDelete>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                Utils.stopProgressDialog();
                jianjian();
                mListView.onRefreshComplete();
            }

            @Override
            public void onNext(MsgDelete delete) {
                Utils.stopProgressDialog();

                if (RxNet.processResult(delete.getRet_code(), delete.getErr_msg())) {

                    MsgActivity activity = (MsgActivity) getActivity();

                    if (activity != null) {
                        // Delete responses carry fresh unread counts, so both activity badges are
                        // refreshed here as well.
                        activity.setShowBadgeView(delete.getResult().getShounoreadcount());
                        activity.setSendBadgeView(delete.getResult().getFanoreadcount());
                    }

                    ToastUtils.showShort(mContext, delete.getResult().getMsgdeleteresult().get(0).getOutputmsg());

                    // Removes the bound item from the adapter's list in place, so the row
                    // disappears without a reload and the page index is left unchanged.
                    adapter.getDatas().remove(item);
                    adapter.notifyDataSetChanged();

                }

            }
        });

    }
}
