/*
 * Lets the user compose a blotting entry: a school, a class, a date, weather, mood, text and up to
 * nine images, then posts it to the server. initData wires the views, fills in defaults and
 * fetches the schools. Choosing a school runs iniClassData, which fills nsid, csid and the class
 * list. On submit, widgetClick checks the fields and asks for confirmation. With images,
 * postImgData compresses them with Luban, UploadImgData uploads them and joins the returned URLs,
 * and postBlData posts the entry; without images postBlData runs directly. The submit button is
 * disabled on confirm and re-enabled in the result callbacks, and a successful post ends the
 * activity with RESULT_OK.
 */
package com.bralazo.child.activity.blotting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.adapter.ImgListAdapter;
import com.bralazo.child.adapter.base.OnItemClickListener;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.KeyVal;
import com.bralazo.child.entity.SchoolInfo;
import com.bralazo.child.entity.UploadFile;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.DropDownListView;
import com.bralazo.child.view.MyExpandGridView;
import com.bralazo.child.view.TitleBarView;
import com.bralazo.child.view.albums.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateBlottingActivity extends BaseActivity {
    private DropDownListView ddlvSchool;
    private DropDownListView ddlvClass;
    private DropDownListView ddlvDate;
    private DropDownListView ddlvWeather;
    private DropDownListView ddlvMood;
    private EditText etBlContent;
    private ConfirmDialog confirmDialog;
    private TimePickerView timePickerView;
    private MyExpandGridView gvImgList;
    private TitleBarView tbvTitleBar;
    private ImgListAdapter imgListAdapter;
    /**
     * Local paths of the images picked in the album, with no scheme; each album result replaces
     * the whole list.
     */
    private List<String> selectImgList;
    private SchoolInfo schoolInfo;
    /**
     * Index into schoolInfo's result list of the school last chosen; only iniClassData sets it,
     * and only for an in-range position.
     */
    private int schoolIndex;
    /**
     * An empty string means no school is chosen, and widgetClick refuses to submit while it is
     * empty.
     */
    private String nsid = "";
    /**
     * Id of the chosen class as text, or empty when the school has none; set by iniClassData to
     * the first class, or by a pick in the class drop-down.
     */
    private String csid = "";
    private TextView tvSubmitBtn;

    /**
     * Count of images Luban has finished compressing in the current run; the upload starts when it
     * equals selectImgList.size().
     */
    private int imgIndex = 0;
    /**
     * Compressed files to upload, in the order Luban reports success; each postImgData call
     * rebuilds it empty.
     */
    private List<File> uploadFileList;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_createblotting_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setShowTitleBar(false);
        ddlvSchool = (DropDownListView) findViewById(R.id.ddlv_School, false);
        ddlvClass = (DropDownListView) findViewById(R.id.ddlv_Class, false);
        ddlvDate = (DropDownListView) findViewById(R.id.ddlv_Date, false);
        ddlvWeather = (DropDownListView) findViewById(R.id.ddlv_Weather, false);
        ddlvMood = (DropDownListView) findViewById(R.id.ddlv_Mood, false);

        etBlContent = (EditText) findViewById(R.id.et_BlContent, false);
        gvImgList = (MyExpandGridView) findViewById(R.id.gv_ImgList, false);
        tbvTitleBar = (TitleBarView) findViewById(R.id.tbv_TitleBar, false);

        tbvTitleBar.setTvBarTitle(getString(R.string.title_happyimprint));

        // Only the submit button is looked up with true, and it is the one view whose clicks
        // widgetClick handles.
        tvSubmitBtn = (TextView) findViewById(R.id.tv_SubmitBtn, true);

        confirmDialog = new ConfirmDialog(this);
        int CurYear = Integer.valueOf(DateUtils.getThisTime("yyyy"));

        // The picker covers ten years back up to the current year, so if the year reads Y the
        // range is Y-10 to Y.
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, CurYear - 10, CurYear);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        selectImgList = new ArrayList<>();
        imgListAdapter = new ImgListAdapter(this, null);
        imgListAdapter.setType(2);
        gvImgList.setAdapter(imgListAdapter);

        // Order matters: loadImgList needs selectImgList and imgListAdapter built above, and
        // getSchoolInfoData comes last because its callback fills the school and class drop-downs.
        loadImgList();
        loadddlvData();
        getSchoolInfoData();
    }

    private void loadImgList() {
        List<String> showList = new ArrayList<>();
        for (int i = 0; i < selectImgList.size(); i++) {
            showList.add("file://" + selectImgList.get(i));
        }
        imgListAdapter.setLoadData(showList);
    }

    private void loadddlvData() {
        // The date defaults to the current day, so the date check in widgetClick passes unless the
        // text is changed to empty.
        ddlvDate.setShowText(DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd"));

        List<KeyVal> list1 = new ArrayList<>();

        for (int i = 0; i < StringConfig.WeatherArr.length; i++) {
            KeyVal keyVal = new KeyVal();
            keyVal.setKey(getString(StringConfig.WeatherArr[i]));
            list1.add(keyVal);

            // The first weather entry is preselected, so a value exists even if the user never
            // opens the list.
            if (i == 0) {
                ddlvWeather.setShowText(keyVal.getKey());
            }
        }

        ddlvWeather.setListData(list1);

        List<KeyVal> list2 = new ArrayList<>();
        for (int i = 0; i < StringConfig.MoodArr.length; i++) {
            KeyVal keyVal = new KeyVal();
            keyVal.setKey(getString(StringConfig.MoodArr[i]));
            list2.add(keyVal);

            // As with weather, the first mood entry becomes the default shown text.
            if (i == 0) {
                ddlvMood.setShowText(keyVal.getKey());
            }
        }

        ddlvMood.setListData(list2);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Checks run in a fixed order and stop at the first failure with its own message; the
        // content is not trimmed, so text of only spaces passes.
        if (v.getId() == R.id.tv_SubmitBtn) {

            if (nsid.isEmpty()) {
                showToast(getString(R.string.msg_chooseschool));
                return;
            }

            if (csid.isEmpty()) {
                showToast(getString(R.string.msg_chooseclass));
                return;
            }

            if (ddlvDate.getShowText().isEmpty()) {
                showToast(getString(R.string.msg_choosedate));
                return;
            }

            if (ddlvWeather.getShowText().isEmpty()) {
                showToast(getString(R.string.msg_chooseweather));
                return;
            }

            if (ddlvMood.getShowText().isEmpty()) {
                showToast(getString(R.string.msg_choosemood));
                return;
            }

            if (etBlContent.getText().toString().isEmpty()) {
                showToast(getString(R.string.msg_inputcontent));
                return;
            }


            confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));

            // The first listener only cancels. The second starts submission but leaves the dialog
            // open, and postBlData's success closes it.
            confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button is disabled before any network work, so a second tap cannot start
                    // another run; with no images the entry is posted with an empty image string.
                    tvSubmitBtn.setEnabled(false);
                    if (selectImgList.size() > 0) {
                        postImgData();
                    } else {
                        postBlData("");
                    }
                }
            });

            confirmDialog.show();
        }
    }

    private void postImgData() {

        // Both the file list and the counter are reset here, so a retry after a failed run starts
        // clean.
        uploadFileList = new ArrayList<>();
        imgIndex = 0;

        // Luban skips compressing images smaller than the 100 KB ignoreBy threshold and writes its
        // output to the app's temp cache folder, which UploadImgData clears after a successful
        // upload.
        Luban.with(this)
                .load(selectImgList)
                .ignoreBy(100)
                .setTargetDir(AppUtils.getAppTempCachePath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // The tip shows imgIndex+1, the number of the image now being compressed;
                        // e.g. after two images finish it shows 3.
                        String strTip = String.format(getString(R.string.msg_imgsizeindex),imgIndex+1);
                        showNetWorkState(strTip);
                        LogerUtils.debug("-----onStart--");
                    }

                    @Override
                    public void onSuccess(File file) {
                        //  压缩成功后调用，返回压缩后的图片文件
                        uploadFileList.add(file);
                        imgIndex++;

                        // The upload starts only once every picked image has a compressed file;
                        // e.g. with three images the third success makes imgIndex 3 and calls
                        // UploadImgData.
                        if (imgIndex == selectImgList.size()) {
                            dismissNetWorkState();
                            UploadImgData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //  当压缩过程出现问题时调用
                        LogerUtils.debug("-----onError--" + e.getMessage());

                        // The button comes back so the user can submit again; no upload is started
                        // from this path.
                        dismissNetWorkState();
                        tvSubmitBtn.setEnabled(true);
                        showToast(getString(R.string.msg_imgsizeerr)+e.getMessage());

                    }
                }).launch();//启动压缩
    }

    private void UploadImgData() {
        showNetWorkState(getString(R.string.msg_uploadfile));

        Map<String, String> mapData = new HashMap<>();
        mapData.put(WebConfig.TokenKey, BaseApplication.UserToken);

        // All compressed files go up in one request with only the user token as a form field.
        postFileData(WebConfig.UploadFileUrl, mapData, uploadFileList, new Y_NetWorkSimpleResponse<UploadFile>() {
            @Override
            public void successResponse(UploadFile result) {
                dismissNetWorkState();
                // The button is re-enabled as soon as the upload answers, before postBlData runs
                // and shows its own progress state.
                tvSubmitBtn.setEnabled(true);
                // Success URLs are joined by commas with no trailing comma, e.g. URLs a, b and c
                // give "a,b,c"; an empty success list gives "".
                if (result.getCode() == 1) {
                    String imgStr = "";
                    for (int i = 0; i < result.getResult().getSuccessFiles().size(); i++) {
                        if (i == 0) {
                            imgStr = imgStr + result.getResult().getSuccessFiles().get(i).getUrl();
                        } else {
                            imgStr = imgStr + "," + result.getResult().getSuccessFiles().get(i).getUrl();
                        }
                    }

                    postBlData(imgStr);

                    // The .jpg and .png files in the temp cache folder are deleted only after a
                    // successful upload, so a failed upload leaves them on disk.
                    AppUtils.RecursionDeleteFile(new File(AppUtils.getAppTempCachePath()), ".jpg");
                    AppUtils.RecursionDeleteFile(new File(AppUtils.getAppTempCachePath()), ".png");

                } else {
                    // A non-success code shows the server message; the entry is not posted.
                    showToast(result.getMsg());
                }

            }

            @Override
            public void failResponse(JSONObject result, int errorCode) {
                tvSubmitBtn.setEnabled(true);
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                // Restores the button and shows the generic network error message.
                tvSubmitBtn.setEnabled(true);
                dismissNetWorkState();
                showToast(getString(R.string.msg_networkerr));
            }
        }, UploadFile.class);
    }

    /**
     * Sends the whole entry as form fields. nsid and csid are ids as text, and imgListStr is the
     * comma-joined URL string or "".
     */
    private void postBlData(String imgListStr) {
        showNetWorkState();

        Map<String, String> mapData = new HashMap<>();
        mapData.put(WebConfig.TokenKey, BaseApplication.UserToken);
        mapData.put(WebConfig.NsIdKey, nsid);
        mapData.put(WebConfig.CiidKey, csid);
        mapData.put(WebConfig.SncountKey, etBlContent.getText().toString());
        mapData.put(WebConfig.ImgsKey, imgListStr);
        // Date, weather and mood are sent as the text shown in their drop-downs, e.g. the date in
        // yyyy-MM-dd form.
        mapData.put(WebConfig.ThisdateKey, ddlvDate.getShowText());
        mapData.put(WebConfig.WeatherKey, ddlvWeather.getShowText());
        mapData.put(WebConfig.MoodKey, ddlvMood.getShowText());

        postData(WebConfig.CreateBlottingUrl, mapData, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                dismissNetWorkState();
                showToast(msg);

                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }

                tvSubmitBtn.setEnabled(true);
                // RESULT_OK with an empty intent tells the calling activity that an entry was
                // created, and finish closes this screen.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void failResponse(JSONObject msg, String errMsg) {
                dismissNetWorkState();
                // The server's error text is shown and the form stays filled in, so the user can
                // submit again.
                tvSubmitBtn.setEnabled(true);
                showToast(errMsg);
            }

            @Override
            public void endResponse() {

                dismissNetWorkState();
                tvSubmitBtn.setEnabled(true);
                showToast(getString(R.string.msg_networkerr));
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // A date picked in the picker replaces the date text in yyyy-MM-dd form; the date is read
        // again only at submit.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                ddlvDate.setShowText(DateUtils.format(date, "yyyy-MM-dd"));
            }
        });

        ddlvDate.setTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView.show();
            }
        });

        // Picking a school reloads its class list and resets the class choice through
        // iniClassData.
        ddlvSchool.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int key, String value) {
                iniClassData(position);
            }
        });

        ddlvClass.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int key, String value) {
                // The key is the class id that iniClassData stored with setId, so csid becomes
                // that id as text.
                csid = String.valueOf(key);
            }
        });

        // A click at a position equal to the number of picked images, one past the last image,
        // opens the album; clicks on existing images do nothing here.
        imgListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int key, String value) {

                //添加图片
                if (position == selectImgList.size()) {
                    Bundle bundle = new Bundle();
                    // Caps the album at nine images, and the "msgimg" type comes back in the
                    // result to pick the branch in onActivityResult.
                    bundle.putInt(StringConfig.MaxLengthKey, 9);
                    bundle.putString(StringConfig.ChooseImgTypeKey, "msgimg");
                    // Request code 10 is the one onActivityResult checks.
                    startAct(AlbumActivity.class, bundle, 10);
                }
            }
        });
    }

    /**
     * Sets nsid from the chosen school, preselects its first class, and rebuilds the class
     * drop-down from that school's classes.
     */
    private void iniClassData(int position) {

        // A position of -1 or past the end of the school list changes nothing, so nsid, csid and
        // the class list keep their old values.
        if (position > -1 && position < schoolInfo.getResult().size()) {
            schoolIndex = position;
            nsid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getNsid());

            // A school with classes preselects its first class. A school without classes clears
            // csid and the class text.
            if (schoolInfo.getResult().get(schoolIndex).getClassinfos().size() > 0) {
                csid = String.valueOf(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCI_ID());
                ddlvClass.setShowText(schoolInfo.getResult().get(schoolIndex).getClassinfos().get(0).getCL_Name());
            } else {
                csid = "";
                ddlvClass.setShowText("");
            }


            List<KeyVal> list = new ArrayList<>();
            // This reads the list at position, which is the same school as schoolIndex set above.
            List<SchoolInfo.ResultBean.ClassinfosBean> mlist = schoolInfo.getResult().get(position).getClassinfos();
            for (int i = 0; i < mlist.size(); i++) {
                KeyVal keyVal = new KeyVal();
                keyVal.setKey(mlist.get(i).getCL_Name());
                // The class id is stored as the item id, which the class click listener turns into
                // csid.
                keyVal.setId(mlist.get(i).getCI_ID());
                list.add(keyVal);
            }

            ddlvClass.setListData(list);
        }

    }

    private void getSchoolInfoData() {
        showNetWorkState();

        Map<String, String> mapData = new HashMap<>();
        mapData.put(WebConfig.TokenKey, BaseApplication.UserToken);

        getData(WebConfig.GetSchoolsInfoUrl, mapData, new Y_NetWorkSimpleResponse<SchoolInfo>() {
            @Override
            public void successResponse(SchoolInfo result) {
                dismissNetWorkState();
                // The result is stored before its code is checked, so iniClassData reads this
                // object later.
                schoolInfo = result;

                if (WebConfig.successCode == result.getCode()) {
                    List<KeyVal> list = new ArrayList<>();
                    for (int i = 0; i < result.getResult().size(); i++) {
                        KeyVal keyVal = new KeyVal();
                        keyVal.setKey(result.getResult().get(i).getNsname());
                        keyVal.setId(result.getResult().get(i).getNsid());
                        list.add(keyVal);

                        // Only the first school is shown and has its classes loaded; with an empty
                        // result no school is chosen, nsid stays empty and submit stops at the
                        // school check.
                        if (i == 0) {
                            ddlvSchool.setShowText(result.getResult().get(i).getNsname());

                            iniClassData(0);
                        }
                    }

                    ddlvSchool.setListData(list);

                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject result, int errorCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                // Only the error message and dismissal happen here; the drop-downs stay as they
                // were.
                dismissNetWorkState();
            }
        }, SchoolInfo.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the album request made by the image grid is handled; a cancelled album or a null
        // intent leaves the selection as it was.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    String ChooseImgType = data.getStringExtra(StringConfig.ChooseImgTypeKey);
                    String[] listImg = data.getStringArrayExtra(StringConfig.ChooseImgListKey);

                    // An empty selection returns early, keeping the images picked before.
                    if (listImg.length == 0) {
                        return;
                    }

                    switch (ChooseImgType) {
                        case "msgimg":
                            // A "msgimg" result replaces the selection instead of adding to it,
                            // then the grid is refreshed.
                            selectImgList.clear();
                            for (int i = 0; i < listImg.length; i++) {
                                selectImgList.add(listImg[i]);
                            }
                            loadImgList();
                            break;
                    }
                }
            }
        }
    }

}
