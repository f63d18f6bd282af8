/*
 * Composes and sends a member message: the user picks a recipient through ChooseSendUserActivity
 * (request 11), optionally picks up to 9 images through AlbumActivity (request 10), and fills in
 * top days, title and content. Submit checks the fields and asks for confirmation in a dialog. It
 * then either posts the message at once with an empty image value, or compresses the selected
 * images with Luban, uploads the compressed files in one request, joins the returned URLs and
 * posts the message with them. selectImgList is shared by the album result, the thumbnail strip
 * and the compression step. The submit button stays disabled from confirmation until a result
 * callback re-enables it.
 */
package com.bralazo.child.activity.msgtype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.bralazo.child.entity.UploadFile;
import com.bralazo.child.utils.AppUtils;
import com.bralazo.child.utils.DensityUtils;
import com.bralazo.child.utils.LogerUtils;
import com.bralazo.child.utils.PicLoadingUtils;
import com.bralazo.child.view.ConfirmDialog;
import com.bralazo.child.view.TitleBarView;
import com.bralazo.child.view.albums.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Function: 发送会员消息界面类
 */
public class SendMsgActivity extends BaseActivity {

    private TitleBarView tbvTitleBar;

    private TextView tvSubmitBtn;//提交按钮

    private EditText etSendTo;//发送给
    private EditText etTopDay;//置顶天数
    private EditText etMsgTitle;//消息标题
    private EditText etMsgContent;//消息内容

    private LinearLayout llImgList;//图片列表

    /**
     * An empty value means no recipient has been chosen, and submit refuses to go on; it is set
     * only from the request 11 result.
     */
    private String uid = "";

    private ConfirmDialog confirmDialog;//弹窗确认
    /**
     * Local file paths returned by the album; they are fed both to the thumbnail strip and to
     * Luban.
     */
    private List<String> selectImgList;//需要上传的待压缩图片列表
    /**
     * Rebuilt on every compression run and filled by onSuccess in completion order.
     */
    private List<File> uploadFileList;//已经压缩完成的待上传的文件列表
    /**
     * Counts finished compressions; it drives the progress text (imgIndex + 1) and detects when
     * every selected image is done.
     */
    private int imgIndex = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_sendmsg_layout);
    }

    @Override
    public void initData() {
        super.initData();
        this.setShowTitleBar(false);
        tbvTitleBar = findViewById(R.id.tbv_TitleBar, false);
        tbvTitleBar.setTvBarTitle(getString(R.string.title_sendmsg));
        tvSubmitBtn = findViewById(R.id.tv_SubmitBtn, true);

        etSendTo = findViewById(R.id.et_SendTo, false);
        // Not focusable, so the field cannot be typed into; it only shows the name returned by the
        // recipient picker.
        etSendTo.setFocusable(false);
        etTopDay = findViewById(R.id.et_TopDay, false);
        etMsgTitle = findViewById(R.id.et_MsgTitle, false);
        etMsgContent = findViewById(R.id.et_MsgContent, false);

        llImgList = findViewById(R.id.ll_ImgList, false);

        selectImgList = new ArrayList<>();
        confirmDialog = new ConfirmDialog(this);

        // With selectImgList still empty, this builds a strip holding only the add-photo tile.
        loadImgList();
    }

    @Override
    public void initWidget() {
        super.initWidget();


        //选择给谁发送消息
        etSendTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11 is matched in onActivityResult, which reads the chosen uid and
                // name.
                startAct(ChooseSendUserActivity.class, 11);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_SubmitBtn:
                // The checks run in the order recipient, top days, title, content; the first empty
                // one shows its toast and returns, so the dialog never opens. Only emptiness is
                // tested, so whitespace-only text passes.
                if (uid.isEmpty()) {
                    showToast(getString(R.string.msg_choosesendto));
                    return;
                }
                if (etTopDay.getText().toString().isEmpty()) {
                    showToast(getString(R.string.msg_topdaynull));
                    return;
                }
                if (etMsgTitle.getText().toString().isEmpty()) {
                    showToast(getString(R.string.msg_msgtitle));
                    return;
                }
                if (etMsgContent.getText().toString().isEmpty()) {
                    showToast(getString(R.string.msg_msgcontent));
                    return;
                }

                confirmDialog.setTvContent(getString(R.string.msg_cmsend));
                // The first listener is the cancel button and only closes the dialog; the second
                // confirms the send.
                confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled so a second submit cannot start while compression, upload or
                        // posting is running; the result callbacks turn it back on.
                        tvSubmitBtn.setEnabled(false);
                        // With images, the message post waits until compression and upload finish;
                        // without them it goes out with an empty image list.
                        if (selectImgList.size() > 0) {
                            postImgData();
                        } else {
                            postSendMsgData("");
                        }
                    }
                });
                confirmDialog.show();

                break;
        }
    }

    /**
     * Function: 如果有上传图片，进行相关图片的压缩并上传
     */
    private void postImgData() {
        // A fresh list and counter for each run, so a retry after an error does not carry files
        // from the earlier attempt.
        uploadFileList = new ArrayList<>();
        imgIndex = 0;

        Luban.with(this)
                .load(selectImgList)
                .ignoreBy(100)
                .setTargetDir(AppUtils.getAppTempCachePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，显示压缩进度
                        String loadInfo = String.format(getString(R.string.msg_imgsizeindex), (imgIndex + 1));
                        showNetWorkState(loadInfo);
                        LogerUtils.debug("-----onStart--");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        uploadFileList.add(file);
                        imgIndex++;
                        // Completion is detected by count, not by order: with 3 images selected,
                        // the upload starts on the third onSuccess, whichever image that was.
                        if (imgIndex == selectImgList.size()) {
                            dismissNetWorkState();
                            UploadImgData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        LogerUtils.debug("-----onError--" + e.getMessage());
                        dismissNetWorkState();
                        tvSubmitBtn.setEnabled(true);
                        showToast(getString(R.string.msg_imgsizeerr) + e.getMessage());
                    }
                }).launch();    //启动压缩
    }

    /**
     * Function: 上传所有压缩后的图片
     */
    private void UploadImgData() {
        showNetWorkState(getString(R.string.msg_uploadfile));

        Map<String, String> postMap = new HashMap<>();
        postMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // All compressed files go in one request along with the user token.
        postFileData(WebConfig.UploadFileUrl, postMap, uploadFileList,
                new Y_NetWorkSimpleResponse<UploadFile>() {
                    @Override
                    public void successResponse(UploadFile response) {
                        dismissNetWorkState();
                        tvSubmitBtn.setEnabled(true);
                        // A code of 1 is treated as success here.
                        if (response.getCode() == 1) {
                            String imgStr = "";
                            // The URLs are joined with commas: [a, b, c] gives "a,b,c", a single
                            // file gives "a", and no successful files gives "", which posts the
                            // message without images.
                            for (int i = 0; i < response.getResult().getSuccessFiles().size(); i++) {
                                if (i == 0) {
                                    imgStr += response.getResult().getSuccessFiles().get(i).getUrl();
                                } else {
                                    imgStr += "," + response.getResult().getSuccessFiles().get(i).getUrl();
                                }
                            }

                            postSendMsgData(imgStr);

                            // Runs right after the message post is issued, which is asynchronous,
                            // and removes the compressed copies from the temp cache.
                            AppUtils.RecursionDeleteFile(new File(AppUtils.getAppTempCachePath()), ".jpg");
                            AppUtils.RecursionDeleteFile(new File(AppUtils.getAppTempCachePath()), ".png");
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void failResponse(JSONObject failResponse, int code) {
                        tvSubmitBtn.setEnabled(true);
                        dismissNetWorkState();
                    }

                    @Override
                    public void endResponse() {
                        tvSubmitBtn.setEnabled(true);
                        dismissNetWorkState();
                        showToast(getString(R.string.msg_networkerr));
                    }
                }, UploadFile.class);
    }

    /**
     * Function: 上传消息内容数据
     *
     * @param imgStr img:字符串
     */
    private void postSendMsgData(String imgStr) {
        // The field values are read from the inputs at send time, not at confirmation time.
        showNetWorkState();

        Map<String, String> postMap = new HashMap<>();
        postMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
        postMap.put(WebConfig.MsgTitleKey, etMsgTitle.getText().toString());
        postMap.put(WebConfig.UpDayKey, etTopDay.getText().toString());
        postMap.put(WebConfig.MsgContentKey, etMsgContent.getText().toString());
        postMap.put(WebConfig.OwnerKey, uid);
        // Holds the comma-joined upload URLs, or an empty string when no images were selected.
        postMap.put(WebConfig.ImgsKey, imgStr);

        postData(WebConfig.AddMsgUrl, postMap, new NetWorkResponse() {
            @Override
            public void successResponse(String response) {
                dismissNetWorkState();
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                tvSubmitBtn.setEnabled(true);
                // Shows the server's response text, then closes the screen.
                showToast(response);
                finish();
            }

            @Override
            public void failResponse(JSONObject failResponse, String message) {
                dismissNetWorkState();
                tvSubmitBtn.setEnabled(true);
                showToast(message);
            }

            @Override
            public void endResponse() {
                dismissNetWorkState();
                tvSubmitBtn.setEnabled(true);
                showToast(getString(R.string.msg_networkerr));
            }
        });
    }

    /**
     * Function: 加载图片列表
     */
    private void loadImgList() {
        // The strip is rebuilt from scratch on every call: thumbnails in selection order, then the
        // add tile last.
        llImgList.removeAllViews();

        // Tiles are 60 dp squares with 6 dp padding, converted to pixels for this screen's
        // density.
        int imgSize = DensityUtils.dp2px(60f, this);
        int imgPadding = DensityUtils.dp2px(6f, this);

        // A single LayoutParams object is shared by every tile, since all tiles are the same size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgSize, imgSize);
        for (int i = 0; i < selectImgList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(lp);
            imageView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);

            PicLoadingUtils.initImageLoader("file://" + selectImgList.get(i), imageView);

            llImgList.addView(imageView);
        }

        ImageView ivAddImg = new ImageView(this);
        ivAddImg.setLayoutParams(lp);
        ivAddImg.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
        ivAddImg.setImageResource(R.mipmap.add_photo);
        ivAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Caps the album at 9 images and tags the request "msgimg", a tag the album result
                // must echo back to be accepted.
                bundle.putInt(StringConfig.MaxLengthKey, 9);
                bundle.putString(StringConfig.ChooseImgTypeKey, "msgimg");
                startAct(AlbumActivity.class, bundle, 10);
            }
        });
        llImgList.addView(ivAddImg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10://跳转到相册
                if (resultCode == RESULT_OK && data != null) {
                    String selectType = data.getStringExtra(StringConfig.ChooseImgTypeKey);
                    String[] selectImgArray = data.getStringArrayExtra(StringConfig.ChooseImgListKey);
                    // An empty array keeps the previous selection.
                    if (selectImgArray.length != 0) {
                        // Only the "msgimg" type is handled; any other returned type is ignored.
                        switch (selectType) {
                            case "msgimg":
                                // A new selection replaces the old one rather than adding to it.
                                selectImgList.clear();
                                for (int i = 0; i < selectImgArray.length; i++) {
                                    selectImgList.add(selectImgArray[i]);
                                }
                                loadImgList();
                                break;
                        }
                    }

                }
                break;
            case 11://跳转到选择发送会员界面
                if (resultCode == RESULT_OK && data != null) {
                    // An absent extra leaves no recipient (empty uid); the name field is updated
                    // only when a name is returned.
                    uid = data.getStringExtra(StringConfig.UIDKey) == null ? "" : data.getStringExtra(StringConfig.UIDKey);
                    String uName = data.getStringExtra(StringConfig.UNameKey);
                    if (uName != null) {
                        etSendTo.setText(uName);
                    }
                }
                break;
        }
    }
}
