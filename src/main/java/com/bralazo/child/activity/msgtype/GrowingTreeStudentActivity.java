/*
 * Shows the students of a chosen class for the growing-tree screen, using today's date in the
 * request. It first fetches the user's schools and fills the school drop-down; choosing a school,
 * with the first one chosen automatically, fills the class drop-down with that school's classes
 * and selects the first. The selected class id is kept in csid, which drives each student request,
 * and choosing a class from the drop-down replaces csid and reloads the students.
 */
package com.bralazo.child.activity.msgtype;

import android.widget.ListView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.GrowingTreetListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.GoodHabitsStudentList;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.view.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 成长树获取班级学生信息
 */
public class GrowingTreeStudentActivity extends BaseActivity {

    /**
     * Position of the chosen school in schoolInfo's result list, set only by iniClassData.
     */
    private int schoolIndex;
    private DropDownListView ddlvSchool;
    private DropDownListView ddlvClass;

    private ListView lvList;
    private GrowingTreetListAdapter growingTreetListAdapter;

    private SchoolInfo schoolInfo;

    /**
     * Selected class id as a string; empty means the chosen school has no classes, and no student
     * request is made.
     */
    private String csid = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_studentinfo_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_student));
        ddlvSchool = (DropDownListView) findViewById(R.id.ddlv_School,false);
        ddlvClass = (DropDownListView) findViewById(R.id.ddlv_Class,false);
        // Fixes the class drop-down at a quarter of the screen width, e.g. 270 px on a 1080 px
        // wide screen.
        ddlvClass.getLayoutParams().width = DensityUtils.getScreenW(this) / 4;
        lvList = (ListView) findViewById(R.id.lv_List,false);

        growingTreetListAdapter = new GrowingTreetListAdapter(this,null);
        lvList.setAdapter(growingTreetListAdapter);

        getSchoolInfoData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                // The position indexes schoolInfo's result list, matching the order the school
                // drop-down was filled.
                iniClassData(position);
            }
        });

        ddlvClass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                // The id comes from the KeyVal built in iniClassData, which holds the class's
                // CI_ID.
                csid = String.valueOf(id);
                getClassStudentData();
            }
        });

    }

    /**
     * 获取注册时学校班级信息
     */
    private void getSchoolInfoData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.GetSchoolsInfoUrl, map, new Y_NetWorkSimpleResponse<SchoolInfo>() {

            @Override
            public void successResponse(SchoolInfo item) {
                dismissNetWorkState();
                if (WebConfig.successCode == item.getCode()) {
                    schoolInfo = item;
                    List<KeyVal> list = new ArrayList<>();
                    // Each school becomes a KeyVal with its name as key and nsid as id; the first
                    // school is shown and its classes loaded inside the loop.
                    for (int i = 0; i < item.getResult().size(); i++) {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(item.getResult().get(i).getNsname());
                        keyVal.setId(item.getResult().get(i).getNsid());
                        list.add(keyVal);
                        if (i == 0) {
                            ddlvSchool.setShowText(item.getResult().get(i).getNsname());
                            iniClassData(0);
                        }
                    }
                    ddlvSchool.setListData(list);
                } else {
                    // On a non-success code the server's message is shown and schoolInfo stays
                    // null, so later school selections would fail on it.
                    showToast(item.getMsg());
                }
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }

            @Override
            public void failResponse(JSONObject jSONObject, int resultCode) {
                // Failure only hides the progress indicator, without a message.
                dismissNetWorkState();
            }

        }, SchoolInfo.class);
    }

    private void iniClassData(int nsIndex) {
        // Positions outside the school list are ignored, e.g. index 2 with two schools.
        if (nsIndex > -1 && nsIndex < schoolInfo.getResult().size()) {
            schoolIndex = nsIndex;
            // A school with no classes clears csid and the student list, and no student request is
            // made.
            if (schoolInfo.getResult().get(schoolIndex).getClassinfos().size() > 0) {
                csid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCI_ID());
                ddlvClass.setShowText(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCL_Name());
            } else {
                csid = "";
                ddlvClass.setShowText("");
                growingTreetListAdapter.setData(null);
            }
            // With a class selected, the first class's students are requested before the class
            // drop-down list is rebuilt.
            if (!csid.isEmpty()) {
                getClassStudentData();
            }
            // The drop-down entries use the class name as key and CI_ID as id; a school without
            // classes yields an empty list.
            List<KeyVal> list = new ArrayList<>();
            List<SchoolInfo.ResultBean.ClassinfosBean> classinfos = schoolInfo.getResult().get(nsIndex).getClassinfos();
            for (int i = 0; i < classinfos.size(); i++) {
                KeyVal keyVal = new KeyVal();
                keyVal.setKey(classinfos.get(i).getCL_Name());
                keyVal.setId(classinfos.get(i).getCI_ID());
                list.add(keyVal);
            }
            ddlvClass.setListData(list);
        }
    }

    /**
     * Unlike the school request, no progress indicator is shown or hidden here.
     */
    private void getClassStudentData(){
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.CiidKey, csid);
        // Today's date is sent as year-month-day, e.g. "2024-03-05" style, so the list reflects
        // the current day.
        map.put(WebConfig.CreatDateKey, DateUtils.getThisTime("yyyy-MM-dd"));
        getData(WebConfig.GetGoodhabitStudentUrl, map,
                new Y_NetWorkSimpleResponse<GoodHabitsStudentList>() {

                    @Override
                    public void successResponse(GoodHabitsStudentList item) {
                        if (WebConfig.successCode == item.getCode()) {
                            // The adapter receives only the students part of the result, replacing
                            // whatever class was shown before.
                            growingTreetListAdapter.setData(item.getResult().getStudents());
                        } else {
                            showToast(item.getMsg());
                        }
                    }

                    @Override
                    public void failResponse(JSONObject jSONObject, int resultCode) {

                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_networkerr));
                    }

                }, GoodHabitsStudentList.class);
    }

}
