/*
 * Shows the have-car join requirements. onCreate binds the views, reuses the have-car title and
 * writes fixed requirement text into two text views. onViewClicked finishes the activity on back.
 * On the button it runs the same install check as HaveCarJoinActivity: it launches the named
 * package if present, otherwise it starts the version update flow. onDestroy unbinds the views.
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
* 有车加盟介绍
*/
public class HaveCarJoinInfoActivity extends BaseActivity {

    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.tv_have_car_join_info_driver)
    TextView tvHaveCarJoinInfoDriver;
    @Bind(R.id.tv_have_car_join_info_car)
    TextView tvHaveCarJoinInfoCar;
    @Bind(R.id.bt_have_car_join_info)
    Button btHaveCarJoinInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_car_join_info);
        ButterKnife.bind(this);
        // The title reuses the have_car_join string, so this screen shows the same heading as the
        // join screen.
        tvTitle.setText(getResources().getString(R.string.have_car_join));
        // The driver requirements are fixed text: three numbered lines separated by \n. They are
        // set in code, not from resources, so changing them means editing this string.
        tvHaveCarJoinInfoDriver.setText("1.年龄：男21到60周岁，女21到55周岁，无暴力犯罪、吸毒记录记录；\n" +
                "2.驾龄：驾龄3年以上，准驾车型c2及以上，无酒驾、毒驾等严重交通违法事故；\n" +
                "3.其他：参考所在城市准入条件；");
        // The vehicle requirements are six numbered lines built the same way, each ending in \n
        // except the last.
        tvHaveCarJoinInfoCar.setText("1.基本条件：5-7座小型汽车，车况良好；\n" +
                "2.车辆所有人：驾驶舱辆必须为注册完车辆，自有车辆或获得车主许可；\n" +
                "3.轴距：车辆轴距2650cm以上（含）；\n" +
                "4.排量：燃油车排量1.8以上（含），电动车排量无；\n" +
                "5.价格：燃油车价格10万以上（含），电动车价格8万以上；\n" +
                "6.其他：参考所在城市准入条件；");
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

    @OnClick({R.id.layout_title_left, R.id.bt_have_car_join_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_title_left:
                finish();
                break;
            // Same package check and launch as the button in HaveCarJoinActivity; both places must
            // use the same package name.
            case R.id.bt_have_car_join_info:
                //包管理
                PackageManager packageManager = BaseApplication.getApp().getPackageManager();
                //检查是否安装
                if (ApkUpdateUtils.checkPackInfo("com.tt.travel_and_driver")) {
                    Intent intent = packageManager.getLaunchIntentForPackage("com.tt.travel_and_driver");
                    startActivity(intent);
                }else {
                    VersionUpdateUtils.newInstance().versionUpdate(this);
                }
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
        // Unbinding runs after super.onDestroy and releases the five bound views.
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
