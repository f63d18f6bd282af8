/*
 * Lets the user pick message recipients. A school popup and a class popup choose which recipient
 * list the Msgrelaylist request loads. Each loaded group shows a grid of people that can be ticked
 * one by one or all at once. The urlpkid extra, "messageId;ids", sets the ids to preselect and
 * whether the toolbar button reads 确定 or 提交, and that label alone later picks the mode. In 确定 mode
 * the chosen ids, names and school id go back to the caller as result 12; in 提交 mode they are sent
 * with the message id through Domsgrelay before the screen closes. All selection state lives in
 * the choice and all flags of the loaded data objects, which both adapters share.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.bralazo.child.domain.DoMsgRelay;
import com.bralazo.child.domain.MsgTrans;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.YinJiRelay;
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
import com.talnovel.view.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Views are built in code and found by fixed numeric ids: 2368593 is the text view inside a
 * spinner box or row, 2368592 the check image of a row and 2368594 the people grid.
 */
public class MsgRelayActivity extends BaseActivity implements View.OnClickListener{
    private ListView mListView;
    private EmptyLayout mEmptyLayout;
    /**
     * Adapter for the recipient groups; it is created once in getContentView, and each reply from
     * the list request replaces its data.
     */
    private RelayListAdapter adapter;
    /**
     * Their tags hold the selected school and class objects, and requestList reads the tags, not
     * the shown text.
     */
    private TextView tv_school, tv_class;
    /**
     * Each popup is created on the first click of its spinner and reused after that.
     */
    private CommentPopup schoolPopup, classPopup;
    private ListView mSchoolListView,mClassListView;

    private SchoolAdapter schoolAdapter;
    private ClassAdapter classAdapter;
    //格式: 消息id;已选接收人id(逗号分隔)
    private String pkid = "";

    /**
     * Comma-separated ids to preselect when a list loads; it comes from urlpkid and is cleared
     * when another school is picked.
     */
    private String userids = "";
    /**
     * Message id taken from urlpkid; it is empty in 确定 mode, and 提交 mode sends it with the chosen
     * ids.
     */
    private String msgid = "";
    /**
     * School id from the intent, used only to choose which school is shown first.
     */
    private String schoolid="";

    @Override
    protected void implListener() {
        super.implListener();
        mSchoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserLogin.UserLoginClassList item = (UserLogin.UserLoginClassList) parent.getItemAtPosition(position);
                if (item!=null){
                    // Clearing userids keeps the incoming preselection from ticking people in
                    // another school's lists.
                    userids="";
                    tv_school.setText(item.getSchoolname());
                    tv_school.setTag(item);
                    // The classes are copied into a new list, so inserting the placeholder below
                    // leaves the login data's own class list unchanged.
                    List<UserLogin.UserLoginClassListItem> list_class = new ArrayList<>();
                    if (item.getClasslist()!=null)
                        list_class.addAll(item.getClasslist());
                    //全部班级特殊处理
                    if (list_class.size()>1){
                        // the real classes stay after "全部班级"
                        UserLogin userLogin=new UserLogin();
                        // The placeholder has an empty class id, and requestList sends that empty
                        // id when 全部班级 is chosen. For example, classes [A, B] become [全部班级, A, B],
                        // while a single class [A] stays as it is.
                        UserLogin.UserLoginClassListItem classListItem=userLogin.new UserLoginClassListItem();
                        classListItem.setClassid("");
                        classListItem.setClassname("全部班级");
                        list_class.add(0,classListItem);
                    }
                    // classAdapter can be null here when the first school shown had no classes, so
                    // it is created again.
                    if (null==classAdapter)
                        classAdapter=new ClassAdapter(mContext);
                    // The first entry becomes the selected class. With no classes the tag is
                    // cleared, so requestList sends nothing and the rows already shown stay.
                    if (list_class.size()>0){
                        tv_class.setText(list_class.get(0).getClassname());
                        tv_class.setTag(list_class.get(0));
                        classAdapter.setDatas(list_class);
                    }
                    else {
                        tv_class.setText("");
                        tv_class.setTag(null);
                        classAdapter.setDatas(null);
                    }
                    requestList();
                    if (null!=schoolPopup&&schoolPopup.isShowing())
                        schoolPopup.dismiss();
                }
            }
        });

        mClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a class only changes the class tag. The school tag stays, and the list
                // is reloaded for the pair.
                UserLogin.UserLoginClassListItem item= (UserLogin.UserLoginClassListItem) parent.getItemAtPosition(position);
                if (item!=null){
                    tv_class.setText(item.getClassname());
                    tv_class.setTag(item);
                }
                // This runs even when no item was found, and then it reloads with the class
                // already selected.
                requestList();
                if (null!=classPopup&&classPopup.isShowing())
                    classPopup.dismiss();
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
        getBaseBG().setBackgroundColor(-137514);
        setTitle("消息接收人");
        // Both toolbar buttons use this activity's onClick, which tells them apart by view id.
        toolbar_back.setOnClickListener(this);
        getToolbar_right_title().setVisibility(View.VISIBLE);
        getToolbar_right_title().setOnClickListener(this);
        LinearLayout mainLL = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);

        man.setPadding(mainLL, mContext, 10, 10, 10, 0);
        mSchoolListView = new ListView(mContext);
        mSchoolListView.setBackgroundColor(-1);
        mSchoolListView.setId(2368592);
        mClassListView = new ListView(mContext);
        mClassListView.setBackgroundColor(-1);
        mClassListView.setId(2368592);
        LinearLayout topLL = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);

        // The school box takes 0.67 of the width rate and the class box 0.23, side by side in one
        // row.
        View schoolSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.67f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
        // The text view is found by the id getSpnner gives it, and it shows the selection while
        // its tag stores the chosen object.
        tv_school = (TextView)schoolSpnner.findViewById(2368593);
        schoolSpnner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // schoolAdapter is null when the login data has no schools, and then clicking the
                // box does nothing.
                if(schoolAdapter!=null)
                {
                    mSchoolListView.setAdapter(schoolAdapter);
                    if (null==schoolPopup)
                       schoolPopup=new CommentPopup(MsgRelayActivity.this,mSchoolListView,DensityUtils.getWidthRate(mContext, 0.67f),DensityUtils.getWidthRate(mContext, 1.2f));
                    schoolPopup.showPopupWindow(v,0,0);
                }

            }
        });
        topLL.addView(schoolSpnner);

        View classSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.23f), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 10, 0, 0, 0, 0));
        tv_class = (TextView)classSpnner.findViewById(2368593);
        classSpnner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // classAdapter is set to null when the first school has no classes, and then this
                // box stays inert until another school is picked.
                if(classAdapter!=null)
                {
                    mClassListView.setAdapter(classAdapter);
                    if (classPopup==null)
                        classPopup=new CommentPopup(MsgRelayActivity.this,mClassListView,DensityUtils.getWidthRate(mContext, 0.23f),LinearLayout.LayoutParams.WRAP_CONTENT);
                    classPopup.showPopupWindow(v,0,0);

                }
            }
        });
        topLL.addView(classSpnner);
        mainLL.addView(topLL);

        RelativeLayout list = new RelativeLayout(mContext);
        list.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 10, 0, 0, Gravity.CENTER));

        mListView = new ListView(mContext);
        adapter = new RelayListAdapter(mContext);
        mListView.setAdapter(adapter);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        mListView.setBackgroundColor(-1610612737);
        mListView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
        list.addView(mListView);
        // EmptyLayout wraps the list so a failed request can show its error state in place of the
        // rows.
        mEmptyLayout = new EmptyLayout(mContext, mListView);
        mainLL.addView(list);

        // A missing extra becomes "", so the equals check in the school search below always has a
        // string to call on.
        schoolid = getIntent().getStringExtra("schoolid");

        if (TextUtils.isEmpty(schoolid))
            schoolid="";

        // Example: "42;5,7" gives msgid "42" and userids "5,7". A value of one character or less,
        // such as "" or "4", skips parsing, so msgid stays "" and the mode is 确定.
        pkid = getIntent().getStringExtra("urlpkid");
        if (TextUtils.isEmpty(pkid))
            pkid="";
        System.out.println(pkid+"pkid");

        if (pkid.length() > 1) {
            String[] ps = pkid.split(";");
            msgid = ps[0];

            // With no ";" part, such as "42", userids stays "" and nothing is preselected.
            if (ps.length > 1) {
                userids = ps[1];
            }

            // ";5,7" gives an empty msgid, so the ids are preselected but the mode is still 确定.
            if(TextUtils.isEmpty(msgid))
            {
                getToolbar_right_title().setText("确定");
            }
            else
            {
                getToolbar_right_title().setText("提交");
            }
        }
        else
        {
            getToolbar_right_title().setText("确定");
        }

        // Without login data no adapters are made, both boxes are inert and no list is requested.
        if(HappyChildApplication.getmUserLoginBean()!=null)
        {
            schoolAdapter=new SchoolAdapter(mContext);
            classAdapter =new ClassAdapter(mContext);
            UserLogin.UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();

            if(result!=null && result.getSchoollist()!=null && result.getSchoollist().size() > 0)
            {
                schoolAdapter.setDatas(result.getSchoollist());
                // p stays 0 when no school id matches. For example, with schools whose ids are
                // ["3", "8"], schoolid "8" gives p = 1 and schoolid "" gives p = 0.
                int p=0;

                for(int i = 0 ; i < result.getSchoollist().size() ; i ++)
                {
                    if(schoolid.equals(result.getSchoollist().get(i).getSchoolid()))
                    {
                        p=i;
                        break;
                    }
                }

                tv_school.setText(result.getSchoollist().get(p).getSchoolname());
                tv_school.setTag(result.getSchoollist().get(p));

                // The emptiness check and the classes copied both use school p.
                if(result.getSchoollist().get(p).getClasslist()!=null && result.getSchoollist().get(p).getClasslist().size() > 0)
                {
                    // This builds the same class list as the school click handler, with 全部班级 first
                    // when there are two or more classes.
                    List<UserLogin.UserLoginClassListItem> list_class = new ArrayList<>();
                    list_class.addAll(result.getSchoollist().get(p).getClasslist());

                    //全部班级特殊处理
                    if (list_class.size()>1){
                        // the real classes stay after "全部班级"
                        UserLogin userLogin=new UserLogin();
                        UserLogin.UserLoginClassListItem classListItem=userLogin.new UserLoginClassListItem();
                        classListItem.setClassid("");
                        classListItem.setClassname("全部班级");
                        list_class.add(0,classListItem);

                    }
                    classAdapter.setDatas(list_class);

                    // The first entry is selected, so with two or more classes the first load asks
                    // for the placeholder's empty class id.
                    tv_class.setText(list_class.get(0).getClassname());
                    tv_class.setTag(list_class.get(0));
                }
                else
                {
                    // The class tag stays unset here, so the requestList call below sends nothing
                    // for this school.
                    classAdapter = null;
                    ToastUtils.showShort(mContext, "班级为空");
                }
                requestList();
            }
            else
            {
                schoolAdapter = null;
                ToastUtils.showShort(mContext, "学校为空");
            }
        }

        return mainLL;
    }

    /**
     * Sends the request only when both tags are set. The token comes from the first userinfo entry
     * of the login result.
     */
    public void requestList()
    {
        if(HappyChildApplication.getmUserLoginBean()!=null)
        {
            UserLogin.UserLoginClassList schoolItem=(UserLogin.UserLoginClassList)tv_school.getTag();
            UserLogin.UserLoginClassListItem classItem=(UserLogin.UserLoginClassListItem)tv_class.getTag();

            if(schoolItem!=null && classItem!=null)
            {
                yinJiRelay(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),schoolItem.getSchoolid(),classItem.getClassid());
            }
        }
    }

    /**
     * Builds a spinner-like box: a single-line text view on the left and a down arrow pinned to
     * the right inside a RelativeLayout; the data argument sets the text view's starting text.
     */
    private View getSpnner(String data, LinearLayout.LayoutParams layoutParams) {
        RelativeLayout relativeLayout = man.getRelativeLayout(mContext, 0, 0);
        relativeLayout.setId(2368592);
        relativeLayout.setBackgroundDrawable(man.generateGradientDrawableRectangle(-3592, 10, DensityUtils.dp2px(mContext, 0.8f), -20275));
        relativeLayout.setLayoutParams(layoutParams);

        TextView edit = man.getTextView(mContext, 14, -13421773, 0, null);
        man.setPadding(edit, mContext, 5, 5, 5, 5);
        edit.setSingleLine(true);
        // getContentView looks this id up on the returned box to reach the text view.
        edit.setId(2368593);
        edit.setText(data);
        relativeLayout.addView(edit);

        LinearLayout spnner = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        spnner.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(spnner, mContext, 2, 5, 1, 5);
        spnner.setBackgroundColor(-3593);
        // The arrow holder is aligned right and centered vertically, so it sits over the right end
        // of the text.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = DensityUtils.dp2px(mContext, 10);
        layoutParams1.rightMargin = DensityUtils.dp2px(mContext, 3);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//靠右对齐
        spnner.setLayoutParams(layoutParams1);

        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.spnner_down);
        spnner.addView(iv);
        relativeLayout.addView(spnner);
        return relativeLayout;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_title:

                // The title text chosen in getContentView decides the mode here, so changing
                // either string requires changing both places.
                if(getToolbar_right_title().getText().toString().equals("确定"))
                {
                    if (adapter != null) {
                        // getUserIds returns null when no list has loaded yet, and then the click
                        // has no effect.
                        String[] datas = adapter.getUserIds();

                        // An empty id string means nobody is ticked, so the user is asked to
                        // choose.
                        if (datas != null && !TextUtils.isEmpty(datas[0])) {
                            Intent intent = new Intent();
                            UserLogin.UserLoginClassList mUserLoginClassList=(UserLogin.UserLoginClassList)tv_school.getTag();
                            intent.putExtra("userids", datas[0]);
                            intent.putExtra("schoolid", mUserLoginClassList==null?"":mUserLoginClassList.getSchoolid());
                            intent.putExtra("usernames", datas[1]);
                            // The caller receives result code 12 with comma-joined ids and names
                            // under "userids" and "usernames", plus the school id or "".
                            setResult(12, intent);
                            finish();
                        } else {
                            ToastUtils.showShort(mContext, "请选择接收人");
                        }
                    }
                }
                else
                {
                    if (adapter != null) {
                        String[] datas = adapter.getUserIds();

                        if (datas != null && !TextUtils.isEmpty(datas[0])) {
                            // The relay is sent only with a message id and login data, and the
                            // activity closes when it succeeds.
                            if(!TextUtils.isEmpty(msgid) && HappyChildApplication.getmUserLoginBean()!=null)
                            {
                                doYinjiRelay(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),datas[0], msgid);
                            }
                        } else {
                            ToastUtils.showShort(mContext, "请选择接收人");
                        }
                    }
                }

                break;
        }
    }

    /**
     * Each row is one recipient group: a header with an all tick and the group name, and under it
     * a four-column grid of its people.
     */
    public class RelayListAdapter extends BaseAdapter {

        /**
         * The rows come from the server. Each group's all flag and each person's choice flag are
         * the selection itself.
         */
        private List<YinJiRelay.YinJiRelayJieShouList> datas;

        public RelayListAdapter(Context mContext) {
            super(mContext);
        }

        /**
         * Preselects from userids as the list arrives. A group whose typeid is listed is fully
         * ticked, and any person whose userid is listed is ticked too. For example, with "T1,7"
         * every person in group T1 is ticked and so is person 7 in any group.
         */
        public void setDatas(List<YinJiRelay.YinJiRelayJieShouList> list) {
            datas = list;
            // The length check also skips a userids string of one character.
            if (userids.length() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    if (this.isSelect(list.get(i).getTypeid())) {
                        list.get(i).setAll(true);
                        for (int j = 0; j < list.get(i).getPeoplelist().size(); j++) {
                            list.get(i).getPeoplelist().get(j).setChoice(true);
                        }

                    }
                    for (int j = 0; j < list.get(i).getPeoplelist().size(); j++) {
                        if (this.isSelect(list.get(i).getPeoplelist().get(j).getUserid()))
                            list.get(i).getPeoplelist().get(j).setChoice(true);
                    }

                }
            }
            notifyDataSetChanged();
        }

        /**
         * Compares against each comma-separated piece exactly, so "5" matches "5" in "15,5" but
         * not "15".
         */
        private boolean isSelect(String id) {
            boolean isSelect = false;
            String[] datas = userids.split(",");

            for (int i = 0; i < datas.length; i++) {
                if (id.equals(datas[i])) {
                    isSelect = true;
                    break;
                }
            }

            return isSelect;
        }

        public List<YinJiRelay.YinJiRelayJieShouList> getDatas()
        {
            return datas;
        }

        /**
         * Collects ticked people across all groups in list order. For example, with Li (5) and
         * Wang (7) ticked it returns ["5,7", "Li,Wang"]; with nobody ticked it returns ["", ""].
         */
        public String[] getUserIds()
        {
            if(datas==null) return null;
            StringBuilder stringBuilderId = new StringBuilder();
            StringBuilder stringBuilderName = new StringBuilder();

            for (int i = 0; i < datas.size(); i++)
            {
                    for (int j = 0; j < datas.get(i).getPeoplelist().size(); j++) {
                        if (datas.get(i).getPeoplelist().get(j).isChoice()) {
                            stringBuilderId.append(datas.get(i).getPeoplelist().get(j).getUserid()).append(",");
                            stringBuilderName.append(datas.get(i).getPeoplelist().get(j).getUsername()).append(",");
                        }
                    }
            }

            // Each append adds a trailing comma, and this cuts the last one off.
            if (stringBuilderId.length() > 0)
                stringBuilderId.setLength(stringBuilderId.length() - 1);

            if(stringBuilderName.length()>0)
                stringBuilderName.setLength(stringBuilderName.length() - 1);

            String[] datas=new String[2];
            datas[0] = stringBuilderId.toString();
            datas[1] = stringBuilderName.toString();
            return datas;
        }
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public YinJiRelay.YinJiRelayJieShouList getItem(int position) {
            return datas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = generateConvertView();
            }
            if (datas != null) {
                final YinJiRelay.YinJiRelayJieShouList jieShouList = datas.get(position);
                // The header row is added before the grid, and the grid cells reuse the same ids,
                // so the search finds the header's image first.
                ImageView select = (ImageView) convertView.findViewById(2368592);
                // The image and the group name share this listener, so tapping either one toggles
                // the whole group.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the group is fully ticked, everyone is cleared; otherwise everyone is
                        // ticked, along with the all flag.
                        if (jieShouList.isAll()) {
                            select(false);
                            jieShouList.setAll(false);
                        } else {
                            jieShouList.setAll(true);
                            select(true);
                        }
                    }

                    private void select(boolean choice) {
                        for (int i = 0; i < jieShouList.getPeoplelist().size(); i++) {
                            jieShouList.getPeoplelist().get(i).setChoice(choice);
                        }
                        // A full refresh redraws the header and rebuilds the grid with the new
                        // flags.
                        notifyDataSetChanged();
                    }
                };
                TextView name = (TextView) convertView.findViewById(2368593);
                name.setOnClickListener(onClickListener);
                select.setOnClickListener(onClickListener);
                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(2368594);
                select.setSelected(jieShouList.isAll());
                name.setText(jieShouList.getTypename());
                // The grid is handed this adapter so that a tap on one cell can refresh the whole
                // list, including the header tick.
                recyclerView.setAdapter(new PeopleRecyclerAdapter(this, jieShouList, datas.get(position).getPeoplelist()));
            }
            return convertView;
        }

        /**
         * Builds the row layout the grid ids rely on: the header row from
         * getLeftImageViewRightTextView followed by a RecyclerView with id 2368594.
         */
        private View generateConvertView() {
            LinearLayout linearLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
            man.setPadding(linearLayout, mContext, 0, 5, 0, 5);
            linearLayout.setLayoutParams(man.getAbsListViewLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(getLeftImageViewRightTextView());
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 5, 0, 0, 0));
            recyclerView.setId(2368594);
            // FullyGridLayoutManager lays the people out in four columns.
            recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 4));//每行4列
            linearLayout.addView(recyclerView);
            return linearLayout;
        }
    }

    /**
     * Shows the people of one group; it holds the group to keep its all flag in step and the outer
     * adapter to redraw the list.
     */
    public class PeopleRecyclerAdapter extends RecyclerView.Adapter<PeopleRecyclerViewHolder> {

        private RelayListAdapter relayListAdapter;
        private YinJiRelay.YinJiRelayJieShouList data;
        private List<YinJiRelay.YinJiRelayPeopleList> datas;

        public PeopleRecyclerAdapter(RelayListAdapter relayListAdapter, YinJiRelay.YinJiRelayJieShouList data, List<YinJiRelay.YinJiRelayPeopleList> datas) {
            this.relayListAdapter = relayListAdapter;
            this.data = data;
            this.datas = datas;
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public void onBindViewHolder(PeopleRecyclerViewHolder holder, int position) {
            final YinJiRelay.YinJiRelayPeopleList item = datas.get(position);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ticking a person sets the group's all flag only if every person is now
                    // ticked. For example, ticking the third of three people makes the group all,
                    // while the second of three does not.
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
                        // Clearing any one person always clears the group's all flag.
                        item.setChoice(false);
                        data.setAll(false);
                    }
                    // The outer list is refreshed rather than only this grid, because the header
                    // tick sits in the outer row.
                    relayListAdapter.notifyDataSetChanged();
                }
            };
            holder.iv.setSelected(item.isChoice());
            holder.tv.setText(item.getUsername());
            holder.iv.setOnClickListener(onClickListener);
            holder.tv.setOnClickListener(onClickListener);
        }

        @Override
        public PeopleRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout layout = getLeftImageViewRightTextView();
            return new PeopleRecyclerViewHolder(layout);
        }
    }

    public class PeopleRecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;

        public PeopleRecyclerViewHolder(View itemView) {
            super(itemView);
            iv=(ImageView)itemView.findViewById(2368592);
            tv=(TextView)itemView.findViewById(2368593);
        }
    }

    /**
     * Makes the image-plus-text row used for both group headers and grid cells. The image holds a
     * normal and a checked drawable, and setSelected switches between them.
     */
    private LinearLayout getLeftImageViewRightTextView() {

        LinearLayout layout=man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
        layout.setPadding(0, 10, 0, 10);

        ImageView iv= new ImageView(mContext);
        iv.setImageDrawable(man.getSelectDrawable(mContext, R.drawable.normal_icon, R.drawable.checked_icon));
        iv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext,16), 0, 5, 0, 0, 0, Gravity.CENTER_VERTICAL));

        layout.addView(iv);
        iv.setId(2368592);

        TextView tv=man.getTextView(mContext, 14, -13421773, 0, null);
        tv.setSingleLine();
        tv.setText("");
        tv.setId(2368593);

        layout.addView(tv);

        return layout;
    }

    /**
     * Loads the recipient groups for a school and class. On success the adapter's data is
     * replaced, and on error the empty layout shows its error state.
     */
    private void yinJiRelay(String token, String schoolid, String classid) {
        RxNet.request(mContext,RxNet.registerApiService(API.class).yinjiRelay("Msgrelaylist",token, schoolid, classid, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext), "" + DensityUtils.getWidthRate(mContext, 1), "" + DensityUtils.getHeightRate(mContext, 1))
                , new Subscriber<YinJiRelay>() {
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
            public void onNext(com.bralazo.child.domain.YinJiRelay yinJiRelay) {
                Utils.stopProgressDialog();

                // Rows are replaced only when processResult accepts the return code, so otherwise
                // the old rows stay.
                if (RxNet.processResult(yinJiRelay.getRet_code(), yinJiRelay.getErr_msg())) {
                    adapter.setDatas(yinJiRelay.getResult().getJieshoulist());
                }
            }
        });
    }

    /**
     * Sends the chosen ids with the message id. On success it shows the server's message, if any,
     * passes the returned page id on through TransUtils as a MsgTrans, and closes the activity.
     */
    private void doYinjiRelay(String token, String userids, String messageId) {
        RxNet.request(mContext,RxNet.registerApiService(API.class).doMsgrelay(
                "Domsgrelay",token, userids, messageId, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext), "" + DensityUtils.getWidthRate(mContext, 1), "" + DensityUtils.getHeightRate(mContext, 1))
                , new Subscriber<DoMsgRelay>() {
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
            public void onNext(DoMsgRelay DoMsgRelay) {
                Utils.stopProgressDialog();

                if (RxNet.processResult(DoMsgRelay.getRet_code(), DoMsgRelay.getErr_msg())) {
                    if(!TextUtils.isEmpty(DoMsgRelay.getResult().getOutputmsg()))
                    {
                        ToastUtils.showShort(mContext,DoMsgRelay.getResult().getOutputmsg());
                    }
                    MsgTrans msgTrans=new MsgTrans();
                    msgTrans.setUrlpageid(DoMsgRelay.getResult().getUrlpageid());
                    // The page id is handed to TransUtils before finish, so it is already stored
                    // by the time this screen closes.
                    TransUtils.setMsgCallBack(msgTrans);

                    finish();
                }
            }
        });
    }
}
