/*
 * Lists second-level menu entries for the logged-in user under the "印迹" title, and opens the
 * screen each tapped entry points to. The content view is a ListView wrapped in an EmptyLayout
 * that starts in the loading state, backed by an adapter that starts empty. lazyLoad and the
 * public reload both send the same request, using the first user's token and the key
 * "yinjidefault". An accepted reply replaces the adapter's list, and a failed one shows the error
 * view. Item taps turn the tapped entry into an intent through HappyChildApplication and start it
 * when one is returned.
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

public class HomeYinjiFragment extends BaseFragment {

    /**
     * Wraps mListView so the list area can show loading, error or content.
     */
    private EmptyLayout mEmptyLayout;
    private ListView mListView;
    /**
     * Created empty in generateContentView and filled only through setDatas in onNext.
     */
    private HomeClassAdapter adapter;

    @SuppressLint("UseSparseArrays")
    @Override
    public View generateContentView(Bundle savedInstanceState) {
        setText("印迹");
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
        // Created just after the ListView, so the loading call below and the error call in onError
        // both apply to this list.
        mEmptyLayout = new EmptyLayout(mContext, mListView);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.main_list_dvider));
        // Null data gives zero rows through getCount until the first accepted reply.
        adapter = new HomeClassAdapter(mContext, null);
        mListView.setAdapter(adapter);
        mRelativeLayout.addView(mListView);

        getToolbar_center_left().setVisibility(View.VISIBLE);
        getToolbar_center_right().setVisibility(View.VISIBLE);
        // The list starts in the loading state, and in this class only onError switches it to
        // another state.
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
        // Nothing is requested without a logged-in user. The token is read from the first userinfo
        // entry.
        if (HappyChildApplication.getmUserLoginBean()!=null){
            getMainDefault(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), "yinjidefault");
        }

    }
    /**
     * Public entry point that sends the same request as lazyLoad, with the same key, so code
     * holding this fragment can refresh the list. Like lazyLoad, it does nothing when no user is
     * logged in.
     */
    public void reload(){
        if (HappyChildApplication.getmUserLoginBean()!=null){
            getMainDefault(HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getToken(), "yinjidefault");
        }
    }
    /**
     * 请求首页的数据
     * @param token
     * @param no
     */
    private void getMainDefault(String token,String no){
        // Sends the action "Getmefault" with the token, the key, the platform "android", the OS
        // version, the device id, and the width and height rates at factor 1, each rate made a
        // string by appending "".
        Observable<GetMainDefault> observable=RxNet.registerApiService(API.class).getmefault("Getmefault",
                token,no,"android",HappyChildApplication.getOSVersion(),HappyChildApplication.getDeviceId(mContext),DensityUtils.getWidthRate(mContext,1)+"",DensityUtils.getHeightRate(mContext,1)+"");
        RxNet.request(mContext,observable, new Subscriber<GetMainDefault>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Stops the progress dialog on failure too, so a failed call does not leave it on
                // screen.
                Utils.stopProgressDialog();
                mEmptyLayout.showError();
            }

            @Override
            public void onNext(GetMainDefault getMainDefault) {
                Utils.stopProgressDialog();
                // Rows change only when processResult accepts ret_code and err_msg. A rejected
                // reply leaves the previous list in place.
                if(RxNet.processResult(getMainDefault.getRet_code(),getMainDefault.getErr_msg())){
                    // The second-level list feeds this list.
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
                // The item comes back through the adapter's getItem, so it has the element type
                // stored by setDatas.
                GetMainDefault.GetMainDefaultMenuList list=(GetMainDefault.GetMainDefaultMenuList) parent.getItemAtPosition(position);
                if(list!=null){
                    // Builds the intent from the entry's page id, pk id and url, with an empty
                    // last argument. A null result starts nothing.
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
     * Adapter over the reply's menu entries. It builds an icon, title and badge row for each
     * entry, and datas, which may be null, is its only state.
     */
    public class HomeClassAdapter extends BaseAdapter {

        private List<GetMainDefault.GetMainDefaultMenuList> datas;


        public List<GetMainDefault.GetMainDefaultMenuList> getDatas() {
            return datas;
        }

        /**
         * Keeps the passed list itself and notifies the ListView so the rows are rebuilt.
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
            // Treats a missing list as empty, so the ListView can draw before any reply.
            if (datas==null){
                return 0;
            }
            return datas.size();
        }

        @Override
        public GetMainDefault.GetMainDefaultMenuList getItem(int position) {
            // Only called for positions below getCount, which is zero while datas is null.
            return datas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeMessageViewHolder viewHolder = null;
            // A new row and holder are made only when the ListView has no view to recycle.
            // Otherwise the holder is read back from the tag.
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
                // The badge is set both ways because rows are reused. Without the GONE branch, an
                // entry with isnew 0 shown in a row that last held an entry with isnew 1 would
                // still show the badge.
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
            // ARGB white with alpha 0x9f (159 of 255), making the row background partly
            // transparent.
            linearLayout.setBackgroundColor(0x9fffffff);
            man.setPadding(linearLayout,mContext,10,5,10,5);
            ImageView image_logo =new ImageView(mContext);
            image_logo.setImageResource(R.drawable.ic_launcher);
            // Converts 40dp to pixels for both width and height, keeping the icon square on any
            // screen.
            LinearLayout.LayoutParams logo_layout=man.getLinearLayoutLayoutParams(mContext,DensityUtils.dp2px(mContext, 40), DensityUtils.dp2px(mContext,40), 0, 0, 0, 0, 0, 0);
            image_logo.setLayoutParams(logo_layout);
            viewHolder.iv = image_logo;
            linearLayout.addView(image_logo);

            TextView textView=man.getTextView(mContext,17,0xff333333,0,man.getLinearLayoutLayoutParams(mContext,
                    LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,0,10,0,5,0,0));
            // Default text only; getView sets the entry's title.
            textView.setText("通知");
            viewHolder.tv = textView;
            linearLayout.addView(textView);

            ImageView image_new=new ImageView(mContext);
            image_new.setImageResource(R.drawable.main_new);
            viewHolder.main_new=image_new;
            linearLayout.addView(image_new);
            return linearLayout;
        }

        /**
         * Holds the row's icon, title and badge views so recycled rows can be refilled directly.
         */
        public class HomeMessageViewHolder {
            public ImageView iv;
            public TextView tv;
            public ImageView main_new;
        }
    }
}
