/*
 * Finds and casts the eight views of a NoCarJoinActivity and stores each in the field of the same
 * name. Seven of them, all except the title, get their own debouncing click listener. Every
 * listener forwards the clicked view to the single onViewClicked, which tells the views apart by
 * id. unbind only clears the fields.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;

public class NoCarJoinActivity$$ViewBinder<T extends NoCarJoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails fast with the quoted description if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.layout_title_left, "field 'layoutTitleLeft' and method 'onViewClicked'");
    target.layoutTitleLeft = finder.castView(view, R.id.layout_title_left, "field 'layoutTitleLeft'");
    // The listener captures the final target, so clicks reach whichever activity instance was
    // bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title view is the only one bound without a click handler.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // This image gets a listener even though its case in onViewClicked does nothing.
    view = finder.findRequiredView(source, R.id.iv_no_car_join_cz1, "field 'ivNoCarJoinCz1' and method 'onViewClicked'");
    target.ivNoCarJoinCz1 = finder.castView(view, R.id.iv_no_car_join_cz1, "field 'ivNoCarJoinCz1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This image, the call-process image and the call_tj image all lead to the same
    // phone-permission check.
    view = finder.findRequiredView(source, R.id.iv_no_car_join_youshi, "field 'ivNoCarJoinYoushi' and method 'onViewClicked'");
    target.ivNoCarJoinYoushi = finder.castView(view, R.id.iv_no_car_join_youshi, "field 'ivNoCarJoinYoushi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This listener and the one for the 3588 image both open the info screen, each with a
    // different options value.
    view = finder.findRequiredView(source, R.id.iv_no_car_join_2999, "field 'ivNoCarJoin2999' and method 'onViewClicked'");
    target.ivNoCarJoin2999 = finder.castView(view, R.id.iv_no_car_join_2999, "field 'ivNoCarJoin2999'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each view has its own listener, so a debounced double tap on one image does not block a tap
    // on a different one.
    view = finder.findRequiredView(source, R.id.iv_no_car_join_3588, "field 'ivNoCarJoin3588' and method 'onViewClicked'");
    target.ivNoCarJoin3588 = finder.castView(view, R.id.iv_no_car_join_3588, "field 'ivNoCarJoin3588'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_no_car_join_call_process, "field 'ivNoCarJoinCallProcess' and method 'onViewClicked'");
    target.ivNoCarJoinCallProcess = finder.castView(view, R.id.iv_no_car_join_call_process, "field 'ivNoCarJoinCallProcess'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_no_car_join_call_tj, "field 'ivNoCarJoinCallTj' and method 'onViewClicked'");
    target.ivNoCarJoinCallTj = finder.castView(view, R.id.iv_no_car_join_call_tj, "field 'ivNoCarJoinCallTj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Eight fields are nulled, but the listeners set in bind stay on the views until those views are
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.layoutTitleLeft = null;
    target.tvTitle = null;
    target.ivNoCarJoinCz1 = null;
    target.ivNoCarJoinYoushi = null;
    target.ivNoCarJoin2999 = null;
    target.ivNoCarJoin3588 = null;
    target.ivNoCarJoinCallProcess = null;
    target.ivNoCarJoinCallTj = null;
  }
}
