/*
 * Shows a list of student growth file records for one class, chosen through a school drop-down and
 * a class drop-down. On start it labels the four header columns, attaches an empty list adapter
 * and requests the schools. The first school returned is selected automatically, which fills the
 * class drop-down, picks that school's first class and requests the file list. The school id
 * (nsid) and class id (csid) live in fields shared by the request code and both drop-down
 * listeners, so every list request uses the latest pair. Picking a school resets the class to that
 * school's first class, while picking a class keeps the school and reloads.
 */
package com.bralazo.child.activity.blotting;

import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.FilemanagementListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.GrowingUpList;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.view.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FilemanagementActivity extends BaseActivity {

    private DropDownListView ddlvSchool;

    private DropDownListView ddlvClass;

    private TextView tvName;

    private TextView tvHeight;

    private TextView tvBodyWeight;

    private TextView tvUpdataTime;

    private ListView lvFileList;

    private FilemanagementListAdapter growingUpListAdapter;

    private SchoolInfo schoolInfo;

    /**
     * Position of the school whose classes are shown; it is only written, in iniClassData.
     */
    private int schoolIndex;

    /**
     * Both ids are sent as request parameters and start as empty strings until a school is
     * selected.
     */
    private String nsid = "";

    private String csid = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_filemanagement_layout);
    }

    /**
     * The class drop-down is sized to a quarter of the screen width, so a screen 1080 px wide
     * gives it 270 px.
     */
    @Override
    public void initData() {
        super.initData();

        setTitleBarViewTitle(getString(R.string.title_filemanagement));


        ddlvSchool = (DropDownListView) findViewById(R.id.ddlv_School, false);
        ddlvClass = (DropDownListView) findViewById(R.id.ddlv_Class, false);

        tvName = (TextView) findViewById(R.id.tv_Name, false);
        tvHeight = (TextView) findViewById(R.id.tv_Height, false);
        tvBodyWeight = (TextView) findViewById(R.id.tv_BodyWeight, false);
        tvUpdataTime = (TextView) findViewById(R.id.tv_UpdataTime, false);

        lvFileList = (ListView) findViewById(R.id.lv_FileList, false);

        //设置宽度
        ddlvClass.getLayoutParams().width = DensityUtils.getScreenW(this) / 4;


        tvName.setText(getString(R.string.title_name));
        tvName.setTextSize(14);
        tvName.setTextColor(getResources().getColor(R.color.icon_textsel));

        tvHeight.setText(getString(R.string.title_height));
        tvHeight.setTextSize(14);
        tvHeight.setTextColor(getResources().getColor(R.color.icon_textsel));

        tvBodyWeight.setText(getString(R.string.title_bodyweight));
        tvBodyWeight.setTextSize(14);
        tvBodyWeight.setTextColor(getResources().getColor(R.color.icon_textsel));

        tvUpdataTime.setText(getString(R.string.title_updatatime));
        tvUpdataTime.setTextSize(14);
        tvUpdataTime.setTextColor(getResources().getColor(R.color.icon_textsel));


        // The adapter starts with no rows and is filled by setData when a file list reply
        // succeeds.
        growingUpListAdapter = new FilemanagementListAdapter(this, null);
        lvFileList.setAdapter(growingUpListAdapter);

        // This request starts the chain that leads to the first file list load.
        getSchoolInfoData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // A school pick re-derives nsid and csid from the stored schoolInfo by list position, not
        // from the id passed in.
        ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int index, int id, String strText) {
                iniClassData(index);
            }
        });

        ddlvClass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int index, int id, String strText) {
                // The id here is the class CI_ID stored as the entry id when the class list is
                // built; nsid stays as set by the last school pick.
                csid = String.valueOf(id);
                getFileListData();
            }
        });

    }

    /**
     * Sends the token, nsid and csid, where csid is empty when the chosen school has no classes. A
     * success code replaces the adapter rows with the result; any other code shows the server's
     * message instead.
     */
    private void getFileListData() {
        showNetWorkState();
        Map<String, String> param = new HashMap<>();
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);
        param.put(WebConfig.NsIdKey, nsid);
        param.put(WebConfig.ClassidKey, csid);

        getData(WebConfig.GetStudentFileInfoUrl,
                param,
                new Y_NetWorkSimpleResponse<GrowingUpList>() {
                    @Override
                    public void successResponse(GrowingUpList info) {
                        dismissNetWorkState();
                        if (WebConfig.successCode == info.getCode()) {
                            growingUpListAdapter.setData(info.getResult());
                        } else {
                            showToast(info.getMsg());
                        }
                    }

                    // A failure only hides the progress state, with no toast; endResponse hides it
                    // and shows the generic network error text.
                    @Override
                    public void failResponse(JSONObject object, int errorCode) {
                        dismissNetWorkState();
                    }

                    @Override
                    public void endResponse() {
                        dismissNetWorkState();
                        showToast(getString(R.string.msg_networkerr));
                    }
                }, GrowingUpList.class);
    }

    private void getSchoolInfoData() {
        showNetWorkState();
        Map<String, String> param = new HashMap<>();
        param.put(WebConfig.TokenKey, BaseApplication.UserToken);
        getData(WebConfig.GetSchoolsInfoUrl,
                param,
                new Y_NetWorkSimpleResponse<SchoolInfo>() {
                    @Override
                    public void successResponse(SchoolInfo info) {
                        dismissNetWorkState();

                        // This is stored before the code check, so even a non-success reply
                        // replaces the schoolInfo that iniClassData later reads.
                        schoolInfo = info;
                        if (WebConfig.successCode == info.getCode()) {
                            List<KeyVal> schools = new ArrayList<>();
                            for (int i = 0; i < info.getResult().size(); i++) {
                                KeyVal schollKeyVal = new KeyVal();
                                schollKeyVal.setKey(info.getResult().get(i).getNsname());
                                schollKeyVal.setId(info.getResult().get(i).getNsid());
                                schools.add(schollKeyVal);

                                // The first school becomes the default. iniClassData(0) runs
                                // inside the loop, before the school list is set below, so its
                                // file request goes out first. With an empty result neither
                                // happens, leaving nsid and csid empty and sending no file
                                // request.
                                if (i == 0){
                                    ddlvSchool.setShowText(info.getResult().get(i).getNsname());
                                    iniClassData(0);
                                }
                            }

                            ddlvSchool.setListData(schools);
                        } else {
                            showToast(info.getMsg());
                        }
                    }

                    @Override
                    public void failResponse(JSONObject object, int errorCode) {
                        dismissNetWorkState();
                    }

                    @Override
                    public void endResponse() {
                        showToast(getString(R.string.msg_networkerr));
                        dismissNetWorkState();
                    }
                }, SchoolInfo.class);
    }

    private void iniClassData(int index) {
        // Positions outside the list are ignored; for example, index 3 with three schools returns
        // without changes. schoolInfo must already have been stored by the school request.
        if (index < 0 || index >= schoolInfo.getResult().size()) {
            return;
        }

        schoolIndex = index;
        nsid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getNsid());

        // When the school has classes, its first class becomes the current selection; with no
        // classes, csid and the class text are cleared.
        if (schoolInfo.getResult().get(schoolIndex).getClassinfos().size() > 0) {
            csid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCI_ID());
            ddlvClass.setShowText(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCL_Name());
        } else {
            csid = "";
            ddlvClass.setShowText("");
        }

        // The request uses the nsid and csid just set and is sent before the class list below is
        // rebuilt.
        getFileListData();

        // Each class name becomes the entry key and its CI_ID the entry id, which is the id the
        // class listener later receives.
        List<KeyVal> classs = new ArrayList<>();
        List<SchoolInfo.ResultBean.ClassinfosBean> classinfosBeen = schoolInfo.getResult().get(index).getClassinfos();
        for (int i = 0; i < classinfosBeen.size(); i++) {
            KeyVal schollKeyVal = new KeyVal();
            schollKeyVal.setKey(classinfosBeen.get(i).getCL_Name());
            schollKeyVal.setId(classinfosBeen.get(i).getCI_ID());
            classs.add(schollKeyVal);
        }

        ddlvClass.setListData(classs);
    }
}
