/*
 * Shows payment and membership records for one chosen school and class, loaded page by page from a
 * remote service into a pull-to-refresh list. getContentView builds the whole screen in code: two
 * dropdown-style boxes that open popup lists of schools and classes, a header row, and the record
 * list. It preselects the logged-in user's first school and that school's first class. The current
 * choice is kept as view tags on tv_school and tv_class, which requestList reads before calling
 * getPayMemberList. The page field is shared by the selection handlers, the refresh listener and
 * the response subscriber, which moves it back after a failed load.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bralazo.child.R;
import com.bralazo.child.adapter.ClassAdapter;
import com.bralazo.child.adapter.SchoolAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.MemberPayList;
import com.bralazo.child.domain.MemberPayList.MemberPayListItem;
import com.bralazo.child.domain.UserLogin.UserLoginClassList;
import com.bralazo.child.domain.UserLogin.UserLoginClassListItem;
import com.bralazo.child.domain.UserLogin.UserLoginResult;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.base.BaseAdapter;
import com.talnovel.popup.CommentPopup;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 在线支付
 */
public class PayOnlineListActivity extends BaseActivity implements OnClickListener{
    /**
     * Refreshable record list; its inner ListView is the one EmptyLayout wraps and the one
     * implListener reads items from.
     */
    private PullToRefreshListView mListView;
    /**
     * Contents of the school and class popups; built once in getContentView, with their adapters
     * set again each time a box is tapped.
     */
    private ListView mSchoolListView;
    private ListView mClassListView;
    private EmptyLayout mEmptyLayout;
    /**
     * Both popups are created lazily on the first tap of their box and reused afterwards.
     */
    private CommentPopup schoolPopup;
    private CommentPopup classPopup;
    /**
     * Page number for the next request; 1 means the response replaces the list, higher values mean
     * it is appended.
     */
    private int page = 1;
    /**
     * Besides showing text, tv_school and tv_class carry the selected school and class objects as
     * tags, and requestList depends on both tags being set.
     */
    private TextView tv_school;
    private TextView tv_class;
    private ArchiveListAdapter adapter;
    /**
     * Left null when the user has no schools, and classAdapter when the first school has no
     * classes; a null adapter makes the matching box ignore taps.
     */
    private SchoolAdapter schoolAdapter;
    private ClassAdapter classAdapter;

    /**
     * Installs a fresh empty adapter so rows from the previous school or class vanish at once
     * instead of staying until the new response arrives.
     */
    private void initAdapter(){
    	adapter = new ArchiveListAdapter(mContext);
    	mListView.setAdapter(adapter);
    }
    
    @Override
    protected void implListener() {
        super.implListener();
        mSchoolListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a school stores it as the tag and moves the class choice to that
				// school's first class, or to none if it has no classes.
				UserLoginClassList bean = (UserLoginClassList)parent.getItemAtPosition(position);
				if(null != bean){
					tv_school.setText(bean.getSchoolname());
					tv_school.setTag(bean);
					tv_class.setText("");
					// The class tag is cleared before the check, so for a school with no classes
					// requestList finds no class and sends nothing.
					tv_class.setTag(null);
					if(null != bean.getClasslist() && bean.getClasslist().size()>0){
						tv_class.setText(bean.getClasslist().get(0).getClassname());
						tv_class.setTag(bean.getClasslist().get(0));
						// classAdapter can be null here when the first school had no classes at
						// startup; creating it now makes the class box usable.
						if(null == classAdapter){
							classAdapter = new ClassAdapter(mContext);
						}
						classAdapter.setDatas(bean.getClasslist());
					}else if(null != classAdapter){
						// Clears the class popup's rows when the new school has no classes.
						classAdapter.setDatas(null);
					}
					// A new school always starts again from page 1 with an empty list.
					page = 1;
					initAdapter();
					requestList();
					if(null != schoolPopup && schoolPopup.isShowing()){
						schoolPopup.dismiss();
					}
				}
			}
        });
        mClassListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserLoginClassListItem bean = (UserLoginClassListItem)parent.getItemAtPosition(position);
				if(null != bean){
					tv_class.setText(bean.getClassname());
					tv_class.setTag(bean);
				}
				// The reload runs even when the tapped row yields no item, using whatever class
				// tag is already set.
				page = 1;
				initAdapter();
				requestList();
				if(null != classPopup && classPopup.isShowing()){
					classPopup.dismiss();
				}
			}
        });
       mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opening a record hands its page id, key id and url to getStartIntent; when that
				// returns null the tap does nothing.
				MemberPayListItem bean = (MemberPayListItem)parent.getItemAtPosition(position);
				if(null != bean){
					Intent mIntent = HappyChildApplication.getStartIntent(mContext, bean.getUrlpageid(), bean.getUrlpkid(), bean.getUrl(),"");
					if(null != mIntent){
						startActivity(mIntent);
					}
				}
			}
       });
               
        // With Mode.BOTH, pulling down reloads page 1 and pulling up asks for the next page; for
        // example page 2 becomes 3, and if that load fails the subscriber moves it back to 2.
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				requestList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				requestList();
			}
		});
    }
    
    @Override
    public View getContentView(Bundle savedInstanceState) {
        getBaseBG().setBackgroundColor(0xfffde6d6);
        setTitle("在线支付");
        toolbar_back.setOnClickListener(this);
        LinearLayout mContentLayout = man.getLinearLayout(mContext, LinearLayout.VERTICAL, 0);
        man.setPadding(mContentLayout, mContext, 10, 10, 10, 0);

        mSchoolListView = new ListView(mContext);
        mSchoolListView.setBackgroundColor(Color.WHITE);
        mSchoolListView.setId(0x00242450);

        mClassListView =  new ListView(mContext);
        mClassListView.setBackgroundColor(Color.WHITE);
        mClassListView.setId(0x00242450);
        
        LinearLayout layout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0);
        // The school box and its popup are given the same width value so the popup lines up under
        // the box.
        View schoolSpnner = getSpnner("",man.getLinearLayoutLayoutParams(mContext,DensityUtils.getWidthRate(mContext,0.67f),LayoutParams.WRAP_CONTENT, 0f, 0,0, 0, 0, 0));
        // getSpnner gives its title TextView the id 0x00242451, which is how the text view inside
        // each box is found.
        tv_school = (TextView)schoolSpnner.findViewById(0x00242451);
        schoolSpnner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when there are no schools, since schoolAdapter was left null.
				if(null != schoolAdapter){
					mSchoolListView.setAdapter(schoolAdapter);
					if(null == schoolPopup){
						schoolPopup = new CommentPopup(PayOnlineListActivity.this,mSchoolListView,DensityUtils.getWidthRate(mContext,0.67f),DensityUtils.getWidthRate(mContext,1.2f));
					}
					schoolPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
        layout.addView(schoolSpnner);
        View classSpnner = getSpnner("", man.getLinearLayoutLayoutParams(mContext,DensityUtils.getWidthRate(mContext,0.24f),LayoutParams.WRAP_CONTENT, 0f, 10,0, 0, 0, 0));
        tv_class = (TextView)classSpnner.findViewById(0x00242451);
        classSpnner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != classAdapter){
					mClassListView.setAdapter(classAdapter);
					if(null == classPopup){
						// Unlike the school popup, which has a fixed height, the class popup sizes
						// its height to its content.
						classPopup = new CommentPopup(PayOnlineListActivity.this,mClassListView,DensityUtils.getWidthRate(mContext,0.24f),ViewGroup.LayoutParams.WRAP_CONTENT);
					}
					classPopup.showPopupWindow(v, 0, 0);
				}
			}
		});
        layout.addView(classSpnner);
        mContentLayout.addView(layout);

        RelativeLayout allLayout = new RelativeLayout(mContext);
        allLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 0f, 0,10, 0, 0, Gravity.CENTER));

        mListView = new PullToRefreshListView(mContext);
        LinearLayout headerLayout =man.getLinearLayout(mContext,LinearLayout.HORIZONTAL, 0);
        headerLayout.setLayoutParams(man.getRelativeLayoutLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, null));
        man.setPadding(headerLayout, mContext, 0, 0, 0, 0);
        // Header labels are added before the header is placed, and the header id set below is what
        // the list's layout rule refers to.
        generateHeadLabel(headerLayout);
        headerLayout.setBackgroundColor(0xfffffaf7);
        headerLayout.setId(0x02424589);
        allLayout.addView(headerLayout);

        final Map<Integer, Integer> listViewRules = new HashMap<Integer, Integer>();
        // Maps the header's id to RelativeLayout.BELOW so the list is laid out under the header
        // row.
        listViewRules.put(headerLayout.getId(), RelativeLayout.BELOW);
        mListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        mListView.setMode(Mode.BOTH);
        adapter = new ArchiveListAdapter(mContext);  
        mListView.setAdapter(adapter);
        mListView.setBackgroundColor(0xfffffaf7);
        mListView.getRefreshableView().setBackgroundColor(0xfffffaf7);
        mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, 0,0, 0, listViewRules));

        allLayout.addView(mListView);

        // The subscriber calls showEmpty and showError on this layout when a load gives no rows or
        // fails.
        mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());
        mContentLayout.addView(allLayout);
        // Without a login object both adapters stay null, neither box opens, and requestList never
        // sends a request.
        if(null != HappyChildApplication.getmUserLoginBean()){
        	schoolAdapter = new SchoolAdapter(mContext);
        	classAdapter = new ClassAdapter(mContext);
        	UserLoginResult result = HappyChildApplication.getmUserLoginBean().getResult();
        	// A missing result, a null school list or an empty one are all treated as "no
        	// schools".
        	if(null == result || null == result.getSchoollist() || result.getSchoollist().size() <= 0){
        		ToastUtils.showShort(mContext, "学校为空");
        		schoolAdapter = null;
        	}else{
        		schoolAdapter.setDatas(result.getSchoollist());
        		tv_school.setText(result.getSchoollist().get(0).getSchoolname());
        		tv_school.setTag(result.getSchoollist().get(0));
        		// Only the first school's classes are checked; a null or empty list disables the
        		// class box and leaves the class tag unset.
        		if(null == result.getSchoollist().get(0).getClasslist() || result.getSchoollist().get(0).getClasslist().size() <=0){
        			ToastUtils.showShort(mContext, "班级为空");
        			classAdapter = null;
        		}else{
        			classAdapter.setDatas(result.getSchoollist().get(0).getClasslist());
        			tv_class.setText(result.getSchoollist().get(0).getClasslist().get(0).getClassname());
        			tv_class.setTag(result.getSchoollist().get(0).getClasslist().get(0));
        			// No request is sent here; the first load is left to onResume, which follows
        			// screen creation.
        			page = 1;
        		}
        	}
        }
        return mContentLayout;
    }
    
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The list is reloaded from page 1 every time the screen comes back to the front.
    	page = 1;
    	requestList();
    }
    
    /**
     * Builds the header row from parallel label and weight arrays of equal length; the blank first
     * label sits above the photo column.
     */
    private void generateHeadLabel(LinearLayout layout){
        String[] labelArray = new String[] { "", "姓名", "会员状态","会员有效期" };
        // Weights total 4.8, so the blank column gets about 0.55/4.8, roughly 11% of the row
        // width.
        float[] weightArray = new float[] {0.55f, 1.25f,1.5f,1.5f};
        for (int i=0;i<labelArray.length;i++) {
            TextView tv = man.getTextView(mContext, 14f, 0xff63bae6, 0, man.getLinearLayoutLayoutParams(mContext, 0, LayoutParams.WRAP_CONTENT, weightArray[i], 0, 5,0, 5, 0));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setText(labelArray[i]);
            layout.addView(tv);
        }
    
    }
 
    /**
     * Sends a request only with a login object and both a school and a class chosen; otherwise
     * returns quietly. The token comes from the first user entry of the login result.
     */
    public void requestList(){
    	if(null != HappyChildApplication.getmUserLoginBean()){
    		UserLoginClassList tagS = (UserLoginClassList)tv_school.getTag();
    		UserLoginClassListItem tagC = (UserLoginClassListItem)tv_class.getTag();
    		if(null != tagS && null != tagC){
    			getPayMemberList(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(),tagS.getSchoolid(),tagC.getClassid(),page);
    		}
    	}
    }

    /**
     * Holds the list of records for the current school and class; later pages are appended
     * straight into the list returned by getDatas.
     */
    public class ArchiveListAdapter extends BaseAdapter {
    	private List<MemberPayList.MemberPayListItem> datas;
    	/**
    	 * Replaces the list and refreshes the view; passing null empties the list.
    	 */
    	public void setDatas(List<MemberPayList.MemberPayListItem> datas){
    		this.datas = datas;
    		notifyDataSetChanged();
    	}
    	
    	public List<MemberPayList.MemberPayListItem> getDatas(){
    		return datas;
    	}
    	
    	public ArchiveListAdapter(Context context){
    		super(context);
    	}

        @Override
        public int getCount() {
        	// A null list counts as zero rows, which is the state before the first load and after
        	// a failed first page.
        	if(null == datas){
        		return 0;
        	}
            return datas.size();
        }

        @Override
        public MemberPayListItem getItem(int position) {
            return datas.get(position);
        }

        /**
         * Reuses recycled rows; the four child views are found by the ids that generateConvertView
         * assigns.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = generateConvertView();
            }

            ImageView mHead = (ImageView) convertView.findViewById(0x00242450);
            TextView mName = (TextView) convertView.findViewById(0x00242451);
            TextView mType = (TextView) convertView.findViewById(0x00242452);
            TextView mStatus= (TextView) convertView.findViewById(0x00242453);
            // Glide shows the loading drawable until the photo arrives, then fades it in.
            Glide.with(mContext).load(datas.get(position).getUserphoto()).placeholder(R.drawable.ic_loading).crossFade().into(mHead);
            MemberPayList.MemberPayListItem mPayListItem = datas.get(position);
            mName.setText(mPayListItem.getUsername());
            // Records whose ismember value is "0" get a separate highlight color for their title;
            // any other value uses the normal dark text.
            if(mPayListItem.getIsmember().equals("0")){
            	mType.setTextColor(0xfffb3e3e);
            }else{
            	mType.setTextColor(0xff333333);
            }
            mType.setText(datas.get(position).getMembertitle());
            // Concatenation with an empty string converts the end date to text for setText.
            mStatus.setText(""+datas.get(position).getPayfeeenddate());
            return convertView;
        }

        /**
         * Builds one row: a square photo followed by three centered text columns weighted 0.8,
         * 1.05 and 1.0. The sample texts are always replaced in getView.
         */
        private View generateConvertView() {
            LinearLayout layout = man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
            man.setPadding(layout, mContext, 5, 0, 5, 0);
            // Row height and photo size both come from getWidthRate, at 0.125 and 0.1, so the
            // photo fits inside the row.
            layout.setLayoutParams(man.getAbsListViewLayout(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.getWidthRate(mContext,0.125f)));

            ImageView mHead = new ImageView(mContext);
            mHead.setId(0x00242450);
            mHead.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,DensityUtils.getWidthRate(mContext,0.1f),DensityUtils.getWidthRate(mContext,0.1f),0f,0,0,5,0,0));
            mHead.setScaleType(ScaleType.CENTER_CROP);
            mHead.setImageResource(R.drawable.ic_loading);
            layout.addView(mHead);

            TextView tv = man.getTextView(mContext, 13f, 0xff333333, 0, null);
            tv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,0, LayoutParams.WRAP_CONTENT, 0.8f, 0, 0,0, 0, 0));
            tv.setGravity(Gravity.CENTER);
            tv.setText("张小明");
            tv.setId(0x00242451);
            layout.addView(tv);
            
            TextView tvRatio = man.getTextView(mContext, 13f, 0xff333333, 0, null);
            tvRatio.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,0, LayoutParams.WRAP_CONTENT, 1.05f, 0, 0,0, 0, 0));
            tvRatio.setText("未缴费会员");
            tvRatio.setGravity(Gravity.CENTER);
            tvRatio.setId(0x00242452);
            layout.addView(tvRatio);

            TextView tvStatus = man.getTextView(mContext, 13f, 0xff333333, 0, null);
            tvStatus.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,0, LayoutParams.WRAP_CONTENT, 1.0f, 0, 0,0, 0, 0));
            tvStatus.setId(0x00242453);
            tvStatus.setGravity(Gravity.CENTER);
            tvStatus.setText("2015-08-16");
            layout.addView(tvStatus);
            return layout;
        }

    }
    
    /**
     * Builds a bordered box with a single-line title on the left and a down arrow pinned to the
     * right; callers find the title by its id to change the shown choice.
     */
    private View getSpnner(String title,LinearLayout.LayoutParams layoutParams){
        RelativeLayout relativeLayout =  man.getRelativeLayout(mContext,0, 0);
        relativeLayout.setId(0x00242450);
        relativeLayout.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xfffff1f8, 10, DensityUtils.dp2px(mContext,0.8f), 0xffffb0cd));
        relativeLayout.setLayoutParams(layoutParams);
        TextView tvTitle = man.getTextView(mContext, 14f, 0xff333333, 0, null);
        man.setPadding(tvTitle, mContext, 5, 5, 5, 5);
        tvTitle.setSingleLine(true);
        tvTitle.setId(0x00242451);
        tvTitle.setText(title);
        relativeLayout.addView(tvTitle);
        LinearLayout mLabelLayout =  man.getLinearLayout(mContext, LinearLayout.VERTICAL,0);
        mLabelLayout.setGravity(Gravity.CENTER_VERTICAL);
        man.setPadding(mLabelLayout, mContext, 2, 5, 1, 5);
        mLabelLayout.setBackgroundColor(0xfffff1f7);
        // Right alignment and vertical centering keep the arrow at the right edge whatever the box
        // width.
        RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgLayout.leftMargin = DensityUtils.dp2px(mContext,10);
        imgLayout.rightMargin = DensityUtils.dp2px(mContext,3);
        imgLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        imgLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLabelLayout.setLayoutParams(imgLayout);
        ImageView img = new ImageView(mContext);
        img.setImageResource(R.drawable.spnner_down);
        mLabelLayout.addView(img);
        relativeLayout.addView(mLabelLayout);
        return relativeLayout;
    }

	@Override
	public void onClick(View v) {
		// Only the toolbar back button uses this activity as click listener, as set in
		// getContentView.
		switch (v.getId()) {
			case R.id.toolbar_back:
				finish();
				break;
		
		}
	}
	
    /**
     * Builds a subscriber for one page request and sends it. pageNumber is captured as final, so
     * the response is handled by the page it was requested for even if the page field changes
     * meanwhile.
     */
    private void getPayMemberList(String token,String schoolId,String classId,final int pageNumber) {
        Subscriber s = new Subscriber<MemberPayList>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // On a network or parse error the progress dialog is closed, the error view shown,
                // the page moved back and the pull indicator stopped.
                e.printStackTrace();
                Utils.stopProgressDialog();
                mEmptyLayout.showError();
                jianjian();
                mListView.onRefreshComplete();
            }
            
            // roll the page counter back after a failed load, never below 1
            private void jianjian(){
                // For example, after a failed page 1 the counter drops to 0 and is raised back to
                // 1.
                page--;
                if (page < 1) {
                    page = 1;
                }
            }

            @Override
            public void onNext(MemberPayList result) {
                Utils.stopProgressDialog();
                // processResult decides from the return code and error message whether the
                // response counts as success.
                if (RxNet.processResult(result.getRet_code(), result.getErr_msg())) {
                    if (pageNumber == 1) {
                        // An empty first page shows the empty view, and the empty list is still
                        // set so old rows are cleared.
                        if(result.getResult().getMemberpaylist().size()==0)
                            mEmptyLayout.showEmpty();
                        adapter.setDatas(result.getResult().getMemberpaylist());
                    } else {
                    	// Later pages are appended only when a first page was loaded; otherwise
                    	// their rows are dropped.
                    	if(adapter.getDatas()!=null){
                    		adapter.getDatas().addAll(result.getResult().getMemberpaylist());
                        	adapter.notifyDataSetChanged();
                    	}
                    }
                    mListView.onRefreshComplete();
                } else {
                	// A refused first page clears the list; a refused later page keeps the rows
                	// already shown.
                	if (pageNumber == 1) {
                		adapter.setDatas(null);
                        mEmptyLayout.showEmpty();
                    }
                    jianjian();
                    mListView.onRefreshComplete();
                }

            }
        };
        // Sends the method name, token, school and class ids, platform, OS version, device id, two
        // screen size values and the page number, with 10 as the final argument; the subscriber
        // above receives the result.
        RxNet.request(mContext, RxNet.registerApiService(API.class).memberPaylist("MemberPaylist",token,schoolId,classId,"android",HappyChildApplication.getOSVersion(),HappyChildApplication.getDeviceId(mContext),""+DensityUtils.getWidthRate(mContext,1.0f),""+DensityUtils.getHeightRate(mContext,1.0f),""+pageNumber,10+""), s);
    }

}
