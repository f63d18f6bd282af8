/*
 * Shows a server-driven, paged list of reports that can be filtered by school, class, student and
 * level, inside a host ReportListActivity. initPopupWindow builds a panel of spinner-like views,
 * and initData seeds it from the cached login result. Each spinner opens a CommentPopup list whose
 * click handler stores the chosen item as the tag of a TextView. Those tags, the page counter and
 * the externally set type are the shared state read by requestInit and requestInitlist.
 * requestInit calls Reportload to fetch the student and level lists plus the first reports, while
 * requestInitlist calls Reportlist for one page of 10 reports with the current filters. onResume
 * uses the activity's isFirst flag to choose between them.
 */
package com.bralazo.child.homefragment.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralazo.child.R;
import com.bralazo.child.activity.ReportListActivity;
import com.bralazo.child.adapter.ClassAdapter;
import com.bralazo.child.adapter.ReportErcListAdapter;
import com.bralazo.child.adapter.ReportStudentAdapter;
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.ReportList;
import com.bralazo.child.domain.ReportList.ReportListErcList;
import com.bralazo.child.domain.ReportList.ReportListItem;
import com.bralazo.child.domain.ReportList.ReportListTypeList;
import com.bralazo.child.domain.ReportList.ReportStudentList;
import com.bralazo.child.domain.UserLogin.UserLoginClassList;
import com.bralazo.child.domain.UserLogin.UserLoginClassListItem;
import com.bralazo.child.domain.UserLogin.UserLoginResult;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.LayoutSuperMan;
import com.talnovel.base.BaseAdapter;
import com.talnovel.base.BaseFragment;
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ReportListWaitedFragment extends BaseFragment implements
		OnClickListener {
	/**
	 * Pull-to-refresh wrapper whose inner ListView is also the one mEmptyLayout manages; every
	 * report adapter is attached through mEmptyLayout.getListView().
	 */
	private PullToRefreshListView mListView;
	private EmptyLayout mEmptyLayout;
	/**
	 * Current report adapter; it is replaced by initAdapter on a filter change and by page-1
	 * loads, while later pages append to its list.
	 */
	private ReportListAdapter adapter;
	private SchoolAdapter schoolAdapter;
	private ClassAdapter classAdapter;
	private ReportStudentAdapter studentAdapter;
	private ReportErcListAdapter levelAdapter;
	/**
	 * Host activity, cast in generateContentView; it supplies urlPkid and the isFirst flag and
	 * receives each typelist through generateToolsCenter.
	 */
	private ReportListActivity act;

	@Override
	protected void lazyLoad() {
	}

	@Override
	protected void implListener() {
		super.implListener();
		// Picking a school also resets the class to that school's first class and the student text
		// to the first entry of the current student list, then reloads through requestInit,
		// because the student and level lists depend on school and class.
		mSchoolListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserLoginClassList item = (UserLoginClassList) parent
						.getItemAtPosition(position);
				if (item != null) {
					tv_school.setText(item.getSchoolname());
					tv_school.setTag(item);
					if (studentAdapter != null
							&& studentAdapter.getDatas().size() != 0) {
						tv_student.setTag(studentAdapter.getDatas().get(0));
						tv_student.setText(studentAdapter.getDatas().get(0)
								.getUsername());
					}
					// A school without classes leaves the class tag null, so requestInit and
					// requestInitlist send nothing until a class exists.
					if (item.getClasslist() != null
							&& item.getClasslist().size() > 0) {
						tv_class.setText(item.getClasslist().get(0)
								.getClassname());
						tv_class.setTag(item.getClasslist().get(0));
						if (classAdapter == null) {
							classAdapter = new ClassAdapter(mContext);
						}
						classAdapter.setDatas(item.getClasslist());
					} else {
						tv_class.setText("");
						tv_class.setTag(null);
						if (classAdapter != null) {
							classAdapter.setDatas(null);
						}
					}
					// initAdapter empties the visible list at once, so old reports are not shown
					// while the new request runs.
					page = 1;
					initAdapter();
					requestInit();
					if (schoolPopup != null && schoolPopup.isShowing()) {
						schoolPopup.dismiss();
					}
				}
			}
		});
		// Picking a class keeps the school but, like a school change, needs a full Reportload to
		// refresh the student and level lists.
		mClassListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserLoginClassListItem item = (UserLoginClassListItem) parent
						.getItemAtPosition(position);
				if (item != null) {
					tv_class.setText(item.getClassname());
					if (studentAdapter != null
							&& studentAdapter.getDatas().size() != 0) {
						tv_student.setTag(studentAdapter.getDatas().get(0));
						tv_student.setText(studentAdapter.getDatas().get(0)
								.getUsername());
					}

					tv_class.setTag(item);
				}
				page = 1;
				initAdapter();
				requestInit();
				if (classPopup != null && classPopup.isShowing()) {
					classPopup.dismiss();
				}
			}
		});

		// A student change only narrows the Reportlist filter, so requestInitlist is enough and
		// the student and level lists are kept.
		mStudentListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ReportStudentList item = (ReportStudentList) parent
						.getItemAtPosition(position);
				if (item != null) {
					tv_student.setText(item.getUsername());
					tv_student.setTag(item);
				}
				page = 1;
				initAdapter();
				requestInitlist();
				if (studentPopup != null && studentPopup.isShowing()) {
					studentPopup.dismiss();
				}
			}
		});

		// The chosen level's ercid becomes the id that requestInitlist passes as the first filter
		// of Reportlist.
		mLevelListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ReportListErcList item = (ReportListErcList) parent
						.getItemAtPosition(position);
				if (item != null) {
					tv_level.setText(item.getErcname());
					tv_level.setTag(item);
				}
				page = 1;
				initAdapter();
				requestInitlist();
				if (levelPopup != null && levelPopup.isShowing()) {
					levelPopup.dismiss();
				}
			}
		});
		// A report that carries outputmsg only shows that text as a toast and is not opened.
		// Otherwise HappyChildApplication.getStartIntent builds the target from urlpageid, urlpkid
		// and url, and a null intent means nothing is started.
		mEmptyLayout.getListView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ReportListItem item = (ReportListItem) parent
								.getItemAtPosition(position);
						if (item != null && !TextUtils.isEmpty(item.getOutputmsg())) {
							ToastUtils.showShort(mContext, item.getOutputmsg());
							return;
						}
						if (item != null) {
							Intent intent = HappyChildApplication
									.getStartIntent(mContext,
											item.getUrlpageid(),
											item.getUrlpkid(), item.getUrl(), "");
							if (intent != null) {
								intent.putExtra("sharetitle", item.getTitle());
								intent.putExtra("contents", "");
								intent.putExtra("image", "");
								mContext.startActivity(intent);
							}
						}

					}
				});
		// Mode.BOTH, set in generateContentView, enables both gestures. Pull-up increments page
		// before the request, and jianjian steps it back when that page fails or is empty, so the
		// next pull asks for the same page again: from page 3, a pull asks for 4, and if 4 is
		// empty page returns to 3 and the next pull asks for 4 again.
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				requestInitlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				requestInitlist();
			}
		});
	}

	/**
	 * One-based page number, sent as a string with every Reportlist request alongside the fixed
	 * page size "10".
	 */
	private int page = 1;

	@Override
	public View generateContentView(Bundle bundle) {
		hideToolBar();
		// The layout is vertical: the selector panel, hidden until a response sets isshowselect to
		// 1, sits above a RelativeLayout holding the list.
		LinearLayout ll = man.getLinearLayout(mContext, LinearLayout.VERTICAL,
				0);
		mSelectList = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
		mSelectList.setVisibility(View.GONE);
		// initPopupWindow creates tv_school and the other labels and then calls initData, which
		// fills them, so it must run before anything reads their tags.
		initPopupWindow(mSelectList);
		ll.addView(mSelectList);
		// act must be set before onResume and the network callbacks, which use it without a null
		// check.
		act = (ReportListActivity) getActivity();
		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, 10,
				0, 0, Gravity.CENTER));
		mListView = new PullToRefreshListView(mContext);
		mListView.getRefreshableView().setDivider(
				mContext.getResources().getDrawable(R.drawable.main_list_dvider));
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setBackgroundColor(0x9fffffff);
		mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, null));
		rl.addView(mListView);

		// The empty view starts with a blank message; reportload or setType later fills in the
		// type name.
		mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());
		mEmptyLayout.setEmptyMessage("", R.id.textViewMessage);
		mEmptyLayout.showEmpty();
		ll.addView(rl);
		return ll;
	}

	private LinearLayout mSelectList;
	private TextView tv_school, tv_class, tv_student, tv_level;
	private CommentPopup schoolPopup;
	private CommentPopup classPopup;
	private ListView mSchoolListView, mClassListView, mStudentListView,
			mLevelListView;
	private CommentPopup studentPopup;
	private CommentPopup levelPopup;

	@Override
	public void onResume() {
		super.onResume();
		// isFirst false marks the first resume: the flag is set and the full Reportload runs.
		// Later resumes only reload page 1 with the current filters.
		if (!act.isFirst()) {
			act.setFirst(true);
			requestInit();
		} else {
			page = 1;
			requestInitlist();
		}
	}

	/**
	 * Builds two rows, school (0.65 of the width) beside class (0.25), then student (0.25) beside
	 * level (0.65). Each spinner's click creates its CommentPopup once and reuses it, and does
	 * nothing while its adapter is null.
	 */
	private void initPopupWindow(LinearLayout ll) {
		man.setPadding(ll, mContext, 10, 10, 10, 0);
		mSchoolListView = new ListView(mContext);
		mSchoolListView.setBackgroundColor(Color.WHITE);
		mSchoolListView.setId(2368592);

		mClassListView = new ListView(mContext);
		mClassListView.setBackgroundColor(Color.WHITE);
		mClassListView.setId(2368592);

		mStudentListView = new ListView(mContext);
		mStudentListView.setBackgroundColor(Color.WHITE);
		mStudentListView.setId(2368592);

		mLevelListView = new ListView(mContext);
		mLevelListView.setBackgroundColor(Color.WHITE);
		mLevelListView.setId(2368592);

		LinearLayout ll1 = man.getLinearLayout(mContext,
				LinearLayout.HORIZONTAL, 0);
		// getWidthRate is given a fraction of the screen width; 0.65 and 0.25 plus the 10 margin
		// leave room for both spinners in one row.
		View rl = getSpnner(
				"",
				man.getLinearLayoutLayoutParams(mContext,
						DensityUtils.getWidthRate(mContext, 0.65f),
						LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
		rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (schoolAdapter != null) {
					mSchoolListView.setAdapter(schoolAdapter);
					if (schoolPopup == null) {
						schoolPopup = new CommentPopup(getActivity(),
								mSchoolListView, DensityUtils.getWidthRate(
										mContext, 0.65f), DensityUtils
										.getWidthRate(mContext, 1.2f));
					}
					schoolPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
		// 2368593 is the id getSpnner gives to each spinner's label, so this finds that label.
		tv_school = (TextView) rl.findViewById(2368593);
		ll1.addView(rl);

		View rl2 = getSpnner(
				"",
				man.getLinearLayoutLayoutParams(mContext,
						DensityUtils.getWidthRate(mContext, 0.25f),
						LayoutParams.WRAP_CONTENT, 0, 10, 0, 0, 0, 0));
		tv_class = (TextView) rl2.findViewById(2368593);
		rl2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (classAdapter != null) {
					mClassListView.setAdapter(classAdapter);
					if (classPopup == null) {
						classPopup = new CommentPopup(getActivity(),
								mClassListView, DensityUtils.getWidthRate(
										mContext, 0.25f),
								LayoutParams.WRAP_CONTENT);
					}
					classPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
		ll1.addView(rl2);
		ll.addView(ll1);
		LinearLayout ll2 = man.getLinearLayout(mContext,
				LinearLayout.HORIZONTAL, 0);
		ll2.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 5,
				0, 0, 0));
		View rl21 = getSpnner(
				"",
				man.getLinearLayoutLayoutParams(mContext,
						DensityUtils.getWidthRate(mContext, 0.25f),
						LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0));
		tv_student = (TextView) rl21.findViewById(2368593);
		rl21.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (studentAdapter != null) {
					mStudentListView.setAdapter(studentAdapter);
					if (studentPopup == null) {
						studentPopup = new CommentPopup(getActivity(),
								mStudentListView, DensityUtils.getWidthRate(
										mContext, 0.25f), DensityUtils
										.getWidthRate(mContext, 1.2f));
					}
					studentPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
		ll2.addView(rl21);
		View rl22 = getSpnner(
				"",
				man.getLinearLayoutLayoutParams(mContext,
						DensityUtils.getWidthRate(mContext, 0.65f),
						LayoutParams.WRAP_CONTENT, 0, 10, 0, 0, 0, 0));
		// The level spinner is laid out but stays GONE, so the user cannot open it here;
		// reportload still sets its tag and text.
		rl22.setVisibility(View.GONE);
		tv_level = (TextView) rl22.findViewById(2368593);
		ll2.addView(rl22);
		rl22.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (levelAdapter != null) {
					mLevelListView.setAdapter(levelAdapter);
					if (levelPopup == null) {
						levelPopup = new CommentPopup(getActivity(),
								mLevelListView, DensityUtils.getWidthRate(
										mContext, 0.65f),
								LayoutParams.WRAP_CONTENT);
					}
					levelPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
		ll.addView(ll2);
		// Runs last because initData writes to tv_school and tv_class, which exist only after the
		// spinners above are built.
		initData();
	}

	/**
	 * Preselects the first school and its first class from the login result. With no login bean,
	 * nothing runs and both adapters stay null. An empty school list or class list shows a toast
	 * and nulls that adapter, which disables its spinner.
	 */
	private void initData() {
		if (HappyChildApplication.getmUserLoginBean() != null) {
			schoolAdapter = new SchoolAdapter(mContext);
			classAdapter = new ClassAdapter(mContext);
			UserLoginResult result = HappyChildApplication.getmUserLoginBean()
					.getResult();
			if (result != null
					&& result.getSchoollist() != null
					&& result.getSchoollist().size() > 0) {
				schoolAdapter.setDatas(result.getSchoollist());
				tv_school.setText(result.getSchoollist().get(0).getSchoolname());
				tv_school.setTag(result.getSchoollist().get(0));
				if (result.getSchoollist().get(0).getClasslist() != null
						&& result.getSchoollist().get(0).getClasslist().size() > 0) {
					classAdapter.setDatas(result.getSchoollist().get(0)
							.getClasslist());
					tv_class.setText(result.getSchoollist().get(0)
							.getClasslist().get(0).getClassname());
					tv_class.setTag(result.getSchoollist().get(0)
							.getClasslist().get(0));
				} else {
					ToastUtils.showShort(mContext, "班级为空");
					classAdapter = null;
				}
			} else {
				ToastUtils.showShort(mContext, "学校为空");
				schoolAdapter = null;
			}
		}
	}

	/**
	 * Builds a spinner-looking view: a rounded, bordered rectangle with a single-line label (id
	 * 2368593) and a down-arrow icon pinned to the right and vertically centered. rllp sets its
	 * width and margins.
	 */
	private View getSpnner(String text, LinearLayout.LayoutParams rllp) {
		RelativeLayout rl2 = man.getRelativeLayout(mContext, 0, 0);
		rl2.setId(2368592);
		rl2.setBackgroundDrawable(man.generateGradientDrawableRectangle(
				0xfffff1f8, 10, DensityUtils.dp2px(mContext, 0.8f), 0xffffb0cd));
		rl2.setLayoutParams(rllp);
		TextView textView = man.getTextView(mContext, 14, 0xff333333, 0, null);
		man.setPadding(textView, mContext, 5, 5, 5, 5);
		textView.setSingleLine(true);
		textView.setId(2368593);
		textView.setText(text);
		rl2.addView(textView);

		LinearLayout ll = man.getLinearLayout(mContext,
				LinearLayout.VERTICAL, 0);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		man.setPadding(ll, mContext, 2, 5, 1, 5);
		ll.setBackgroundColor(0xfffff1f7);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtils.dp2px(mContext, 10);
		lp.rightMargin = DensityUtils.dp2px(mContext, 3);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ll.setLayoutParams(lp);
		ImageView image = new ImageView(mContext);
		image.setImageResource(R.drawable.spnner_down);
		ll.addView(image);
		rl2.addView(ll);
		return rl2;
	}

	@Override
	public void onClick(View v) {
	}

	public void requestInit() {
		// Sends no request unless there is a login and both a school and a class are selected. The
		// token comes from the first userinfo entry, and act.getUrlPkid is the second argument.
		if (HappyChildApplication.getmUserLoginBean() != null) {
			UserLoginClassList school = (UserLoginClassList) tv_school.getTag();
			UserLoginClassListItem cl = (UserLoginClassListItem) tv_class
					.getTag();
			if (school != null && cl != null) {
				reportload(HappyChildApplication.getmUserLoginBean()
						.getResult().getUserinfo().get(0).getToken(), act
						.getUrlPkid(), school.getSchoolid(), cl.getClassid());
			}
		}
	}

	private void reportload(String token, String urlPkid, String schoolid,
			String classid) {
		// Besides the filters, the request carries the platform, OS version, device id and the
		// full screen width and height (rate 1f) as strings.
		Observable<ReportList> observable = RxNet.registerApiService(API.class)
				.reportload("Reportload", token, urlPkid, schoolid, classid,
						"android", HappyChildApplication.getOSVersion(),
						HappyChildApplication.getDeviceId(mContext),
						DensityUtils.getWidthRate(mContext, 1f)+"",DensityUtils.getHeightRate(mContext, 1f)+"");
		RxNet.request(mContext, observable, new Subscriber<ReportList>() {

			@Override
			public void onCompleted() {
			}

			// A failure only closes the progress dialog; the list and selectors keep their
			// previous state.
			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				Utils.stopProgressDialog();
			}

			@Override
			public void onNext(ReportList data) {
				Utils.stopProgressDialog();
				// processResult judges success from ret_code and err_msg; nothing else is updated
				// on failure.
				if (RxNet.processResult(data.getRet_code(), data.getErr_msg())) {
					// The activity rebuilds its type tools from typelist, and the first type's
					// isshowselect decides whether the selector panel shows.
					act.generateToolsCenter(data.getResult().getTypelist());
					if (data.getResult().getTypelist().size() > 0) {
						mSelectList.setVisibility(data.getResult().getTypelist()
								.get(0).getIsshowselect() == 1 ? View.VISIBLE
								: View.GONE);
					}
					// New student and level adapters are created on each load; the spinner click
					// handlers call setAdapter each time, so a popup that already exists shows the
					// fresh list.
					studentAdapter = new ReportStudentAdapter(mContext);
					studentAdapter.setDatas(data.getResult().getStudentlist());
					levelAdapter = new ReportErcListAdapter(mContext);
					levelAdapter.setDatas(data.getResult().getErclist());
					// Preselects the level whose ercid equals act.getUrlPkid, falling back to
					// index 0. For ercids [a, b, c] with urlPkid b, index is 1.
					int index = 0;
					for (int i = 0; i < data.getResult().getErclist().size(); i++) {
						if (act.getUrlPkid().equals(
								data.getResult().getErclist().get(i).getErcid())) {
							index = i;
							break;
						}
					}
					if (data.getResult().getErclist().size() > 0) {
						tv_level.setTag(data.getResult().getErclist().get(index));
						tv_level.setText(data.getResult().getErclist().get(index)
								.getErcname());
					}
					// The student defaults to the first entry; an empty list leaves the previous
					// student tag in place.
					if (data.getResult().getStudentlist().size() > 0) {
						tv_student.setTag(data.getResult().getStudentlist().get(0));
						tv_student.setText(data.getResult().getStudentlist()
								.get(0).getUsername());
					}
					// Reportload also delivers the first reports, so a new adapter shows them
					// directly and the page counter is not used here.
					adapter = new ReportListAdapter(mContext);
					if (data.getResult().getTypelist().size() > 0) {
						mEmptyLayout.setEmptyMessage(
								"您的目前\""
										+ data.getResult().getTypelist().get(0)
												.getTypename() + "\"还没有文件哟！",
								R.id.textViewMessage);
					}
					adapter.setDatas(data.getResult().getReportlist());
					mEmptyLayout.getListView().setAdapter(adapter);

					if (data.getResult().getReportlist().size() == 0) {
						mEmptyLayout.showEmpty();
					}
				}
			}
		});
	}

	/**
	 * Does nothing until a level has been set, either by reportload or by the level picker.
	 */
	public void requestInitlist() {
		ReportListErcList erc = (ReportListErcList) tv_level.getTag();
		if (erc != null) {
			requestInitlist(erc.getErcid());
		}
	}

	public void requestInitlist(final String errid) {
		// Also needs type, which only setType assigns, so list requests send nothing until the
		// host has called setType.
		if (HappyChildApplication.getmUserLoginBean() != null) {
			UserLoginClassList school = (UserLoginClassList) tv_school.getTag();
			UserLoginClassListItem cl = (UserLoginClassListItem) tv_class
					.getTag();
			ReportStudentList student = (ReportStudentList) tv_student.getTag();
			if (school != null && cl != null && student != null && type != null) {
				reportlist(HappyChildApplication.getmUserLoginBean()
						.getResult().getUserinfo().get(0).getToken(), errid,
						type.getTypeid(), school.getSchoolid(),
						cl.getClassid(), student.getUserid());
			}
		}
	}

	private ReportListTypeList type;

	public ReportListTypeList getType() {
		return type;
	}

	/**
	 * Stores the type used by later list requests and puts its name into the empty message.
	 * mEmptyLayout must already exist, so this must run after generateContentView.
	 */
	public void setType(ReportListTypeList type) {
		this.type = type;
		if (type != null) {
			mEmptyLayout.setEmptyMessage("您的目前\"" + type.getTypename() + "\"还没有文件哟！",
					R.id.textViewMessage);
		}
	}

	/**
	 * The next reportlist call sends this value as the page.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	private String outputmsg;

	/**
	 * The urlPkid parameter receives the level's ercid from requestInitlist, not the activity's
	 * urlPkid.
	 */
	private void reportlist(String token, String urlPkid, String typeid,
			String schoolid, String classid, String userId) {
		Observable<ReportList> observable = RxNet.registerApiService(API.class)
				.reportlist("Reportlist", token, urlPkid, typeid, schoolid,
						classid, userId, "android",
						HappyChildApplication.getOSVersion(),
						HappyChildApplication.getDeviceId(mContext),
						DensityUtils.getWidthRate(mContext, 1f)+"",DensityUtils.getHeightRate(mContext, 1f)+"",
						page + "", "10");
		RxNet.request(mContext, observable, new Subscriber<ReportList>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				Utils.stopProgressDialog();
				// Steps the page back and ends the refresh indicator so the pull gesture works
				// again.
				jianjian();
				mListView.onRefreshComplete();
			}

			@Override
			public void onNext(ReportList data) {
				Utils.stopProgressDialog();
				if (RxNet.processResult(data.getRet_code(), data.getErr_msg())) {
					act.generateToolsCenter(data.getResult().getTypelist());
					if (!TextUtils.isEmpty(data.getResult().getOutputmsg())) {
						ToastUtils.showShort(mContext, data.getResult()
								.getOutputmsg());
					}
					// Panel visibility follows the typelist entry whose typeid matches the
					// requested type; with no match the visibility is left as it is.
					for (int i = 0; i < data.getResult().getTypelist().size(); i++) {
						if (typeid.equals(data.getResult().getTypelist().get(i)
								.getTypeid())) {
							mSelectList
									.setVisibility(data.getResult()
											.getTypelist().get(i)
											.getIsshowselect() == 1 ? View.VISIBLE
											: View.GONE);
							break;
						}
					}
					// Page 1 replaces the whole list with a new adapter when one already exists,
					// and shows the empty state with a toast when no reports come back.
					if (page == 1) {
						if (data.getResult().getReportlist().size() == 0) {
							mEmptyLayout.showEmpty();
							ToastUtils.showShort(mContext, "无数据");
						}
						if (adapter != null) {
							adapter = new ReportListAdapter(mContext);
							adapter.setDatas(data.getResult().getReportlist());
							mEmptyLayout.getListView().setAdapter(adapter);
						}
					} else {
						if (adapter.getDatas() != null) {
							if (data.getResult().getReportlist().size() == 0) {
								ToastUtils.showShort(mContext, "无数据");
								jianjian();
							} else {
								adapter.getDatas().addAll(
										data.getResult().getReportlist());
								adapter.notifyDataSetChanged();
							}
						}
					}
					// Ends the refresh indicator after both the first-page and the later-page
					// paths.
					mListView.onRefreshComplete();
				} else {
					// When the server reports failure, a first page clears the list and shows the
					// empty state, and for any page the counter steps back and the refresh ends.
					if (page == 1) {
						adapter.setDatas(null);
						mEmptyLayout.showEmpty();
					}
					jianjian();
					mListView.onRefreshComplete();
					return;
				}
			}
		});
	}

	// steps the page back after a failed or empty load, never below 1
	private void jianjian() {
		page--;
		if (page < 1) {
			page = 1;
		}
	}

	/**
	 * Attaches an empty adapter so the list is blank until the next response arrives.
	 */
	private void initAdapter() {
		adapter = new ReportListAdapter(mContext);
		mEmptyLayout.getListView().setAdapter(adapter);
	}

	/**
	 * Each row shows only the report title. datas may be null, in which case getCount reports 0
	 * rows.
	 */
	class ReportListAdapter extends BaseAdapter {
		private List<ReportListItem> datas;

		public ReportListAdapter(Context context) {
			super(context);
		}

		public List<ReportListItem> getDatas() {
			return datas;
		}

		/**
		 * Keeps the given list itself, which is why reportlist can append pages through
		 * getDatas().addAll and then notify.
		 */
		public void setDatas(List<ReportListItem> datas) {
			this.datas = datas;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public ReportListItem getItem(int position) {
			return datas.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their layout, and only the title text is replaced.
			if (convertView == null) {
				convertView = generateConvertView();
			}
			// LayoutSuperMan.ID_FIRST is the id of the text view inside the layout built by
			// getTextViewItemLayoutPossible.
			TextView textView = (TextView) convertView
					.findViewById(LayoutSuperMan.ID_FIRST);
			textView.setText(datas.get(position).getTitle());
			return convertView;
		}

		/**
		 * The row's text view gets 10 padding on the left and 15 on the right, 14dp text, start
		 * alignment and line wrapping, so long titles span several lines.
		 */
		private View generateConvertView() {
			LinearLayout contentView = man.getLinearLayout(mContext,
					LinearLayout.VERTICAL, 0);
			contentView.setBackgroundColor(0x9fffffff);
			contentView.setLayoutParams(man.getAbsListViewLayout(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			View textView = man.getTextViewItemLayoutPossible(mContext,
					5, 0, "", 0xff333333, 0, "", 0, 0,
					true, 0, 4);
			man.setPadding(textView, mContext, 10, 0, 15, 0);
			TextView tv = (TextView) textView.findViewById(LayoutSuperMan.ID_FIRST);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tv.setSingleLine(false);
			tv.setGravity(Gravity.START);
			contentView.addView(textView);
			
			return contentView;
		}
	}
}
