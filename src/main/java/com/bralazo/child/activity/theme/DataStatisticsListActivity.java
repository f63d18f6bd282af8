/*
 * Shows a paged list of statistics records, filtered by school, by class and by a type code passed
 * in by the caller. initData binds the views and then fetches the schools with their classes; the
 * first school is selected automatically, which fills the class drop-down and loads page 1. A
 * school or class change, a pull-to-refresh and a load-more all go through
 * getDataStatisicsListData. That method builds the request from the shared fields nsid, csid, type
 * and pageIndex. requestCount tags every request so that only the latest response touches the
 * list, the spinners or the page counter.
 */
package com.bralazo.child.activity.theme;

import android.support.v4.widget.SwipeRefreshLayout;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.PresentationListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.PresentationList;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.LoadListView.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataStatisticsListActivity extends BaseActivity {

    private DropDownListView ddlvSchool;
    private DropDownListView ddlvClass;
    private LoadListView llvLoadList;
    private SwipeRefreshLayout srlRefresh;
    private PresentationListAdapter presentationListAdapter;
    private SchoolInfo schoolInfo;
    /**
     * Type code read from the intent extra and sent as the list request's ErcidKey value.
     */
    private String type;
    /**
     * Index of the selected school in schoolInfo's result list; it is set only after the bounds
     * check in iniClassData.
     */
    private int schoolIndex;
    /**
     * Page to request next. It starts at 1, is reset to 1 on every school, class or refresh
     * change, and goes up by one for each load-more.
     */
    private int pageIndex=1;
    /**
     * Counts the list requests sent. A response whose captured id no longer equals this value is
     * dropped.
     */
    private int requestCount;
    /**
     * Selected school and class ids as strings. Both are empty until the school data arrives, and
     * csid becomes empty again for a school with no classes.
     */
    private String nsid="";
    private String csid="";

    /**
     * Passed unchanged to presentationListAdapter.setType on every successful page.
     */
    private int state=0;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_datastatisticslist_layout);
    }

    @Override
    public void initData() {

        super.initData();

        String actTitle = getIntent().getStringExtra(StringConfig.ActivityTitleKey);

        if(actTitle!=null){
            setTitleBarViewTitle(actTitle);
        }

         ddlvSchool= (DropDownListView) findViewById(R.id.ddlv_School,false);
        ddlvClass= (DropDownListView) findViewById(R.id.ddlv_Class,false);
        llvLoadList= (LoadListView) findViewById(R.id.llv_LoadList,false);
        // Load-more stays off until a successful page reports that it is not the last page.
        llvLoadList.setPullLoadEnable(false);
        srlRefresh= (SwipeRefreshLayout) findViewById(R.id.srl_Refresh,false);
         // The class drop-down's width is set to a quarter of DensityUtils.getScreenW; for
         // example, 1080 gives 270. The value is written into the view's existing layout params.
         ddlvClass.getLayoutParams().width=DensityUtils.getScreenW(this)/4;

         // The adapter starts with no data; the first page fills it through setData.
         presentationListAdapter=new PresentationListAdapter(this,null);

         llvLoadList.setAdapter(presentationListAdapter);
        type = getIntent().getStringExtra(StringConfig.TypeKey);
        if(type==null){
            finish();
        }
         // This runs after type has been read, because every list request puts type into its map.
         getSchoolInfoData();

    }

    /**
     * 获取学校和班级信息
     */
    private void getSchoolInfoData(){

        showNetWorkState();
        Map<String,String> map=new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.GetSchoolsInfoUrl, map, new Y_NetWorkSimpleResponse<SchoolInfo>() {
            @Override
            public void successResponse(SchoolInfo info) {
                dismissNetWorkState();
                // schoolInfo is stored before the loop because iniClassData(0) reads it. It is
                // stored even when the response code is not a success.
                schoolInfo=info;
                if(WebConfig.successCode==info.getCode()){
                    List<KeyVal> keyVals=new ArrayList<>();
                    for (int i=0;i<info.getResult().size();i++){
                        KeyVal keyVal=new KeyVal();
                        keyVal.setKey(info.getResult().get(i).getNsname());
                        keyVal.setId(info.getResult().get(i).getNsid());
                        keyVals.add(keyVal);
                        // Only the first school is applied, which selects it by default and
                        // triggers the first list load. With an empty result, no school is
                        // selected and no list request is sent.
                        if(i==0){
                            ddlvSchool.setShowText(info.getResult().get(i).getNsname());
                            iniClassData(0);
                        }
                    }
                    ddlvSchool.setListData(keyVals);
                }else{
                    showToast(info.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject resultCode, int failType) {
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
     * 初始化学校班级数据
     * @param schoolIndex
     */
    private void iniClassData(int schoolIndex){

        // Rejects any index outside the school list. For example, with three schools, indexes 0 to
        // 2 pass and 3 returns without changing any selection.
        if(schoolIndex<0||schoolIndex>=schoolInfo.getResult().size()){
            return;
        }
        this.schoolIndex=schoolIndex;
        // The id is turned into a string because the request map holds only strings.
        nsid=schoolInfo.getResult().get(this.schoolIndex).getNsid()+"";

        // A school with no classes clears the class id and class text, so the request below
        // carries no class.
        if(schoolInfo.getResult().get(this.schoolIndex).getClassinfos().size()>0){

            csid=schoolInfo.getResult().get(this.schoolIndex).getClassinfos().get(0).getCI_ID()+"";
            ddlvClass.setShowText(schoolInfo.getResult().get(this.schoolIndex).getClassinfos().get(0).getCL_Name());
        }else{
            csid="";
            ddlvClass.setShowText("");
        }
        List<KeyVal> keyVals=new ArrayList<>();
        // Rebuilds the class drop-down from the chosen school, so the previous school's classes
        // are replaced.
        List<SchoolInfo.ResultBean.ClassinfosBean> classinfosBeen=schoolInfo.getResult().get(schoolIndex).getClassinfos();
        for (int j=0;j<classinfosBeen.size();j++){
            KeyVal keyVal=new KeyVal();
            keyVal.setKey(classinfosBeen.get(j).getCL_Name());
            keyVal.setId(classinfosBeen.get(j).getCI_ID());
            keyVals.add(keyVal);
        }
        ddlvClass.setListData(keyVals);
        // Every school change requests the list again from page 1.
        pageIndex=1;
        getDataStatisicsListData();
    }
    @Override
    public void initWidget() {
        super.initWidget();

        ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String text) {
                // Drop-down positions follow the order of schoolInfo's result list, because the
                // school entries were built by iterating that list in order.
                iniClassData(position);
            }
        });

        ddlvClass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String text) {
                // Only the class changes here; nsid keeps the current school's id.
                csid=id+"";
                pageIndex=1;
                getDataStatisicsListData();
            }
        });

        llvLoadList.setXListViewListener(new LoadListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                // The page goes up before the request is sent. A failed reply steps it back, so
                // the next load-more asks for the same page again.
                pageIndex++;
                getDataStatisicsListData();
            }
        });

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex=1;
                getDataStatisicsListData();
            }
        });
    }

    /**
     * 获取数据统计列表数据
     */
    private void getDataStatisicsListData(){

        // Only a page-1 load shows the network-state indicator.
        if(pageIndex==1){
          showNetWorkState();
        }
        Map<String,String> map=new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.PageNoKey,pageIndex+"");
        map.put(WebConfig.NsIdKey,nsid);
        map.put(WebConfig.CiidKey,csid);
        map.put(WebConfig.ErcidKey,type);
        // Both values are captured now because the callbacks run later, when further taps or
        // scrolls may already have changed pageIndex or requestCount.
        final int requestPage = pageIndex;
        // For example, a refresh sends request 3 and a load-more then sends request 4. When
        // request 3's reply arrives, requestCount is 4, so the check below drops it.
        final int requestId = ++requestCount;

        getData(WebConfig.GetDataStatisicsListUrl, map, new Y_NetWorkSimpleResponse<PresentationList>() {
            @Override
            public void successResponse(PresentationList proDetails) {
                // A stale reply returns before it touches the indicator, the refresh spinner or
                // the adapter.
                if (requestId != requestCount)
                    return;
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                if(WebConfig.successCode==proDetails.getCode()){

                    presentationListAdapter.setType(state);
                    // The page captured when the request was sent decides here whether to replace
                    // or append.
                    if (requestPage == 1) {
                        presentationListAdapter.setData(proDetails.getResult().getList());
                    } else {
                        presentationListAdapter.addData(proDetails.getResult().getList());
                    }

                    // The server's last-page flag decides whether load-more is offered for the
                    // next page.
                    if (proDetails.getResult().isLastPage()) {
                        llvLoadList.setPullLoadEnable(false);
                    } else {
                        llvLoadList.setPullLoadEnable(true);
                    }
                }else{
                    showToast(proDetails.getMsg());
                    // Undoes the load-more increment so the failed page is requested again; page 1
                    // is never lowered.
                    if (pageIndex > 1) pageIndex--;
                }
            }

            @Override
            public void failResponse(JSONObject resultCode, int failType) {
                if (requestId != requestCount)
                    return;
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                // Same page rollback as for a server error code, so a failed load-more can be
                // retried on the same page.
                if (pageIndex > 1) pageIndex--;
            }

            @Override
            public void endResponse() {
                if (requestId != requestCount)
                    return;
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                if (pageIndex > 1) pageIndex--;
            }
        }, PresentationList.class);
    }
}
