/*
 * Settings screen with three click targets: the title-bar back area, account security and logout.
 * Logout overwrites each stored user field with an empty string and sets isLogin false. It then
 * posts an ExitLoginUserInfo event with exit flag "1" on the default EventBus, shows a toast and
 * closes the screen.
 */
package com.tt.travel_and_zhejiang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.bean.ExitLoginUserInfo;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 设置：账号与安全、退出登录
 */
public class SetActivity extends BaseActivity {

    /** 退出登录时清空的用户信息（与安装广播清空的相同，另加昵称和生日） */
    private static final String[] USER_KEYS = {"userId", "userName", "userNice", "userPictureUrl", "userPhone",
            "userSex", "userStatus", "userUuid", "userNickName", "userBirth"};

    private RelativeLayout layout_title_left;
    private TextView tv_title;
    private RelativeLayout rl_set_account_security;
    private Button btn_exit_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_set_account_security = (RelativeLayout) findViewById(R.id.rl_set_account_security);
        btn_exit_login = (Button) findViewById(R.id.btn_exit_login);
        tv_title.setText("设置");
    }

    @Override
    public void initListener() {
        layout_title_left.setOnClickListener(this);
        rl_set_account_security.setOnClickListener(this);
        btn_exit_login.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not registered in initListener reach the default branch and are ignored.
        switch (v.getId()) {
            case R.id.layout_title_left:
                finish();
                break;
            case R.id.rl_set_account_security:
                StartActivityUtil.startActivityFromRight(this, AccountSecurityActivity.class);
                break;
            case R.id.btn_exit_login:
                exitLogin();
                break;
            default:
                break;
        }
    }

    /**
     * The stored user fields and the isLogin flag are written before the event is posted, so they
     * are already in the logged-out state when any subscriber receives it.
     */
    private void exitLogin() {
        for (String key : USER_KEYS) {
            PrefUtils.putString(this, key, "");
        }
        PrefUtils.putBoolean(this, "isLogin", false);
        ExitLoginUserInfo loginUserInfo = new ExitLoginUserInfo();
        loginUserInfo.setExitFlag("1");
        EventBus.getDefault().post(loginUserInfo);
        ToastUtils.showMyToast(this, 0, "已退出登录");
        // Only this screen is finished; any other open activities are left as they are.
        finish();
    }
}
