/*
 * Binds the have-car join screen. Four views are looked up by id and stored on the target. Three
 * of them (the back area, the button and the text link) get debouncing listeners that forward to
 * onViewClicked. unbind nulls all four fields.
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

public class HaveCarJoinActivity$$ViewBinder<T extends HaveCarJoinActivity> implements ButterKnife.ViewBinder<T>{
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
    // The button and the text view below both call the same handler, whose switch on the view id
    // separates them.
    view = finder.findRequiredView(source, R.id.bt_have_car_join, "field 'btHaveCarJoin' and method 'onViewClicked'");
    target.btHaveCarJoin = finder.castView(view, R.id.bt_have_car_join, "field 'btHaveCarJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_have_car_join, "field 'tvHaveCarJoin' and method 'onViewClicked'");
    target.tvHaveCarJoin = finder.castView(view, R.id.tv_have_car_join, "field 'tvHaveCarJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the four fields set in bind.
   */
  @Override public void unbind(T target) {
    target.layoutTitleLeft = null;
    target.tvTitle = null;
    target.btHaveCarJoin = null;
    target.tvHaveCarJoin = null;
  }
}
