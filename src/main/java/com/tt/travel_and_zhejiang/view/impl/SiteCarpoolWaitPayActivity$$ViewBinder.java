/*
 * Binds the wait-pay screen's widgets to the fields of a SiteCarpoolWaitPayActivity and wires its
 * click handlers. bind looks up each view by id in the source, casts it into the matching activity
 * field and, for six of the views, attaches a debounced listener. Every listener forwards to the
 * single onViewClicked method, which switches on the view id. unbind clears the same twelve
 * fields, so it should only run after bind has filled them.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;

public class SiteCarpoolWaitPayActivity$$ViewBinder<T extends SiteCarpoolWaitPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs in a fixed order: each view is fetched, cast into its field and, where needed, given a
   * listener before the next lookup reuses the same local variable. The third argument of each
   * lookup only feeds the error message ButterKnife builds when a view is missing or has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails immediately, rather than returning null, when the layout has no view
    // with this id, so the layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = finder.castView(view, R.id.iv_title_back, "field 'ivTitleBack'");
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap calls onViewClicked only once; p0 is the clicked view, and its id selects the branch in
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a listener are bound only as fields; the activity reads or updates them
    // itself, for example the money text and the two selection icons.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_site_carpool_wait_pay_money, "field 'tvSiteCarpoolWaitPayMoney'");
    target.tvSiteCarpoolWaitPayMoney = finder.castView(view, R.id.tv_site_carpool_wait_pay_money, "field 'tvSiteCarpoolWaitPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_site_carpool_wait_pay_coupon_offset, "field 'tv_site_carpool_wait_pay_coupon_offset' and method 'onViewClicked'");
    target.tv_site_carpool_wait_pay_coupon_offset = finder.castView(view, R.id.tv_site_carpool_wait_pay_coupon_offset, "field 'tv_site_carpool_wait_pay_coupon_offset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_site_carpool_wait_pay_zfb, "field 'rlSiteCarpoolWaitPayZfb' and method 'onViewClicked'");
    target.rlSiteCarpoolWaitPayZfb = finder.castView(view, R.id.rl_site_carpool_wait_pay_zfb, "field 'rlSiteCarpoolWaitPayZfb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_site_carpool_wait_pay_wx, "field 'rlSiteCarpoolWaitPayWx' and method 'onViewClicked'");
    target.rlSiteCarpoolWaitPayWx = finder.castView(view, R.id.rl_site_carpool_wait_pay_wx, "field 'rlSiteCarpoolWaitPayWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox has no click listener here; the activity attaches its own change listener after
    // binding.
    view = finder.findRequiredView(source, R.id.cb_site_carpool_site_carpool_wait_pay, "field 'cbSiteCarpoolSiteCarpoolWaitPay'");
    target.cbSiteCarpoolSiteCarpoolWaitPay = finder.castView(view, R.id.cb_site_carpool_site_carpool_wait_pay, "field 'cbSiteCarpoolSiteCarpoolWaitPay'");
    view = finder.findRequiredView(source, R.id.tv_site_carpool_wait_pay_ok, "field 'tvSiteCarpoolWaitPayOk'");
    target.tvSiteCarpoolWaitPayOk = finder.castView(view, R.id.tv_site_carpool_wait_pay_ok, "field 'tvSiteCarpoolWaitPayOk'");
    view = finder.findRequiredView(source, R.id.tv_site_carpool_wait_pay_agreement, "field 'tvSiteCarpoolWaitPayAgreement' and method 'onViewClicked'");
    target.tvSiteCarpoolWaitPayAgreement = finder.castView(view, R.id.tv_site_carpool_wait_pay_agreement, "field 'tvSiteCarpoolWaitPayAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_site_carpool_wait_pay, "field 'btSiteCarpoolWaitPay' and method 'onViewClicked'");
    target.btSiteCarpoolWaitPay = finder.castView(view, R.id.bt_site_carpool_wait_pay, "field 'btSiteCarpoolWaitPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_site_carpool_wait_pay_zfb_select, "field 'ivSiteCarpoolWaitPayZfbSelect'");
    target.ivSiteCarpoolWaitPayZfbSelect = finder.castView(view, R.id.iv_site_carpool_wait_pay_zfb_select, "field 'ivSiteCarpoolWaitPayZfbSelect'");
    view = finder.findRequiredView(source, R.id.iv_site_carpool_wait_pay_wx_select, "field 'ivSiteCarpoolWaitPayWxSelect'");
    target.ivSiteCarpoolWaitPayWxSelect = finder.castView(view, R.id.iv_site_carpool_wait_pay_wx_select, "field 'ivSiteCarpoolWaitPayWxSelect'");
  }

  /**
   * Setting each field back to null lets the activity release its views once the binding is torn
   * down. The list must stay in step with the fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvSiteCarpoolWaitPayMoney = null;
    target.tv_site_carpool_wait_pay_coupon_offset = null;
    target.rlSiteCarpoolWaitPayZfb = null;
    target.rlSiteCarpoolWaitPayWx = null;
    target.cbSiteCarpoolSiteCarpoolWaitPay = null;
    target.tvSiteCarpoolWaitPayOk = null;
    target.tvSiteCarpoolWaitPayAgreement = null;
    target.btSiteCarpoolWaitPay = null;
    target.ivSiteCarpoolWaitPayZfbSelect = null;
    target.ivSiteCarpoolWaitPayWxSelect = null;
  }
}
