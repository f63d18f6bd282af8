/*
 * Shows the signed-in user's sent messages in a pull-to-refresh list, fetched from the server 10
 * per request, and lets each row open, forward or delete a message. Pulling down sets page to 1
 * and pulling up advances it; both call msgShouList, whose subscriber replaces the list on page 1
 * and appends on later pages. jianjian steps page back after a request error, a rejected result,
 * or an empty later page. MsgListViewAdapter builds every row in code and caches its child views
 * in YinJiPublicViewHolder. Row buttons call doDelete or doCollection, which change the local item
 * or list only after the server accepts the call, and successful list and delete responses push
 * unread counts to the hosting MsgActivity.
 */
package com.bralazo.child.homefragment.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

/**
 * 发件箱
 */
public class MsgSendedFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Pull-to-refresh list; its two refresh callbacks drive every paged load, and
     * onRefreshComplete must be called after each load to end the spinner.
     */
    private PullToRefreshListView mListView;
    /**
     * 1-based page number sent to the server as a string; each request asks for 10 items, so page
     * 3 covers items 21 to 30.
     */
    private int page = 1;
    /**
     * Wraps the list's inner ListView to show the empty-inbox message; msgShouList also reaches
     * the list through it when it swaps in a fresh adapter.
     */
    private EmptyLayout mEmptyLayout;

    /**
     * Replaced by a new instance on every successful page-1 load, so code that keeps an old
     * reference sees stale data.
     */
    private MsgListViewAdapter adapter;
    /**
     * Labels for the row action views, parallel to opearRes: index 0 forward, 1 collection, 2
     * delete. generaContentBottom maps each index to a holder field, so both arrays must keep this
     * order and length.
     */
    private static String[] opearStr = new String[]{"转发", "收藏","删除"};
    /**
     * Icons for the action views, one per entry in opearStr at the same index; the loop in
     * generaContentBottom runs over this array's length.
     */
    private static int[] opearRes = new int[]{R.drawable.yinji_share, R.drawable.yinji_collection, R.drawable.yinji_delete };
    /**
     * Rolls page back after a failed or empty load so the next pull-up asks for the same page
     * again, clamping at 1. Example: page 4 returns no items, page becomes 3, and the next pull-up
     * requests 4 again; at page 1 it goes to 0 and is reset to 1.
     */
    private void jianjian() {
        page--;
        if (page <= 0) {
            page = 1;
        }
    }
    /**
     * Shows a long toast with only the loading image, anchored to the top-right corner and offset
     * 12 by 40.
     */
    public void showToast(String mTextView) {
        ImageView img = new ImageView(mContext);
        img.setImageResource(R.drawable.ic_loading);
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 12, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(img);
        toast.show();
    }

    /**
     * Empty here, so this fragment starts no request on its own; a load begins only from a pull
     * gesture or from a call to the public requestMsgShowlist.
     */
    @Override
    protected void lazyLoad() {

    }

    private void initAdapter() {
        adapter = new MsgListViewAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    /**
     * Builds the whole screen in code: a vertical wrapper holding a RelativeLayout that contains
     * the list. The empty view is set up last because EmptyLayout needs the list's inner ListView
     * to exist.
     */
    @Override
    public View generateContentView(Bundle savedInstanceState) {
        hideToolBar();
        LinearLayout ll_wp = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Color.TRANSPARENT);
        RelativeLayout content = new RelativeLayout(mContext);
        content.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 10, 10, 10, 0, Gravity.CENTER));
        mListView = new PullToRefreshListView(mContext);
        mListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh in implListener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setVerticalScrollBarEnabled(false);
        adapter = new MsgListViewAdapter(mContext);
        mListView.setAdapter(adapter);
        // Alpha 0x9F gives a semi-transparent white, the same background the rows use.
        mListView.setBackgroundColor(0x9FFFFFFF);
        mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, null));
        content.addView(mListView);
        //填充空布局
        mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());
        mEmptyLayout.setEmptyMessage("您的目前发件箱还没有文件哟！", R.id.textViewMessage);
        // The empty message stays visible until a load fills the list.
        mEmptyLayout.showEmpty();
        ll_wp.addView(content);
        return ll_wp;
    }

    /**
     * Lets the host restart paging before it calls requestMsgShowlist.
     */
    public void resetPage() {
        page = 1;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Wires the refresh gestures to paging and the item tap to opening the message; it needs
     * mListView, so it relies on generateContentView having run first.
     */
    @Override
    protected void implListener() {
        super.implListener();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always reloads from the first page, so msgShouList replaces the list
                // instead of appending.
                page = 1;
                requestMsgShowlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves page forward before the request; if the response is empty or fails,
                // jianjian undoes this step.
                page += 1;
                requestMsgShowlist();
            }
        });
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                  @Override
                                                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                      // The row object comes from the adapter through the
                                                                      // list, so it is the Msgfalist bound to that row.
                                                                      MsgShou.Msgfalist data = (MsgShou.Msgfalist) parent.getItemAtPosition(position);
                                                                      if(data != null){
                                                                          // getStartIntent picks the target from the item's
                                                                          // page id, message id and url; a null result means
                                                                          // nothing is started.
                                                                          Intent intent = HappyChildApplication.getStartIntent(mContext, data.getUrlpageid(), data.getMsgid(), data.getUrl(), "");
                                                                          if(intent!=null){
                                                                              // Adds the typeid extra with the value msgfalist to
                                                                              // the launch intent.
                                                                              intent.putExtra("typeid", "msgfalist");
                                                                              startActivity(intent);
                                                                          }
                                                                      }
                                                                  }
                                                              }
        );

    }

    /**
     * Silently does nothing when no login bean is stored, so with no user the list keeps its
     * current content and the refresh spinner is never completed by a response.
     */
    public void requestMsgShowlist() {
        if (HappyChildApplication.getmUserLoginBean()!=null){
            // The token comes from the first userinfo entry of the login result; an empty userinfo
            // list would throw here.
            String token = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
            msgShouList(token);
        }
    }
    /**
     * Sets the next page directly with no range check; only jianjian clamps page to at least 1.
     */
    public void setPage(int p) {
        this.page = p;
    }


    /**
     * Inner adapter, so rows reach the fragment's mContext, man and request methods. Its list is
     * the same object returned by the server response, and msgShouList appends to it in place.
     */
    public class MsgListViewAdapter extends BaseAdapter {

        private List<MsgShou.Msgfalist> datas;
        /**
         * Self-reference captured by the row listeners, so a delete or collection update refreshes
         * the adapter that drew that row even after the fragment has swapped its own adapter
         * field.
         */
        private MsgListViewAdapter adapter;

        public List<MsgShou.Msgfalist> getDatas() {
            return datas;
        }

        /**
         * Replaces the whole list and redraws; null gives a count of 0.
         */
        public void setDatas(List<MsgShou.Msgfalist> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public MsgListViewAdapter(Context context) {
            super(context);
            this.adapter = this;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which keeps the ListView valid before the first load or
            // after setDatas(null).
            return datas == null ? 0 : datas.size();
        }

        @Override
        public MsgShou.Msgfalist getItem(int position) {
            return datas.get(position);
        }

        /**
         * Reuses a recycled row with its holder and then rebinds every field and listener to the
         * item at position, so state from the row's earlier item never carries over.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is built only when the list offers no view to recycle; its holder is
            // stored in the tag for later binds.
            if (convertView == null) {
                YinJiPublicViewHolder holder = new YinJiPublicViewHolder();
                convertView = generateConvertView(holder);
                convertView.setTag(holder);
            }
            YinJiPublicViewHolder holder = (YinJiPublicViewHolder) convertView.getTag();
            if (holder != null) {
                final MsgShou.Msgfalist item = datas.get(position);

                holder.date.setText(item.getUpdatetime());
                holder.content.setText(item.getMsgtitle());
                holder.name.setText(item.getUsername());
                // The top label reads "已收藏" only when shoucangstate is 1; otherwise it is empty
                // and drawn in white.
                holder.topcollection.setText(item.getShoucangstate() == 1 ? "已收藏" : "");
                holder.topcollection.setTextColor(item.getShoucangstate() == 1 ? 0xFFFFA32C : 0xFFFFFFFF);
                holder.isRead.setText(item.getRelaystatename());
                // Only the exact state text "已发送" gets the first blue, and any other text gets the
                // second; the label shows the server's text either way.
                if ("已发送".equals(item.getRelaystatename())) {
                    holder.isRead.setTextColor(0xFF0E97E6);
                } else {
                    holder.isRead.setTextColor(0xFF3496E1);
                }
                // Glide shows ic_loading until the photo arrives, then fades it in over the
                // recycled ImageView.
                Glide.with(mContext).load(item.getPhoto()).placeholder(R.drawable.ic_loading).crossFade().into(holder.head);
                // The server's 1/0 flags decide whether delete and forward appear; any value other
                // than 1 hides the action.
                holder.delete.setVisibility(item.getShowdelete() == 1 ? View.VISIBLE : View.GONE);
                holder.forward.setVisibility(item.getShowrelay() == 1 ? View.VISIBLE : View.GONE);
                holder.collectionState.setText(item.getShoucangstate() == 1 ? "已收藏" : "收藏");
                // The collection action is hidden in every row, so its listener below is set but
                // cannot be tapped.
                holder.collection.setVisibility(View.GONE);
                // Listeners are set again on each bind so that a tap acts on the item now shown,
                // not on the one the recycled row showed before.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HappyChildApplication.getmUserLoginBean()!=null){
                            String token = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
                            doDelete(adapter, item, token, item.getMsgid(),"msgfalist");
                        }
                    }
                });
                holder.forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the compose target "msgto" with this message's id followed by ";"
                        // as the id argument.
                        Intent intent = HappyChildApplication.getStartIntent(mContext, "msgto", item.getMsgid()+";", "", "");
                        if(intent!=null){
                            startActivity(intent);
                        }
                    }
                });
                holder.collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HappyChildApplication.getmUserLoginBean()!=null){
                            String token = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
                            doCollection(adapter, item, token, item.getMsgid(),"msgfalist");
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Row layout: a horizontal bar holding the avatar block on the left and the text column,
         * which takes the rest of the width, on the right.
         */
        private View generateConvertView(YinJiPublicViewHolder holder) {
            LinearLayout parent = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0x9FFFFFFF);
            holder.parent = parent;
            generateHead(parent, holder);
            parent.addView(generateContentRight(holder));
            return parent;
        }

        /**
         * Avatar block: a square image 15% of the screen width and an 8 dp red dot pinned to the
         * image's right edge. The dot needs the image's id to align against, so the id is set
         * before the rule is added.
         */
        private void generateHead(LinearLayout parent, YinJiPublicViewHolder holder) {
            RelativeLayout head = new RelativeLayout(mContext);
            head.setBackgroundColor(android.R.color.transparent);
            head.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
            man.setPadding(head, mContext, 7, 7, 0, 0);

            ImageView headImage = new ImageView(mContext);
            headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.head = headImage;
            // Width and height use the same rate, which keeps the avatar square on any screen.
            headImage.setLayoutParams(man.getRelativeLayoutLayoutParams(DensityUtils.getWidthRate(mContext,0.15f), DensityUtils.getWidthRate(mContext,0.15f), 0, 0, 0, 0, null));
            headImage.setImageResource(R.drawable.ic_error);
            // This ID and 2368593 are also looked up in views made by getLeftImageRightTextView
            // (LayoutSuperMan.ID_FIRST and ID_SECOND, below). These values must not clash with the
            // IDs used there for the icon and the label.
            headImage.setId(2368592);
            head.addView(headImage);

            View bdage = new View(mContext);
            holder.bdage = bdage;
            // Red oval used as an unread dot; it starts hidden, and getView never shows it.
            Drawable bg = man.generateOvalGradientDrawable(Color.RED, Color.TRANSPARENT, Color.RED);
            bdage.setBackgroundDrawable(bg);
            bdage.setId(2368594);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 8), DensityUtils.dp2px(mContext, 8));

            bdage.setVisibility(View.GONE);
            // ALIGN_RIGHT puts the dot's right edge on the avatar's right edge, so the dot sits on
            // the avatar's corner.
            lp.addRule(RelativeLayout.ALIGN_RIGHT, headImage.getId());
            bdage.setLayoutParams(lp);
            head.addView(bdage);

            parent.addView(head);
        }

        /**
         * Text column with width 0 and weight 1, so it fills whatever the avatar leaves; top line
         * first, then content and actions.
         */
        private View generateContentRight(YinJiPublicViewHolder holder) {
            LinearLayout parent = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Color.TRANSPARENT);
            parent.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0));
            generaContentTop(holder, parent);
            generaContentBottom(holder, parent);
            return parent;
        }

        /**
         * Lower part of a row: the message title, then a bar with the date on the left and the
         * three action views on the right.
         */
        private void generaContentBottom(YinJiPublicViewHolder holder,LinearLayout parent) {
            //content
            TextView content = man.getTextView(mContext, 14, 0xFF333333, 0, null);
            holder.content = content;
            content.setLineSpacing(0, 1.2f);
            // The title is capped at 5 lines and ends in an ellipsis, so long titles do not
            // stretch the row.
            content.setMaxLines(5);
            content.setEllipsize(TextUtils.TruncateAt.END);
            man.setPadding(content, mContext, 10, 0, 10, 5);
            parent.addView(content);
            //date + forward / collection / delete
            LinearLayout collection = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, Color.TRANSPARENT, 5);
            // Returning true consumes touches that reach the bar without hitting an action view,
            // so they do not turn into a tap on the whole row.
            collection.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            TextView date = man.getTextView(mContext, 12, 0xFF333333, 0, man.getLinearLayoutLayoutParams(mContext, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, Gravity.CENTER));
            holder.date = date;
            man.setPadding(date, mContext, 10, 0, 0, 0);
            date.setEllipsize(TextUtils.TruncateAt.END);
            collection.addView(date);
            man.setPadding(collection, mContext, 0, 0, 10, 0);
            // Builds one icon-and-label view per action. Every view after the first gets 3 units
            // of left padding to space it from its neighbour.
            for (int i = 0; i < opearRes.length; i++) {
                View all = man.getLeftImageRightTextView(mContext, true, opearStr[i], 13, opearRes[i], DensityUtils.dp2px(mContext, 13), DensityUtils.dp2px(mContext, 13));
                if (i != 0) {
                    man.setPadding(all, mContext, 3, 5, 0, 5);
                } else {
                    man.setPadding(all, mContext, 0, 5, 0, 5);
                }

                // Maps each index to its holder field; this must match the order of opearStr and
                // opearRes.
                switch (i) {
                    case 0:
                        holder.forward = all;
                        break;
                    case 1:
                        holder.collection = all;
                        // Keeps the label inside the collection view so getView can switch its
                        // text between "收藏" and "已收藏".
                        holder.collectionState = (TextView) all.findViewById(LayoutSuperMan.ID_SECOND);
                        break;
                    case 2:
                        holder.delete = all;
                        break;
                }
                collection.addView(all);
            }

            parent.addView(collection);

        }

        /**
         * Top line of a row: the name with weight 1, then a collection marker and the read-state
         * text, which both keep their natural width.
         */
        private void generaContentTop(YinJiPublicViewHolder holder,LinearLayout parent) {
            LinearLayout ll = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, Color.TRANSPARENT, 5);
            man.setPadding(ll, mContext, 0, 5, 10, 0);
            // Like the bottom bar, this consumes stray touches so that a tap on the top line does
            // not open the message.
            ll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            TextView name = man.getTextView(mContext, 14, 0xFF333333, 0, man.getLinearLayoutLayoutParams(mContext, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0));
            holder.name = name;
            name.setEllipsize(TextUtils.TruncateAt.END);
            man.setPadding(name, mContext, 10, 0, 0, 0);
            ll.addView(name);

            // Reuses the collection icon-and-label view only for its label; the icon is hidden
            // next, leaving just the "已收藏" text that getView sets.
            View collection = man.getLeftImageRightTextView(mContext, true, opearStr[1], 13, opearRes[1], DensityUtils.dp2px(mContext, 13), DensityUtils.dp2px(mContext, 13));
            collection.findViewById(LayoutSuperMan.ID_FIRST).setVisibility(View.GONE);
            holder.topcollection = (TextView) collection.findViewById(LayoutSuperMan.ID_SECOND);
            man.setPadding(collection, mContext, 3, 0, 0, 0);
            ll.addView(collection);

            TextView isRead = man.getTextView(mContext, 14, 0xFF333333, 0, man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Gravity.CENTER));
            // Placeholder text that getView replaces with the server's state text on every bind.
            isRead.setText("未查看");
            holder.isRead = isRead;
            man.setPadding(isRead, mContext, 10, 0, 0, 0);
            isRead.setEllipsize(TextUtils.TruncateAt.END);
            ll.addView(isRead);

            parent.addView(ll);
        }
    }


    /**
     * Caches one row's child views so getView can rebind a recycled row without searching the view
     * tree; it is filled in by the generate methods when a row is first built.
     */
    public static class YinJiPublicViewHolder {
        public View parent;
        public ImageView head;
        public View bdage;
        public TextView name;
        public TextView topcollection;
        public TextView isRead;
        public TextView content;
        public TextView date;
        public View forward;
        public View collection;
        public TextView collectionState;
        public View delete;
        public View like;
        public View likeParent;
    }

    /**
     * Requests the current page of the sent list; every argument is a string, with the screen
     * width and height taken at rate 1 and a fixed page size of 10. The subscriber's outcome
     * decides whether the list is replaced, extended or emptied, and whether page is rolled back.
     */
    private void msgShouList(String xxtoken) {
        RxNet.request(mContext,RxNet.registerApiService(API.class)
                        .msgShouList(
                                "Msgfalist",
                                xxtoken,
                                "android",
                                HappyChildApplication.getOSVersion(),
                                HappyChildApplication.getDeviceId(mContext),
                                ""+DensityUtils.getWidthRate(mContext, 1),
                                ""+DensityUtils.getHeightRate(mContext, 1),
                                ""+page,
                                ""+10
                        ),
                new Subscriber<MsgShou>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the page advance is undone and the spinner ended,
                        // while the list keeps what it showed.
                        e.printStackTrace();
                        Utils.stopProgressDialog();
                        jianjian();
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(MsgShou object) {
                        Utils.stopProgressDialog();
                        // processResult judges the return code and message; a false result goes to
                        // the branch that clears page 1 or rolls the page back.
                        if(RxNet.processResult(object.getRet_code(), object.getErr_msg())){
                            // The cast requires the host to be MsgActivity; the null check covers
                            // a fragment already detached when the response arrives.
                            MsgActivity act=(MsgActivity) getActivity();
                            if (act != null) {
                                act.setShowBadgeView(object.getResult().getShounoreadcount());
                                act.setSendBadgeView(object.getResult().getFanoreadcount());
                            }
                            // Page 1 rebuilds the list from the response; later pages are appended
                            // to the list already shown.
                            if (page == 1) {
                                //没有数据的处理
                                List<MsgShou.Msgfalist> newList = object.getResult().getMsgfalist();
                                if(newList.size()==0){
                                    mEmptyLayout.showEmpty();
                                    ToastUtils.showShort(mContext,"无数据");
                                }

                                // A new adapter is made and set on the list instead of refilling
                                // the old one, which drops the earlier list in one step. It runs
                                // only when an adapter already exists, which generateContentView
                                // ensures.
                                if (adapter != null) {
                                    adapter = null;
                                    adapter = new MsgListViewAdapter(mContext);
                                    adapter.setDatas(object.getResult().getMsgfalist());
                                    mEmptyLayout.getListView().setAdapter(adapter);
                                }
                            } else {
                                // Appending needs an existing list; if page 1 never filled one,
                                // the new items are dropped and page is not rolled back.
                                if (adapter.getDatas() != null) {
                                    List<MsgShou.Msgfalist> newList = object.getResult().getMsgfalist();
                                    if(newList.size()==0){
                                        ToastUtils.showShort(mContext,"无数据");
                                        jianjian();
                                    }else{
                                        // Adds the page to the adapter's own list, which is the
                                        // page-1 response list, then redraws.
                                        adapter.getDatas().addAll(object.getResult().getMsgfalist());//并入集合中
                                        adapter.notifyDataSetChanged();
                                    }

                                }
                            }
                            mListView.onRefreshComplete();
                        }else{
                            //没有数据的处理
                            if (page == 1) {

                                // A rejected page-1 response clears the rows and shows the empty
                                // message; rejected later pages keep the rows on screen.
                                adapter.setDatas(null);
                                mEmptyLayout.showEmpty();
                            }
                            // Runs for every rejected result, so a failed pull-up does not skip a
                            // page.
                            jianjian();
                            mListView.onRefreshComplete();
                        }
                    }
                }
        );
    }

    /**
     * 收藏或取消收藏操作
     */
    private void doCollection(final MsgListViewAdapter adapter, final MsgShou.Msgfalist data, String token, String delmsgid, String opeartype) {
        // Sends a collect or uncollect request for one message, with opeartype naming the list the
        // message belongs to. The local state is flipped only after the server accepts it.
        RxNet.request(mContext,RxNet.registerApiService(API.class)
                .msgShouCollection(
                        "Domsgshoucang",
                        token,
                        delmsgid,
                        opeartype,
                         "android",
                        HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        ""+DensityUtils.getWidthRate(mContext, 1),
                        ""+DensityUtils.getHeightRate(mContext, 1)
                        ),
                new Subscriber<MsgCollection>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                Utils.stopProgressDialog();
                                jianjian();
                                mListView.onRefreshComplete();
                            }

                            @Override
                            public void onNext(MsgCollection object) {
                                Utils.stopProgressDialog();
                                if(RxNet.processResult(object.getRet_code(), object.getErr_msg())){
                                    ToastUtils.showShort(mContext, object.getResult().getMsgshoucangresult().get(0).getOutputmsg());
                                    // Flips the state locally instead of reloading: 1 becomes 0,
                                    // and any other value becomes 1.
                                    if (data.getShoucangstate() == 1)
                                        data.setShoucangstate(0);
                                    else
                                        data.setShoucangstate(1);
                                    // Redrawing updates both collection labels of the row from the
                                    // new state.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
        );
    }

    /**
     * 删除操作
     */
    private void doDelete(final MsgListViewAdapter adapter, final MsgShou.Msgfalist data, String token, String delmsgid, String opeartype) {

        // Sends a delete request for one message; on success it updates the badges, shows the
        // server's message and removes the item from the adapter without reloading the page.
        RxNet.request(mContext,RxNet.registerApiService(API.class)
                        .msgShouDelete(
                                "Domsgdelete",
                                token,
                                delmsgid,
                                opeartype,
                                "android",
                                HappyChildApplication.getOSVersion(),
                                HappyChildApplication.getDeviceId(mContext),
                                ""+DensityUtils.getWidthRate(mContext, 1),
                                ""+DensityUtils.getHeightRate(mContext, 1)
                        ),
                new Subscriber<MsgDelete>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Utils.stopProgressDialog();
                        jianjian();
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(MsgDelete object) {
                        Utils.stopProgressDialog();
                        if(RxNet.processResult(object.getRet_code(), object.getErr_msg())){
                            // The delete response carries fresh unread counts, so the badges
                            // update without reloading the list.
                            MsgActivity act=(MsgActivity) getActivity();
                            if (act != null) {
                                act.setShowBadgeView(object.getResult().getShounoreadcount());
                                act.setSendBadgeView(object.getResult().getFanoreadcount());
                            }

                            ToastUtils.showShort(mContext, object.getResult().getMsgdeleteresult().get(0).getOutputmsg());
                            // Removes the item by object equality; the rows shift up and page
                            // keeps its value, so the next pull-up may skip or repeat items.
                            adapter.getDatas().remove(data);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
        );
    }
}
