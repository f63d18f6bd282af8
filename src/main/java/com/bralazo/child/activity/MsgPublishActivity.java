/*
 * Builds a screen for writing a new message or editing a saved one, with a recipient picker, an
 * optional pin-days field, a title, a body and a grid of up to nine images. Images live in the
 * static lists Bimp.drr and Bimp.drr1. Bimp.drr holds raw camera paths waiting to be processed.
 * Bimp.drr1 holds compressed local files or remote URLs, and these are what the grid shows and the
 * save submits. Picking flows from the camera result into drr, through compression in onResume,
 * into drr1 and then a grid refresh; submitting flows from validation through an optional
 * multipart upload of local files, a swap of local paths for returned URLs, and a save request
 * whose result goes to TransUtils before the screen finishes. Both lists and the "1" image folder
 * are cleared on confirmed exit, on destroy and after a successful save.
 */
package com.bralazo.child.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.DoMsgSave;
import com.bralazo.child.domain.MsgEdit;
import com.bralazo.child.domain.MsgTrans;
import com.bralazo.child.domain.UploadFileResult;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bralazo.child.utils.TransUtils;
import com.track.imageselector.image.BigPhotoActivity;
import com.track.imageselector.image.Bimp;
import com.track.imageselector.image.FileUtils;
import com.track.imageselector.image.TestPicActivity;
import com.talnovel.LayoutSuperMan;
import com.talnovel.base.BaseActivity;
import com.talnovel.dialog.CustomDialog;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.InputMethodUtils;
import com.talnovel.utils.StackUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.FullyGridLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.mime.TypedFile;

import rx.Subscriber;

//消息发送和编辑
public class MsgPublishActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Grid of image tiles; whenever drr1 changes, a new adapter is set instead of notifying the
	 * existing one.
	 */
	private RecyclerView mRecyclerView;

	private EditText et_titleEdit;
	private EditText contentEdit;
	private EditText et_topDayEdit;
	private TextView tv_msgReceivePeople;

	/**
	 * Filled from the recipient picker result and sent back to the picker on its next launch.
	 */
	private String schoolid = "";	//发送给具体的id,接受消息的人的学校ID
	/**
	 * Request code for the recipient picker, matched in onActivityResult.
	 */
	public static final int GETUSERLIST = 999;
	/**
	 * Request code for the camera intent started by photo().
	 */
	private static final int TAKE_PICTURE = 0;
	/**
	 * Id of the message being edited, read from the "urlpkid" extra; empty means a new message,
	 * which shows the recipient row and loads nothing.
	 */
	private String msgid;
	private String urlpkid;
	/**
	 * Empty header above the input block; its id is the anchor for the BELOW rule that places the
	 * inputs.
	 */
	private LinearLayout dynamicHead;
	
	/**
	 * Read once in getContentView and checked after a successful save.
	 */
	private boolean canUplaod;
	
	/**
	 * Reads the intent extras, turns the toolbar's right title into the submit button, builds the
	 * whole layout in code and, when msgid is set, starts loading the saved message; the returned
	 * view becomes the page content.
	 */
	@Override
	public View getContentView(Bundle savedInstanceState) {
	
		getBaseBG().setBackgroundColor(0xfffde6d6);
		setTitle("消息发送");
		// A missing extra gives null, which is turned into "" so later isEmpty checks work and the
		// picker intent never gets the text "null" from concatenation.
		msgid = getIntent().getStringExtra("urlpkid");
		if(TextUtils.isEmpty(msgid))
			msgid = "";
		canUplaod = getIntent().getBooleanExtra("upload", true); //为false时提交后关闭消息详情页
		
		getToolbar_right_title().setVisibility(View.VISIBLE);
		getToolbar_right_title().setText("提交");

		// Both the back arrow and the submit title go to this class's onClick, which switches on
		// the view id.
		toolbar_back.setOnClickListener(this);
		getToolbar_right_title().setOnClickListener(this);

		LinearLayout backView = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		man.setPadding(backView, mContext, 10, 10, 10, 0);
		RelativeLayout rl_top = new RelativeLayout(mContext);
		LinearLayout.LayoutParams rl_top_params = man.getLinearLayoutLayoutParams(mContext, 
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,
				0, 0, 0, 0, 0, Gravity.CENTER);
		rl_top.setLayoutParams(rl_top_params);
		backView.addView(rl_top);
		dynamicHead = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		dynamicHead.setLayoutParams(man.getRelativeLayoutLayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				0, 0, 0, 0, null));
		// Fixed id so the input block's RelativeLayout rule can refer to this header.
		dynamicHead.setId(37897609);
		rl_top.addView(dynamicHead);
		LinearLayout ll_inputlayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		initInputLayout(ll_inputlayout);
		ll_inputlayout.setBackgroundColor(0x9fffffff);
		// Maps the header id to the BELOW verb; the map is passed with the layout params so the
		// input block sits under the header.
		Map<Integer, Integer> map = new HashMap<>();
		map.put(dynamicHead.getId(), RelativeLayout.BELOW);
		ll_inputlayout.setLayoutParams(man.getRelativeLayoutLayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				0, 0, 0, 0, map));
		rl_top.addView(ll_inputlayout);
		initData();

		// Loading is asynchronous; the fields and the image grid are filled only when the response
		// arrives.
		if (!TextUtils.isEmpty(msgid))
			requestInitInfo(msgid);

		// The adapter reads Bimp.drr1 directly, so any images already in that static list appear
		// at once.
		mRecyclerView.setAdapter(new AlumbsRecyclerStringAdapter());

		return backView;

	}

	/**
	 * Adds rows from top to bottom: divider, recipient picker, divider, pin-days field, divider,
	 * title, divider, body, then the image grid. The recipient row and its divider show only for
	 * new messages, and pin-days with its divider only for staff roles.
	 */
	private void initInputLayout(LinearLayout ll_inputlayout) {
		View view = new View(mContext);
		view.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 
				FrameLayout.LayoutParams.MATCH_PARENT,
				1,
				0,
				0,2,0,0,
				0));
		view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
		ll_inputlayout.addView(view);
		tv_msgReceivePeople = man.getTextView(mContext, 16, 0xff777777, 0, null);
		// Opens the picker with the current school and a "msgid;userids" string; for example, a
		// new message with no picks yet sends ";". The result comes back under GETUSERLIST.
		tv_msgReceivePeople.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MsgRelayActivity.class);
				intent.putExtra("schoolid", schoolid);
				intent.putExtra("urlpkid", msgid +";"+userids);
				startActivityForResult(intent,GETUSERLIST);
			}
		});
		tv_msgReceivePeople.setText("发送给");
		man.setPadding(tv_msgReceivePeople, mContext, 10, 10, 10, 10);
		tv_msgReceivePeople.setSingleLine();
		tv_msgReceivePeople.setEllipsize(TextUtils.TruncateAt.END);
		// Hidden when editing, which also makes onClick skip the recipient check.
		tv_msgReceivePeople.setVisibility(TextUtils.isEmpty(msgid)?View.VISIBLE:View.GONE);
		ll_inputlayout.addView(tv_msgReceivePeople);
		View line = new View(mContext);
		line.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 
				FrameLayout.LayoutParams.MATCH_PARENT,
				1,0,0,0,0,0,0));
		line.setVisibility(TextUtils.isEmpty(msgid)?View.VISIBLE:View.GONE);
		
		line.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
		ll_inputlayout.addView(line);
		// Only the roles admin, principals and teacher set this to 1, which shows the pin-days
		// field; with no logged-in user it stays 0.
		int userIdentity = 0; //0不是，1是
		if(HappyChildApplication.getmUserLoginBean()!=null){
			String userrole = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUserrole();
			if(userrole.equals("admin")){ //默认管理员
				userIdentity = 1;
			}else if(userrole.equals("principals")){//校长
				userIdentity = 1;
			}else if(userrole.equals("teacher")){ //老师
				userIdentity = 1;
			}
		}
		View et_topday = man.getEditTextHasCleanIcon(mContext, 
				2, 2, 10, 10, R.drawable.et_bg, "置顶天数", 0xff999999, 
				man.getLinearLayoutLayoutParams(mContext, 
						FrameLayout.LayoutParams.MATCH_PARENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT, 
						0, 0, 0, 0, 0, 0));
		et_topday.setVisibility(userIdentity==1?View.VISIBLE:View.GONE);
		et_topday.setBackgroundColor(android.R.color.transparent);
		// The helper returns a wrapper view; the EditText inside it is found by
		// LayoutSuperMan.ID_FIRST, and the same holds for the title and body fields.
		et_topDayEdit = ((EditText)et_topday.findViewById(LayoutSuperMan.ID_FIRST));
		 et_topDayEdit.setBackgroundColor(android.R.color.transparent);
		ll_inputlayout.addView(et_topday);
		View line1 = new View(mContext);
		line1.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 
				FrameLayout.LayoutParams.MATCH_PARENT,
				1,0,0,0,0,0,0));
		line1.setVisibility(userIdentity==1?View.VISIBLE:View.GONE);
		
		line1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
		ll_inputlayout.addView(line1);
		View et_uptitle = man.getEditTextHasCleanIcon(mContext, 
				50, 1, 10, 10, R.drawable.et_bg, "消息标题", 0xff999999, 
				man.getLinearLayoutLayoutParams(mContext, 
						FrameLayout.LayoutParams.MATCH_PARENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT, 
						0, 0, 0, 0, 0, 0));
		et_titleEdit=((EditText)et_uptitle.findViewById(LayoutSuperMan.ID_FIRST));
		  et_titleEdit.setSingleLine();
		  et_titleEdit.setBackgroundColor(android.R.color.transparent);
		et_uptitle.setBackgroundColor(android.R.color.transparent);
		ll_inputlayout.addView(et_uptitle);
		line = new View(mContext);
		line.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 
				FrameLayout.LayoutParams.MATCH_PARENT,
				1,0,0,0,0,0,0));
		
		line.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
		ll_inputlayout.addView(line);

		View et = man.getEditTextHasCleanIcon(mContext, 
				8, 16, 5000, 1, 10, 10,10,10, R.drawable.et_bg, "要发送的消息内容...", 0xff999999, 
				man.getLinearLayoutLayoutParams(mContext, 
						FrameLayout.LayoutParams.MATCH_PARENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT, 
						0, 0, 0, 0, 0, 0),1);
		et.setBackgroundColor(android.R.color.transparent);
		// Body input; submission requires either text here or at least one image.
		contentEdit = (EditText) et.findViewById(LayoutSuperMan.ID_FIRST);
		// Caps the visible height at eight lines, so longer text scrolls inside the field.
		contentEdit.setMaxLines(8);
		// Focus goes to the body wrapper when the screen opens.
		et.requestFocus();
		 contentEdit.setGravity(Gravity.TOP);
		  contentEdit.setBackgroundColor(android.R.color.transparent);
		ll_inputlayout.addView(et);
		
		//add photos here
		mRecyclerView  = new RecyclerView(mContext);
		// Four image tiles per row.
		LinearLayoutManager manager = new FullyGridLayoutManager(mContext, 4);
		mRecyclerView.setLayoutManager(manager);
		ll_inputlayout.addView(mRecyclerView);
	}

	private void initData() {
		
		
	}

	

	/**
	 * Builds a rounded, pink-stroked box with single-line text and a down arrow aligned to the
	 * right; the text view's id is the container's id plus one.
	 */
	private View getSpnner(String text, LinearLayout.LayoutParams layoutParams) {
		RelativeLayout relative = man.getRelativeLayout(mContext, 0, 0);
		relative.setId(2368592);
		relative.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xfffff1f8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xffffb0cd));
		relative.setLayoutParams(layoutParams);
		TextView textView = man.getTextView(mContext, 14, 0xff333333, 0, null);
		man.setPadding(textView, mContext, 5, 5, 5, 5);
		textView.setSingleLine(true);//调用这个方法后不允许换行
		textView.setId(2368592+1);
		textView.setText(text);
		relative.addView(textView);
		LinearLayout linearLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		man.setPadding(linearLayout, mContext, 2, 5, 1, 5);
		linearLayout.setBackgroundColor(0xfffff1f7);

		RelativeLayout.LayoutParams light_left_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		light_left_params.leftMargin = DensityUtils.dp2px(mContext, 10);
		light_left_params.rightMargin = DensityUtils.dp2px(mContext, 3);
		light_left_params.addRule(RelativeLayout.CENTER_VERTICAL);
		light_left_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		linearLayout.setLayoutParams(light_left_params);

		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.spnner_down);

		linearLayout.addView(imageView);

		relative.addView(linearLayout);

		return relative;
	}

	/**
	 * Back shows the exit confirmation. Submit validates, then either uploads images first or
	 * saves directly.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.toolbar_back:
				onBackPressed();
				break;
			case R.id.toolbar_right_title:

				// The row is visible only for new messages; if its text still equals the
				// placeholder, nobody has been picked.
				if (tv_msgReceivePeople.getVisibility()==View.VISIBLE){
					if (tv_msgReceivePeople.getText().equals("发送给")){
						ToastUtils.showShort(mContext,"请选择消息发送人!");
						return;
					}
				}
				//主题
				String titlename = et_titleEdit.getText().toString().trim();
				if(TextUtils.isEmpty(titlename)){
					ToastUtils.showShort(mContext,"消息标题不能为空!");
					return;
				}

				// Any image, local or remote, goes through doUploadFile, which falls back to a
				// direct save when there is nothing local to send.
				if(Bimp.drr1.size()>0){
					doUploadFile("");
					return;
				}
				doYinJiCommit();
				break;
		}

	}

	//请求消息详情
	private void getMsgEditInfo(String token, String msgid){
		// Sends the Msgedit request with device info; on success it fills pin-days, title and body
		// and appends the saved small-image URLs to drr1 for display.
		RxNet.request(mContext,RxNet.registerApiService(API.class).msgedit(
				"Msgedit", token, msgid, "android", HappyChildApplication.getOSVersion(),
				HappyChildApplication.getDeviceId(mContext),
				DensityUtils.getWidthRate(mContext, 1.0f) + "",
				DensityUtils.getHeightRate(mContext, 1.0f) + ""), new Subscriber<MsgEdit>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				Utils.stopProgressDialog();
			}

			@Override
			public void onNext(MsgEdit msgEdit) {
				// processResult decides success from the return code; the progress dialog is
				// stopped on that path or in onError.
				if (RxNet.processResult(msgEdit.getRet_code(), msgEdit.getErr_msg())) {
					Utils.stopProgressDialog();
					if (msgEdit.getResult().getResult().size()>0){
						MsgEdit.MsgEditContent msgEditContent = msgEdit.getResult().getResult().get(0);
						et_topDayEdit.setText(msgEditContent.getUpdays()+"");
						et_titleEdit.setText(msgEditContent.getMsgtitle());
						if (!TextUtils.isEmpty(msgEditContent.getContents())){
							contentEdit.setText(msgEditContent.getContents());
							// Moves the cursor to the end of the loaded body text.
							contentEdit.setSelection(contentEdit.getText().toString().length());
						}

						Bimp.bmp.clear();
						List<String> list = new ArrayList();
						// Joins big-image URLs with commas and no trailing comma; for example,
						// [b1, b2, b3] gives "b1,b2,b3".
						StringBuilder stringBuilder = new StringBuilder();
						for (int i = 0; i < msgEditContent.getImglist().size(); i++) {
							list.add(msgEditContent.getImglist().get(i).getSmallimgurl());//小图地址，用于显示
							if(i!=msgEditContent.getImglist().size()-1){
								stringBuilder.append(msgEditContent.getImglist().get(i).getBigimgurl()).append(",");//bigimagepath
							}else {
								stringBuilder.append(msgEditContent.getImglist().get(i).getBigimgurl());//bigimagepath
							}
						}
						Bimp.drr1.addAll(list);
						// Stored in filesPics; the image list that gets submitted is built from
						// drr1.
						filesPics = stringBuilder.toString();
						// A fresh adapter is set so the grid shows the updated drr1.
						mRecyclerView.setAdapter(new AlumbsRecyclerStringAdapter());
					}
				}
			}
		});
	}
	
	@Override
	protected void implListener() {
		super.implListener();
	}

	/**
	 * Uses the token of the first user-info entry; with no logged-in user nothing is requested.
	 */
	private void requestInitInfo(String id2) {
		if(HappyChildApplication.getmUserLoginBean()!=null){
			String token = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
			getMsgEditInfo(token,id2);
		}
	}

	/*
		提交之前上传图片之类
		 */
	private void doUploadFile(String largeType) {//largeType 要上传的图片类型
		// Every drr1 entry not starting with "http:" becomes a multipart part keyed by its own
		// path, so images that are already remote are not sent again.
		if(HappyChildApplication.getmUserLoginBean()!=null){
			String token = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();

			Map<String, TypedFile> map = new HashMap<>();
			for (int i = 0; i < Bimp.drr1.size(); i++){
				String filepath = Bimp.drr1.get(i);
				if(!filepath.startsWith("http:")){ //跳过http地址
					TypedFile file = new TypedFile("application/octet-stream", new File(filepath));
					map.put(filepath, file);
				}
			}
			// Example: drr1 holds only two "http:" URLs, so the map is empty and the message is
			// saved directly; with one local file plus one URL, the file is uploaded first.
			if (map.size()==0)
				doYinJiCommit();
			else
				upLoadFile(token,largeType,map);
		}
	}

	/**
	 * Final step before saving: reads the inputs, turns empty pin-days into "0", refuses when
	 * there are neither images nor text, and submits drr1 joined by commas.
	 */
	private void doYinJiCommit() {
		if (HappyChildApplication.getmUserLoginBean()!=null) {
			String token = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
			String content = contentEdit.getText().toString().trim();
			String title = et_titleEdit.getText().toString().trim();
			String topDays = et_topDayEdit.getText().toString().trim();
			if(TextUtils.isEmpty(topDays))
				topDays = "0";
			// The title was already checked in onClick; this rule needs body text or at least one
			// image.
			if (Bimp.drr1.size()==0&TextUtils.isEmpty(content)) {
				ToastUtils.showShort(mContext,"内容和图片不能同时为空");
				return;
			}
			// Arguments follow doMsgCommit's parameter order, so the trimmed body goes into the
			// parameter named filesPics and the joined image list into url.
			doMsgCommit(token,msgid,userids,topDays,title,content,getCommitPhotoUrl(Bimp.drr1));
		}
	}
	//选择人的id,多个逗号分隔
 private String userids = "";
	/**
	 * Comma-joined big-image URLs of the message being edited.
	 */
	private String filesPics = "";
	//拼接图片url
	private String getCommitPhotoUrl(List<String> drr1) {
		// Example: [a, b, c] gives "a,b,c", a single item gives just that item, and an empty list
		// gives "".
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < drr1.size(); i++) {
			if(i!=drr1.size()-1){
				stringBuilder.append(drr1.get(i)).append(",");
			}else
				stringBuilder.append(drr1.get(i));
		}
		return stringBuilder.toString();
	}


	/**
	 * Uploads the map under the "Uploadfile" action; the comma-separated URLs that come back
	 * replace the local paths in drr1, and then the save runs.
	 */
	private void upLoadFile(final String token, final String largeType, Map<String, TypedFile> map){
		RxNet.request(mContext,RxNet.registerApiService(API.class).upLoadFile(
				"Uploadfile", token, largeType, "android", HappyChildApplication.getOSVersion(),
				HappyChildApplication.getDeviceId(mContext),
				DensityUtils.getWidthRate(mContext, 1.0f) + "",
				DensityUtils.getHeightRate(mContext, 1.0f) + "", map), new Subscriber<UploadFileResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				Utils.stopProgressDialog();
				ToastUtils.showShort(mContext,"上传失败");
			}

			@Override
			public void onNext(
					UploadFileResult uploadFileResult) {
				Utils.stopProgressDialog();
				// When processResult rejects the code, nothing else happens and no save is
				// attempted.
				if (RxNet.processResult(uploadFileResult.getRet_code(), uploadFileResult.getErr_msg())) {
					CopyOnWriteArrayList<String> oldList = new CopyOnWriteArrayList<>();

					//把返回的图片网址加入列表
					String pics1 = uploadFileResult.getResult().getPics();
					if(!TextUtils.isEmpty(pics1)){
						String[] split1 = pics1.split(",");
						for (int i = 0; i < split1.length; i++){
							// Returned URLs are added after the existing entries, so the order is
							// old entries first, then new uploads.
							Bimp.drr1.add(split1[i]);
						}
					}
					//过滤本地图片路径
					for (int i = 0; i < Bimp.drr1.size(); i++) {
						if(!Bimp.drr1.get(i).contains("/storage"))
							oldList.add(Bimp.drr1.get(i));
					}
					//再次存入，
					Bimp.drr1.clear();
					Bimp.drr1.addAll(oldList);//添加新的地址

					doYinJiCommit();
				}
			}
		});
	}

	/**
	 * Posts the Domsgsave request. On success it shows the server's message if there is one, hands
	 * a MsgTrans to TransUtils, finishes this screen and clears image state.
	 */
	private void doMsgCommit(String token, String msgid, String userids, String topDays, String title, String filesPics, String url) {
		RxNet.request(mContext,RxNet.registerApiService(API.class).doMsgSave(
				"Domsgsave", token, msgid, userids, topDays, title, filesPics, url, "android", HappyChildApplication.getOSVersion(),
				HappyChildApplication.getDeviceId(mContext),
				DensityUtils.getWidthRate(mContext, 1.0f) + "",
				DensityUtils.getHeightRate(mContext, 1.0f) + ""), new Subscriber<DoMsgSave>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				Utils.stopProgressDialog();
			}

			@Override
			public void onNext(DoMsgSave doMsgSave) {
				Utils.stopProgressDialog();
				if (RxNet.processResult(doMsgSave.getRet_code(), doMsgSave.getErr_msg())) {
					if (!TextUtils.isEmpty(doMsgSave.getResult().getOutputmsg()))
						ToastUtils.showShort(mContext, doMsgSave.getResult().getOutputmsg());

					MsgTrans msgTrans = new MsgTrans();
					msgTrans.setUrlpageid(doMsgSave.getResult().getUrlpageid());
					try {
						String urlpkid = doMsgSave.getResult().getUrlpkid();
						// Only a non-empty urlpkid is copied into the MsgTrans, and it also sets
						// f5pagess to 0.
						if(!TextUtils.isEmpty(urlpkid)) {
							String[] split = urlpkid.split(",");
							msgTrans.setF5pagess(0);
							msgTrans.setUrlpkid(doMsgSave.getResult().getUrlpkid());
						}
					}catch (Exception e){

					}

					// The result is handed over before this activity finishes.
					TransUtils.setMsgCallBack(msgTrans);
					finish();
					// When canUplaod is false, the message detail page is also popped from the
					// StackUtils stack.
					if(!canUplaod)
					       StackUtils.getStackManager().popActivity(MsgDetailWebViewActivity.class);

					    // Image cleanup runs off the UI thread.
					    new Thread(new Runnable() {
					      @Override public void run() {
					        cleanImage();
					      }
					    }).start();
				}
			}
		});
	}


	/**
	 * Clears both static image lists, then deletes on a separate thread the "1" folder where
	 * onResume saved compressed copies.
	 */
	private void cleanImage(){
		Bimp.drr.clear();
		Bimp.drr1.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtils.deleteDir(mContext, "1");
			}
		}).start();
	}

	/**
	 * Set by onRestart, so onResume processes images only after returning from another activity
	 * and not on first start.
	 */
	private boolean pendingImages;

	@Override protected void onRestart() {
		super.onRestart();
		pendingImages = true;
	}

	/**
	 * Coming back from the camera or the album picker leaves raw paths in Bimp.drr. Each one is
	 * shrunk and saved as "1/<name>.JPEG", then added to drr1. This runs after any activity
	 * result has been delivered, so a new camera path is already in drr.
	 */
	@Override protected void onResume() {
		super.onResume();
		if (!pendingImages)
			return;
		pendingImages = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each raw path is shrunk by revitionImageSize and saved; an IOException skips
				// only that image.
				for (int i = 0; i < Bimp.drr.size(); i++) {
					try {
						String path = Bimp.drr.get(i);
						Bitmap bitmap = new Bimp().revitionImageSize(path);
						// Takes the name between the last "/" and the last "."; for example,
						// "/a/b/photo.jpg" gives "photo".
						String subPath = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
						FileUtils.saveBitmap(bitmap, "1", ""+subPath);
						// The size is checked before each add, so this loop never grows drr1 past
						// nine, and a path already present is not added twice.
						if (Bimp.drr1.size() < 9) {
							String pathtargetmp1 = FileUtils.SDPATH + "1/" + subPath + ".JPEG";
							if (!Bimp.drr1.contains(pathtargetmp1))
								Bimp.drr1.add(pathtargetmp1); //用于传地址
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Cleared so the same raw paths are not processed again on the next resume.
				Bimp.drr.clear();
				// The adapter must be replaced on the UI thread; the new one reflects drr1 as
				// changed by this thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mRecyclerView.setAdapter(new AlumbsRecyclerStringAdapter());
					}
				});

			}
		}).start();
	}

	/**
	 * Leaving needs confirmation; confirming clears image state so the static lists start empty
	 * next time.
	 */
	@Override
	public void onBackPressed() { 

		new CustomDialog.Builder(mContext)
		.setTitle("温馨提示:")
		.setMessage("确定退出编辑界面吗?")
		.setNegativeButton("确定",new DialogInterface.OnClickListener() {
			// The negative button carries the confirm label and performs the exit.
			public void onClick(DialogInterface dialog, int which) {
				cleanImage();
				dialog.dismiss();
				finish();

			}
		})
		.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * Image-source popup; a new one is built on every uploadImageUI call.
	 */
	private PopupWindow pw_uploadImage;
	/**
	 * Shows a full-screen popup over the decor view and slides its option panel in from below.
	 */
	public void uploadImageUI(Activity activity) {

		LinearLayout linearLayout = genericPayPopupWindowLayout(activity);

		pw_uploadImage = new PopupWindow(linearLayout, 
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Transparent window background; the dimming comes from the layout's own 0x88000000 fill.
		pw_uploadImage.setBackgroundDrawable(new ColorDrawable(0x00000000));
		
		pw_uploadImage.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT, 0,0);
		openAnimation();

	}
	
	/**
	 * Option panel of the latest popup, used by both animations; null until a popup has been
	 * built.
	 */
	private LinearLayout ll_bottom;
	/**
	 * Full-screen vertical layout: a weighted area on top that closes the popup when tapped, and
	 * the option panel at the bottom.
	 */
	private LinearLayout genericPayPopupWindowLayout(Activity activity) {

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(0x88000000);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeUploadImageUI();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0);
		Rect frame = new Rect();  
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		// The top margin equals the visible frame's top, keeping the tap area below the status
		// bar.
		params.topMargin = frame.top;
		// Zero height with weight 1 lets this area take all the space the bottom panel leaves.
		params.weight = 1;
		layout.addView(new TextView(activity));
		layout.setLayoutParams(params);
		linearLayout.addView(layout);
		ll_bottom = new LinearLayout(activity);
		ll_bottom.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams payPopupWindowParams = 
				new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		payPopupWindowParams.bottomMargin = dp2px(activity, 10f);
		payPopupWindowParams.leftMargin = dp2px(activity, 10f);
		payPopupWindowParams.rightMargin = dp2px(activity, 10f);
		ll_bottom.setLayoutParams(payPopupWindowParams);
		linearLayout.addView(ll_bottom); 
		//默认3行
		generateBottomLayout(activity, ll_bottom);

		return linearLayout;
	}
	
	//打开动画
	public void openAnimation() {
		// Does nothing when no popup has been built.
		if(ll_bottom==null)return;
		 
		ll_bottom.clearAnimation();
		// Slides the panel from one of its own heights below up to its place over 250 ms.
		TranslateAnimation translate_enterAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);  
		
		translate_enterAnimation.setRepeatCount(0);
		translate_enterAnimation.setDuration(250);
		ll_bottom.setAnimation(translate_enterAnimation);  
		translate_enterAnimation.startNow(); 
		
	}
	
	//generic bottom layout 
	private void generateBottomLayout(Activity activity, LinearLayout ll_bottom) {
		
		// Shared padding and colour for the camera, album and cancel items.
		int padding_left = 0, padding_top = 13, padding_right = 0, padding_bottom = 13;
		int textcolor = 0xff5278b8;
		
		// Camera gets rounded top corners and album rounded bottom corners, so the two look like
		// one card; cancel is rounded on every corner and sits after a 10dp gap.
		TextView mTextView_cash = getItem(activity, "拍照", padding_left, padding_top, padding_right, padding_bottom,  
				textcolor, getItemPressedStateListDrawable(activity, 0, 0, 3, 3, 0, 0), 15);
		ll_bottom.addView(mTextView_cash);
		ll_bottom.addView(getLine(activity, 0, 0, 0, 0, 0));
		mTextView_cash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//原生相机
				closeUploadImageUI();
				photo();
			}
		});
		TextView mTextView_alipay = getItem(activity, "相册", padding_left, padding_top, padding_right, padding_bottom, 
				textcolor, getItemPressedStateListDrawable(activity, 0, 0, 0, 0, 3, 3), 15);
		ll_bottom.addView(mTextView_alipay);
		mTextView_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeUploadImageUI();
				// Started without a request code, so no result is read here; onResume processes
				// Bimp.drr after returning.
				Intent intent = new Intent(mContext, TestPicActivity.class);
				startActivity(intent);
			}
		});
		View margin = new View(activity);
		margin.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dp2px(activity, 10f)));
		ll_bottom.addView(margin); 
		TextView mTextView_cancel = getItem(activity, "取消", padding_left, padding_top, padding_right, padding_bottom, 
				textcolor, getItemPressedStateListDrawable(activity, 0, 0, 3, 3, 3, 3), 17);
		ll_bottom.addView(mTextView_cancel);
		mTextView_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeUploadImageUI();
			}
		});
	}
	
	/**
	 * Path of the file the camera is asked to write, read back in onActivityResult.
	 */
	private String path = "";
	//调用照相机
	public void photo(){
		    // Output goes to "<millis>.jpg" in the external storage root; path is saved before
		    // launch because the result intent is not used for it.
		    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    //用于保存调用相机拍照后所生成的文件
		    File file = new File(Environment.getExternalStorageDirectory()+ "", System.currentTimeMillis()+".jpg");
		    path = file.getPath();

		    Uri imageUri = Uri.fromFile(file);
		    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		    startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE:
				// On RESULT_OK the path goes into drr, and onResume processes it; at most 9 pending
				// entries are accepted.
				if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
					Bimp.drr.add(path);
				}
				break;
			case GETUSERLIST:
				// A result without "userids", such as a cancel, keeps the previous selection.
				if(data!=null&&data.hasExtra("userids")){
					userids = data.getStringExtra("userids");
					String usernames = data.getStringExtra("usernames");
					schoolid = data.getStringExtra("schoolid");
					// Shows the names in a darker colour; the text no longer equals the
					// placeholder, so the recipient check in onClick passes.
					tv_msgReceivePeople.setText(usernames);
					tv_msgReceivePeople.setTextColor(0xff333333);
				}
				break;
		}

	}
	//------------------------------------------------popwindow utils------------------------------------------------
	
	//item
	private TextView getItem(Context context, String content, int padding_left, int padding_top, int padding_right, int padding_bottom,
			int textcolor, Drawable background, int textsize) {

		// Clickable so the state-list background can show the pressed state.
		TextView mTextView = new TextView(context);
		mTextView.setClickable(true);
		mTextView.setPadding(dp2px(context, padding_left), dp2px(context, padding_top),
				dp2px(context, padding_right), dp2px(context, padding_bottom)); 
		mTextView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		
		mTextView.setBackgroundDrawable(background);

		mTextView.setTextColor(textcolor);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setText(content);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
		mTextView.setSingleLine();
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		return mTextView;
	}
	
	 
	/**
	 * Adds 0.5 before truncating to round: 10dp at density 2.0 gives 20.5, then 20; 0.8dp at
	 * density 3.0 gives 2.9, then 2.
	 */
	public static int dp2px(Context context, float dp) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (dp * scale + 0.5f);  
	}   

	// drawable
	public GradientDrawable genericGradientDrawableRectangle(Context context, int solidcolor, int radius, int strokewidth, int strokecolor,
			int corner_left_top, int corner_right_top, int corner_right_bottom, int corner_left_bottom) {

		// Corner radii are four x/y pairs in the order top-left, top-right, bottom-right,
		// bottom-left, each converted from dp.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setColor(solidcolor);
		gradientDrawable.setCornerRadii(new float[] {
				dp2px(context, corner_left_top), dp2px(context, corner_left_top),
				dp2px(context, corner_right_top), dp2px(context, corner_right_top),
				dp2px(context, corner_right_bottom), dp2px(context, corner_right_bottom),
				dp2px(context, corner_left_bottom), dp2px(context, corner_left_bottom),
		});
		// Stroke width is used as pixels without conversion; the callers here pass 0.
		gradientDrawable.setStroke(strokewidth, strokecolor);

		return gradientDrawable;
	}
	
	/**
	 * Divider 0.8dp tall with margins in dp; a colour of 0 selects the default light grey.
	 */
	public View getLine(Context context, int line_color, int margin_left, int margin_top, int margin_right, int margin_bottom) {

		View view = new View(context);
        LinearLayout.LayoutParams view_layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
        		dp2px(context, 0.8f));
        view_layoutparams.leftMargin = dp2px(context, margin_left);
        view_layoutparams.topMargin = dp2px(context, margin_top);
        view_layoutparams.rightMargin = dp2px(context, margin_right);
        view_layoutparams.bottomMargin = dp2px(context, margin_bottom);
        if(line_color==0)
        	line_color = 0xffd9d9d9;
        view.setBackgroundColor(line_color);
        view.setLayoutParams(view_layoutparams);

		return view;

	}
	
	/**
	 * Pairs an unpressed and a pressed rectangle with the same corners; a colour of 0 picks a
	 * near-white or light-grey default.
	 */
	public StateListDrawable getItemPressedStateListDrawable(Context context, int color_pressed, int color_normal,
			int corner_left_top, int corner_right_top, int corner_right_bottom, int corner_left_bottom) {

		StateListDrawable statelistdrawable = new StateListDrawable();
		// The negated attribute matches only when the view is not pressed, so the pressed entry
		// below is chosen while pressed.
		statelistdrawable.addState(new int[] { -android.R.attr.state_pressed }, 
				genericGradientDrawableRectangle(context, 
						color_normal==0?(0xf9ffffff):color_normal, 0, 0, 0, 
						corner_left_top,
						corner_right_top,
						corner_right_bottom,
						corner_left_bottom));
		
		statelistdrawable.addState(new int[] { android.R.attr.state_pressed }, 
				genericGradientDrawableRectangle(context, 
						color_pressed==0?(0xf9d9d9d9):color_pressed, 0, 0, 0, 
						corner_left_top,
						corner_right_top,
						corner_right_bottom,
						corner_left_bottom));
		
		return statelistdrawable;
	}
	
	// 关闭动画(带回调清理)
	public void closeUploadImageUI() {
		
		if(ll_bottom==null)return;
		
		ll_bottom.clearAnimation();
		// Slides the panel down by its own height over 150 ms; the popup is dismissed only once
		// the animation ends.
		TranslateAnimation translate_enterAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0,  
				TranslateAnimation.ABSOLUTE, 0,  
				TranslateAnimation.RELATIVE_TO_SELF, 0,  
				TranslateAnimation.RELATIVE_TO_SELF, 1);
		translate_enterAnimation.setRepeatCount(0);
		translate_enterAnimation.setDuration(150);
		ll_bottom.setAnimation(translate_enterAnimation); 
		translate_enterAnimation.startNow();
		translate_enterAnimation.setAnimationListener(new Animation.AnimationListener() {  
			  
            @Override  
            public void onAnimationStart(Animation animation) {  
            }  
            @Override  
            public void onAnimationRepeat(Animation animation) 
            {}  
            @Override  
            public void onAnimationEnd(Animation animation) { 
            	if(pw_uploadImage!=null && pw_uploadImage.isShowing()){  
        			pw_uploadImage.dismiss();   
        		}  
            }   
        });  
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image lists are static, so they are cleared when this activity is destroyed.
		cleanImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity hide the soft keyboard.
		InputMethodUtils.hiddenInputMethod(mContext);
		return super.onTouchEvent(event);
	}
	
	//multi style item
	public class AlumbsRecyclerStringAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Refers to the same static list, so changes to drr1 show up at the next bind.
         */
        private List<String> datas  = Bimp.drr1;

        public List<String> getDatas() {
            return datas;
        }

        public void setDatas(List<String> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }
        

		@Override
        public int getItemCount() {
			if(Bimp.drr1==null)
				return 0;
			// Example: 3 images give 4 items, with index 3 as the add tile; 9 images give 9 items
			// and no add tile.
			if(datas.size() <=8)
				return datas.size() +1;
			return datas.size();
        }
		
		

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if(holder instanceof MyViewHolder){
                MyViewHolder mHolder = (MyViewHolder) holder;
                if(datas.size()<=8){
                	if(position==datas.size()){
                		// The content description marks the tile's role for the click handler:
                		// "choose" for the add tile and "ID" for an image.
                		mHolder.iv.setContentDescription("choose");
                		mHolder.iv.setImageResource(R.drawable.yinji_publish_add);
                	}else{
                		mHolder.iv.setContentDescription("ID");
						Glide.with((Context) mContext).load(datas.get(position)).placeholder(R.drawable.ic_loading).into(mHolder.iv);
                	}
                }else{
            		mHolder.iv.setContentDescription("ID");
					Glide.with((Context) mContext).load(datas.get(position)).placeholder(R.drawable.ic_loading).into(mHolder.iv);
            	}
                
                 mHolder.iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The add tile opens the camera/album popup; an image tile opens
						// BigPhotoActivity with its position and type "1".
						if(v.getContentDescription().toString().equals("choose")){
							uploadImageUI(MsgPublishActivity.this);
						}else {
							Intent intent = new Intent(mContext,BigPhotoActivity.class);
							intent.putExtra("ID",  position);
							intent.putExtra("type",  "1");
							startActivity(intent);
						}
					}
				});

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        	 // Each item is a centered vertical layout holding one ImageView.
        	 LinearLayout linearLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0, Gravity.CENTER);
        	 ImageView iv = new ImageView(mContext);
        	 // The holder finds the image by this id.
        	 iv.setId(2368592);
        	 // Width and height come from the same DensityUtils.getWidthRate call, so every tile
        	 // is square.
        	 LinearLayout.LayoutParams layoutParams = man.getLinearLayoutLayoutParams(mContext, 
        			 (DensityUtils.getWidthRate(mContext, 0.2f)),
        			 (DensityUtils.getWidthRate(mContext, 0.2f)),
        			 0, 5, 5, 5, 5, 0);
        	 iv.setLayoutParams(layoutParams);
        	 iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	 linearLayout.addView(iv);
		
            return new MyViewHolder(linearLayout);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv;
            public MyViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView.findViewById(2368592);
            }
        }
    }
	
}
