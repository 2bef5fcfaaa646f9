/*
 * Connects the driver recruitment screen's layout to its fields and click handler. bind looks up
 * nine views by id in the source and stores each one in the matching field of the target. It also
 * attaches a debouncing listener to four of them (the back area, the image and the two join rows),
 * and each listener forwards the click to target.onViewClicked. unbind clears the same nine
 * fields, so the activity no longer holds the views after teardown. bind must run after the layout
 * is set, because every lookup is required.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;

public class DriverRecruitmentActivity$$ViewBinder<T extends DriverRecruitmentActivity> implements ButterKnife.ViewBinder<T>{
  /**
   * One local view is reused for every lookup, so each listener must be attached right after its
   * own findRequiredView call and before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent. A layout missing any of
    // these views therefore breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.layout_title_left, "field 'layoutTitleLeft' and method 'onViewClicked'");
    target.layoutTitleLeft = finder.castView(view, R.id.layout_title_left, "field 'layoutTitleLeft'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled. A quick double tap on a join row therefore calls onViewClicked once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is bound without a listener; the activity sets its text after binding.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_driver_recruitment_jiameng, "field 'ivDriverRecruitmentJiameng' and method 'onViewClicked'");
    target.ivDriverRecruitmentJiameng = finder.castView(view, R.id.iv_driver_recruitment_jiameng, "field 'ivDriverRecruitmentJiameng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_driver_recruitment_havecar, "field 'tvDriverRecruitmentHavecar'");
    target.tvDriverRecruitmentHavecar = finder.castView(view, R.id.tv_driver_recruitment_havecar, "field 'tvDriverRecruitmentHavecar'");
    view = finder.findRequiredView(source, R.id.tv_driver_recruitment_havecar_info, "field 'tvDriverRecruitmentHavecarInfo'");
    target.tvDriverRecruitmentHavecarInfo = finder.castView(view, R.id.tv_driver_recruitment_havecar_info, "field 'tvDriverRecruitmentHavecarInfo'");
    // The have-car row is clickable; onViewClicked switches on its id to open HaveCarJoinActivity.
    view = finder.findRequiredView(source, R.id.rl_driver_recruitment_havecar, "field 'rlDriverRecruitmentHavecar' and method 'onViewClicked'");
    target.rlDriverRecruitmentHavecar = finder.castView(view, R.id.rl_driver_recruitment_havecar, "field 'rlDriverRecruitmentHavecar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_driver_recruitment_nocar, "field 'tvDriverRecruitmentNocar'");
    target.tvDriverRecruitmentNocar = finder.castView(view, R.id.tv_driver_recruitment_nocar, "field 'tvDriverRecruitmentNocar'");
    view = finder.findRequiredView(source, R.id.tv_driver_recruitment_nocar_info, "field 'tvDriverRecruitmentNocarInfo'");
    target.tvDriverRecruitmentNocarInfo = finder.castView(view, R.id.tv_driver_recruitment_nocar_info, "field 'tvDriverRecruitmentNocarInfo'");
    // The no-car row works the same way; its id leads onViewClicked to open NoCarJoinActivity.
    view = finder.findRequiredView(source, R.id.rl_driver_recruitment_nocar, "field 'rlDriverRecruitmentNocar' and method 'onViewClicked'");
    target.rlDriverRecruitmentNocar = finder.castView(view, R.id.rl_driver_recruitment_nocar, "field 'rlDriverRecruitmentNocar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the nine fields that bind set; the listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.layoutTitleLeft = null;
    target.tvTitle = null;
    target.ivDriverRecruitmentJiameng = null;
    target.tvDriverRecruitmentHavecar = null;
    target.tvDriverRecruitmentHavecarInfo = null;
    target.rlDriverRecruitmentHavecar = null;
    target.tvDriverRecruitmentNocar = null;
    target.tvDriverRecruitmentNocarInfo = null;
    target.rlDriverRecruitmentNocar = null;
  }
}
