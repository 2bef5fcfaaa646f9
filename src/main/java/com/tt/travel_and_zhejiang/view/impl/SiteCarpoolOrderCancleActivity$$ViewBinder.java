/*
 * Binds the cancel-reason activity's views. bind looks up each required view by id in source and
 * casts it into the matching target field. The back area, the cancel button and the other-reason
 * row each get a debounced click listener that calls target.onViewClicked. unbind clears the same
 * seven fields.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;

public class SiteCarpoolOrderCancleActivity$$ViewBinder<T extends com.tt.travel_and_zhejiang.view.impl.SiteCarpoolOrderCancleActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // view is reused for every lookup; the listeners capture only target and get the clicked view
    // as p0, so reassigning view later does not affect them.
    View view;
    // findRequiredView fails with the quoted description if this id is missing, so the layout must
    // contain every id bound here.
    view = finder.findRequiredView(source, R.id.layout_title_left, "field 'layoutTitleLeft' and method 'onViewClicked'");
    target.layoutTitleLeft = finder.castView(view, R.id.layout_title_left, "field 'layoutTitleLeft'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_ordercancel, "field 'lvOrdercancel'");
    target.lvOrdercancel = finder.castView(view, R.id.lv_ordercancel, "field 'lvOrdercancel'");
    view = finder.findRequiredView(source, R.id.iv_itemcancelorderivs, "field 'ivItemcancelorderivs'");
    target.ivItemcancelorderivs = finder.castView(view, R.id.iv_itemcancelorderivs, "field 'ivItemcancelorderivs'");
    view = finder.findRequiredView(source, R.id.et_reason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.et_reason, "field 'etReason'");
    view = finder.findRequiredView(source, R.id.buttoncancel, "field 'buttoncancel' and method 'onViewClicked'");
    target.buttoncancel = finder.castView(view, R.id.buttoncancel, "field 'buttoncancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_otherreason, "field 'llOtherreason' and method 'onViewClicked'");
    target.llOtherreason = finder.castView(view, R.id.ll_otherreason, "field 'llOtherreason'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Releases the activity's references to its views; the click listeners set in bind stay on the
    // views.
    target.layoutTitleLeft = null;
    target.tvTitle = null;
    target.lvOrdercancel = null;
    target.ivItemcancelorderivs = null;
    target.etReason = null;
    target.buttoncancel = null;
    target.llOtherreason = null;
  }
}
