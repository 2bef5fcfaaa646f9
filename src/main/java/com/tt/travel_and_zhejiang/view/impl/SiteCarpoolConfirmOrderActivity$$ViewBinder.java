/*
 * Connects the activity's layout views to its fields and sends their clicks to its handler. bind
 * looks up each of seven views by id in source, casts it and stores it on target. It also attaches
 * a click listener to the back icon, the passenger-count text and the confirm button, and each
 * listener forwards to target.onViewClicked. unbind nulls the same seven fields, so it belongs
 * after bind, and the fields cannot be used once it has run.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;

public class SiteCarpoolConfirmOrderActivity$$ViewBinder<T extends SiteCarpoolConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. findRequiredView throws if the id is not in source, and castView
   * throws if the view found is not of the field's type; the quoted string names the field in the
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = finder.castView(view, R.id.iv_title_back, "field 'ivTitleBack'");
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself. The
    // click that gets through is forwarded with the clicked view, so onViewClicked can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_site_carpool_confirm_order_money, "field 'tvSiteCarpoolConfirmOrderMoney'");
    target.tvSiteCarpoolConfirmOrderMoney = finder.castView(view, R.id.tv_site_carpool_confirm_order_money, "field 'tvSiteCarpoolConfirmOrderMoney'");
    view = finder.findRequiredView(source, R.id.tv_site_carpool_confirm_order_unit_price, "field 'tvSiteCarpoolConfirmOrderUnitPrice'");
    target.tvSiteCarpoolConfirmOrderUnitPrice = finder.castView(view, R.id.tv_site_carpool_confirm_order_unit_price, "field 'tvSiteCarpoolConfirmOrderUnitPrice'");
    view = finder.findRequiredView(source, R.id.tv_site_carpool_confirm_order_passenger_number, "field 'tvSiteCarpoolConfirmOrderPassengerNumber' and method 'onViewClicked'");
    target.tvSiteCarpoolConfirmOrderPassengerNumber = finder.castView(view, R.id.tv_site_carpool_confirm_order_passenger_number, "field 'tvSiteCarpoolConfirmOrderPassengerNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_site_carpool_confirm_order_coupon_offset, "field 'tvSiteCarpoolConfirmOrderCouponOffset'");
    target.tvSiteCarpoolConfirmOrderCouponOffset = finder.castView(view, R.id.tv_site_carpool_confirm_order_coupon_offset, "field 'tvSiteCarpoolConfirmOrderCouponOffset'");
    view = finder.findRequiredView(source, R.id.bt_site_carpool_confirm_order, "field 'btSiteCarpoolConfirmOrder' and method 'onViewClicked'");
    target.btSiteCarpoolConfirmOrder = finder.castView(view, R.id.bt_site_carpool_confirm_order, "field 'btSiteCarpoolConfirmOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvSiteCarpoolConfirmOrderMoney = null;
    target.tvSiteCarpoolConfirmOrderUnitPrice = null;
    target.tvSiteCarpoolConfirmOrderPassengerNumber = null;
    target.tvSiteCarpoolConfirmOrderCouponOffset = null;
    target.btSiteCarpoolConfirmOrder = null;
  }
}
