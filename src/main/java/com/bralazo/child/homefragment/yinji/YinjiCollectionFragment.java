/*
 * Builds, entirely in code, a pull-to-refresh list of posts fetched page by page with the
 * Yinjiprivatelist API action, and handles the like, share, delete, turn-news, comment and image
 * actions on each row. requestList reads the shared field page, which the pull handlers raise and
 * the failure paths lower, and each response either replaces or extends the list adapter's data.
 * Row buttons call request methods that post through RxNet and, on success, edit the row's item in
 * place before calling notifyDataSetChanged. Tapping a thumbnail opens a full-screen pager popup,
 * and long-pressing a picture there slides up a bottom action sheet. Tapping a comment stores the
 * target post in mSnid and mItem and shows the input box, whose send button posts the comment for
 * that stored post.
 */
package com.bralazo.child.homefragment.yinji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralazo.child.R;
import com.bralazo.child.activity.YinJiDetailWebViewActivity;
import com.bralazo.child.activity.YinJiRelayActivity;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.LayoutInputBoxBinding;
import com.bralazo.child.domain.KeyboardChangeListener;
import com.bralazo.child.domain.MsgEdit;
import com.bralazo.child.domain.OpearResult;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.YinJiPublic;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bralazo.child.ui.FullyLinearLayoutManager;
import com.bralazo.child.ui.ImageUtils;
import com.talnovel.LayoutSuperMan;
import com.talnovel.base.BaseAdapter;
import com.talnovel.base.BaseFragment;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.InputMethodUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;
import com.talnovel.view.FullyGridLayoutManager;
import com.talnovel.view.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class YinjiCollectionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Parallel to opearRes by index. The loop in generateContentRight walks opearRes.length
     * entries, reads the label at the same index, and its switch assigns holder fields by that
     * index. Reordering either array therefore changes which label, icon and click handler each
     * button gets, and both arrays must keep the same length.
     */
    private static String[] opearStr = new String[]{"评论", "分享", "收藏", "赞", "删除", "转新闻"};
    private static int[] opearRes = {
            R.drawable.yinji_share,
            R.drawable.yinji_share,
            R.drawable.yinji_collection,
            R.drawable.yinji_zan,
            R.drawable.yinji_delete,
            R.drawable.yinji_forward
    };
    /**
     * Full-screen image viewer popup. It is built once in generateContentView(Bundle), then reused
     * by showConstrutionFlowWindow and closed by closeConstrutionFlowWindow or a tap on a picture.
     */
    private PopupWindow catConstrutionFlow;
    private HackyViewPager mViewPager;
    private TextView tv_center;
    private YinJiListViewAdapter adapter;
    private PullToRefreshListView mListView;
    private EmptyLayout mEmptyLayout;
    /**
     * One-based page number sent with every list request. A pull-down sets it to 1, a pull-up
     * raises it before requesting, and jianjian lowers it again after a failed load.
     */
    private int page = 1;
    /**
     * First created with null contents and a null item, so the pager starts with zero pages.
     * showConstrutionFlowWindow replaces it with an adapter for the tapped row's images.
     */
    private YinJiPublicImageAdapter mConstructionFlowAdapter;

    /**
     * Rolls page back after a failed load so the same page is asked for next time. Example: a
     * pull-up moves page from 2 to 3, the request fails, and page returns to 2; the next pull-up
     * asks for 3 again. On page 1 the decrement gives 0, which is clamped back to 1.
     */
    private void jianjian() {
        page--;
        if (page < 1)
            page = 1;
    }

    public void resetPage() {
        page = 1;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void implListener() {
        super.implListener();
        // Both pull directions funnel into requestList, which reads the page field at call time.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Resetting to 1 makes onNext take the replace branch instead of appending.
                YinjiCollectionFragment.this.resetPage();
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page is raised before the request is built because getYinJiPrivateList reads
                // it then. If the load fails, jianjian steps it back.
                YinjiCollectionFragment.this.page++;
                requestList();
            }
        });
        // The first page load starts here, once the refresh listener is wired.
        requestList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks InputMethodUtils to show the keyboard each time the fragment resumes.
        InputMethodUtils.showInputMethod(mContext);
    }

    @Override
    public View generateContentView(Bundle savedInstanceState) {
        hideToolBar();
        // The root RelativeLayout lets the comment input box, added later, sit on top of the list
        // content.
        RelativeLayout rl = new RelativeLayout(mContext);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //主输出容器
        LinearLayout output = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Gravity.NO_GRAVITY);

        RelativeLayout contentConstainer = new RelativeLayout(mContext);
        // The list container gets 10 dp margins on the top, right and bottom, and none on the
        // left.
        LinearLayout.LayoutParams lp7 = man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, 10, 10, 10, 0, Gravity.CENTER);
        contentConstainer.setLayoutParams(lp7);
        {
            mListView = new PullToRefreshListView(mContext);
            mListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
            // In this mode the list offers only the pull-from-end gesture, which drives paging
            // through onPullUpToRefresh.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            mListView.setVerticalScrollBarEnabled(false);
            adapter = new YinJiListViewAdapter(mContext);
            mListView.setAdapter(adapter);
            // A translucent white background (alpha 0x9f) over whatever lies behind the fragment.
            mListView.setBackgroundColor(0x9fffffff);
            mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, null));
            contentConstainer.addView(mListView);

            // EmptyLayout wraps the inner ListView and starts in its empty state until a load
            // succeeds or fails.
            mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());
            mEmptyLayout.showEmpty();
        }
        output.addView(contentConstainer);
        // Building the viewer here also creates mViewPager, tv_center and the first image adapter.
        // showConstrutionFlowWindow depends on all of them, so this must run before any thumbnail
        // can be tapped.
        catConstrutionFlow = man.getPopupWindow(generateContentView(mContext));
        catConstrutionFlow.setAnimationStyle(R.style.PopupAnimation);
        catConstrutionFlow.update();
        rl.addView(output);

        // The input box is inflated through data binding with no parent, added on top of the list
        // and hidden. Only a comment tap makes it visible.
        layoutInputBoxBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_input_box, null, false);
        layoutInputBoxBinding.inputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the text for the post held in mSnid and mItem, which the last comment tap
                // set, then hides the keyboard.
                doCommentClick(mSnid, adapter, mItem);
                InputMethodUtils.hiddenInputMethod(mContext);
            }
        });
        rl.addView(layoutInputBoxBinding.getRoot());
        layoutInputBoxBinding.getRoot().setVisibility(View.GONE);
        // The listener only hides the input box when the keyboard closes. Showing the box is left
        // to the comment taps.
        KeyboardChangeListener listener = new KeyboardChangeListener(getActivity());
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow) {
                    layoutInputBoxBinding.getRoot().setVisibility(View.GONE);
                }
            }
        });
        return rl;
    }

    /**
     * Returns null until uploadImageUI has been called once, and afterwards the most recently
     * built sheet popup.
     */
    public PopupWindow getPw_uploadImage() {
        return pw_uploadImage;
    }

    public PopupWindow getCatConstrutionFlow() {
        return catConstrutionFlow;
    }

    /**
     * Builds a rounded, bordered box holding one line of text on the left and a down-arrow image
     * at the right. The box is sized by the caller's layout params.
     */
    private View getSpnner(String content, LinearLayout.LayoutParams lp) {
        {
            RelativeLayout rl = man.getRelativeLayout(mContext, Gravity.NO_GRAVITY, Gravity.NO_GRAVITY);
            // The text view takes this id plus one, so the two children of the box have distinct
            // ids.
            rl.setId(2368592);
            rl.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xfffff1f8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xffffb0cd));
            rl.setLayoutParams(lp);
            /////////////////////
            TextView text = man.getTextView(mContext, 14.0f, 0xff333333, Gravity.NO_GRAVITY, null);
            man.setPadding(text, mContext, 5, 5, 5, 5);
            text.setSingleLine(true);
            text.setId(2368592 + 1);
            text.setText(content);
            rl.addView(text);
            //////////////////////

            LinearLayout down = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Gravity.NO_GRAVITY);
            down.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpd.leftMargin = DensityUtils.dp2px(mContext, 10);
            lpd.rightMargin = DensityUtils.dp2px(mContext, 3);
            // The arrow block is centred vertically against the right edge of the box, with 10 dp
            // left and 3 dp right margins.
            lpd.addRule(RelativeLayout.CENTER_VERTICAL);
            lpd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            down.setLayoutParams(lpd);
            man.setPadding(down, mContext, 2, 5, 1, 5);
            down.setBackgroundColor(0xfffff1f7);
            ////////////////////////
            ImageView downI = new ImageView(mContext);
            downI.setImageResource(R.drawable.spnner_down);
            down.addView(downI);
            rl.addView(down);
            return rl;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Does nothing when no user is logged in. Otherwise it takes the token, school and class from
     * the first userinfo entry, so that list must hold at least one entry.
     */
    public void requestList() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            getYinJiPrivateList(
                    HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                    HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getSchoolid(),
                    HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getClassid()
            );
        }
    }

    /**
     * Sends the list action with the device and screen values and the current page. The page size
     * is fixed at 10, and every value is passed as a string.
     */
    private void getYinJiPrivateList(String token, String schoolid, String classid) {
        RxNet.request(mContext, RxNet.registerApiService(API.class)
                .getYinJiPublicList("Yinjiprivatelist",
                        token,
                        schoolid,
                        classid,
                        "android",
                        HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        DensityUtils.getWidthRate(mContext, 1) + "",
                        DensityUtils.getHeightRate(mContext, 1) + "",
                        page + "",
                        "10"
                ), new Subscriber<YinJiPublic>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a transport error the error view is shown and page is rolled back. Every
                // outcome ends with onRefreshComplete so the pull indicator is released.
                e.printStackTrace();
                Utils.stopProgressDialog();
                mEmptyLayout.showError();
                jianjian();
                mListView.onRefreshComplete();
            }

            @Override
            public void onNext(YinJiPublic yjp) {
                Utils.stopProgressDialog();
                // processResult decides from the return code and message whether the call
                // succeeded.
                if (RxNet.processResult(yjp.getRet_code(), yjp.getErr_msg())) {
                    // A first page replaces the rows. The adapter keeps the response's list object
                    // itself, so later pages are appended into that same list.
                    if (page == 1) {
                        adapter.setDatas(yjp.getResult().getYinjiprivatelist());
                    } else {
                        // Later pages are appended only while the adapter holds a list. After a
                        // first page that set the data to null, appended pages are not kept until
                        // a page-1 load sets a list again.
                        if (adapter.getDatas() != null) {
                            adapter.getDatas().addAll(yjp.getResult().getYinjiprivatelist());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    mListView.onRefreshComplete();
                } else {
                    // A rejected first page clears the rows and shows the empty state. A rejected
                    // later page keeps the rows already shown, and in both cases page is rolled
                    // back.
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

    /*构造浮动页*/
    private View generateContentView(Context context) {
        // Lays out the viewer: a black background, a page counter pinned to the bottom, and a
        // centred block holding the pager.
        RelativeLayout rl = man.getRelativeLayout(context, Gravity.NO_GRAVITY, Gravity.CENTER);
        rl.setBackgroundColor(Color.BLACK);
        LinearLayout ll = man.getLinearLayout(context, LinearLayout.VERTICAL, Gravity.CENTER);
        Map<Integer, Integer> centerPair = new HashMap<>();
        centerPair.put(0, RelativeLayout.CENTER_IN_PARENT);
        ll.setLayoutParams(man.getRelativeLayoutLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, centerPair));
        {
            Map<Integer, Integer> p2 = new HashMap<>();
            p2.put(0, RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The counter is created with colour 0x0, and its text colour is set to white a few
            // lines below.
            tv_center = man.getTextView(context, 18.0f, 0x0, Gravity.NO_GRAVITY, man.getRelativeLayoutLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, p2));
            tv_center.setText("");
            tv_center.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_center.setTextColor(Color.WHITE);
            rl.addView(tv_center);
            mViewPager = new HackyViewPager(context);
            // The initial adapter has null contents, so the pager starts with no pages. It is
            // created only if none exists yet.
            if (mConstructionFlowAdapter == null) {
                mConstructionFlowAdapter = new YinJiPublicImageAdapter(context, null, null);
                mViewPager.setAdapter(mConstructionFlowAdapter);
            }
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pages are zero-based but the counter is not. Example: selecting position 0
                    // of a five-image adapter shows "1/5".
                    tv_center.setText((position + 1) + "/" + mViewPager.getAdapter().getCount());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager.setLayoutParams(man.getLinearLayoutLayoutParams(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 0, 0));
            ll.addView(mViewPager);

            rl.addView(ll);
            return rl;
        }
    }

    public void closeConstrutionFlowWindow() {
        // Dismisses the viewer only if it is showing, so repeated calls do nothing.
        if (catConstrutionFlow.isShowing()) {
            catConstrutionFlow.dismiss();
        }
    }

    /**
     * Reopens the viewer on a given image of a post. The contents must be non-null, because their
     * size feeds the counter.
     */
    public void showConstrutionFlowWindow(List<YinJiPublic.YinJiPublicImageList> contents, int postion, YinJiPublic.YinJiPrivateList yinjiItem) {

        // Dismissing first lets a second tap rebuild the pager before the popup is shown again.
        if (catConstrutionFlow.isShowing()) {
            catConstrutionFlow.dismiss();
        }
        if (mConstructionFlowAdapter != null) {
            // A new adapter is created because its constructor is the only place that sets the
            // item. The null check passes once generateContentView(Context) has run.
            mConstructionFlowAdapter = new YinJiPublicImageAdapter(mContext, contents, yinjiItem);
            mViewPager.setAdapter(mConstructionFlowAdapter);
            // The counter is set directly because setCurrentItem does not fire onPageSelected when
            // the position is already current. Example: position 2 of 4 images shows "3/4".
            tv_center.setText((postion + 1) + "/" + contents.size());
            mViewPager.setCurrentItem(postion);
        }
        // The viewer is centred over the hosting activity's decor view.
        catConstrutionFlow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Toggles the current user's like on a post. On success it updates the item's like flag and
     * like list locally instead of reloading the page.
     */
    private void doLikeClick(String newid, YinJiListViewAdapter adapter, YinJiPublic.YinJiPrivateList yinjiItem) {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            RxNet.request(mContext, RxNet.registerApiService(API.class).doLikeClick("Doyinjilike",
                    HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                    newid,
                    "android",
                    HappyChildApplication.getOSVersion(),
                    HappyChildApplication.getDeviceId(mContext),
                    DensityUtils.getWidthRate(mContext, 1) + "",
                    DensityUtils.getHeightRate(mContext, 1) + ""
            ), new Subscriber<OpearResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Utils.stopProgressDialog();
                    mEmptyLayout.showError();
                }

                @Override
                public void onNext(OpearResult result) {
                    Utils.stopProgressDialog();
                    if (RxNet.processResult(result.getRet_code(), result.getErr_msg())) {
                        ToastUtils.showShort(mContext, result.getResult().getOutputmsg());
                        // A non-zero islike means the post is already liked, so this branch
                        // un-likes it. Example: the likes are [A, me, B] with islike 1; this
                        // branch leaves [A, B] and islike 0.
                        if (yinjiItem.getIslike() != 0) {
                            yinjiItem.setIslike(0);
                            int index = -1;
                            for (int i = 0; i < yinjiItem.getLikelist().size(); i++) {
                                // Matches entries by name against getMyname and removes only the
                                // first match. getMyname must be non-null, since equals is called
                                // on it.
                                if (yinjiItem.getMyname().equals(yinjiItem.getLikelist().get(i).getUsername())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1) {
                                yinjiItem.getLikelist().remove(index);
                            }
                        } else {
                            yinjiItem.setIslike(1);
                            // YinJiPublicLikeList is an inner class, so a throwaway YinJiPublic
                            // instance is needed to create one.
                            YinJiPublic yy = new YinJiPublic();
                            YinJiPublic.YinJiPublicLikeList likeItem = yy.new YinJiPublicLikeList();
                            likeItem.setUsername(yinjiItem.getMyname());
                            // Inserting at index 0 puts the user's name first in the
                            // comma-separated likes line built in getView.
                            yinjiItem.getLikelist().add(0, likeItem);
                        }
                        // The refresh rebinds the row, which rebuilds the likes text, the like
                        // label and the separator's visibility.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Shares a post. On success sharestate is set to 0, so the next bind hides this row's share
     * button.
     */
    private void doShareClick(YinJiListViewAdapter adapter, YinJiPublic.YinJiPrivateList yinjiItem, String yinjiid) {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            RxNet.request(mContext, RxNet.registerApiService(API.class).doYinJiShare("Doyinjishare", HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                    yinjiid, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext),
                    DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + ""), new Subscriber<OpearResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Utils.stopProgressDialog();
                }

                @Override
                public void onNext(OpearResult result) {
                    Utils.stopProgressDialog();
                    if (RxNet.processResult(result.getRet_code(), result.getErr_msg())) {
                        ToastUtils.showShort(mContext, result.getResult().getOutputmsg());
                        yinjiItem.setSharestate(0);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Converts a post to news, sending "4" as a fixed argument. Success only shows the server's
     * message and leaves the row unchanged.
     */
    private void doyinjiturnnews(String newid, YinJiListViewAdapter adapter, YinJiPublic.YinJiPrivateList item) {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            RxNet.request(mContext, RxNet.registerApiService(API.class).Doyinjiturnnews("Doyinjiturnnews",
                    HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                    newid,
                    "4",
                    "android",
                    HappyChildApplication.getOSVersion(),
                    HappyChildApplication.getDeviceId(mContext),
                    DensityUtils.getWidthRate(mContext, 1) + "",
                    DensityUtils.getHeightRate(mContext, 1) + ""
            ), new Subscriber<OpearResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Utils.stopProgressDialog();
                    mEmptyLayout.showError();
                }

                @Override
                public void onNext(OpearResult result) {
                    Utils.stopProgressDialog();
                    if (RxNet.processResult(result.getRet_code(), result.getErr_msg())) {
                        ToastUtils.showShort(mContext, result.getResult().getOutputmsg());
                    }
                }
            });
        }
    }

    private void getCommentData(String newid, YinJiListViewAdapter adapter, YinJiPublic.YinJiPrivateList yinjiItem, int position) {
    }

    /**
     * Target post id for the next comment. It is set by a comment tap and read by the input box's
     * send button.
     */
    String mSnid;
    /**
     * Set only when an existing comment is tapped, to that post's school id. Other paths leave the
     * last value, which is null if no comment row has been tapped.
     */
    String mSrreplyip;
    /**
     * Posts the input box's text as a comment on a post. On success the comment is added to the
     * item locally, so no reload is needed.
     */
    private void doCommentClick(String newid, YinJiListViewAdapter adapter, YinJiPublic.YinJiPrivateList yinjiItem) {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            RxNet.request(mContext,
                    RxNet.registerApiService(API.class)
                            .doyinjicomment("Doyinjicomment"
                                    , HappyChildApplication.getVersionName(mContext) + ""
                                    , "android"
                                    , HappyChildApplication.getDeviceId(mContext)
                                    , HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken()
                                    , newid
                                    , "ON"
                                    , layoutInputBoxBinding.inputEdit.getText().toString()
                                    , mSrreplyip), new Subscriber<MsgEdit>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.stopProgressDialog();
                        }

                        @Override
                        public void onNext(MsgEdit msgEdit) {
                            Utils.stopProgressDialog();
                            if (RxNet.processResult(msgEdit.getRet_code(), msgEdit.getErr_msg())) {
                                // The comment is added to the local list with the logged-in user's
                                // name as the reply name. It starts a new list when the post had
                                // no comments.
                                List<YinJiPublic.YinJiPublicCommentList> item = new ArrayList<>();
                                YinJiPublic.YinJiPublicCommentList com = new YinJiPublic.YinJiPublicCommentList();
                                com.setSnid(newid);
                                // The text is read from the input box again when the response
                                // arrives, and the box is cleared only after that.
                                com.setSrcontent(layoutInputBoxBinding.inputEdit.getText().toString());
                                com.setSr_replyname(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getName());
                                item.add(com);
                                if (yinjiItem.getCommentList() == null) {
                                    yinjiItem.setCommentList(item);
                                } else {
                                    yinjiItem.getCommentList().add(com);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // The box is cleared whenever a response arrives, successful or not. A
                            // transport error leaves the typed text in place.
                            layoutInputBoxBinding.inputEdit.setText("");
                        }
                    });
        }
    }

    /**
     * Deletes a post. ctable names the server-side list, and getView always passes
     * "yinjiprivatelist".
     */
    private void doDeleteClick(String newid, String ctable, YinJiListViewAdapter adapter, YinJiPublic.YinJiPrivateList yinjiItem) {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            RxNet.request(mContext, RxNet.registerApiService(API.class).doDeleteClick("Doyinjidelete",
                    HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                    ctable,
                    newid,
                    "android",
                    HappyChildApplication.getOSVersion(),
                    HappyChildApplication.getDeviceId(mContext),
                    DensityUtils.getWidthRate(mContext, 1) + "",
                    DensityUtils.getHeightRate(mContext, 1) + ""
            ), new Subscriber<OpearResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Utils.stopProgressDialog();
                    mEmptyLayout.showError();
                }

                @Override
                public void onNext(OpearResult result) {
                    Utils.stopProgressDialog();
                    if (RxNet.processResult(result.getRet_code(), result.getErr_msg())) {
                        ToastUtils.showShort(mContext, result.getResult().getOutputmsg());
                        // Removes the row by object identity through List.remove(Object), so the
                        // item passed in must be the same instance the adapter holds.
                        adapter.getDatas().remove(yinjiItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

/*相册的图片集合*/

    public class AlumbsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Per-row thumbnail data plus the owning post, kept so a tap can hand both to the viewer.
         */
        private List<YinJiPublic.YinJiPublicImageList> datas;
        private YinJiPublic.YinJiPrivateList item;

        public List<YinJiPublic.YinJiPublicImageList> getDatas() {
            return datas;
        }

        /**
         * Replaces both the images and their post, then redraws every cell.
         */
        public void setDatas(List<YinJiPublic.YinJiPublicImageList> datas, YinJiPublic.YinJiPrivateList item) {
            this.datas = datas;
            this.item = item;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder vh = (MyViewHolder) holder;
                // Thumbnails use the small image URL, while the pager later loads the big one.
                Glide
                        .with(mContext)
                        .load(datas.get(position).getSmallimgurl())
                        .placeholder(R.drawable.ic_loading)
                        .crossFade(100)
                        .into(vh.iv);

                // Opens the viewer on the tapped index with the whole image list, so the pager can
                // swipe to the neighbours.
                vh.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YinjiCollectionFragment.this.showConstrutionFlowWindow(datas, position, item);
                    }
                });

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a square image. Both sides come from DensityUtils.getWidthRate with
            // 0.23, and the image is centre-cropped.
            LinearLayout ll = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Gravity.NO_GRAVITY, Gravity.CENTER);
            ImageView iv = new ImageView(mContext);
            // This id must match the findViewById call in MyViewHolder, which is how the holder
            // finds the image.
            iv.setId(2368592);
            iv.setLayoutParams(
                    man.getLinearLayoutLayoutParams(
                            mContext,
                            DensityUtils.getWidthRate(mContext, 0.23f),
                            DensityUtils.getWidthRate(mContext, 0.23f),
                            0,
                            0,
                            0,
                            0,
                            5,
                            Gravity.NO_GRAVITY
                    )
            );
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ll.addView(iv);
            return new MyViewHolder(ll);
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv;

            public MyViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView.findViewById(2368592);
            }
        }

    }

    public class CommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Comments for one post, kept with the post so a tap can target it.
         */
        private List<YinJiPublic.YinJiPublicCommentList> datas;
        private YinJiPublic.YinJiPrivateList item;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout ll = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Gravity.NO_GRAVITY, Gravity.CENTER);
            TextView text = new TextView(mContext);
            text.setId(2368592);
            text.setLayoutParams(
                    man.getLinearLayoutLayoutParams(
                            mContext,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0,
                            5,
                            5,
                            0,
                            5,
                            Gravity.NO_GRAVITY
                    )
            );
            ll.addView(text);
            return new MyViewHolder(ll);
        }

        public void setDatas(List<YinJiPublic.YinJiPublicCommentList> datas, YinJiPublic.YinJiPrivateList item) {
            this.datas = datas;
            this.item = item;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolder) {
                MyViewHolder vh = (MyViewHolder) holder;
                // Renders "name：content" with the name in blue. Both parts are HTML-escaped before
                // Html.fromHtml, so markup inside them shows as plain text, and String.valueOf
                // turns a null field into "null".
                vh.text.setText(Html.fromHtml("<font color=\"#037BFF\">" + TextUtils.htmlEncode(String.valueOf(datas.get(position).getSr_replyname())) + "：</font> <font>" + TextUtils.htmlEncode(String.valueOf(datas.get(position).getSrcontent())) + "</font> "));
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the post id, the item and the school id for doCommentClick, then
                        // shows the input box.
                        mSnid = item.getNewid();
                        mItem = item;
                        mSrreplyip = mItem.getSchoolid();
                        layoutInputBoxBinding.getRoot().setVisibility(View.VISIBLE);
                        // The keyboard is requested for the edit field itself so typing starts
                        // there.
                        InputMethodUtils.showInputMethod(layoutInputBoxBinding.inputEdit);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView text;
            public MyViewHolder(View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(2368592);
            }
        }

    }

    public class YinJiListViewAdapter extends BaseAdapter {
        /**
         * Starts as an empty list. setDatas may later set null, and getCount treats null as zero
         * rows.
         */
        private List<YinJiPublic.YinJiPrivateList> datas = new ArrayList<>();

        public YinJiListViewAdapter(Context mContext) {
            super(mContext);
        }

        public List<YinJiPublic.YinJiPrivateList> getDatas() {
            return datas;
        }

        public void setDatas(List<YinJiPublic.YinJiPrivateList> datas) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item is read on every call because a recycled row must show the data for its new
            // position.
            final YinJiPublic.YinJiPrivateList item = datas.get(position);
            // A new row is built only when there is no recycled view. The holder stored as the tag
            // gives later binds direct access to the child views.
            if (convertView == null) {
                YinJiPublicViewHolder h = new YinJiPublicViewHolder();
                convertView = generateConvertView(h);
                convertView.setTag(h);
            }
            YinJiPublicViewHolder holder = (YinJiPublicViewHolder) convertView.getTag();
            if (holder != null) {
                Glide
                        .with(mContext)
                        .load(item.getPhoto())
                        .placeholder(R.drawable.ic_loading)
                        .crossFade()
                        .into(holder.head);

                holder.name.setText(item.getUsername());
                holder.date.setText(item.getNewsdate());
                if (TextUtils.isEmpty(item.getContents())) {
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(item.getContents());
                }

                // New image and comment adapters are made on each bind, so a recycled row never
                // shows another post's images or comments.
                AlumbsRecyclerAdapter adapter2 = new AlumbsRecyclerAdapter();
                adapter2.setDatas(item.getImglist(), item);
                holder.imageList.setAdapter(adapter2);

                CommentRecyclerAdapter adapter1 = new CommentRecyclerAdapter();
                holder.commentList.setAdapter(adapter1);
                adapter1.setDatas(item.getCommentList(), item);

                // The separator shows only when there are likes and a comment list exists.
                // Example: two likes and a null comment list leave it hidden. getLikelist must be
                // non-null here and below.
                holder.line.setVisibility(item.getLikelist().size() == 0 || item.getCommentList() == null ? View.GONE : View.VISIBLE);

                final List<YinJiPublic.YinJiPublicLikeList> likeList = item.getLikelist();
                holder.likeParent.setVisibility(likeList.size() == 0 ? View.GONE : View.VISIBLE);

                if (holder.likeParent.getVisibility() == View.VISIBLE) {
                    StringBuilder sb = new StringBuilder();
                    // Joins the liker names with commas and no trailing comma. Example: [A, B, C]
                    // gives "A,B,C".
                    for (int i = 0; i < likeList.size(); i++) {
                        if (i == likeList.size() - 1) {
                            sb.append(likeList.get(i).getUsername());
                        } else {
                            sb.append(likeList.get(i).getUsername()).append(",");
                        }
                    }
                    holder.linkList.setText(sb.toString());
                }

                // The red dot on the avatar shows for any non-zero isnew.
                holder.bdage.setVisibility(item.getIsnew() == 0 ? View.GONE : View.VISIBLE);
                holder.forward.setVisibility(item.getIsturnnews() == 0 ? View.GONE : View.VISIBLE);
                // The collect button is hidden in every row, whatever the item's state.
                holder.collection.setVisibility(View.GONE);

                holder.linkState.setText(item.getIslike() == 0 ? "赞" : "已赞");
                // Delete shows only when deletestate is exactly 1.
                holder.delete.setVisibility(item.getDeletestate() == 1 ? View.VISIBLE : View.GONE);
                // like 操作
                holder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Here adapter resolves to the fragment's list adapter field, since this
                        // class has no member of that name.
                        doLikeClick(item.getNewid(), adapter, item);
                    }
                });
                //  从列表当中删除该无条目
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDeleteClick(item.getNewid(), "yinjiprivatelist", adapter, item);
                    }
                });
                // Share shows unless sharestate is 0, which doShareClick sets after a successful
                // share.
                holder.share.setVisibility(item.getSharestate() == 0 ? View.GONE : View.VISIBLE);
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doShareClick(adapter, item, item.getNewid());
                    }
                });
                holder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the target post for the send button. The mSrreplyip value is left
                        // untouched here.
                        mSnid = item.getNewid();
                        mItem = item;
                        layoutInputBoxBinding.getRoot().setVisibility(View.VISIBLE);
                        InputMethodUtils.showInputMethod(mContext);
                    }
                });
                holder.forward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doyinjiturnnews(item.getNewid(), adapter, item);
                    }
                });
                holder.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail page with the post's fields as extras, and the title is
                        // fixed.
                        Intent i = new Intent(mContext, YinJiDetailWebViewActivity.class);
                        i.putExtra("url", item.getUrl());
                        i.putExtra("schoolid", item.getSchoolid());
                        i.putExtra("classid", item.getClassid());
                        i.putExtra("title", "详情");
                        i.putExtra("yinjiid", item.getNewid());
                        i.putExtra("sharetitle", item.getSharetitle());
                        i.putExtra("contents", item.getContents());
                        i.putExtra("isedit", item.getIsedit());
                        // The first thumbnail is passed only when the image list is non-empty.
                        // getImglist must be non-null here.
                        if (item.getImglist().size() > 0)
                            i.putExtra("image", item.getImglist().get(0).getSmallimgurl());
                        startActivity(i);
                    }
                });
            }

            return convertView;
        }

        /**
         * The row is a horizontal pair: the avatar column on the left and the content column on
         * the right.
         */
        private View generateConvertView(YinJiPublicViewHolder holder) {
            LinearLayout inner = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0x9fffffff);
            holder.parent = inner;
            generateHead(inner, holder);
            inner.addView(generateContentRight(holder));
            return inner;
        }

        /*创建头像动态*/
        private void generateHead(LinearLayout inner, YinJiPublicViewHolder holder) {
            // The avatar column holds a square avatar and a red dot. The dot's visibility is set
            // per bind from isnew.
            RelativeLayout left = new RelativeLayout(mContext);
            left.setBackgroundColor(android.R.color.transparent);
            left.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Gravity.NO_GRAVITY));
            man.setPadding(left, mContext, 7, 7, 0, 0);
            {
                ImageView imageHead = new ImageView(mContext);
                imageHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.head = imageHead;
                imageHead.setLayoutParams(man
                        .getRelativeLayoutLayoutParams
                                (
                                        DensityUtils.getWidthRate(mContext, 0.15f),
                                        DensityUtils.getWidthRate(mContext, 0.15f),
                                        0,
                                        0,
                                        0,
                                        0,
                                        null));
                imageHead.setId(2368592);
                left.addView(imageHead);
                View point = new View(mContext);
                holder.bdage = point;
                point.setBackgroundDrawable(man.generateOvalGradientDrawable(Color.RED, 0, Color.RED));
                point.setId(2368592 + 2);
                // The dot is 8 dp wide and aligned to the avatar's right edge, using the avatar id
                // set above.
                RelativeLayout.LayoutParams lpPoint = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 8), DensityUtils.dp2px(mContext, 8));
                point.setVisibility(View.GONE);
                lpPoint.addRule(RelativeLayout.ALIGN_RIGHT, imageHead.getId());
                point.setLayoutParams(lpPoint);
                left.addView(point);
            }
            inner.addView(left);
        }

        /*创建内容的动态*/
        private View generateContentRight(YinJiPublicViewHolder holder) {
            LinearLayout right = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Gravity.NO_GRAVITY);
            // A zero width with weight 1 lets the content column take all the row width the avatar
            // leaves.
            right.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, Gravity.NO_GRAVITY));
            {
                {
                    View top = man.getTextViewItemLayoutPossibleHasBottomLine(
                            mContext,
                            3,
                            Gravity.NO_GRAVITY,
                            "",
                            0xff54b8e5,
                            14.0f,
                            "",
                            0xff999999,
                            13.0f,
                            false, 0, 0,
                            false, 0,
                            10,
                            10,
                            8,
                            0);
                    // The name and date views are found through the helper's fixed child ids.
                    holder.name = (TextView) top.findViewById(LayoutSuperMan.ID_FIRST);
                    holder.date = (TextView) top.findViewById(LayoutSuperMan.ID_SECOND);
                    right.addView(top);
                }
                {
                    TextView content = man.getTextView(mContext, 14.0f, 0xff333333, Gravity.NO_GRAVITY, null);
                    content.setText("");
                    // Long text is cut to five lines and ends with an ellipsis.
                    content.setMaxLines(5);
                    content.setEllipsize(TextUtils.TruncateAt.END);
                    content.setLineSpacing(0, 1.2f);
                    holder.content = content;
                    man.setPadding(content, mContext, 10, 0, 10, 5);
                    right.addView(content);
                }

                {
                    RecyclerView recyclerView = new RecyclerView(mContext);
                    // Thumbnails are laid out in a three-column grid.
                    recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                    holder.imageList = recyclerView;
                    recyclerView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10, 0, Gravity.NO_GRAVITY));
                    right.addView(recyclerView);
                }

                {
                    LinearLayout line = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, Gravity.NO_GRAVITY, Gravity.RIGHT);
                    man.setPadding(line, mContext, 0, 0, 10, 0);
                    // Consuming every touch on the bar's own area keeps taps in the gaps between
                    // buttons from reaching the row, which would otherwise open the detail page.
                    line.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    {

                        // The first button has no left padding and every later one has 3 dp, which
                        // sets the spacing along the bar.
                        for (int i = 0; i < opearRes.length; i++) {
                            //    按钮
                            View child = man.getLeftImageRightTextView(
                                    mContext,
                                    true, opearStr[i],
                                    13.0f,
                                    opearRes[i],
                                    DensityUtils.dp2px(mContext, 13),
                                    DensityUtils.dp2px(mContext, 13));

                            if (i != 0)
                                man.setPadding(child, mContext, 3, 5, 0, 5);
                            else {
                                man.setPadding(child, mContext, 0, 5, 0, 5);
                            }
                            // The index-to-field mapping must follow the order of opearStr and
                            // opearRes.
                            switch (i) {
                                case 0:
                                    holder.comment = child;
                                    break;
                                case 1:
                                    holder.share = child;
                                    break;
                                case 2:
                                    holder.collection = child;
                                    holder.collectionState = (TextView) child.findViewById(LayoutSuperMan.ID_SECOND);
                                    break;
                                case 3:
                                    holder.like = child;
                                    holder.linkState = (TextView) child.findViewById(LayoutSuperMan.ID_SECOND);
                                    break;
                                case 4:
                                    holder.delete = child;
                                    break;
                                case 5:
                                    holder.forward = child;
                                    break;
                            }
                            // 评论按钮隐藏
                            holder.comment.setVisibility(View.GONE);
                            line.addView(child);
                        }
                        right.addView(line);
                    }
                }
                //赞集合列表
                {
                    // The likes block has a grey rounded background, a like icon, and a text view
                    // that getView fills with the joined names.
                    View likeParent = man.getLeftImageRightTextView(
                            mContext,
                            0, true, "",
                            3, 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                            1, 13,
                            R.drawable.yinji_zan,
                            Gravity.CENTER_VERTICAL,
                            0,
                            0);
                    likeParent.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xffebebeb, 10));
                    // The like icon is the child with the base id; it is resized to 15 dp and
                    // centred vertically next to the names.
                    likeParent.findViewById(LayoutSuperMan.ID_FIRST).setLayoutParams(
                            man.getLinearLayoutLayoutParams(
                                    mContext,
                                    DensityUtils.dp2px(mContext, 15),
                                    DensityUtils.dp2px(mContext, 15),
                                    0,
                                    5, 5, 5, 5,
                                    Gravity.CENTER_VERTICAL
                            ));
                    likeParent.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10, 0, Gravity.NO_GRAVITY));
                    holder.likeParent = likeParent;
                    holder.linkList = (TextView) likeParent.findViewById(LayoutSuperMan.ID_SECOND);
                    right.addView(likeParent);
                }

                //评论集合列表
                {
                    // A dark separator sits above the comment list. getView toggles it through
                    // holder.line.
                    View line = man.getLine(mContext, Color.parseColor("#272727"), 0, 0, 10, 0);
                    right.addView(line);
                    holder.line = line;
                    RecyclerView recyclerView = new RecyclerView(mContext);
                    recyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
                    holder.commentList = recyclerView;
                    recyclerView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10, 0, Gravity.NO_GRAVITY));
                    recyclerView.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xffebebeb, 10));
                    right.addView(recyclerView);
                }
            }
            // (the list is loaded by implListener and onResumeFragments, not once per row built)
            return right;
        }
    }

/*适配器*/

    public class YinJiPublicImageAdapter extends PagerAdapter {
        /**
         * Holds the images shown in the viewer and the post they belong to. The post is null for
         * the first, empty adapter.
         */
        private List<YinJiPublic.YinJiPublicImageList> contents;
        private Context mContext;
        private YinJiPublic.YinJiPrivateList item;

        public YinJiPublicImageAdapter(Context mContext, List<YinJiPublic.YinJiPublicImageList> contents, YinJiPublic.YinJiPrivateList item) {
            this.item = item;
            this.mContext = mContext;
            this.contents = contents;
        }

        public List<YinJiPublic.YinJiPublicImageList> getContents() {
            return contents;
        }

        public void setContents(List<YinJiPublic.YinJiPublicImageList> contents) {
            this.contents = contents;
            // Refreshes the counter from the pager's current position before notifying the pager
            // of the change.
            tv_center.setText((mViewPager.getCurrentItem() + 1) + "/  " + getCount());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (contents == null)
                return 0;
            return contents.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a zoomable PhotoView loading the big image. A single tap closes the
            // viewer.
            PhotoView photoView = new PhotoView(mContext);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    closeConstrutionFlowWindow();
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no post attached, a long press is consumed and opens nothing.
                    if (item == null) {
                        return true;
                    }
                    uploadImageUI(getActivity(), contents.get(position), item);
                    return true;
                }
            });
            Glide
                    .with(mContext)
                    .load(contents.get(position).getBigimgurl())
                    .crossFade()
                    .into(photoView);
            container.addView(photoView);
            return photoView;
        }
    }

    /**
     * Child views of one list row. They are filled while generateConvertView builds the row and
     * stored as its tag for reuse.
     */
    public static class YinJiPublicViewHolder {
        public View parent;
        public ImageView head;
        public TextView name;
        public TextView date;
        public TextView collectionState;
        public View bdage;
        public TextView content;
        public RecyclerView imageList;
        public View comment;
        public View share;
        public View collection;
        public View like;
        public View forward;
        public View delete;
        public TextView linkState;
        public View likeParent;
        public TextView linkList;
        public RecyclerView commentList;
        public View line;
    }

    /**
     * The most recent bottom action sheet. Each long press builds a new one and replaces it here.
     */
    private PopupWindow pw_uploadImage;
    LayoutInputBoxBinding layoutInputBoxBinding;
    YinJiPublic.YinJiPrivateList mItem;
    /**
     * Body of the newest sheet and the target of the open and close slide animations. Both
     * animations return early while it is null.
     */
    private LinearLayout ll_bottom;

    /**
     * Builds a new full-screen sheet with a transparent window background for one image, shows it,
     * and slides its body up.
     */
    public void uploadImageUI(Activity context, final YinJiPublic.YinJiPublicImageList item, YinJiPublic.YinJiPrivateList yinjiItem) {
        LinearLayout layout = this.genericPayPopupWindowLayout(context, item, yinjiItem);
        pw_uploadImage = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pw_uploadImage.setBackgroundDrawable(new ColorDrawable(0x0));
        pw_uploadImage.showAtLocation(context.getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        openAnimation();
    }

    /**
     * A dimmed overlay: the empty top area closes the sheet when tapped, and the bottom holds the
     * action buttons.
     */
    private LinearLayout genericPayPopupWindowLayout(final Activity context, YinJiPublic.YinJiPublicImageList item, YinJiPublic.YinJiPrivateList posItem) {
        LinearLayout rl = new LinearLayout(context);
        rl.setOrientation(LinearLayout.VERTICAL);
        rl.setBackgroundColor(0x88000000);
        {
            //上支持点击取消的部分
            LinearLayout ll_top = new LinearLayout(context);
            ll_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeUploadImageUI();
                }
            });
            // With a height of 0 and weight 1, the top area fills whatever height the bottom sheet
            // leaves.
            LinearLayout.LayoutParams lp_ll_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            //获取状态栏高度
            Rect frame = new Rect();
            // The visible frame's top is the status bar height, used as the top margin so the
            // overlay starts below it.
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            lp_ll_top.topMargin = statusBarHeight;
            lp_ll_top.weight = 1;
            {
                TextView empty = new TextView(context);
                ll_top.addView(empty);
            }
            ll_top.setLayoutParams(lp_ll_top);
            rl.addView(ll_top);
        }
        {
            //下部分主体部分
            {
                // The sheet body has 10 dp margins on the left, right and bottom.
                ll_bottom = new LinearLayout(context);
                ll_bottom.setOrientation(LinearLayout.VERTICAL);
                //下主体，设置下左右的Margin
                LinearLayout.LayoutParams ll_bot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_bot.bottomMargin = dp2px(context, 10);
                ll_bot.leftMargin = dp2px(context, 10);
                ll_bot.rightMargin = dp2px(context, 10);
                ll_bottom.setLayoutParams(ll_bot);
                rl.addView(ll_bottom);

                generateBottomLayout(context, ll_bottom, item, posItem);
            }
        }
        return rl;
    }

    /**
     * Slides the sheet body up from one full body height below its place to its resting position,
     * over 250 ms.
     */
    public void openAnimation() {
        if (ll_bottom == null) {
            return;
        }
        ll_bottom.clearAnimation();
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        anim.setRepeatCount(0);
        anim.setDuration(250);
        ll_bottom.setAnimation(anim);
        anim.startNow();
    }

    /**
     * Adds the buttons in order: collect, send (for some roles only), save to phone, a 10 dp gap,
     * then cancel.
     */
    private void generateBottomLayout(final Activity context, LinearLayout rl, final YinJiPublic.YinJiPublicImageList item, final YinJiPublic.YinJiPrivateList yinjiItem) {
        // Only the top corners of the first button are rounded (5 dp each), which starts the
        // grouped block.
        TextView savePicture = this.getItem(
                context, "收藏",
                0,
                13,
                0,
                13, 0xff5279b8,
                this.getItemPressedStateListDrawable(
                        context,
                        0,
                        0, 5, 5, 0, 0), 15);
        rl.addView(savePicture);
        rl.addView(this.getLine(context, 0, 0, 0, 0, 0));
        savePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCollectionPicClick(yinjiItem.getNewid(), item.getBigimgurl(), yinjiItem);
                closeUploadImageUI();
            }
        });
        //判断权限
        boolean isGotoUr = false;
        if (HappyChildApplication.getmUserLoginBean() != null) {
            String userr = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUserrole();
            // Only the admin, principals and teacher roles see the send button. getUserrole must
            // be non-null, since equals is called on it.
            isGotoUr = userr.equals("admin") || userr.equals("principals") || userr.equals("teacher");
        }
        if (isGotoUr) {
            TextView relayPicture = this.getItem(
                    context, "发送",
                    0,
                    13,
                    0,
                    13, 0xff5279b8,
                    this.getItemPressedStateListDrawable(context, 0, 0, 0, 0, 0, 0), 15);
            rl.addView(relayPicture);
            relayPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the relay screen with the post and the big picture, then closes both
                    // the sheet and the viewer.
                    Intent i = new Intent(mContext, YinJiRelayActivity.class);
                    i.putExtra("pkid", yinjiItem.getNewid());
                    i.putExtra("schoolid", yinjiItem.getSchoolid());
                    i.putExtra("classid", yinjiItem.getClassid());
                    i.putExtra("pic", item.getBigimgurl());
                    mContext.startActivity(i);
                    closeUploadImageUI();
                    closeConstrutionFlowWindow();
                }
            });
            rl.addView(this.getLine(context, 0, 0, 0, 0, 0));
        }
        // Only the bottom corners are rounded, which ends the grouped block above the gap.
        Drawable itemIconPST = this.getItemPressedStateListDrawable(context, 0, 0, 0, 0, 5, 5);
        TextView shareFriends = this.getItem(context, "保存到手机", 0, 13, 0, 13, 0xff5279b8, itemIconPST, 15);
        rl.addView(shareFriends);
        shareFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Glide fetches the big image as a bitmap, and the sheet closes only once the
                // bitmap has been handed to ImageUtils.SavePicInLocal.
                Glide
                        .with(getActivity())
                        .load(item.getBigimgurl())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ImageUtils.SavePicInLocal(mContext, resource);
                                closeUploadImageUI();
                            }
                        });

            }
        });
        View v = new View(context);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(context, 10)));
        rl.addView(v);
        // The cancel button has all four corners rounded because it stands alone below the gap.
        Drawable itemPST = this.getItemPressedStateListDrawable(context, 0, 0, 5, 5, 5, 5);
        TextView cancle = this.getItem(context, "取消", 0, 13, 0, 13, 0xff5279b8, itemPST, 17);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUploadImageUI();
            }
        });
        rl.addView(cancle);
    }

    /**
     * Makes one full-width, single-line, centred sheet button. Padding and text size are given in
     * dp and converted here.
     */
    private TextView getItem(Context context, String info, int firstPadding, int secondPadding, int thirdPadding, int fourthPadding, int color, Drawable drawable, int fontSize) {
        TextView item = new TextView(context);
        item.setClickable(true);
        item.setPadding(dp2px(context, firstPadding), dp2px(context, secondPadding), dp2px(context, thirdPadding), dp2px(context, fourthPadding));
        item.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        item.setBackgroundDrawable(drawable);
        //设置字体颜色
        item.setTextColor(color);
        item.setGravity(Gravity.CENTER);
        item.setText(info);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        item.setSingleLine();
        item.setEllipsize(TextUtils.TruncateAt.END);
        return item;
    }

    /**
     * Converts dp to pixels, rounding to nearest. Example: at density 2.0, 10 dp gives (int)(20 +
     * 0.5) = 20 px, and 0.8 dp gives (int)(1.6 + 0.5) = 2 px.
     */
    public static int dp2px(Context mContext, float pxValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * Builds a rectangle with a fill colour, a stroke, and per-corner radii given in dp.
     */
    public GradientDrawable genericGradientDrawableRectangle(
            Context mContext,
            int colorFill,
            int floatValue1,
            int width,
            int colorFrame, int tlCorners, int trCorners, int brCorners, int blCorners) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        //设置颜色
        drawable.setColor(colorFill);
        // Radii are x and y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // each converted from dp.
        drawable.setCornerRadii(new float[]{
                dp2px(mContext, tlCorners), dp2px(mContext, tlCorners), dp2px(mContext, trCorners), dp2px(mContext, trCorners),
                dp2px(mContext, brCorners), dp2px(mContext, brCorners), dp2px(mContext, blCorners), dp2px(mContext, blCorners)});
        //设置边框
        drawable.setStroke(width, colorFrame);
        return drawable;
    }

    /**
     * A full-width hairline 0.8 dp tall (2 px at density 2.0), with margins in dp.
     */
    public View getLine(Context context, int colorLine, int leftLineMargin, int topLineMargin, int rightLineMargin, int bottomLineMargin) {
        View v = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(context, 0.8f));
        lp.leftMargin = dp2px(context, leftLineMargin);
        lp.topMargin = dp2px(context, topLineMargin);
        lp.rightMargin = dp2px(context, rightLineMargin);
        lp.bottomMargin = dp2px(context, bottomLineMargin);
        // A colour of 0 selects the default light grey, so fully transparent black cannot be
        // chosen.
        v.setBackgroundColor(colorLine != 0 ? colorLine : 0xffD9D9D9);
        v.setLayoutParams(lp);
        return v;
    }

    /*
     * 列表中按钮的点击效果
     * */
    public StateListDrawable getItemPressedStateListDrawable(
            Context context,
            int colorPressed, int colorNormal, int tlCorners, int trCorners, int brCorners, int blCorners
    ) {
        // Zero colours fall back to near-white for the normal state and light grey for the pressed
        // state.
        StateListDrawable statesDrawable = new StateListDrawable();
        //获取正常情况下的图片
        GradientDrawable normalDrawable = this.genericGradientDrawableRectangle(
                context,

                colorNormal != 0 ? colorNormal : 0xf9ffffff,
                0, 0, 0, tlCorners, trCorners, brCorners, blCorners);
        // The first entry requires not-pressed, so while pressed the lookup skips it and matches
        // the pressed entry.
        statesDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        //获取点击情况下的图片,如果需要新增其他状态下的图片，以此类推即可

        GradientDrawable pressedDrawable = this.genericGradientDrawableRectangle(
                context,
                colorPressed != 0 ? colorPressed : 0xf9d9d9d9,
                0, 0, 0, tlCorners, trCorners, brCorners, blCorners);
        statesDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        return statesDrawable;
    }

    /**
     * Slides the sheet body down out of view over 150 ms and dismisses the popup when the
     * animation ends, so the sheet is seen leaving first.
     */
    public void closeUploadImageUI() {
        if (ll_bottom == null) {
            return;
        }
        ll_bottom.clearAnimation();
        Animation anim = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        anim.setRepeatCount(0);
        anim.setDuration(150);
        ll_bottom.setAnimation(anim);
        anim.startNow();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The showing check keeps a second close request from dismissing an already closed
                // popup.
                if (pw_uploadImage != null && pw_uploadImage.isShowing()) {
                    pw_uploadImage.dismiss();
                }
            }
        });
    }

    /**
     * Collects one picture of a post by sending the post id and the big image URL. Success only
     * shows the server's message.
     */
    private void doCollectionPicClick(String newid, String bigimgurl, YinJiPublic.YinJiPrivateList item) {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            RxNet.request(mContext, RxNet.registerApiService(API.class).doCollectionPicClick("Doyinjipiccollection",
                    HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                    newid,
                    bigimgurl,
                    "android",
                    HappyChildApplication.getOSVersion(),
                    HappyChildApplication.getDeviceId(mContext),
                    DensityUtils.getWidthRate(mContext, 1) + "",
                    DensityUtils.getHeightRate(mContext, 1) + ""
            ), new Subscriber<OpearResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Utils.stopProgressDialog();
                    mEmptyLayout.showError();
                }

                @Override
                public void onNext(OpearResult result) {
                    Utils.stopProgressDialog();
                    if (RxNet.processResult(result.getRet_code(), result.getErr_msg())) {
                        ToastUtils.showShort(mContext, result.getResult().getOutputmsg());
                    }
                }
            });
        }
    }
}
