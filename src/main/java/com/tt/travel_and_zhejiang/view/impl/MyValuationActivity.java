/*
 * Shows the fare rules. onCreate inflates the layout, binds the views and sets the title, then
 * creates a presenter with this activity as its view and asks it to load the fares. The presenter
 * answers through setValues, which formats each fee into its text view. Binding must finish before
 * the request, because setValues writes to the bound fields.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.bean.MyValuationBean;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.presenter.IMyValuationPresenter;
import com.tt.travel_and_zhejiang.presenter.impl.MyValuationPresenterCompl;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.view.IMyValuationView;

public class MyValuationActivity extends BaseActivity implements IMyValuationView {
    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.iv_rule)
    ImageView ivRule;
    @Bind(R.id.tv_milestones_fee)
    CustomTextView tvMilestonesFee;
    @Bind(R.id.tv_time_fee)
    CustomTextView tvTimeFee;
    @Bind(R.id.tv_min_fee)
    CustomTextView tvMinFee;
    @Bind(R.id.tv_night_fee)
    CustomTextView tvNightFee;
    @Bind(R.id.tv_long_distance_fee)
    CustomTextView tvLongDistanceFee;
    @Bind(R.id.tv_longmile)
    CustomTextView tvLongmile;

    private IMyValuationPresenter myValuationPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_valuation);
        // This must follow setContentView, because binding looks up views in the layout that is
        // already inflated.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.valuation_rules));

        // The presenter keeps this activity as its IMyValuationView and reports its result by
        // calling setValues.
        myValuationPresenter = new MyValuationPresenterCompl(this);
        myValuationPresenter.getMyValuation();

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

    @OnClick({R.id.layout_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_title_left:
                // The back button drops this activity from exitApp before finishing it, so that
                // list does not keep a finished screen.
                exitApp.removeActivity(this);
                super.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setValues(MyValuationBean myValuationBean) {
        // getData() is dereferenced here and on every line below, so a response without data
        // throws before any text is set.
        LogUtils.e("ACT_successCallback", myValuationBean.getCode()+"===============" + myValuationBean.getData().toString());
        // Double.toString keeps at least one decimal place: a mile fee of 3 shows as "3.0元/公里" and
        // 2.5 shows as "2.5元/公里".
        tvMilestonesFee.setText(Double.toString(myValuationBean.getData().getMileFee()) + "元/公里");
        tvTimeFee.setText(Double.toString(myValuationBean.getData().getTimeFee()) + "元/分钟");
        tvMinFee.setText(Double.toString(myValuationBean.getData().getLowFee()) + "元");
        tvNightFee.setText(Double.toString(myValuationBean.getData().getNightFee()) + "元/分钟");
        tvLongDistanceFee.setText(Double.toString(myValuationBean.getData().getDistanceFee()) + "元/公里");
        // The long-distance threshold is concatenated as returned, so 50 gives "超出50公里后,加收长途费".
        tvLongmile.setText("超出" + myValuationBean.getData().getLongMile() + "公里后,加收长途费");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets all bound fields to null, which includes the two fields cleared below.
        ButterKnife.unbind(this);
        layoutTitleLeft = null;
        tvTitle = null;
    }
}
