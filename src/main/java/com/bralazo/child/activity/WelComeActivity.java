/*
 * Shows a full-screen slider of four guide images with a skip button, and sends the user on to
 * LoginActivity. A cache flag "isFirstOpen" records whether the guide has been passed. If it
 * already equals "yes", login is started right away while this screen is still being built.
 * Otherwise, selecting the last slide starts a login after a 2-second delay on a background
 * thread, and the skip button starts it at once. Both paths set the flag to "yes", and the delayed
 * path checks the flag again first, so a skip or an earlier timer suppresses a second launch.
 * onResume and onPause report the lifecycle to JPush.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.gc.flashview.FlashBeanMode;
import com.gc.flashview.FlashView;
import com.gc.flashview.listener.FlashViewListener;
import com.bralazo.child.R;
import com.talnovel.base.BaseActivity;
import com.talnovel.cache.ACache;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.StackUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelComeActivity extends BaseActivity {
    private FlashView flashView;
    @Override
    public View getContentView(Bundle savedInstanceState) {
        // Only the exact string "yes" counts as having seen the guide; a missing value leaves the
        // slider active.
        String isFirstOpen = ACache.get(mContext).getAsString("isFirstOpen");
        // Written on every launch of this screen, whatever the first-open state.
        ACache.get(mContext).put("autoLogin",true);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        // A returning user gets LoginActivity started here. The layout below is still built and
        // this activity is not finished.
        if(!TextUtils.isEmpty(isFirstOpen)&&isFirstOpen.equals("yes")){
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
        // The toolbar background and action bar are hidden and the top padding is zeroed, so the
        // slides can cover the whole screen.
        hideToolBG();
        getSupportActionBar().hide();
        setPaddingTopZero();
        RelativeLayout linearParent = new RelativeLayout(mContext);
        linearParent.setBackgroundColor(0);
        flashView = new FlashView(mContext);
        flashView.setBackgroundColor(0);
        flashView.getViewPager().setBackgroundColor(0);
        flashView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Exactly four slides are supplied, so page positions run from 0 to 3.
        flashView.setImageUris(Arrays.asList("drawable://2130837858", "drawable://2130837859", "drawable://2130837860","drawable://2130837861"));
        flashView.setOnPageClickListener(new FlashViewListener() {
            @Override
            public void onClick(Context context, int position, List<? extends FlashBeanMode> origin) {
            }
        });
        flashView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Read again on each selection because the skip button or an earlier timer may
                // have set the flag since the screen was built.
                String isFirstOpen = ACache.get(mContext).getAsString("isFirstOpen");
                // Position 3 is the fourth and last slide.
                if(position==3){
                    if(TextUtils.isEmpty(isFirstOpen)){
                        if(!"yes".equals(isFirstOpen)){
                                // The background thread only waits 2000 ms, then posts the launch
                                // to the UI thread, where startActivity and the cache write run.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Checked again after the delay. If the user swipes
                                                    // to the last slide, away and back within 2 seconds,
                                                    // two timers run; the first launches login and sets
                                                    // "yes", and the second sees "yes" and returns.
                                                    if ("yes".equals(ACache.get(mContext).getAsString("isFirstOpen"))) {
                                                        return;
                                                    }
                                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                                    mContext.startActivity(intent);
                                                    // Set after the launch so that later timers and
                                                    // later visits skip the guide.
                                                    ACache.get(mContext).put("isFirstOpen","yes");
                                                }
                                            });

                                        } catch (Exception e) {

                                        }

                                    }
                                }).start();
                        }

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        linearParent.addView(flashView);
        Map<Integer, Integer> textViewparams = new HashMap<>();
        // Rule index 0 aligns the skip label to the parent's right edge, with 15dp margins on
        // every side.
        textViewparams.put(0, RelativeLayout.ALIGN_PARENT_RIGHT);
        TextView tv_skip = man.getTextView(mContext, 18, 0xff999999, Gravity.NO_GRAVITY, man.getRelativeLayoutLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mContext,15), DensityUtils.dp2px(mContext,15), DensityUtils.dp2px(mContext,15), DensityUtils.dp2px(mContext,15), textViewparams));
        tv_skip.setText("跳过");
        tv_skip.setId(0x02424316);
        man.setPadding(tv_skip,mContext, 10, 5, 10, 5);
        // A light grey rounded rectangle with a 5dp corner radius forms the skip button
        // background.
        tv_skip.setBackgroundDrawable(man.generateGradientDrawableRectangle(0xffeeeeee, DensityUtils.dp2px(mContext,5)));
        linearParent.addView(tv_skip);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts login at once and sets the flag, so any timer still pending from the last
                // slide returns without launching again.
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                ACache.get(mContext).put("isFirstOpen","yes");
            }
        });

        // Registers this activity with StackUtils' activity stack.
        StackUtils.getStackManager().pushActivity(this);
        return linearParent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush is told when this screen resumes and pauses; the two calls are paired across the
        // lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

}
