/*
 * Shows the payment-method screen from a data-bound layout, with the total price taken from the
 * "jiage" string extra; tapping layout3 opens OrderDetailsActivity and closes this screen.
 */
package com.bralazo.child.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bralazo.child.R;
import com.bralazo.child.databinding.LayoutPaymentMethodBinding;
import com.talnovel.base.BaseActivity;

public class PaymentMethodActivity extends BaseActivity {
    LayoutPaymentMethodBinding layoutPaymentMethodBinding;

    @Override
    public View getContentView(Bundle mSavedInstanceState) {
        setTitle("支付方式");
        toolbar_back.setOnClickListener(v -> {
            finish();
        });
        layoutPaymentMethodBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_payment_method, null, false);
        layoutPaymentMethodBinding.jiage.setText("活动总价：￥" + getIntent().getStringExtra("jiage"));
        layoutPaymentMethodBinding.layout3.setOnClickListener(v -> {
            // The incoming "data" serializable extra is passed on unchanged, and finish keeps this
            // screen from staying behind the order details.
            startActivity(new Intent(mContext, OrderDetailsActivity.class).putExtra("data", getIntent().getSerializableExtra("data")));
            finish();
        });
        return layoutPaymentMethodBinding.getRoot();
    }
}
