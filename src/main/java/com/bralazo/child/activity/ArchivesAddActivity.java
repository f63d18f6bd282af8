/*
 * Builds the form in code: a date row filled with today's date and three number fields. For an
 * existing record, where urlpkid does not end with a comma, implListener loads the record and
 * fills the form. Saving sends the date text and field values with the same urlpkid. The date is
 * handled as yyyy-MM-dd text: the date picker opens on whatever the row shows and writes the
 * chosen date back in that format.
 */
package com.bralazo.child.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.DouserGrowthRecordSave;
import com.bralazo.child.domain.GrowthRecord;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

import rx.Subscriber;

/**
 * One growth record of a child's growth file ("成长记录"): date, height, weight and vision.
 * ArchivesEditActivity starts it with urlpkid = "childId," for a new record or
 * "childId,growthrecordid" to change one; the record is loaded (Usergrowthrecord) and saved
 * (Dousergrowthrecordsave) with that urlpkid, then the screen closes and the growth file reloads.
 */
public class ArchivesAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent unchanged with both the load and the save; a trailing comma marks a new record.
	 */
	private String urlpkid;
	private TextView tv_date;
	private EditText et_height;
	private EditText et_weight;
	private EditText et_vision;

	@Override
	public View getContentView(Bundle savedInstanceState) {
		urlpkid = getIntent().getStringExtra("urlpkid");
		// A missing extra counts as a new record. Example: "12," is a new record, while "12,7"
		// edits growth record 7.
		boolean isNew = urlpkid == null || urlpkid.endsWith(",");
		setTitle(isNew ? "新增记录" : "编辑记录");
		toolbar_back.setOnClickListener(this);
		getToolbar_right_title().setText("保存");
		getToolbar_right_title().setVisibility(View.VISIBLE);
		getToolbar_right_title().setOnClickListener(this);

		LinearLayout mLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		mLayout.setBackgroundColor(0x9fffffff);
		man.setPadding(mLayout, mContext, 15, 10, 15, 10);

		// Today's date is the default. The month is raised by one because Calendar months start at
		// 0, so Calendar month 2 is shown as 03.
		Calendar c = Calendar.getInstance();
		tv_date = man.getTextView(mContext, 15, 0xff333333, 0, null);
		tv_date.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
		tv_date.setOnClickListener(this);
		mLayout.addView(row("日期", tv_date));
		et_height = field("身高(cm)");
		mLayout.addView(row("身高(cm)", et_height));
		et_weight = field("体重(kg)");
		mLayout.addView(row("体重(kg)", et_weight));
		et_vision = field("视力");
		mLayout.addView(row("视力", et_vision));
		return mLayout;
	}

	@Override
	protected void implListener() {
		// Starts the record load. The reply writes into the fields built in getContentView, so
		// those fields must already exist.
		super.implListener();
		requestRecord();
	}

	private EditText field(String hint) {
		EditText et = new EditText(mContext);
		et.setTextSize(15);
		et.setSingleLine(true);
		et.setHint(hint);
		// Allows digits with a decimal point, for example 102.5; without the signed flag a minus
		// sign cannot be typed.
		et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		return et;
	}

	/**
	 * Puts a label of fixed 90 dp width beside a value view with weight 1, so the value takes the
	 * rest of the row's width.
	 */
	private View row(String label, View value) {
		LinearLayout row = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
		row.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0, 0, 10, 0, 0, 0));
		TextView tv = man.getTextView(mContext, 15, 0xff666666, 0, man.getLinearLayoutLayoutParams(mContext,
				DensityUtils.dp2px(mContext, 90), LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
		tv.setText(label);
		row.addView(tv);
		value.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, LayoutParams.WRAP_CONTENT, 1, 0, 0, 0, 0, 0));
		row.addView(value);
		return row;
	}

	@Override
	public void onClick(View v) {
		if (v == toolbar_back) {
			finish();
		} else if (v == tv_date) {
			// Opens the picker on the date the row shows. The text must split on '-' into three
			// numbers, and the month is lowered by one to match the picker's zero-based month.
			String[] ymd = tv_date.getText().toString().split("-");
			new DatePickerDialog(mContext, 0, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					tv_date.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
				}
			}, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]), true).show();
		} else if (v == getToolbar_right_title()) {
			save();
		}
	}

	/**
	 * Reads the token of the logged-in user; both callers check that the login bean is present
	 * before calling it.
	 */
	private String token() {
		return HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken();
	}

	private void requestRecord() {
		// A new record has nothing to load.
		if (HappyChildApplication.getmUserLoginBean() == null || urlpkid == null || urlpkid.endsWith(",")) {
			return;
		}
		RxNet.request(mContext, RxNet.registerApiService(API.class).getUsergrowthrecord("Usergrowthrecord",
				token(), urlpkid, "android", HappyChildApplication.getOSVersion(),
				HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1) + "",
				DensityUtils.getHeightRate(mContext, 1) + ""), new Subscriber<GrowthRecord>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				Utils.stopProgressDialog();
			}

			@Override
			public void onNext(GrowthRecord data) {
				Utils.stopProgressDialog();
				// Only the first growth-record entry is used. A failed result or an empty list
				// leaves the default values in the form.
				if (RxNet.processResult(data.getRet_code(), data.getErr_msg())
						&& data.getResult().getGrowthrecordinfo() != null
						&& data.getResult().getGrowthrecordinfo().size() > 0) {
					GrowthRecord.GrowthRecordInfo info = data.getResult().getGrowthrecordinfo().get(0);
					// An empty edit date keeps today's date instead of blanking the row.
					if (!TextUtils.isEmpty(info.getEditdate())) {
						tv_date.setText(info.getEditdate());
					}
					et_height.setText(info.getHeight());
					et_weight.setText(info.getWeights());
					et_vision.setText(info.getVision());
				}
			}
		});
	}

	private void save() {
		// Height and weight are required; vision may be sent empty.
		if (isEditTextNull(et_height) || isEditTextNull(et_weight)) {
			ToastUtils.showShort(mContext, "身高和体重不能为空");
			return;
		}
		if (HappyChildApplication.getmUserLoginBean() == null) {
			return;
		}
		// A progress dialog blocks the screen until the reply; both onError and onNext close it.
		Utils.startProgressDialog(mContext, "保存中...", false);
		RxNet.request(mContext, RxNet.registerApiService(API.class).doUsergrowthrecordsave("Dousergrowthrecordsave",
				token(), urlpkid, tv_date.getText().toString(), getTextString(et_height), getTextString(et_weight),
				getTextString(et_vision), "android", HappyChildApplication.getOSVersion(),
				HappyChildApplication.getDeviceId(mContext), DensityUtils.getWidthRate(mContext, 1) + "",
				DensityUtils.getHeightRate(mContext, 1) + ""), new Subscriber<DouserGrowthRecordSave>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				Utils.stopProgressDialog();
			}

			@Override
			public void onNext(DouserGrowthRecordSave data) {
				Utils.stopProgressDialog();
				// The screen closes only on success. After a rejected save or an error the form
				// stays open so the user can try again.
				if (RxNet.processResult(data.getRet_code(), data.getErr_msg())) {
					// The server's message is shown only when it has text.
					if (!TextUtils.isEmpty(data.getResult().getOutputmsg())) {
						ToastUtils.showShort(mContext, data.getResult().getOutputmsg());
					}
					finish();
				}
			}
		});
	}
}
