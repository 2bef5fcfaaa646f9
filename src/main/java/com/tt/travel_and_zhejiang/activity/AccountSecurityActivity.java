/*
 * Shows the account-security screen: a title, the stored phone number, and two rows that answer
 * taps with fixed short messages. onCreate sets the layout, registers with exitApp, binds views
 * through ButterKnife and sets the title. initData reads the saved userPhone into textView3, so
 * initView must already have looked that view up. onDestroy unbinds the views and unregisters from
 * exitApp.
 */
package com.tt.travel_and_zhejiang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.PrefUtils;

/**
 * 账号安全界面
 */

public class AccountSecurityActivity extends BaseActivity {
    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_set_alter_phone)
    RelativeLayout rl_set_alter_phone;
    @Bind(R.id.rl_real_name_authentication)
    RelativeLayout rl_real_name_authentication;
    CustomTextView textView3;
    private String userPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // Registration here is undone in onDestroy and also when the back area is tapped.
        exitApp.addActivity(this);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.account_security));
    }

    @Override
    public void initView() {
        textView3= (CustomTextView) findViewById(R.id.textView3);


    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Defaults to an empty string when no phone was saved; textView3 then keeps its layout
        // text.
        userPhone = PrefUtils.getString(AccountSecurityActivity.this, "userPhone", "");
        Log.e("cesUserPhone",userPhone+"-------");
        if(TextUtils.isEmpty(userPhone)){
        }else{
            textView3.setText(userPhone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        layoutTitleLeft = null;
        tvTitle = null;
        rl_set_alter_phone = null;
        rl_real_name_authentication = null;
        exitApp.removeActivity(this);
    }

    @OnClick({R.id.rl_set_alter_phone, R.id.rl_real_name_authentication, R.id.layout_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_title_left: //标题栏
                // The title bar's left area acts as back: the screen unregisters and finishes.
                exitApp.removeActivity(AccountSecurityActivity.this);
                super.finish();
                break;
            case R.id.rl_set_alter_phone:  //设置修改手机
                  // Both rows only show a fixed message and open no other screen.
                  showShortMsg("已绑定手机");
                break;
            case R.id.rl_real_name_authentication: //已实名认证
                showShortMsg("已实名认证");
              break;
        }
    }
}
