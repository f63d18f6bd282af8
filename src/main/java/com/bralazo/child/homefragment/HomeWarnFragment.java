/*
 * Shows a list of second-level menu entries fetched for the logged-in user, and opens a screen for
 * the entry that is tapped. generateContentView builds the list inside a relative layout, wraps it
 * in an EmptyLayout set to loading, and attaches an adapter that starts empty. lazyLoad then sends
 * the request with the first user's token and the key "remarkdefault". An accepted reply hands its
 * list to the adapter, whose setDatas redraws the rows, while a failed request switches the
 * EmptyLayout to its error view. implListener wires item taps, which read the row's entry back
 * through the adapter and start the intent that HappyChildApplication builds from it.
 */
package com.bralazo.child.homefragment;

import android.annotation.SuppressLint;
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
// (import of the old home host MainActivity dropped: that host is not in this version)
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.domain.GetMainDefault;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.talnovel.base.BaseAdapter;
import com.talnovel.base.BaseFragment;
import com.talnovel.utils.DensityUtils;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;
import com.talnovel.view.EmptyLayout;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 预警主页
 */

public class HomeWarnFragment extends BaseFragment {

    /**
     * Switches the list area between loading, error and content states; it is created around
     * mListView in generateContentView.
     */
    private EmptyLayout mEmptyLayout;
    private ListView mListView;
    /**
     * Created once in generateContentView and later filled by onNext through setDatas.
     */
    private HomeClassAdapter adapter;

    @SuppressLint("UseSparseArrays")
    @Override
    public View generateContentView(Bundle savedInstanceState) {
        setText("支付");
        setBackIcon(R.drawable.home_logo_icon);
        setPaddingBackZero();

        RelativeLayout mRelativeLayout=man.getRelativeLayout(mContext, 0, 0);
        mRelativeLayout.setBackgroundColor(android.R.color.transparent);
        /**
         * 列表显示
         */
        mListView=new ListView(mContext);
        RelativeLayout.LayoutParams mListViewLayoutParams=man.getRelativeLayoutLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, null);
        mListView.setLayoutParams(mListViewLayoutParams);
        // Built right after the list exists, so showLoading below and showError in onError act on
        // this same list.
        mEmptyLayout = new EmptyLayout(mContext, mListView);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        // Starts with null data, which getCount turns into zero rows until a reply arrives.
        adapter = new HomeClassAdapter(mContext, null);
        mListView.setAdapter(adapter);
        mRelativeLayout.addView(mListView);

        getToolbar_center_left().setVisibility(View.VISIBLE);
        getToolbar_center_right().setVisibility(View.VISIBLE);
        // The list starts in the loading state, and onError is the only other place in this class
        // that changes that state.
        mEmptyLayout.showLoading();
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(mContext, "需要重试请求");
            }
        });

        return mRelativeLayout;
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void lazyLoad() {
        // Without a logged-in user no request is sent and the view keeps its loading state. The
        // token comes from the first userinfo entry.
        if (HappyChildApplication.getmUserLoginBean()!=null){
            getMainDefault(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), "remarkdefault");
        }

    }

    /**
     * 请求首页的数据
     * @param token
     * @param no
     */
    private void getMainDefault(String token,String no){
        // Request parameters in order: the action name "Getmefault", the token, the key passed as
        // no, the platform "android", the OS version, the device id, and the screen width and
        // height rates at factor 1, each rate turned into a string by appending "".
        Observable<GetMainDefault> observable=RxNet.registerApiService(API.class).getmefault("Getmefault",
                token,no,"android",HappyChildApplication.getOSVersion(),HappyChildApplication.getDeviceId(mContext),DensityUtils.getWidthRate(mContext,1)+"",DensityUtils.getHeightRate(mContext,1)+"");
        RxNet.request(mContext,observable, new Subscriber<GetMainDefault>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The progress dialog is stopped on the error path as well as in onNext, so it
                // does not stay up after either outcome.
                Utils.stopProgressDialog();
                mEmptyLayout.showError();
            }

            @Override
            public void onNext(GetMainDefault getMainDefault) {
                Utils.stopProgressDialog();
                // The list is applied only when processResult accepts the reply's ret_code and
                // err_msg. Otherwise the adapter keeps its earlier rows, which means zero rows on
                // the first load.
                if(RxNet.processResult(getMainDefault.getRet_code(),getMainDefault.getErr_msg())){
                    // The second-level menu list feeds this fragment's list.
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
                // getItemAtPosition reads through the adapter's getItem, so the cast matches the
                // element type that setDatas stored.
                GetMainDefault.GetMainDefaultMenuList list=(GetMainDefault.GetMainDefaultMenuList) parent.getItemAtPosition(position);
                if(list!=null){
                    // Passes the entry's page id, pk id and url, plus an empty last argument. A
                    // null intent means nothing is started.
                    Intent intent= HappyChildApplication.getStartIntent(mContext,list.getUrlpageid(),
                            list.getUrlpkid(),list.getUrl(),"");
                    if(intent != null){
                        mContext.startActivity(intent);
                    }
                }
            }
        });

    }
    /**
     * Keeps the menu list from the reply and builds one row per entry, with an icon, a title and a
     * "new" badge. datas is the adapter's only state and may be null.
     */
    public class HomeClassAdapter extends BaseAdapter {

        private List<GetMainDefault.GetMainDefaultMenuList> datas;


        public List<GetMainDefault.GetMainDefaultMenuList> getDatas() {
            return datas;
        }

        /**
         * Stores the given list reference and notifies the ListView, so it asks getCount and
         * getView again.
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
            // A null list counts as zero rows, so the ListView can be drawn before the first
            // reply.
            if (datas==null){
                return 0;
            }
            return datas.size();
        }

        @Override
        public GetMainDefault.GetMainDefaultMenuList getItem(int position) {
            // The ListView only asks for positions below getCount, which is zero while datas is
            // null.
            return datas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeMessageViewHolder viewHolder = null;
            // A row is built only when there is none to recycle. Its holder is kept as the tag, so
            // reused rows skip the view building.
            if (convertView == null) {
                viewHolder = new HomeMessageViewHolder();
                convertView = generateConvertView(viewHolder);
                convertView.setTag(viewHolder);
            }
            viewHolder = (HomeMessageViewHolder) convertView.getTag();
            if(datas!=null){
                Glide.with(mContext).load( datas.get(position).getIcourl())
                        .placeholder(R.drawable.ic_loading) .crossFade().into(viewHolder.iv);
                viewHolder.tv.setText(datas.get(position).getTitle());
                // Both branches set the visibility because a recycled row may still show an
                // earlier entry's badge. For example, a row reused for an entry with isnew 0 after
                // one with isnew 1 would otherwise keep the badge.
                if(datas.get(position).getIsnew()!=0){
                    viewHolder.main_new.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.main_new.setVisibility(View.GONE);
                }
            }




            return convertView;
        }

        private View generateConvertView(HomeMessageViewHolder viewHolder) {
            LinearLayout linearLayout=man.getLinearLayout(mContext, LinearLayout.HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
            // The colour is ARGB: white with alpha 0x9f, which is 159 of 255, so the rows are
            // partly see-through.
            linearLayout.setBackgroundColor(0x9fffffff);
            man.setPadding(linearLayout,mContext,10,5,10,5);
            ImageView image_logo =new ImageView(mContext);
            image_logo.setImageResource(R.drawable.ic_launcher);
            // The same 40dp is converted to pixels for both sides, so the icon stays square at any
            // screen density.
            LinearLayout.LayoutParams logo_layout=man.getLinearLayoutLayoutParams(mContext, DensityUtils.dp2px(mContext,40), DensityUtils.dp2px(mContext,40), 0, 0, 0, 0, 0, 0);
            image_logo.setLayoutParams(logo_layout);
            viewHolder.iv = image_logo;
            linearLayout.addView(image_logo);

            TextView textView=man.getTextView(mContext,17,0xff333333,0,man.getLinearLayoutLayoutParams(mContext,
                    LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,0,10,0,5,0,0));
            // Placeholder text that getView replaces with the entry's title.
            textView.setText("通知");
            viewHolder.tv = textView;
            linearLayout.addView(textView);

            ImageView image_new=new ImageView(mContext);
            // The badge is visible when the row is built; getView then shows or hides it for each
            // entry.
            image_new.setImageResource(R.drawable.main_new);
            viewHolder.main_new=image_new;
            linearLayout.addView(image_new);

            return linearLayout;
        }

        /**
         * Caches the row's three child views so getView can reach them on reused rows without
         * searching the row.
         */
        public class HomeMessageViewHolder {
            public ImageView iv;
            public TextView tv;
            public ImageView main_new;
        }
    }
}
