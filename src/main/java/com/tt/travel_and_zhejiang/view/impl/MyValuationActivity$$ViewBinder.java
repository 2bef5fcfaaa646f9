/*
 * Looks up each view of a MyValuationActivity by its resource id, casts it and stores it in the
 * matching activity field. The back layout's clicks go to onViewClicked through a debouncing
 * listener. unbind later clears the same fields, so bind must run after the layout is set and
 * before any field is read.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;

public class MyValuationActivity$$ViewBinder<T extends MyValuationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and the quoted field
    // and method names become part of that error message.
    view = finder.findRequiredView(source, R.id.layout_title_left, "field 'layoutTitleLeft' and method 'onViewClicked'");
    target.layoutTitleLeft = finder.castView(view, R.id.layout_title_left, "field 'layoutTitleLeft'");
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled. A quick double tap on back therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The rule image is bound but gets no listener here, so taps on it do nothing.
    view = finder.findRequiredView(source, R.id.iv_rule, "field 'ivRule'");
    target.ivRule = finder.castView(view, R.id.iv_rule, "field 'ivRule'");
    view = finder.findRequiredView(source, R.id.tv_milestones_fee, "field 'tvMilestonesFee'");
    target.tvMilestonesFee = finder.castView(view, R.id.tv_milestones_fee, "field 'tvMilestonesFee'");
    view = finder.findRequiredView(source, R.id.tv_time_fee, "field 'tvTimeFee'");
    target.tvTimeFee = finder.castView(view, R.id.tv_time_fee, "field 'tvTimeFee'");
    view = finder.findRequiredView(source, R.id.tv_min_fee, "field 'tvMinFee'");
    target.tvMinFee = finder.castView(view, R.id.tv_min_fee, "field 'tvMinFee'");
    view = finder.findRequiredView(source, R.id.tv_night_fee, "field 'tvNightFee'");
    target.tvNightFee = finder.castView(view, R.id.tv_night_fee, "field 'tvNightFee'");
    view = finder.findRequiredView(source, R.id.tv_long_distance_fee, "field 'tvLongDistanceFee'");
    target.tvLongDistanceFee = finder.castView(view, R.id.tv_long_distance_fee, "field 'tvLongDistanceFee'");
    view = finder.findRequiredView(source, R.id.tv_longmile, "field 'tvLongmile'");
    target.tvLongmile = finder.castView(view, R.id.tv_longmile, "field 'tvLongmile'");
  }

  /**
   * All nine fields are set back to null, but the click listener stays attached to the view
   * itself.
   */
  @Override public void unbind(T target) {
    target.layoutTitleLeft = null;
    target.tvTitle = null;
    target.ivRule = null;
    target.tvMilestonesFee = null;
    target.tvTimeFee = null;
    target.tvMinFee = null;
    target.tvNightFee = null;
    target.tvLongDistanceFee = null;
    target.tvLongmile = null;
  }
}
