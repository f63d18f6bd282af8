/*
 * Builds a screen, all in code, with two dropdown boxes for picking one of the user's schools and
 * one of that school's classes. Below them is a pull-to-refresh list of entries for the chosen
 * class, loaded from the server one page at a time. The chosen school and class objects are stored
 * as tags on the two label TextViews. requestList reads those tags and the shared page field to
 * build each request. getContentView fills the selectors from the logged-in user's data and starts
 * the first load. implListener wires up selection, paging and row clicks, each of which resets or
 * moves page before calling requestList. Replies arrive in a Subscriber that either replaces or
 * appends the list rows, depending on the page that request asked for.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.bralazo.child.domain.LeYuanList;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.base.BaseAdapter;
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.List;

import rx.Subscriber;

/**
 * The tags on tv_school and tv_class are the only record of the current selection. Any code that
 * changes them must also reset page and call requestList, as both selector handlers do.
 */
public class LeYuanActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView mListView;
    private LeYuanListAdapter adapter;
    private EmptyLayout mEmptyLayout;
    private TextView tv_school;
    private TextView tv_class;
    private CommentPopup schoolPopup;
    private CommentPopup classPopup;
    private ListView mSchoolListView;
    private ListView mClassListView;
    private SchoolAdapter schoolAdapter;
    private ClassAdapter classAdapter;
    /**
     * Number of the last requested page, starting at 1. Pull-down and new selections set it to 1,
     * pull-up adds one, and a failed or rejected load steps it back.
     */
    private int page = 1;

    @Override
    public View getContentView(Bundle savedInstanceState) {
        getBaseBG().setBackgroundColor(Color.parseColor("#fde6d6"));
        setTitle("成长树");
        toolbar_back.setOnClickListener(this);
        // The root is a vertical layout holding the selector row on top and the list below it.
        LinearLayout rootLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        man.setPadding(rootLayout, mContext, 10, 10, 10, 0);
        {
            // Both dropdown ListViews are created here so that implListener can attach item
            // listeners to them. Each is only put into a popup on the first tap of its selector.
            mSchoolListView = new ListView(mContext);
            mSchoolListView.setBackgroundColor(Color.WHITE);
            mSchoolListView.setId(R.id.id_layout0);
            mClassListView = new ListView(mContext);
            mClassListView.setBackgroundColor(Color.WHITE);
            mClassListView.setId(R.id.id_layout0);
        }
        final LinearLayout spnnerParentLayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        {
            final View spnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.67f), -2, 0f
                    , 0, 0, 0, 0, 0));
            tv_school = (TextView) spnner.findViewById(R.id.id_layout1);
            spnner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null schoolAdapter means the user has no schools, so the tap does nothing.
                    // The popup is created once and then reused, sized with the same 0.67 width
                    // factor as the box and a 1.2 factor for height.
                    if (schoolAdapter != null){
                        mSchoolListView.setAdapter(schoolAdapter);
                        if (schoolPopup == null){
                            schoolPopup = new CommentPopup(LeYuanActivity.this, mSchoolListView, DensityUtils.getWidthRate(mContext, 0.67f), DensityUtils.getWidthRate(mContext, 1.2f));
                        }
                        schoolPopup.showPopupWindow(v,0,0);
                    }
                }
            });
            spnnerParentLayout.addView(spnner);
        }
        {
            final View spnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.24f), -2, 0f
                    , 10, 0, 0, 0, 0));
            tv_class = (TextView) spnner.findViewById(R.id.id_layout1);
            spnner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // classAdapter is null when the current school has no classes. The class popup
                    // uses the box's 0.24 width factor and a height of -2, which is wrap content.
                    if (classAdapter != null){
                        mClassListView.setAdapter(classAdapter);
                        if (classPopup == null){
                            classPopup = new CommentPopup(LeYuanActivity.this, mClassListView, DensityUtils.getWidthRate(mContext, 0.24f), -2);
                        }
                        classPopup.showPopupWindow(v,0,0);
                    }
                }
            });
            spnnerParentLayout.addView(spnner);
        }
        rootLayout.addView(spnnerParentLayout);

        RelativeLayout listLayout = new RelativeLayout(mContext);
        listLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, -1, 0f, 0, 10, 0, 0, Gravity.CENTER));
        {
            // Mode BOTH turns on pull-down (reload page 1) and pull-up (next page); both are
            // handled in implListener.
            mListView = new PullToRefreshListView(mContext);
            mListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            adapter = new LeYuanListAdapter(mContext);
            mListView.setAdapter(adapter);
            mListView.setBackgroundColor(android.R.color.transparent);
            mListView.getRefreshableView().setBackgroundColor(android.R.color.transparent);
            mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(-1, -1, 0, 0, 0, 0, null));
            listLayout.addView(mListView);
            // mEmptyLayout wraps the inner ListView, and the subscriber uses it to show the empty
            // and error states.
            mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());
        }
        rootLayout.addView(listLayout);

        // Without a login bean no adapter is created, so both selectors stay inert and no request
        // is sent.
        if (HappyChildApplication.getmUserLoginBean() != null){
            schoolAdapter = new SchoolAdapter(mContext);
            classAdapter = new ClassAdapter(mContext);
            UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
            // Selects the first school and its first class, tags them on the labels and loads page
            // 1. For example, if the first school has classes [A, B], the labels show that school
            // and A, and the request is for A.
            if (result != null && result.getSchoollist() != null && result.getSchoollist().size() > 0){
                schoolAdapter.setDatas(result.getSchoollist());
                tv_school.setText(result.getSchoollist().get(0).getSchoolname());
                tv_school.setTag(result.getSchoollist().get(0));
                if (result.getSchoollist().get(0).getClasslist() != null && result.getSchoollist().get(0).getClasslist().size() > 0){
                    classAdapter.setDatas(result.getSchoollist().get(0).getClasslist());
                    tv_class.setText(result.getSchoollist().get(0).getClasslist().get(0).getClassname());
                    tv_class.setTag(result.getSchoollist().get(0).getClasslist().get(0));
                    page = 1;
                    requestList();
                }else {
                    ToastUtils.showShort(mContext,"班级为空");
                    // Once classAdapter is null, choosing another school with classes creates the
                    // class list again in the school click handler.
                    classAdapter = null;
                }
            }else {
                // Shows a short toast; with schoolAdapter null, the school selector ignores taps.
                ToastUtils.showShort(mContext,"学校为空");
                schoolAdapter = null;
            }
        }

        return rootLayout;
    }

    @Override
    protected void implListener() {
        super.implListener();
        mSchoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a school moves the class selector to that school's first class. If the
                // school has no classes, the class label and tag are cleared along with the class
                // list.
                UserLogin.UserLoginClassList userloginclasslist = (UserLogin.UserLoginClassList) parent.getItemAtPosition(position);
                // After a choice, a fresh empty adapter replaces the list and page 1 is requested.
                // With no class, the class tag is null, so requestList sends nothing and the list
                // stays empty.
                if (userloginclasslist != null) {
                    tv_school.setText(userloginclasslist.getSchoolname());
                    tv_school.setTag(userloginclasslist);
                    if (userloginclasslist.getClasslist() != null && userloginclasslist.getClasslist().size() > 0){
                        tv_class.setText(userloginclasslist.getClasslist().get(0).getClassname());
                        tv_class.setTag(userloginclasslist.getClasslist().get(0));
                        if (classAdapter == null){
                            classAdapter = new ClassAdapter(mContext);
                        }
                        classAdapter.setDatas(userloginclasslist.getClasslist());
                    }else {
                        tv_class.setText("");
                        tv_class.setTag(null);
                        if (classAdapter != null) {
                            classAdapter.setDatas(null);
                        }
                    }
                    page = 1;
                    initAdapter();
                    requestList();
                    if (schoolPopup != null && schoolPopup.isShowing()){
                        schoolPopup.dismiss();
                    }
                }
            }
        });
        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Even when the item is null, the list reloads using the class tag already in
                // place.
                UserLogin.UserLoginClassListItem item = (UserLogin.UserLoginClassListItem) parent.getItemAtPosition(position);
                if (item != null) {
                    tv_class.setText(item.getClassname());
                    tv_class.setTag(item);
                }
                page = 1;
                initAdapter();
                requestList();
                if (classPopup != null && classPopup.isShowing()){
                    classPopup.dismiss();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row opens the screen that HappyChildApplication.getStartIntent builds from
                // the row's page id and key. A null intent means nothing is opened.
                LeYuanList.LeYuanListResultList item = (LeYuanList.LeYuanListResultList) parent.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = HappyChildApplication.getStartIntent(mContext, item.getUrlpageid1(), item.getUrlpkid1(), "", "");
                    if (intent != null){
                        startActivity(intent);
                    }
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from page 1, and the subscriber then replaces all rows.
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page. If that load fails, the subscriber steps the
                // counter back, so the next pull retries the same number. For example: page 2 is
                // loaded, pull-up makes it 3, an error returns it to 2.
                page++;
                requestList();
            }
        });

    }

    /**
     * An empty adapter replaces the old one, so the rows vanish at once while the new selection
     * loads.
     */
    private void initAdapter() {
        adapter = new LeYuanListAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    /**
     * Sends nothing unless both a school and a class are tagged. The token comes from the first
     * userinfo entry of the login result, and page is read at call time.
     */
    public void requestList() {
        if (HappyChildApplication.getmUserLoginBean() != null){
            UserLogin.UserLoginClassList school = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem classItem = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            if (school != null && classItem != null){
                getLeYuanList(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), school.getSchoolid(), classItem.getClassid(), page);
            }
        }
    }

    /**
     * Builds a rounded selector box. The label on the left has id id_layout1, which is how callers
     * find it. A down arrow is pinned to the right edge and centered vertically. str is the
     * initial label text.
     */
    private View getSpnner(String str,LinearLayout.LayoutParams params){
        final RelativeLayout layout = man.getRelativeLayout(mContext, 0, 0);
        layout.setId(R.id.id_layout0);
        layout.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xfffff1f8, 10, DensityUtils.dp2px(mContext, 0.8f),
                0xffffb0cd));
        layout.setLayoutParams(params);

        final TextView textView = man.getTextView(mContext, 14, Color.parseColor("#333333"), 0, null);
        man.setPadding(textView, mContext, 5, 5, 5, 5);
        textView.setSingleLine(true);
        textView.setId(R.id.id_layout1);
        textView.setText(str);
        layout.addView(textView);
        final LinearLayout linearLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(linearLayout, mContext, 2, 5, 1, 5);
        linearLayout.setBackgroundColor(0xfffff1f7);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams1.leftMargin = DensityUtils.dp2px(mContext, 10);
        layoutParams1.rightMargin = DensityUtils.dp2px(mContext, 3);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        linearLayout.setLayoutParams(layoutParams1);
        {
            final ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.spnner_down);
            linearLayout.addView(imageView);
        }
        layout.addView(linearLayout);
        return layout;
    }

    /**
     * Only the toolbar back button is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * The page parameter is captured by the subscriber, which compares against the page this
     * request asked for rather than the field, since the field may change before the reply
     * arrives. Each request asks for 10 items and sends device and screen-size values alongside
     * the ids.
     */
    private void getLeYuanList(String usertoken,String shoolIdStr,String classIdStr,final int page){
        Subscriber<LeYuanList> subscriber = new Subscriber<LeYuanList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
                mEmptyLayout.showError();
                jianjian();
                mListView.onRefreshComplete();
            }

            // steps the page counter back after a failed load, never below 1
            private void jianjian() {
                // For example, a failed page-1 load gives 0, which is clamped back to 1.
                LeYuanActivity.this.page--;
                if (LeYuanActivity.this.page < 1){
                    LeYuanActivity.this.page = 1;
                }
            }

            @Override
            public void onNext(LeYuanList leYuanList) {
                Utils.stopProgressDialog();
                // RxNet.processResult decides success from ret_code and err_msg. Page 1 replaces
                // the rows and shows the empty state if none came back. Later pages append to the
                // adapter's current list in place; if there is no list yet, those rows are
                // dropped.
                if (RxNet.processResult(leYuanList.getRet_code(),leYuanList.getErr_msg())){
                    if (page == 1){
                        if (leYuanList.getResult().getLeyuanlist().size() == 0){
                            mEmptyLayout.showEmpty();
                        }
                        adapter.setDatas(leYuanList.getResult().getLeyuanlist());
                    }else {
                        if (adapter.getDatas() != null){
                            adapter.getDatas().addAll(leYuanList.getResult().getLeyuanlist());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    mListView.onRefreshComplete();
                }else {
                    // If the server rejects the request, page 1 clears the list and shows the
                    // empty state. In both cases page is stepped back.
                    if (page == 1){
                        adapter.setDatas(null);
                        mEmptyLayout.showEmpty();
                    }
                    jianjian();
                    mListView.onRefreshComplete();
                }
            }
        };
        RxNet.request(mContext,RxNet.registerApiService(API.class).getLeYuanList("Leyuanlist",
                usertoken, shoolIdStr, classIdStr, "android", HappyChildApplication.getOSVersion(),
                HappyChildApplication.getDeviceId(mContext),"" + DensityUtils.getWidthRate(mContext,1f),
                "" + DensityUtils.getHeightRate(mContext,1f),"" + page,"10"),subscriber);
    }

    /**
     * Keeps the list reference it is given rather than a copy. Appends for later pages change that
     * same list through getDatas and then call notifyDataSetChanged.
     */
    public class LeYuanListAdapter extends BaseAdapter{
        private List<LeYuanList.LeYuanListResultList> datas;
        public LeYuanListAdapter(Context context) {
            super(context);
        }

        public void setDatas(List<LeYuanList.LeYuanListResultList> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public List<LeYuanList.LeYuanListResultList> getDatas() {
            return datas;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list can be shown empty before the first
            // load.
            if (datas == null){
                return 0;
            }
            return datas.size();
        }

        @Override
        public LeYuanList.LeYuanListResultList getItem(int position) {
            return datas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and a new one is built only when convertView is null. Child views
            // are found by the ids set in generateConvertView.
            if (convertView == null){
                convertView = generateConvertView();
            }
            ImageView photo = (ImageView) convertView.findViewById(R.id.id_layout0);
            TextView name = (TextView) convertView.findViewById(R.id.id_layout1);
            TextView school = (TextView) convertView.findViewById(R.id.id_layout2);
            TextView number = (TextView) convertView.findViewById(R.id.id_layout3);
            convertView.findViewById(R.id.id_layout4);
            // Glide shows the loading drawable until the user's photo arrives.
            Glide.with(mContext).load(datas.get(position).getUserphoto()).placeholder(R.drawable.ic_loading).crossFade().into(photo);
            name.setText(datas.get(position).getUsername());
            school.setText(datas.get(position).getUrlname1());
            number.setText(datas.get(position).getUrlname2());
            return convertView;
        }

        /**
         * Builds one row: a square photo sized with the 0.16 width factor, then three text columns
         * of equal weight. The row is 0.15 width factor plus 14 dp tall. The texts set here are
         * placeholders that getView overwrites.
         */
        private View generateConvertView() {
            final LinearLayout linearLayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, -1, Gravity.CENTER_VERTICAL);
            linearLayout.setId(R.id.id_layout4);
            man.setPadding(linearLayout, mContext, 10, 10, 10, 10);
            linearLayout.setLayoutParams(man.getAbsListViewLayout(-1, DensityUtils.getWidthRate(mContext, 0.15f) + DensityUtils.dp2px(mContext, 14)));
            {
                final ImageView photo = new ImageView(mContext);
                photo.setId(R.id.id_layout0);
                photo.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.16f), DensityUtils.getWidthRate(mContext, 0.16f), 0f, 0, 0, 5, 0, 0));
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                linearLayout.addView(photo);
            }
            {
                final TextView groadName = man.getTextView(mContext, 14, Color.parseColor("#333333"), 0, null);
                groadName.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, -2, 1f, 0, 0, 0, 0, 0));
                groadName.setText("张小明");
                groadName.setId(R.id.id_layout1);
                linearLayout.addView(groadName);
            }
            {
                final TextView groadName = man.getTextView(mContext, 14, Color.parseColor("#333333"), 0, null);
                groadName.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, -2, 1f, 0, 0, 0, 0, 0));
                groadName.setText("李晓红");
                groadName.setId(R.id.id_layout2);
                linearLayout.addView(groadName);
            }
            {
                final TextView groadName = man.getTextView(mContext, 14, Color.parseColor("#333333"), 0, null);
                groadName.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, -2, 1f, 0, 0, 0, 0, 0));
                groadName.setId(R.id.id_layout3);
                groadName.setText("777");
                linearLayout.addView(groadName);
            }
            return linearLayout;
        }
    }

}
