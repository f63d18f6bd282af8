/*
 * Shows one growth record, fetched by the record id passed in the launching intent, as a title
 * line, a block of labelled text and two stacked photo lists. initData reads the intent extras and
 * starts the request, and the success callback fills every view at once from the parsed RecordInfo
 * result. A title passed in the intent replaces the title bar text. The optional user id narrows
 * the request. The loading indicator is shown before the request and dismissed in each of the
 * three callbacks.
 */
package com.bralazo.child.activity.blotting;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.RecordInfo;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 成长记录详情界面
 */
public class GrowthRecordDetailsActivity extends BaseActivity {

    /**
     * Both text views and the image container are looked up once in initData and later filled by
     * the network callback.
     */
    private TextView tvGrowthRecordTitle, tvGrowthRecordInfo;
    private LinearLayout llImgList;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_growthrecorddetails_layout);
    }

    @Override
    public void initData() {
        super.initData();

        tvGrowthRecordTitle = (TextView) findViewById(R.id.tv_GrowthRecordTitle, false);
        tvGrowthRecordInfo = (TextView) findViewById(R.id.tv_GrowthRecordInfo, false);
        llImgList = (LinearLayout) findViewById(R.id.ll_ImgList, false);

        // The record id, user id and user name all come from the launching intent; only the user
        // name is used directly here, as the title bar text.
        String recId = getIntent().getStringExtra(StringConfig.IDKey);
        String uid = getIntent().getStringExtra(StringConfig.UIDKey);
        String uName = getIntent().getStringExtra(StringConfig.UNameKey);
        if (uName != null) {
            setTitleBarViewTitle(uName);
        }
        if (recId == null) {
            finish();
        }

        getRecordInfoData(recId, uid);
    }

    /**
     * Builds the query from the session token, the record id and, when present, the user id, then
     * decodes the reply into RecordInfo.
     */
    private void getRecordInfoData(String recId, String uid) {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        map.put(WebConfig.GrowthrecordidKey, recId);
        // The user id is sent only when it is non-null and non-empty, so an empty extra is treated
        // the same as a missing one.
        if (uid != null && uid.length() > 0) {
            map.put(WebConfig.OpidKey, uid);
        }
        getData(WebConfig.GetRecordInfoUrl, map, new Y_NetWorkSimpleResponse<RecordInfo>() {
            @Override
            public void successResponse(RecordInfo response) {
                dismissNetWorkState();
                // Only a reply whose code matches the success code fills the views; any other code
                // shows the server message as a toast instead.
                if (WebConfig.successCode == response.getCode()) {
                    if (response.getResult() == null) {
                        return;
                    }
                    RecordInfo.ResultBean resultBean = response.getResult();

                    // The two health flags are turned into one text; for example iseclipse 1 and
                    // isallergy 0 give the partial-eclipse label, a space, then the not-allergy
                    // label.
                    String constitutionStr = "";//体质
                    // String.valueOf lets the flag be compared with "1" whatever type the getter
                    // returns, and any value other than "1" counts as no.
                    if ("1".equals(String.valueOf(resultBean.getIseclipse()))) {
                        constitutionStr += getString(R.string.title_partialeclipse) + " ";//偏食
                    } else {
                        constitutionStr += getString(R.string.title_notpartialeclipse) + " ";
                    }
                    if ("1".equals(String.valueOf(resultBean.getIsallergy()))) {
                        constitutionStr += getString(R.string.title_allergy);//过敏
                    } else {
                        constitutionStr += getString(R.string.title_notallergy);
                    }
                    // The heading uses the edit date when it is non-empty and otherwise falls back
                    // to the creation date.
                    if (resultBean.getEditdate() != null && resultBean.getEditdate().length() > 0) {
                        tvGrowthRecordTitle.setText(resultBean.getEditdate() + getString(R.string.title_growthrecord));//成长记录
                    } else {
                        tvGrowthRecordTitle.setText(resultBean.getCreatdate() + getString(R.string.title_growthrecord));
                    }
                    // Every field goes on its own line after its label, with fixed CM and KG units
                    // after height and weight; the last label has no value and heads the photo
                    // list below it.
                    tvGrowthRecordInfo.setText(getString(R.string.title_nowaddress) + resultBean.getAddress() + "\n" +//现住址
                            getString(R.string.title_phone) + resultBean.getTel() + "\n" +//电话
                            getString(R.string.title_takecarepeople) + resultBean.getZhaokanrens() + "\n" +//照看人
                            getString(R.string.title_height2) + resultBean.getHeight() + "CM\n" +//身高
                            getString(R.string.title_bodyweight2) + resultBean.getWeights() + "KG\n" +//体重
                            getString(R.string.title_vision2) + resultBean.getVision() + "\n" +//视力
                            getString(R.string.title_personalitytraits) + resultBean.getCharacter() + "\n" +//性格特点
                            getString(R.string.title_specialhobby) + resultBean.getSpecialty() + "\n" +//特长爱好
                            getString(R.string.title_dream) + resultBean.getDream() + "\n" +//梦想
                            getString(R.string.title_constitution) + constitutionStr + "\n" +//体质
                            getString(R.string.title_class) + resultBean.getClassname() + "\n" +//班级
                            getString(R.string.title_headmaster) + resultBean.getYuanzhang() + "\n" +//园长
                            getString(R.string.title_teacher2) + resultBean.getLaoshi() + "\n" +//老师
                            getString(R.string.title_nurse) + resultBean.getBaoyuyuan() + "\n" +//保育员
                            getString(R.string.title_parentalmessage) + resultBean.getParentsmsg() + "\n" +//家长留言
                            getString(R.string.title_mymessage) + resultBean.getMymsg() + "\n" +//自留本
                            getString(R.string.title_entrytime) + resultBean.getCreatdate() + "\n" +//录入时间
                            getString(R.string.title_endedittime) + resultBean.getEditdate() + "\n" +//最后编辑时间
                            getString(R.string.title_goodaccompany));//伙伴照片
                    // Clearing first means a second successful reply replaces the photos instead
                    // of appending to them.
                    llImgList.removeAllViews();
                    // Five dp becomes the top and bottom padding of every photo, giving a gap
                    // between stacked images.
                    int keyPx = DensityUtils.dp2px(5, GrowthRecordDetailsActivity.this);
                    // The null check sits in the loop condition, so a missing photo list simply
                    // adds no images.
                    for (int i = 0; resultBean.getFriendphotos() != null && i < resultBean.getFriendphotos().size(); i++) {
                        ImageView img = new ImageView(GrowthRecordDetailsActivity.this);
                        // Each photo is full width with wrapped height, and adjustViewBounds lets
                        // the height follow the image's aspect ratio.
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        img.setLayoutParams(rlp);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        img.setAdjustViewBounds(true);
                        img.setPadding(0, keyPx, 0, keyPx);
                        PicLoadingUtils.initImageLoader(resultBean.getFriendphotos().get(i), img);
                        llImgList.addView(img);
                    }
                    // This label always separates the friend photos from the family photos, even
                    // when either list is empty.
                    TextView textView = new TextView(GrowthRecordDetailsActivity.this);
                    textView.setText(getString(R.string.title_familybenefits));//宝宝家长照片
                    textView.setTextColor(getResources().getColor(R.color.black));
                    llImgList.addView(textView);
                    for (int i = 0; resultBean.getFamilyphotos() != null && i < resultBean.getFamilyphotos().size(); i++) {
                        ImageView img = new ImageView(GrowthRecordDetailsActivity.this);
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        img.setLayoutParams(rlp);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        img.setPadding(0, keyPx, 0, keyPx);
                        img.setAdjustViewBounds(true);
                        PicLoadingUtils.initImageLoader(resultBean.getFamilyphotos().get(i), img);
                        llImgList.addView(img);
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void endResponse() {
                // Shows a generic network-error toast and hides the loading indicator.
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }

            // On failure only the loading indicator is hidden; no message is shown.
            @Override
            public void failResponse(JSONObject jo, int responseCode) {
                dismissNetWorkState();
            }
        }, RecordInfo.class);
    }
}
