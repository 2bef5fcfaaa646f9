/*
 * Binds the have-car requirements screen. Five views are looked up by id and stored on the target.
 * Only the back area and the button get debouncing listeners that forward to onViewClicked; the
 * two info text views are display-only. unbind nulls all five fields.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;

public class HaveCarJoinInfoActivity$$ViewBinder<T extends HaveCarJoinInfoActivity> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_title_left, "field 'layoutTitleLeft' and method 'onViewClicked'");
    target.layoutTitleLeft = finder.castView(view, R.id.layout_title_left, "field 'layoutTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Repeat taps on the button are debounced, so a quick double tap does not start two launches
    // or update flows.
    view = finder.findRequiredView(source, R.id.bt_have_car_join_info, "field 'btHaveCarJoinInfo' and method 'onViewClicked'");
    target.btHaveCarJoinInfo = finder.castView(view, R.id.bt_have_car_join_info, "field 'btHaveCarJoinInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The driver and vehicle info views get no listener; the activity fills their text in
    // onCreate.
    view = finder.findRequiredView(source, R.id.tv_have_car_join_info_driver, "field 'tvHaveCarJoinInfoDriver'");
    target.tvHaveCarJoinInfoDriver = finder.castView(view, R.id.tv_have_car_join_info_driver, "field 'tvHaveCarJoinInfoDriver'");
    view = finder.findRequiredView(source, R.id.tv_have_car_join_info_car, "field 'tvHaveCarJoinInfoCar'");
    target.tvHaveCarJoinInfoCar = finder.castView(view, R.id.tv_have_car_join_info_car, "field 'tvHaveCarJoinInfoCar'");
  }

  /**
   * Clears the five fields set in bind.
   */
  @Override public void unbind(T target) {
    target.layoutTitleLeft = null;
    target.tvTitle = null;
    target.btHaveCarJoinInfo = null;
    target.tvHaveCarJoinInfoDriver = null;
    target.tvHaveCarJoinInfoCar = null;
  }
}
