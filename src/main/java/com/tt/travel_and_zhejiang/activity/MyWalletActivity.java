/*
 * Wallet menu screen whose rows open other screens. initView binds the title bar and three rows,
 * initListener routes their clicks to onClick, and initData sets the title text. Each row click
 * starts one activity: coupons, the invoice record list, or the user's evaluations. The back area
 * closes this screen.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.view.impl.MyValuationActivity;

public class MyWalletActivity extends BaseActivity {


    private TextView tvTitle;
    private RelativeLayout layoutTitleLeft;
    RelativeLayout rl_coupon;
    RelativeLayout rl_invoice;
    LinearLayout my_valuation_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

    }

    @Override
    public void initView() {
        layoutTitleLeft = (RelativeLayout) findViewById(R.id.layout_title_left);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);

        rl_invoice = (RelativeLayout) findViewById(R.id.rl_invoice);

        my_valuation_rule= (LinearLayout) findViewById(R.id.my_valuation_rule);
    }

    @Override
    public void initListener() {
        // Every bound view uses this activity as its click listener, so onClick must handle each
        // of these ids.
        layoutTitleLeft.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_invoice.setOnClickListener(this);
        my_valuation_rule.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvTitle.setText("我的钱包");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each row starts a new activity without finishing this one, so back navigation
            // returns here.
            case R.id.rl_coupon://我的优惠券
                startActivity(new Intent(this, CouponActivity.class));
                break;
            case R.id.rl_invoice://开票记录列表
                startActivity(new Intent(MyWalletActivity.this, TripBillingActivity.class));
                break;


            case R.id. my_valuation_rule://我的评价列表
                startActivity(new Intent(MyWalletActivity.this, MyValuationActivity.class));
                break;
            //关闭
            case R.id.layout_title_left: {
                // Unlike the billing screen, this back button only calls finish() and does not
                // unregister from exitApp.
                finish();
                break;
            }
            default:
                break;
        }
    }
}
