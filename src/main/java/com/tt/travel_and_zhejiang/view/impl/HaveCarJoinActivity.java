/*
 * Shows the have-car join screen and acts on taps. The back area finishes the activity and the
 * text link opens HaveCarJoinInfoActivity. The button launches the package named in the code when
 * checkPackInfo reports it installed; otherwise it hands off to VersionUpdateUtils. onCreate binds
 * the views and sets the title, and onDestroy unbinds them.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.ApkUpdateUtils;
import com.tt.travel_and_zhejiang.util.VersionUpdateUtils;

/*
* 有车加盟
*/
public class HaveCarJoinActivity extends BaseActivity {

    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.tv_have_car_join)
    TextView tvHaveCarJoin;
    @Bind(R.id.bt_have_car_join)
    Button btHaveCarJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_car_join);
        // Must come after setContentView so the lookups find the views; tvTitle is used right
        // after.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.have_car_join));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.layout_title_left, R.id.bt_have_car_join, R.id.tv_have_car_join})
    public void onViewClicked(View view) {
        // Cases are chosen by the clicked view's id; an id without a case does nothing.
        switch (view.getId()) {
            case R.id.layout_title_left:
                finish();
                break;
            case R.id.bt_have_car_join:
                //包管理
                PackageManager packageManager = BaseApplication.getApp().getPackageManager();
                //检查是否安装
                if (ApkUpdateUtils.checkPackInfo("com.tt.travel_and_driver")) {
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tt.travel_and_driver");
                    startActivity(intent);
                }else {
                    // When the package is not reported as installed, control passes to
                    // versionUpdate with this activity as its context.
                    VersionUpdateUtils.newInstance().versionUpdate(this);
                }
                break;
            case R.id.tv_have_car_join:

                // Opens the requirements screen; this local intent is separate from the one in the
                // button branch.
                Intent intent = new Intent(this, HaveCarJoinInfoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
