/*
 * Shows a paged feed of posts for a school and class picked from two dropdown popups, using the
 * school list of the logged-in user held by HappyChildApplication. generateContentView builds the
 * layout and the gallery popup. initData and setDefaultSchoolAndClass fill the school and class
 * labels, whose view tags hold the selected items; requestList reads those tags and the page
 * counter to call the list API. The row adapter binds each post with a nested image grid and
 * comment list, and row actions (like, collect, delete, turn to news, comment) call the API
 * through RxNet and then update the shared row objects in place before notifying the list. A
 * full-screen image gallery and a bottom action sheet opened by long press share fields such as
 * mViewPager, tv_center and ll_bottom. implListener attaches listeners to views that
 * generateContentView creates, so it depends on that method having run first.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralazo.child.R;
import com.bralazo.child.activity.YinJiDetailWebViewActivity;
import com.bralazo.child.activity.YinJiRelayActivity;
import com.bralazo.child.adapter.ClassAdapter;
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.LayoutInputBoxBinding;
import com.bralazo.child.domain.KeyboardChangeListener;
import com.bralazo.child.domain.MsgEdit;
import com.bralazo.child.domain.OpearResult;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.YinJiPublic;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bralazo.child.ui.AlertTools;
import com.bralazo.child.ui.FullyLinearLayoutManager;
import com.bralazo.child.ui.ImageUtils;
import com.talnovel.LayoutSuperMan;
import com.talnovel.base.BaseAdapter;
import com.talnovel.base.BaseFragment;
import com.talnovel.cache.ACache;
import com.talnovel.popup.CommentPopup;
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

public class YinjiCommonFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Panel of the current long-press action sheet. genericPayPopupWindowLayout replaces it each
     * time a sheet is built, and openAnimation and closeUploadImageUI slide it in and out; both
     * return early while it is still null.
     */
    private LinearLayout ll_bottom;

    /**
     * Wraps the list's refreshable view. It starts in the empty state and switches to the error
     * state when a request fails.
     */
    private EmptyLayout mEmptyLayout;
    /**
     * Can be null. initData sets it to null when the first school has no classes, and the class
     * spinner's click handler then returns without opening its popup.
     */
    private ClassAdapter classAdapter;
    /**
     * Set to null by initData when the login result has no schools, which stops the school spinner
     * from opening its popup.
     */
    private SchoolAdapter schoolAdapter;
    private PullToRefreshListView mListView;
    private ListView mSchoolListView;
    private ListView mClassListView;
    /**
     * Each popup is created on the first click of its spinner and then reused, so its size is
     * fixed by the screen width rate at that first click.
     */
    private CommentPopup schoolPopup, classPopup;
    /**
     * One-based page number sent with every list request. A pull-up adds one before the request,
     * and jianjian takes one off again when the request fails or is rejected.
     */
    private int page = 1;

    /**
     * opearStr and opearRes are parallel by index. generateContentRight builds one action view per
     * index and its switch maps indexes 0 to 5 to comment, share, collection, like, delete and
     * forward. A new action therefore needs an entry in both arrays and a new case in that switch.
     */
    private static String[] opearStr = {"评论", "转发", "收藏", "赞", "删除", "转新闻"};
    private static int[] opearRes = {R.drawable.yinji_share, R.drawable.yinji_share, R.drawable.yinji_collection, R.drawable.yinji_zan, R.drawable.yinji_delete, R.drawable.yinji_forward};

    /**
     * Current list adapter. initAdapter replaces it on every school or class change. The list
     * subscriber reads this field when its response arrives, so results go to whichever adapter is
     * current at that moment.
     */
    private YinJiListViewAdapter adapter;
    /**
     * The tags of tv_class and tv_school hold the selected class item and school item. requestList
     * reads only those tags, so a label without a tag stops loading.
     */
    private TextView tv_class;
    private TextView tv_school;
    /**
     * Binding of the comment input box. It is added to the root hidden, shown by a comment or
     * reply tap, and hidden again when the keyboard closes.
     */
    LayoutInputBoxBinding layoutInputBoxBinding;
    /**
     * Target of the pending comment. The comment button and a tap on an existing comment set mSnid
     * and mItem, and only the reply tap sets mSrreplyip, to the post's school id. The send button
     * reads all three when it fires.
     */
    String mSrreplyip;
    String mSnid;
    YinJiPublic.YinJiPublicList mItem;

    /**
     * Steps the page back after a failed or rejected request and keeps it at one or more. For
     * example, a failed page 3 leaves page 2, and a failed page 1 stays at 1.
     */
    private void jianjian() {
        page--;
        if (page < 1) {
            page = 1;
        }
    }

    /**
     * No lazy loading happens here; the first request is issued at the end of implListener.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Shows a long toast whose whole view is the ic_loading image, placed at the top right with
     * offsets 12 and 40.
     */
    public void showToast(String content) {
        ImageView view=new ImageView(mContext);
        view.setImageResource(R.drawable.ic_loading);
        Toast toast=new Toast(mContext);
        toast.setGravity(Gravity.RIGHT | Gravity.TOP, 12, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Wires school and class selection and pull-to-refresh to requestList, then makes the first
     * request with whatever selection initData left on the labels.
     */
    @Override
    protected void implListener() {
        super.implListener();
        mSchoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from schoolAdapter. Its class list is copied into a new list, so
                // the "全部班级" entry added below does not change the login data.
                UserLogin.UserLoginClassList item = (UserLogin.UserLoginClassList) parent.getItemAtPosition(position);
                if (item != null) {
                    tv_school.setText(item.getSchoolname());
                    tv_school.setTag(item);
                    List<UserLogin.UserLoginClassListItem> list = new ArrayList<>();
                    list.addAll(item.getClasslist());
                    // The "全部班级" entry, with an empty class id, is put in front only when the
                    // school has two or more classes. With a single class the class list is
                    // cleared and the class label and tag are set to that class, or emptied when
                    // the school has none.
                    if (list.size() > 1) {
                        UserLogin.UserLoginClassListItem allClass = new UserLogin().new UserLoginClassListItem();
                        allClass.setClassid("");
                        allClass.setClassname("全部班级");
                        list.add(0, allClass);
                        tv_class.setText(list.get(0).getClassname());
                        tv_class.setTag(list.get(0));
                        if (classAdapter == null) {
                            classAdapter = new ClassAdapter(mContext);
                        }
                        classAdapter.setDatas(list);
                    } else {
                        if (classAdapter != null) {
                            classAdapter.setDatas(null);
                        }
                        tv_class.setText(list.isEmpty() ? "" : list.get(0).getClassname());
                        tv_class.setTag(list.isEmpty() ? null : list.get(0));
                    }
                    // Each new school starts again at page 1 with a fresh, empty adapter, so the
                    // old school's rows are gone before the new results arrive.
                    page = 1;
                    initAdapter();
                    requestList();
                    // The popup is closed only after the new request has started.
                    if (schoolPopup != null && schoolPopup.isShowing()) {
                        schoolPopup.dismiss();
                    }
                }
            }
        });
        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the item is null the labels keep the old class, but the page reset and
                // reload below still run.
                UserLogin.UserLoginClassListItem item = (UserLogin.UserLoginClassListItem) parent.getItemAtPosition(position);
                if (item != null) {
                    tv_class.setText(item.getClassname());
                    tv_class.setTag(item);
                }
                page = 1;
                initAdapter();
                requestList();
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
            }
        });
        // The list mode is PULL_FROM_END, so pull-up is the gesture it offers. Pull-up fetches the
        // next page; pull-down would restart from page 1.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request. The failure handlers call jianjian, so a
                // failed load-more can be tried again on the same page.
                page++;
                requestList();
            }
        });
        // This first load returns at once unless initData or setDefaultSchoolAndClass tagged both
        // labels.
        requestList();
    }

    /**
     * Puts an empty adapter in place of the old one so the rows clear at once while the next
     * request is pending.
     */
    private void initAdapter() {
        adapter = new YinJiListViewAdapter(mContext);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Asks for the soft keyboard each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        InputMethodUtils.showInputMethod(mContext);
    }

    /**
     * Builds a root RelativeLayout holding a vertical column (selector row, then the list) and,
     * added after it so it draws on top, the hidden comment input box. The gallery popup is also
     * built here, and the labels are filled through initData once they exist.
     */
    @Override
    public View generateContentView(Bundle savedInstanceState) {
        hideToolBar();
        RelativeLayout root = new RelativeLayout(mContext);
        root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout ll_main = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Color.TRANSPARENT);

        // Both dropdown lists get the same id; each one lives in its own popup, so their ids do
        // not meet in one view tree.
        mSchoolListView = new ListView(mContext);
        mSchoolListView.setBackgroundColor(Color.WHITE);
        mSchoolListView.setId(R.id.dynic_id);
        mClassListView = new ListView(mContext);
        mClassListView.setBackgroundColor(Color.WHITE);
        mClassListView.setId(R.id.dynic_id);

        LinearLayout ll_selectSchoolAndClass = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, Color.TRANSPARENT);
        man.setPadding(ll_selectSchoolAndClass, mContext, 10, 0, 10, 0);
        // The school spinner takes 0.67 of the screen width rate and the class spinner 0.24. The
        // matching popups below use the same widths, so each list lines up under its spinner.
        View view = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.67f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
        tv_school = (TextView) view.findViewById(R.id.dynic_id_sub1);
        view.setOnClickListener(new View.OnClickListener() {// 选择学校
            @Override
            public void onClick(View v) {
                // With no schools the adapter is null and the tap does nothing.
                if (schoolAdapter == null) {
                    return;
                }
                // The adapter is set again on every tap, so the popup shows whichever adapter the
                // field holds at the time.
                mSchoolListView.setAdapter(schoolAdapter);
                if (schoolPopup == null) {
                    // The school popup's height is 1.2 times the width rate, which keeps a long
                    // school list scrollable inside the popup.
                    schoolPopup = new CommentPopup(getActivity(), mSchoolListView, DensityUtils.getWidthRate(mContext, 0.67f), DensityUtils.getWidthRate(mContext, 1.2f));
                }
                schoolPopup.showPopupWindow(v, 0, 0);
            }
        });

        ll_selectSchoolAndClass.addView(view);
        View view1 = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.24f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 0, 0, 0));
        tv_class = (TextView) view1.findViewById(R.id.dynic_id_sub1);
        view1.setOnClickListener(new View.OnClickListener() {// 选择班级
            @Override
            public void onClick(View v) {
                // classAdapter can be null, or be created later by setDefaultSchoolAndClass or a
                // school pick. Setting it on each tap picks up the latest one.
                if (classAdapter == null) {
                    return;
                }
                mClassListView.setAdapter(classAdapter);
                if (classPopup == null) {
                    // The class popup wraps its height, since one school's class list is normally
                    // short.
                    classPopup = new CommentPopup(getActivity(), mClassListView, DensityUtils.getWidthRate(mContext, 0.24f), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                classPopup.showPopupWindow(v, 0, 0);
            }
        });
        ll_selectSchoolAndClass.addView(view1);
        ll_main.addView(ll_selectSchoolAndClass);
        // 上半部分,下半部分
        RelativeLayout rl_listViewMain = new RelativeLayout(mContext);
        rl_listViewMain.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 10, 10, 10, 0, Gravity.CENTER));
        mListView = new PullToRefreshListView(mContext);
        mListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        // Only pulling up from the end is enabled, which drives paging.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setVerticalScrollBarEnabled(false);
        // This first adapter is replaced by initAdapter whenever the selection changes.
        adapter = new YinJiListViewAdapter(mContext);
        mListView.setAdapter(adapter);
        // Semi-transparent white with alpha 0x9F, the same colour generateConvertView gives each
        // row.
        mListView.setBackgroundColor(0x9FFFFFFF);
        mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, null));

        rl_listViewMain.addView(mListView);

        // The empty layout is tied to the inner ListView, not the pull-to-refresh wrapper, and
        // starts out showing the empty state.
        mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());
        mEmptyLayout.showEmpty();

        // The list is attached before initData runs below. initData needs tv_school and tv_class,
        // which were created above, and fills their text and tags from the login data.
        ll_main.addView(rl_listViewMain);
        //获取学校班级，并更新选择项的名字
        initData();

        // The gallery popup is built once here. The overload it calls also creates mViewPager and
        // tv_center, which showConstrutionFlowWindow uses, so the gallery can only open after this
        // line.
        catConstrutionFlow = man.getPopupWindow(generateContentView(mContext));
        catConstrutionFlow.setAnimationStyle(R.style.PopupAnimation);
        catConstrutionFlow.update();

        root.addView(ll_main);
        // Inflated with no parent and then added to the root, so it overlays the list; it stays
        // GONE until a comment or reply tap shows it.
        layoutInputBoxBinding= DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_input_box,null,false);
        // Sends the comment for the post and reply target last stored in mSnid, mItem and
        // mSrreplyip, then hides the keyboard.
        layoutInputBoxBinding.inputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCommentClick(mSnid,adapter,mItem);
                InputMethodUtils.hiddenInputMethod(mContext);
            }
        });
        root.addView(layoutInputBoxBinding.getRoot());
        layoutInputBoxBinding.getRoot().setVisibility(View.GONE);

        // When the keyboard closes the input box is hidden. The typed text stays in the field
        // until a send response clears it.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(getActivity());
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isKeyBoardShow, int keyBoardHeight) {
                if(!isKeyBoardShow){
                    layoutInputBoxBinding.getRoot().setVisibility(View.GONE);
                }
            }
        });

        return root;
    }

    /**
     * Popup of the long-press action sheet; uploadImageUI creates a new one each time it runs.
     */
    private PopupWindow pw_uploadImage;

    public PopupWindow getPw_uploadImage() {
        return pw_uploadImage;
    }

    /**
     * Full-screen image gallery popup, built once in generateContentView.
     */
    private PopupWindow catConstrutionFlow;

    public PopupWindow getCatConstrutionFlow() {
        return catConstrutionFlow;
    }

    /**
     * Pager and page counter of the gallery. They are created with the popup and reused each time
     * it is shown with new images.
     */
    private HackyViewPager mViewPager;
    private TextView tv_center;
    private YinJiPublicImageAdapter mConstructionFlowAdapter;

    /**
     * 设置学校，班级默认值
     */
    public void setDefaultSchoolAndClass(String schoolID, String classID) {
        // This method returns early when there is no login bean or the school list is empty. It
        // then reads the school list by index.
        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }
        List<UserLogin.UserLoginClassList> classList;
        UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();

        classList = result.getSchoollist();
        if (classList.isEmpty()) {
            return;
        }

        // The default stays at 0 when schoolID is empty or matches no school. For example, with
        // school ids "5" and "7" and schoolID "7", position 1 is chosen.
        int defaultSchoolPosition = 0;// 默认选择学校的位置
        if (!TextUtils.isEmpty(schoolID) && classList != null && classList.size() > 0) {
            for (int i = 0; i < classList.size(); i++) {
                if (schoolID.equals(classList.get(i).getSchoolid())) {
                    defaultSchoolPosition = i;
                    break;
                }
            }
        }
        tv_school.setText(classList.get(defaultSchoolPosition).getSchoolname());
        tv_school.setTag(classList.get(defaultSchoolPosition));

        // The chosen school's class list is copied, so the "全部班级" entry added below does not
        // change the login data.
        List<UserLogin.UserLoginClassListItem> classListLevel2 = result.getSchoollist().get(defaultSchoolPosition).getClasslist();
        List<UserLogin.UserLoginClassListItem> temp = new ArrayList<>();
        temp.addAll(classListLevel2);
        // When the "全部班级" entry is added, every real class moves up one index. For example,
        // classes 34 and 35 become "全部班级", 34, 35, and classID "35" then matches position 2.
        if (temp.size() > 1) {
            UserLogin.UserLoginClassListItem allClass = new UserLogin().new UserLoginClassListItem();
            allClass.setClassid("");
            allClass.setClassname("全部班级");
            temp.add(0, allClass);
        }

        // An empty classID keeps position 0. That is "全部班级" when the school has several classes
        // and the only class when it has one.
        int defaultClassPosition = 0;// 默认选择班级的位置
        if (!TextUtils.isEmpty(classID) && classListLevel2 != null && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                if (classID.equals(temp.get(i).getClassid())) {
                    defaultClassPosition = i;
                    break;
                }
            }
        }
        // initData sets classAdapter to null when the first school has no classes, so it is made
        // here when the chosen school has classes.
        if (!temp.isEmpty()) {
            if (classAdapter == null) {
                classAdapter = new ClassAdapter(mContext);
            }
            classAdapter.setDatas(temp);
            tv_class.setText(temp.get(defaultClassPosition).getClassname());
            tv_class.setTag(temp.get(defaultClassPosition));
        } else {
            tv_class.setText("");
            tv_class.setTag(null);
        }
    }

    /**
     * Builds both adapters from the login result and selects the first school, and its first entry
     * in the class list, on the labels. The "urlpkid" argument can then override that choice
     * through setDefaultSchoolAndClass.
     */
    private void initData() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            schoolAdapter = new SchoolAdapter(mContext);
            classAdapter = new ClassAdapter(mContext);
            UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
            // With no schools, no label gets a tag, so requestList will not load anything.
            if (result == null || result.getSchoollist() == null || result.getSchoollist().size() <= 0) {
                ToastUtils.showShort(mContext, "学校为空");
                schoolAdapter = null;
            } else {
                schoolAdapter.setDatas(result.getSchoollist());
                tv_school.setText(result.getSchoollist().get(0).getSchoolname());
                tv_school.setTag(result.getSchoollist().get(0));
                // With no classes in the first school, tv_class gets no tag and nothing loads,
                // unless setDefaultSchoolAndClass below picks a school that has classes.
                if (result.getSchoollist().get(0).getClasslist() == null || result.getSchoollist().get(0).getClasslist().size() <= 0) {
                    ToastUtils.showShort(mContext, "班级为空");
                    classAdapter = null;
                } else {
                    List<UserLogin.UserLoginClassListItem> list = new ArrayList<>();
                    list.addAll(result.getSchoollist().get(0).getClasslist());
                    if (list.size() > 1) {
                        UserLogin.UserLoginClassListItem allClass = new UserLogin().new UserLoginClassListItem();
                        allClass.setClassid("");
                        allClass.setClassname("全部班级");
                        list.add(0, allClass);
                    }
                    classAdapter.setDatas(list);
                    tv_class.setText(list.get(0).getClassname());
                    tv_class.setTag(list.get(0));
                }
            }
        }

        // The "urlpkid" argument is read as "schoolId,classId"; without a comma the class id is
        // empty, which selects "全部班级". For example "12,34" selects school 12 and class 34.
        String urlpkid = getArguments().getString("urlpkid");
        if (!TextUtils.isEmpty(urlpkid)) {
            // A limit of -1 keeps trailing empty strings, so "12," gives "12" and "", and the
            // empty class id then selects the default class position.
            String[] split = urlpkid.split(",", -1);
            setDefaultSchoolAndClass(split[0], split.length > 1 ? split[1] : "");
        }
    }

    /**
     * Builds a rounded selector box with a single-line label on the left and a down arrow pinned
     * to the right. Callers find the label through the id dynic_id_sub1.
     */
    private View getSpnner(String str, LinearLayout.LayoutParams layoutParams) {//dynic_id_sub1
        RelativeLayout rl = man.getRelativeLayout(mContext, 0, 0);
        rl.setId(R.id.dynic_id);
        rl.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xFFFFF1F8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xFFFFB0CD));
        rl.setLayoutParams(layoutParams);
        TextView tv_main = man.getTextView(mContext, 14, 0xFF333333, 0, null);
        man.setPadding(tv_main, mContext, 5, 5, 5, 5);
        tv_main.setSingleLine(true);
        tv_main.setId(R.id.dynic_id_sub1);
        tv_main.setText(str);
        rl.addView(tv_main);

        LinearLayout ll = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Color.TRANSPARENT);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(ll, mContext, 2, 5, 1, 5);
        ll.setBackgroundColor(0xFFFFF1F7);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The arrow is kept 10dp from the label side and 3dp from the right edge, and is centred
        // vertically.
        layoutParams1.leftMargin = DensityUtils.dp2px(mContext, 10);
        layoutParams1.rightMargin = DensityUtils.dp2px(mContext, 3);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ll.setLayoutParams(layoutParams1);
        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.spnner_down);
        ll.addView(iv);
        rl.addView(ll);
        return rl;
    }

    /**
     * Resets only the counter. No request is made until requestList is called.
     */
    public void resetPage() {
        page = 1;
    }

    /**
     * The fragment-wide handler has no body; every view in this screen gets its own listener
     * instead.
     */
    @Override
    public void onClick(View v) {


    }

    /**
     * 印记列表获取
     */
    public void requestList() {
        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }
        // A class item whose class id is empty stands for "全部班级" and is sent to the server
        // unchanged.
        UserLogin.UserLoginClassList schoolItem = (UserLogin.UserLoginClassList) tv_school.getTag();
        UserLogin.UserLoginClassListItem classItem = (UserLogin.UserLoginClassListItem) tv_class.getTag();
        if (schoolItem == null || classItem == null) {
            return;
        }
        // The token comes from the first user-info entry of the login result.
        getYinJiPublicList(
                HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                schoolItem.getSchoolid(),
                classItem.getClassid()
        );
    }

    /**
     * 印记列表获取
     */
    private void getYinJiPublicList(String token, String schoolID, String classID) {
        // Sends the method name, token, school and class ids, platform, OS version, device id and
        // the full screen width and height rates as strings, followed by the current page and the
        // fixed string "10".
        RxNet.request(mContext,
                RxNet.registerApiService(API.class).getYinJiPublicList("Yinjipubliclist",
                        token,
                        schoolID,
                        classID,
                        "android", HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        DensityUtils.getWidthRate(mContext, 1f) + "",
                        DensityUtils.getHeightRate(mContext, 1f) + "",
                        page + "",
                        "10"
                ),
                new Subscriber<YinJiPublic>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error shows the error layout, rolls the page back and ends the
                        // refresh spinner, so another pull tries the same page again.
                        e.printStackTrace();
                        Utils.stopProgressDialog();
                        mEmptyLayout.showError();
                        jianjian();
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(YinJiPublic yjp) {
                        Utils.stopProgressDialog();
                        if (RxNet.processResult(yjp.getRet_code(), yjp.getErr_msg())) {
                            // The first alert entry is read on every accepted response. It is
                            // displayed only while the cached "isShow" value is "yes", and that
                            // value is set to "no" at once so later responses skip it.
                            YinJiPublic.YinJiPublicAlertList mAlertData = yjp.getResult().getAlertadlist().get(0);
                            ImageView contentV = new ImageView(mContext);
                            if ("yes".equals(ACache.get(mContext).getAsString("isShow"))) {//第一次进来展示广告
                                ACache.get(mContext).put("isShow", "no");
                                // The image loads into a new ImageView, which AlertTools then
                                // shows together with the entry's adate value.
                                Glide.with(getActivity()).load(mAlertData.getImgurl()).crossFade(150).into(contentV);
                                AlertTools.showCustomToast(HappyChildApplication.getContext(), contentV, mAlertData.getAdate());
                            }

                            // Page 1 replaces the whole list; later pages append to the current
                            // list. Appending changes the list in place and then notifies the
                            // adapter, so the rows refresh.
                            if (page == 1) {
                                adapter.setDatas(yjp.getResult().getYinjipubliclist());
                            } else {
                                // Appends are skipped when the adapter list is null, which happens
                                // after a rejected first page set it to null.
                                if (adapter.getDatas() != null) {
                                    adapter.getDatas().addAll(yjp.getResult().getYinjipubliclist());
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            mListView.onRefreshComplete();
                        } else {
                            // A rejected first page clears the list and shows the empty state. A
                            // rejected later page keeps the rows already shown and only rolls the
                            // page back.
                            if (page == 1) {
                                adapter.setDatas(null);
                                mEmptyLayout.showEmpty();
                            }
                            jianjian();
                            mListView.onRefreshComplete();
                        }
                    }
                }
        );
    }

    /**
     * 图片画廊界面
     */
    private View generateContentView(Context context) {

        RelativeLayout rl_wallpaperMain = man.getRelativeLayout(context, 0, Gravity.CENTER);
        rl_wallpaperMain.setBackgroundColor(0xFF000000);

        LinearLayout ll_title = man.getLinearLayout(context, LinearLayout.VERTICAL, 17);
        Map<Integer, Integer> rules = new HashMap<>();
        rules.put(0, RelativeLayout.CENTER_IN_PARENT);
        ll_title.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, rules));

        // 页码文字
        Map<Integer, Integer> rules2 = new HashMap<>();
        rules2.put(0, RelativeLayout.ALIGN_PARENT_BOTTOM);
        tv_center = man.getTextView(context, 18, 0, 0, man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, rules2));
        tv_center.setText("");
        tv_center.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_center.setTextColor(Color.WHITE);
        rl_wallpaperMain.addView(tv_center);

        mViewPager = new HackyViewPager(context);
        // On the first build the adapter is created with no images, so its count is 0. It is set
        // on the pager only in that case.
        if (mConstructionFlowAdapter == null) {
            mConstructionFlowAdapter = new YinJiPublicImageAdapter(context,null,null);
            mViewPager.setAdapter(mConstructionFlowAdapter);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Counter is one-based. For example, selecting position 2 of 5 images shows "3/5".
                tv_center.setText((position + 1) + "/" + mViewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setLayoutParams(man.getLinearLayoutLayoutParams(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 0, 0));

        ll_title.addView(mViewPager);
        rl_wallpaperMain.addView(ll_title);

        return rl_wallpaperMain;
    }

    /**
     * Depends on catConstrutionFlow, which generateContentView creates, being built already.
     */
    public void closeConstrutionFlowWindow() {
        if (catConstrutionFlow.isShowing()) {
            catConstrutionFlow.dismiss();
        }
    }

    /**
     * 显示画廊
     */
    public void showConstrutionFlowWindow(List<YinJiPublic.YinJiPublicImageList> imglist, int currentItem, YinJiPublic.YinJiPublicList item) {
        // Dismissing first keeps a second show call from stacking onto a popup that is already
        // open.
        if (catConstrutionFlow.isShowing()) {
            catConstrutionFlow.dismiss();
        }
        // A new adapter replaces the old one each time. This branch runs once the gallery has been
        // built, because generateContentView always creates the placeholder adapter.
        if (mConstructionFlowAdapter != null) {
            mConstructionFlowAdapter = new YinJiPublicImageAdapter(mContext,imglist,item);
            mViewPager.setAdapter(mConstructionFlowAdapter);
            // The counter is set here directly from the arguments. For example, currentItem 0 of 4
            // images shows "1/4".
            tv_center.setText((currentItem + 1) + "/" + imglist.size());
            mViewPager.setCurrentItem(currentItem);
        }
        // Centred over the activity's decor view, so it covers the whole window.
        catConstrutionFlow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Toggles the like on the server and then mirrors the toggle on the row object, without
     * reading the like state back.
     */
    private void doLikeClick(String item, YinJiListViewAdapter adapter, YinJiPublic.YinJiPublicList item1) {

        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }
        RxNet.request(mContext,
                RxNet.registerApiService(API.class).doLikeClick(
                        "Doyinjilike",
                        HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        item,
                        "android", HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        DensityUtils.getWidthRate(mContext, 1f) + "",
                        DensityUtils.getHeightRate(mContext, 1f) + ""
                ),
                new Subscriber<OpearResult>() {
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
                    public void onNext(OpearResult op) {
                        Utils.stopProgressDialog();
                        if (RxNet.processResult(op.getRet_code(), op.getErr_msg())) {

                            ToastUtils.showShort(mContext, op.getResult().getOutputmsg());
                            // A nonzero islike counts as liked, so the tap removes the first like
                            // whose username equals the viewer's name. For example, likes A, me, B
                            // become A, B.
                            if (item1.getIslike() != 0) {
                                item1.setIslike(0);
                                int indexat = -1;//取消赞
                                for (int i = 0; i < item1.getLikelist().size(); i++) {
                                    if (item1.getMyname().equals(item1.getLikelist().get(i).getUsername())) {
                                        indexat = i;
                                        break;
                                    }
                                }
                                if (indexat != -1)
                                    item1.getLikelist().remove(indexat);
                            } else {
                                // Adding a like puts the viewer's name first, so it leads the
                                // comma-joined like line on the next bind.
                                item1.setIslike(1);
                                YinJiPublic.YinJiPublicLikeList like = new YinJiPublic().new YinJiPublicLikeList();//点赞
                                like.setUsername(item1.getMyname());
                                item1.getLikelist().add(0, like);
                            }
                            // Redraws the list so the like label and the like line are rebuilt
                            // from the changed row.
                            adapter.notifyDataSetChanged();

                        }
                    }
                }
        );
    }

    private void getCommentData(String item, YinJiListViewAdapter adapter, YinJiPublic.YinJiPublicList item1, int index) {

    }

    //评论点击
    private void doCommentClick(String item, YinJiListViewAdapter adapter, YinJiPublic.YinJiPublicList item1) {
        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }
        // Sends the app version name, platform, device id, token, post id, the fixed "ON", the
        // current input text and the reply target mSrreplyip.
        RxNet.request(mContext,
                RxNet.registerApiService(API.class).doyinjicomment(
                        "Doyinjicomment",
                        HappyChildApplication.getVersionName(mContext) + "",
                        "android",
                        HappyChildApplication.getDeviceId(mContext),
                        HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        item,
                        "ON",
                        layoutInputBoxBinding.inputEdit.getText().toString(),
                        mSrreplyip
                ),
                new Subscriber<MsgEdit>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(MsgEdit op) {
                        // On success the comment is added locally with the input text read at
                        // response time and the user's display name, so a reply shows at once
                        // without a reload.
                        if (RxNet.processResult(op.getRet_code(), op.getErr_msg())) {
                            List<YinJiPublic.YinJiPublicCommentList> ceshi = new ArrayList<>();
                            YinJiPublic.YinJiPublicCommentList temp = new YinJiPublic.YinJiPublicCommentList();
                            temp.setSnid(item);//印记ID
                            temp.setSrcontent(layoutInputBoxBinding.inputEdit.getText().toString());//评论内容
                            temp.setSr_replyname(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getName());//用户名
                            ceshi.add(temp);
                            // A post without comments gets a new one-item list; otherwise the
                            // comment is added to the end.
                            if (item1.getCommentList() == null) {
                                item1.setCommentList(ceshi);
                            } else {
                                item1.getCommentList().add(temp);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The input is cleared for any response that reaches onNext, accepted or
                        // rejected.
                        layoutInputBoxBinding.inputEdit.setText("");
                    }
                }
        );
    }


    /**
     * 收藏点击
     */
    private void doCollectionClick(String item, YinJiListViewAdapter adapter, YinJiPublic.YinJiPublicList item1) {
        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }
        RxNet.request(mContext,
                RxNet.registerApiService(API.class).doCollectionClick(
                        "Doyinjicollection",
                        HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        item,
                        "android", HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        DensityUtils.getWidthRate(mContext, 1f) + "",
                        DensityUtils.getHeightRate(mContext, 1f) + ""
                ),
                new Subscriber<OpearResult>() {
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
                    public void onNext(OpearResult op) {
                        Utils.stopProgressDialog();
                        if (RxNet.processResult(op.getRet_code(), op.getErr_msg())) {
                            ToastUtils.showShort(mContext, op.getResult().getOutputmsg());
                            // Setting the state to 0 switches the label to "已收藏", and the row
                            // click handler ignores further taps because it acts only on state 1.
                            item1.setCollectionstate(0);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

    /**
     * 转新闻点击
     */
    private void doyinjiturnnews(String item, YinJiListViewAdapter adapter, YinJiPublic.YinJiPublicList item1) {
        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }

        // Sends the post id with the fixed "4"; on success only a toast appears and the row is
        // left as it is.
        RxNet.request(mContext,
                RxNet.registerApiService(API.class).Doyinjiturnnews(
                        "Doyinjiturnnews",
                        HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        item,
                        "4",
                        "android", HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        DensityUtils.getWidthRate(mContext, 1f) + "",
                        DensityUtils.getHeightRate(mContext, 1f) + ""
                ),
                new Subscriber<OpearResult>() {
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
                    public void onNext(OpearResult op) {
                        Utils.stopProgressDialog();
                        if (RxNet.processResult(op.getRet_code(), op.getErr_msg())) {
                            ToastUtils.showShort(mContext, op.getResult().getOutputmsg());
                        }
                    }
                }
        );
    }

    /**
     * 删除点击
     */
    private void doDeleteClick(String item, String yinjipubliclist, YinJiListViewAdapter adapter, YinJiPublic.YinJiPublicList item1) {
        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }
        // The fixed "yinjipubliclist" argument is passed before the post id.
        RxNet.request(mContext,
                RxNet.registerApiService(API.class).doDeleteClick(
                        "Doyinjidelete",
                        HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        yinjipubliclist,
                        item,
                        "android", HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        DensityUtils.getWidthRate(mContext, 1f) + "",
                        DensityUtils.getHeightRate(mContext, 1f) + ""
                ),
                new Subscriber<OpearResult>() {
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
                    public void onNext(OpearResult op) {
                        Utils.stopProgressDialog();
                        if (RxNet.processResult(op.getRet_code(), op.getErr_msg())) {
                            ToastUtils.showShort(mContext, op.getResult().getOutputmsg());
                            // Removes the row object by List.remove(Object) from the current
                            // adapter's list, then redraws the list.
                            adapter.getDatas().remove(item1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 底部布局
     */
    public void uploadImageUI(Activity activity, YinJiPublic.YinJiPublicImageList item, YinJiPublic.YinJiPublicList item1) {
        LinearLayout layout = genericPayPopupWindowLayout(activity, item, item1);

        // -1 by -1 is MATCH_PARENT in both directions, so the dim overlay covers the screen.
        pw_uploadImage = new PopupWindow(layout, -1, -1);

        pw_uploadImage.setBackgroundDrawable(new ColorDrawable(0));

        pw_uploadImage.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        openAnimation();
    }

    /**
     * The layout is a dimmed column: a weighted empty area on top that closes the sheet when
     * tapped, then ll_bottom with the action entries.
     */
    private LinearLayout genericPayPopupWindowLayout(final Activity context, final YinJiPublic.YinJiPublicImageList item, final YinJiPublic.YinJiPublicList item1) {

        LinearLayout bigLayout = new LinearLayout(context);
        bigLayout.setOrientation(LinearLayout.VERTICAL);
        bigLayout.setBackgroundColor(0x88000000);

        LinearLayout layout = new LinearLayout(context);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUploadImageUI();
            }
        });
        // Height 0 with weight 1 makes the tap-to-close area take all height that the sheet does
        // not use.
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(-1, 0);

        Rect rect = new Rect();

        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The top margin equals the top of the visible display frame, so the tap area starts below
        // the status bar.
        layout_params.topMargin = rect.top;
        layout_params.weight = 1;
        TextView textView = new TextView(context);
        layout.addView(textView);
        layout.setLayoutParams(layout_params);
        bigLayout.addView(layout);
        //--------------------------------------------------------------------------------
        ll_bottom = new LinearLayout(context);
        ll_bottom.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ll_bottom_params = new LinearLayout.LayoutParams(-1, -2);
        // Margins of 10dp on the sides and bottom keep the sheet clear of the screen edges.
        ll_bottom_params.bottomMargin = dp2px(context, 10);
        ll_bottom_params.leftMargin = dp2px(context, 10);
        ll_bottom_params.rightMargin = dp2px(context, 10);
        ll_bottom.setLayoutParams(ll_bottom_params);
        bigLayout.addView(ll_bottom);
        generateBottomLayout(context, ll_bottom, item, item1);
        return bigLayout;
    }

    /**
     * Slides the sheet up from one of its own heights below its place to its place over 250 ms.
     */
    public void openAnimation() {
        if (ll_bottom == null) {
            return;
        }
        ll_bottom.clearAnimation();
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        ta.setRepeatCount(0);
        ta.setDuration(250);
        ll_bottom.setAnimation(ta);
        ta.startNow();
    }

    /**
     * Here item1 is the image and item is the post, the reverse of the caller's naming. The
     * entries are 收藏 (rounded top), an optional 发送, 保存到手机 (rounded bottom), a 10dp gap and 取消 (all
     * corners rounded).
     */
    private void generateBottomLayout(final Activity context,
                                      final LinearLayout ll, final YinJiPublic.YinJiPublicImageList item1, final YinJiPublic.YinJiPublicList item) {

        TextView tv1 = getItem(context, "收藏", 0, 13, 0, 13, 0xFF5278B8, getItemPressedStateListDrawable(context, 0, 0, 5, 5, 0, 0), 15);
        ll.addView(tv1);
        ll.addView(getLine(context, 0, 0, 0, 0, 0));
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the image by passing the post id and the big image URL, then starts
                // closing the sheet without waiting for the response.
                doCollectionPicClick(item.getNewid(),item1.getBigimgurl(),item);
                closeUploadImageUI();
            }
        });
        //--------------------------------------
        boolean flag = false;//判断权限
        // The 发送 entry appears only for the roles "admin", "principals" and "teacher"; any other
        // role, or no login, leaves it out.
        if (HappyChildApplication.getmUserLoginBean() != null) {
            String userrole = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUserrole();
            if (userrole.equals("admin")) {
                flag = true;
            } else if (userrole.equals("principals")) {
                flag = true;
            } else if (userrole.equals("teacher")) {
                flag = true;
            }
        }
        if (flag) {
            TextView tv1_2 = getItem(context, "发送", 0, 13, 0, 13, 0xFF5278B8, getItemPressedStateListDrawable(context, 0, 0, 0, 0, 0, 0), 15);
            ll.addView(tv1_2);
            tv1_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the relay screen with the post's ids and this image's big URL, then
                    // closes both the sheet and the gallery.
                    Intent intent = new Intent(mContext, YinJiRelayActivity.class);
                    intent.putExtra("pkid", item.getNewid());
                    intent.putExtra("schoolid", item.getSchoolid());
                    intent.putExtra("classid", item.getClassid());
                    intent.putExtra("pic", item1.getBigimgurl());
                    mContext.startActivity(intent);
                    closeUploadImageUI();
                    closeConstrutionFlowWindow();
                }
            });
            //--------------------------------------
            ll.addView(getLine(context, 0, 0, 0, 0, 0));
        }
        TextView tv1_2 = getItem(context, "保存到手机", 0, 13, 0, 13, 0xFF5278B8, getItemPressedStateListDrawable(context, 0, 0, 0, 0, 5, 5), 15);
        ll.addView(tv1_2);
        tv1_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet stays open until the full image has loaded as a bitmap; it is saved
                // locally, and only then is the sheet closed.
                Glide.with(getActivity()).load(item1.getBigimgurl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        ImageUtils.SavePicInLocal(mContext, resource);//保存到本地
                        closeUploadImageUI();
                    }
                });

            }
        });
        //取消
        View view = new View(context);
        // A 10dp spacer separates 取消 from the other entries.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, dp2px(context, 10)));
        ll.addView(view);
        TextView tv1_3 = getItem(context, "取消", 0, 13, 0, 13, 0xFF5278B8, getItemPressedStateListDrawable(context, 0, 0, 5, 5, 5, 5), 17);
        tv1_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUploadImageUI();
            }
        });
        ll.addView(tv1_3);
    }

    /**
     * Builds one full-width, clickable, single-line sheet entry. Padding is converted from dp and
     * the text size is set in dip units.
     */
    private TextView getItem(Context context, String str, int paddingLeft, int paddingTop,
                             int paddingRight, int paddingBottom, int textColor,
                             Drawable background, int textSize) {
        TextView item = new TextView(context);
        item.setClickable(true);
        item.setPadding(dp2px(context, paddingLeft), dp2px(context, paddingTop),
                dp2px(context, paddingRight), dp2px(context, paddingBottom));
        item.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        item.setBackgroundDrawable(background);
        item.setTextColor(textColor);
        item.setGravity(Gravity.CENTER);
        item.setText(str);
        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        item.setSingleLine();
        item.setEllipsize(TextUtils.TruncateAt.END);
        return item;
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel. For example, 10dp at density 1.5
     * gives 15.5 and so 15, and 0.8dp at density 3 gives 2.9 and so 2.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Rectangle whose four corner radii are converted from dp. The stroke width is passed through
     * in raw pixels.
     */
    public GradientDrawable genericGradientDrawableRectangle(Context context, int color, int alpha, int stroke_width,
                                                             int stroke_color, int topLeft_dp_radius, int topRight_dp_radius,
                                                             int bottomRight_dp_radius, int bottomLeft_dp_radius) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        // The radii come in x,y pairs clockwise from top-left: top-left, top-right, bottom-right,
        // bottom-left.
        gradientDrawable.setCornerRadii(new float[]{dp2px(context, topLeft_dp_radius), dp2px(context, topLeft_dp_radius),
                dp2px(context, topRight_dp_radius), dp2px(context, topRight_dp_radius),
                dp2px(context, bottomRight_dp_radius), dp2px(context, bottomRight_dp_radius),
                dp2px(context, bottomLeft_dp_radius), dp2px(context, bottomLeft_dp_radius)
        });
        gradientDrawable.setStroke(stroke_width, stroke_color);
        return gradientDrawable;
    }

    /**
     * Builds a full-width divider 0.8dp high with its margins given in dp.
     */
    public View getLine(Context context, int color, int margin_left, int margin_top, int margin_right, int margin_bottom) {

        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, dp2px(context, 0.8f));
        params.leftMargin = dp2px(context, margin_left);
        params.topMargin = dp2px(context, margin_top);
        params.rightMargin = dp2px(context, margin_right);
        params.bottomMargin = dp2px(context, margin_bottom);
        // A colour of 0 means the default light grey, so a fully transparent divider cannot be
        // requested through this method.
        view.setBackgroundColor(color == 0 ? 0xFFD9D9D9 : color);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Pressed and unpressed backgrounds share the same corner radii. A colour of 0 picks
     * near-white for unpressed and light grey for pressed.
     */
    public StateListDrawable getItemPressedStateListDrawable(Context context,
                                                             int pressedColor, int unpressedColor, int topLeft_dp_radius, int topRight_dp_radius,
                                                             int bottomRight_dp_radius, int bottomLeft_dp_radius) {
        StateListDrawable stateListDrawable = new StateListDrawable();


        GradientDrawable drawable1 = genericGradientDrawableRectangle(context, unpressedColor == 0 ? 0xF9FFFFFF : unpressedColor, 0, 0, 0, topLeft_dp_radius, topRight_dp_radius, bottomRight_dp_radius, bottomLeft_dp_radius);
        // The not-pressed state is matched first, and the pressed state is matched for the
        // remaining case.
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, drawable1);

        GradientDrawable drawable2 = genericGradientDrawableRectangle(context, pressedColor == 0 ? 0xF9D9D9D9 : pressedColor, 0, 0, 0, topLeft_dp_radius, topRight_dp_radius, bottomRight_dp_radius, bottomLeft_dp_radius);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable2);
        return stateListDrawable;
    }

    /**
     * Slides the sheet down by its own height over 150 ms and dismisses the popup when the
     * animation ends.
     */
    public void closeUploadImageUI() {
        if (ll_bottom == null) {
            return;
        }
        ll_bottom.clearAnimation();
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        ta.setRepeatCount(0);
        ta.setDuration(150);
        ll_bottom.setAnimation(ta);
        ta.startNow();
        // The listener is attached after startNow, before any frame has been drawn, so
        // onAnimationEnd still runs and dismisses the popup.
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (pw_uploadImage != null && pw_uploadImage.isShowing()) {
                    pw_uploadImage.dismiss();
                }
            }
        });
    }

    /**
     * 收藏图片点击
     */
    private void doCollectionPicClick(String schoolid, String picurl, YinJiPublic.YinJiPublicList item1) {
        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }
        // Sends the post id, under the parameter name schoolid, and the image URL; on success it
        // only shows a toast.
        RxNet.request(mContext,
                RxNet.registerApiService(API.class).doCollectionPicClick(
                        "Doyinjipiccollection",
                        HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),
                        schoolid,
                        picurl,
                        "android", HappyChildApplication.getOSVersion(),
                        HappyChildApplication.getDeviceId(mContext),
                        DensityUtils.getWidthRate(mContext, 1f) + "",
                        DensityUtils.getHeightRate(mContext, 1f) + ""
                ),
                new Subscriber<OpearResult>() {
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
                    public void onNext(OpearResult op) {
                        Utils.stopProgressDialog();
                        if (RxNet.processResult(op.getRet_code(), op.getErr_msg())) {
                            ToastUtils.showShort(mContext, op.getResult().getOutputmsg());
                        }
                    }
                }
        );
    }

    //评论布局
    public class CommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Comments of one post together with the post, which a tapped comment makes the reply
         * target.
         */
        private List<YinJiPublic.YinJiPublicCommentList> datas;
        private YinJiPublic.YinJiPublicList item;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a vertical layout holding one TextView with id dynic_id, which
            // MyViewHolder looks up.
            LinearLayout rl_fengeParent = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Color.TRANSPARENT, Gravity.CENTER);
            TextView name_text = new TextView(mContext);
            name_text.setId(R.id.dynic_id);
            name_text.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 5, 5, 0, 5, 0));
            rl_fengeParent.addView(name_text);
            return new MyViewHolder(rl_fengeParent);
        }

        public CommentRecyclerAdapter() {
        }

        public void setDatas(List<YinJiPublic.YinJiPublicCommentList> datas, YinJiPublic.YinJiPublicList item) {
            this.datas = datas;
            this.item = item;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof CommentRecyclerAdapter.MyViewHolder) {

                CommentRecyclerAdapter.MyViewHolder vh = ((CommentRecyclerAdapter.MyViewHolder) holder);
                // The name is shown in blue followed by a full-width colon and then the comment
                // text, built as HTML.
                vh.text.setText(Html.fromHtml("<font color=\"#037BFF\">" + datas.get(position).getSr_replyname() + "：</font> <font>" + datas.get(position).getSrcontent() + "</font> "));
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a comment targets its post, sets the reply id to the post's
                        // school id and opens the input box with the reply hint.
                        mSnid=item.getNewid();
                        mItem=item;
                        mSrreplyip=mItem.getSchoolid();
                        layoutInputBoxBinding.getRoot().setVisibility(View.VISIBLE);
                        layoutInputBoxBinding.inputEdit.setHint("输入回复内容");
                        InputMethodUtils.showInputMethod(layoutInputBoxBinding.getRoot());
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            // The row's comment list may be null, and then no rows are shown.
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView text;

            public MyViewHolder(View itemView) {
                super(itemView);
                text = ((TextView) itemView.findViewById(R.id.dynic_id));
            }
        }
    }

    //画廊
    public class AlumbsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Images of one post, and the post itself, which is passed on to the gallery so a long
         * press there can offer post actions.
         */
        private List<YinJiPublic.YinJiPublicImageList> datas;
        private YinJiPublic.YinJiPublicList item;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout rl_imgItem = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Color.TRANSPARENT, Gravity.CENTER);
            ImageView img_pic = new ImageView(mContext);
            img_pic.setId(R.id.dynic_id);
            // Square cells 0.23 of the screen width rate, centre-cropped. generateContentRight
            // arranges them in three columns.
            img_pic.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.23f), DensityUtils.getWidthRate(mContext, 0.23f), 0, 0, 0, 0, 5, 0));
            img_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rl_imgItem.addView(img_pic);
            return new MyViewHolder(rl_imgItem);
        }

        public AlumbsRecyclerAdapter() {
        }

        public List<YinJiPublic.YinJiPublicImageList> getDatas() {
            return datas;
        }

        public void setDatas(List<YinJiPublic.YinJiPublicImageList> datas, YinJiPublic.YinJiPublicList item) {
            this.datas = datas;
            this.item = item;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof AlumbsRecyclerAdapter.MyViewHolder) {

                AlumbsRecyclerAdapter.MyViewHolder vh = ((AlumbsRecyclerAdapter.MyViewHolder) holder);
                // The small image is shown in the grid; the gallery loads the big one.
                Glide.with(mContext).load(datas.get(position).getSmallimgurl()).placeholder(R.drawable.ic_loading).crossFade(100).into(vh.iv);
                vh.iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the gallery on the full image list at the tapped position.
                        showConstrutionFlowWindow(datas, position, item);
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
            public ImageView iv;

            public MyViewHolder(View itemView) {
                super(itemView);
                iv = ((ImageView) itemView.findViewById(R.id.dynic_id));
            }
        }


    }

    /**
     * Pager adapter for the gallery. Each page is a zoomable PhotoView with the big image; a tap
     * closes the gallery and a long press opens the action sheet for that image.
     */
    public class YinJiPublicImageAdapter extends PagerAdapter {
        /**
         * Shadows the fragment's mContext inside this adapter.
         */
        private Context mContext;

        private List<YinJiPublic.YinJiPublicImageList> contents;

        /**
         * Null for the placeholder adapter built with the gallery, and then a long press does
         * nothing.
         */
        private YinJiPublic.YinJiPublicList item;

        public YinJiPublicImageAdapter(Context context,List<YinJiPublic.YinJiPublicImageList> contents,YinJiPublic.YinJiPublicList item) {
            this.item = item;
            this.mContext = context;
            this.contents = contents;
        }

        public List<YinJiPublic.YinJiPublicImageList> getContents() {
            return contents;
        }

        public void setContents(List<YinJiPublic.YinJiPublicImageList> contents) {
            this.contents = contents;
            // Updates the counter from the pager's current item and the new count before notifying
            // the pager.
            tv_center.setText((mViewPager.getCurrentItem() + 1) + "/  " + getCount());

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (contents == null) {
                return 0;
            }
            return contents.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key is the PhotoView itself, which instantiateItem returns.
            return arg0 == arg1;
        }

        /**
         * 销毁ViewPager中的条目
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager drops it, so pages are not kept beyond the
            // pager's window.
            container.removeView((View) object);
        }

        /**
         * 初始化ViewPager中的条目
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView imageView = new PhotoView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    closeConstrutionFlowWindow();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press even when nothing is opened.
                    if(item==null)return true;
                    uploadImageUI(getActivity(), contents.get(position), item);
                    return true;
                }
            });
            Glide.with(mContext).load(contents.get(position).getBigimgurl()).crossFade().into(imageView);
            container.addView(imageView);
            return imageView;
        }
    }

    public class YinJiListViewAdapter extends BaseAdapter {
        /**
         * Starts as an empty list. setDatas may set it to null after a rejected first page;
         * getCount then returns 0 and appends are skipped.
         */
        private List<YinJiPublic.YinJiPublicList> datas = new ArrayList<>();

        public YinJiListViewAdapter(Context context) {
            super(context);
        }

        public List<YinJiPublic.YinJiPublicList> getDatas() {
            return datas;
        }

        public void setDatas(List<YinJiPublic.YinJiPublicList> datas) {
            this.datas = datas;
            // Invalidating, not just notifying a change, makes the list rebuild its rows when the
            // whole data set is swapped.
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public YinJiPublic.YinJiPublicList getItem(int position) {
            return datas.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final YinJiPublic.YinJiPublicList item = datas.get(position);

            // Row views are built once and reused. The holder is kept in the view tag, and each
            // bind below sets visibility, text and listeners again, so values from an earlier row
            // are overwritten.
            if (convertView == null) {
                YinJiPublicViewHolder holder = new YinJiPublicViewHolder();
                convertView = generateConvertView(holder);
                convertView.setTag(holder);
            }

            final YinJiPublicViewHolder tag = (YinJiPublicViewHolder) convertView.getTag();

            if (tag == null) {
                return convertView;
            }
            Glide.with(mContext).load(item.getPhoto()).placeholder(R.drawable.ic_loading).crossFade().into(tag.head);
            tag.name.setText(item.getUsername());
            tag.date.setText(item.getNewsdate());

            if (TextUtils.isEmpty(item.getContents())) {
                tag.content.setVisibility(View.GONE);
            } else {

                tag.content.setVisibility(View.VISIBLE);
                tag.content.setText(item.getContents());
            }


            // New nested adapters are made on every bind, so the grid and the comments always show
            // the current row's lists.
            AlumbsRecyclerAdapter alumbsRecyclerAdapter = new AlumbsRecyclerAdapter();
            alumbsRecyclerAdapter.setDatas(item.getImglist(), item);
            tag.imageList.setAdapter(alumbsRecyclerAdapter);

            CommentRecyclerAdapter commentRecyclerAdapter = new CommentRecyclerAdapter();
            tag.commentList.setAdapter(commentRecyclerAdapter);
            commentRecyclerAdapter.setDatas(item.getCommentList(), item);

            // Likers are joined with commas and no space. For example, A, B and C give "A,B,C",
            // and an empty list hides the whole like bar.
            List<YinJiPublic.YinJiPublicLikeList> likeList = item.getLikelist();
            tag.likeParent.setVisibility(likeList.size() == 0 ? View.GONE : View.VISIBLE);
            if (tag.likeParent.getVisibility() == View.VISIBLE) {
                StringBuilder builder=new StringBuilder();
                for (int i = 0; i < likeList.size(); i++) {
                    if (i == likeList.size() - 1) {
                        builder.append(likeList.get(i).getUsername());
                    } else {
                        builder.append(likeList.get(i).getUsername()).append(",");
                    }
                }
                tag.linkList.setText(builder.toString());
            }

            // The red dot shows for any nonzero isnew value.
            tag.bdage.setVisibility(item.getIsnew() == 0 ? View.GONE : View.VISIBLE);

            tag.forward.setVisibility(item.getIsturnnews() == 0 ? View.GONE : View.VISIBLE);
            // State 1 means not yet collected; any other value shows "已收藏" and the click does
            // nothing.
            tag.collectionState.setText(item.getCollectionstate() == 1 ? "收藏" : "已收藏");
            tag.collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getCollectionstate()!=1)return;
                    doCollectionClick(item.getNewid(), adapter, item);
                }
            });

            tag.linkState.setText(item.getIslike() == 0 ? "赞" : "已赞");
            // Delete is offered only when deletestate is exactly 1.
            tag.delete.setVisibility(item.getDeletestate() == 1 ? View.VISIBLE : View.GONE);
            tag.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doLikeClick(item.getNewid(), adapter, item);
                }
            });
            tag.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doDeleteClick(item.getNewid(), "yinjipubliclist", adapter, item);
                }
            });

            // Hidden when relaystate is 0. Relaying from the row opens the relay screen with an
            // empty image.
            tag.share.setVisibility(item.getRelaystate() == 0 ? View.GONE : View.VISIBLE);
            tag.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, YinJiRelayActivity.class);
                    intent.putExtra("pkid", item.getNewid());
                    intent.putExtra("schoolid", item.getSchoolid());
                    intent.putExtra("classid", item.getClassid());
                    intent.putExtra("pic", "");
                    startActivity(intent);
                }
            });

            // Stores the post as the comment target and opens the input box with the comment hint.
            // The send button reads that target later.
            tag.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YinjiCommonFragment.this.mSnid=item.getNewid();
                    YinjiCommonFragment.this.mItem=item;
                    layoutInputBoxBinding.getRoot().setVisibility(View.VISIBLE);
                    layoutInputBoxBinding.inputEdit.setHint("输入评论");
                    InputMethodUtils.showInputMethod(mContext);
                }
            });
            tag.forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doyinjiturnnews(item.getNewid(), adapter, item);
                }
            });

            // Tapping the row opens the detail web view. The first image's small URL is passed
            // only when the post has images.
            tag.parent.setOnClickListener(new View.OnClickListener() {//详情
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, YinJiDetailWebViewActivity.class);
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("schoolid", item.getSchoolid());
                    intent.putExtra("classid", item.getClassid());
                    intent.putExtra("yinjiid", item.getNewid());
                    intent.putExtra("title", "详情");
                    intent.putExtra("sharetitle", item.getSharetitle());
                    intent.putExtra("contents", item.getContents());
                    intent.putExtra("isedit", item.getIsedit());
                    if (item.getImglist().size() > 0) {
                        intent.putExtra("image", item.getImglist().get(0).getSmallimgurl());
                    }
                    startActivity(intent);
                }
            });

            // The divider shows only when the post has likes and its comment list is not null.
            tag.line.setVisibility(item.getLikelist().size() == 0 || item.getCommentList() == null ? View.GONE : View.VISIBLE);
            return convertView;
        }


        // 列表项布局
        private View generateConvertView(YinJiPublicViewHolder holder) {
            // Each row is horizontal, with the avatar column on the left and the content column on
            // the right. The row root is stored as holder.parent for the detail click.
            LinearLayout ll_all_list_item = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0x9FFFFFFF);


            holder.parent = ll_all_list_item;


            generateHead(ll_all_list_item, holder);

            View contentRight = generateContentRight(holder);
            ll_all_list_item.addView(contentRight);

            return ll_all_list_item;
        }

        // 头像布局
        private void generateHead(LinearLayout dc, YinJiPublicViewHolder holder) {
            // The avatar is a square 0.15 of the width rate, with an 8dp red dot, hidden by
            // default, aligned to the avatar's right edge.
            RelativeLayout rl_flag = new RelativeLayout(mContext);
            rl_flag.setBackgroundColor(Color.TRANSPARENT);
            rl_flag.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
            int widthRate_10 = 7;
            man.setPadding(rl_flag, mContext, widthRate_10, widthRate_10, 0, 0);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.head = imageView;

            imageView.setLayoutParams(man.getRelativeLayoutLayoutParams(DensityUtils.getWidthRate(mContext, 0.15f), DensityUtils.getWidthRate(mContext, 0.15f), 0, 0, 0, 0, null));
            imageView.setId(R.id.dynic_id);
            rl_flag.addView(imageView);

            // 更新提示圆点
            View tv_gengxindian = new View(mContext);
            holder.bdage = tv_gengxindian;
            tv_gengxindian.setBackgroundDrawable(man.generateOvalGradientDrawable(0xFFFF0000, Color.TRANSPARENT, 0xFFFF0000));
            tv_gengxindian.setId(R.id.dynic_id_sub);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mContext, 8), DensityUtils.dp2px(mContext, 8));
            tv_gengxindian.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
            tv_gengxindian.setLayoutParams(layoutParams);
            rl_flag.addView(tv_gengxindian);

            dc.addView(rl_flag);
        }

        // 印记的主体布局
        private View generateContentRight(YinJiPublicViewHolder holder) {
            LinearLayout ll_right = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Color.TRANSPARENT);
            // Width 0 with weight 1 lets the content column take all width beside the avatar.
            ll_right.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0));


            View item = man.getTextViewItemLayoutPossibleHasBottomLine(mContext, 3, 0, "", 0xFF54B8E5, 14, "", 0xFF999999, 13, false, 0, 0, false, 0, 10, 10, 8, 0);
            // Name and date come from the two text views that LayoutSuperMan builds, found by its
            // ID_FIRST and ID_SECOND.
            holder.name = ((TextView) item.findViewById(LayoutSuperMan.ID_FIRST));
            holder.date = ((TextView) item.findViewById(LayoutSuperMan.ID_SECOND));
            ll_right.addView(item);

            TextView text1 = man.getTextView(mContext, 14, 0xFF333333, 0, null);
            holder.content = text1;
            text1.setLineSpacing(0, 1.2f);
            // Long post text is cut to five lines with an ellipsis; the detail screen shows the
            // rest.
            text1.setMaxLines(5);
            text1.setEllipsize(TextUtils.TruncateAt.END);
            int widthRate10 = 10;
            man.setPadding(text1, mContext, widthRate10, 0, widthRate10, 5);
            ll_right.addView(text1);
            RecyclerView imageList = new RecyclerView(mContext);
            holder.imageList = imageList;
            // The image grid uses three columns.
            imageList.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
            imageList.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 10, 0, 10, 0, 0));
            ll_right.addView(imageList
            );
            LinearLayout ll_pinLunDianZan = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.RIGHT);
            // Touches that land on the action bar between its buttons are consumed here, so they
            // do not reach the row's detail click.
            ll_pinLunDianZan.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            man.setPadding(ll_pinLunDianZan, mContext, 0, 0, 10, 0);
            for (int i = 0; i < opearRes.length; i++) {
                View temp = man.getLeftImageRightTextView(mContext, true, opearStr[i], 13, opearRes[i], DensityUtils.dp2px(mContext, 13), DensityUtils.dp2px(mContext, 13));
                // The first action gets no left padding and each later one 3dp.
                if (i != 0) {
                    man.setPadding(temp, mContext, 3, 5, 0, 5);
                } else {
                    man.setPadding(temp, mContext, 0, 5, 0, 5);
                }
                switch (i) {
                    case 0:
                        holder.comment = temp;
                        break;
                    case 1:
                        holder.share = temp;
                        break;
                    case 2:
                        holder.collection = temp;
                        // Only collection and like keep their text views, because their labels
                        // change with the row's state.
                        holder.collectionState = (TextView) temp.findViewById(LayoutSuperMan.ID_SECOND);
                        break;
                    case 3:
                        holder.like = temp;
                        holder.linkState = (TextView) temp.findViewById(LayoutSuperMan.ID_SECOND);
                        break;
                    case 4:
                        holder.delete = temp;
                        break;
                    case 5:
                        holder.forward = temp;
                        break;
                }
                ll_pinLunDianZan.addView(temp);
            }
            // The comment action is built but hidden on every row.
            holder.comment.setVisibility(View.GONE);
            ll_right.addView(ll_pinLunDianZan);

            // The like bar pairs the like icon, 15dp square, with the comma-joined list of likers
            // on a light grey rounded background.
            View zanLian = man.getLeftImageRightTextView(mContext, 0, true, "", 3, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, 13, R.drawable.yinji_zan, Gravity.CENTER_VERTICAL, 0, 0);
            zanLian.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xFFEBEBEB, 10));
            View imageView = zanLian.findViewById(LayoutSuperMan.ID_FIRST);
            imageView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 15), DensityUtils.dp2px(mContext, 15), 0, 5, 5, 5, 5, Gravity.CENTER_VERTICAL));
            zanLian.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10, 0, 0));
            holder.likeParent = zanLian;
            holder.linkList = (TextView) zanLian.findViewById(LayoutSuperMan.ID_SECOND);

            ll_right.addView(zanLian);
            // Divider between the like bar and the comment list, shown or hidden per row in
            // getView.
            holder.line = man.getLine(mContext, Color.parseColor("#272727"), 0, 0, 10, 0);
            ll_right.addView(holder.line);

            // The comment list is laid out vertically with FullyLinearLayoutManager.
            RecyclerView commentList = new RecyclerView(mContext);
            holder.commentList = commentList;
            commentList.setLayoutManager(new FullyLinearLayoutManager(mContext));
            commentList.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 10, 0, 0));
            commentList.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xFFEBEBEB, 10));
            ll_right.addView(commentList);
            return ll_right;
        }
    }

    /**
     * Holds every view of a row that getView sets, so a reused row can be rebound without looking
     * up views by id.
     */
    public static class YinJiPublicViewHolder {
        public TextView content;
        public TextView name;
        public ImageView head;
        public TextView date;
        public RecyclerView imageList;
        public RecyclerView commentList;

        public View parent;
        public View bdage;
        public View comment;
        public View share;
        public View collection;
        public View like;
        public View delete;
        public View forward;
        public View likeParent;
        public View line;

        public TextView collectionState;
        public TextView linkState;
        public TextView linkList;
    }
}
