/*
 * Shows a list of users for one class, chosen through a school drop-down and a class drop-down. On
 * start it requests the schools, fills the school drop-down and selects the first school.
 * Selecting a school fills the class drop-down from that school's class entries, selects the first
 * class and requests that class's users. Picking a class instead sends its id and replaces the
 * adapter data. schoolInfo holds the last school response and classId the class for the next
 * request, so iniClassData depends on schoolInfo having been set by the school response.
 */
package com.bralazo.child.activity.user;

import android.widget.ListView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.PayListListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.PayUserList;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.view.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OnLinePayListActivity extends BaseActivity
{
  private DropDownListView ddlvSchool, ddlvClass;
  private ListView lvPayList;
  /**
   * Last school response, stored before its code is checked; iniClassData reads its result list by
   * index.
   */
  private SchoolInfo schoolInfo;
  /**
   * Class id sent with the user-list request: the first class of the selected school, the id
   * picked in the class drop-down, or empty when the school has no classes.
   */
  private String classId;
  private int schoolIndex;

  private PayListListAdapter payListListAdapter;

  @Override
  public void setRootView()
  {
    setContentView(R.layout.activity_onlinepaylist_layout);
  }

  @Override
  public void initData()
  {
    super.initData();
    setTitleBarViewTitle(getString(R.string.title_onlinepay));
    lvPayList = findViewById(R.id.lv_PayList, false);
    ddlvSchool = findViewById(R.id.ddlv_School, false);
    ddlvClass = findViewById(R.id.ddlv_Class, false);
    // Fixes the class drop-down at a quarter of the screen width as DensityUtils reports it, e.g.
    // 1080 pixels wide gives 270.
    ddlvClass.getLayoutParams().width = DensityUtils.getScreenW(this) / 4;
    // Starts with no rows; the user-list response fills the adapter later.
    payListListAdapter = new PayListListAdapter(this, null);
    lvPayList.setAdapter(payListListAdapter);
    // Runs last because the response callback writes to the drop-downs and the adapter, which must
    // exist by then.
    getSchoolInfoData();
  }

  @Override
  public void initWidget()
  {
    super.initWidget();
    ddlvSchool.setOnItemClickListener(new OnItemClickListener()
    {
      @Override
      public void onClick(int position, int id, String text)
      {
        // position indexes schoolInfo's result list directly, because the drop-down entries were
        // added in that list's order.
        iniClassData(position);
      }
    });

    ddlvClass.setOnItemClickListener(new OnItemClickListener()
    {
      @Override
      public void onClick(int position, int id, String text)
      {
        // id is the CI_ID that iniClassData stored in the KeyVal, turned into the string form the
        // request map needs.
        classId = String.valueOf(id);
        getUserListInfoData();
      }
    });
  }

  /**
   * 获取学校信息
   */
  private void getSchoolInfoData()
  {
    Map<String, String> param = new HashMap<>();
    param.put(WebConfig.TokenKey, BaseApplication.UserToken);
    getData(WebConfig.GetSchoolsInfoUrl, param, new Y_NetWorkSimpleResponse<SchoolInfo>()
    {
      @Override
      public void successResponse(SchoolInfo data)
      {
        schoolInfo = data;
        if (WebConfig.successCode == data.getCode())
        {
          List<KeyVal> keyValList = new ArrayList<>();
          for (int i = 0; i < data.getResult().size(); i++)
          {
            KeyVal keyVal = new KeyVal();
            keyVal.setKey(data.getResult().get(i).getNsname());
            keyVal.setId(data.getResult().get(i).getNsid());
            keyValList.add(keyVal);
            // The first school is shown and its classes loaded during the loop; this works because
            // schoolInfo was assigned above before the loop.
            if (i == 0)
            {
              ddlvSchool.setShowText(data.getResult().get(i).getNsname());
              iniClassData(0);
            }
          }
          // The school entries are set only after the loop, so the first school's class loading
          // starts before the school drop-down has its list.
          ddlvSchool.setListData(keyValList);

        }
        else
        {
          showToast(data.getMsg());
        }
      }

      // A failure reply leaves the drop-downs and list unchanged and shows nothing.
      @Override
      public void failResponse(JSONObject object, int code)
      {

      }

      @Override
      public void endResponse()
      {
        showToast(getString(R.string.msg_networkerr));
      }
    }, SchoolInfo.class);
  }

  /**
   * 获取学生列表信息
   */
  private void getUserListInfoData()
  {
    // Progress is shown for every user-list request; each of the three callbacks below dismisses
    // it.
    showNetWorkState();
    Map<String, String> param = new HashMap<>();
    param.put(WebConfig.TokenKey, BaseApplication.UserToken);
    param.put(WebConfig.ClassidKey, classId);
    postData(WebConfig.PostPayUserListUrl, param, new Y_NetWorkSimpleResponse<PayUserList>()
    {
      @Override
      public void successResponse(PayUserList data)
      {
        dismissNetWorkState();
        if (data.getCode() == WebConfig.successCode)
        {
          // Replaces the whole adapter content with this class's result; nothing is appended.
          payListListAdapter.setData(data.getResult());

        }
        else
        {
          showToast(data.getMsg());
        }
      }

      @Override
      public void failResponse(JSONObject object, int code)
      {
        dismissNetWorkState();
      }

      @Override
      public void endResponse()
      {
        showToast(getString(R.string.msg_networkerr));
        dismissNetWorkState();
      }
    }, PayUserList.class);
  }

  /**
   * 初始化班级数据
   *
   * @param index
   */
  private void iniClassData(int index)
  {
    // An index outside the school list is ignored, e.g. with 3 schools an index of 3 or -1 leaves
    // the current classes and users in place.
    if (index > -1 && index < schoolInfo.getResult().size())
    {
      schoolIndex = index;
      List<KeyVal> keyValList = new ArrayList<>();
      List<SchoolInfo.ResultBean.ClassinfosBean> bean = schoolInfo.getResult().get(index).getClassinfos();
      for (int i = 0; i < bean.size(); i++)
      {
        KeyVal keyVal = new KeyVal();
        keyVal.setKey(bean.get(i).getCL_Name());
        keyVal.setId(bean.get(i).getCI_ID());
        keyValList.add(keyVal);
        if (i == 0)
        {
          // The first class becomes the default selection, both as the text shown and as the id
          // for the request.
          classId = String.valueOf(bean.get(i).getCI_ID());
          ddlvClass.setShowText(bean.get(i).getCL_Name());
        }
      }
      ddlvClass.setListData(keyValList);
      // Users are requested only if the school has classes; otherwise the class id, the shown text
      // and the list are cleared, so users of the previous school do not stay on screen.
      if (bean.size() > 0)
      {
        getUserListInfoData();
      }
      else
      {
        classId = "";
        ddlvClass.setShowText("");
        payListListAdapter.setData(null);
      }
    }
  }
}
