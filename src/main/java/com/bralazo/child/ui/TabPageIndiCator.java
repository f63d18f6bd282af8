/*
 * A tab strip for a LazyViewPager. It builds one OptionView per title from FragmentLocalManager
 * inside a horizontally scrolling row and keeps tab selection and the current page in step. Taps
 * and page changes both end in setSelectOption, which moves the highlight from the previous tab to
 * the new one, switches the pager without animation, and posts a scroll that centers the chosen
 * tab. setViewPager must be called before any tab is selected, because selection calls into the
 * pager.
 */
package com.bralazo.child.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralazo.child.homefragment.FragmentLocalManager;
import com.talnovel.LayoutSuperMan;
import com.talnovel.view.LazyViewPager;

/**
 * 主页指示器
 * 
 *
 */
public class TabPageIndiCator extends ViewGroup {

	/**
	 * The pending centering scroll, kept so that a newer selection can cancel one that has not run
	 * yet.
	 */
	private Runnable mOptionSelect;
	private ReboundHorizontalScrollView mReboundHorizontalScrollView;
	private LazyViewPager mViewPager;
	/**
	 * The tab currently shown as selected; its highlight is cleared when another tab is chosen.
	 */
	private OptionView previousOptionView;
	private LinearLayout mOptionsViews;
	
	
	public LinearLayout getOptionsViews() {
		return mOptionsViews;
	}


	public LazyViewPager getViewPager() {
		return mViewPager;
	}


	public void setViewPager(LazyViewPager viewPager) {
		// Null is refused up front because setSelectOption uses the pager without checking it.
		if(viewPager == null){
			throw new RuntimeException("the viewpager can not be null");
		}
		this.mViewPager = viewPager;
		
		viewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setSelectOption(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}


	public TabPageIndiCator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	
	public TabPageIndiCator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	
	public TabPageIndiCator(Context context) {
		super(context);
		init(context);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (i == 0) {
				// The scrolling row gets the full width spec and a fixed 35 dp height.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dip2px(35),MeasureSpec.EXACTLY));
			} else if (i == 1) {
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(child.getLayoutParams().height,
						MeasureSpec.EXACTLY));
			}
		}
	}
	
	private int dip2px(float dip){
		int newSValue = (int) (this.getResources().getDisplayMetrics().density * dip + 0.5f);
		return newSValue;
	}

	public void setSelectOption(int index){
		if(index<0) return;
		// An index equal to the child count passes this check, but getChildAt then returns null
		// and the next check stops it.
		if(index>mOptionsViews.getChildCount()){
			return;
		}
		OptionView mOptionView = (OptionView) mOptionsViews.getChildAt(index);
		if(mOptionView==null)return;
		if(previousOptionView!=null){
			previousOptionView.getTextView().setSelected(false);
			previousOptionView.getSelectedView().setVisibility(View.INVISIBLE);
		}
		mOptionView.getTextView().setSelected(true);
		mOptionView.getSelectedView().setVisibility(View.VISIBLE);
		previousOptionView = mOptionView;
		animateToOption(index);
		mViewPager.setCurrentItem(index, false);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		mReboundHorizontalScrollView = new ReboundHorizontalScrollView(context);
		mOptionsViews = new LinearLayout(context);
		mReboundHorizontalScrollView.setHorizontalScrollBarEnabled(false);
		mReboundHorizontalScrollView.setOverScrollMode(ViewGroup.OVER_SCROLL_NEVER);
		mOptionsViews
				.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mOptionsViews.setGravity(Gravity.CENTER_HORIZONTAL);
		mOptionsViews.setOrientation(LinearLayout.HORIZONTAL);
		String[] frags = FragmentLocalManager.getInstance().getPageIndicator();
		if (frags == null) {
			throw new RuntimeException("the pageindicator must be not null");
		}
		for (int a = 0; a < frags.length; a++) {
			OptionView ov = new OptionView(context);
			// The tag carries the tab's index so the shared click logic can tell which tab was
			// tapped.
			ov.setTag(a);
			ov.getTextView().setText(frags[a]);
			// The first tab starts highlighted and becomes previousOptionView, so the first real
			// selection clears it.
			if(a==0){
				ov.getSelectedView().setVisibility(View.VISIBLE);
				ov.getTextView().setSelected(true);
				previousOptionView = ov;
			}else{
				ov.getSelectedView().setVisibility(View.INVISIBLE);
			}
			ov.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					setSelectOption(index);
					mViewPager.setCurrentItem(index, false);
				}
			});
			mOptionsViews.addView(ov);
		}
		
		mReboundHorizontalScrollView.setActoinUpListener(new ReboundHorizontalScrollView.ActoinUpListener() {
			
			@Override
			public void onActionUp(MotionEvent ev) {
			}
		});
		mReboundHorizontalScrollView.addView(mOptionsViews);
		addView(mReboundHorizontalScrollView);
	}

	@SuppressLint("WrongCall")
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		View previous = null;
		int count = getChildCount();
		for (int a = 0; a < count; a++) {
			View child = getChildAt(a);
			if (a == 0) {
				// The row starts at a left inset that LayoutSuperMan derives from the screen width
				// with factor 0.04.
				child.layout(LayoutSuperMan.getScreenWidthRate(getContext(), 0.04f), 0,
						child.getMeasuredWidth(), child.getMeasuredHeight());
			} else if (a == 1 && previous != null) {
				child.layout(0, previous.getMeasuredHeight(), child.getMeasuredWidth(), previous.getMeasuredHeight()
						+ child.getMeasuredHeight());
			}
			previous = child;
		}
	}

	private void animateToOption(int position){
		if(position<0) return;
		if(position>mOptionsViews.getChildCount()){
			return;
		}
		final OptionView optionView = (OptionView) mOptionsViews.getChildAt(position);
		if(mOptionSelect!=null)
			removeCallbacks(mOptionSelect);
		mOptionSelect = new Runnable() {
			
			public void run() {
				// Scrolls so the tab's center meets the strip's center. For a tab at left 400 px,
				// 80 px wide, in a 360 px strip, the result is 400 − (360 − 80)/2 = 260.
				final int scrollPos = optionView.getLeft()
						- (getWidth() - optionView.getWidth()) / 2;
				mReboundHorizontalScrollView.smoothScrollTo(scrollPos, 0);
				mOptionSelect = null;
			}
		};
		// Posting defers the scroll to the message queue, so the widths are read after pending
		// layout rather than during the call.
		post(mOptionSelect);
	}
	
	
	
}
