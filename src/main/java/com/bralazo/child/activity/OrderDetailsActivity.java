/*
 * Shows an order summary read from the BaoMinBean passed as the "data" extra, filling five
 * labelled text fields of a data-bound layout.
 */
package com.bralazo.child.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.databinding.LayoutOrderDetailBinding;
import com.bralazo.child.domain.BaoMinBean;
import com.talnovel.base.BaseActivity;
import com.talnovel.utils.ToastUtils;

public class OrderDetailsActivity extends BaseActivity {

    BaoMinBean baoMinBean;
    LayoutOrderDetailBinding layoutOrderDetailBinding;
    @Override public View getContentView(Bundle savedInstanceState) {
        setTitle("订单详情");
        toolbar_back.setOnClickListener((view)->{
            finish();
        });

        // Callers must put a BaoMinBean under "data"; the field reads below do not check for null.
        baoMinBean = (BaoMinBean) getIntent().getSerializableExtra("data");


        // The binding is inflated with no parent, and its root is returned as the screen's
        // content.
        layoutOrderDetailBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),R.layout.layout_order_detail,null,false);


        layoutOrderDetailBinding.content1.setText("联系人："+baoMinBean.lianxiren);
        layoutOrderDetailBinding.content2.setText("数量："+baoMinBean.shuliang);
        layoutOrderDetailBinding.content3.setText("活动总价：￥"+baoMinBean.huodongjiage);
        layoutOrderDetailBinding.content4.setText("与同学关系："+baoMinBean.yutongxueguanxi);
        layoutOrderDetailBinding.content5.setText("联系电话："+baoMinBean.lianxirendianhua);

        // The pay button only shows a success toast and closes the screen; nothing is sent
        // anywhere from here.
        layoutOrderDetailBinding.zhfu.setOnClickListener((view)->{
            ToastUtils.showShort(mContext,"支付成功~");
            finish();
        });
        return layoutOrderDetailBinding.getRoot();
    }
}
