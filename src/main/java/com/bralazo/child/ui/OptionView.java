/*
 * A two-child ViewGroup that serves as one tab: a padded TextView on top and a thin bar below it
 * that marks selection through its visibility. onMeasure sizes the text from its measured string
 * width and fixed dp heights. It remembers the text child so the bar can be sized from it in the
 * same pass. onLayout then stacks the bar directly under the text. The text's colors and
 * background come from LayoutSuperMan helpers, set once in init.
 */
package com.bralazo.child.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnovel.LayoutSuperMan;

/**
 * 选择按钮
 * 
 *
 */
public class OptionView extends ViewGroup{

	
	/**
	 * Summed height of both children from the last measure pass, in pixels.
	 */
	private int sumHeight;
	
	public int getSelectColor() {
		return selectColor;
	}


	public int getTextColor() {
		return textColor;
	}


	/**
	 * Width of the text child including its horizontal padding, reused as this view's content
	 * width.
	 */
	private int sumWidht;
	private LayoutSuperMan man;
	/**
	 * The text child remembered in onMeasure; the bar's branch reads it, so child 0 must be
	 * measured before child 1.
	 */
	private View perviousView;
	private TextView mTextView;
	private View mSelectedView;
	private int  textColor = 0xFFCDCDCD;
	private int  selectColor = 0;
	
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}


	public OptionView(Context context) {
		super(context);
		init(context);
	}


	public OptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	public OptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	
	public TextView getTextView() {
		return mTextView;
	}


	public View getSelectedView() {
		return mSelectedView;
	}

	/**
	 * Reports selection from the bar's visibility, which TabPageIndiCator toggles, rather than
	 * from View's own selected flag.
	 */
	public boolean isSelected(){
		return mSelectedView.getVisibility() == View.VISIBLE;
	}


	@SuppressWarnings("deprecation")
	private void init(Context context) {
		man = LayoutSuperMan.getInstance();
		mTextView = new TextView(context);
		mTextView.setTextColor(man.getSelectColorStateList(context,0xFF333333,0xFFE5588F));
		man.setPadding(mTextView, context,18,0,18,0);
		mTextView.setBackgroundDrawable(man.getSelectDrawable(context,
				man.generateGradientDrawableRectangle(0xFFFFE9F1,10,0,0),
				man.generateGradientDrawableRectangle(0xFFFFD5E4,10, 0, 0)));
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.5f);
		// Child order is fixed here: the text is index 0 and the bar is index 1, and onMeasure and
		// onLayout rely on that order.
		addView(mTextView);
		mSelectedView = new View(context);
		mSelectedView.setBackgroundColor(0x0);
		addView(mSelectedView);
	}


	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		sumHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {

			View child = getChildAt(i);
			if (i == 0) {

				if(child instanceof TextView){
					TextView mTextView = (TextView) child;
					mTextView.setGravity(Gravity.CENTER_VERTICAL);
					String text = mTextView.getText().toString();
					// Width comes from the raw string width, so the parent's width spec is ignored
					// and the text gets exactly its own width plus padding.
					int width = (int) mTextView.getPaint().measureText(text);
					sumWidht = width + mTextView.getPaddingLeft()+mTextView.getPaddingRight();
					int widthspec = MeasureSpec.makeMeasureSpec(sumWidht,MeasureSpec.EXACTLY);
					int heightSpec = MeasureSpec.makeMeasureSpec(dip2px(33.5f), MeasureSpec.EXACTLY);
					sumHeight += dip2px(33.5f);
					child.measure(widthspec, heightSpec);
					perviousView = child;
				}

			}else if(i == 1){

				TextView dTextView = (TextView) perviousView;
				String text = dTextView.getText().toString();
				int width = (int) dTextView.getPaint().measureText(text);
				int widthspec = MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
				// The bar spans the text width without padding. At density 2 its height is
				// (int)(2×1.5+0.5) = 3 px, and the text's height is (int)(2×33.5+0.5) = 67 px.
				int heightSpec = MeasureSpec.makeMeasureSpec(dip2px(1.5f),MeasureSpec.EXACTLY);
				sumHeight += dip2px(1.5f);
				child.measure(widthspec, heightSpec);
			}
		}
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(getPaddingLeft()+getPaddingRight()+sumWidht, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getPaddingTop()+getPaddingBottom()+sumHeight,MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childcount = getChildCount();
		for(int i=0;i<childcount;i++){
			View child = getChildAt(i);
			if(i == 0){
				child.layout(getPaddingLeft(), getPaddingTop(), child.getMeasuredWidth()+getPaddingRight(), child.getMeasuredHeight()+getPaddingBottom());
			}else if(i == 1){
				child.layout(getPaddingLeft(), perviousView.getMeasuredHeight()+getPaddingTop(), child.getMeasuredWidth()+getPaddingRight(), child.getMeasuredHeight()+perviousView.getMeasuredHeight()+getPaddingBottom());
			}
		}
	}
	
	private int dip2px(float dip){
		int newSValue = (int) (this.getResources().getDisplayMetrics().density * dip + 0.5f);
		return newSValue;
	}
}
