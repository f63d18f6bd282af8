/*
 * Lets the user pick a school and then a class, and lists that class's students for today's date.
 * One request loads all schools with their classes into the schoolInfo field, then shows the first
 * school and loads its classes right away. Choosing a school runs iniClassData, which picks that
 * school's first class, stores its id in csid and requests its students. Choosing a class sets
 * csid directly and requests again. Every student request reads csid, so csid must be set before
 * getClassStudentData runs.
 */
package com.bralazo.child.activity.theme;

import android.widget.ListView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.StudentListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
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
 * 学生信息
 * */
public class StudentInfoActivity extends BaseActivity {
  private DropDownListView ddlvSchool,ddlvClass;
  private StudentListAdapter studentListAdapter;
  private ListView lvList;
  /**
   * Holds the whole school and class tree from the last successful school request. iniClassData
   * reads it, so it stays null until that request succeeds.
   */
  private SchoolInfo schoolInfo;
  private int schoolIndex=0;
  /**
   * Id of the selected class, as sent in the students request; an empty string means no class is
   * selected.
   */
  private String csid="";
  @Override
  public void setRootView() {
    setContentView(R.layout.activity_studentinfo_layout);
  }

  @Override
  public void initData() {
    super.initData();
    String title=getIntent().getStringExtra(StringConfig.ActivityTitleKey);
    if (title!= null) {
      setTitleBarViewTitle(title);
    }
    ddlvSchool=(DropDownListView) findViewById(R.id.ddlv_School, false);
    ddlvClass=(DropDownListView) findViewById(R.id.ddlv_Class, false);
    // The class dropdown is fixed at a quarter of the screen width, for example 270 on a screen
    // 1080 wide.
    ddlvClass.getLayoutParams().width= DensityUtils.getScreenW(this)/4;
    lvList=(ListView)findViewById(R.id.lv_List, false);
    studentListAdapter=new StudentListAdapter(this,null);
    lvList.setAdapter(studentListAdapter);
    getSchoolInfoData();
  }

  private void getSchoolInfoData() {
    showNetWorkState();
    Map<String, String> params = new HashMap<>();
    params.put(WebConfig.TokenKey, BaseApplication.UserToken);
    getData(WebConfig.GetSchoolsInfoUrl, params, new Y_NetWorkSimpleResponse<SchoolInfo>() {
      @Override
      public void successResponse(SchoolInfo schoolInfo) {
        dismissNetWorkState();
        if(WebConfig.successCode==schoolInfo.getCode()){
          // This must be stored before the loop, because iniClassData reads this field rather than
          // the callback's parameter.
          StudentInfoActivity.this.schoolInfo=schoolInfo;
          List<KeyVal> keyVals=new ArrayList<>();
          for(int i=0;i<schoolInfo.getResult().size();i++){
            KeyVal keyVal=new KeyVal();
            keyVal.setKey(schoolInfo.getResult().get(i).getNsname());
            keyVal.setId(schoolInfo.getResult().get(i).getNsid());
            keyVals.add(keyVal);
            // Only the first school triggers iniClassData, so the first load shows school 0 and
            // its first class. An empty school list leaves both dropdowns with nothing selected.
            if(i==0){
              ddlvSchool.setShowText(schoolInfo.getResult().get(i).getNsname());
              iniClassData(0);
            }
          }
          ddlvSchool.setListData(keyVals);
        }else{
          showToast(schoolInfo.getMsg());
        }
      }

      @Override
      public void failResponse(JSONObject jsonObject, int i) {
        dismissNetWorkState();
      }

      @Override
      public void endResponse() {
        showToast(getString(R.string.msg_networkerr));
        dismissNetWorkState();
      }
    }, SchoolInfo.class);

  }

  private void iniClassData(int schoolIndex){
    // Indexes outside the loaded list, such as -1 or one past the end, are ignored and change
    // nothing.
    if(schoolIndex<=-1||schoolIndex>=schoolInfo.getResult().size()){
      return;
    }
    this.schoolIndex=schoolIndex;
    // If the school has no classes, csid is cleared and the student list is emptied without a
    // request.
    if(schoolInfo.getResult().get(this.schoolIndex).getClassinfos().size()>0){
      // The first class becomes the selection, so switching school resets the class to that
      // school's first class.
      csid=String.valueOf(schoolInfo.getResult().get(this.schoolIndex).getClassinfos().get(0).getCI_ID());
      ddlvClass.setShowText(schoolInfo.getResult().get(this.schoolIndex).getClassinfos().get(0).getCL_Name());
    }else{
      csid="";
      ddlvClass.setShowText("");
      studentListAdapter.setData(null);
    }
    if(!csid.isEmpty()){
      getClassStudentData();
    }
    // The class dropdown is rebuilt for the new school each time, with class names as keys and
    // CI_ID values as ids. An empty class list gives an empty dropdown.
    List<KeyVal> keyVals=new ArrayList<>();
    List<SchoolInfo.ResultBean.ClassinfosBean> clist=schoolInfo.getResult().get(schoolIndex).getClassinfos();
    for(int j=0;j<clist.size();j++){
      KeyVal keyVal=new KeyVal();
      keyVal.setKey(clist.get(j).getCL_Name());
      keyVal.setId(clist.get(j).getCI_ID());
      keyVals.add(keyVal);
    }
    ddlvClass.setListData(keyVals);
  }

  @Override
  public void initWidget() {
    super.initWidget();
    ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onClick(int index, int id, String value) {
        iniClassData(index);
      }
    });
    ddlvClass.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onClick(int index, int id, String value) {
        // The id argument becomes the new class selection before the students are requested.
        csid=String.valueOf(id);
        getClassStudentData();
      }
    });
  }

  private void getClassStudentData() {
    showNetWorkState();
    Map<String, String> params = new HashMap<>();
    params.put(WebConfig.TokenKey, BaseApplication.UserToken);
    params.put(WebConfig.CiidKey, csid);
    // Students are requested for today's date in year-month-day form, along with the selected
    // class id and the user token.
    params.put(WebConfig.CreatDateKey, DateUtils.getThisTime("yyyy-MM-dd"));
    getData(WebConfig.GetGoodhabitStudentUrl, params, new Y_NetWorkSimpleResponse<GoodHabitsStudentList>() {
      @Override
      public void successResponse(GoodHabitsStudentList goodHabitsStudentList) {
        dismissNetWorkState();
        if(WebConfig.successCode==goodHabitsStudentList.getCode()){
          // On success the adapter's data is replaced with the returned students. On an error code
          // only a toast appears, and the old list stays.
          studentListAdapter.setData(goodHabitsStudentList.getResult().getStudents());
        }else{
          showToast(goodHabitsStudentList.getMsg());
        }
      }

      @Override
      public void failResponse(JSONObject jsonObject, int i) {
        dismissNetWorkState();
      }

      @Override
      public void endResponse() {
        showToast(getString(R.string.msg_networkerr));
        dismissNetWorkState();
      }
    }, GoodHabitsStudentList.class);
  }
}
