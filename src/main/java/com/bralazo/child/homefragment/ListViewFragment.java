/*
 * Shows a paged, pull-to-refresh list of news items for one category and opens a detail screen
 * when a row is tapped. Loading starts in lazyLoad. A pull down resets the shared page counter and
 * a pull up advances it, and both then call requestList. requestList reads the category from the
 * fragment's base tag and the token from the logged-in user, and getSyrgnewsClassList sends the
 * page request. On a good reply it either replaces the adapter's list (page 1) or appends to it;
 * on failure it steps the counter back. The inner adapter builds each row in code and keeps its
 * views in a holder stored as the row's tag.
 */
package com.bralazo.child.homefragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.SyrgnewsClassList;
import com.bralazo.child.domain.SyrgnewsClassList.SyrgnewsClassListNewsList;
import com.bralazo.child.domain.UserLogin;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseAdapter;
import com.talnovel.base.BaseFragment;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.FormatUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.List;

import rx.Subscriber;

/**
 * Description 列表 fragment
 */
public class ListViewFragment extends BaseFragment {
	
	
	private PullToRefreshListView mListView;
	private ScientificChildRearingListAdapter adapter;
	private EmptyLayout mEmptyLayout;
	/**
	 * Shared by pulls, requests and rollback. It is reset to 1 whenever the content view is built
	 * and on each pull down, and a value of 1 means the reply replaces the list instead of
	 * appending.
	 */
	private int page = 1;

	@Override
	protected void lazyLoad() {
		// Called by the base class; apart from pulls, this is the only place a load starts.
		requestList();
	}
	

	@Override
	protected void implListener() {
		super.implListener();
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's getItem returns the news entry, so the cast holds; a null entry is
				// ignored.
				SyrgnewsClassListNewsList item = (SyrgnewsClassListNewsList) parent.getItemAtPosition(position);
				if (item != null) {
					// The start intent can be null, in which case tapping the row opens nothing.
					Intent intent = HappyChildApplication.getStartIntent(mContext, item.getUrlpageid(), item.getUrlpkid(), item.getUrl(), item.getTitle());
					if (intent != null) {
						intent.putExtra("isShare", 1);//支持分享
						intent.putExtra("imgurl", item.getImgurl());
						intent.putExtra("contents", item.getContents());
						mContext.startActivity(intent);
					}
				}
			}
		});
		
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Starts again from the first page so the reply replaces the list rather than
				// appending to it.
				page=1;
				requestList();
			}
			
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter is raised before the request; if the request fails, jianjian lowers
				// it again so the next pull asks for the same page.
				page++;
				requestList();
			}
		});
		
	}

	@Override
	public View generateContentView(Bundle savedInstanceState) {
		hideToolBar();
		// Resetting here makes the first load after the view is built replace the list.
		page=1;
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		
		relativeLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
				-1, -1, 0, 0, 10, 0, 0,
				Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
		
		mListView = new PullToRefreshListView(mContext);
		// BOTH turns on pull-down refresh and pull-up loading of the next page.
		mListView.setMode(Mode.BOTH);
		mListView.getRefreshableView().setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
		man.setPadding(mListView, mContext, 10, 0, 10, 0);
		mListView.setBackgroundColor(0x9fffffff);
		mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(-1, -1, 0, 0, 0, 0, null));
		relativeLayout.addView(mListView);
		
		
		// Wraps the inner ListView, so showEmpty in the reply handler acts on this list.
		mEmptyLayout = new EmptyLayout(mContext, mListView.getRefreshableView());
		
		
		adapter=new ScientificChildRearingListAdapter(mContext);
		mListView.setAdapter(adapter);
		
		
		return relativeLayout;
	}
	
	
	
	public void requestList(){
		UserLogin.SyrgnewsClassListPageItem pageItem= (UserLogin.SyrgnewsClassListPageItem) getBaseTag();
		// A logged-in user and a category tag are both needed; without either, no request is sent.
		if(HappyChildApplication.getmUserLoginBean()==null || pageItem==null){
			return;
		}
		// The token is taken from the first entry of the user info list.
		getSyrgnewsClassList(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), pageItem.getClassvalue());
	}
	

	
	/**
	 * 科学育儿列表
	 * @param token
	 * @param classvalue 分类值
	 */
	private void getSyrgnewsClassList(String token , String classvalue){
		// The last two strings are the current page and a page size of 10. Screen width and height
		// rates at factor 1 are also sent as strings.
		RxNet.request(mContext, RxNet.registerApiService(API.class).getSyrgnewsClassList("Syrgnewslist", token, classvalue, "android", HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(getActivity()), DensityUtils.getWidthRate(getActivity(), 1f)+"", DensityUtils.getHeightRate(getActivity(), 1f)+"",page+"","10"), new Subscriber<SyrgnewsClassList>() {
			@Override
			public void onCompleted() {}
			@Override
			public void onError(Throwable e) {
				// A transport error rolls back the raised page and stops the pull indicator, and
				// leaves the rows already shown in place.
				e.printStackTrace();
				Utils.stopProgressDialog();
				jianjian();
				mListView.onRefreshComplete();
			}
			@Override
			public void onNext(SyrgnewsClassList t) {
				Utils.stopProgressDialog();
				// processResult decides from the return code and error message whether the reply
				// counts as success.
				boolean result = RxNet.processResult(t.getRet_code(),  t.getErr_msg());
				if (result) {
					// Page 1 replaces the list. For example, after two pull-ups page is 3, and its
					// items are appended after the rows from pages 1 and 2.
					if (page==1) {
						if (t.getResult().getNewslist().size()==0) {
							mEmptyLayout.showEmpty();
						}
						adapter.setDatas(t.getResult().getNewslist());
					}else{
						// Appending needs an existing list; if no first page was stored, the items
						// of later pages are not shown.
						if (adapter.getDatas()!=null) {
							adapter.getDatas().addAll(t.getResult().getNewslist());
							adapter.notifyDataSetChanged();
						}
					}
					mListView.onRefreshComplete();
				}else{
					// A failed first page clears the list and shows the empty view, while a failed
					// later page keeps the rows already shown.
					if (page==1) {
						adapter.setDatas(null);
						mEmptyLayout.showEmpty();
					}
					jianjian();
					mListView.onRefreshComplete();
				}
			}
		});
	}
	
	
	/**
	 * Steps the page back after a failure, never below 1. From 3 it goes to 2; from 1 it drops to
	 * 0 and is set back to 1.
	 */
	private void jianjian(){
		page--;
		if (page<1) {
			page=1;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	public class ScientificChildRearingListAdapter extends BaseAdapter{

		public ScientificChildRearingListAdapter(Context mContext) {
			super(mContext);
		}

		@Override
		public int getCount() {
			// A null list, before any load or after a failed first page, reports zero rows.
			if (datas==null) {
				return 0;
			}
			return datas.size();
		}
		
		private List<SyrgnewsClassListNewsList> datas;
		
		
		public List<SyrgnewsClassListNewsList> getDatas() {
			return datas;
		}

		/**
		 * Keeps the caller's list as it is and redraws, so later appends made through getDatas
		 * change this same list.
		 */
		public void setDatas(List<SyrgnewsClassListNewsList> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}
		
		@Override
		public SyrgnewsClassListNewsList getItem(int position) {
			return datas.get(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A row is built only when no recycled view is passed in; the holder saved as its tag
			// lets reused rows skip the build.
			if (convertView == null) {
				SyrgNewsListViewHolder mViewHolder = new SyrgNewsListViewHolder();
				convertView = generateConvertView(mViewHolder);
				convertView.setTag(mViewHolder);
			}
			
			SyrgNewsListViewHolder viewHolder = (SyrgNewsListViewHolder) convertView.getTag();
			if (viewHolder != null) {
				// Each bind loads the image with a loading placeholder and fills in the title,
				// date and view count of the entry at this position.
				Glide.with(mContext).load(datas.get(position).getImgurl())
						.placeholder(R.drawable.ic_loading).crossFade()
						.into(viewHolder.pic);
				viewHolder.contents.setText(datas.get(position).getTitle());
				viewHolder.date.setText(datas.get(position).getThisdate());
				viewHolder.vistors.setText(datas.get(position).getViewcount());
			}
			
			return convertView;
		}
		
		 private View generateConvertView(SyrgNewsListViewHolder mViewHolder) {
				
				LinearLayout linearLayout=man.getLinearLayout(mContext, 
						LinearLayout.HORIZONTAL, 0, Gravity.LEFT);
				man.setPadding(linearLayout, mContext, 0, 7, 0, 7);
		        // The row height is the square picture's side, 16% of the width rate, plus 14dp.
		        linearLayout.setLayoutParams(man.getAbsListViewLayout(
		        		AbsListView.LayoutParams.MATCH_PARENT , 
		        		DensityUtils.getWidthRate(mContext, 0.16f)+DensityUtils.dp2px(mContext, 14)
		        		));
		        
		        ImageView pic=new ImageView(mContext);
		        mViewHolder.pic=pic;
		        pic.setScaleType(ScaleType.CENTER_CROP);
		        pic.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
						DensityUtils.getWidthRate(mContext, 0.16f), 
						DensityUtils.getWidthRate(mContext, 0.16f), 
						0, 0, 0, 5, 0, 0));
		        // The launcher icon shows only until the first bind replaces it.
		        pic.setImageResource(R.drawable.ic_launcher);
		        linearLayout.addView(pic);
		        
		        LinearLayout centerLayout=man.getLinearLayout(mContext,
						1, 0);
		        
		        centerLayout.setLayoutParams(man.getLinearLayoutLayoutParams(mContext,
		        		0, -1, 1, 0, 0, 0, 0, 0));
		        centerLayout.setBackgroundColor(android.R.color.transparent);
		        generateCenterLayout(centerLayout, mViewHolder);
		        linearLayout.addView(centerLayout);
		        return linearLayout;
		}
		 
		 private void generateCenterLayout(LinearLayout centerLayout,SyrgNewsListViewHolder mViewHolder){
			 TextView contents=man.getTextView(mContext, 0, 0xff333333, 0, null);
			 man.setSingle(contents, 1, TruncateAt.END);
			 // The title fills the weighted height above the date line and is cut to a single line
			 // ending in an ellipsis.
			 contents.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, -1, 0, 1, 0, 0, 0, 0, 0));
			 mViewHolder.contents=contents;
			 contents.setText("");
			 
			 centerLayout.addView(contents);
			 
			 LinearLayout readMsgLayout=man.getLinearLayout(mContext,
						0, 0);
			 readMsgLayout.setBackgroundColor(android.R.color.transparent);
		        
			 TextView date=man.getTextView(mContext, 13, 0xffb7b7b7, 0, null);
			 mViewHolder.date=date;
			 date.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, 0, -2, 1, 0, 0, 0, 0, 0));
			 
			 // Shows the current time, formatted, until the bind writes the item's date.
			 date.setText(FormatUtils.getFormatDate2Month(System.currentTimeMillis()/1000));
			 readMsgLayout.addView(date);
			 
			 LinearLayout count=man.getLinearLayout(mContext,
						0, 0,Gravity.CENTER_VERTICAL);
			 count.setBackgroundColor(android.R.color.transparent);
			 
			 man.setPadding(count, mContext, 0, 0, 5, 0);
			 generateVistor(count, mViewHolder);
			 readMsgLayout.addView(count);
			 
			 centerLayout.addView(readMsgLayout);
		 }
		 
		 /**
		  * Adds the view-count text followed by an eye icon; the starting text is replaced when
		  * the row is bound.
		  */
		 private void generateVistor(LinearLayout layout,SyrgNewsListViewHolder mViewHolder){
			 TextView tag=man.getTextView(mContext, 13, 0xffb7b7b7, 0, null);
			 tag.setText("1314");
			 mViewHolder.vistors=tag;
			 man.setPadding(tag, mContext, 0, 0, 3, 0);
			 layout.addView(tag);
			 
			 ImageView eyes=new ImageView(mContext);
			 eyes.setImageResource(R.drawable.eye_icon);
			 layout.addView(eyes);
		 }
		
	}
	
	/**
	 * Holds the four views that binding changes, so getView does not search the row layout for
	 * them.
	 */
	public class SyrgNewsListViewHolder{
		public ImageView pic;
		public TextView contents;
		public TextView date;
		public TextView vistors;
		
	}
	
}
