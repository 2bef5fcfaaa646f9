/*
 * Binds the trip list screen's title-left layout, title text and refreshable list into the
 * activity. Clicks on the title-left layout go to the no-argument onViewClicked(), and unbind()
 * clears the three fields.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.diyViews.AutoListView2;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;

public class SiteCarpoolTripListActivity$$ViewBinder<T extends SiteCarpoolTripListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout_title_left, "field 'layoutTitleLeft' and method 'onViewClicked'");
    target.layoutTitleLeft = (RelativeLayout) finder.castView(view, R.id.layout_title_left, "field 'layoutTitleLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument handler, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (CustomTextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The list's item-click and refresh listeners are set by the activity in onCreate, not here.
    view = (View) finder.findRequiredView(source, R.id.lv_site_carpool_trip_list, "field 'lvTripList'");
    target.lvTripList = (AutoListView2) finder.castView(view, R.id.lv_site_carpool_trip_list, "field 'lvTripList'");
  }

  @Override public void unbind(T target) {
    target.layoutTitleLeft = null;
    target.tvTitle = null;
    target.lvTripList = null;
  }
}
