/*
 * Shows a paged list of pushed items across four tabs, fetched from one of three endpoints chosen
 * by the current tab and BaseApplication.AuthType. With AuthType 3, two tabs and the
 * school/class/student picker are hidden and the first tab loads at once. Otherwise schools are
 * fetched first, then the first school's first class, then that class's students, and the first
 * student's id starts the list load. Tab clicks, picker choices, swipe refresh and load-more all
 * go through getPresentationList, which reads the shared state, uid and pageIndex fields.
 */
package com.bralazo.child.activity.msgtype;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.PresentationListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.GoodHabitsStudentList;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.PresentationList;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.LoadListView.LoadListView;
import com.bralazo.child.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推送列表
 */
public class PresentationListActivity extends BaseActivity {


    /**
     * 待签收
     */
    private TextView tvParentsnotSigned;
    /**
     * 待解读
     */
    private TextView tvToBeConsulted;
    /**
     * 已解读
     */
    private TextView tvHasBeenConsulted;
    /**
     * 已推送
     */
    private TextView tvHasBeenSent;
    /**
     * 选择班级框
     */
    private DropDownListView ddlvClass;
    /**
     * 选择学生框
     */
    private DropDownListView ddlvName;
    /**
     * LoadListView
     */
    private LoadListView llvLoadList;
    /**
     * PresentationListAdapter
     */
    private PresentationListAdapter presentationListAdapter;
    /**
     * 页码
     */
    private int pageIndex = 1;
    /**
     * Raised once per list request. Each reply compares its captured id with this value, so only
     * the newest request updates the list. For example, if request 4 is pending when a tab switch
     * sends request 5, request 4's reply returns early.
     */
    private int requestCount;
    /**
     * SwipeRefreshLayout
     */
    private SwipeRefreshLayout srlRefresh;

    /**
     * 学校/班级/学生选择框布局
     * */
    private RelativeLayout rlChoose;
    /**
     * 学校列表对象
     * */
    private SchoolInfo schoolInfo;
    /**
     * 选择学校框
     * */
    private DropDownListView ddlvSchool;
    /**
     * 当前选中的学校索引
     * */
    private int schoolIndex;
    /**
     * 选中的学生id
     * */
    private String uid="";
    /**
     * 选中的班级id
     * */
    private String csid="";
    /**
     * 0:待签收，1：待解读，2：已解读，3：已推送
     * */
    private int state = 0;
    /**
     * TitleBarView
     * */
    private TitleBarView tbvTitleBar;
    /**
     *
     * 设置RootView
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_presentationlist_layout);
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar,false);
        tbvTitleBar.setShowTopIcon(false);
        rlChoose = (RelativeLayout)findViewById(R.id.rl_Choose,false);
        // The four tab views are looked up with true, and they are the ids widgetClick dispatches
        // on.
        tvParentsnotSigned = (TextView) findViewById(R.id.tv_ParentsnotSigned, true);
        tvToBeConsulted = (TextView) findViewById(R.id.tv_ToBeConsulted, true);
        tvHasBeenConsulted = (TextView) findViewById(R.id.tv_HasBeenConsulted, true);
        tvHasBeenSent = (TextView) findViewById(R.id.tv_HasBeenSent, true);
        ddlvSchool = (DropDownListView) findViewById(R.id.ddlv_School,false);
        ddlvClass = (DropDownListView) findViewById(R.id.ddlv_Class, false);
        ddlvName = (DropDownListView) findViewById(R.id.ddlv_Name, false);
        llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
        // Pull-to-load stays off until a list reply reports that it is not the last page.
        llvLoadList.setPullLoadEnable(false);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);
        // The adapter starts with no data; the first page-1 reply fills it through setData.
        presentationListAdapter = new PresentationListAdapter(PresentationListActivity.this, null);
        llvLoadList.setAdapter(presentationListAdapter);
        // In this mode the two kept tabs are relabelled, and setState(0) sends the first list
        // request. In the other branch the list waits for the school, class and student chain to
        // pick a uid.
        if(BaseApplication.AuthType == 3)
        {
            tvParentsnotSigned.setText(getString(R.string.title_notsign));
            tvHasBeenSent.setText(getString(R.string.title_signed));
            tvToBeConsulted.setVisibility(View.GONE);
            tvHasBeenConsulted.setVisibility(View.GONE);
            rlChoose.setVisibility(View.GONE);
            setState(0);
        }
        else
        {
            getSchoolInfoData();
        }
    }

    /**
     * 获取学校信息
     * */
    private void getSchoolInfoData(){
        showNetWorkState();
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.TokenKey,BaseApplication.UserToken);
        getData(WebConfig.GetSchoolsInfoUrl, map, new Y_NetWorkSimpleResponse<SchoolInfo>() {
            @Override
            public void successResponse(SchoolInfo baseObject) {
                // Stored before the code check, because iniClassData and the school picker later
                // index into this result.
                schoolInfo = baseObject;
                if(WebConfig.successCode == baseObject.getCode())
                {
                    List<KeyVal> keyValList = new ArrayList<>();
                    for(int i = 0;i<baseObject.getResult().size();i++)
                    {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(baseObject.getResult().get(i).getNsname());
                        keyVal.setId(baseObject.getResult().get(i).getNsid());
                        keyValList.add(keyVal);
                        // The first school becomes the default, and its classes are set up before
                        // the school dropdown list is filled.
                        if(i == 0)
                        {
                            ddlvSchool.setShowText(baseObject.getResult().get(i).getNsname());
                            iniClassData(0);//初始化该选项的班级选中
                        }
                    }
                    ddlvSchool.setListData(keyValList);
                }
                else
                {
                    dismissNetWorkState();
                    showToast(baseObject.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject object, int statusCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        },SchoolInfo.class);
    }

    /**
     * 根据学校的下标初始化班级
     * */
    private void iniClassData(int didx){
        // An index outside the school list, such as -1 or 3 with three schools, leaves the
        // selection unchanged.
        if(didx > -1 && didx < schoolInfo.getResult().size())
        {
            schoolIndex = didx;
            // A school with no classes clears csid and the student picker, and no student request
            // is sent.
            if(schoolInfo.getResult().get(schoolIndex).getClassinfos().size() > 0)
            {
            csid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCI_ID());//当前学校默认第一个班级
                ddlvClass.setShowText(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCL_Name());
            }
            else
            {
                csid = "";
                ddlvClass.setShowText("");
                ddlvName.setListData(null);
            }
            // csid was just set from the first class or cleared, so students are requested only
            // when the school has a class.
            if(!csid.isEmpty())
            {
                getClassStudentData();
            }
            //初始化班级列表
            List<KeyVal> keyValList = new ArrayList<>();
            // The class dropdown is rebuilt from the chosen school, so it never keeps classes from
            // the previously selected school.
            List<SchoolInfo.ResultBean.ClassinfosBean> list = schoolInfo.getResult().get(didx).getClassinfos();
            for(int i =0;i<list.size();i++)
            {
                KeyVal keyVal = new KeyVal();
                keyVal.setKey(list.get(i).getCL_Name());
                keyVal.setId(list.get(i).getCI_ID());
                keyValList.add(keyVal);
            }
            ddlvClass.setListData(keyValList);
        }
    }

    /**
     * 获取班级对应的学生
     * */
    private void getClassStudentData(){
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.TokenKey,BaseApplication.UserToken);
        map.put(WebConfig.CiidKey,csid);
        // The student query carries today's date in yyyy-MM-dd form.
        map.put(WebConfig.CreatDateKey, DateUtils.format(DateUtils.getThisTime(),"yyyy-MM-dd"));
        getData(WebConfig.GetGoodhabitStudentUrl, map, new Y_NetWorkSimpleResponse<GoodHabitsStudentList>() {
            @Override
            public void successResponse(GoodHabitsStudentList baseObject) {
                if(WebConfig.successCode == baseObject.getCode())
                {
                    List<KeyVal>keyValList = new ArrayList<>();
                    for(int i = 0;i<baseObject.getResult().getStudents().size();i++)
                    {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(baseObject.getResult().getStudents().get(i).getUsername());
                        keyVal.setId(baseObject.getResult().getStudents().get(i).getUserid());
                        keyValList.add(keyVal);
                        // The first student becomes the default and immediately loads the list. An
                        // empty student list leaves uid and the list as they were.
                        if(i == 0)
                        {
                            ddlvName.setShowText(baseObject.getResult().getStudents().get(i).getUsername());
                            uid = String.valueOf(baseObject.getResult().getStudents().get(i).getUserid());
                            getPresentationList();
                        }
                    }
                    ddlvName.setListData(keyValList);

                }
                else
                {
                    showToast(baseObject.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject object, int statusCode) {

            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
            }
        }, GoodHabitsStudentList.class);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each tab id maps to one state from 0 to 3, and setState reloads from page 1.
        switch (v.getId()) {
            case R.id.tv_ParentsnotSigned:
                setState(0);
                break;
            case R.id.tv_ToBeConsulted:
                setState(1);
                break;
            case R.id.tv_HasBeenConsulted:
                setState(2);
                break;
            case R.id.tv_HasBeenSent:
                setState(3);
                break;
        }
    }

    /**
     * 加载控件（初始化 按钮的监听器）
     */
    @Override
    public void initWidget() {
        super.initWidget();
        // A school pick resets classes and students. A class pick reloads students, whose first
        // entry then reloads the list. A student pick reloads the list directly.
        ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int idx, int id, String name) {
                iniClassData(idx);
            }
        });
        ddlvClass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int idx, int id, String name) {
                csid = String.valueOf(id);
                getClassStudentData();
            }
        });
        ddlvName.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int idx, int id, String name) {
                uid = String.valueOf(id);
                getPresentationList();
            }
        });

        llvLoadList.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // Next page is requested with the current state; a failed load rolls pageIndex
                // back.
                pageIndex++;
                getPresentationList();
            }
        });
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the list instead of appending to it.
                pageIndex = 1;
                getPresentationList();
            }
        });
    }

    /**
     * Maps state and AuthType to an endpoint and status. State 0 sends AccessListUrl with "1"
     * under AuthType 3, else the not-signed list. States 1 and 2 send AccessListUrl with "1" and
     * "2". State 3 sends AccessListUrl with "2" under AuthType 3, else the sent list. The adapter
     * gets uid only on the two non-access endpoints.
     */
    private void getPresentationList(){
        String posturl = "";
        String status = "";
        switch (state){
            case 0:
                if(BaseApplication.AuthType == 3)
                {
                    posturl = WebConfig.AccessListUrl;
                    status = "1";
                }
                else {
                    presentationListAdapter.setUid(uid);
                    posturl= WebConfig.GetParentsnotSignedListUrl;
                }
                break;
            case 1:posturl= WebConfig.AccessListUrl;status = "1";break;
            case 2:posturl= WebConfig.AccessListUrl;status = "2";break;
            case 3:
                if(BaseApplication.AuthType == 3)
                {
                    posturl= WebConfig.AccessListUrl;status = "2";
                }
                else {
                    posturl= WebConfig.GetBeenSentListUrl;
                    presentationListAdapter.setUid(uid);
                }
                break;
        }
        getPresentationListData(posturl,status);
    }

    private void getPresentationListData(String postUrl,String status) {
        Map<String,String> map = new HashMap<>();
        map.put(WebConfig.TokenKey,BaseApplication.UserToken);
        map.put(WebConfig.PageNoKey,String.valueOf(pageIndex));
        // The opid parameter carries the selected student only for the not-signed endpoint outside
        // AuthType 3.
        if(WebConfig.GetParentsnotSignedListUrl.equals(postUrl) && BaseApplication.AuthType !=3)
        {
            map.put(WebConfig.OpidKey,uid);
        }
        // status is empty for the two non-access endpoints, so it is sent only with AccessListUrl.
        if(WebConfig.AccessListUrl.equals(postUrl))
        {
            map.put(WebConfig.StatusKey,status);
        }
        // Only first-page loads show the progress indicator; load-more pages rely on the list
        // footer.
        if(pageIndex == 1)
        {
            showNetWorkState();
        }
        // The page number is captured here, so the reply chooses between replace and append by the
        // page it asked for, not by pageIndex when it arrives.
        final int requestPage = pageIndex;
        final int requestId = ++requestCount;
        getData(postUrl, map, new Y_NetWorkSimpleResponse<PresentationList>() {
            @Override
            public void successResponse(PresentationList baseObject) {
                if(requestId != requestCount)
                    return;
                // Stopping the swipe spinner here also covers refreshes started from tab switches
                // or picker changes.
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                if(WebConfig.successCode == baseObject.getCode())
                {
                    // The adapter type is set from state when the reply arrives; a reply sent before
                    // a tab switch is dropped above.
                    presentationListAdapter.setType(state);
                    // Page 1 replaces the adapter data, and later pages append to it.
                    if(requestPage == 1)
                    {
                        presentationListAdapter.setData(baseObject.getResult().getList());
                    }
                    else
                    {
                        presentationListAdapter.addData(baseObject.getResult().getList());
                    }
                    // Load-more is enabled only while the server says more pages remain.
                    if(baseObject.getResult().isLastPage())
                    {
                        llvLoadList.setPullLoadEnable(false);
                    }
                    else
                    {
                        llvLoadList.setPullLoadEnable(true);
                    }
                }
                else
                {
                    showToast(baseObject.getMsg());
                    // Rolls back the increment made by onLoadMore, so the next pull asks for the
                    // same page again. For example, a failed page 3 resets to 2, and the next pull
                    // asks for 3 again. Page 1 never drops below 1.
                    if(pageIndex > 1) pageIndex--;
                }

            }

            @Override
            public void failResponse(JSONObject object, int statusCode) {
                // Stale replies from superseded requests are ignored, so they neither hide the
                // indicator nor touch pageIndex.
                if(requestId != requestCount)
                    return;
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                if(pageIndex > 1) pageIndex--;
            }

            @Override
            public void endResponse() {
                if(requestId != requestCount)
                    return;
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
                srlRefresh.setRefreshing(false);
                if(pageIndex > 1) pageIndex--;
            }
        }, PresentationList.class);
    }

    /**
     * 设置按钮状态
     */
    private void setState(int index) {
        // All four tabs are first set to unselected drawables and colours, then the chosen one is
        // highlighted. An index outside 0 to 3 only clears the highlight.
        tvParentsnotSigned.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableft_unselect));
        tvToBeConsulted.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabintermediate_unselect));
        tvHasBeenConsulted.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabintermediate_unselect));
        tvHasBeenSent.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabright_unselect));
        tvParentsnotSigned.setTextColor(getResources().getColor(R.color.icon_textsel));
        tvToBeConsulted.setTextColor(getResources().getColor(R.color.icon_textsel));
        tvHasBeenConsulted.setTextColor(getResources().getColor(R.color.icon_textsel));
        tvHasBeenSent.setTextColor(getResources().getColor(R.color.icon_textsel));
        switch (index) {
            case 0:
                tvParentsnotSigned.setBackgroundDrawable(getResources().getDrawable(R.drawable.tableft_select));
                tvParentsnotSigned.setTextColor(getResources().getColor(R.color.msg_tabtext));
                // state must be set before getPresentationList runs, because that method picks the
                // endpoint from it.
                state  = 0;
                pageIndex = 1;
                getPresentationList();
                if(BaseApplication.AuthType!=3)
                {
                    // The picker is shown only on the first tab and only outside AuthType 3; the
                    // other tabs hide it.
                    rlChoose.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                tvToBeConsulted.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabintermediate_select));
                tvToBeConsulted.setTextColor(getResources().getColor(R.color.msg_tabtext));
                state  = 1;
                pageIndex = 1;
                getPresentationList();
                // The picker is hidden on tabs 1 to 3, since their requests never send uid.
                rlChoose.setVisibility(View.GONE);
                break;
            case 2:
                tvHasBeenConsulted.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabintermediate_select));
                tvHasBeenConsulted.setTextColor(getResources().getColor(R.color.msg_tabtext));
                state  = 2;
                pageIndex = 1;
                getPresentationList();
                rlChoose.setVisibility(View.GONE);
                break;
            case 3:
                tvHasBeenSent.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabright_select));
                tvHasBeenSent.setTextColor(getResources().getColor(R.color.msg_tabtext));
                state  = 3;
                pageIndex = 1;
                getPresentationList();
                rlChoose.setVisibility(View.GONE);
                break;
        }
    }
}
