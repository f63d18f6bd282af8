/*
 * Shows an editable growth record form, fills it from the server and saves it back. If the intent
 * carries a record id (gid), that record is loaded; otherwise today's date is shown and the
 * request carries only uid. Each of the two photo groups (friend, family) holds at most two
 * entries, and each entry is either a server URL starting with "http" or a local file path. On
 * submit, the required fields are checked and the user confirms. Then loadUpLoadImg uploads local
 * photos one group at a time, using the upload flags and the joined URL strings as shared state,
 * and finally calls postSaveUserInfoData.
 */
package com.bralazo.child.activity.blotting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.NetWorkResponse;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.RecordInfo;
import com.bralazo.child.entity.UploadFile;
import com.bralazo.child.utils.DateUtils;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.PicLoadingUtils;
import com.bralazo.child.view.CheckBoxView;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.InfoEditView;
import com.bralazo.child.view.albums.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddRecordActivity extends BaseActivity {
    private TextView tvRecordTime, tvSubmit, tvCancel;
    private InfoEditView ievAddress, ievPhone, ievHeight, ievBodyWeight, ievVision, ievPersonalitytraits,
            ievSpecialhobby, ievDream, ievClass, ievHeadmaster, ievTeacher, ievNurse, ievParentalMessage, ievMyMessage, ievOther;
    private CheckBoxView cbvPartialEclipse, cbvAllergy, cbvFather, cbvMom, cbvGrandFather, cbvGrandMother;
    private LinearLayout llGoodImgList, llFamilyImgList;
    /**
     * Each entry is a remote URL (starts with "http") or a local path chosen in AlbumActivity;
     * loadImgList, addImgStr and loadUpLoadImg all tell the two apart by that prefix.
     */
    private List<String> friendImgList, familyImgList;
    private ConfirmDialog confirmDialog;
    /**
     * Both come from intent extras in initData; a null or empty gid selects the new-record path in
     * getRecordInfoData and leaves the record id out of the save request.
     */
    private String gid, uid;
    /**
     * Comma-joined photo URLs sent with the save; they stay empty when a group has no photos, so
     * the save then posts "" for that group.
     */
    private String friendImg = "", familyImg = "";
    /**
     * Set once a group's URLs are final in loadUpLoadImg; the save runs only when both are true.
     */
    private boolean friendUpload = false, familyUpload = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_addrecord_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_growthfile));
        // Only the submit and cancel views pass true, and those are the two ids widgetClick
        // switches on.
        tvRecordTime = (TextView) findViewById(R.id.tv_RecordTime, false);
        tvSubmit = (TextView) findViewById(R.id.tv_Submit, true);
        tvCancel = (TextView) findViewById(R.id.tv_Cancel, true);
        ievAddress = (InfoEditView) findViewById(R.id.iev_Address, false);
        ievPhone = (InfoEditView) findViewById(R.id.iev_Phone, false);
        ievHeight = (InfoEditView) findViewById(R.id.iev_Height, false);
        ievBodyWeight = (InfoEditView) findViewById(R.id.iev_BodyWeight, false);
        ievVision = (InfoEditView) findViewById(R.id.iev_Vision, false);
        ievPersonalitytraits = (InfoEditView) findViewById(R.id.iev_Personalitytraits, false);
        ievSpecialhobby = (InfoEditView) findViewById(R.id.iev_Specialhobby, false);
        ievDream = (InfoEditView) findViewById(R.id.iev_Dream, false);
        ievClass = (InfoEditView) findViewById(R.id.iev_Class, false);
        ievHeadmaster = (InfoEditView) findViewById(R.id.iev_Headmaster, false);
        ievTeacher = (InfoEditView) findViewById(R.id.iev_Teacher, false);
        ievNurse = (InfoEditView) findViewById(R.id.iev_Nurse, false);
        ievParentalMessage = (InfoEditView) findViewById(R.id.iev_ParentalMessage, false);
        ievMyMessage = (InfoEditView) findViewById(R.id.iev_MyMessage, false);
        ievOther = (InfoEditView) findViewById(R.id.iev_Other, false);
        cbvPartialEclipse = (CheckBoxView) findViewById(R.id.cbv_PartialEclipse, false);
        cbvAllergy = (CheckBoxView) findViewById(R.id.cbv_Allergy, false);
        cbvFather = (CheckBoxView) findViewById(R.id.cbv_Father, false);
        cbvMom = (CheckBoxView) findViewById(R.id.cbv_Mom, false);
        cbvGrandFather = (CheckBoxView) findViewById(R.id.cbv_GrandFather, false);
        cbvGrandMother = (CheckBoxView) findViewById(R.id.cbv_GrandMother, false);
        llGoodImgList = (LinearLayout) findViewById(R.id.ll_GoodImgList, false);
        llFamilyImgList = (LinearLayout) findViewById(R.id.ll_FamilyImgList, false);
        confirmDialog = new ConfirmDialog(this);
        // Empty lists let the new-record path draw the add buttons before any server data arrives;
        // getRecordInfoData replaces them when a record loads.
        friendImgList = new ArrayList<>();
        familyImgList = new ArrayList<>();
        gid = getIntent().getStringExtra(StringConfig.IDKey);
        uid = getIntent().getStringExtra(StringConfig.UIDKey);
        // Runs after gid and uid are read, because it picks the load-by-id or new-record path from
        // gid.
        getRecordInfoData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_Cancel:
                finish();
                break;
            case R.id.tv_Submit:
                // Required fields are checked in this order, and the first empty one shows its own
                // toast and stops the submit; nurse, parental message and my message are not
                // checked.
                if (ievAddress.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_addressnull));
                    return;
                }
                if (ievPhone.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_telnull));
                    return;
                }
                if (ievHeight.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_heightnull));
                    return;
                }
                if (ievBodyWeight.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_weightsnull));
                    return;
                }
                if (ievVision.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_visionnull));
                    return;
                }
                if (ievPersonalitytraits.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_characternull));
                    return;
                }
                if (ievSpecialhobby.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_specialtynull));
                    return;
                }
                if (ievDream.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_dreamnull));
                    return;
                }
                if (ievClass.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_classnamenull));
                    return;
                }
                if (ievHeadmaster.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_headmasternull));
                    return;
                }
                if (ievTeacher.getTvInfoContent().isEmpty()) {
                    showToast(getString(R.string.msg_teachernull));
                    return;
                }
                // Needs at least one checked carer box or non-empty Other text, since
                // getTakeCarePeople joins exactly those.
                if (getTakeCarePeople().isEmpty()) {
                    showToast(getString(R.string.msg_takenull));
                    return;
                }
                confirmDialog.setTvContent(getString(R.string.msg_cmsubmit));
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (friendImgList.size() > 0 || familyImgList.size() > 0) {
                            // Resetting both flags makes every submit handle both photo groups
                            // again, even after an earlier attempt that stopped partway.
                            friendUpload = false;
                            familyUpload = false;
                            loadUpLoadImg();
                        } else
                            postSaveUserInfoData();
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    /**
     * Uploads the two photo groups one at a time, friend group first, then calls itself again
     * until both flags are set. Only then does it save the record. Entries that begin with "http"
     * are already on the server and are not uploaded again; only local paths go into the upload.
     * The flags are reset on each submit, so a later submit in the same activity handles both
     * groups again.
     */
    private void loadUpLoadImg() {
        List<File> fileList = new ArrayList<>();
        // This default type is used only when the family branch below starts an upload; the friend
        // branch overwrites it.
        String fileType = StringConfig.FamilyImgKey;
        // An empty group has nothing to upload, so its flag is set at once and the loop skips it.
        if (friendImgList.size() == 0) {
            friendUpload = true;
        }
        if (familyImgList.size() == 0) {
            familyUpload = true;
        }
        // Example: friend list holds one remote URL and one local path, and the family list is
        // empty. The friend branch collects one File and uploads it; its success callback stores
        // the joined URLs, sets friendUpload and calls back here. The family flag is already set,
        // so the save runs.
        if (friendImgList.size() > 0 && !friendUpload) {
            for (int i = 0; i < friendImgList.size(); i++) {
                if (friendImgList.get(i).indexOf("http") != 0) {
                    fileList.add(new File(friendImgList.get(i)));
                }
            }
            fileType = StringConfig.FriendImgKey;
            // Every friend entry is already remote, so the URLs are joined without uploading and
            // the method recurses to handle the family group.
            if (fileList.size() == 0) {
                friendImg = addImgStr(friendImgList, null);
                friendUpload = true;
                loadUpLoadImg();
                return;
            }
        } else if (familyImgList.size() > 0 && !familyUpload) {
            for (int i = 0; i < familyImgList.size(); i++) {
                if (familyImgList.get(i).indexOf("http") != 0) {
                    fileList.add(new File(familyImgList.get(i)));
                }
            }
            if (fileList.size() == 0) {
                familyImg = addImgStr(familyImgList, null);
                familyUpload = true;
            }
        }
        if (friendUpload && familyUpload) {
            postSaveUserInfoData();
        } else
            UploadImgData(fileList, fileType);
    }

    /**
     * Builds the comma-joined URL string for one group: the list's remote entries in list order,
     * then the URLs the server reported as successful uploads. Example: list [remote R, local
     * path] with one uploaded URL U gives "R,U"; a null file keeps only remote entries; no entries
     * gives "".
     */
    private String addImgStr(List<String> list, UploadFile file) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).indexOf("http") == 0) {
                str += list.get(i) + ",";
            }
        }
        if (file != null) {
            for (int i = 0; i < file.getResult().getSuccessFiles().size(); i++) {
                str += file.getResult().getSuccessFiles().get(i).getUrl() + ",";
            }
        }
        // Strips the trailing comma added after every entry; this is skipped on an empty string so
        // substring never gets -1.
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Uploads one group's local files with the user token; the type tag tells the success callback
     * which group's string and flag to fill before it continues the chain in loadUpLoadImg.
     */
    private void UploadImgData(List<File> fileList, final String type) {
        showNetWorkState(getString(R.string.msg_uploadfile));
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        postFileData(WebConfig.UploadFileUrl, map, fileList, new Y_NetWorkSimpleResponse<UploadFile>() {
            @Override
            public void successResponse(UploadFile info) {
                dismissNetWorkState();
                // Any code other than 1 shows the server message and leaves the flag unset, so the
                // chain stops and nothing is saved until the next submit.
                if (info.getCode() == 1) {
                    if (StringConfig.FriendImgKey.equals(type)) {
                        friendImg = addImgStr(friendImgList, info);
                        friendUpload = true;
                        loadUpLoadImg();
                    } else if (StringConfig.FamilyImgKey.equals(type)) {
                        familyImg = addImgStr(familyImgList, info);
                        familyUpload = true;
                        loadUpLoadImg();
                    }
                } else
                    showToast(info.getMsg());
            }

            @Override
            public void failResponse(JSONObject result, int state) {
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
     * Rebuilds one group's thumbnail row from its list: 60dp square images with 6dp padding. A
     * long press deletes that entry, and a trailing add button appears while the group has fewer
     * than two photos.
     */
    private void loadImgList(final List<String> list, final LinearLayout llImgList, final String imgType) {
        llImgList.removeAllViews();
        final int imgWidth = DensityUtils.dp2px(60, this), allPadding = DensityUtils.dp2px(6, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        for (int i = 0; i < list.size(); i++) {
            ImageView imgView = new ImageView(this);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setLayoutParams(params);
            imgView.setPadding(allPadding, allPadding, allPadding, allPadding);
            if (list.get(i).indexOf("http") == 0) {
                PicLoadingUtils.initImageLoader(list.get(i), imgView);
            } else {
                PicLoadingUtils.initImageLoader("file://" + list.get(i), imgView);
            }
            // The index is captured per view, so after a delete the whole row is rebuilt;
            // otherwise the remaining listeners would hold stale positions.
            final int finalI = i;
            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    confirmDialog.setTvContent(getString(R.string.msg_confimdelete));
                    confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View cancelView) {
                            confirmDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View confirmView) {
                            confirmDialog.dismiss();
                            llImgList.removeView(view);
                            // Removes the entry from the shared list itself, so the removal
                            // carries into the next upload and save.
                            list.remove(finalI);
                            loadImgList(list, llImgList, imgType);
                        }
                    });
                    confirmDialog.show();
                    return false;
                }
            });
            llImgList.addView(imgView);

        }
        // Caps each group at two photos. Example: with one photo the album is opened allowing 1
        // more; with two, no add button is drawn.
        if ((2 - list.size()) > 0) {
            ImageView addView = new ImageView(this);
            addView.setLayoutParams(params);
            addView.setPadding(allPadding, allPadding, allPadding, allPadding);
            addView.setImageResource(R.mipmap.add_photo);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(StringConfig.MaxLengthKey, (2 - list.size()));
                    bundle.putString(StringConfig.ChooseImgTypeKey, imgType);
                    // Request code 10 and the group tag both come back in onActivityResult, which
                    // uses them to route the picked paths to the right list.
                    startAct(AlbumActivity.class, bundle, 10);
                }
            });
            llImgList.addView(addView);
        }
    }

    /**
     * Joins the text of the checked carer boxes, always in the order father, mom, grandfather,
     * grandmother, then the Other text. Example: father and grandmother checked with Other "aunt"
     * gives the two title strings plus "aunt", comma-separated; nothing selected gives "", which
     * submit rejects.
     */
    private String getTakeCarePeople() {
        String str = "";
        if (cbvFather.getCheckState()) {
            str += getString(R.string.title_father) + ",";
        }
        if (cbvMom.getCheckState()) {
            str += getString(R.string.title_mom) + ",";
        }
        if (cbvGrandFather.getCheckState()) {
            str += getString(R.string.title_grandfather) + ",";
        }
        if (cbvGrandMother.getCheckState()) {
            str += getString(R.string.title_grandmother) + ",";
        }
        if (!ievOther.getTvInfoContent().isEmpty()) {
            str += ievOther.getTvInfoContent() + ",";
        }
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Reverses getTakeCarePeople. Entries equal to one of the four title strings check that box;
     * all other entries are joined back into the Other field. A null list leaves the form
     * unchanged.
     */
    private void loadTakeCarePeople(List<String> list) {
        if (list == null) {
            return;
        }
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (getString(R.string.title_father).equals(list.get(i))) {
                cbvFather.setCheck(true);
            } else if (getString(R.string.title_mom).equals(list.get(i))) {
                cbvMom.setCheck(true);
            } else if (getString(R.string.title_grandfather).equals(list.get(i))) {
                cbvGrandFather.setCheck(true);
            } else if (getString(R.string.title_grandmother).equals(list.get(i))) {
                cbvGrandMother.setCheck(true);
            } else
                str += list.get(i) + ",";
        }
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        // Always overwrites Other, setting it to "" when every entry matched a checkbox.
        ievOther.setTvInfoContent(str);
    }

    /**
     * Sends every form field plus the two joined photo strings; it must run after loadUpLoadImg
     * has filled friendImg and familyImg, or the previous values are posted.
     */
    private void postSaveUserInfoData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // The record id is included only when one was passed in, matching the branch in
        // getRecordInfoData.
        if (gid != null && gid.length() > 0) {
            map.put(WebConfig.GrowthrecordidKey, gid);
        }
        map.put(WebConfig.OpidKey, uid);
        map.put(WebConfig.AddressKey, ievAddress.getTvInfoContent());
        map.put(WebConfig.TelKey, ievPhone.getTvInfoContent());
        map.put(WebConfig.HeightKey, ievHeight.getTvInfoContent());
        map.put(WebConfig.WeightsKey, ievBodyWeight.getTvInfoContent());
        // Checkbox states go to the server as "1" or "0"; the load path reads any non-zero value
        // back as checked.
        map.put(WebConfig.IseclipseKey, (cbvPartialEclipse.getCheckState() ? "1" : "0"));
        map.put(WebConfig.IsallergyKey, (cbvAllergy.getCheckState() ? "1" : "0"));
        map.put(WebConfig.VisionKey, ievVision.getTvInfoContent());
        map.put(WebConfig.CharacterKey, ievPersonalitytraits.getTvInfoContent());
        map.put(WebConfig.SpecialtyKey, ievSpecialhobby.getTvInfoContent());
        map.put(WebConfig.DreamKey, ievDream.getTvInfoContent());
        map.put(WebConfig.ClassnameKey, ievClass.getTvInfoContent());
        map.put(WebConfig.YuanzhangKey, ievHeadmaster.getTvInfoContent());
        map.put(WebConfig.LaoshiKey, ievTeacher.getTvInfoContent());
        map.put(WebConfig.BaoyuyuanKey, ievNurse.getTvInfoContent());
        map.put(WebConfig.ParentsmsgKey, ievParentalMessage.getTvInfoContent());
        map.put(WebConfig.MymsgKey, ievMyMessage.getTvInfoContent());
        map.put(WebConfig.ZhaokanrenKey, getTakeCarePeople());
        map.put(WebConfig.FamilyphotosKey, familyImg);
        map.put(WebConfig.FriendphotosKey, friendImg);
        postData(WebConfig.SaveRecordInfoUrl, map, new NetWorkResponse() {

            @Override
            public void successResponse(String result) {
                dismissNetWorkState();
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                // Shows the server's response text as the toast, then closes the screen.
                showToast(result);
                finish();
            }

            @Override
            public void failResponse(JSONObject result, String message) {
                showToast(message);
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        });
    }

    private void getRecordInfoData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // With an id, the record date comes from the server response; without one, today's date is
        // shown, uid is sent, and the empty photo rows are drawn at once.
        if (gid != null && gid.length() > 0) {
            map.put(WebConfig.GrowthrecordidKey, gid);
        } else {
            String strTime = DateUtils.format(DateUtils.getThisTime(), "yyyy-MM-dd");
            tvRecordTime.setText(strTime);
            map.put(WebConfig.OpidKey, uid);
            loadImgList(friendImgList, llGoodImgList, StringConfig.FriendImgKey);
            loadImgList(familyImgList, llFamilyImgList, StringConfig.FamilyImgKey);
        }
        getData(WebConfig.GetRecordInfoUrl, map, new Y_NetWorkSimpleResponse<RecordInfo>() {
            @Override
            public void successResponse(RecordInfo info) {
                dismissNetWorkState();
                if (WebConfig.successCode == info.getCode()) {
                    // A successful response without a result leaves the form as prepared above.
                    if (info.getResult() == null) {
                        return;
                    }

                    if (gid != null && gid.length() > 0) {
                        tvRecordTime.setText(DateUtils.format(info.getResult().getCreatdate(), "yyyy-MM-dd"));
                    }

                    ievAddress.setTvInfoContent(info.getResult().getAddress());
                    ievPhone.setTvInfoContent(info.getResult().getTel());
                    cbvPartialEclipse.setCheck(info.getResult().getIseclipse() != 0);
                    cbvAllergy.setCheck(info.getResult().getIsallergy() != 0);
                    // A numeric value of 0 is treated as unset and leaves the field empty, so
                    // submit will require it. Example: height 0 stays blank, and height 120 shows
                    // "120".
                    if (info.getResult().getHeight() != 0) {
                        ievHeight.setTvInfoContent(String.valueOf(info.getResult().getHeight()));
                    }
                    if (info.getResult().getWeights() != 0) {
                        ievBodyWeight.setTvInfoContent(String.valueOf(info.getResult().getWeights()));
                    }
                    if (info.getResult().getVision() != 0) {
                        ievVision.setTvInfoContent(String.valueOf(info.getResult().getVision()));
                    }
                    ievPersonalitytraits.setTvInfoContent(info.getResult().getCharacter());
                    ievSpecialhobby.setTvInfoContent(info.getResult().getSpecialty());
                    ievDream.setTvInfoContent(info.getResult().getDream());
                    ievClass.setTvInfoContent(info.getResult().getClassname());
                    ievHeadmaster.setTvInfoContent(info.getResult().getYuanzhang());
                    ievTeacher.setTvInfoContent(info.getResult().getLaoshi());
                    ievNurse.setTvInfoContent(info.getResult().getBaoyuyuan());
                    ievParentalMessage.setTvInfoContent(info.getResult().getParentsmsg());
                    ievMyMessage.setTvInfoContent(info.getResult().getMymsg());
                    // The server lists replace the local ones, with null replaced by an empty
                    // list, so later picks and deletes modify these objects.
                    friendImgList = info.getResult().getFriendphotos();
                    familyImgList = info.getResult().getFamilyphotos();
                    if (friendImgList == null) {
                        friendImgList = new ArrayList<>();
                    }
                    if (familyImgList == null) {
                        familyImgList = new ArrayList<>();
                    }
                    // Redrawn after the lists are replaced so thumbnails, long-press indexes and
                    // the add-button limit match the loaded photos.
                    loadImgList(friendImgList, llGoodImgList, StringConfig.FriendImgKey);
                    loadImgList(familyImgList, llFamilyImgList, StringConfig.FamilyImgKey);
                    loadTakeCarePeople(info.getResult().getZhaokanrens());

                } else {
                    showToast(info.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject result, int state) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, RecordInfo.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the album request made by loadImgList's add button; a cancelled pick or
        // missing data is ignored.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            String type = data.getStringExtra(StringConfig.ChooseImgTypeKey);
            String[] mResults = data.getStringArrayExtra(StringConfig.ChooseImgListKey);
            if (mResults.length == 0) {
                return;
            }
            // The group tag sent with the request decides which list receives the picked paths; an
            // unknown tag drops them.
            if (StringConfig.FriendImgKey.equals(type)) {
                for (int i = 0; i < mResults.length; i++) {
                    friendImgList.add(mResults[i]);
                }
                // Redrawing refreshes the add button, which disappears once the group reaches two
                // photos.
                loadImgList(friendImgList, llGoodImgList, StringConfig.FriendImgKey);
            } else if (StringConfig.FamilyImgKey.equals(type)) {
                for (int i = 0; i < mResults.length; i++) {
                    familyImgList.add(mResults[i]);
                }
                loadImgList(familyImgList, llFamilyImgList, StringConfig.FamilyImgKey);
            }
        }
    }
}
