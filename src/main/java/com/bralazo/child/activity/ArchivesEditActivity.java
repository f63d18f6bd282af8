/*
 * Builds a child's growth-archive screen entirely in code. The top part is a base-info form:
 * account, names, sex, birthday, avatar, nation, origin, and the parents' names and phones. Below
 * it is a list of growth records with date, height, weight and vision columns. Each resume outside
 * edit mode loads the archive, caches the first user info on the edit icon's tag, and fills the
 * form and adapter from it. Saving first uploads a prepared avatar when Bimp.drr1 holds one, then
 * saves the fields and copies them back into that cache. Camera and album pictures pass between
 * screens through Bimp's static lists, which cleanImage empties.
 */
package com.bralazo.child.activity;

import android.annotation.SuppressLint;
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
import android.support.v4.util.SparseArrayCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.Douserinfosave;
import com.bralazo.child.domain.MsgTrans;
import com.bralazo.child.domain.OpearResult;
import com.bralazo.child.domain.UploadFileResult;
import com.bralazo.child.domain.UserLogin.UserLoginUserInfo;
import com.bralazo.child.domain.Userfileinfo;
import com.bralazo.child.domain.Userfileinfo.UserfileGrowthrecordlist;
import com.bralazo.child.domain.Userfileinfo.UserfileResultInfo;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.bralazo.child.utils.NumberUtil;
import com.bralazo.child.utils.TransUtils;
import com.track.imageselector.image.Bimp;
import com.track.imageselector.image.FileUtils;
import com.track.imageselector.image.TestPicActivity;
import com.talnovel.LayoutSuperMan;
import com.talnovel.base.BaseActivity;
import com.talnovel.base.BaseAdapter;
import com.talnovel.dialog.CustomDialog;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

import rx.Subscriber;

/**
 * Class:ArchivesEditActivity 成长档案编辑
 * PackageName:com.bralazo.child.activity
 */
public class ArchivesEditActivity extends BaseActivity implements OnClickListener{
	/**
	 * Every edit item gives its EditText this same id and its underline EDITTEXT_LINE_ID, so a
	 * lookup finds the right view only when it runs on that item's own container, as the generate
	 * methods do right after getEditItem.
	 */
	private static final int EDITTEXT_ID = 37897504;
	private static final int EDITTEXT_LINE_ID = 37897505;
	//左图右文控件中图片和文字的id
	private static final int ls_img = 2368592;
	private static final int ls_txt = 2368593;
	private ImageView user_avator;//头像
	private TextView tv_sex;
	private LinearLayout ll_sexSelect;
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private ImageView iv_male_radio;//男单选按钮
	private ImageView iv_female_radio;//女单选按钮
	private TextView tv_brithday;
	private View tv_brithday_line;
	private ListView mListView;
	private ImageView iv_baseInfoEdit;//基本信息编辑按钮
	private ImageView iv_baseCommit;//提交编辑
	private ImageView iv_baseCancel;//取消编辑
	private TextView tv_recrod;//添加成长记录
	/**
	 * Keyed 1 to 9 in form order: 1 account, 2 name, 3 pet name, 4 nation, 5 origin, 6 father's
	 * name, 7 father's phone, 8 mother's name, 9 mother's phone. initBaseInfo,
	 * requestCommitEditInfo and changeEditState all address fields by these keys.
	 */
	private SparseArrayCompat<EditText> editTexts;
	/**
	 * Underlines stored under the same keys as editTexts; they are visible only while editing.
	 */
	private SparseArrayCompat<View> editText_lines;
	/**
	 * Created anew on each uploadImageUI call and dismissed when the close animation ends.
	 */
	private PopupWindow pw_uploadImage;
	/**
	 * Bottom sheet of the current popup; openAnimation and closeUploadImageUI animate it and do
	 * nothing while it is null.
	 */
	private LinearLayout ll_bottom;
	/**
	 * Id of the archive owner sent with every load and save; it comes from the launching intent
	 * or, when that is empty, from the logged-in user.
	 */
	private String urlpkid = "";
	/**
	 * Picture value returned by the upload call. When it is empty the save sends the cached photo
	 * instead, and both cancel paths reset it.
	 */
	private String filesPics = "";
	/**
	 * True while the base-info form is editable. onResume skips the reload in this state, so
	 * coming back from the camera or picker does not overwrite typed values.
	 */
	private boolean isEditState;
	
	/**
	 * Builds the whole view tree in code and returns the ScrollView around it: a vertical column
	 * with the base-info header, the account block, the record header, a divider, the column
	 * labels, another divider and the record list.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View getContentView(Bundle savedInstanceState) {
		// Both maps must exist before the generate methods below fill them.
		editTexts = new SparseArrayCompat<EditText>();
		editText_lines =  new SparseArrayCompat<View>();
		setTitle("成长档案");
		toolbar_back.setOnClickListener(this);
		ScrollView scrollView = new ScrollView(mContext);
		LinearLayout mLayout = man.getLinearLayout(mContext, 1, 0);
		scrollView.addView(mLayout);
		// The intent extra wins; the login record is only a fallback when the extra is missing or
		// empty.
		urlpkid = getIntent().getStringExtra("urlpkid");
		//直接从登录信息获取
		if(TextUtils.isEmpty(urlpkid)&&HappyChildApplication.getmUserLoginBean()!=null){
			UserLoginUserInfo loginUserInfo =  HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0);
			urlpkid =loginUserInfo.getUserid();
		}
		//基本信息
		mLayout.setBackgroundColor(0x9fffffff);
		LinearLayout mLayout0 = man.getLinearLayout(mContext, 0, 0);
		mLayout0.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0F, 15, 10, 0, 5, 0));
		generateBaseInfo(mLayout0);
		mLayout.addView(mLayout0);
		//账户信息
		LinearLayout mLayout1 = man.getLinearLayout(mContext, 1, 0);
		mLayout1.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0F, 15, 0, 15, 5, 0));
		mLayout1.setBackgroundResource(R.drawable.arcedit_bg);
		// generateAccountInfo adds mLayout1 to mLayout itself, so unlike the other blocks it is
		// not added here.
		generateAccountInfo(mLayout, mLayout1);
		//成长记录
		LinearLayout mLayout3 = man.getLinearLayout(mContext, 0, 0);
		mLayout3.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0F, 15, 0, 0, 0, 0));
		generateRecord(mLayout3);
		mLayout.addView(mLayout3);
		View v2 = new View(mContext);
		v2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.MATCH_PARENT, 1, 0.0F, 0, 5, 0, 0, 0));
		v2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
		mLayout.addView(v2);
		//listView头部
		LinearLayout mLayout4 = man.getLinearLayout(mContext, 0, 0);
		generateHeadLabel(mLayout4);
		mLayout.addView(mLayout4);
		View v3 = new View(mContext);
		v3.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.MATCH_PARENT, 1, 0.0F, 0, 5, 0, 0, 0));
		v3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
		mLayout.addView(v3);
		//listview
		mListView = new ListView(mContext);
		mListView.setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
		mLayout.addView(mListView);
		return scrollView;
	}
	
	@Override
	protected void implListener() {
		super.implListener();
		// A row tap asks HappyChildApplication.getStartIntent for a target built from the record's
		// page id, record id and url plus the current text of the name field (key 2). The activity
		// is started only when an intent comes back.
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserfileGrowthrecordlist itemAtPosition = (UserfileGrowthrecordlist)parent.getItemAtPosition(position);
				if(itemAtPosition!=null){
					Intent intent = HappyChildApplication.getStartIntent(mContext, itemAtPosition.getUrlpageid(),itemAtPosition.getUrlpkid(),itemAtPosition.getUrl(),editTexts.get(2).getText().toString());
					if(intent!=null){
						mContext.startActivity(intent);
					}
				}
			}
			
		});
	}
	
	/**
	 * 添加账户信息
	 * @param mLayout
	 * @param mLayout1
	 */
	private void generateAccountInfo(LinearLayout mLayout,LinearLayout mLayout1) {
		// Puts the account column and the avatar side by side in one horizontal row, then adds the
		// three rows of other fields below them in a vertical block.
		LinearLayout mLayout1_1 = man.getLinearLayout(mContext, 0, 0);
		mLayout1_1.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0F, 0, 0, 0, 0, 0));
		man.setPadding(mLayout1_1, mContext, 5, 10, 5, 0);
		generateAccout(mLayout1_1);
		mLayout1.addView(mLayout1_1);
		LinearLayout mLayout1_2 = man.getLinearLayout(mContext, 1, 0);
		man.setPadding(mLayout1_2, mContext, 5, 5, 5, 5);
		generateOther(mLayout1_2);
		mLayout1.addView(mLayout1_2);
		mLayout.addView(mLayout1);
	}

	/**
	 * 成长记录
	 * @param mLayout3
	 */
	private void generateRecord(LinearLayout mLayout3) {
		// The title goes on the left and the add link in a right-aligned box. The link starts
		// INVISIBLE; getUserInfo shows it only when the server flag isshowinsertgrowthrecord is 1.
		View title = man.getLeftImageRightTextView(mContext, true, "成长记录", 16.0F, R.drawable.arcedit_record, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0F, 0, 0, 0, 0, 0));
		TextView content = (TextView)title.findViewById(LayoutSuperMan.ID_SECOND);
		man.setPadding(content, mContext, 5, 0, 0, 0);
		mLayout3.addView(title);
		RelativeLayout mLayout3_2 = man.getRelativeLayout(mContext, 0, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		mLayout3_2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0F, 0, 0, 17, 0, Gravity.RIGHT|Gravity.CENTER_VERTICAL));
		tv_recrod = man.getTextView(mContext, 16.0F, 0xff63bae6, 0, null);
		tv_recrod.setText("新增记录");
		tv_recrod.setVisibility(View.INVISIBLE);
		tv_recrod.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Any open base-info edit is left (picked picture dropped, form reset from the cached
				// info) before moving to the add screen, so the resume reload is not skipped.
				if(isEditState){
					filesPics = "";
					cleanImage();
					changeEditState();
				}
				Intent intent = new Intent(mContext,ArchivesAddActivity.class);
				// A trailing comma with nothing after it starts a new record; a row's edit button
				// sends the same prefix followed by that record's id.
				intent.putExtra("urlpkid", urlpkid+",");
				mContext.startActivity(intent);
			}
			
		});
		mLayout3_2.addView(tv_recrod);
		mLayout3.addView(mLayout3_2);
	}

	/**
	 * 生成头部描述view
	 * @param mLayout4
	 */
	private void generateHeadLabel(LinearLayout mLayout4) {
		// Five columns weighted 1.2, 0.9, 0.9, 0.9 and 1.2, so the date and the last column get
		// more room. The last label is empty and sits above the icon area of each row.
		String[] tvstrs = new String[]{"日期","身高","体重","视力",""};
		for (int i = 0; i < tvstrs.length; i++) {
			TextView tv0 = man.getTextView(mContext, 14.0F, 0xff63bae6, 0, man.getLinearLayoutLayoutParams(mContext, 0, LayoutParams.WRAP_CONTENT, i==0?1.2F:(i==tvstrs.length-1?1.2F:0.9F), 0, 5, 0, 5, 0));
			tv0.setGravity(Gravity.CENTER_HORIZONTAL);
			tv0.setText(tvstrs[i]);
			mLayout4.addView(tv0);
		}
	}

	/**
	 * 添加其他内容
	 * @param mLayout1_2
	 */
	private void generateOther(LinearLayout mLayout1_2) {
		//第一行
		LinearLayout mLayout2_1 = man.getLinearLayout(mContext, 0, 0);
		///民族
		View item_0_1 = getEditItem("民族:","",0.4F,0,6);
		// Fills keys 4 to 9 in three rows of two. The width rate sets each underline's length, and
		// the left and bottom paddings space each pair.
		editTexts.put(4, (EditText) item_0_1.findViewById(EDITTEXT_ID));
		editText_lines.put(4, item_0_1.findViewById(EDITTEXT_LINE_ID));
		mLayout2_1.addView(item_0_1);
		///籍贯
		View item_0_2 = getEditItem("籍贯:","",0.26F,8,6);
		editTexts.put(5, (EditText) item_0_2.findViewById(EDITTEXT_ID));
		editText_lines.put(5, item_0_2.findViewById(EDITTEXT_LINE_ID));
		mLayout2_1.addView(item_0_2);
		//第二行
		LinearLayout mLayout2_2 = man.getLinearLayout(mContext, 0, 0);
		//姓名
		View item_1_1 = getEditItem("爸爸姓名:","",0.33F,0,5);
		editTexts.put(6, (EditText) item_1_1.findViewById(EDITTEXT_ID));
		editText_lines.put(6, item_1_1.findViewById(EDITTEXT_LINE_ID));
		mLayout2_2.addView(item_1_1);
		///电话
		View item_1_2 = getEditItem("电话:","",0.26F,7,6);
		// Both phone fields accept at most 12 characters.
		editTexts.put(7, (EditText) item_1_2.findViewById(EDITTEXT_ID));
		((EditText)editTexts.get(7)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		editText_lines.put(7, item_1_2.findViewById(EDITTEXT_LINE_ID));
		mLayout2_2.addView(item_1_2);
		//第三行
		LinearLayout mLayout2_3 = man.getLinearLayout(mContext, 0, 0);
		//姓名
		View item_2_1 = getEditItem("妈妈姓名:","",0.33F,0,5);
		editTexts.put(8, (EditText) item_2_1.findViewById(EDITTEXT_ID));
		editText_lines.put(8, item_2_1.findViewById(EDITTEXT_LINE_ID));
		mLayout2_3.addView(item_2_1);
		///电话
		View item_2_2 = getEditItem("电话:","",0.26F,7,6);
		editTexts.put(9, (EditText) item_2_2.findViewById(EDITTEXT_ID));
		((EditText)editTexts.get(9)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		editText_lines.put(9, item_2_2.findViewById(EDITTEXT_LINE_ID));
		mLayout2_3.addView(item_2_2);
		mLayout1_2.addView(mLayout2_1);
		mLayout1_2.addView(mLayout2_2);
		mLayout1_2.addView(mLayout2_3);
	}
	
	/**
	 * 添加账户信息
	 * @param mLayout1_1
	 */
	private void generateAccout(LinearLayout mLayout1_1) {
		///账号
		LinearLayout mLayout2_1 = man.getLinearLayout(mContext, 1, 0);
		// Keys 1 to 3 and the sex and birthday items stack vertically, with the avatar placed to
		// their right.
		View item_0_0 = getEditItem("账号:","",0.4F,0,7);
		editTexts.put(1, (EditText) item_0_0.findViewById(EDITTEXT_ID));
		editText_lines.put(1, item_0_0.findViewById(EDITTEXT_LINE_ID));
		mLayout2_1.addView(item_0_0);
		///姓名
		View item_1_0 = getEditItem("姓名:","",0.4F,0,7);
		editTexts.put(2, (EditText) item_1_0.findViewById(EDITTEXT_ID));
		editText_lines.put(2, item_1_0.findViewById(EDITTEXT_LINE_ID));
		mLayout2_1.addView(item_1_0);
		///小名
		View item_2_0 = getEditItem("小名:","",0.4F,0,7);
		editTexts.put(3, (EditText) item_2_0.findViewById(EDITTEXT_ID));
		editText_lines.put(3, item_2_0.findViewById(EDITTEXT_LINE_ID));
		mLayout2_1.addView(item_2_0);
		///性别
		mLayout2_1.addView(getRadioItem("性别:"));
		///生日
		mLayout2_1.addView(getTextItem("生日:",""));
		mLayout1_1.addView(mLayout2_1);
		///头像
		user_avator = new ImageView(mContext);
		// The avatar is square, both sides from DensityUtils.getWidthRate with 0.35. Its id
		// 37897625 routes taps to onClick, which opens the picture popup only in edit mode.
		user_avator.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.getWidthRate(mContext, 0.35F), DensityUtils.getWidthRate(mContext, 0.35F), 0.0F, DensityUtils.getWidthRate(mContext, 0.01F), 0, 0, 0, 0));
		user_avator.setScaleType(ScaleType.CENTER_CROP);
		user_avator.setId(37897625);
		user_avator.setOnClickListener(this);
		mLayout1_1.addView(user_avator);
	}
	
	/**
	 * Builds a label followed by a column holding a disabled, borderless single-line EditText and
	 * an underline. The line is INVISIBLE rather than GONE, so it keeps its space and the layout
	 * does not jump when changeEditState turns field and line on.
	 */
	private LinearLayout getEditItem(String tvstr,String content,float width_rate,int paddingleft,int paddingbottom){
		LinearLayout mLayout  = man.getLinearLayout(mContext, 0, 0);
		man.setPadding(mLayout, mContext, paddingleft, 0, 0, paddingbottom);
		TextView textView = man.getTextView(mContext, 14.0F, 0xff333333, 0, null);
		textView.setText(tvstr);
		mLayout.addView(textView);
		LinearLayout mLayout0 = man.getLinearLayout(mContext, 1, 0);
		man.setPadding(mLayout0, mContext, 5, 0, 0, 0);
		EditText editText = new EditText(mContext);
		editText.setEnabled(false);
		editText.setTextSize(13.0F);
		editText.setPadding(0, 0, 0, 0);
		editText.setText(content);
		editText.setTextColor(0xff333333);
		editText.setId(EDITTEXT_ID);
		editText.setSingleLine();
		editText.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mLayout0.addView(editText);
		View line = man.getLine(mContext, DensityUtils.getWidthRate(mContext, width_rate), DensityUtils.dp2px(mContext, 0.8F), 0, 0, 0, 0, 0);
		line.setId(EDITTEXT_LINE_ID);
		line.setVisibility(View.INVISIBLE);
		mLayout0.addView(line);
		mLayout.addView(mLayout0);
		return mLayout;
	}

	/**
	 * Formats a picked date as year-month-day, zero-padding a month or day below 10. For example,
	 * 2015, 6, 6 gives 2015-06-06 and 2015, 12, 25 gives 2015-12-25. The year is not padded, and
	 * no zodiac suffix is added here.
	 */
	void setDate(int year,int month,int day){
		String date = null;
		if(month>9){
			if(day>9){
				date = year+"-"+month+"-"+day;
			}else{
				date = year+"-"+month+"-0"+day;
			}
		}else{
			if(day>9){
				date = year+"-0"+month+"-"+day;
			}else{
				date = year+"-0"+month+"-0"+day;
			}
		}
		tv_brithday.setText(date);
	}
	/**
	 * 生成生日项
	 */
	private LinearLayout getTextItem(String tvstr,String content) {
		// Builds the birthday row and keeps its value view and underline in fields. The value is a
		// TextView, not an EditText, so it changes only through the date picker.
		LinearLayout mLayout  = man.getLinearLayout(mContext, 0, 0);
		TextView textView = man.getTextView(mContext, 14.0F, 0, 0, null);
		textView.setText(tvstr);
		mLayout.addView(textView);
		LinearLayout mLayout0 = man.getLinearLayout(mContext, 1, 0);
		man.setPadding(mLayout0, mContext, 5, 0, 0, 0);
		tv_brithday = man.getTextView(mContext, 13.0F, 0, 0, null);
		tv_brithday.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Taps outside edit mode are ignored.
				if(!isEditState){
					return;
				}
				// The picker opens on today's date, not on the stored birthday.
				Calendar c = Calendar.getInstance();
		        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, 0, new DatePickerDialog.OnDateSetListener(){

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months count from 0, so 1 is added before formatting.
						setDate(year, monthOfYear+1, dayOfMonth);
					}
		        	
		        },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),true);
		        datePickerDialog.show();
			}
			
		});
		mLayout0.addView(tv_brithday);
		tv_brithday_line = man.getLine(mContext, DensityUtils.getWidthRate(mContext, 0.4F), DensityUtils.dp2px(mContext, 0.8F), 0, 0, 0, 0, 0);
		tv_brithday_line.setVisibility(View.INVISIBLE);
		mLayout0.addView(tv_brithday_line);
		mLayout.addView(mLayout0);
		return mLayout;
	}
	
	/**
	 * Builds the sex row. tv_sex shows the stored sex name in view mode. ll_sexSelect is hidden
	 * until edit mode and holds a male and a female radio row, centered over the same spot. Female
	 * starts selected; changeEditState later sets the pair from the cached sex.
	 */
	private LinearLayout getRadioItem(String tvstr) {
		LinearLayout mLayout  = man.getLinearLayout(mContext, 0, 0);
		man.setPadding(mLayout, mContext, 0, 0, 0, 7);
		TextView textView = man.getTextView(mContext, 14.0F, 0, 0, null);
		textView.setText(tvstr);
		mLayout.addView(textView);
		RelativeLayout mLayout0 = man.getRelativeLayout(mContext, 0, Gravity.TOP);
		mLayout0.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0F, 0, 0, 0, 0, Gravity.TOP));
		tv_sex = man.getTextView(mContext, 13.0F, 0, 0, null);
		man.setPadding(tv_sex, mContext, 5, 0, 0, 0);
		tv_sex.setId(37897520);
		tv_sex.setText("女");
		mLayout0.addView(tv_sex);
		ll_sexSelect = man.getLinearLayout(mContext, 0, 0,Gravity.TOP);
		ll_sexSelect.setVisibility(View.GONE);
		Map<Integer,Integer> rules = new HashMap<Integer,Integer>();
		rules.put(0, RelativeLayout.CENTER_IN_PARENT);
		ll_sexSelect.setLayoutParams(man.getRelativeLayoutLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, rules));
		LinearLayout mLayout0_1 = getLeftImageViewRightTextView("男");
		// Both rows come from getLeftImageViewRightTextView with the shared ids ls_img and ls_txt.
		// Each row is renumbered right away so the two rows' views have distinct ids before they
		// are looked up.
		mLayout0_1.findViewById(ls_img).setId(37897521);
		mLayout0_1.findViewById(ls_txt).setId(37897522);
		iv_male_radio = (ImageView) mLayout0_1.findViewById(37897521);
		ll_sexSelect.addView(mLayout0_1);
		LinearLayout mLayout0_2 = getLeftImageViewRightTextView("女");
		mLayout0_2.findViewById(ls_img).setId(37897523);
		mLayout0_2.findViewById(ls_txt).setId(37897524);
		mLayout0_2.findViewById(37897523).setSelected(true);
		iv_female_radio = (ImageView) mLayout0_2.findViewById(37897523);
		ll_sexSelect.addView(mLayout0_2);
		mLayout0_1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Each tap flips the pair instead of selecting this row, so tapping an option that
				// is already selected moves the selection to the other one. Either way exactly one
				// stays selected.
				if(iv_male_radio.isSelected()){
					iv_male_radio.setSelected(false);
					iv_female_radio.setSelected(true);
				}else{
					iv_male_radio.setSelected(true);
					iv_female_radio.setSelected(false);
				}
			}
			
		});
		mLayout0_2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(iv_female_radio.isSelected()){
					iv_male_radio.setSelected(true);
					iv_female_radio.setSelected(false);
				}else{
					iv_male_radio.setSelected(false);
					iv_female_radio.setSelected(true);
				}
			}
			
		});
		mLayout0.addView(ll_sexSelect);
		mLayout.addView(mLayout0);
		return mLayout;
	}
	
	/**
	 * 生成基本信息项目view
	 */
	private void generateBaseInfo(LinearLayout mLayout0) {
		// Builds the base-info title and a right-aligned action box holding the edit icon, plus
		// commit and cancel icons that start GONE. onClick tells the three apart by the ids set
		// here.
		View title = man.getLeftImageRightTextView(mContext, true, "基本信息", 16.0F, R.drawable.arcedit_baseinfo, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0F, 0, 0, 0, 0, 0));
		TextView content = (TextView)title.findViewById(LayoutSuperMan.ID_SECOND);
		man.setPadding(content, mContext, 5, 0, 0, 0);
		mLayout0.addView(title);
		RelativeLayout mLayout2 = man.getRelativeLayout(mContext, 0, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		mLayout2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0F, 0, 0, 17, 0, Gravity.RIGHT|Gravity.CENTER_VERTICAL));
		iv_baseInfoEdit = new ImageView(mContext);
		iv_baseInfoEdit.setOnClickListener(this);
		iv_baseInfoEdit.setId(37897488);
		iv_baseInfoEdit.setImageResource(R.drawable.arc_baseinfo_edit);
		mLayout2.addView(iv_baseInfoEdit);
		iv_baseCommit = new ImageView(mContext);
		iv_baseCommit.setOnClickListener(this);
		iv_baseCommit.setId(37897489);
		iv_baseCommit.setVisibility(View.GONE);
		iv_baseCommit.setImageResource(R.drawable.arcedit_commit);
		mLayout2.addView(iv_baseCommit);
		///取消编辑
		iv_baseCancel = new ImageView(mContext);
		iv_baseCancel.setVisibility(View.GONE);
		iv_baseCancel.setOnClickListener(this);
		iv_baseCancel.setId(37897490);
		Map<Integer,Integer> rules = new HashMap<Integer, Integer>();
		// Cancel is laid out to the right of commit with a 10 dp gap, so commit's id must already
		// be set when this rule is built.
		rules.put(iv_baseCommit.getId(), RelativeLayout.RIGHT_OF);
		iv_baseCancel.setLayoutParams(man.getRelativeLayoutLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mContext, 10), 0, 0, 0, rules));
		iv_baseCancel.setImageResource(R.drawable.arcedit_cancel);
		mLayout2.addView(iv_baseCancel);
		mLayout0.addView(mLayout2);
	}
	
	/**
	 * The image uses a selector of the normal and selected drawables, so calling setSelected on it
	 * switches the radio picture.
	 */
	private LinearLayout getLeftImageViewRightTextView(String sex) {
		LinearLayout mLayout0_1 = man.getLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
		ImageView iv0_1 = new ImageView(mContext);
		iv0_1.setImageDrawable(man.getSelectDrawable(mContext, R.drawable.answet_normal, R.drawable.answet_selected));
		iv0_1.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 13), DensityUtils.dp2px(mContext, 13), 0.0F, 5, 0, 0, 0, Gravity.CENTER_VERTICAL));
		mLayout0_1.addView(iv0_1);
		iv0_1.setId(ls_img);
		TextView tv0_1 = man.getTextView(mContext, 14.0F, 0xff333333, 0, null);
		tv0_1.setSingleLine();
		tv0_1.setText(sex);
		tv0_1.setId(ls_txt);
		mLayout0_1.addView(tv0_1);
		return mLayout0_1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_back:
			finish();
			break;
		// The edit icon does nothing until getUserInfo has stored the loaded info in its tag,
		// because changeEditState and the save both read that tag.
		case 37897488:
			if(iv_baseInfoEdit.getTag()==null){
				return;
			}
			changeEditState();
			break;
		// A save needs a non-empty name (key 2). With a prepared avatar in Bimp.drr1, the file is
		// uploaded first and upLoadFile's success handler then calls requestCommitEditInfo.
		// Otherwise the fields are saved at once.
		case 37897489:
			if(TextUtils.isEmpty(editTexts.get(2).getText().toString())){
				ToastUtils.showShort(mContext, "姓名不能为空");
				return;
			}
			//上传文件
			if(Bimp.drr1.size()>0){
				doUploadFile(urlpkid);
			}else{
				requestCommitEditInfo();
			}
			break;
		case 37897490:
			// The negative button carries 确定 and performs the cancel; the positive button carries
			// 取消 and only closes the dialog.
			new CustomDialog.Builder(mContext)
			.setTitle("温馨提示:")
			.setMessage("确定要取消编辑吗?")
			.setNegativeButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// Cancel drops any uploaded or picked picture before the fields are
							// restored from the cached record.
							filesPics = "";
							cleanImage();
							changeEditState();
							dialog.dismiss();
						}
					})
			.setPositiveButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}).create().show();
			break;
		// Avatar taps open the camera or album popup only in edit mode.
		case 37897625:
			if(!isEditState){
				return;
			}
			uploadImageUI(this);
			break;

		default:
			break;
		}
	}
	
	/**
	 * @param _number
	 */
	private boolean isVlidateNumber(NumberUtil.Number _number) {
		if (_number.getType()==NumberUtil.PhoneType.INVALIDPHONE) {
			return true;
		}
		
		return false;
	}

	/**
	 * Reloads the archive only when a login bean exists, using its first user's token; without a
	 * login, nothing is requested.
	 */
	public void requestList() {
		if(HappyChildApplication.getmUserLoginBean()!=null){
			UserLoginUserInfo loginUserInfo = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0);
			String token = loginUserInfo.getToken();
			getUserInfo(token,urlpkid);
		}
		
	}
	
	/**
	 * Like the other requests here, this sends the action name, the platform string android, the
	 * OS version, the device id, and the screen width and height rates as strings.
	 */
	private void getUserInfo(String token,String urlpkid){
		API mApiService = RxNet.registerApiService(API.class);
		String action = "Userfileinfo";
		String calltype = "android";
		String callver = HappyChildApplication.getOSVersion();
		String deviceid = HappyChildApplication.getDeviceId(mContext);
		RxNet.request(mContext,mApiService.getUserfileInfo(action, token,urlpkid, calltype, callver, deviceid,DensityUtils.getWidthRate(mContext,1.0f)+"",DensityUtils.getHeightRate(mContext,1.0f)+""), new Subscriber<Userfileinfo>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// An error only logs and stops the progress dialog; the form keeps what it showed
				// before.
				e.printStackTrace();
				//网络异常
				Utils.stopProgressDialog();
			}

			@Override
			public void onNext(Userfileinfo mItemBeans) {
				Utils.stopProgressDialog();
				// On success only the first user info is used. It becomes the cache on
				// iv_baseInfoEdit's tag, which changeEditState restores from and commitEditInfo
				// updates.
				if(RxNet.processResult(mItemBeans.getRet_code(), mItemBeans.getErr_msg())){
					///基本信息
					UserfileResultInfo userfileResultInfo = mItemBeans.getResult().getUserinfo().get(0);
					iv_baseInfoEdit.setTag(userfileResultInfo);
					tv_recrod.setVisibility(userfileResultInfo.getIsshowinsertgrowthrecord()==1?View.VISIBLE:View.INVISIBLE);
					initBaseInfo(userfileResultInfo);
					// A new adapter is created on each load. The list height is recomputed
					// afterwards because the list sits inside a ScrollView.
					ArchiveEditRecordListAdapter adapter = new ArchiveEditRecordListAdapter(mContext);
					adapter.setDatas(mItemBeans.getResult().getGrowthrecordlist());
					mListView.setAdapter(adapter);
					TransUtils.setListViewHeightBasedOnChildren(mContext, mListView);
				}
			}
        });
	}
	
	/**
	 * Copies the cached info into the form. The birthday is shown as date(zodiac), for example
	 * 2015-06-06(羊), and requestCommitEditInfo cuts at the parenthesis to get the date back. The
	 * avatar loads through Glide from the stored photo value, with a loading placeholder.
	 */
	private void initBaseInfo(UserfileResultInfo userfileResultInfo){
		///初始化基本信息
		editTexts.get(1).setText(userfileResultInfo.getUserloginname());
		editTexts.get(2).setText(userfileResultInfo.getUsername());
		editTexts.get(3).setText(userfileResultInfo.getUserpetname());
		tv_brithday.setText(userfileResultInfo.getBirthday()+"("+userfileResultInfo.getZodiac()+")");
		editTexts.get(4).setText(userfileResultInfo.getNationvaluename());
		editTexts.get(5).setText(userfileResultInfo.getOrigin());
		editTexts.get(6).setText(userfileResultInfo.getFathersname());
		editTexts.get(7).setText(userfileResultInfo.getFatherstel());
		editTexts.get(8).setText(userfileResultInfo.getMothersname());
		editTexts.get(9).setText(userfileResultInfo.getMotherstel());
		tv_sex.setText(userfileResultInfo.getSexname());
		Glide.with(mContext).load(userfileResultInfo.getUserphoto()).placeholder(R.drawable.ic_loading).crossFade().into(user_avator);
	}

	/**
	 * 改变编辑状态
	 */
	public void changeEditState() {
		// The loop runs i from 1 to size - 1 and touches key i + 1. With nine fields that is keys
		// 2 to 9, so the account field at key 1 stays read-only in both modes.
		isEditState = !isEditState;
		for (int i = 1; i < editTexts.size(); i++) {
			editTexts.get(i+1).setEnabled(isEditState);
			editText_lines.get(i+1).setVisibility(isEditState?View.VISIBLE:View.INVISIBLE);
		}
		// In edit mode the edit icon hides, commit and cancel show, and the sex text gives way to
		// the radio pair.
		iv_baseInfoEdit.setVisibility(isEditState?View.GONE:View.VISIBLE);
		iv_baseCommit.setVisibility(isEditState?View.VISIBLE:View.GONE);
		iv_baseCancel.setVisibility(isEditState?View.VISIBLE:View.GONE);
		tv_brithday_line.setVisibility(isEditState?View.VISIBLE:View.INVISIBLE);
		tv_sex.setVisibility(isEditState?View.GONE:View.VISIBLE);
		ll_sexSelect.setVisibility(isEditState?View.VISIBLE:View.GONE);
		if(isEditState){
			editTexts.get(1).requestFocus();
			editTexts.get(1).setSelection(editTexts.get(1).getText().toString().length());
			// Entering edit mode presets the radios from the cached sex: F in either case selects
			// female, and any other value selects male.
			UserfileResultInfo resultInfo = (UserfileResultInfo) iv_baseInfoEdit.getTag();
			if(resultInfo!=null){
				if("F".equalsIgnoreCase(resultInfo.getSex())){
					iv_male_radio.setSelected(false);
					iv_female_radio.setSelected(true);
				}else{
					iv_male_radio.setSelected(true);
					iv_female_radio.setSelected(false);
				}
				
			}
		}else{
			// Leaving edit mode rewrites every field from the cached info, which drops unsaved
			// typing. After a successful save, the cache already holds the new values.
			UserfileResultInfo resultInfo = (UserfileResultInfo) iv_baseInfoEdit.getTag();
			initBaseInfo(resultInfo);
		}
	}
	
	///编辑用户信息
	public void requestCommitEditInfo() {
		if(HappyChildApplication.getmUserLoginBean()!=null){
			// Sex defaults to F and becomes M only when the male radio is selected.
			String sex = "F";
			if(iv_male_radio.isSelected()){
				sex = "M";
			}else if(iv_female_radio.isSelected()){
				sex = "F";
			}
			// The text may still carry the zodiac suffix from initBaseInfo, so everything from the
			// first parenthesis on is cut. 2015-06-06(羊) becomes 2015-06-06, while a freshly
			// picked date has no suffix and is kept whole.
			String birday = tv_brithday.getText().toString();
			int index = birday.indexOf("(");
			if(index!=-1){
				birday = birday.substring(0, index);
			}
			UserfileResultInfo resultInfo = (UserfileResultInfo) iv_baseInfoEdit.getTag();
			UserLoginUserInfo loginUserInfo = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0);
			String token = loginUserInfo.getToken();
			// Text fields are trimmed before sending. The photo is the uploaded value when
			// filesPics is set, and the cached photo otherwise.
			commitEditInfo(token,urlpkid,editTexts.get(2).getText().toString().trim(),
					editTexts.get(3).getText().toString().trim(),
					sex,
					birday,
					editTexts.get(4).getText().toString().trim(),
					editTexts.get(5).getText().toString().trim(),
					editTexts.get(6).getText().toString().trim(),
					editTexts.get(7).getText().toString().trim(),
					editTexts.get(8).getText().toString().trim(),
					editTexts.get(9).getText().toString().trim(),
					TextUtils.isEmpty(filesPics)?resultInfo.getUserphoto():filesPics);
		}
	}
	
	/**
	 * The parameters are final because the success handler copies them into the cached info.
	 */
	private void commitEditInfo(String auth_token,String urlpkid,final String username,final String userpetname,final String sex,final String birthday,final String nationvaluename,final String origin,final String fathersname,final String fatherstel,final String mothersname,final String motherstel,final String userphoto){
		API mApiService = RxNet.registerApiService(API.class);
		String action = "Douserinfosave";
		String calltype = "android";
		String callver = HappyChildApplication.getOSVersion();
		String deviceid = HappyChildApplication.getDeviceId(mContext);
		RxNet.request(mContext,mApiService.doUserinfosave(action, auth_token, urlpkid, username, userpetname, sex, birthday, nationvaluename, origin, fathersname, fatherstel, mothersname, motherstel, userphoto, calltype, callver, deviceid,DensityUtils.getWidthRate(mContext,1.0f)+"",DensityUtils.getHeightRate(mContext,1.0f)+""), new Subscriber<Douserinfosave>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// A failed save only stops the progress dialog; the form stays in edit
						// mode with the typed values.
						e.printStackTrace();
						// 网络异常
						Utils.stopProgressDialog();
					}

					@Override
					public void onNext(Douserinfosave mItemBeans) {
						Utils.stopProgressDialog();
						if (RxNet.processResult(mItemBeans.getRet_code(),mItemBeans.getErr_msg())) {
							if(!TextUtils.isEmpty(mItemBeans.getResult().getOutputmsg())){
								ToastUtils.showShort(mContext, mItemBeans.getResult().getOutputmsg());
							}
							// Clearing the picture lists on success makes a later save skip the
							// upload. A MsgTrans with f5pagess set to 1 is then handed to
							// TransUtils.setMsgCallBack.
							cleanImage();
							MsgTrans trans = new MsgTrans();
							trans.setF5pagess(1);
							TransUtils.setMsgCallBack(trans);
							///基本信息
							UserfileResultInfo resultInfo = (UserfileResultInfo) iv_baseInfoEdit.getTag();
							resultInfo.setBirthday(birthday);
							resultInfo.setFathersname(fathersname);
							resultInfo.setMothersname(mothersname);
							resultInfo.setFatherstel(fatherstel);
							resultInfo.setMotherstel(motherstel);
							resultInfo.setNationvaluename(nationvaluename);
							resultInfo.setOrigin(origin);
							resultInfo.setSex(sex);
							// The sex name is derived locally: F in either case gives 女, anything
							// else gives 男.
							if("F".equalsIgnoreCase(resultInfo.getSex())){
								resultInfo.setSexname("女");
							}else{
								resultInfo.setSexname("男");
							}
							resultInfo.setUsername(username);
							resultInfo.setUserphoto(userphoto);
							resultInfo.setUserpetname(userpetname);
							// The year is the text before the first dash, so 2015-06-06 gives 2015
							// and, through getYear, the zodiac 羊.
							int indexOf = birthday.indexOf("-");
							Integer year = Integer.parseInt(birthday.substring(0, indexOf));
							resultInfo.setZodiac(getYear(year));
							// Setting the flag to true first makes the following toggle end in
							// view mode, which also repaints the form from the updated cache.
							isEditState= true;
							changeEditState();
						}
					}

				});
	}
	/**
	 * Maps a year to one of twelve animals counted from 1900, which is 鼠. For 2015, (2015 - 1900)
	 * % 12 = 115 % 12 = 7, which gives 羊; for 2016 it is 8, which gives 猴. Any year before 1900
	 * gives 未知.
	 */
	public String getYear(Integer year) {
		if(year<1900)
			return "未知";
	 
		int start = 1900;
		String[] years = new String[]{"鼠","牛","虎","兔","龙","蛇","马","羊","猴","鸡","狗","猪"};
		return years[(year - start) % years.length];
	}
	
	/**
	 * Shows a full-screen transparent popup over the activity's decor view and slides its bottom
	 * sheet in. Each call builds new popup views and replaces pw_uploadImage and ll_bottom.
	 */
	public void uploadImageUI(Activity context){
		LinearLayout mLayout = genericPayPopupWindowLayout(context);
		pw_uploadImage = new PopupWindow(mLayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		pw_uploadImage.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pw_uploadImage.showAtLocation(context.getWindow().getDecorView(), Gravity.LEFT, 0, 0);
		openAnimation();
	}
	
	/**
	 * The popup is a dimmed vertical column. A weighted top area fills the space and closes the
	 * popup when tapped; below it sits the bottom sheet with 10 dp side and bottom margins. The
	 * top margin equals the visible frame's top, so the tap area starts below the status bar.
	 */
	private LinearLayout genericPayPopupWindowLayout(Activity context) {
		LinearLayout lnmain = new LinearLayout(context);
		lnmain.setOrientation(LinearLayout.VERTICAL);
		lnmain.setBackgroundColor(0x88000000);
		LinearLayout layout = new LinearLayout(context);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeUploadImageUI();
			}
		});
		LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		laParams.topMargin = frame.top;
		laParams.weight = 1.0F;
		TextView tv = new TextView(context);
		layout.addView(tv);
		layout.setLayoutParams(laParams);
		lnmain.addView(layout);
		ll_bottom = new LinearLayout(context);
		ll_bottom.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.bottomMargin = dp2px(context, 10);
		mLayoutParams.leftMargin = dp2px(context, 10);
		mLayoutParams.rightMargin = dp2px(context, 10);
		ll_bottom.setLayoutParams(mLayoutParams);
		lnmain.addView(ll_bottom);
		generateBottomLayout(context, ll_bottom);
		return lnmain;
	}
	
	/**
	 * 
	 * 打开动画
	 */
	public void openAnimation() {
		// Slides the sheet from one full sheet height below its place up into place over 250 ms.
		if (ll_bottom == null)
			return;
		ll_bottom.clearAnimation();
		Animation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		animation.setRepeatCount(0);
		animation.setDuration(250);
		ll_bottom.setAnimation(animation);
		animation.startNow();
		
	}
	
	/**
	 * 生成底部的拍照、相册、取消选项
	 */
	private void generateBottomLayout(Activity context,
			LinearLayout mmBottomLayout) {
		// Builds the take-photo and album items joined by a line, a 10 dp gap, then cancel. Radii
		// of 3 dp go on the top corners of the first item, the bottom corners of the second and
		// all corners of cancel, so the first two read as one rounded card.
		TextView tv_takephoto = getItem(context, "拍照", 0, 13, 0, 13, 0xff5278b8, getItemPressedStateListDrawable(context, 0, 0, 3, 3, 0, 0), 15);
		mmBottomLayout.addView(tv_takephoto);
		mmBottomLayout.addView(getLine(context, 0, 0, 0, 0, 0));
		tv_takephoto.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The popup is closed before the camera starts; its dismiss runs when the close
				// animation ends.
				closeUploadImageUI();
				photo();
			}
			
		});
		TextView tv_selectphoto = getItem(context, "相册", 0, 13, 0, 13, 0xff5278b8, getItemPressedStateListDrawable(context, 0, 0, 0, 0, 3, 3), 15);
		mmBottomLayout.addView(tv_selectphoto);
		tv_selectphoto.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				//隐藏pop
				closeUploadImageUI();
				// The picker is started with mark 2 and no result request; the picked image is
				// handled in onResume after this activity restarts.
				Intent intent = new Intent(mContext, TestPicActivity.class);
				intent.putExtra("mark", 2);
				startActivity(intent);
			}
			
		});
		View v_10 = new View(context);
		v_10.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(context, 10)));
		mmBottomLayout.addView(v_10);
		TextView tv_cancel = getItem(context, "取消", 0, 13, 0, 13, 0xff5278b8, getItemPressedStateListDrawable(context, 0, 0, 3, 3, 3, 3), 17);
		tv_cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				closeUploadImageUI();
			}
			
		});
		mmBottomLayout.addView(tv_cancel);
		
	}
	
	public void photo() {
		// Starts the camera with EXTRA_OUTPUT pointing at a file under the external storage
		// directory, so the full image is written there.
		Intent openCameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The capture file name is the current time in milliseconds, so each shot gets a new file.
		// The path is kept in the field so onActivityResult and scanIntoGallery can find it,
		// because the camera result intent is not read for it.
		File file = new File(Environment.getExternalStorageDirectory()+"/syyg/",String.valueOf(System.currentTimeMillis()) + ".jpg");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The result comes back to onActivityResult under TAKE_PICTURE.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	// 让Gallery上能马上看到该图片
	private void scanIntoGallery() {
		// Asks the media scanner to index the file at path.
		Uri data = Uri.fromFile(new File(path));
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
		sendBroadcast(intent);
	}
	/**
	 * Path of the last camera capture; photo sets it, and onActivityResult and scanIntoGallery
	 * read it.
	 */
	private String path = "";
	/**
	 * 拍照结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the camera request code is handled; any other code falls through to default and is
		// ignored.
		switch (requestCode) {
		case TAKE_PICTURE:
			// A cancelled capture leaves the avatar and drr2 unchanged.
			if (resultCode == RESULT_OK) {
				try {
					Bitmap bitmap;
					// Only drr2 is set here. The upload list drr1 is built later in onResume from
					// this path.
					Bimp.drr2.clear();
					Bimp.drr2.add(path);
					String thumbnailPath = Bimp.drr2.get(0);
					// The shot is decoded at reduced size through Bimp.revitionImageSize and shown
					// at once as the avatar preview.
					bitmap = new Bimp().revitionImageSize(thumbnailPath);
					user_avator.setImageBitmap(bitmap);
					scanIntoGallery();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 生成弹窗中的一个选项
	 * @param gravity 文字大小(dip)
	 */
	private TextView getItem(Context context, String text, int left, int top,
			int right, int bottom, int textColor, Drawable backDrawable,
			int gravity) {
		// Builds one clickable, centered, single-line popup item that ends in an ellipsis when too
		// long. The last parameter is used as the text size in dip, and the four paddings are
		// converted from dp.
		TextView mTextView = new TextView(context);
		mTextView.setClickable(true);
		mTextView.setPadding(dp2px(context, left), dp2px(context, top),
				dp2px(context, right), dp2px(context, bottom));
		mTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mTextView.setBackgroundDrawable(backDrawable);
		mTextView.setTextColor(textColor);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setText(text);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, gravity);
		mTextView.setSingleLine();
		mTextView.setEllipsize(TruncateAt.END);
		return mTextView;
	}
	
	/**
	 * dp 转 px
	 * @param context
	 * @param dpValue
	 */
	public static int dp2px(Context context, float dpValue) {
		// Multiplies by the screen density and adds 0.5 before truncating, which rounds to the
		// nearest pixel. For example, 10 dp at density 2.0 is 20.5, giving 20 px; 0.8 dp at
		// density 3.0 is 2.9, giving 2 px.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5F);
	}
	
	/**
	 * 自定义Gradient Drawable
	 * @param context
	 * @param color
	 * @param reserved 未使用
	 * @param borderWidth
	 * @param borderColor
	 * @return Drawable
	 */
	public GradientDrawable genericGradientDrawableRectangle(Context context,int color,int reserved,int borderWidth,int borderColor,int top_left,int top_right,int bottom_right,int bottom_left){
		// Corner radii are passed in dp and converted. GradientDrawable takes them as x and y
		// pairs in the order top-left, top-right, bottom-right, bottom-left, so each value is
		// written twice. The stroke width is used as given, in pixels.
		GradientDrawable mGradientDrawable = new GradientDrawable();
		mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
		mGradientDrawable.setColor(color);
		mGradientDrawable.setCornerRadii(new float[]{dp2px(context,top_left),dp2px(context,top_left),dp2px(context,top_right),dp2px(context,top_right),dp2px(context,bottom_right),dp2px(context,bottom_right),dp2px(context,bottom_left),dp2px(context,bottom_left)});
		mGradientDrawable.setStroke(borderWidth, borderColor);
		return mGradientDrawable;
	}
	
	/**
	 * 生成分割线, color为0时使用默认颜色
	 */
	public View getLine(Context context,int color,int left,int top,int right,int bottom) {
		View mView = new View(context);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(context, 0.8F));
		mLayoutParams.leftMargin = dp2px(context, left);
		mLayoutParams.topMargin = dp2px(context, top);
		mLayoutParams.rightMargin = dp2px(context, right);
		mLayoutParams.bottomMargin = dp2px(context, bottom);
		mView.setBackgroundColor(color==0?0xffd9d9d9:color);
		mView.setLayoutParams(mLayoutParams);
		return mView;
	}
	
	public StateListDrawable getItemPressedStateListDrawable(Context context,int pressedBgColor,int unPressedBgColor,int top_left,int top_right,int bottom_right,int bottom_left){
		StateListDrawable mStateListDrawable = new StateListDrawable();
		// The unpressed entry is added first and, through -state_pressed, matches only when not
		// pressed; StateListDrawable uses the first matching entry. A color of 0 picks the
		// defaults 0xf9ffffff when unpressed and 0xf9d9d9d9 when pressed.
		mStateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, genericGradientDrawableRectangle(context, unPressedBgColor==0?0xf9ffffff:unPressedBgColor, 0, 0, 0, top_left, top_right, bottom_right, bottom_left));
		mStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, genericGradientDrawableRectangle(context, pressedBgColor==0?0xf9d9d9d9:pressedBgColor, 0, 0, 0, top_left, top_right, bottom_right, bottom_left));
		return mStateListDrawable;
	}
	
	public void closeUploadImageUI() {
		// Slides the sheet down by its own height over 150 ms, then dismisses the popup when the
		// animation ends, if it is still showing.
		if (ll_bottom == null)
			return;
		ll_bottom.clearAnimation();
		Animation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		animation.setRepeatCount(0);
		animation.setDuration(150);
		ll_bottom.setAnimation(animation);
		animation.startNow();
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (pw_uploadImage != null && pw_uploadImage.isShowing()) {
					pw_uploadImage.dismiss();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Bimp lists are static, so they outlive this activity; they are emptied here.
		cleanImage();
	}
	
	/**
	 * Empties all four Bimp lists, dropping the chosen source path as well as the prepared upload
	 * file and bitmap. An empty Bimp.drr1 is what makes the next save skip the upload.
	 */
	private void cleanImage() {
		Bimp.drr.clear();
		Bimp.drr2.clear();
		Bimp.drr1.clear();
		Bimp.bmp2.clear();
	}
	/**
	 * Set on every restart and consumed by the next onResume, so the image check runs only when
	 * the activity comes back from another screen, never on the first resume.
	 */
	private boolean pendingImage;
	@Override
	protected void onRestart() {
		super.onRestart();
		pendingImage = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The archive reloads on every resume outside edit mode, which also refreshes the record
		// list after the add or edit screen returns.
		if(!isEditState){
			requestList();
		}
		// After a restart from the camera or from TestPicActivity, this runs once any activity
		// result has been delivered, so drr2 already holds the chosen source path and an empty
		// list means no new image. drr2 is not cleared here, so a later restart repeats the
		// re-encode.
		if(!pendingImage){
			return;
		}
		pendingImage = false;
		if (Bimp.drr2.size() <= 0) {
			return;
		}
		// The image is re-encoded on a background thread. It first clears drr1 and bmp2 and calls
		// FileUtils.deleteDir, then decodes the source at reduced size, saves it under its base
		// name and lists it in drr1 for upload. A null decode leaves drr1 empty, so the save then
		// keeps the old photo.
		new Thread(new Runnable(){
			private Bitmap bitmap;
			@Override
			public void run() {
				Bimp.bmp2.clear();
				Bimp.drr1.clear();
				FileUtils.deleteDir(mContext);
				try {
					String thumbnailPath = Bimp.drr2.get(0);
					bitmap = new Bimp().revitionImageSize(thumbnailPath);
					if(bitmap==null){
						return;
					}
					// The base name is the text between the last slash and the last dot. For
					// example, /a/b/1234.jpg gives 1234, and drr1 then gets FileUtils.SDPATH +
					// 1234.JPEG.
					String substring = thumbnailPath.substring(thumbnailPath.lastIndexOf("/")+1, thumbnailPath.lastIndexOf("."));
					FileUtils.saveBitmap(bitmap, ""+substring);
					Bimp.drr1.add(FileUtils.SDPATH+substring+".JPEG");
					Bimp.bmp2.add(bitmap);
					// The preview must be set on the UI thread, so it is posted back with
					// runOnUiThread.
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							user_avator.setImageBitmap(bitmap);
						}
						
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	
	////上传文件
	private void doUploadFile(String barcode) {
		// Builds one multipart file per entry in Bimp.drr1, keyed by its path and typed
		// application/octet-stream, and sends them with the logged-in token. Without a login,
		// nothing is sent.
		if(HappyChildApplication.getmUserLoginBean()!=null){
			UserLoginUserInfo loginUserInfo = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0);
			String token = loginUserInfo.getToken();
			Map<String,TypedFile> files = new HashMap<String,TypedFile>();
    		for (int  i=0;i<Bimp.drr1.size();i++) {
    			String path = Bimp.drr1.get(i);
    			TypedFile typedFile = new TypedFile("application/octet-stream", new File(path));
    			files.put(path, typedFile);
			}
			upLoadFile(token,"",files);
		}
		
	}
	
	/**
	 * 上传文件
	 * @param token
	 * @param barcode
	 * @param typedFiles
	 */
	private void upLoadFile(String token,String barcode,Map<String, TypedFile> typedFiles) {
		// On success the server's pics value becomes filesPics and the save runs right away. On
		// error a failure toast is shown and the form stays in edit mode.
		API mApiService = RxNet.registerApiService(API.class);
		String action = "Uploadfile";
		String calltype = "android";
		String callver = HappyChildApplication.getOSVersion();
		String deviceid = HappyChildApplication.getDeviceId(mContext);
		RxNet.request(mContext,mApiService.upLoadFile(action, token, barcode, calltype, callver, deviceid,DensityUtils.getWidthRate(mContext,1.0f)+"",DensityUtils.getHeightRate(mContext,1.0f)+"",typedFiles), new Subscriber<UploadFileResult>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						Utils.stopProgressDialog();
						ToastUtils.showShort(mContext, "上传失败");
					}

					@Override
					public void onNext(UploadFileResult mItemBeans) {
						Utils.stopProgressDialog();
						if (RxNet.processResult(mItemBeans.getRet_code(), mItemBeans.getErr_msg())) {
							filesPics = mItemBeans.getResult().getPics();
							requestCommitEditInfo();
						}
					}

				});
	}
	
	/**
	 * Shows growth records in rows built in code, reusing rows through a holder kept in each
	 * view's tag. Each row's delete and edit buttons call back into the activity.
	 */
	public class ArchiveEditRecordListAdapter extends BaseAdapter{

		/**
		 * Reference to the adapter itself for the row click handlers, which pass it to
		 * doUsergrowthrecorddelete.
		 */
		private ArchiveEditRecordListAdapter adapter = this;
		private List<UserfileGrowthrecordlist> datas;
		
		public ArchiveEditRecordListAdapter(Context context) {
			super(context);
		}

		public List<UserfileGrowthrecordlist> getDatas() {
			return datas;
		}

		/**
		 * Replaces the list by reference and redraws the rows.
		 */
		public void setDatas(List<UserfileGrowthrecordlist> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			if(datas==null)
				return 0;
			return datas.size();
		}

		@Override
		public UserfileGrowthrecordlist getItem(final int position) {
			// The list's item click reaches this through getItemAtPosition.
			return datas.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row and its holder are created only when no recycled view is given; otherwise the
			// holder is read back from the tag.
			View view = convertView;
			if(view==null){
				ArchiveEditRecordListViewHolder mViewHolder = new ArchiveEditRecordListViewHolder();
				view= generateConvertView(mViewHolder);
				view.setTag(mViewHolder);
			}
			ArchiveEditRecordListViewHolder mViewHolder = (ArchiveEditRecordListViewHolder) view.getTag();
			if(mViewHolder!=null&&datas!=null){
				final UserfileGrowthrecordlist userfileGrowthrecordlist = datas.get(position);
				mViewHolder.date.setText(userfileGrowthrecordlist.getEditdate());
				// Height and weight get cm and kg appended; vision is shown as sent.
				mViewHolder.height.setText(userfileGrowthrecordlist.getHeight()+"cm");
				mViewHolder.weight.setText(userfileGrowthrecordlist.getWeights()+"kg");
				mViewHolder.shili.setText(userfileGrowthrecordlist.getVision());
				// Delete and edit show only when the record's flags are 1. INVISIBLE keeps their
				// space, so the columns stay aligned.
				mViewHolder.delete.setVisibility(userfileGrowthrecordlist.getIsdelete()==1?View.VISIBLE:View.INVISIBLE);
				mViewHolder.edit.setVisibility(userfileGrowthrecordlist.getIsedit()==1?View.VISIBLE:View.INVISIBLE);
				// The position is captured when the row is bound; after the server confirms the
				// delete, the row at that position is removed from the data.
				mViewHolder.delete.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						if(HappyChildApplication.getmUserLoginBean()!=null){
							UserLoginUserInfo loginUserInfo = HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0);
							String token = loginUserInfo.getToken();
							doUsergrowthrecorddelete(adapter,position,token,userfileGrowthrecordlist.getUrlpkid());
						}
					}
					
				});
				mViewHolder.edit.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						if(userfileGrowthrecordlist!=null){
							if(isEditState){
								filesPics = "";
								cleanImage();
								changeEditState();
							}
							Intent intent = new Intent(mContext,ArchivesAddActivity.class);
							// Here the comma is followed by this record's growth record id.
							intent.putExtra("urlpkid", urlpkid+","+userfileGrowthrecordlist.getGrowthrecordid());
							if(intent!=null){
								mContext.startActivity(intent);
							}
						}
					}
					
				});
			}
			return view;
		}

		private View generateConvertView(
				ArchiveEditRecordListViewHolder mViewHolder) {
			// Builds one row: four weighted text columns (0.65, 0.52, 0.5 and 0.52) for date,
			// height, weight and vision, then 17 dp delete and edit icons and an 11.5 dp arrow.
			// The sample texts are overwritten in getView.
			LinearLayout mLayout  = man.getLinearLayout(mContext, 0, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
			man.setPadding(mLayout, mContext, 5, 0, 5, 0);
			mLayout.setLayoutParams(man.getAbsListViewLayout(LayoutParams.MATCH_PARENT, DensityUtils.getWidthRate(mContext, 0.125F)));
			TextView tv0 = man.getTextView(mContext, 13.0F, 0xff333333, 0, null);
			tv0.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LayoutParams.WRAP_CONTENT, 0.65F, 0, 0, 0, 0, 0));
			tv0.setGravity(Gravity.CENTER_HORIZONTAL);
			mViewHolder.date=tv0;
			tv0.setText("2015-06-06");
			tv0.setId(2368593);
			mLayout.addView(tv0);
			TextView tv1 = man.getTextView(mContext, 13.0F, 0xff333333, 0, null);
			tv1.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LayoutParams.WRAP_CONTENT, 0.52F, 0, 0, 0, 0, 0));
			tv1.setText("149cm");
			mViewHolder.height=tv1;
			tv1.setGravity(Gravity.CENTER_HORIZONTAL);
			tv1.setId(2368594);
			mLayout.addView(tv1);
			TextView tv2 = man.getTextView(mContext, 13.0F, 0xff333333, 0, null);
			tv2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LayoutParams.WRAP_CONTENT, 0.5F, 0, 0, 0, 0, 0));
			tv2.setId(2368595);
			mViewHolder.weight=tv2;
			tv2.setGravity(Gravity.CENTER_HORIZONTAL);
			tv2.setText("50kg");
			mLayout.addView(tv2);
			TextView tv3 = man.getTextView(mContext, 13.0F, 0xff333333, 0, null);
			tv3.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LayoutParams.WRAP_CONTENT, 0.52F, 0, 0, 0, 0, 0));
			tv3.setGravity(Gravity.CENTER_HORIZONTAL);
			mViewHolder.shili=tv3;
			tv3.setId(2368596);
			tv3.setText("2.0");
			mLayout.addView(tv3);
			ImageView delete_img = new ImageView(mContext);
			mViewHolder.delete = delete_img;
			delete_img.setImageResource(R.drawable.arcedit_delete);
			delete_img.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 17F), DensityUtils.dp2px(mContext, 17F), 0.0F, 0, 0, 0, 0, 0));
			mLayout.addView(delete_img);
			ImageView edit_img = new ImageView(mContext);
			mViewHolder.edit = edit_img;
			edit_img.setImageResource(R.drawable.arcedit_edit);
			edit_img.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 17F), DensityUtils.dp2px(mContext, 17F), 0.0F, 20, 0, 0, 0, 0));
			mLayout.addView(edit_img);
			ImageView next_img = new ImageView(mContext);
			next_img.setImageResource(R.drawable.right);
			next_img.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 11.5F), DensityUtils.dp2px(mContext, 11.5F), 0.0F, 10, 0, 5, 0, 0));
			mLayout.addView(next_img);
			return mLayout;
		}
		
	}
	
	/**
	 * 删除成长记录
	 * @param adapter
	 * @param urlpkid_record
	 */
	private void doUsergrowthrecorddelete(final ArchiveEditRecordListAdapter adapter,final int position,String auth_token,String urlpkid_record){
		// Deletes one record on the server by its urlpkid. On success it shows any server message,
		// then removes the entry at the captured position from the adapter's list and redraws,
		// without reloading the archive. A failed request leaves the row in place.
		API mApiService = RxNet.registerApiService(API.class);
		String action = "Dousergrowthrecorddelete";
		String calltype = "android";
		String callver = HappyChildApplication.getOSVersion();
		String deviceid = HappyChildApplication.getDeviceId(mContext);
		RxNet.request(mContext,mApiService.doUsergrowthrecorddelete(action, auth_token, urlpkid_record, calltype, callver, deviceid,DensityUtils.getWidthRate(mContext,1.0f)+"",DensityUtils.getHeightRate(mContext,1.0f)+""), new Subscriber<OpearResult>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				// 网络异常
				Utils.stopProgressDialog();
			}

			@Override
			public void onNext(OpearResult mItemBeans) {
				Utils.stopProgressDialog();
				if (RxNet.processResult(mItemBeans.getRet_code(),mItemBeans.getErr_msg())) {
					if(!TextUtils.isEmpty(mItemBeans.getResult().getOutputmsg())){
						ToastUtils.showShort(mContext, mItemBeans.getResult().getOutputmsg());
					}
					if(adapter!=null){
						adapter.getDatas().remove(position);
						adapter.notifyDataSetChanged();
					}
				}
			}

		});
	}
	
	/**
	 * Holds a row's views so getView can refill recycled rows without looking them up again.
	 */
	public static class ArchiveEditRecordListViewHolder{
		public TextView date;
		public TextView height;
		public TextView weight;
		public TextView shili;
		public ImageView delete;
		public ImageView edit;
	}
}
