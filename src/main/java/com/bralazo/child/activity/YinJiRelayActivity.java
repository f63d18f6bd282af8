/*
 * Lets the user pick a school and class from the logged-in user's data, loads the recipient groups
 * for that pair from the server, lets the user tick people in each group, and sends the chosen
 * user ids together with the pkid and pic received in the intent. getContentView builds the views,
 * reads the intent extras, preselects a school and class and starts the first load. The current
 * selection lives in the tags of tv_school and tv_class, and requestList reads those tags to fetch
 * the list again. RelayListAdapter shows one row per group, and each row holds a
 * PeopleRecyclerAdapter over that group's people; both adapters change the same choice and all
 * flags, and either one refreshes the outer list. The confirm button collects the ids through
 * getUserIds and calls doYinjiRelay, which closes the screen on success.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.R;
import com.bralazo.child.adapter.ClassAdapter;
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.OpearResult;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.UserLogin.UserLoginClassList;
import com.bralazo.child.domain.UserLogin.UserLoginClassListItem;
import com.bralazo.child.domain.UserLogin.UserLoginResult;
import com.bralazo.child.domain.YinJiRelay;
import com.bralazo.child.domain.YinJiRelay.YinJiRelayJieShouList;
import com.bralazo.child.domain.YinJiRelay.YinJiRelayPeopleList;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.base.BaseAdapter;
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;
import com.talnovel.view.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class YinJiRelayActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView, mSchoolListView, mClassListView;
    private EmptyLayout mEmptyLayout;
    private TextView tv_school, tv_class;
    private SchoolAdapter schoolAdapter;
    private ClassAdapter classAdapter;
    /**
     * pkid and pic come from the intent and are passed unchanged to doYinjiRelay. schoolid and
     * classid are read only in getContentView, to preselect the school and class and make the
     * first request.
     */
    private String pkid, schoolid, classid, pic;

    /**
     * Dereferences mSchoolListView, mClassListView and mListView, so those list views must already
     * exist when this method runs.
     */
    @Override
    protected void implListener() {
        super.implListener();
        mSchoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes schoolAdapter holds the login result's school entries. The same
                // type is stored in tv_school's tag and cast back in requestList.
                UserLoginClassList classList = (UserLoginClassList) parent.getItemAtPosition(position);
                if (classList != null) {
                    tv_school.setText(classList.getSchoolname());
                    // The tag holds the whole school object. requestList later takes the school id
                    // from it.
                    tv_school.setTag(classList);

                    // Copies the school's classes into a new list, so inserting the synthetic
                    // entry at index 0 does not change the list held by the login data.
                    List<UserLoginClassListItem> classLists = new ArrayList<UserLoginClassListItem>();
                    if (classList.getClasslist() != null) classLists.addAll(classList.getClasslist());
                    // A synthetic "全部班级" entry with an empty class id is added only when the
                    // school has more than one class. It becomes the shown selection. With zero or
                    // one class the class adapter is cleared, and tv_class shows the only class or
                    // is left empty without a tag.
                    if (classLists.size() > 1) {
                        UserLoginClassListItem item = new UserLogin().new UserLoginClassListItem();
                        item.setClassid("");
                        item.setClassname("全部班级");
                        classLists.add(0, item);
                        tv_class.setText(classLists.get(0).getClassname());
                        tv_class.setTag(classLists.get(0));
                        // classAdapter can be null here because getContentView sets it to null
                        // when the first school has no classes. It is created again once a school
                        // with several classes is picked.
                        if (classAdapter == null) classAdapter = new ClassAdapter(mContext);
                        classAdapter.setDatas(classLists);
                    } else {
                        tv_class.setText(classLists.size() == 1 ? classLists.get(0).getClassname() : "");
                        tv_class.setTag(classLists.size() == 1 ? classLists.get(0) : null);
                        if (classAdapter != null) classAdapter.setDatas(null);
                    }

                    // When the picked school has no classes, tv_class has no tag, so requestList
                    // sends nothing and the recipient list keeps what it showed before.
                    requestList();
                    if (schoolPopup != null && schoolPopup.isShowing()) {
                        schoolPopup.dismiss();
                    }
                }
            }
        });

        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Even when the item is null, requestList still runs and uses whatever selection
                // tv_class already holds.
                UserLoginClassListItem classList = (UserLoginClassListItem) parent.getItemAtPosition(position);
                if (classList != null) {
                    tv_class.setText(classList.getClassname());
                    tv_class.setTag(classList);
                }
                requestList();
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public View getContentView(Bundle savedInstanceState) {
        getBaseBG().setBackgroundColor(0xfffde6d6);
        setTitle("印迹接收人");
        // The back arrow and the right title both use this activity as their click listener.
        // onClick tells them apart by view id, and the right title acts as the confirm button.
        toolbar_back.setOnClickListener(this);
        getToolbar_right_title().setVisibility(View.VISIBLE);
        getToolbar_right_title().setText("确定");
        getToolbar_right_title().setOnClickListener(this);

        LinearLayout main = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Gravity.NO_GRAVITY);
        man.setPadding(main, mContext, 10, 10, 10, 0);

        mSchoolListView = new ListView(mContext);
        mSchoolListView.setBackgroundColor(0xffffffff);
        mSchoolListView.setId(2368592);

        mClassListView = new ListView(mContext);
        mClassListView.setBackgroundColor(0xffffffff);
        mClassListView.setId(2368592);

        LinearLayout schoolClassLayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, Gravity.NO_GRAVITY);
        // The school selector and its popup list use the same width factor, 0.67, so the dropdown
        // matches the box. The class selector below uses 0.23 plus a left margin of 10.
        View schoolSelector = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.67f), LinearLayout.LayoutParams.WRAP_CONTENT,
                0.0f, 0, 0, 0, 0, Gravity.NO_GRAVITY));
        // Finds the label by the id that getSpnner gives its text view.
        tv_school = (TextView) schoolSelector.findViewById(2368593);
        schoolSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once, on the first tap, and reused after that. The adapter is
                // set on the list view again on every tap. When schoolAdapter is null (no login
                // data or no schools), tapping does nothing.
                if (schoolAdapter != null) {
                    mSchoolListView.setAdapter(schoolAdapter);
                    if (schoolPopup == null) {
                        schoolPopup = new CommentPopup(YinJiRelayActivity.this, mSchoolListView, DensityUtils.getWidthRate(mContext, 0.67f),
                                DensityUtils.getWidthRate(mContext, 1.2f));
                    }
                    schoolPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        schoolClassLayout.addView(schoolSelector);

        View classSelector = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.23f), LinearLayout.LayoutParams.WRAP_CONTENT,
                0.0f, 10, 0, 0, 0, Gravity.NO_GRAVITY));
        tv_class = (TextView) classSelector.findViewById(2368593);
        classSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // classAdapter is null when the first school had no classes. Taps are then ignored
                // until a school with more than one class creates the adapter again.
                if (classAdapter != null) {
                    mClassListView.setAdapter(classAdapter);
                    if (classPopup == null) {
                        classPopup = new CommentPopup(YinJiRelayActivity.this, mClassListView, DensityUtils.getWidthRate(mContext, 0.23f),
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    classPopup.showPopupWindow(v, 0, 0);
                }
            }
        });
        schoolClassLayout.addView(classSelector);
        main.addView(schoolClassLayout);

        RelativeLayout content = new RelativeLayout(mContext);
        content.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f, 0, 10, 0, 0, Gravity.CENTER));
        mListView = new ListView(mContext);
        // The adapter starts with no data, so getCount returns 0 until yinJiRelay delivers the
        // groups.
        adapter = new RelayListAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        mListView.setBackgroundColor(0x9fffffff);
        mListView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f, 0, 0, 0, 0, Gravity.NO_GRAVITY));
        content.addView(mListView);

        // mEmptyLayout wraps the list. Both request error handlers use it to show the error state.
        mEmptyLayout = new EmptyLayout(mContext, mListView);
        main.addView(content);

        pkid = getIntent().getStringExtra("pkid");
        schoolid = getIntent().getStringExtra("schoolid");
        classid = getIntent().getStringExtra("classid");
        pic = getIntent().getStringExtra("pic");
        // Without a login bean no adapters are created, so both selectors stay inert and no
        // request is made.
        if (HappyChildApplication.getmUserLoginBean() != null) {
            schoolAdapter = new SchoolAdapter(mContext);
            classAdapter = new ClassAdapter(mContext);
            UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
            if (result != null && result.getSchoollist() != null && result.getSchoollist().size() > 0) {
                schoolAdapter.setDatas(result.getSchoollist());

                //school
                int selectSchool = 0;
                if (!TextUtils.isEmpty(schoolid)) {
                    for (int i = 0; i < result.getSchoollist().size(); i++) {
                        if (schoolid.equals(result.getSchoollist().get(i).getSchoolid())) {
                            selectSchool = i;
                            break;
                        }
                    }
                }
                tv_school.setText(result.getSchoollist().get(selectSchool).getSchoolname());
                tv_school.setTag(result.getSchoollist().get(selectSchool));

                //class
                if (result.getSchoollist().get(selectSchool).getClasslist() != null && result.getSchoollist().get(selectSchool).getClasslist().size() > 0) {
                    List<UserLoginClassListItem> classLists = new ArrayList<UserLoginClassListItem>();
                    classLists.addAll(result.getSchoollist().get(selectSchool).getClasslist());
                    // Adds the same synthetic entry as the click handler, so the indices match the
                    // class popup. Example: classes [c1, c2] become [全部班级, c1, c2], and the extra
                    // classid "c2" gives selectClass = 2. An empty classid skips the search and
                    // selects index 0, the synthetic entry.
                    if (classLists.size() > 1) {
                        UserLoginClassListItem item = new UserLogin().new UserLoginClassListItem();
                        item.setClassid("");
                        item.setClassname("全部班级");
                        classLists.add(0, item);
                    }

                    int selectClass = 0;
                    if (!TextUtils.isEmpty(classid)) {
                        for (int i = 0; i < classLists.size(); i++) {
                            if (classid.equals(classLists.get(i).getClassid())) {
                                selectClass = i;
                                break;
                            }
                        }
                    }
                    classAdapter.setDatas(classLists);
                    tv_class.setText(classLists.get(selectClass).getClassname());
                    tv_class.setTag(classLists.get(selectClass));
                } else {
                    ToastUtils.showShort(mContext, "班级为空");
                    // Setting the adapter to null disables the class selector. tv_class gets no
                    // tag, so requestList sends nothing until another school is picked.
                    classAdapter = null;
                }

                // With no schoolid extra, the first load goes through requestList and the tags set
                // above. Otherwise yinJiRelay is called directly with the extras' schoolid and
                // classid, even if schoolid matched no listed school.
                if (TextUtils.isEmpty(schoolid)) {
                    requestList();
                } else {
                    // Takes the token from the first userinfo entry, so that list must have at
                    // least one element.
                    yinJiRelay(result.getUserinfo().get(0).getToken(), schoolid, classid);
                }
            } else {
                ToastUtils.showShort(mContext, "学校为空");
                schoolAdapter = null;
            }
        }
        return main;
    }

    private CommentPopup schoolPopup;
    private CommentPopup classPopup;

    /**
     * Reloads recipients for the selection held in the two tags. It makes a request only when both
     * a school and a class are tagged. The synthetic 全部班级 entry sends its empty class id.
     */
    public void requestList() {
        if (HappyChildApplication.getmUserLoginBean() != null) {
            UserLoginClassList school = (UserLoginClassList) tv_school.getTag();
            UserLoginClassListItem classItem = (UserLoginClassListItem) tv_class.getTag();
            if (school != null && classItem != null) {
                yinJiRelay(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), school.getSchoolid(), classItem.getClassid());
            }
        }
    }

    /**
     * Builds a bordered box holding a single-line label with id 2368593 and a down-arrow image
     * aligned to the right edge. Callers find the label by that id to show the current choice.
     */
    private View getSpnner(String text, LinearLayout.LayoutParams layoutParams) {
        RelativeLayout relativeLayout = man.getRelativeLayout(mContext, 0, 0);
        relativeLayout.setId(2368592);
        relativeLayout.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xfffff1f8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xffffb0cd));
        relativeLayout.setLayoutParams(layoutParams);

        TextView textView = man.getTextView(mContext, 14f, 0xff333333, 0, null);
        man.setPadding(textView, mContext, 5, 5, 5, 5);
        textView.setSingleLine(true);
        textView.setId(2368593);
        textView.setText(text);
        relativeLayout.addView(textView);

        LinearLayout linearLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Gravity.NO_GRAVITY);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(linearLayout, mContext, 2, 5, 1, 5);
        linearLayout.setBackgroundColor(0xfffff1f7);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = DensityUtils.dp2px(mContext, 10);
        layoutParams1.rightMargin = DensityUtils.dp2px(mContext, 3);
        // Pins the arrow holder to the right edge, centred vertically, so the label runs beneath
        // it from the left.
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        linearLayout.setLayoutParams(layoutParams1);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.spnner_down);
        linearLayout.addView(imageView);
        relativeLayout.addView(linearLayout);

        return relativeLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_title:
                // getUserIds returns null before any data arrives and "" when nobody is chosen.
                // TextUtils.isEmpty catches both, so the prompt is shown instead of sending a
                // request.
                if (adapter != null) {
                    String userIds = adapter.getUserIds();
                    if (!TextUtils.isEmpty(userIds)) {
                        if (HappyChildApplication.getmUserLoginBean() != null) {
                            // Sends the comma-joined ids with the pkid and pic from the intent,
                            // using the first userinfo entry's token.
                            doYinjiRelay(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), userIds, pkid, pic);
                        }
                    } else {
                        ToastUtils.showShort(mContext, "请选择接收人");
                    }
                }
                break;
        }
    }

    /**
     * Builds a horizontal row with a 16 dp icon (id 2368592) and a single-line label (id 2368593).
     * Both the group header and each person cell use this layout, so both adapters find their
     * parts by these two ids. Callers set the icon's checked look with setSelected.
     */
    private LinearLayout getLeftImageViewRightTextView() {
        LinearLayout schoolClassLayout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
        schoolClassLayout.setPadding(0, 10, 0, 10);
        ImageView left = new ImageView(mContext);
        left.setImageDrawable(man.getSelectDrawable(mContext, R.drawable.normal_icon, R.drawable.checked_icon));
        left.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 16),
                DensityUtils.dp2px(mContext, 16), 0.0f, 5, 0, 0, 0, Gravity.CENTER_VERTICAL));
        schoolClassLayout.addView(left);
        left.setId(2368592);

        TextView right = man.getTextView(mContext, 14f, 0xff333333, 0, null);
        right.setSingleLine();
        right.setText("");
        right.setId(2368593);
        schoolClassLayout.addView(right);
        return schoolClassLayout;
    }

    /**
     * Shows one row per recipient group. Each row has a header that toggles the whole group and a
     * grid of that group's people. Selection is stored on the data objects, not on the views.
     */
    public class RelayListAdapter extends BaseAdapter {
        private List<YinJiRelayJieShouList> datas;

        /**
         * Keeps the given list as is and redraws. New data from the server replaces the groups, so
         * earlier choices do not carry over.
         */
        public void setDatas(List<YinJiRelayJieShouList> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public List<YinJiRelayJieShouList> getDatas() {
            return datas;
        }

        /**
         * Builds the comma-separated id list sent as touserid: the chosen people of every group,
         * joined with single commas (e.g. "a,c,d").
         */
        public String getUserIds() {
            // Returns null when nothing is loaded yet, which onClick treats like an empty
            // selection. Each group's people list is read without a null check.
            if (datas == null) return null;
            StringBuilder userIds = new StringBuilder();
            for (int i = 0; i < datas.size(); i++) {
                for (int j = 0; j < datas.get(i).getPeoplelist().size(); j++) {
                    if (datas.get(i).getPeoplelist().get(j).isChoice()) {
                        if (userIds.length() > 0) {
                            userIds.append(",");
                        }
                        userIds.append(datas.get(i).getPeoplelist().get(j).getUserid());
                    }
                }
            }
            return userIds.toString();
        }

        public RelayListAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public int getCount() {
            if (datas == null) return 0;
            return datas.size();
        }

        @Override
        public YinJiRelayJieShouList getItem(int position) {
            // Has no bounds or null check. The list view only asks for positions below getCount.
            return datas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused. The listeners, texts and the inner adapter are bound again on
            // every call, so a reused row never keeps the previous group's state.
            if (convertView == null) {
                convertView = generateConvertView();
            }

            if (datas != null) {
                final YinJiRelayJieShouList item = datas.get(position);

                final ImageView ivSchool = (ImageView) convertView.findViewById(2368592);
                // Tapping the header icon or its text toggles the whole group. If every person is
                // already chosen, all are cleared; otherwise all are chosen and the all flag is
                // set.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isAll()) {
                            choiceAll(item, false);
                            item.setAll(false);
                        } else {
                            item.setAll(true);
                            choiceAll(item, true);
                        }
                    }

                    // Sets every person's choice to the same value, then refreshes the outer list
                    // so each row and its grid are bound again.
                    private void choiceAll(YinJiRelayJieShouList item, boolean isAll) {
                        for (int i = 0; i < item.getPeoplelist().size(); i++) {
                            item.getPeoplelist().get(i).setChoice(isAll);
                        }
                        notifyDataSetChanged();
                    }
                };
                TextView tvSchool = (TextView) convertView.findViewById(2368593);
                tvSchool.setOnClickListener(listener);
                ivSchool.setOnClickListener(listener);

                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(2368594);
                ivSchool.setSelected(item.isAll());
                tvSchool.setText(item.getTypename());

                // A new inner adapter is made on each bind and shares this group object, so taps
                // on a person cell can update the group's all flag.
                recyclerView.setAdapter(new PeopleRecyclerAdapter(this, item, datas.get(position).getPeoplelist()));
            }

            return convertView;
        }

        /**
         * Lays out a row as the header row followed by a grid of person cells. The grid's id
         * 2368594 is how getView finds it again.
         */
        private View generateConvertView() {
            LinearLayout convertView = man.getLinearLayout(mContext, LinearLayout.VERTICAL, Gravity.NO_GRAVITY);
            man.setPadding(convertView, mContext, 0, 5, 0, 5);
            convertView.setLayoutParams(man.getAbsListViewLayout(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            convertView.addView(getLeftImageViewRightTextView());

            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                    0, 0, 5, 0, 0, Gravity.NO_GRAVITY));
            recyclerView.setId(2368594);
            // Shows people four per line.
            FullyGridLayoutManager fullyLinearLayoutManager = new FullyGridLayoutManager(mContext, 4);
            recyclerView.setLayoutManager(fullyLinearLayoutManager);

            convertView.addView(recyclerView);

            return convertView;
        }
    }

    /**
     * Binds one group's people into grid cells. It holds the group so its all flag can follow
     * single taps, and the outer adapter so it can refresh the whole list.
     */
    public class PeopleRecyclerAdapter extends RecyclerView.Adapter<PeopleRecyclerViewHolder> {
        private List<YinJiRelayPeopleList> datas;
        private YinJiRelayJieShouList data;
        private RelayListAdapter relayListAdapter;

        public PeopleRecyclerAdapter(RelayListAdapter relayListAdapter, YinJiRelayJieShouList data, List<YinJiRelayPeopleList> datas) {
            this.relayListAdapter = relayListAdapter;
            this.data = data;
            this.datas = datas;
        }

        @Override
        public int getItemCount() {
            if (datas == null) return 0;
            return datas.size();
        }

        @Override
        public void onBindViewHolder(PeopleRecyclerViewHolder holder, final int position) {
            final YinJiRelayPeopleList item = datas.get(position);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.isChoice()) {
                        item.setChoice(true);
                        boolean isAll = true;
                        for (int i = 0; i < data.getPeoplelist().size(); i++) {
                            if (!data.getPeoplelist().get(i).isChoice()) {
                                isAll = false;
                                break;
                            }
                        }
                        data.setAll(isAll);
                    } else {
                        item.setChoice(false);
                        data.setAll(false);
                    }
                    relayListAdapter.notifyDataSetChanged();
                }
            };

            holder.iv.setSelected(item.isChoice());
            holder.tv.setText(item.getUsername());
            holder.iv.setOnClickListener(listener);
            holder.tv.setOnClickListener(listener);
        }

        @Override
        public PeopleRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells use the same row layout as the group header, so the holder finds the icon and
            // label by the same two ids.
            LinearLayout linearLayout = getLeftImageViewRightTextView();
            return new PeopleRecyclerViewHolder(linearLayout);
        }
    }

    private RelayListAdapter adapter;

    /**
     * Caches the icon and label of a person cell so onBindViewHolder does not look them up again.
     */
    public class PeopleRecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;

        public PeopleRecyclerViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(2368592);
            tv = (TextView) itemView.findViewById(2368593);
        }
    }

    /**
     * 请求印迹接收人
     */
    private void yinJiRelay(String token, String schoolid, String classid) {
        // Sends the action name, token, school id, class id, the platform "android", the OS
        // version, the device id, and the width and height rates at factor 1.0 turned into
        // strings.
        Observable<YinJiRelay> observable = RxNet.registerApiService(API.class).yinjiRelay("Yinjirelay1", token, schoolid, classid,
                "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext),
                "" + DensityUtils.getWidthRate(mContext, 1.0f), "" + DensityUtils.getHeightRate(mContext, 1.0f));
        RxNet.request(mContext, observable, new Subscriber<YinJiRelay>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.stopProgressDialog();
                // On a failed request the progress dialog is closed and the list area shows its
                // error state.
                mEmptyLayout.showError();
            }

            @Override
            public void onNext(YinJiRelay yinJiRelay) {
                Utils.stopProgressDialog();
                // Only a result accepted by processResult replaces the groups. Any choices made on
                // the old data are lost.
                if (RxNet.processResult(yinJiRelay.getRet_code(), yinJiRelay.getErr_msg())) {
                    adapter.setDatas(yinJiRelay.getResult().getJieshoulist());
                }
            }
        });
    }

    /**
     * Submits the chosen recipients for the item named by pkid, together with pic. On success it
     * shows the server's output message and closes the activity. On failure it closes the progress
     * dialog and shows the error state.
     */
    private void doYinjiRelay(String token, String touserid, String pkid, String pic) {
        Observable<OpearResult> observable = RxNet.registerApiService(API.class).doYinjiRelay("Doyinjirelay", token, touserid, pkid, pic,
                "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext),
                "" + DensityUtils.getWidthRate(mContext, 1.0f), "" + DensityUtils.getHeightRate(mContext, 1.0f));
        RxNet.request(mContext, observable, new Subscriber<OpearResult>() {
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
            public void onNext(OpearResult opearResult) {
                Utils.stopProgressDialog();
                // The activity closes only when processResult accepts the return code. Otherwise
                // it stays open with the current choices kept.
                if (RxNet.processResult(opearResult.getRet_code(), opearResult.getErr_msg())) {
                    ToastUtils.showShort(mContext, opearResult.getResult().getOutputmsg());
                    finish();
                }
            }
        });
    }
}
