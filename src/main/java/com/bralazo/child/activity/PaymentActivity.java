/*
 * Builds a screen holding one list of menu entries fetched from the server, and opens a target
 * screen when a row is tapped. getContentView creates the list, its adapter and the loading/error
 * layout, then calls lazyLoad. lazyLoad sends the request only when a logged-in user exists. On a
 * good result the subscriber hands the entry list to HomeClassAdapter, which redraws the rows.
 * implListener attaches the row click handler to mListView, so it needs getContentView to have
 * created the list first.
 */
package com.bralazo.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.GetMainDefault;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseActivity;
import com.talnovel.base.BaseAdapter;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.List;

import rx.Subscriber;

public class PaymentActivity extends BaseActivity {

    /**
     * Created in getContentView; implListener dereferences it, so it must be set before listeners
     * are attached.
     */
    private ListView mListView;
    private EmptyLayout mEmptyLayout;
    private HomeClassAdapter adapter;

    @Override
    public View getContentView(Bundle mSavedInstanceState) {
        setTitle("支付");
        toolbar_back.setOnClickListener(v -> {
            finish();
        });
        RelativeLayout relativeLayout = man.getRelativeLayout(mContext, 0, 0);

        mListView = new ListView(mContext);
        mListView.setLayoutParams(man.getRelativeLayoutLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, null));
        // The empty layout is built around the list so the loading and error states can be
        // switched while the request is in flight.
        mEmptyLayout = new EmptyLayout(mContext, mListView);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        // Starts with null data, which getCount turns into zero rows until setDatas supplies the
        // server list.
        adapter = new HomeClassAdapter(mContext, null);
        mListView.setAdapter(adapter);
        relativeLayout.addView(mListView);
        getToolbar_center_left().setVisibility(View.VISIBLE);
        getToolbar_center_right().setVisibility(View.VISIBLE);
        // Loading is shown before the request starts; only the onError path below switches it to
        // the error state.
        mEmptyLayout.showLoading();
        // The error button only shows a short toast; it does not call lazyLoad again.
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(mContext, "需要重试请求");
            }
        });
        lazyLoad();
        return relativeLayout;
    }

    /**
     * Without a login bean no request is sent and the screen stays in its loading state; the token
     * comes from the first userinfo entry.
     */
    protected void lazyLoad() {
        if (HappyChildApplication.getmUserLoginBean() != null)
            getMainDefault(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), "remarkdefault");
    }

    private void getMainDefault(final String token, final String type) {
        // Besides the method name, token and type, the request carries the platform, OS version,
        // device id and the width and height rates for a factor of 1, turned into strings by
        // appending "".
        RxNet.request(mContext, RxNet.registerApiService(API.class).getmefault("Getmefault", token, type, "android",
                HappyChildApplication.getOSVersion(), HappyChildApplication.getDeviceId(mContext),

                DensityUtils.getWidthRate(mContext, 1) + "", DensityUtils.getHeightRate(mContext, 1) + ""), new Subscriber<GetMainDefault>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The progress dialog is stopped on both outcomes, here and in onNext, so it never
                // outlives the request.
                Utils.stopProgressDialog();
                mEmptyLayout.showError();
            }

            @Override
            public void onNext(GetMainDefault getMainDefault) {
                Utils.stopProgressDialog();
                // The list is replaced only when processResult accepts ret_code and err_msg;
                // otherwise the adapter keeps its previous data.
                if (RxNet.processResult(getMainDefault.getRet_code(), getMainDefault.getErr_msg())) {
                    // The second-level menu list fills this screen.
                    adapter.setDatas(getMainDefault.getResult().getRolememu2list());
                    // the old home host (MainActivity.notifySelected(rolememu1list)) is not in this version
                }
            }
        });
    }

    @Override
    protected void implListener() {
        super.implListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem, so the cast matches the type
                // HomeClassAdapter holds.
                GetMainDefault.GetMainDefaultMenuList bean = (GetMainDefault.GetMainDefaultMenuList) parent.getItemAtPosition(position);
                if (bean != null) {
                    Intent intent = HappyChildApplication.getStartIntent(mContext, bean.getUrlpageid(), bean.getUrlpkid(), bean.getUrl(), "");
                    // getStartIntent can yield null for a row, so the screen is started only when
                    // an intent was built.
                    if (intent != null) mContext.startActivity(intent);
                }

            }
        });
    }

    public class HomeClassAdapter extends BaseAdapter {
        private List<GetMainDefault.GetMainDefaultMenuList> datas;

        public List<GetMainDefault.GetMainDefaultMenuList> getDatas() {
            return datas;
        }

        /**
         * Replaces the list reference and calls notifyDataSetChanged so the ListView asks getCount
         * and getView again.
         */
        public void setDatas(List<GetMainDefault.GetMainDefaultMenuList> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public HomeClassAdapter(Context context, List<GetMainDefault.GetMainDefaultMenuList> datas) {
            super(context);
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public GetMainDefault.GetMainDefaultMenuList getItem(int position) {
            return datas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only when a new row view is built; recycled rows bring their
            // holder back through the tag.
            if (convertView == null) {
                HomeMessageViewHolder holder = new HomeMessageViewHolder();
                convertView = generateConvertView(holder);
                convertView.setTag(holder);
            }
            HomeMessageViewHolder holder = (HomeMessageViewHolder) convertView
                    .getTag();

            if (datas != null) {
                Glide.with(mContext).load(datas.get(position).getIcourl()).placeholder(R.drawable.ic_loading).crossFade().into(holder.iv);
                holder.tv.setText(datas.get(position).getTitle());

                // Both branches set visibility because a recycled row keeps the badge state of the
                // entry it showed before.
                if (datas.get(position).getIsnew() != 0) {
                    holder.main_new.setVisibility(View.VISIBLE);
                } else {
                    holder.main_new.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        private View generateConvertView(HomeMessageViewHolder holder) {
            LinearLayout layout = man.getLinearLayout(mContext, 0, 0, Gravity.CENTER_VERTICAL);
            // 0x9fffffff is white with alpha 0x9f, so rows are partly transparent.
            layout.setBackgroundColor(0x9fffffff);
            man.setPadding(layout, mContext, 10, 5, 10, 5);
            ImageView iv = new ImageView(mContext);
            // The launcher icon and the default text are placeholders that getView overwrites with
            // each entry's icon and title.
            iv.setImageResource(R.drawable.ic_launcher);
            iv.setLayoutParams(man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext, 40), DensityUtils.dp2px(mContext,
                    40), 0, 0, 0, 0, 0, 0));
            holder.iv = iv;
            layout.addView(iv);
            TextView textView = man.getTextView(mContext, 17, 0xff333333, 0,
                    man.getLinearLayoutLayoutParams(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                            10, 0, 5, 0, 0));
            textView.setText("通知");
            holder.tv = textView;
            layout.addView(textView);
            ImageView new_iv = new ImageView(mContext);
            new_iv.setImageResource(R.drawable.main_new);
            holder.main_new = new_iv;
            layout.addView(new_iv);
            return layout;
        }

        /**
         * Caches the row's icon, title and new-badge views so getView avoids looking them up
         * again.
         */
        public class HomeMessageViewHolder {
            public ImageView iv, main_new;
            public TextView tv;
        }
    }
}
