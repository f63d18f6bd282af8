/*
 * Shows a child's growth-file screen: a header of profile fields plus a photo above a list of
 * growth records, with an edit mode for the profile. getGrowingInfoData fetches the profile and
 * records, fills the header views and passes the records, uid and name to the adapter. The pencil
 * icon unlocks most fields, and Submit sends them through postUpdateUserInfoData. Tapping the
 * photo in edit mode opens the album with request code 10, and onActivityResult then asks for
 * confirmation. After that, UploadImgData uploads the file and postHeadData saves its URL. Each
 * successful save posts an UpdateUserInfoEvent so other screens can reload.
 */
package com.bralazo.child.activity.blotting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.GrowingUpListAdapter;
import com.bralazo.child.adapter.base.ItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.GrowingUp;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.UploadFile;
import com.bralazo.child.event.UpdateUserInfoEvent;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.PicLoadingUtils;
import com.bralazo.child.view.ChooseDialog;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.InfoEditView;
import com.bralazo.child.view.LoadListView.LoadListView;
import com.bralazo.child.view.albums.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @Description<更新信息, 成长档案页>  GrowingUpActivity
 */
public class GrowingUpActivity extends BaseActivity {

    private SwipeRefreshLayout srlRefresh;
    private LoadListView llvLoadList;
    private ImageView ivEdit;
    private TextView tvSubmit, tvCancel, tvAddRecord;
    /**
     * Header rows. Account number and name are always read-only, and the rest follow the edit
     * state set by setUpdateState.
     */
    private InfoEditView ievAccountNub, ievName, ievNickName, ievGender, ievBirthDay, ievNation, ievNativePlace, ievDadName, ievDadPhone, ievMotherName, ievMotherPhone;

    private ImageView ivUserHead;

    private GrowingUpListAdapter growingUpListAdapter;
    /**
     * The picker, the gender chooser and the confirm dialog are each built once in initData and
     * reused for every tap.
     */
    private TimePickerView timePickerView;
    private ChooseDialog chooseDialog;
    private ConfirmDialog confirmDialog;

    /**
     * uid is empty until the first successful load fills it from the server's OP_ID, and it is
     * sent as the record id on submit and when adding a record. birthDay holds the plain date,
     * kept apart from the birthday view, whose text can carry a zodiac suffix.
     */
    private String uid = "", birthDay = "";//编辑状态下的 uid和出生日期

    /**
     * Optional user id from the launching intent. It may be null, and then the load request
     * carries only the token.
     */
    private String userid;

    @Override
    public void setRootView() {
        setContentView(R.layout.include_loadlist_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_growthfile));
        llvLoadList = (LoadListView) findViewById(R.id.llv_LoadList, false);
        llvLoadList.setPullLoadEnable(false);

        // Converts 5dp to pixels for left, top and right padding, with no bottom padding, so the
        // list content is inset from the screen sides.
        int px = DensityUtils.dp2px(5, this);
        llvLoadList.setPadding(px, px, px, 0);

        // Inflated with no parent because it is attached as the list header below, not added to a
        // layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.headview_growingup_layout, null);

        tvSubmit = (TextView) headView.findViewById(R.id.tv_Submit);
        tvSubmit.setOnClickListener(this);

        tvCancel = (TextView) headView.findViewById(R.id.tv_Cancel);
        tvCancel.setOnClickListener(this);

        tvAddRecord = (TextView) headView.findViewById(R.id.tv_AddRecord);
        tvAddRecord.setOnClickListener(this);

        ivEdit = (ImageView) headView.findViewById(R.id.iv_Edit);
        ivEdit.setOnClickListener(this);

        ivUserHead = (ImageView) headView.findViewById(R.id.iv_UserHead);
        ivUserHead.setOnClickListener(this);

        ievAccountNub = (InfoEditView) headView.findViewById(R.id.iev_AccountNub);
        ievName = (InfoEditView) headView.findViewById(R.id.iev_Name);
        ievNickName = (InfoEditView) headView.findViewById(R.id.iev_NickName);
        ievGender = (InfoEditView) headView.findViewById(R.id.iev_Gender);
        ievBirthDay = (InfoEditView) headView.findViewById(R.id.iev_BirthDay);
        ievNation = (InfoEditView) headView.findViewById(R.id.iev_Nation);
        ievNativePlace = (InfoEditView) headView.findViewById(R.id.iev_NativePlace);
        ievDadName = (InfoEditView) headView.findViewById(R.id.iev_DadName);
        ievDadPhone = (InfoEditView) headView.findViewById(R.id.iev_DadPhone);
        ievMotherName = (InfoEditView) headView.findViewById(R.id.iev_MotherName);
        ievMotherPhone = (InfoEditView) headView.findViewById(R.id.iev_MotherPhone);

        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_Refresh, false);

        llvLoadList.addHeaderView(headView);

        // The birthday picker covers the ten years before the current one: with current year Y it
        // offers Y-10 through Y-1.
        int curYear = Integer.valueOf(DateUtils.getThisTime("yyyy"));
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, curYear - 10, curYear - 1);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);

        // Starts with no data; getGrowingInfoData supplies the records through setData.
        growingUpListAdapter = new GrowingUpListAdapter(this, null);
        llvLoadList.setAdapter(growingUpListAdapter);

        confirmDialog = new ConfirmDialog(this);

        // Each KeyVal gets only a key, the localized gender label. The chosen label is later
        // mapped back to a code by AppUtils.toGender on submit.
        List<KeyVal> genderList = new ArrayList<>();
        for (int i = 0; i < StringConfig.GenderArr.length; i++) {
            KeyVal keyVal = new KeyVal();
            keyVal.setKey(getString(StringConfig.GenderArr[i]));
            genderList.add(keyVal);
        }
        chooseDialog = new ChooseDialog(this);
        chooseDialog.setData(genderList);

        userid = getIntent().getStringExtra(StringConfig.IDKey);

        // The fetch is asynchronous, so the header is locked right away while the request is still
        // pending.
        getGrowingInfoData();
        setUpdateState(false);//默认为不可编辑状态
    }

    @Override
    public void initWidget() {
        // Wires listeners onto the picker, the chooser and the refresh layout, which initData must
        // already have created.
        super.initWidget();

        // The birthday row is made non-focusable and given a click listener, so its value is set
        // through the picker rather than typed.
        ievBirthDay.isFocusable(false);
        ievBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Stores the plain date, e.g. the 5th of March in year Y becomes "Y-03-05". The
                // view shows it without the zodiac suffix that a server load adds.
                birthDay = DateUtils.format(date, "yyyy-MM-dd");
                ievBirthDay.setTvInfoContent(birthDay);
            }
        });

        // Gender is likewise filled only from the chooser dialog.
        ievGender.isFocusable(false);
        ievGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.show();
            }
        });
        chooseDialog.setItemOnClikeListener(new ItemClickListener() {
            @Override
            public void onClick(int position, String data) {
                chooseDialog.dismiss();
                ievGender.setTvInfoContent(data);
            }
        });

        // Pulling to refresh reloads from the server and relocks the header, so unsaved edits are
        // replaced once the load succeeds.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//刷新
            @Override
            public void onRefresh() {
                getGrowingInfoData();
                setUpdateState(false);//默认为不可编辑状态
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_Edit:
                setUpdateState(true);
                break;

            case R.id.iv_UserHead:
                // Only AuthType 3 can change the photo; for any other value the tap does nothing.
                // Edit mode is detected through the nickname row, since setUpdateState toggles
                // that row together with the mode.
                if (BaseApplication.AuthType == 3) {
                    if (ievNickName.getEditState()) {
                        Bundle b = new Bundle();
                        // Limits the album to one image and tags the request "userhead", which
                        // onActivityResult switches on. Request code 10 must match the check
                        // there.
                        b.putInt(StringConfig.MaxLengthKey, 1);
                        b.putString(StringConfig.ChooseImgTypeKey, "userhead");
                        startAct(AlbumActivity.class, b, 10);
                    } else {
                        showToast(getString(R.string.msg_editstate));
                    }
                }
                break;
            case R.id.tv_AddRecord:
                Bundle b = new Bundle();
                // Passes the current uid, which is still empty if no load has succeeded yet.
                b.putString(StringConfig.UIDKey, uid);
                startAct(AddRecordActivity.class, b);
                break;
            case R.id.tv_Cancel://取消
                // Cancel only relocks the fields; edited text stays on screen until the next load.
                setUpdateState(false);
                break;
            case R.id.tv_Submit://提交
                // Checks run in order: an empty name blocks submit first. Then a gender label that
                // AppUtils.toGender maps to an empty code blocks it.
                if (ievName.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_namenull));
                } else if (AppUtils.toGender(ievGender.getTvInfoContent()).isEmpty()) {
                    showToast(getString(R.string.msg_gendernull));
                } else {
                    postUpdateUserInfoData();
                }
                break;
        }
    }

    /**
     * Switches between view mode (pencil shown) and edit mode (Submit and Cancel shown). Account
     * number and name are forced read-only in both modes.
     */
    private void setUpdateState(boolean state) {//设置是否为可编辑状态
        if (state) {
            tvSubmit.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
        } else {
            tvSubmit.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
        }

        ievAccountNub.isEdit(false);
        ievName.isEdit(false);

        ievNickName.isEdit(state);
        ievGender.isEdit(state);
        ievBirthDay.isEdit(state);
        ievNation.isEdit(state);
        ievNativePlace.isEdit(state);
        ievDadName.isEdit(state);
        ievDadPhone.isEdit(state);
        ievMotherName.isEdit(state);
        ievMotherPhone.isEdit(state);
    }

    /**
     * Sends every profile field, including the read-only name, keyed by the server uid. Gender is
     * sent as the code from AppUtils.toGender, not the label.
     */
    private void postUpdateUserInfoData() {//更新用户信息
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.OpidKey, uid);
        map.put(WebConfig.OpnameKey, ievName.getTvInfoContent());//用户名字
        map.put(WebConfig.PetnameKey, ievNickName.getTvInfoContent());//用户昵称
        map.put(WebConfig.SxCodeKey, AppUtils.toGender(ievGender.getTvInfoContent()));//用户性别

        // Uses the stored birthDay, not the view text, so a zodiac suffix such as "(x)" is never
        // sent.
        map.put(WebConfig.BirthdayKey, birthDay);//出生年月日

        map.put(WebConfig.NationvaluenameKey, ievNation.getTvInfoContent());//民族
        map.put(WebConfig.OriginKey, ievNativePlace.getTvInfoContent());//籍贯
        map.put(WebConfig.FathersnameKey, ievDadName.getTvInfoContent());//父亲姓名
        map.put(WebConfig.FatherstelKey, ievDadPhone.getTvInfoContent());//父亲电话
        map.put(WebConfig.MothersnameKey, ievMotherName.getTvInfoContent());//母亲姓名
        map.put(WebConfig.MotherstelKey, ievMotherPhone.getTvInfoContent());//母亲电话

        // No loading indicator is shown for this request.
        postData(WebConfig.UpdateGrowingUpUserInfoUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String result) {
                showToast(result);
                // Returns to view mode only on success; on failure the fields stay editable so the
                // user can retry.
                setUpdateState(false);//默认为不可编辑状态
                //更新首页资料
                EventBus.getDefault().post(new UpdateUserInfoEvent());
            }

            @Override
            public void failResponse(JSONObject jsonObject, String msg) {
                showToast(msg);
            }

            @Override
            public void endResponse() {

            }
        });
    }

    /**
     * Shows the loader, then requests the profile and records, adding the user id only when the
     * intent supplied a non-empty one. The response is parsed into GrowingUp. Every callback hides
     * the loader and stops the refresh spinner.
     */
    private void getGrowingInfoData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        if (userid != null && userid.length() > 0) {
            map.put(WebConfig.UseridKey, userid);
        }
        getData(WebConfig.GetGrowingUpInfoUrl, map, new Y_NetWorkSimpleResponse<GrowingUp>() {
            @Override
            public void successResponse(GrowingUp growingUp) {
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);

                // Only the server's success code fills the views; any other code shows the
                // server's message and leaves the previous content in place.
                if (WebConfig.successCode == growingUp.getCode()) {
                    uid = String.valueOf(growingUp.getResult().getUserinfo().getOP_ID());
                    growingUpListAdapter.setUid(uid);
                    growingUpListAdapter.setName(growingUp.getResult().getUserinfo().getOP_Name());
                    growingUpListAdapter.setData(growingUp.getResult().getList());

                    GrowingUp.ResultBean.UserinfoBean userinfoBean = growingUp.getResult().getUserinfo();
                    uid = String.valueOf(userinfoBean.getOP_ID());//服务器上 UID
                    // birthDay is refreshed even when no zodiac is returned.
                    birthDay = DateUtils.format(userinfoBean.getBirthday(), "yyyy-MM-dd");//初始化出生年月日
                    ievAccountNub.setTvInfoContent(userinfoBean.getOP_Code());//账号
                    ievName.setTvInfoContent(userinfoBean.getOP_Name());//用户名字
                    ievNickName.setTvInfoContent(userinfoBean.getPetname());//用户昵称
                    ievGender.setTvInfoContent(AppUtils.toGender(userinfoBean.getSX_Code()));//用户性别

                    // The birthday row is rewritten only when a zodiac comes back. Otherwise it
                    // keeps whatever text it had before.
                    if (userinfoBean.getZodiac() != null) {
                        ievBirthDay.setTvInfoContent(DateUtils.format(userinfoBean.getBirthday(), "yyyy-MM-dd") + "(" + userinfoBean.getZodiac() + ")");//出生年月日(生肖)
                    }

                    ievNation.setTvInfoContent(userinfoBean.getNationvaluename());
                    ievNativePlace.setTvInfoContent(userinfoBean.getOrigin());
                    ievDadName.setTvInfoContent(userinfoBean.getFathersname());
                    ievDadPhone.setTvInfoContent(userinfoBean.getFatherstel());
                    ievMotherName.setTvInfoContent(userinfoBean.getMothersname());
                    ievMotherPhone.setTvInfoContent(userinfoBean.getMotherstel());
                    // A null or empty logo URL falls back to the bundled default face, so a
                    // previous user's image is not left showing.
                    if (userinfoBean.getOP_UserLogo() != null && userinfoBean.getOP_UserLogo().length() > 0) {
                        PicLoadingUtils.initImageLoader(userinfoBean.getOP_UserLogo(), ivUserHead);
                    } else {
                        ivUserHead.setImageResource(R.mipmap.defaultface);
                    }
                } else {
                    showToast(growingUp.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject jsonObject, int errorCode) {
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                srlRefresh.setRefreshing(false);
                showToast(getString(R.string.msg_networkerr));
            }
        }, GrowingUp.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the album result started with request code 10, and only when it returned OK
        // with data.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            String type = data.getStringExtra(StringConfig.ChooseImgTypeKey);
            final String[] imgList = data.getStringArrayExtra(StringConfig.ChooseImgListKey);
            // An empty selection does nothing. Only the "userhead" type is acted on.
            if (imgList.length > 0) {
                switch (type) {
                    case "userhead":
                        confirmDialog.setTvContent(getString(R.string.msg_cmloadheadimg));
                        confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first button just closes the dialog and nothing is uploaded.
                                confirmDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the first selected path is uploaded, matching the one-image
                                // limit set when the album was opened. The dialog stays open until
                                // postHeadData succeeds.
                                List<File> fileList = new ArrayList<File>();
                                fileList.add(new File(imgList[0]));
                                UploadImgData(fileList);
                            }
                        });
                        confirmDialog.show();
                        break;
                }
            }
        }
    }

    /**
     * Uploads the files with the token and, on success, passes the first stored file's URL to
     * postHeadData. This call only stores the file; the profile photo changes in the second
     * request.
     */
    private void UploadImgData(List<File> imgFileList) {
        showNetWorkState(getString(R.string.msg_uploadfile));
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        postFileData(WebConfig.UploadFileUrl, map, imgFileList, new Y_NetWorkSimpleResponse<UploadFile>() {
            @Override
            public void successResponse(UploadFile uploadFile) {
                dismissNetWorkState();
                // Success here is checked against the literal code 1 rather than
                // WebConfig.successCode.
                if (uploadFile.getCode() == 1) {
                    // If the server accepted no files, the chain stops silently with the loader
                    // already hidden.
                    if (uploadFile.getResult().getSuccessFiles().size() > 0) {
                        String photoUrl = uploadFile.getResult().getSuccessFiles().get(0).getUrl();
                        postHeadData(photoUrl);
                    }
                } else {
                    showToast(uploadFile.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject jsonObject, int errorCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }
        }, UploadFile.class);
    }

    /**
     * Saves the uploaded photo URL as the user's photo. On success it notifies listeners, closes
     * the confirm dialog and reloads the page, so the header shows the new image from the server.
     */
    private void postHeadData(String photoUrl) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.UserphotoKey, photoUrl);
        postData(WebConfig.PostUserHeadUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String result) {
                dismissNetWorkState();
                EventBus.getDefault().post(new UpdateUserInfoEvent());
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // The reload shows its own loader, which is why this one is dismissed first.
                getGrowingInfoData();
                showToast(result);
            }

            @Override
            public void failResponse(JSONObject jsonObject, String msg) {
                // On failure the confirm dialog stays open, so confirming again repeats both the
                // upload and this request.
                showToast(msg);
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        });
    }

}
