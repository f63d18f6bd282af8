/*
 * Builds a growth-archive screen in code: a school selector and a class selector above a header
 * row and a pull-to-refresh list of archive records for the chosen class. The selected school and
 * class objects are kept in the tags of tv_school and tv_class. requestList reads those tags and
 * the logged-in user's token, and calls getArchivesList only when both tags are set.
 * getContentView fills the selectors from the stored login result's first school and first class,
 * then makes the first request. Picking a school or class, pulling the list, and resuming with a
 * refresh flag each reset or advance the shared page counter before requesting again, and the
 * subscriber replaces rows on page 1 and appends them on later pages.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralazo.child.R;
import com.bralazo.child.adapter.ClassAdapter;
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.MsgTrans;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.Userfilelist;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bralazo.child.utils.TransUtils;
import com.talnovel.base.BaseActivity;
import com.talnovel.base.BaseAdapter;
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class ArchivesManageActivity extends BaseActivity implements View.OnClickListener {
    private EmptyLayout mEmptyLayout;
    private PullToRefreshListView mListView;
    /**
     * One-based page number sent with each request. Pull-down and selection changes reset it to 1,
     * and pull-up increments it before the request. The subscriber decrements it again, not below
     * 1, when a load fails or returns an error code, so the next pull-up asks for the same page.
     */
    private int page = 1;
    private TextView tv_school, tv_class;
    private ListView mSchoolListView, mClassListView;
    /**
     * Each popup is created on the first tap of its selector and reused afterwards; they wrap
     * mSchoolListView and mClassListView.
     */
    private CommentPopup schoolPopup, classPopup;
    /**
     * Set to null in getContentView when the login data has no schools or the first school has no
     * classes, which makes the matching selector tap do nothing; the school item click recreates
     * classAdapter when a chosen school has classes.
     */
    private SchoolAdapter schoolAdapter;
    private ClassAdapter classAdapter;
    private ArchiveListAdapter adapter;

    /**
     * Swaps in a fresh, empty adapter so rows of the previous selection disappear at once instead
     * of staying until the new first page arrives; the page-1 response then fills this new
     * instance.
     */
    private void initAdapter() {
        adapter = new ArchiveListAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void implListener() {
        super.implListener();

        // Choosing a school stores it in tv_school's tag and preselects that school's first class.
        // If the school has no classes, the class tag is cleared, so requestList skips the network
        // call and the freshly emptied list stays empty.
        mSchoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserLogin.UserLoginClassList bean = (UserLogin.UserLoginClassList) parent.getItemAtPosition(position);
                if (bean != null) {
                    //设置学校
                    tv_school.setText(bean.getSchoolname());
                    tv_school.setTag(bean);
                    //设置班级
                    if (bean.getClasslist() != null && bean.getClasslist().size() > 0) {
                        //给班级赋初值
                        tv_class.setText(bean.getClasslist().get(0).getClassname());
                        tv_class.setTag(bean.getClasslist().get(0));
                        //设置班级列表
                        if (classAdapter == null) {
                            classAdapter = new ClassAdapter(mContext);
                        }
                        // classAdapter may have been nulled in getContentView, so it is recreated
                        // here before receiving this school's classes.
                        classAdapter.setDatas(bean.getClasslist());
                    } else {
                        tv_class.setText("");
                        tv_class.setTag(null);
                        if (classAdapter != null) {
                            classAdapter.setDatas(null);
                        }
                    }
                    //请求接口
                    page = 1;
                    initAdapter();
                    requestList();

                    if (schoolPopup != null && schoolPopup.isShowing()) {
                        schoolPopup.dismiss();
                    }
                }
            }
        });

        // Choosing a class replaces tv_class's tag, which requestList sends as classid, and
        // reloads from page 1 with an empty adapter.
        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserLogin.UserLoginClassListItem bean = (UserLogin.UserLoginClassListItem) parent.getItemAtPosition(position);
                if (bean != null) {
                    tv_class.setText(bean.getClassname());
                    tv_class.setTag(bean);
                }
                //请求接口
                page = 1;
                initAdapter();
                requestList();

                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each record carries a page id, key and URL that
                // HappyChildApplication.getStartIntent turns into an Intent; when it returns null
                // the tap is ignored.
                Userfilelist.UserfileList bean = (Userfilelist.UserfileList) parent.getItemAtPosition(position);
                if (bean != null) {
                    Intent intent = HappyChildApplication.getStartIntent(mContext, bean.getUrlpageid(), bean.getUrlpkid(), bean.getUrl(), "");
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        });

        // Mode BOTH, set in getContentView, enables both callbacks. Pull-down reloads page 1,
        // which the subscriber treats as a replacement, while pull-up asks for the next page,
        // which is appended.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                requestList();
            }
        });
    }

    @Override
    public View getContentView(Bundle savedInstanceState) {
        getBaseBG().setBackgroundColor(-137514);
        setTitle("成长档案");
        toolbar_back.setOnClickListener(this);

        // Content is stacked vertically with 10-unit side and top padding: the selector row first,
        // then a RelativeLayout holding the header row and the list placed below it.
        LinearLayout contentLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        man.setPadding(contentLayout, mContext, 10, 10, 10, 0);

        mSchoolListView = new ListView(mContext);
        mSchoolListView.setBackgroundColor(-1);
        mSchoolListView.setId(2368592);

        mClassListView = new ListView(mContext);
        mClassListView.setBackgroundColor(-1);
        mClassListView.setId(2368592);

        LinearLayout spnnerLayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        //选择学校
        View schoolView = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.67f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
        tv_school = (TextView) schoolView.findViewById(2368593);
        schoolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when a school adapter exists, that is, when the login
                // result had at least one school; it is built once, using the selector's width
                // rate of 0.67 and height rate 1.2.
                if (schoolAdapter != null) {
                    mSchoolListView.setAdapter(schoolAdapter);
                    if (schoolPopup == null) {
                        schoolPopup = new CommentPopup(ArchivesManageActivity.this, mSchoolListView, DensityUtils.getWidthRate(mContext, 0.67f), DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    schoolPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        spnnerLayout.addView(schoolView);
        //选择班级
        View classView = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.24f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 0, 0, 0));
        tv_class = (TextView) classView.findViewById(2368593);
        classView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for classes: no classAdapter means no popup, and the popup's width
                // uses the class selector's rate of 0.24.
                if (classAdapter != null) {
                    mClassListView.setAdapter(classAdapter);
                    if (classPopup == null) {
                        classPopup = new CommentPopup(ArchivesManageActivity.this, mClassListView, DensityUtils.getWidthRate(mContext, 0.24f), LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    classPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        spnnerLayout.addView(classView);
        contentLayout.addView(spnnerLayout);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 10, 0, 0, Gravity.CENTER));
        //条目标题
        LinearLayout headLayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        headLayout.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, null));
        man.setPadding(headLayout, mContext, 0, 0, 0, 0);
        generateHeadLabel(headLayout);
        headLayout.setBackgroundColor(-1289);
        headLayout.setId(37897609);
        relativeLayout.addView(headLayout);

        mListView = new PullToRefreshListView(mContext);
        // Places the list below headLayout by its id 37897609, so the header row stays fixed above
        // the scrolling records; headLayout's id is set before this rule reads it.
        Map<Integer, Integer> rules = new HashMap<>();
        rules.put(headLayout.getId(), RelativeLayout.BELOW);
        mListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        // BOTH allows pull-down and pull-up, which drive the page handling registered in
        // implListener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ArchiveListAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setBackgroundColor(-1289);
        mListView.getRefreshableView().setBackgroundColor(-1289);
        mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, rules));
        relativeLayout.addView(mListView);

        // EmptyLayout wraps the inner ListView, and the subscriber switches it to its error or
        // empty state.
        mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());

        contentLayout.addView(relativeLayout);

        // Initial selection: without a logged-in user bean, the adapters stay null and requestList
        // below does nothing.
        if (HappyChildApplication.getmUserLoginBean() != null) {
            schoolAdapter = new SchoolAdapter(mContext);
            classAdapter = new ClassAdapter(mContext);

            UserLogin.UserLoginResult userLoginResult = HappyChildApplication.getmUserLoginBean().getResult();
            if (userLoginResult != null && userLoginResult.getSchoollist() != null && userLoginResult.getSchoollist().size() > 0) {
                //设置学校列表
                schoolAdapter.setDatas(userLoginResult.getSchoollist());
                //给学校赋初值
                tv_school.setText(userLoginResult.getSchoollist().get(0).getSchoolname());
                tv_school.setTag(userLoginResult.getSchoollist().get(0));
                //设置班级列表
                if (userLoginResult.getSchoollist().get(0).getClasslist() != null && userLoginResult.getSchoollist().get(0).getClasslist().size() > 0) {
                    classAdapter.setDatas(userLoginResult.getSchoollist().get(0).getClasslist());
                    //给班级赋初值
                    tv_class.setText(userLoginResult.getSchoollist().get(0).getClasslist().get(0).getClassname());
                    tv_class.setTag(userLoginResult.getSchoollist().get(0).getClasslist().get(0));
                    page = 1;
                } else {
                    // With no classes, classAdapter is nulled so the class selector cannot open,
                    // and tv_class's tag stays null, so the request below is skipped.
                    ToastUtils.showShort(mContext, "班级为空");
                    classAdapter = null;
                }
            } else {
                // With no schools, both tags stay null and no request is made.
                ToastUtils.showShort(mContext, "学校为空");
                schoolAdapter = null;
            }
        }
        // Runs after the tags are set, so the first page for the default school and class loads as
        // soon as the view is built.
        requestList();

        return contentLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A MsgTrans may be waiting in TransUtils. When its getF5pagess() value is 1, the list
        // reloads from page 1 and the message is released, so later resumes do not reload again.
        MsgTrans msgCallBack = TransUtils.getMsgCallBack();
        if (msgCallBack != null) {
            if (msgCallBack.getF5pagess() == 1) {
                page = 1;
                requestList();
                TransUtils.realseMsgCallBack();
            }
        }
    }

    //生成标题
    private void generateHeadLabel(LinearLayout layout) {
        // The five labels correspond to the five cells of a row built in generateConvertView, with
        // the blank first label over the photo column. Every label gets weight 1.1 except the
        // last, which gets 1.5 like the date cell.
        String[] headArray = new String[]{"", "姓名", "身高", "体重", "更新日期"};
        for (int i = 0; i < headArray.length; i++) {
            TextView headView;
            headView = man.getTextView(mContext, 14, -10241306, 0, man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, i == headArray.length - 1 ? 1.5f : 1.1f, 0, 5, 0, 5, 0));
            headView.setGravity(Gravity.LEFT);
            headView.setText(headArray[i]);
            layout.addView(headView);
        }
    }

    /**
     * 档案列表
     */
    public class ArchiveListAdapter extends BaseAdapter {
        /**
         * Holds the list passed to setDatas as given; later pages are appended directly into it
         * through getDatas().
         */
        private List<Userfilelist.UserfileList> datas;

        public ArchiveListAdapter(Context context) {
            super(context);
        }

        public void setDatas(List<Userfilelist.UserfileList> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public List<Userfilelist.UserfileList> getDatas() {
            return datas;
        }

        @Override
        public int getCount() {
            // A null list, as after initAdapter or after an error on page 1, shows zero rows.
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public Userfilelist.UserfileList getItem(int position) {
            return datas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is built only when the ListView offers none. Its
            // children are then found by the ids 2368592 to 2368596 assigned in
            // generateConvertView.
            if (convertView == null) {
                convertView = generateConvertView();
            }
            ImageView head = (ImageView) convertView.findViewById(2368592);
            TextView name = (TextView) convertView.findViewById(2368593);
            TextView height = (TextView) convertView.findViewById(2368594);
            TextView weight = (TextView) convertView.findViewById(2368595);
            TextView date = (TextView) convertView.findViewById(2368596);

            // Glide shows ic_loading while the photo loads, then cross-fades into it; a recycled
            // row starts a new load for its current position.
            Glide.with(mContext).load(datas.get(position).getUserphoto()).placeholder(R.drawable.ic_loading).crossFade().into(head);
            name.setText(datas.get(position).getUsername());
            height.setText(datas.get(position).getUserheight());
            weight.setText(datas.get(position).getUserweights());
            date.setText(datas.get(position).getEditdate());
            return convertView;
        }

        private View generateConvertView() {
            // Each row is a horizontal layout whose height comes from width rate 0.125. It holds a
            // square image sized from width rate 0.1, followed by four text cells weighted 1, 1, 1
            // and 1.5.
            LinearLayout rowLayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
            man.setPadding(rowLayout, mContext, 5, 0, 5, 0);
            rowLayout.setLayoutParams(man.getAbsListViewLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getWidthRate(mContext, 0.125f)));

            ImageView recordHead = new ImageView(mContext);
            recordHead.setId(2368592);
            recordHead.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.1f), DensityUtils.getWidthRate(mContext, 0.1f)
                    , 0, 0, 0, 5, 0, 0));
            recordHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rowLayout.addView(recordHead);

            TextView recordName = man.getTextView(mContext, 13, -13421773, 0, null);
            recordName.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0));
            recordName.setGravity(Gravity.CENTER);
            recordName.setText("王小明");
            recordName.setId(2368593);
            rowLayout.addView(recordName);

            TextView recordHeight = man.getTextView(mContext, 13, -13421773, 0, null);
            recordHeight.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0));
            recordHeight.setText("李晓红");
            recordHeight.setGravity(Gravity.CENTER);
            recordHeight.setId(2368594);
            rowLayout.addView(recordHeight);

            TextView recordWeight = man.getTextView(mContext, 13, -13421773, 0, null);
            recordWeight.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0));
            recordWeight.setId(2368595);
            recordWeight.setGravity(Gravity.CENTER);
            recordWeight.setText("777");
            rowLayout.addView(recordWeight);

            TextView recordDate = man.getTextView(mContext, 13, -13421773, 0, null);
            recordDate.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f, 0, 0, 0, 0, 0));
            recordDate.setGravity(Gravity.CENTER);
            recordDate.setId(2368596);
            recordDate.setText("666");
            rowLayout.addView(recordDate);

            return rowLayout;
        }
    }

    /**
     * Reads the selected school and class from the selector tags; when either is missing nothing
     * is sent. The token comes from the first userinfo entry of the login result, and the current
     * page field is passed along.
     */
    public void requestList() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLogin.UserLoginClassList school_item = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem class_item = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            if (school_item != null && class_item != null) {
                getArchivesList(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), school_item.getSchoolid(), class_item.getClassid(), page);
            }
        }
    }

    //生成选择条目
    private View getSpnner(String text, LinearLayout.LayoutParams linearLayoutLayoutParams) {
        // Builds a bordered box with the label TextView on the left, which callers look up by id
        // 2368593, and a down-arrow image pinned to the right edge, vertically centered, with
        // margins of 10 and 3.
        RelativeLayout totalLayout = man.getRelativeLayout(mContext, 0, 0);
        totalLayout.setId(2368592);
        totalLayout.setBackgroundDrawable(man.generateGradientDrawableRectangle(-3592, 10, DensityUtils.dp2px(mContext, 0.8f), -20275));
        totalLayout.setLayoutParams(linearLayoutLayoutParams);

        TextView schoolNameView = man.getTextView(mContext, 14, -13421773, 0, null);
        man.setPadding(schoolNameView, mContext, 5, 5, 5, 5);
        schoolNameView.setSingleLine(true);
        schoolNameView.setId(2368593);
        schoolNameView.setText(text);
        totalLayout.addView(schoolNameView);

        LinearLayout spnnerLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        spnnerLayout.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(spnnerLayout, mContext, 2, 5, 1, 5);
        spnnerLayout.setBackgroundColor(-3593);

        RelativeLayout.LayoutParams spnnerlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        spnnerlp.leftMargin = DensityUtils.dp2px(mContext, 10);
        spnnerlp.rightMargin = DensityUtils.dp2px(mContext, 3);
        spnnerlp.addRule(RelativeLayout.CENTER_VERTICAL);
        spnnerlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        spnnerLayout.setLayoutParams(spnnerlp);

        ImageView spnnerLabel = new ImageView(mContext);
        spnnerLabel.setImageResource(R.drawable.spnner_down);
        spnnerLayout.addView(spnnerLabel);

        totalLayout.addView(spnnerLayout);

        return totalLayout;
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * 查询用户档案
     */
    private void getArchivesList(String token, String schoolid, String classid, final int page) {
        String method = "Userfilelist";
        // The subscriber works on the activity's fields: it stops the progress dialog, updates
        // adapter and mEmptyLayout, and in every branch ends the pull-to-refresh animation so the
        // list accepts another pull.
        Subscriber subscriber = new Subscriber<Userfilelist>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
                mEmptyLayout.showError();
                // A failed request undoes the pull-up increment, so the next pull-up asks for the
                // same page again.
                jianjian();
                mListView.onRefreshComplete();
            }

            // 请求失败时回退页码
            private void jianjian() {
                // Changes the activity's page field, not the final parameter of the same name;
                // clamping at 1 keeps a failed page-1 load at page 1. Example: page 3 fails, page
                // becomes 2, and the next pull-up requests 3 again.
                ArchivesManageActivity.this.page--;
                if (ArchivesManageActivity.this.page < 1) {
                    ArchivesManageActivity.this.page = 1;
                }
            }

            @Override
            public void onNext(Userfilelist bean) {
                Utils.stopProgressDialog();
                if (RxNet.processResult(bean.getRet_code(), bean.getErr_msg())) {
                    // The page parameter captured for this request, not the current field value,
                    // decides between replacing and appending. Example: a pull-up makes page 2,
                    // and its 10 records are added to the 10 already shown, giving 20 rows.
                    if (page == 1) {
                        if (bean.getResult().getUserfilelist().size() == 0) {
                            mEmptyLayout.showEmpty();
                        }
                        adapter.setDatas(bean.getResult().getUserfilelist());
                    } else {
                        // Appending needs an existing list; right after initAdapter the data is
                        // null, so a later-page response arriving then is dropped.
                        if (adapter.getDatas() != null) {
                            adapter.getDatas().addAll(bean.getResult().getUserfilelist());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    mListView.onRefreshComplete();
                } else {
                    // On an error code the list is cleared only for page 1; for later pages the
                    // rows already shown stay and page is stepped back.
                    if (page == 1) {
                        adapter.setDatas(null);
                        mEmptyLayout.showEmpty();
                    }
                    jianjian();
                    mListView.onRefreshComplete();
                }
            }
        };
        API api = RxNet.registerApiService(API.class);
        // Sends the method name, token, school and class ids, platform, OS version, device id, the
        // width and height rates at 1 as strings, the page as text and a page size of 10.
        Observable observable = api.getUserfilelist(method, token, schoolid, classid, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext),
                "" + DensityUtils.getWidthRate(mContext, 1), "" + DensityUtils.getHeightRate(mContext, 1), page + "", 10 + "");
        // Passes the observable and subscriber to RxNet.request with this context; the response
        // reaches onNext or onError above.
        RxNet.request(mContext, observable, subscriber);
    }
}
