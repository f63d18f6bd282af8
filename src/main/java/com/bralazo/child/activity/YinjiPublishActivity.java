/*
 * Builds, entirely in code, a screen for publishing a new record or editing an existing one. The
 * screen has school, class, date, weather and mood selectors, a text field and a photo grid.
 * getContentView creates the views, initData fills the school and class choices from the logged-in
 * user, and getYinJiEditInfo loads the weather and mood options plus any stored content for the
 * yinjiid extra. Photos live in the static lists Bimp.drr (camera captures waiting to be
 * compressed) and Bimp.drr1 (what the grid shows and what gets submitted). Submitting uploads
 * local files first, swaps their paths in drr1 for the returned addresses, then saves. Confirming
 * back-navigation or destroying the activity clears both lists.
 */
package com.bralazo.child.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.adapter.ClassAdapter;
import com.bralazo.child.adapter.MoodListAdapter;
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.adapter.WeatherAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.DoYinjiPublishSave;
import com.bralazo.child.domain.UploadFileResult;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.domain.YinJiCallBack;
import com.bralazo.child.domain.YinJiEditList;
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
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.FormatUtils;
import com.talnovel.utils.InputMethodUtils;
import com.talnovel.utils.StackUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.DatePickerDialog;
import com.talnovel.view.DatePickerDialog.OnDateSetListener;
import com.talnovel.view.FullyGridLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit.mime.TypedFile;

import rx.Subscriber;

/**
 * 发布印迹页面
 */
public class YinjiPublishActivity extends BaseActivity implements OnClickListener{

	/**
	 * Each list is shown inside a lazily created CommentPopup when its selector is tapped.
	 * implListener wires its item clicks.
	 */
	private ListView mSchoolListView,mClassListView,mWeatherListView,mMoodListView;
	private TextView tv_date,tv_school,tv_class,tv_weather,tv_moodlist;
	private LinearLayout dynamicHead;
	private LinearLayout ll_bottom;
	private RecyclerView mRecyclerView;
	private SchoolAdapter schoolAdapter;
	private ClassAdapter classAdapter;
	private WeatherAdapter weatherAdapter;
	private MoodListAdapter moodListAdapter;
	private CommentPopup schoolPopup, classPopup, weatherPopup, moodListPopup;
	/**
	 * schoolid and classid come from the intent and only choose the initial selection. filesPics
	 * collects the big-image addresses of an edited record. yinjiid is sent as pkid to both the
	 * edit-info request and the save request.
	 */
	private String schoolid, classid, urlpkid,filesPics="",yinjiid;
	/**
	 * When false, a successful save also pops YinJiDetailWebViewActivity off the stack.
	 */
	private boolean canUplaod;//是否发布：false表示是修改发布
	private EditText contentEdit;
	/**
	 * The full-screen photo-source sheet. uploadImageUI creates it, and closeUploadImageUI
	 * dismisses it only after its slide-out animation ends.
	 */
	private PopupWindow pw_uploadImage;

	
	/**
	 * Views are built before any data step, because initData writes into tv_school and tv_class
	 * and the edit-info response writes into tv_weather, tv_moodlist, tv_date and contentEdit.
	 * mRecyclerView only exists after initInputLayout, so its adapter is attached last.
	 */
	@Override
	public View getContentView(Bundle savedInstanceState) {
		getBaseBG().setBackgroundColor(0xfffde6d6);
		setTitle("快乐童年印迹");
		// A missing extra is turned into an empty pkid before requestInitInfo is called.
		yinjiid = getIntent().getStringExtra("yinjiid");
		// The default of true means a new record.
		canUplaod = getIntent().getBooleanExtra("upload", true);//是否发布：false表示是修改发布
		getToolbar_right_title().setVisibility(View.VISIBLE);
		getToolbar_right_title().setText("提交");
		
		// Both toolbar views route to this activity's onClick, which tells them apart by their
		// resource ids.
		getToolbar_right_title().setOnClickListener(this);
		toolbar_back.setOnClickListener(this);
		getToolbar_right_title().setOnClickListener(this);
		
		LinearLayout vparent = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		man.setPadding(vparent,mContext,10,10,10,0);

		mSchoolListView = new ListView(mContext);
		mSchoolListView.setBackgroundColor(Color.WHITE);
		mSchoolListView.setId(0x00242450);
		
		mClassListView = new ListView(mContext);
		mClassListView.setBackgroundColor(Color.WHITE);
		mClassListView.setId(0x00242450);		
		
		mWeatherListView = new ListView(mContext);
		mWeatherListView.setBackgroundColor(Color.WHITE);
		mWeatherListView.setId(0x00242450);
		
		mMoodListView = new ListView(mContext);
		mMoodListView.setBackgroundColor(Color.WHITE);
		mMoodListView.setId(0x00242450);		
		
		LinearLayout schoolLayout= man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
		// getSpnner gives every selector an empty label. The label TextView is then found through
		// id 0x00242451, which getSpnner assigns to it.
		View schoolSpinner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0f, 0, 0, 0, 0, 0));	
		schoolSpinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// schoolAdapter is null when there is no login data or the user has no schools, so
				// the tap then does nothing. The popup is built on the first tap and reused
				// afterwards.
				if (schoolAdapter != null) {
					mSchoolListView.setAdapter(schoolAdapter);
					if (schoolPopup == null) {
						schoolPopup = new CommentPopup(YinjiPublishActivity.this, mSchoolListView,
								DensityUtils.getWidthRate(mContext, 1.0F) - DensityUtils.dp2px(mContext, 20),
								DensityUtils.getWidthRate(mContext, 1.2F));
					}
					schoolPopup.showPopupWindow(v, 0, 0);
					}
				}
			});
		// tv_school's tag holds the selected school bean, and doYinJiCommit reads the school id
		// back from it.
		tv_school = (TextView) schoolSpinner.findViewById(0x00242451);			
		schoolLayout.addView(schoolSpinner);	
		
		LinearLayout waterStarpLayout= man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
		waterStarpLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0f, 0, 10, 0, 0, 0));
		
		// The class, date, weather and mood selectors get widths of 0.28, 0.28, 0.15 and 0.15 of
		// the width rate. Each popup uses the same width as its selector so the list lines up
		// under it.
		View classSpinner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext,0.28f),
				ViewGroup.LayoutParams.WRAP_CONTENT, 0f, 0, 0, 0, 0, 0));	
		tv_class = (TextView) classSpinner.findViewById(0x00242451);		
		classSpinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (classAdapter != null) {
					mClassListView.setAdapter(classAdapter);
					if (classPopup == null) {
						classPopup = new CommentPopup(YinjiPublishActivity.this, mClassListView,
								DensityUtils.getWidthRate(mContext, 0.28f), ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					classPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
		
		View dateSpinner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext,0.28f), ViewGroup.LayoutParams.WRAP_CONTENT, 0f, 10, 0, 0, 0, 0));;
		tv_date = (TextView) dateSpinner.findViewById(0x00242451);	
		// Seeded with the current time in seconds. It is replaced by a picker result or by the
		// stored thisdate of an edited record.
		tv_date.setText(FormatUtils.getFormatDate2Month(System.currentTimeMillis()/1000));
		dateSpinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//日历
				 Calendar calendar = Calendar.getInstance();
				 OnDateSetListener onDateSetListener=new OnDateSetListener() {
					
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear,
									int dayOfMonth) {
								 
								// DatePicker months are 0-based, so one is added before
								// formatting. For example, the seventh month arrives as 6 and is
								// passed on as 7.
								setDate(year,(monthOfYear+1),dayOfMonth);
								
							}
						};
						DatePickerDialog dialog=new DatePickerDialog(mContext, 0, onDateSetListener, 
								calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
								true);
						dialog.show();
                
			}
		});
		
		View waterStarpSpinner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext,0.15f), ViewGroup.LayoutParams.WRAP_CONTENT, 0f, 10, 0, 0, 0, 0));;
		tv_weather = (TextView) waterStarpSpinner.findViewById(0x00242451);		
		
		waterStarpSpinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (weatherAdapter != null) {
					mWeatherListView.setAdapter(weatherAdapter);
					if (weatherPopup == null) {
							weatherPopup = new CommentPopup(YinjiPublishActivity.this, mWeatherListView,
									DensityUtils.getWidthRate(mContext, 0.15f), ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					weatherPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
		
		View moodSpinner = getSpnner("", man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext,0.15f),
				ViewGroup.LayoutParams.WRAP_CONTENT, 0f, 10, 0, 0, 0, 0));;
		tv_moodlist = (TextView) moodSpinner.findViewById(0x00242451);
		moodSpinner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moodListAdapter != null) {
					mMoodListView.setAdapter(moodListAdapter);
					if (moodListPopup == null) {
						moodListPopup = new CommentPopup(YinjiPublishActivity.this, mMoodListView,
								DensityUtils.getWidthRate(mContext, 0.15f), ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					moodListPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
		
		
		waterStarpLayout.addView(classSpinner);
		waterStarpLayout.addView(dateSpinner);
		waterStarpLayout.addView(waterStarpSpinner);
		waterStarpLayout.addView(moodSpinner);
		
		vparent.addView(schoolLayout);
		vparent.addView(waterStarpLayout);
		
		RelativeLayout rMainParent = new RelativeLayout(mContext);
		rMainParent.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 0f, 0, 10, 0, 0, Gravity.CENTER));
		vparent.addView(rMainParent);
		
		dynamicHead = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		dynamicHead.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, null));
		dynamicHead.setBackgroundColor(0xfffffaf7);
		dynamicHead.setId(37897609);
		rMainParent.addView(dynamicHead);
		
		LinearLayout llInputContent= man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		initInputLayout(llInputContent);
		llInputContent.setBackgroundColor(0xfffffaf7);
		Map<Integer,Integer> map = new HashMap<Integer, Integer>();
		map.put(dynamicHead.getId(), RelativeLayout.BELOW);
		llInputContent.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 10, 0,0, map));
		rMainParent.addView(llInputContent);

		initData();

		requestInitInfo(!TextUtils.isEmpty(yinjiid)?yinjiid:"");
		mRecyclerView.setAdapter(new AlumbsRecyclerStringAdapter());
		return vparent;
	}
	
	/**
	 * Zero-pads the month and day to two digits and writes "year-MM-DD" into tv_date. For example,
	 * month 7 and day 5 give "-07-05", while month 10 and day 12 stay "-10-12".
	 */
	void setDate(int year,int month,int day){
		String orderDate="";
		
		if(month>9){
			if(day>9){
				orderDate=year+"-"+month+"-"+day;
			}else{
				orderDate=year+"-"+month+"-0"+day;
			}
		}else{
			if(day>9){
				orderDate=year+"-0"+month+"-"+day;
			}else{
				orderDate=year+"-0"+month+"-"+"0"+day;
			}
		}
		tv_date.setText(orderDate);
	}	
	
	/**
	 * The content field is located by LayoutSuperMan.ID_FIRST inside the composite view returned
	 * for it. The photo grid below it uses a four-column layout manager.
	 */
	private void initInputLayout(LinearLayout parent) {
		View title=man.getEditTextHasCleanIcon(mContext, 20, 1, 10, 10, R.drawable.et_bg, "印记标题", 0xff999999, man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,0,0,0,0,0,0));
		View comment=man.getEditTextHasCleanIcon(mContext, 8, 16f, 0, 1, 10, 10, 10, 10, R.drawable.et_bg, "要输入的印迹内容...", 0xff999999, man.getLinearLayoutLayoutParams(mContext, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,0,0,0,0,0,0),1);

		contentEdit = (EditText) comment.findViewById(LayoutSuperMan.ID_FIRST);
		contentEdit.setMaxLines(8);
		contentEdit.setGravity(Gravity.TOP);
		parent.addView(comment);
    	mRecyclerView = new RecyclerView(mContext);
    	mRecyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 4));
    	parent.addView(mRecyclerView);
	}


	/**
	 * Selects the school whose id matches the schoolid extra, falling back to index 0 when there
	 * is no extra or no match. It then builds that school's class list and selects the class
	 * matching classid in the same way. On success both tv_school and tv_class carry the selected
	 * bean as their tag.
	 */
	private void initData() {
		schoolid=getIntent().getStringExtra("schoolid");
		classid=getIntent().getStringExtra("classid");
		if(HappyChildApplication.getmUserLoginBean()!=null){
			schoolAdapter = new SchoolAdapter(mContext);
			classAdapter = new ClassAdapter(mContext);
			
			UserLogin.UserLoginResult data=HappyChildApplication.getmUserLoginBean().getResult();
			if(data!=null&&data.getSchoollist()!=null&&data.getSchoollist().size()>0){
				schoolAdapter.setDatas(data.getSchoollist());
				int position=0;
				
				if(!TextUtils.isEmpty(schoolid)){
					for (int x=0;x<data.getSchoollist().size();x++) {
						UserLogin.UserLoginClassList schoolbean=data.getSchoollist().get(x);
						if(schoolid.equals(schoolbean.getSchoolid())){
							position=x;
							break;
						}
					}
				}
				tv_school.setText(data.getSchoollist().get(position).getSchoolname());
				tv_school.setTag(data.getSchoollist().get(position));

				if(data.getSchoollist().get(position).getClasslist()!=null&&data.getSchoollist().get(position).getClasslist().size()>0){
					List<UserLogin.UserLoginClassListItem> cl=new ArrayList<UserLogin.UserLoginClassListItem>();
					cl.addAll(data.getSchoollist().get(position).getClasslist());
					
					// With two or more classes an "all" entry with an empty classid is put first,
					// shifting every index by one. For example, classes A and B with classid equal
					// to B's id give the list [all, A, B] and classposition 2.
					if(cl.size()>1){
						// UserLoginClassListItem is an inner class, so an enclosing UserLogin
						// instance is needed to create one.
						UserLogin.UserLoginClassListItem item=new UserLogin().new UserLoginClassListItem();
						item.setClassid("");
						item.setClassname("全部班级");
						cl.add(0, item);
					}
					int classposition=0;
					if(!TextUtils.isEmpty(classid)){
						for(int y=0;y<cl.size();y++){
							if(classid.equals(cl.get(y).getClassid())){
								classposition=y;
								break;
							}
						}
					}					
					classAdapter.setDatas(cl);
					tv_class.setText(cl.get(classposition).getClassname());
					tv_class.setTag(cl.get(classposition));
				}else{
					ToastUtils.showShort(mContext, "班级为空");
					// With a null adapter the class selector ignores taps until a school with
					// classes is picked in implListener.
					classAdapter=null;
				}
			}else{
				ToastUtils.showShort(mContext, "学校为空");
				// With a null adapter the school selector ignores taps, and tv_school keeps no
				// tag.
				schoolAdapter=null;
			}
		}	
		
	}

	/**
	 * Builds a rounded, bordered box with a single-line label on the left and a down-arrow column
	 * pinned to the right edge. Callers read and set the label through id 0x00242451.
	 */
	private View getSpnner(String selContent,LinearLayout.LayoutParams lp){
		RelativeLayout main=man.getRelativeLayout(mContext, 0, 0);
		main.setId(0x00242450);
		main.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xfffff1f8, 10, DensityUtils.dp2px(mContext,0.8f),0xffffb0cd));
		main.setLayoutParams(lp);
		
		TextView content=man.getTextView(mContext, 14f, 0xff333333, 0, null);
		man.setPadding(content,mContext,5, 5, 5, 5);
		content.setSingleLine(true);
		content.setId(0x00242451);
		content.setText(selContent);
		main.addView(content);
		
		LinearLayout partLayout=man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		partLayout.setGravity(Gravity.CENTER_VERTICAL);
		man.setPadding(partLayout,mContext,2, 5, 1, 5);
		partLayout.setBackgroundColor(0xfffff1f7);
		
		RelativeLayout.LayoutParams lpxf = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpxf.leftMargin = DensityUtils.dp2px(mContext, 10);
		lpxf.rightMargin=DensityUtils.dp2px(mContext, 3);
		lpxf.addRule(RelativeLayout.CENTER_VERTICAL);
		lpxf.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		partLayout.setLayoutParams(lpxf);
		
		ImageView iv = new ImageView(mContext);
		iv.setImageResource(R.drawable.spnner_down);
		partLayout.addView(iv);
		main.addView(partLayout);
		return main;
	}	
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.toolbar_back:
			onBackPressed();
			break;
		case R.id.toolbar_right_title:
			// drr1 may hold both remote addresses and local file paths. doUploadFile sorts them
			// and still commits directly when none is local.
			if (Bimp.drr1.size() > 0) {
				doUploadFile("");//上传图片
			} else {
				doYinJiCommit();//提交印记
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取印迹编辑项
	 */
	private void getYinJiEditInfo(String accessToken,String urlpkid){
		// Sends the "Yinjiedit" request together with device and screen info. On success it builds
		// the weather and mood adapters and shows their first entries as defaults, then overwrites
		// the fields with the stored record's values when the result contains one. On error only
		// the progress dialog is stopped, so the weather and mood adapters stay null and their
		// selectors ignore taps.
		RxNet.request(
				mContext,
				RxNet.registerApiService(API.class).getYinJiEditInfo(
						"Yinjiedit",
						accessToken,
						urlpkid, 
						"android",
						HappyChildApplication.getOSVersion(),
						HappyChildApplication.getDeviceId(mContext),
						DensityUtils.getWidthRate(mContext, 1.0f)+"", DensityUtils.getHeightRate(mContext, 1.0f)+""),
				new Subscriber<YinJiEditList>() {

					@Override
					public void onCompleted() {// 最后执行这个方法
					}

					@Override
					public void onError(Throwable e) {// 请求失败执行的方法
						e.printStackTrace();
						Utils.stopProgressDialog();
					}

					@Override
					public void onNext(YinJiEditList data) {
						Utils.stopProgressDialog();
						weatherAdapter = new WeatherAdapter(mContext);
						weatherAdapter.setDatas(data.getResult().getWeatherlist());
						// Expects at least one weather entry and one mood entry. The first entry
						// of each becomes the default label.
						tv_weather.setText((data.getResult().getWeatherlist().get(0).getValue()));
						moodListAdapter = new MoodListAdapter(mContext);
						moodListAdapter.setDatas(data.getResult().getMoodlist());
						tv_moodlist.setText(data.getResult().getMoodlist().get(0).getValue());

						if (data.getResult().getYinjiecontent().size() > 0) {
							YinJiEditList.YinJiContent yinjiecontent = data.getResult().getYinjiecontent().get(0);
							if (!TextUtils.isEmpty(yinjiecontent.getContents())) {
								contentEdit.setText(yinjiecontent.getContents());
								contentEdit.setSelection(contentEdit.getText().toString().length());
								// The date is only taken from the record when the record's
								// contents are non-empty.
								tv_date.setText(yinjiecontent.getThisdate());
							}

							if (!TextUtils.isEmpty(yinjiecontent.getWeather())) {
								tv_weather.setText(yinjiecontent.getWeather());
							}

							if (!TextUtils.isEmpty(yinjiecontent.getMood())) {
								tv_moodlist.setText(yinjiecontent.getMood());
							}

							// The small-image addresses go into drr1 for the grid and for
							// submission. The big-image addresses are joined with commas into
							// filesPics, so two images give "big1,big2".
							Bimp.bmp.clear();
							List<String> urlImageList = new ArrayList<>();
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < yinjiecontent.getImglist().size(); i++) {
								urlImageList.add(yinjiecontent.getImglist().get(i).getSmallimgurl());
								
								if(i!=yinjiecontent.getImglist().size()-1){
									sb.append(yinjiecontent.getImglist().get(i).getBigimgurl()).append(",");
								}else{
									sb.append(yinjiecontent.getImglist().get(i).getBigimgurl());							
								}
								
							}
							// Appends to drr1 rather than replacing it, so entries already in the
							// list remain.
							Bimp.drr1.addAll(urlImageList);
							
							filesPics=sb.toString();
							mRecyclerView.setAdapter(new AlumbsRecyclerStringAdapter());
						}
					}
				});
	}		
	
	/**
	 * Each list click stores the chosen bean in the matching TextView tag and closes that list's
	 * popup. For weather and mood the submission reads the displayed text, not the tag.
	 */
	@Override
	protected void implListener() {
		super.implListener();
		mSchoolListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picking a school rebuilds the class list from that school's classlist, using the
				// same "all" rule as initData.
				UserLogin.UserLoginClassList item = (UserLogin.UserLoginClassList) parent.getItemAtPosition(position);
				if (item != null) {
					tv_school.setText(item.getSchoolname());
					tv_school.setTag(item);
					List<UserLogin.UserLoginClassListItem> cl = new ArrayList<UserLogin.UserLoginClassListItem>();
					cl.addAll(item.getClasslist());
					// With two or more classes "all" is preselected; otherwise the adapter is
					// cleared and tv_class shows the single class, or nothing.
					if (cl.size() > 1) {
						UserLogin.UserLoginClassListItem cli = new UserLogin().new UserLoginClassListItem();
						cli.setClassid("");
						cli.setClassname("全部班级");
						cl.add(0, cli);						
						tv_class.setText(cl.get(0).getClassname());
						tv_class.setTag(cl.get(0));
						if (classAdapter == null) {
							classAdapter = new ClassAdapter(mContext);
						}
						classAdapter.setDatas(cl);
					}else {
						tv_class.setText(cl.size() == 1 ? cl.get(0).getClassname() : "");
						tv_class.setTag(cl.size() == 1 ? cl.get(0) : null);
						if (classAdapter != null) {
							classAdapter.setDatas(null);
						}
					}
					if (schoolPopup != null && schoolPopup.isShowing()) {
						schoolPopup.dismiss();
					}

				}
			}
		});
		
		mClassListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen class bean becomes tv_class's tag, and doYinJiCommit takes the
				// classid from it. The "all" entry yields an empty classid.
				UserLogin.UserLoginClassListItem item = (UserLogin.UserLoginClassListItem) parent.getItemAtPosition(position);
				if (item != null) {
					tv_class.setText(item.getClassname());
					tv_class.setTag(item);

				}
				if (classPopup != null && classPopup.isShowing()) {
					classPopup.dismiss();
				}
			}
		});
		
		mWeatherListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				YinJiEditList.YinJiEditWeather item = (YinJiEditList.YinJiEditWeather) parent.getItemAtPosition(position);
				if (item != null) {
					tv_weather.setText(item.getValue());
					tv_weather.setTag(item);

				}
				if (weatherPopup != null && weatherPopup.isShowing()) {
					weatherPopup.dismiss();
				}
			}
		});

		
		mMoodListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				YinJiEditList.YinJiMoodList item = (YinJiEditList.YinJiMoodList) parent.getItemAtPosition(position);
				if (item != null) {
					tv_moodlist.setText(item.getValue());
					tv_moodlist.setTag(item);

				}
				if (moodListPopup != null && moodListPopup.isShowing()) {
					moodListPopup.dismiss();
				}
			}
		});	
		
	}

	/**
	 * 初始化信息
	 */
	private void requestInitInfo(String pkid) {
		// The token comes from the first userinfo entry. Without login data no request is sent,
		// and the weather and mood selectors stay empty.
		if (HappyChildApplication.getmUserLoginBean() != null) {
			String accessToken = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
			getYinJiEditInfo(accessToken, pkid);
		}
	}	
	

	/**
	 * 图片上传
	 */
	private void doUploadFile(String describe){
		// Entries starting with "http:" count as already uploaded, and every other entry is sent
		// as a multipart file keyed by its path. Identical paths therefore collapse into one part.
		if(HappyChildApplication.getmUserLoginBean()!=null){
			Map<String, TypedFile> files=new HashMap<String, TypedFile>();
			TypedFile tfile=null;
			for (int i = 0; i < Bimp.drr1.size(); i++) {
				String path = Bimp.drr1.get(i);
				if (!path.startsWith("http:")) {
					tfile = new TypedFile("application/octet-stream", new File(path));
					files.put(path, tfile);
				}
			}

			// When nothing is local, the upload step is skipped and the record is saved straight
			// away.
			if(files.size()==0){//图片全是加载自网络。
				doYinJiCommit();//提交印记
			}else{
				String accessToken = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
				upLoadFile(accessToken, "", files);
			}
		}
	}	
	
	/**
	 * Reads the selected beans from the TextView tags and the weather, mood and date as displayed
	 * text, then checks the input. The title is sent as empty, and the pictures are sent as drr1
	 * joined with commas.
	 */
	private void doYinJiCommit() {
		if (HappyChildApplication.getmUserLoginBean() != null) {
			UserLogin.UserLoginClassList school_item = (UserLogin.UserLoginClassList) tv_school.getTag();
			UserLogin.UserLoginClassListItem class_item = (UserLogin.UserLoginClassListItem) tv_class.getTag();
			String accessToken = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
			
			String weather,mood,this_date,comments=" ";
			weather=tv_weather.getText().toString();
			mood=tv_moodlist.getText().toString();
			this_date=tv_date.getText().toString();
			comments=contentEdit.getText().toString();
			
			// At least one photo or a non-empty text is required.
			if (Bimp.drr1.size() == 0 && TextUtils.isEmpty(comments)) {
				ToastUtils.showShort(mContext, "内容和图片不能同时为空");
				return;
			}else if (class_item == null) {
				// A school without classes leaves the class tag unset.
				ToastUtils.showShort(mContext, "班级为空");
				return;
			}else{
				// Relies on the tv_school tag set by initData or the list clicks.
				doYinJiCommit(accessToken, yinjiid, school_item.getSchoolid(), class_item.getClassid(), weather, mood, this_date,
						"", comments, getCommitPhotoUrl(Bimp.drr1));
			}

		}
	}
	
	/**
	 * 拼接提交的图片地址
	 */
	private String getCommitPhotoUrl(List<String> img_urls){
		StringBuilder sb=new StringBuilder();
		for (int i = 0; i < img_urls.size(); i++) {
			if(i!=img_urls.size()-1){
				sb.append(img_urls.get(i)).append(",");
			}else{
				sb.append(img_urls.get(i));
			}
		}
		return sb.toString();
	}

	/**
	 * 上传图片
	 */
	private void upLoadFile(String accessToken, String pkid, Map<String, TypedFile> file) {
		// Sends the "Uploadfile" request. On failure drr1 is left unchanged, so pressing submit
		// again uploads the same local files again.
		RxNet.request(
				mContext,
				RxNet.registerApiService(API.class).upLoadFile(
						"Uploadfile",
						accessToken,
						pkid,
						"android",
						HappyChildApplication.getOSVersion(),
						HappyChildApplication.getDeviceId(mContext),
						DensityUtils.getWidthRate(mContext, 1.0f)+"", DensityUtils.getHeightRate(mContext, 1.0f)+"",file),
				new Subscriber<UploadFileResult>() {

					@Override
					public void onCompleted() {// 最后执行这个方法
					}

					@Override
					public void onError(Throwable e) {// 请求失败执行的方法
						e.printStackTrace();
						Utils.stopProgressDialog();
						ToastUtils.showShort(mContext,"上传失败");
					}

					@Override
					public void onNext(UploadFileResult data) {
						Utils.stopProgressDialog();

						if (RxNet.processResult(data.getRet_code(),
								data.getErr_msg())) {
							List<String> tmp=new CopyOnWriteArrayList<String>();
							// The server returns the new addresses as one comma-separated string,
							// and each part is appended to drr1.
							String files=data.getResult().getPics();
							if(!TextUtils.isEmpty(files)){
								String[] file_pics=files.split(",");
								for (int i = 0; i < file_pics.length; i++) {
									Bimp.drr1.add(file_pics[i]); 
								}
							}
							
							// Only entries containing "/storage" are dropped, so a local path must
							// contain it to be replaced. For example, [remote1, /storage/a.JPEG]
							// plus the returned "r2" becomes [remote1, /storage/a.JPEG, r2], which
							// is filtered to [remote1, r2].
							for (int i = 0; i < Bimp.drr1.size(); i++) {
								if (!Bimp.drr1.get(i).contains("/storage")) {
									tmp.add(Bimp.drr1.get(i));
								} 
							}							
							Bimp.drr1.clear();
							Bimp.drr1.addAll(tmp);
							doYinJiCommit();//提交印记
						}
					}
				});
	}	
	

	/**
	 * 提交印迹
	 */
	private void doYinJiCommit(String accessToken, String pkid, String schoolid, String classid,
							   String weather,String mood,String thisdate,String titles,String comments,String pictures) {
		// Sends the "Doyinjisave" request with every field as a string. The response must pass
		// RxNet.processResult before anything is shown or closed.
		RxNet.request(
				mContext,
				RxNet.registerApiService(API.class).doYinjiSave(
						"Doyinjisave",
						accessToken,
						pkid, 
						schoolid,
						classid,
						weather,
						mood,
						thisdate,
						titles,
						comments,			
						pictures,						
						"android",
						HappyChildApplication.getOSVersion(),
						HappyChildApplication.getDeviceId(mContext),
						DensityUtils.getWidthRate(mContext, 1.0f)+"", DensityUtils.getHeightRate(mContext, 1.0f)+""),
						new Subscriber<DoYinjiPublishSave>() {

					@Override
					public void onCompleted() {// 最后执行这个方法
					}

					@Override
					public void onError(Throwable e) {// 请求失败执行的方法
						e.printStackTrace();
						Utils.stopProgressDialog();
					}

					@Override
					public void onNext(DoYinjiPublishSave data) {
						Utils.stopProgressDialog();
						if (RxNet.processResult(data.getRet_code(),
								data.getErr_msg())) {
							ToastUtils.showShort(mContext, data.getResult().getOutputmsg());
							YinJiCallBack callBack=new YinJiCallBack();
							// The callback is handed to TransUtils before this activity finishes,
							// so another screen can read it.
							callBack.setUrlpageid(data.getResult().getUrlpageid());
							try {
								// urlpkid is split on commas as "school,class". For example,
								// "s1,c2" gives school s1 and class c2. A value without a comma
								// sets the school id and then throws at index 1, and the empty
								// catch swallows that.
								String pageid=data.getResult().getUrlpkid();
								if(!TextUtils.isEmpty(pageid)){
									String[] ids=pageid.split(",");
									callBack.setSchoolId(ids[0]);
									callBack.setClassId(ids[1]);
								}
							} catch (Exception e) {
							}							
							TransUtils.setYinjiCallBack(callBack);
							YinjiPublishActivity.this.finish();
							if(!canUplaod){
								StackUtils.getStackManager().popActivity(YinJiDetailWebViewActivity.class);
							}
						}
					}
				});
	}	
	
	/**
	 * Clears both shared lists on the calling thread. Deleting directory "1", where onRestart
	 * saves the compressed copies, runs on a background thread.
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
	 * Runs whenever this activity returns to the foreground, for example after the camera, the
	 * gallery picker or BigPhotoActivity. The worker compresses each drr path, saves it under
	 * directory "1", and adds the saved path to drr1. It then rebuilds the grid adapter on the UI
	 * thread.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Started from a posted message so that a pending camera result is added to Bimp.drr first.
		final Thread worker = new Thread(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < Bimp.drr.size(); i++) {
					try {
						String path = Bimp.drr.get(i);
						Bimp bimp=new Bimp();
						Bitmap bm = bimp.revitionImageSize(path);
						// Keeps the file name without its directory or extension. For example,
						// "a/b/c.jpg" gives "c".
						String imgname = path.substring(path.lastIndexOf("/") + 1,
								path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, "1", "" + imgname);
						// drr1 is capped at 9 entries, matching the 9-picture limit in
						// onActivityResult and the grid's limit.
						if (Bimp.drr1.size() < 9) {
							String newPath=FileUtils.SDPATH + "1/" + imgname + ".JPEG";
							if(!Bimp.drr1.contains(newPath)){
								Bimp.drr1.add(newPath);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// drr is emptied even for paths that failed or were skipped because of the cap.
				Bimp.drr.clear();
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRecyclerView.setAdapter(new AlumbsRecyclerStringAdapter());
					}
				});
			}
			
		});
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				worker.start();
			}
		});
	}
	
	/**
	 * Back only shows a confirmation and never calls the default handler. The "确定" action is on
	 * the negative button and clears the images before finishing; "取消" just closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		new CustomDialog.Builder(mContext)
		.setTitle("温馨提示:")
		.setMessage("确定退出编辑界面吗?")
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cleanImage();//清除图片记录
				dialog.dismiss();
				YinjiPublishActivity.this.finish();
			}
		})
		.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		})
		.create().show();
	}	
	
	/**
	 * Covers the whole screen with a transparent-background popup anchored to the decor view.
	 * ll_bottom is rebuilt on every call before openAnimation slides it in.
	 */
	public void uploadImageUI(final Activity context){
		LinearLayout rooView= genericPayPopupWindowLayout(context);
		pw_uploadImage= new PopupWindow(rooView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		pw_uploadImage.setBackgroundDrawable(new ColorDrawable(0));
		pw_uploadImage.showAtLocation(context.getWindow().getDecorView(), Gravity.LEFT, 0, 0);	
		openAnimation();
	}	
	/**
	 * The dimmed root has a tappable upper area that closes the sheet. Its top margin is the top
	 * of the visible display frame, so the area starts below the status bar. The bottom sheet
	 * holds camera, gallery and cancel items with 10dp side and bottom margins.
	 */
	private LinearLayout genericPayPopupWindowLayout(final Activity context){
		LinearLayout pRoot=new LinearLayout(context);
		pRoot.setOrientation(LinearLayout.VERTICAL);
		pRoot.setBackgroundColor(0x88000000);

		LinearLayout pCenter=new LinearLayout(context);
		pCenter.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				closeUploadImageUI();
			}
		});
		LinearLayout.LayoutParams lp_center=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);

		Rect rect= new Rect();
		Window window=context.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		lp_center.topMargin=rect.top;
		lp_center.weight=1;
		pCenter.addView(new TextView(context));
		pCenter.setLayoutParams(lp_center);
		pRoot.addView(pCenter);

		ll_bottom =new LinearLayout(context);
		ll_bottom.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_bottom.bottomMargin = dp2px(context,10);
		lp_bottom.leftMargin = dp2px(context,10);
		lp_bottom.rightMargin = dp2px(context,10);
		ll_bottom.setLayoutParams(lp_bottom);
		pRoot.addView(ll_bottom);
		generateBottomLayout(context,ll_bottom);
		return pRoot;
	}
	/**
	 * Slides the sheet up from one of its own heights below over 250 ms. It returns early when no
	 * sheet has been built yet.
	 */
	public void openAnimation(){
		if(ll_bottom==null){
			return;
		}
		ll_bottom.clearAnimation();
		TranslateAnimation tr = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0,
				Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		tr.setRepeatCount(0);
		tr.setDuration(250);
		ll_bottom.setAnimation(tr);
		tr.startNow();
	}
	/**
	 * Corner radii are given as top-left, top-right, bottom-right, bottom-left. The camera item is
	 * rounded on top, the gallery item on the bottom, and cancel on all four corners, with a
	 * divider between camera and gallery.
	 */
	private void generateBottomLayout(final Activity context,LinearLayout parent){
		TextView camera=getItem(context, "拍照",0,13,0,13,0xff5278b8
				, getItemPressedStateListDrawable(context,0,0,3,3,0,0),15);
		parent.addView(camera);

		parent.addView(getLine(context, 0, 0, 0, 0, 0));
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeUploadImageUI();
				photo();
			}
		});		
		TextView pictureGallery=getItem(context, "相册", 0,13,0,13,0xff5278b8
				,getItemPressedStateListDrawable(context, 0,0,0,0,3,3),15);
		parent.addView(pictureGallery);

		pictureGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeUploadImageUI();
				// TestPicActivity handles gallery selection, and the grid is rebuilt in onRestart
				// when this activity comes back.
				Intent gallery = new Intent(mContext,TestPicActivity.class);
				startActivity(gallery);
			}
		});		
		View space=new View(context);
		space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dp2px(context,10)));

		parent.addView(space);

		TextView cancel=getItem(context, "取消", 0,13,0,13,0xff5278b8
				, getItemPressedStateListDrawable(context,0,0,3,3,3,3),17);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeUploadImageUI();
			}
		});		
		parent.addView(cancel);
	}
	
	/**
	 * Writes the capture to external storage as "/syyg/<current millis>.jpg". The path is kept in
	 * the path field so onActivityResult can queue it in drr.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(Environment.getExternalStorageDirectory() + "/syyg/");
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(Environment.getExternalStorageDirectory() + "/syyg/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = file.getPath();
		Uri uri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A cancelled capture or 9 pending pictures adds nothing.
			if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
				// Broadcasts a media-scan request so the new photo is indexed by the system media
				// store.
				scanIntoGallery();
			}
			break;
		}
	}
	private void scanIntoGallery(){
		File photoFile = new File(path);
		Uri photoUri = Uri.fromFile(photoFile);
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
		sendBroadcast(scanIntent);
	}	


	/**
	 * Builds a clickable, centred, single-line item that ellipsizes at the end. Padding and text
	 * size are both given in dp.
	 */
	private TextView getItem(Context context,String content,int left
			,int top ,int right,int bottom,int textColor,Drawable background,int textSize){
		TextView item= new TextView(context);
		item.setClickable(true);
		item.setPadding(dp2px(context, left),dp2px(context, top), dp2px(context, right),dp2px(context, bottom));
		item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		item.setBackgroundDrawable(background);

		item.setTextColor(textColor);
		item.setGravity(Gravity.CENTER);
		item.setText(content);
		item.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		item.setSingleLine();
		item.setEllipsize(TextUtils.TruncateAt.END);
		return item;
	}

	/**
	 * Rounds to the nearest pixel. For example, density 2.0 and 10dp give (int)(20 + 0.5) = 20,
	 * and density 1.5 and 0.8dp give (int)(1.2 + 0.5) = 1.
	 */
	public static int dp2px(Context context,float dp){
		float density=context.getResources().getDisplayMetrics().density;
		int px=(int)(density * dp + 0.5f);
		return px;
	}

	/**
	 * Always builds a rectangle. Each dp radius is converted and given twice, as the x and y
	 * radius, in the order setCornerRadii expects. The stroke width is used as raw pixels.
	 */
	public GradientDrawable genericGradientDrawableRectangle(Context context, int fillColor, final int shape, final int fillWidth,
															 final int fillColorStroke, final int topLeftRadius, final int topRightRadius
			, final int bottomRightRadius, final int bottomLeftRadius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(fillColor);
		gd.setCornerRadii(new float[] { dp2px(context, topLeftRadius), dp2px(context, topLeftRadius),
				dp2px(context, topRightRadius), dp2px(context, topRightRadius), dp2px(context, bottomRightRadius),
				dp2px(context, bottomRightRadius), dp2px(context, bottomLeftRadius), dp2px(context, bottomLeftRadius) });
		gd.setStroke(fillWidth, fillColorStroke);
		return gd;
	}

	/**
	 * Returns a divider 0.8dp high with margins in dp. A color of 0 falls back to light gray
	 * 0xffd9d9d9.
	 */
	public View getLine(Context context,int color,int left,int top,int right,int bottom){
		View instance=new View(context);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 0.8f));
		lp.leftMargin=dp2px(context, left);
		lp.topMargin=dp2px(context, top);
		lp.rightMargin=dp2px(context, right);
		lp.bottomMargin=dp2px(context, bottom);
		instance.setBackgroundColor(color==0?0xffd9d9d9:color);
		instance.setLayoutParams(lp);
		return instance;
	}

	/**
	 * The not-pressed state is added first and the pressed state second. Passing 0 for either
	 * color selects the default near-white or light gray.
	 */
	public StateListDrawable getItemPressedStateListDrawable(Context context,int pressedColor,int releaseColor,
															 int topLeftRadius,int topRightRadius
			,int bottomRightRadius,int bottomLeftRadius){
		StateListDrawable stateListDrawable =new StateListDrawable();
		stateListDrawable.addState(new int[] { -android.R.attr.state_pressed},
				genericGradientDrawableRectangle(context, releaseColor==0?0xf9ffffff:releaseColor, 0, 0, 0, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius));
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
				genericGradientDrawableRectangle(context, pressedColor==0?0xf9d9d9d9:pressedColor, 0, 0, 0, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius));
		return stateListDrawable;
	}


	/**
	 * datas starts as the live Bimp.drr1 list, so a new adapter instance always shows the current
	 * photos. Callers replace the adapter rather than notifying it.
	 */
	public class AlumbsRecyclerStringAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<String> datas = Bimp.drr1;
		public List<String> getDatas() {
			return datas;
		}

		public void setDatas(List<String> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		/**
		 * With up to 8 photos an extra "add" tile is appended. For example, 3 photos give 4 cells,
		 * while 9 photos give 9 cells and no add tile.
		 */
		@Override
		public int getItemCount() {
			if(Bimp.drr1==null){
				return 0;
			}else{
				if (datas.size() <= 8) {
					return datas.size() + 1;
				} else {
					return datas.size();
				}
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof MyViewHolder) {
				MyViewHolder mh = (MyViewHolder) holder;
				if (datas.size() <= 8) {
					if (position == datas.size()) {
						// The content description doubles as a marker: the click handler opens the
						// photo-source sheet for "choose" and the large preview for "ID".
						mh.iv.setContentDescription("choose");
						mh.iv.setImageResource(R.drawable.yinji_publish_add);
					} else {
						mh.iv.setContentDescription("ID");
						Glide.with(mContext)
								.load(datas.get(position))
								.placeholder(R.drawable.ic_loading)
								.into(mh.iv);
					}
				} else {
					mh.iv.setContentDescription("ID");
					Glide.with(mContext)
							.load(datas.get(position))
							.placeholder(R.drawable.ic_loading)
							.into(mh.iv);				}
				mh.iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getContentDescription().toString().equals("choose")) {
							uploadImageUI(YinjiPublishActivity.this);
						} else {
							Intent intent = new Intent(mContext, BigPhotoActivity.class);
							// BigPhotoActivity receives the cell position and type "1".
							intent.putExtra("ID", position);
							intent.putExtra("type", "1");
							startActivity(intent);
						}
					}
				});
			}
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			public ImageView iv;

			public MyViewHolder(View itemView) {
				super(itemView);
				// The ImageView is found by the id assigned in onCreateViewHolder.
				iv = (ImageView) itemView.findViewById(0x00242450);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// Each cell is a centred square whose sides are 0.2 of the width rate, with a 5dp
			// margin.
			LinearLayout llayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0, Gravity.CENTER);
			ImageView v = new ImageView(mContext);
			v.setId(0x00242450);
			llayout.addView(v);
			LinearLayout.LayoutParams lp = man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.2f),
					DensityUtils.getWidthRate(mContext, 0.2f), 0, 5, 5, 5, 5, 0);
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			v.setLayoutParams(lp);

			return new MyViewHolder(llayout);
		}
	}
	/**
	 * Holds the last camera output path set by photo() and read in onActivityResult and
	 * scanIntoGallery.
	 */
	private String path = "";
	private static final int TAKE_PICTURE = 0;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared photo lists and the "1" directory, so the next time this screen opens
		// it starts without photos.
		cleanImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by child views hide the soft keyboard.
		InputMethodUtils.hiddenInputMethod(mContext);
		return super.onTouchEvent(event);
	}
	
	/**
	 * Slides the sheet down over 150 ms and dismisses the popup only when the animation ends, so
	 * the sheet stays visible while it slides. It returns early when no sheet exists.
	 */
	public void closeUploadImageUI(){
		if(ll_bottom==null){
			return;
		}
		ll_bottom.clearAnimation();
		TranslateAnimation tr = new TranslateAnimation(
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		tr.setRepeatCount(0);
		tr.setDuration(150);
		ll_bottom.setAnimation(tr);
		tr.startNow();
		tr.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if(pw_uploadImage!=null&&pw_uploadImage.isShowing()){
					pw_uploadImage.dismiss();
				}
			}
		});
	}	
}
