/*
 * Shows the driver recruitment screen and routes its taps. onCreate sets the layout, binds the
 * views through ButterKnife and fills in the title. onViewClicked then either closes the screen or
 * starts the have-car or no-car join activity, picking the action by the clicked view's id.
 * onDestroy unbinds the views.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.view.IDriverRecruitmentView;

/*
* 司机招募
*/
public class DriverRecruitmentActivity extends BaseActivity implements IDriverRecruitmentView {

    /**
     * Reassigned on every join tap, so it holds only the most recent launch intent.
     */
    private Intent intent;
    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.iv_driver_recruitment_jiameng)
    ImageView ivDriverRecruitmentJiameng;
    @Bind(R.id.tv_driver_recruitment_havecar)
    TextView tvDriverRecruitmentHavecar;
    @Bind(R.id.tv_driver_recruitment_havecar_info)
    TextView tvDriverRecruitmentHavecarInfo;
    @Bind(R.id.rl_driver_recruitment_havecar)
    RelativeLayout rlDriverRecruitmentHavecar;
    @Bind(R.id.tv_driver_recruitment_nocar)
    TextView tvDriverRecruitmentNocar;
    @Bind(R.id.tv_driver_recruitment_nocar_info)
    TextView tvDriverRecruitmentNocarInfo;
    @Bind(R.id.rl_driver_recruitment_nocar)
    RelativeLayout rlDriverRecruitmentNocar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_recruitment);
        // Must follow setContentView, because binding looks the views up in the content just set;
        // tvTitle stays null until this call.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.driver_recruitment));
    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }


    /**
     * The binder wires each of these ids to this method, and the switch below tells them apart by
     * getId().
     */
    @OnClick({R.id.layout_title_left, R.id.iv_driver_recruitment_jiameng, R.id.rl_driver_recruitment_havecar, R.id.rl_driver_recruitment_nocar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_title_left:
                // Back removes this activity from exitApp before calling super.finish(); the join
                // screens only call finish().
                exitApp.removeActivity(this);
                super.finish();
                break;
            case R.id.rl_driver_recruitment_havecar://有车加盟
                LogUtils.e("onViewClicked","有车加盟");
                intent = new Intent(this, HaveCarJoinActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_driver_recruitment_nocar://无车加盟
                LogUtils.e("onViewClicked","无车加盟");
                intent = new Intent(this, NoCarJoinActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and nulls every bound field through the binder.
        ButterKnife.unbind(this);
        layoutTitleLeft = null;
        tvTitle = null;
    }
}
