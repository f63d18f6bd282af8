/*
 * Shows a screen where the user picks a school, class, student and type from four popup dropdowns,
 * and lists encouragement entries for that selection with paging. getContentView builds the
 * layout, then initData fills the school and class pickers from the logged-in user's data and
 * calls getGuLiLoad. That load fills the student and type pickers and the first page of entries.
 * Changing school or class reloads all of this. Changing student or type, or pulling the list,
 * calls getGuLiList for pages of 10. The current selections live in the label views' tags, and the
 * request methods read them from there. The page counter is shared by the refresh listener, the
 * click handlers and both response handlers. The listeners in implListener use the list views
 * created in getContentView, so they must be attached after it.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralazo.child.R;
import com.bralazo.child.adapter.ClassAdapter;
import com.bralazo.child.adapter.LevelAdapter;
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.adapter.StudentAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.GuLiList;
import com.bralazo.child.domain.GuLiLoad;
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
 * Implements View.OnClickListener only for the toolbar back button, which is registered in
 * getContentView.
 */
public class EncourageManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The paged entry list. Each selection change gives it a new adapter through initAdapter, and
     * responses write to whatever the adapter field holds at that moment.
     */
    private PullToRefreshListView mListView;
    private EncourageAdapter adapter;

    /**
     * School picker: a list hosted in a lazily created popup. schoolAdapter is left null when the
     * login data has no schools, and then tapping the school box does nothing.
     */
    private ListView mSchoolListView;
    private TextView tv_school;
    private SchoolAdapter schoolAdapter;
    private CommentPopup schoolPopup;

    /**
     * Class picker. classAdapter is set to null in initData when the first school has no classes,
     * and the school click handler creates it again when the chosen school has classes.
     */
    private ListView mClassListView;
    private TextView tv_class;
    private ClassAdapter classAdapter;
    private CommentPopup classPopup;

    /**
     * Student picker. Each successful getGuLiLoad replaces studentAdapter, so the popup stays
     * inactive until the first load succeeds.
     */
    private ListView mStudentListView;
    private TextView tv_student;
    private StudentAdapter studentAdapter;
    private CommentPopup studentPopup;

    /**
     * Type picker. levelAdapter is created only on the first successful getGuLiLoad and is kept
     * after that.
     */
    private ListView mLevelListView;
    private TextView tv_level;
    private LevelAdapter levelAdapter;
    private CommentPopup levelPopup;

    private EmptyLayout mEmptyLayout;
    /**
     * The 1-based page number sent by getGuLiList. It is reset to 1 on every selection change,
     * raised by pull-up, and lowered again by jianjian when a page load fails.
     */
    private int page = 1;
    /**
     * Stays false until the first successful getGuLiLoad has filled the type picker. Later loads
     * see true and leave the type picker and its selection untouched.
     */
    private boolean isFirst = false;
    /**
     * Type id. It starts from the intent extra (possibly null), is replaced when a type is picked,
     * is sent with every getGuLiLoad, and picks which type is preselected on the first load.
     */
    private String urlpkid;

    @Override
    protected void implListener() {
        super.implListener();

        mSchoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items of the school list are the school entries set by initData, so the cast
                // matches what schoolAdapter holds.
                UserLogin.UserLoginClassList data = (UserLogin.UserLoginClassList) parent.getItemAtPosition(position);
                if (data != null) {
                    tv_school.setText(data.getSchoolname());
                    tv_school.setTag(data);

                    // Before the reload, the student label and tag fall back to the first entry of
                    // the previous student list. When that list was non-empty, this is the
                    // synthetic first entry added in getGuLiLoad.
                    if (studentAdapter != null && studentAdapter.getDatas().size() != 0) {
                        tv_student.setTag(studentAdapter.getDatas().get(0));
                        tv_student.setText(((GuLiLoad.GuliLoadStudentList) studentAdapter.getDatas().get(0)).getUsername());
                    }

                    // The new school's first class becomes the selection. If the school has no
                    // classes, the class adapter is emptied and the class label and tag are cleared.
                    if (data.getClasslist() != null && data.getClasslist().size() > 0) {
                        tv_class.setText(((UserLogin.UserLoginClassListItem) data.getClasslist().get(0)).getClassname());
                        tv_class.setTag(data.getClasslist().get(0));

                        // classAdapter may be null here if initData found no classes. It is
                        // created again so the class box becomes tappable.
                        if (classAdapter == null) {
                            classAdapter = new ClassAdapter(mContext);
                        }
                        classAdapter.setDatas(data.getClasslist());
                    } else {
                        tv_class.setText("");
                        tv_class.setTag(null);
                        if (classAdapter != null) {
                            classAdapter.setDatas(null);
                        }
                    }

                    // Resetting the page and installing an empty adapter clears the old rows
                    // before the new load answers. If the class tag was just cleared,
                    // requestStudentList sends nothing and the list stays empty.
                    page = 1;
                    initAdapter();
                    requestStudentList();

                    if (schoolPopup != null && schoolPopup.isShowing()) {
                        schoolPopup.dismiss();
                    }
                }
            }
        });

        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a class keeps the school and reloads students, types and entries for the
                // new class through requestStudentList.
                UserLogin.UserLoginClassListItem data = (UserLogin.UserLoginClassListItem) parent.getItemAtPosition(position);
                if (data != null) {
                    tv_class.setText(data.getClassname());

                    if (studentAdapter != null && studentAdapter.getDatas().size() != 0) {
                        tv_student.setTag(studentAdapter.getDatas().get(0));
                        tv_student.setText(((GuLiLoad.GuliLoadStudentList) studentAdapter.getDatas().get(0)).getUsername());
                    }

                    tv_class.setTag(data);

                }
                // These steps run even when the clicked item is null, so the current selection is
                // simply reloaded.
                page = 1;
                initAdapter();
                requestStudentList();

                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
            }
        });

        mStudentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a student reloads only the entry list through requestList. The student
                // list itself is not fetched again.
                GuLiLoad.GuliLoadStudentList data = (GuLiLoad.GuliLoadStudentList) parent.getItemAtPosition(position);
                if (data != null) {
                    tv_student.setText(data.getUsername());
                    tv_student.setTag(data);
                }
                page = 1;
                initAdapter();
                requestList();

                if (studentPopup != null && studentPopup.isShowing()) {
                    studentPopup.dismiss();
                }
            }
        });

        mLevelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked type id is also stored in urlpkid, so later school or class changes
                // send this type to getGuLiLoad.
                GuLiLoad.GuliLoadTypeList data = (GuLiLoad.GuliLoadTypeList) parent.getItemAtPosition(position);
                if (data != null) {
                    tv_level.setText(data.getTitle());
                    tv_level.setTag(data);
                    urlpkid = data.getTypeid();
                }
                page = 1;
                initAdapter();
                requestList();

                if (levelPopup != null && levelPopup.isShowing()) {
                    levelPopup.dismiss();
                }
            }
        });

        mEmptyLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of the entry list are entries from getGuLiLoad or getGuLiList. The
                // application builds the target intent from the row's page id, key and url, and
                // nothing is started when it returns null.
                GuLiLoad.GuliLoadUserLevelList data = (GuLiLoad.GuliLoadUserLevelList) parent.getItemAtPosition(position);
                if (data != null) {
                    Intent intent = HappyChildApplication.getStartIntent(mContext, data.getUrlpageid(), data.getUrlpkid(), data.getUrl(), "");
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        // Pull-down reloads page 1 and replaces the rows. Pull-up asks for the next page, which
        // getGuLiList appends, and a failed pull-up is rolled back by jianjian.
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


    /**
     * A new, empty adapter instance means no rows from the previous selection remain while the new
     * request is in flight.
     */
    private void initAdapter() {
        adapter = new EncourageAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    @Override
    public View getContentView(Bundle savedInstanceState) {
        getBaseBG().setBackgroundColor(0xFFFDE6D6);

        setTitle("鼓励管理");
        toolbar_back.setOnClickListener(this);
        // May be null when the extra is absent. The first type in the loaded list is then
        // preselected.
        urlpkid = getIntent().getStringExtra("urlpkid");

        LinearLayout linearLayout = man.getLinearLayout(mContext, 1, 0);
        man.setPadding(linearLayout, mContext, 10, 10, 10, 0);

        // Each picker is a plain ListView that its popup hosts. The adapter is attached only when
        // the popup is opened.
        mSchoolListView = new ListView(mContext);
        mSchoolListView.setBackgroundColor(Color.WHITE);
        mSchoolListView.setId(2368592);

        mClassListView = new ListView(mContext);
        mClassListView.setBackgroundColor(Color.WHITE);
        mClassListView.setId(2368592);

        mStudentListView = new ListView(mContext);
        mStudentListView.setBackgroundColor(Color.WHITE);
        mStudentListView.setId(2368592);

        mLevelListView = new ListView(mContext);
        mLevelListView.setBackgroundColor(Color.WHITE);
        mLevelListView.setId(2368592);

        LinearLayout linearLayout1 = man.getLinearLayout(mContext, 0, 0);
        /** 学校  班级*/
        View spnnerSchool = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.65f), -2,
                0f, 0, 0, 0, 0, 0));
        // The popup is built once with the box's width and a height of 1.2 times the screen width
        // rate, then reused. The adapter is set again on every open so a replaced adapter is
        // picked up.
        spnnerSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schoolAdapter != null) {
                    mSchoolListView.setAdapter(schoolAdapter);
                    if (schoolPopup == null) {
                        schoolPopup = new CommentPopup(EncourageManageActivity.this, mSchoolListView, DensityUtils.getWidthRate(mContext, 0.65f)
                                , DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    schoolPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        // 2368593 is the id getSpnner gives its label. Its text shows the chosen school and its
        // tag holds the school object that the request methods read.
        tv_school = (TextView) spnnerSchool.findViewById(2368593);
        linearLayout1.addView(spnnerSchool);

        View spnnerClass = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.25f), -2,
                0f, 10, 0, 0, 0, 0));
        tv_class = (TextView) spnnerClass.findViewById(2368593);
        spnnerClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while classAdapter is null, which is the case after initData finds
                // a school without classes.
                if (classAdapter != null) {
                    mClassListView.setAdapter(classAdapter);
                    if (classPopup == null) {
                        classPopup = new CommentPopup(EncourageManageActivity.this, mClassListView, DensityUtils.getWidthRate(mContext, 0.25f)
                                , -2);
                    }
                    classPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        linearLayout1.addView(spnnerClass);
        linearLayout.addView(linearLayout1);

        LinearLayout linearLayout2 = man.getLinearLayout(mContext, 0, 0);
        // The second row is pushed 5 units below the first through the layout params.
        linearLayout2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, -2, 0f, 0, 5, 0, 0, 0));
        View spnnerStudent = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.25f), -2,
                0f, 0, 0, 0, 0, 0));
        tv_student = (TextView) spnnerStudent.findViewById(2368593);
        spnnerStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // studentAdapter exists only after a successful getGuLiLoad, so the box stays
                // inactive before that.
                if (studentAdapter != null) {
                    mStudentListView.setAdapter(studentAdapter);

                    if (studentPopup == null) {
                        studentPopup = new CommentPopup(EncourageManageActivity.this, mStudentListView, DensityUtils.getWidthRate(mContext, 0.25f)
                                , DensityUtils.getWidthRate(mContext, 1.2f));
                    }

                    studentPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        linearLayout2.addView(spnnerStudent);

        View spnnerLevel = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.65f), -2,
                0f, 10, 0, 0, 0, 0));
        tv_level = (TextView) spnnerLevel.findViewById(2368593);
        linearLayout2.addView(spnnerLevel);
        spnnerLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // levelAdapter is set only on the first successful getGuLiLoad, and the type box
                // is inactive before that.
                if (levelAdapter != null) {
                    mLevelListView.setAdapter(levelAdapter);
                    if (levelPopup == null) {
                        levelPopup = new CommentPopup(EncourageManageActivity.this, mLevelListView, DensityUtils.getWidthRate(mContext, 0.65f)
                                , -2);
                    }
                    levelPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        linearLayout.addView(linearLayout2);

        RelativeLayout content = new RelativeLayout(mContext);
        content.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, -1, 0f, 0, 10, 0, 0, Gravity.CENTER));
        linearLayout.addView(content);

        mListView = new PullToRefreshListView(mContext);
        mListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        // Mode.BOTH enables both pull-down and pull-up, which drive onPullDownToRefresh and
        // onPullUpToRefresh above.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new EncourageAdapter(mContext);
        mListView.setAdapter(adapter);

        mListView.setBackgroundColor(0x9FFFFFFF);
        mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(-1, -1, 0, 0, 0, 0, null));
        content.addView(mListView);

        // The empty/error layout wraps the refreshable inner list. It starts in the empty state
        // until a load fills it.
        mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());

        mEmptyLayout.showEmpty();

        // initData must run after the label views exist, because it writes their text and tags.
        initData();
        return linearLayout;
    }

    /**
     * Selects the first school and that school's first class from the login result, stores them as
     * label tags, then starts the first load. For example, schools [A with classes c1, c2; B] give
     * school A and class c1, with c1 and c2 in the class picker. Missing schools or classes show a
     * toast and null the adapter, so that dropdown does nothing. If no login bean exists, no tags
     * are set and requestStudentList sends nothing.
     */
    private void initData() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            schoolAdapter = new SchoolAdapter(mContext);
            classAdapter = new ClassAdapter(mContext);
            UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
            if (result != null && result.getSchoollist() != null && result.getSchoollist().size() > 0) {
                schoolAdapter.setDatas(result.getSchoollist());
                tv_school.setText(((UserLogin.UserLoginClassList) result.getSchoollist().get(0)).getSchoolname());
                tv_school.setTag(result.getSchoollist().get(0));

                if (((UserLogin.UserLoginClassList) result.getSchoollist().get(0)).getClasslist() != null && ((UserLogin.UserLoginClassList) result.getSchoollist().get(0)).getClasslist().size() > 0) {
                    classAdapter.setDatas(((UserLogin.UserLoginClassList) result.getSchoollist().get(0)).getClasslist());
                    tv_class.setText(((UserLogin.UserLoginClassListItem) ((UserLogin.UserLoginClassList) result.getSchoollist().get(0)).getClasslist().get(0)).getClassname());
                    tv_class.setTag(((UserLogin.UserLoginClassList) result.getSchoollist().get(0)).getClasslist().get(0));
                } else {
                    ToastUtils.showShort(mContext, "班级为空");
                    classAdapter = null;
                }
            } else {
                ToastUtils.showShort(mContext, "学校为空");
                schoolAdapter=null;
            }
        }

        // page is reset so the first page of entries from getGuLiLoad matches the counter that
        // later pull-ups increment.
        page = 1;
        requestStudentList();
    }


    /**
     * Needs both the school and class tags. It sends the token of the first userinfo entry, so the
     * login result must hold at least one entry.
     */
    private void requestStudentList() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLogin.UserLoginClassList schoolData = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem classData = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            if (schoolData != null && classData != null) {
                getGuLiLoad(((UserLogin.UserLoginUserInfo) HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0)).getToken()
                        , schoolData.getSchoolid()
                        , classData.getClassid()
                        , urlpkid);
            }
        }
    }

    /**
     * Builds a dropdown-looking box: a single-line label with id 2368593 and a right-aligned,
     * vertically centered arrow image. Callers find the label by that id and attach their own
     * click handlers. Every caller here passes an empty label text.
     */
    private View getSpnner(String content, LinearLayout.LayoutParams params) {
        RelativeLayout spnner = man.getRelativeLayout(mContext, 0, 0);
        spnner.setId(2368592);
        spnner.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xFFFFF1F8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xFFFFB0CD));
        spnner.setLayoutParams(params);

        TextView tv = man.getTextView(mContext, 14, 0xFF333333, 0, null);
        man.setPadding(tv, mContext, 5, 5, 5, 5);
        tv.setSingleLine(true);
        tv.setId(2368593);
        tv.setText(content);
        spnner.addView(tv);

        LinearLayout rightSpnner = man.getLinearLayout(mContext, 1, 0);
        rightSpnner.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(rightSpnner, mContext, 2, 5, 1, 5);
        rightSpnner.setBackgroundColor(0xFFFFF1F7);
        // The arrow box is aligned to the parent's right edge and centered vertically, with a 10
        // dp left and 3 dp right margin, so long labels run underneath it.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -2);
        rightParams.leftMargin = DensityUtils.dp2px(mContext, 10);
        rightParams.rightMargin = DensityUtils.dp2px(mContext, 3);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightSpnner.setLayoutParams(rightParams);

        ImageView ritem = new ImageView(mContext);
        ritem.setImageResource(R.drawable.spnner_down);
        rightSpnner.addView(ritem);

        spnner.addView(rightSpnner);
        return spnner;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back://退出
                finish();
                break;
        }
    }

    /**
     * @describe: 加载学生、鼓励类型和等级列表
     */
    private void getGuLiLoad(String token, String schoolid, String classid, String urlpkid) {
        // Besides the selection, the request carries platform, OS version, device id, and screen
        // width and height rates at factor 1, sent as strings.
        RxNet.request(mContext, RxNet.registerApiService(API.class).getGuliLoad("Guliload", token, schoolid, classid
                , urlpkid
                , "android"
                , HappyChildApplication.getOSVersion()
                , HappyChildApplication.getDeviceId(mContext)
                , DensityUtils.getWidthRate(mContext, 1f)
                + "",
                DensityUtils.getHeightRate(mContext, 1f)
                        + "")

                , new Subscriber<GuLiLoad>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the progress dialog is stopped. The pickers, labels and
                        // list keep their previous state.
                        e.printStackTrace();
                        Utils.stopProgressDialog();
                    }

                    @Override
                    public void onNext(GuLiLoad data) {
                        Utils.stopProgressDialog();
                        // processResult decides success from the response's return code and error
                        // message, and only then is the result body read.
                        if (RxNet.processResult(data.getRet_code(), data.getErr_msg())) {
                            // A synthetic entry with an empty user id is put first only when
                            // students exist. For example, [s1, s2] becomes [entry, s1, s2] and
                            // that entry becomes the selection. An empty list clears the label and
                            // tag instead, and requestList then sends nothing.
                            if (data.getResult().getStudentlist().size() > 0) {
                                GuLiLoad.GuliLoadStudentList all = new GuLiLoad().new GuliLoadStudentList();
                                all.setUsername("全部学生");
                                all.setUserid("");
                                data.getResult().getStudentlist().add(0, all);
                            }
                            studentAdapter = new StudentAdapter(mContext);
                            studentAdapter.setDatas(data.getResult().getStudentlist());

                            if (data.getResult().getStudentlist().size() > 0) {
                                tv_student.setText(((GuLiLoad.GuliLoadStudentList) data.getResult().getStudentlist().get(0)).getUsername());
                                tv_student.setTag(data.getResult().getStudentlist().get(0));
                            } else {
                                tv_student.setText("");
                                tv_student.setTag(null);
                            }

                            // The type picker is built only on the first successful load. The loop
                            // picks the index whose type id equals urlpkid. For example, urlpkid
                            // "7" with ids ["3", "7"] gives index 1, and no match or a null
                            // urlpkid gives 0. The type list must be non-empty, since that index
                            // is read.
                            if (!isFirst) {
                                int type = 0;
                                for (int i = 0, len = data.getResult().getTypelist().size(); i < len; i++) {
                                    if (EncourageManageActivity.this.urlpkid != null
                                            && EncourageManageActivity.this.urlpkid.equals(((GuLiLoad.GuliLoadTypeList) data.getResult().getTypelist().get(i)).getTypeid())) {
                                        type = i;
                                        break;
                                    }
                                }
                                levelAdapter = new LevelAdapter(mContext);
                                levelAdapter.setDatas(data.getResult().getTypelist());

                                tv_level.setText(((GuLiLoad.GuliLoadTypeList) data.getResult().getTypelist().get(type)).getTitle());
                                tv_level.setTag(data.getResult().getTypelist().get(type));
                                isFirst = true;
                            }

                            // This load also returns the first page of entries, which goes into
                            // the adapter installed by the caller. The toast only signals an empty
                            // page.
                            if (data.getResult().getUserlevellist().size() == 0) {
                                ToastUtils.showShort(mContext, "无数据");
                            }
                            adapter.setDatas(data.getResult().getUserlevellist());
                        } else {
                            // On a failed result the rows are cleared and the empty view is shown.
                            adapter.setDatas(null);
                            mEmptyLayout.showEmpty();
                        }

                    }
                });
    }


    /**
     * Needs the student and level tags set by a successful getGuLiLoad; without them (no load has
     * succeeded yet) nothing is requested.
     */
    public void requestList() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLogin.UserLoginClassList schoolData = (UserLogin.UserLoginClassList) tv_school.getTag();
            UserLogin.UserLoginClassListItem classData = (UserLogin.UserLoginClassListItem) tv_class.getTag();
            GuLiLoad.GuliLoadStudentList stuData = (GuLiLoad.GuliLoadStudentList) tv_student.getTag();
            GuLiLoad.GuliLoadTypeList typeData = (GuLiLoad.GuliLoadTypeList) tv_level.getTag();

            if (schoolData != null && classData != null && stuData != null && typeData != null) {
                getGuLiList(((UserLogin.UserLoginUserInfo) HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0)).getToken()
                        , schoolData.getSchoolid()
                        , classData.getClassid()
                        , stuData.getUserid()
                        , typeData.getTypeid());
            }
        }
    }


    /**
     * Undoes the page++ of a failed pull-up, with a floor of 1. For example, a failed page 3
     * returns to 2, and a failed page 1 goes to 0 and is clamped back to 1.
     */
    private void jianjian() {
        page--;
        if (page < 1) {
            page = 1;
        }
    }

    /**
     * @describe: 分页获取鼓励等级列表
     */
    private void getGuLiList(String token, String schoolid, String classid, String userid, String typeid) {
        // Sends the current page counter and a fixed page size of 10 along with the same device
        // fields as getGuLiLoad.
        RxNet.request(mContext, RxNet.registerApiService(API.class).getGuliList("Gulilist", token, schoolid, classid
                , userid
                , typeid
                , "android"
                , HappyChildApplication.getOSVersion()
                , HappyChildApplication.getDeviceId(mContext)
                , DensityUtils.getWidthRate(mContext, 1f)
                + "",
                DensityUtils.getHeightRate(mContext, 1f)
                        + ""
                , page + ""
                , 10 + ""
        )

                , new Subscriber<GuLiList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error shows the error view, rolls the page back and ends the
                        // refresh animation, so the list can be pulled again.
                        e.printStackTrace();
                        Utils.stopProgressDialog();
                        mEmptyLayout.showError();
                        jianjian();
                        mListView.onRefreshComplete();

                    }

                    @Override
                    public void onNext(GuLiList data) {
                        Utils.stopProgressDialog();
                        if (RxNet.processResult(data.getRet_code(), data.getErr_msg())) {
                            // Page 1 replaces the rows. Later pages are appended in place to the
                            // list object from an earlier response. For example, page 2 with 10
                            // entries grows 10 rows to 20. Nothing is appended when the adapter
                            // holds no list.
                            if (page == 1) {
                                if (data.getResult().getUserlevellist().size() == 0) {
                                    mEmptyLayout.showEmpty();
                                }
                                adapter.setDatas(data.getResult().getUserlevellist());
                            } else {
                                if (adapter.getDatas() != null) {
                                    adapter.getDatas().addAll(data.getResult().getUserlevellist());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            mListView.onRefreshComplete();
                        } else {
                            // A failed page 1 clears the list. A failed later page keeps the rows
                            // already shown. In both cases the page is rolled back and the refresh
                            // animation ends.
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

    /**
     * Each row shows a name, a relation text, and four runs of icons whose counts come from the
     * entry's level1 to level4 fields.
     */
    public class EncourageAdapter extends BaseAdapter {
        private List<GuLiLoad.GuliLoadUserLevelList> datas;

        public EncourageAdapter(Context mContext) {
            super(mContext);
        }

        public List<GuLiLoad.GuliLoadUserLevelList> getDatas() {
            return datas;
        }

        /**
         * Keeps the given list reference itself, which is why getGuLiList can append to it and
         * then notify.
         */
        public void setDatas(List<GuLiLoad.GuliLoadUserLevelList> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        /**
         * Expects a non-null list. getCount returns 0 when the list is null, so the list view does
         * not ask for items then.
         */
        @Override
        public GuLiLoad.GuliLoadUserLevelList getItem(int position) {
            return datas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. The icon row is emptied below before icons are added, so a reused
            // row does not keep the icons of its previous entry.
            convertView = convertView != null ? convertView : generateConvertView();
            TextView t1 = (TextView) convertView.findViewById(2368592);
            GuLiLoad.GuliLoadUserLevelList data = datas.get(position);
            t1.setText(data.getUsername());

            TextView t2 = (TextView) convertView.findViewById(2368593);
            t2.setText(data.getGuanxi());

            LinearLayout imageList = (LinearLayout) convertView.findViewById(2368594);
            imageList.removeAllViews();
            // The level fields are parsed as integers, and non-numeric text throws
            // NumberFormatException. A value of 0 or less adds no icons. For example, levels "2",
            // "0", "1", "3" give 2, 0, 1 and 3 icons, in that order.
            generateLevel(Integer.parseInt(data.getLevel1()), R.drawable.level_chrome, imageList);
            generateLevel(Integer.parseInt(data.getLevel2()), R.drawable.main_sun, imageList);
            generateLevel(Integer.parseInt(data.getLevel3()), R.drawable.main_moon, imageList);
            generateLevel(Integer.parseInt(data.getLevel4()), R.drawable.main_star_icon, imageList);

            return convertView;
        }

        /**
         * Adds size icons of the given drawable, each 16 dp square, at the end of imageList.
         */
        private void generateLevel(int size, int res, LinearLayout imageList) {
            for (int i = 0; i < size; i++) {
                ImageView item = new ImageView(mContext);
                item.setImageResource(res);
                item.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 16),
                        0f, 2, 0, 0, 0
                        , 0));
                imageList.addView(item);
            }
        }

        /**
         * The placeholder texts set here are always overwritten in getView. The ids 2368592 to
         * 2368594 are the ones getView looks up to find the two labels and the icon row.
         */
        private View generateConvertView() {
            LinearLayout item = man.getLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
            man.setPadding(item, mContext, 10, 10, 10, 10);
            item.setLayoutParams(man.getAbsListViewLayout(-1, -2));
            item.setBackgroundColor(android.R.color.transparent);

            TextView t1 = man.getTextView(mContext, 14, 0xFF333333, 0, null);
            t1.setId(2368592);
            t1.setText("张一帆爸爸");
            item.addView(t1);

            TextView t2 = man.getTextView(mContext, 14, 0xFF333333, 0, man.getLinearLayoutLayoutParams(mContext, -2, -2,
                    0f, 3, 0, 3, 0, 0));
            t2.setText("(张一航的父亲)");
            t2.setId(2368593);
            item.addView(t2);

            LinearLayout imageList = man.getLinearLayout(mContext, 0, 0);
            imageList.setBackgroundColor(0x9FFFFFFF);
            imageList.setId(2368594);
            imageList.removeAllViews();
            item.addView(imageList);
            return item;
        }
    }
}
