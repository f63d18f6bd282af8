/*
 * Shows a theme menu as a three-column grid that can be scrolled. The request is sent from
 * onCreate, not from lazyLoad, and only when a login bean exists. The response handler keeps only
 * the entries marked visible and installs a new adapter on the binding that generateContentView
 * created, so that view must exist before the response arrives.
 */
package com.bralazo.child.homefragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.adapter.HomeThemeAdapter;
import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.databinding.FragmentHomeThemeBinding;
import com.bralazo.child.domain.HomeThemeList;
import com.bralazo.child.net.API;
import com.bralazo.child.net.RxNet;
import com.loveplusplus.update.AppUtils;
import com.talnovel.base.BaseFragment;
import com.talnovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class HomeThemeFragment extends BaseFragment {
       FragmentHomeThemeBinding fragmentHomeThemeBinding;
    HomeThemeAdapter homeThemeAdapter;
    @Override
    protected void lazyLoad() {

    }

    @Override
    public View generateContentView(Bundle savedInstanceState) {
        super.setText("主题");
        setBackIcon(com.bralazo.child.R.drawable.home_logo_icon);
        setPaddingBackZero();
        // Inflates the layout through data binding with no parent; the binding field is what the
        // response handler later uses to reach the grid.
        fragmentHomeThemeBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),R.layout.fragment_home_theme,null,false);
        fragmentHomeThemeBinding.themeRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3));
        return fragmentHomeThemeBinding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
    }
    /**
     * Sends the app version code, the first user-info entry's username and "1" to the ztview
     * endpoint on the second API service.
     */
    private void getData() {
        if (HappyChildApplication.getmUserLoginBean() == null) {
            return;
        }
        RxNet.request(mContext,
                RxNet.registerApiService2(API.class).ztview(AppUtils.getVersionCode(getActivity())+"",
                        HappyChildApplication.getmUserLoginBean().getResult().getUserinfo().get(0).getUsername(), "1"),
                new Subscriber<HomeThemeList>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Utils.stopProgressDialog();
                    }

                    @Override
                    public void onNext(HomeThemeList base) {
                        Utils.stopProgressDialog();
                            // Any exception while filtering or installing the adapter is printed
                            // and the grid is left as it was.
                            try {
                                List<HomeThemeList.MenuBean> menuBeanList =new ArrayList<>();
                                for (int i=0;i<base.getMenu().size();i++){
                                    // Entries whose isView is false are left out of the grid.
                                    if (base.getMenu().get(i).isView()){
                                        menuBeanList.add(base.getMenu().get(i));
                                    }
                                }
                                homeThemeAdapter = new HomeThemeAdapter(getActivity(),menuBeanList);
                                fragmentHomeThemeBinding.themeRecycler.setAdapter(homeThemeAdapter);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                    }
                });
    }
}
