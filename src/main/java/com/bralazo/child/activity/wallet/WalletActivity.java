/*
 * Shows the user's wallet balance and routes taps to the recharge, withdraw, points, bank card,
 * coupon and record screens. On creation it posts the user token to the balance endpoint and
 * writes the returned balance into the change text. Recharge and withdraw start with request codes
 * 10 and 11. A RESULT_OK from either reruns the same balance request, so the shown amount follows
 * the change. initWidget attaches listeners to fields that initData binds, so initData must run
 * before it.
 */
package com.bralazo.child.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralazo.child.BaseApplication;
import com.bralazo.child.R;
import com.bralazo.child.activity.base.BaseActivity;
import com.bralazo.child.activity.base.Y_NetWorkSimpleResponse;
import com.bralazo.child.activity.user.MyIntegralActivity;
import com.bralazo.child.config.StringConfig;
import com.bralazo.child.config.WebConfig;
import com.bralazo.child.entity.BalanceBean;
import com.bralazo.child.view.ListItemView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 钱包中心页面
 */
public class WalletActivity extends BaseActivity {

    /**
     * Receives the balance string from posBalanceData; until that request succeeds it keeps
     * whatever text the layout gives it.
     */
    private TextView tvChange;
    private TextView tvRecharge;
    private TextView tvWithdraw;
    private ListItemView livCoupon;
    private ListItemView livBankCard;
    private ListItemView livIntegral;

    private ListItemView livRechargeDesc;
    private ListItemView livWithdrawDesc;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_wallet_layout);
    }


    @Override
    public void initData() {
        super.initData();

        setTitleBarViewTitle(getString(R.string.title_wallet));
        tvChange = (TextView) findViewById(R.id.tv_Change, false);
        // The true flag is passed only for the two views that widgetClick switches on; the list
        // items instead get their handlers in initWidget.
        tvRecharge = (TextView) findViewById(R.id.tv_Recharge, true);
        tvWithdraw = (TextView) findViewById(R.id.tv_Withdraw, true);

        livCoupon = (ListItemView) findViewById(R.id.liv_Coupon, false);
        livBankCard = (ListItemView) findViewById(R.id.liv_BankCard, false);
        livIntegral = (ListItemView) findViewById(R.id.liv_Integral, false);
        livRechargeDesc = (ListItemView) findViewById(R.id.liv_RechargeDesc, false);
        livWithdrawDesc = (ListItemView) findViewById(R.id.liv_WithdrawDesc, false);

        // Withdraw is offered only when AuthType is 1 or 2; any other value sets GONE, which hides
        // the button and removes its layout space.
        if (BaseApplication.AuthType == 2 || BaseApplication.AuthType == 1) {
            tvWithdraw.setVisibility(View.VISIBLE);
        } else {
            tvWithdraw.setVisibility(View.GONE);
        }
        // The balance is fetched once here; later refreshes happen only through onActivityResult.
        posBalanceData();
    }

    private void posBalanceData() {
        // The progress indicator shown here is dismissed in each of the three callbacks.
        showNetWorkState();
        Map<String, String> lPostMap = new HashMap<>();
        lPostMap.put(WebConfig.TokenKey, BaseApplication.UserToken);
        postData(WebConfig.BalanceUrl, lPostMap, new Y_NetWorkSimpleResponse<BalanceBean>() {
            @Override
            public void successResponse(BalanceBean balanceBean) {
                dismissNetWorkState();
                // The code field decides success, not the transport. A matching code shows the
                // balance through String.valueOf, so a balance of 12.5 is shown as "12.5". Any
                // other code leaves the old text and shows the server's message instead.
                if (WebConfig.successCode == balanceBean.getCode()) {
                    tvChange.setText(String.valueOf(balanceBean.getResult().getBalance()));
                } else {
                    showToast(balanceBean.getMsg());
                }
            }

            @Override
            public void failResponse(JSONObject msg, int code) {
                dismissNetWorkState();
            }

            @Override
            public void endResponse() {
                showToast(getString(R.string.msg_networkerr));
                dismissNetWorkState();
            }
        }, BalanceBean.class);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_Recharge:
                // Codes 10 and 11 must match the cases in onActivityResult; changing one here
                // needs the same change there.
                startAct(RechargeActivity.class, 10);
                break;
            case R.id.tv_Withdraw:
                startAct(WithdrawActivity.class, 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes share one branch. Only RESULT_OK reloads the balance, so leaving the child
        // screen with Back, which yields RESULT_CANCELED, leaves the amount as it was.
        switch (requestCode) {
            case 10:
            case 11:
                if (resultCode == RESULT_OK) {
                    posBalanceData();
                }
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        livIntegral.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct(MyIntegralActivity.class);
            }
        });
        livBankCard.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct(BankListActivity.class);
            }
        });
        livCoupon.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAct(CouponListActivity.class);
            }
        });
        livRechargeDesc.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the record list in recharge mode and type 2 in withdraw mode;
                // WalletWaterListActivity picks its title and endpoint from this value.
                Bundle lBundle = new Bundle();
                lBundle.putInt(StringConfig.TypeKey, 1);
                startAct(WalletWaterListActivity.class, lBundle);
            }
        });
        livWithdrawDesc.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle lBundle = new Bundle();
                lBundle.putInt(StringConfig.TypeKey, 2);
                startAct(WalletWaterListActivity.class, lBundle);
            }
        });
    }
}
