/*
 * Static notice screen that titles itself with the account-not-enabled text and closes when the
 * title bar's left area is tapped; its views and listener are set up through
 * BaseActivity.setContentView.
 */
package com.tt.travel_and_zhejiang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;

/**
 * 账号未启用提示（登录成功但账号未启用时打开）
 */
public class NewUserShowActivity extends BaseActivity {

    private RelativeLayout layout_title_left;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_show);
    }

    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("账号未启用");
    }

    @Override
    public void initListener() {
        layout_title_left.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title-bar left area is registered as a click source, so any other id falls
        // through with no action.
        if (v.getId() == R.id.layout_title_left) {
            finish();
        }
    }
}
