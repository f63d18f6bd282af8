/*
 * Lets the user pick an entry from a list of people who can be sent messages, then either returns
 * it to the caller or forwards an existing message to it. On setup it fetches the user's schools,
 * fills the school drop-down and loads the send-user list for the first school. Choosing another
 * school reloads that list. The OK button reads the adapter's checked item: if the launching
 * intent carries a message id under StringConfig.IDKey, a confirm dialog starts a forward request;
 * otherwise the item's key and value become the RESULT_OK result. The forwarding flag stops the
 * confirm button from sending a second forward while one is pending.
 */
package com.bralazo.child.activity.msgtype;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.MsgReceiveListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.entity.SendUserList;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChooseSendUserActivity extends BaseActivity {

    private TitleBarView tbvTitleBar;
    private TextView tvOkBtn;

    /**
     * Index into the send-user response's result list; nothing here changes it, so loadUserList
     * always reads the first entry.
     */
    private int schoolIndex = 0;

    private DropDownListView ddlvSchool;
    private DropDownListView ddlvClass;

    private ListView lvList;

    private SchoolInfo schoolInfo;

    private MsgReceiveListAdapter msgReceiveListAdapter;

    private ConfirmDialog confirmDialog;

    /**
     * Set when a forward request is sent and cleared on failure or network error so the user can
     * retry; on success the activity finishes instead.
     */
    private boolean forwarding;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_choosesenduser_layout);
    }

    @Override
    public void initData() {
        super.initData();

        setShowTitleBar(false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);
        tbvTitleBar.setTvBarTitle(getString(R.string.title_chooseuser));

        // Only this view is looked up with true, and its id is the only one widgetClick handles.
        tvOkBtn = (TextView) findViewById(R.id.tv_OkBtn, true);

        ddlvSchool = (DropDownListView) findViewById(R.id.ddlv_School, false);
        ddlvClass = (DropDownListView) findViewById(R.id.ddlv_Class, false);
        lvList = (ListView) findViewById(R.id.lv_List, false);

        // The class drop-down is hidden on this screen but still sized to a quarter of the screen
        // width, e.g. 270 px on a 1080 px wide screen.
        ddlvClass.setShowText(getString(R.string.title_all));
        ddlvClass.setVisibility(View.GONE);
        ddlvClass.getLayoutParams().width = DensityUtils.getScreenW(this) / 4;

        // Starts with no data; loadUserList fills it once the send-user request succeeds.
        msgReceiveListAdapter = new MsgReceiveListAdapter(this, null);
        lvList.setAdapter(msgReceiveListAdapter);

        confirmDialog = new ConfirmDialog(this);

        // Starts the request chain; schoolInfo stays null until this succeeds, and initSendUser
        // reads it.
        getSchoolInfoData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int id, String val) {
                // The clicked position indexes schoolInfo's result list, in the same order the
                // drop-down list was built.
                initSendUser(position);
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_OkBtn) {
            final KeyVal keyVal = msgReceiveListAdapter.getCheckItem();
            LogerUtils.debug(keyVal.getKey());
            LogerUtils.debug(keyVal.getVal());
            // An empty key means nothing is checked, so only a toast is shown.
            if (keyVal.getKey().isEmpty()) {
                showToast(getString(R.string.msg_chooseitemnull));
            } else {
                final String msgid = getIntent().getStringExtra(StringConfig.IDKey);
                // A non-empty message id selects forward mode; without one the choice goes back to
                // the caller.
                if(msgid != null && msgid.length() > 0){//转发

                    confirmDialog.setTvContent(getString(R.string.msg_cmsend));
                    confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeated taps while a forward is pending are ignored.
                            if (forwarding) {
                                return;
                            }
                            forwarding = true;
                            // The checked item's key is sent as the forward target ids.
                            getForwardData(msgid,keyVal.getKey());
                        }
                    });
                    confirmDialog.show();

                }else {
                    Intent intent = new Intent();
                    // The key goes back under UIDKey and the value under UNameKey.
                    intent.putExtra(StringConfig.UIDKey, keyVal.getKey());
                    intent.putExtra(StringConfig.UNameKey, keyVal.getVal());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * 获取注册时学校班级信息
     */
    private void getSchoolInfoData() {
        // Fetches the schools for the current token; the response drives both the school drop-down
        // and the first send-user load.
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
                    // one is shown and its users are requested during the loop, before the full
                    // list is set on the drop-down.
                    for (int i = 0; i < item.getResult().size(); i++) {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(item.getResult().get(i).getNsname());
                        keyVal.setId(item.getResult().get(i).getNsid());
                        list.add(keyVal);
                        if (i == 0) {
                            ddlvSchool.setShowText(item.getResult().get(i).getNsname());
                            initSendUser(0);
                        }
                    }
                    ddlvSchool.setListData(list);
                } else {
                    // A non-success code shows the server's message and leaves schoolInfo
                    // unchanged.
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
                // A failure only hides the progress indicator; no message is shown.
                dismissNetWorkState();
            }

        }, SchoolInfo.class);
    }

    private void initSendUser(int nsIndex) {
        // Out-of-range positions are ignored; with three schools, index 3 makes no request.
        if (nsIndex > -1 && nsIndex < schoolInfo.getResult().size()) {
            getSendUserBySchoolIdData(schoolInfo.getResult().get(nsIndex).getNsid());
        }
    }

    /**
     * 按学校id获取可发送的用户信息
     * @param nsId
     */
    private void getSendUserBySchoolIdData(int nsId) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // The school id is sent as a decimal string.
        map.put(WebConfig.NsIdKey, String.valueOf(nsId));
        getData(WebConfig.SearchSendMsgBySchoolUrl, map, new Y_NetWorkSimpleResponse<SendUserList>() {

            @Override
            public void successResponse(SendUserList item) {
                dismissNetWorkState();
                if (WebConfig.successCode == item.getCode()) {
                    loadUserList(item);
                } else {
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
                dismissNetWorkState();
            }

        }, SendUserList.class);
    }

    /**
     * Builds the groups shown by the adapter: three synthetic groups for coaches, principals and
     * all teachers, each wrapped as a class with its people set as students, followed by the
     * school's real classes. With two classes the adapter receives five groups.
     */
    private void loadUserList(SendUserList sendUserList){
        List<SendUserList.ResultBean.ClasssBean> list = new ArrayList<>();
        SendUserList.ResultBean.ClasssBean teacher = new SendUserList.ResultBean.ClasssBean();
        teacher.setClassname(getString(R.string.title_coachs));
        teacher.setStudents(sendUserList.getResult().get(schoolIndex).getCoachs());
        list.add(teacher);

        teacher = new SendUserList.ResultBean.ClasssBean();
        teacher.setClassname(getString(R.string.title_allprincipals));
        teacher.setStudents(sendUserList.getResult().get(schoolIndex).getPrincipals());
        list.add(teacher);

        teacher = new SendUserList.ResultBean.ClasssBean();
        teacher.setClassname(getString(R.string.title_allteacher));
        teacher.setStudents(sendUserList.getResult().get(schoolIndex).getTeachers());
        list.add(teacher);
        list.addAll(sendUserList.getResult().get(schoolIndex).getClasss());

        msgReceiveListAdapter.setData(list);
    }

    private void getForwardData(String MSID
            , String OPIDs) {
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.MsgIdKey, MSID);
        map.put(WebConfig.OpidsKey, OPIDs);
        getData(WebConfig.GetForwardingUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String Msg) {
                // On success the dialog is closed and the activity finishes, so forwarding is
                // never reset on this path.
                if (confirmDialog != null)
                    confirmDialog.dismiss();
                showToast(Msg);
                finish();
            }

            @Override
            public void failResponse(JSONObject json, String Msg) {
                forwarding = false;
                showToast(Msg);
            }

            @Override
            public void endResponse() {
                forwarding = false;
                showToast(getString(R.string.msg_networkerr));
            }
        });

    }

}
