/*
 * Runs a good-habits entry screen where the user picks a school, class and date, loads that
 * class's students with their skill columns, marks them and submits the marks. initData finds the
 * views, prepares the date picker and adapter, then getSchoolInfoData fetches schools. The first
 * school is passed to iniClassData, which sets nsid and csid and calls getClassStudentData. That
 * response fills the adapter, and loadTitleBar builds the header cells and one checkbox per
 * column. Picking a school, class or date fetches the students again, and confirming the submit
 * dialog posts the adapter's selections together with nsid, csid, the shown date and selTitleStr.
 */
package com.bralazo.child.activity.course;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponseByCode;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.GoodHabitsListAdapter;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.GoodHabitsStudentList;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.view.CheckBoxView;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 好习惯录入页面
 */

public class GoodHabitsActivity extends BaseActivity {
    private TitleBarView tbvTitleBar;
    private DropDownListView ddlvSchool;
    private DropDownListView ddlvClass;
    private DropDownListView ddlvDate;
    private LinearLayout llTitleList;
    private LinearLayout llSelectBar;
    private ListView lvList;
    private TextView tvSubmitBtn;

    /**
     * Set by getSchoolInfoData; iniClassData reads a school's id and class list from it by
     * dropdown position.
     */
    private SchoolInfo schoolInfo;
    private GoodHabitsStudentList goodHabitsStudentList;
    private TimePickerView timePickerView;
    private GoodHabitsListAdapter goodHabitsListAdapter;

    /**
     * School and class ids are kept as strings because they go straight into request parameters;
     * both start empty until a school is applied.
     */
    private String nsid = "";
    private String csid = "";
    /**
     * Comma-separated CS_IDs of the current columns, rebuilt by loadTitleBar and sent as the skill
     * parameter on submit.
     */
    private String selTitleStr = "";
    /**
     * Message from the last successful student load; the submit dialog shows it when it is
     * non-empty.
     */
    private String msg;
    private int schoolIndex;

    private ConfirmDialog confirmDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goodhabits_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        // Only the submit button is looked up with true, and it is the only id handled in
        // widgetClick.
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tbvTitleBar.setTvBarTitle(getString(R.string.title_goodhabitentry));
        ddlvSchool = (DropDownListView) findViewById(R.id.ddlv_School, false);
        ddlvClass = (DropDownListView) findViewById(R.id.ddlv_Class, false);
        ddlvDate = (DropDownListView) findViewById(R.id.ddlv_Date, false);
        llTitleList = (LinearLayout) findViewById(R.id.ll_TitleList, false);
        llSelectBar = (LinearLayout) findViewById(R.id.ll_SelectBar, false);
        lvList = (ListView) findViewById(R.id.lv_List, false);
        tvSubmitBtn = (TextView) findViewById(R.id.tv_SubmitBtn, true);

        // The date dropdown's shown text is also the date parameter for both the student request
        // and the submit, so it must stay in yyyy-MM-dd form.
        String nowDate = DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd");
        ddlvDate.setShowText(nowDate);//设置当前时间

        int nowYear = Integer.valueOf(DateUtils.getThisTime("yyyy"));//获取当前年
        // The picker offers the current year and the ten years before it, so with current year Y
        // the range runs from Y-10 to Y.
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, nowYear - 10, nowYear);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);

        // The adapter starts with no data; getClassStudentData supplies students and the column
        // count later.
        goodHabitsListAdapter = new GoodHabitsListAdapter(GoodHabitsActivity.this,null);
        lvList.setAdapter(goodHabitsListAdapter);

        confirmDialog = new ConfirmDialog(this);

        // Starts the chain school list, then first school's classes, then students; nothing else
        // triggers the first load.
        getSchoolInfoData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_SubmitBtn:
                // With no loaded students the tap does nothing and no dialog opens.
                if (goodHabitsListAdapter.isNotData()) {
                    return;
                }
                if (msg != null && msg.length() > 0) {
                    confirmDialog.setTvContent(msg);
                } else {
                    confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
                }
                // The first listener only closes the dialog. The second serializes the adapter's
                // selections and posts them, leaving the dialog open until a successful response
                // closes it.
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String json = goodHabitsListAdapter.getSelData();
                        postSaveGoodHabitData(json);
                    }
                });
                confirmDialog.show();
                break;

        }
    }

    /**
     * 提交数据
     */
    private void postSaveGoodHabitData(String data) {
        // The progress state opened here is closed in each of the three callbacks below.
        showNetWorkState();

        Map<String, String> params = new HashMap<String, String>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        params.put(WebConfig.NsIdKey, nsid);
        params.put(WebConfig.CiidKey, csid);
        params.put(WebConfig.CreatDateKey, ddlvDate.getShowText());
        params.put(WebConfig.SkillKey, selTitleStr);
        params.put(WebConfig.UserKey, data);
        // On success the message is shown, the dialog closed and the activity finished. On failure
        // only a toast is shown, so the user can retry. endResponse shows the network error text.
        postData(WebConfig.PostSaveGoodhabitUrl, params, new NetWorkResponseByCode() {
            @Override
            public void successResponse(String msg, int code) {
                dismissNetWorkState();
                showToast(msg);
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                finish();
            }

            @Override
            public void failResponse(JSONObject jsonObject, String msg, int code) {
                dismissNetWorkState();
                showToast(msg);
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Choosing a school resets the class to that school's first class and reloads students.
        ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String item) {
                iniClassData(position);
            }
        });
        ddlvClass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String item) {
                // The id passed in is the class KeyVal's id, which iniClassData fills from CI_ID.
                csid = String.valueOf(id);
                getClassStudentData();
            }
        });
        ddlvDate.setTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });
        // A picked date replaces the shown date and reloads students for the current class on that
        // date.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtils.format(date, "yyyy-MM-dd");
                ddlvDate.setShowText(time);
                getClassStudentData();
            }
        });
    }

    /**
     * 获取学校数据
     */
    private void getSchoolInfoData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.GetSchoolsInfoUrl, params, new Y_NetWorkSimpleResponse<SchoolInfo>() {
            @Override
            public void successResponse(SchoolInfo t) {
                schoolInfo = t;
                // The dropdown list is built only for a success code; otherwise the server message
                // is shown.
                if (WebConfig.successCode == t.getCode()) {
                    List<KeyVal> list = new ArrayList<KeyVal>();
                    for (int i = 0; i < t.getResult().size(); i++) {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(t.getResult().get(i).getNsname());
                        keyVal.setId(t.getResult().get(i).getNsid());
                        list.add(keyVal);
                        // The first school is shown and applied through iniClassData while the
                        // loop is still running, so its classes and students load without a user
                        // tap.
                        if (i == 0) {
                            ddlvSchool.setShowText(t.getResult().get(i).getNsname());
                            iniClassData(0);
                        }
                    }
                    ddlvSchool.setListData(list);
                } else {
                    showToast(t.getMsg());
                }
            }

            @Override
            public void endResponse() {
                // Network errors are reported by toast, and failResponse is left empty, so a
                // failed load shows nothing further.
                showToast(getString(R.string.msg_networkerr));
            }

            @Override
            public void failResponse(JSONObject json, int code) {

            }
        }, SchoolInfo.class);
    }

    /**
     * 初始化班级
     */
    private void iniClassData(int position) {
        // An out-of-range position is ignored, leaving nsid, csid and the lists unchanged.
        if (position > -1 && position < schoolInfo.getResult().size()) {
            schoolIndex = position;
            nsid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getNsid());

            // When a school has no classes, csid is cleared, so the student request below goes
            // out with no class id.
            if (schoolInfo.getResult().get(schoolIndex).getClassinfos().size() > 0) {
                csid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCI_ID());
                ddlvClass.setShowText(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCL_Name());
            } else {
                csid = "";
                ddlvClass.setShowText("");
            }
            getClassStudentData();//获取班级学生数据
            List<KeyVal> list = new ArrayList<KeyVal>();
            // Builds the class dropdown entries (name as key, CI_ID as id) for the school just
            // applied.
            List<SchoolInfo.ResultBean.ClassinfosBean> classinfosBeanList = schoolInfo.getResult().get(position).getClassinfos();
            for (int i = 0; i < classinfosBeanList.size(); i++) {
                KeyVal keyVal = new KeyVal();
                keyVal.setKey(classinfosBeanList.get(i).getCL_Name());
                keyVal.setId(classinfosBeanList.get(i).getCI_ID());
                list.add(keyVal);
            }
            ddlvClass.setListData(list);
        }
    }

    /***
     * 加载选项
     */
    private void loadTitleBar() {
        // Both rows are cleared first so columns from an earlier load do not stay next to the new
        // ones.
        llTitleList.removeAllViews();
        llSelectBar.removeAllViews();

        // Reset before appending, so each load yields only the current ids, each followed by a
        // comma.
        selTitleStr = "";
        // One header cell and one checkbox are added per skill, each with weight 1, so the columns
        // share the row evenly. Index i is the adapter column they control.
        for (int i = 0; i < goodHabitsStudentList.getResult().getSkills().size(); i++) {
            final TextView tvTitle = new TextView(this);
            tvTitle.setText(goodHabitsStudentList.getResult().getSkills().get(i).getApp_CS_Name());
            tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            selTitleStr += goodHabitsStudentList.getResult().getSkills().get(i).getCS_ID() + ",";
            llTitleList.addView(tvTitle);

            CheckBoxView cbvCheckBox = new CheckBoxView(this);
            cbvCheckBox.setLlCheckBoxGravity(Gravity.CENTER);
            cbvCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // finalI is a separate copy of i for each pass, so each checkbox sets its own column.
            final int finalI = i;
            cbvCheckBox.setItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(int index, String str) {
                    // Only "0" and "1" set a whole column through selColItem; any other value is
                    // ignored.
                    if ("0".equals(str)) {//选0
                        goodHabitsListAdapter.selColItem(finalI, 0);
                    } else if ("1".equals(str)) {//选1
                        goodHabitsListAdapter.selColItem(finalI, 1);
                    }
                }
            });
            llSelectBar.addView(cbvCheckBox);
        }
    }

    /**
     * 获取班级学生数据
     */
    private void getClassStudentData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(WebConfig.TokenKey, BaseApplication.UserToken);
        params.put(WebConfig.CiidKey, csid);
        params.put(WebConfig.CreatDateKey, ddlvDate.getShowText());

        getData(WebConfig.GetGoodhabitStudentUrl, params, new Y_NetWorkSimpleResponse<GoodHabitsStudentList>() {
            @Override
            public void successResponse(GoodHabitsStudentList t) {
                if (WebConfig.successCode == t.getCode()) {
                    // Skills can be null here; they are read as no skills.
                    if (t.getResult().getSkills() == null) {
                        t.getResult().setSkills(new ArrayList<GoodHabitsStudentList.ResultBean.SkillsBean>());
                    }
                    // When at least one skill is returned, its message is shown and an extra
                    // column named by title_leave with id 999 is appended. For example, skills
                    // with CS_IDs 3 and 5 become three columns, and selTitleStr becomes
                    // "3,5,999,". With no skills nothing is appended and the column count is 0.
                    if (t.getResult().getSkills() != null && t.getResult().getSkills().size() > 0) {
                        showToast(t.getMsg());
                        GoodHabitsStudentList.ResultBean.SkillsBean skillsBean = new GoodHabitsStudentList.ResultBean.SkillsBean();
                        skillsBean.setApp_CS_Name(getString(R.string.title_leave));
                        skillsBean.setCS_ID(999);
                        t.getResult().getSkills().add(skillsBean);
                    }
                    // Stored before loadTitleBar runs, because loadTitleBar reads the skills from
                    // this field rather than from t.
                    goodHabitsStudentList = t;
                    // The column count is set before the student data so the adapter uses the new
                    // width for these rows.
                    goodHabitsListAdapter.setTitleCount(t.getResult().getSkills().size());
                    goodHabitsListAdapter.setData(t.getResult().getStudents());
                    loadTitleBar();
                    // Kept so the submit dialog can show this message instead of the default
                    // confirmation text.
                    msg = t.getMsg();
                } else {
                    showToast(t.getMsg());
                }
            }

            @Override
            public void endResponse() {
                // Only the network error text is shown; failResponse is empty, so the table keeps
                // its previous contents.
                showToast(getString(R.string.msg_networkerr));
            }

            @Override
            public void failResponse(JSONObject json, int code) {

            }
        }, GoodHabitsStudentList.class);
    }
}
