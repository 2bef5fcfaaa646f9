/*
 * Wires CommonAddressActivity's views for ButterKnife. bind looks up each view by id and stores it
 * in the matching target field. The four clickable views each get a DebouncingOnClickListener that
 * forwards to target.onViewClicked, which tells them apart by view id. findRequiredView fails with
 * the quoted field and method names in its message when an id is missing from the layout.
 */
package com.tt.travel_and_zhejiang.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;

public class CommonAddressActivity$$ViewBinder<T extends CommonAddressActivity> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.rl_home, "field 'rl_home' and method 'onViewClicked'");
    target.rl_home = finder.castView(view, R.id.rl_home, "field 'rl_home'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_company, "field 'rl_company' and method 'onViewClicked'");
    target.rl_company = finder.castView(view, R.id.rl_company, "field 'rl_company'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_title_right only gets the click listener; no field holds it, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_title_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the four fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.layoutTitleLeft = null;
    target.tvTitle = null;
    target.rl_home = null;
    target.rl_company = null;
  }
}
