/*
 * Connects a SiteCarpoolActivity's layout views to its fields and click handler through
 * ButterKnife's Finder. bind looks up each of the seventeen required views by resource id, casts
 * it into the matching target field, and gives five containers (user, news, start site, end site
 * and time) a DebouncingOnClickListener that forwards to target.onViewClicked. unbind sets the
 * same seventeen fields back to null. bind must run after the layout is set and before any bound
 * field is read; after unbind every bound field is null again.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;

/**
 * T is bounded by SiteCarpoolActivity and the class sits in the same package, so it can assign the
 * activity's package-private fields directly without reflection.
 */
public class SiteCarpoolActivity$$ViewBinder<T extends SiteCarpoolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is passed unchanged to each finder call, which searches it for the id. The quoted
   * description is what findRequiredView reports if the id is missing from the layout, so a
   * renamed or removed id fails here rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast result goes straight into its field, and the
    // local is needed afterwards only to attach listeners.
    View view;
    // rl_user is both a field and a click target, which is why its description names the field and
    // the method.
    view = finder.findRequiredView(source, R.id.rl_user, "field 'rlUser' and method 'onViewClicked'");
    target.rlUser = finder.castView(view, R.id.rl_user, "field 'rlUser'");
    // The debounce lets only one of several clicks posted in the same frame through, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is forwarded, and the activity switches on its id to choose the
        // branch; all five listeners call this one method.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_name, "field 'mainName'");
    target.mainName = finder.castView(view, R.id.main_name, "field 'mainName'");
    view = finder.findRequiredView(source, R.id.rl_news, "field 'rlNews' and method 'onViewClicked'");
    target.rlNews = finder.castView(view, R.id.rl_news, "field 'rlNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlSiteCarpool gets no listener here; the activity attaches its own when the pending-order
    // request returns data.
    view = finder.findRequiredView(source, R.id.rl_site_carpool, "field 'rlSiteCarpool'");
    target.rlSiteCarpool = finder.castView(view, R.id.rl_site_carpool, "field 'rlSiteCarpool'");
    view = finder.findRequiredView(source, R.id.tv_site_carpool_reassignment, "field 'tvSiteCarpoolReassignment'");
    target.tvSiteCarpoolReassignment = finder.castView(view, R.id.tv_site_carpool_reassignment, "field 'tvSiteCarpoolReassignment'");
    view = finder.findRequiredView(source, R.id.lv_site_carpool_list, "field 'lvSiteCarpoolList'");
    target.lvSiteCarpoolList = finder.castView(view, R.id.lv_site_carpool_list, "field 'lvSiteCarpoolList'");
    view = finder.findRequiredView(source, R.id.ll_site_carpool_menu_layout, "field 'llSiteCarpoolMenuLayout'");
    target.llSiteCarpoolMenuLayout = finder.castView(view, R.id.ll_site_carpool_menu_layout, "field 'llSiteCarpoolMenuLayout'");
    view = finder.findRequiredView(source, R.id.srfl_site_carpool, "field 'srflSiteCarpool'");
    target.srflSiteCarpool = finder.castView(view, R.id.srfl_site_carpool, "field 'srflSiteCarpool'");
    view = finder.findRequiredView(source, R.id.tv_site_carpool_start_position, "field 'tvSiteCarpoolStartPosition'");
    target.tvSiteCarpoolStartPosition = finder.castView(view, R.id.tv_site_carpool_start_position, "field 'tvSiteCarpoolStartPosition'");
    view = finder.findRequiredView(source, R.id.iv_site_carpool_start_position, "field 'ivSiteCarpoolStartPosition'");
    target.ivSiteCarpoolStartPosition = finder.castView(view, R.id.iv_site_carpool_start_position, "field 'ivSiteCarpoolStartPosition'");
    // Only the start-site container is clickable; its TextView and ImageView are bound just so the
    // activity can change what they show.
    view = finder.findRequiredView(source, R.id.ll_site_carpool_start_position, "field 'llSiteCarpoolStartPosition' and method 'onViewClicked'");
    target.llSiteCarpoolStartPosition = finder.castView(view, R.id.ll_site_carpool_start_position, "field 'llSiteCarpoolStartPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_site_carpool_end_position, "field 'tvSiteCarpoolEndPosition'");
    target.tvSiteCarpoolEndPosition = finder.castView(view, R.id.tv_site_carpool_end_position, "field 'tvSiteCarpoolEndPosition'");
    view = finder.findRequiredView(source, R.id.iv_site_carpool_end_position, "field 'ivSiteCarpoolEndPosition'");
    target.ivSiteCarpoolEndPosition = finder.castView(view, R.id.iv_site_carpool_end_position, "field 'ivSiteCarpoolEndPosition'");
    view = finder.findRequiredView(source, R.id.ll_site_carpool_end_position, "field 'llSiteCarpoolEndPosition' and method 'onViewClicked'");
    target.llSiteCarpoolEndPosition = finder.castView(view, R.id.ll_site_carpool_end_position, "field 'llSiteCarpoolEndPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_site_carpool_select_time, "field 'tvSiteCarpoolSelectTime'");
    target.tvSiteCarpoolSelectTime = finder.castView(view, R.id.tv_site_carpool_select_time, "field 'tvSiteCarpoolSelectTime'");
    view = finder.findRequiredView(source, R.id.iv_site_carpool_select_time, "field 'ivSiteCarpoolSelectTime'");
    target.ivSiteCarpoolSelectTime = finder.castView(view, R.id.iv_site_carpool_select_time, "field 'ivSiteCarpoolSelectTime'");
    view = finder.findRequiredView(source, R.id.ll_site_carpool_select_time, "field 'llSiteCarpoolSelectTime' and method 'onViewClicked'");
    target.llSiteCarpoolSelectTime = finder.castView(view, R.id.ll_site_carpool_select_time, "field 'llSiteCarpoolSelectTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the view references in the same order they were bound; the activity calls this
   * through ButterKnife.unbind in onDestroy. Listeners stay attached to the views, but the fields
   * no longer point at them.
   */
  @Override public void unbind(T target) {
    target.rlUser = null;
    target.mainName = null;
    target.rlNews = null;
    target.rlSiteCarpool = null;
    target.tvSiteCarpoolReassignment = null;
    target.lvSiteCarpoolList = null;
    target.llSiteCarpoolMenuLayout = null;
    target.srflSiteCarpool = null;
    target.tvSiteCarpoolStartPosition = null;
    target.ivSiteCarpoolStartPosition = null;
    target.llSiteCarpoolStartPosition = null;
    target.tvSiteCarpoolEndPosition = null;
    target.ivSiteCarpoolEndPosition = null;
    target.llSiteCarpoolEndPosition = null;
    target.tvSiteCarpoolSelectTime = null;
    target.ivSiteCarpoolSelectTime = null;
    target.llSiteCarpoolSelectTime = null;
  }
}
