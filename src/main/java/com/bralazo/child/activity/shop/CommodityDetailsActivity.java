/*
 * Shows one product's details, fetched by the product id passed in the IDKey extra. A successful
 * response fills the picture, name, description and price, and makes the bar holding the buy
 * button visible. Tapping buy opens ConfirmOrderActivity with the same product id.
 */
package com.bralazo.child.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.ProductDetailInfo;
import com.bralazo.child.utils.PicLoadingUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品详情
 */

public class CommodityDetailsActivity extends BaseActivity {

    private ImageView ivCommodityPic;
    private TextView tvCommodityName;
    private TextView tvCommodityPrice;
    private TextView tvCommodityDesc;
    private TextView tvCommodityBuy;

    private LinearLayout llConBar;

    private String pid;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_commoditydetails_layout);
    }

    @Override
    public void initData() {
        super.initData();
        setTitleBarViewTitle(getString(R.string.title_productdesc));
        pid = getIntent().getStringExtra(StringConfig.IDKey);
        // A missing id closes the screen, since the detail request needs it.
        if (pid == null)
            finish();

        ivCommodityPic = (ImageView) findViewById(R.id.iv_CommodityPic, false);
        tvCommodityName = (TextView) findViewById(R.id.tv_CommodityName, false);
        tvCommodityDesc = (TextView) findViewById(R.id.tv_CommodityDesc, false);
        tvCommodityPrice = (TextView) findViewById(R.id.tv_CommodityPrice, false);
        // Only the buy button is passed true, and it is the only view that widgetClick handles
        // here.
        tvCommodityBuy = (TextView) findViewById(R.id.tv_CommodityBuy, true);
        llConBar = (LinearLayout) findViewById(R.id.ll_ConBar, false);

        // 获取商品详情信息
        getProductDetailData();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_CommodityBuy:
                // 购买商品
                Bundle bundle = new Bundle();
                bundle.putString(StringConfig.IDKey, pid);
                // The order screen receives the same id under IDKey.
                startAct(ConfirmOrderActivity.class, bundle);
                break;

        }
    }

    private void getProductDetailData() {
        showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.TokenKey, BaseApplication.UserToken);
        // The product id goes under ProductidKey, not IDKey as in the intent.
        map.put(WebConfig.ProductidKey, pid);
        getData(WebConfig.GetProductDetailUrl, map, new Y_NetWorkSimpleResponse<ProductDetailInfo>() {
            @Override
            public void successResponse(ProductDetailInfo mEntity) {
                dismissNetWorkState();
                // Only a success code fills the views and shows the bar; otherwise the server
                // message is shown and the bar's visibility is left unchanged.
                if (WebConfig.successCode == mEntity.getCode()) {
                    // 成功
                    llConBar.setVisibility(View.VISIBLE);
                    PicLoadingUtils.initImageLoader(mEntity.getResult().getProductimg(), ivCommodityPic);
                    tvCommodityName.setText(mEntity.getResult().getProductname());
                    tvCommodityDesc.setText(mEntity.getResult().getProductcontent());
                    // The price is followed directly by the title_integral string, so a price of
                    // 100 becomes 100 followed by that unit text.
                    tvCommodityPrice.setText(mEntity.getResult().getPrice() + getString(R.string.title_integral));

                } else
                    showToast(mEntity.getMsg());
            }

            @Override
            public void failResponse(JSONObject error, int errorCode) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, ProductDetailInfo.class);
    }
}
