/*
 * Attaches the ticket-code screen's views to the activity's fields through ButterKnife and sends
 * clicks on four of them (back icon, title-right text, main button, call-driver text) to the
 * single onViewClicked(View) handler. The handler then tells them apart by view id. bind() must
 * run after the layout is set so that each id can be found. unbind() sets the same twelve fields
 * back to null.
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

/**
 * Typed on the activity so that bind and unbind can write its package-visible fields directly.
 */
public class SiteCarpoolTicketCodeActivity$$ViewBinder<T extends SiteCarpoolTicketCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from source, so every id listed here must exist in
   * the layout the activity sets; the quoted description only feeds that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached right after its
    // own lookup, before view is reassigned to the next id.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = (ImageView) finder.castView(view, R.id.iv_title_back, "field 'ivTitleBack'");
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap on the back icon
    // runs onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can switch on its id; all four
        // listeners call the same method.
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (CustomTextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = (CustomTextView) finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ticket image and the six detail text views get fields only and no listener; they are
    // filled by the activity's network callbacks.
    view = (View) finder.findRequiredView(source, R.id.iv_site_carpool_ticket_code, "field 'ivSiteCarpoolTicketCode'");
    target.ivSiteCarpoolTicketCode = (ImageView) finder.castView(view, R.id.iv_site_carpool_ticket_code, "field 'ivSiteCarpoolTicketCode'");
    view = (View) finder.findRequiredView(source, R.id.tv_site_carpool_ticket_code_plate_number, "field 'tvSiteCarpoolTicketCodePlateNumber'");
    target.tvSiteCarpoolTicketCodePlateNumber = (TextView) finder.castView(view, R.id.tv_site_carpool_ticket_code_plate_number, "field 'tvSiteCarpoolTicketCodePlateNumber'");
    view = (View) finder.findRequiredView(source, R.id.tv_site_carpool_ticket_code_carmodel, "field 'tvSiteCarpoolTicketCodeCarmodel'");
    target.tvSiteCarpoolTicketCodeCarmodel = (TextView) finder.castView(view, R.id.tv_site_carpool_ticket_code_carmodel, "field 'tvSiteCarpoolTicketCodeCarmodel'");
    view = (View) finder.findRequiredView(source, R.id.tv_site_carpool_ticket_code_time, "field 'tvSiteCarpoolTicketCodeTime'");
    target.tvSiteCarpoolTicketCodeTime = (TextView) finder.castView(view, R.id.tv_site_carpool_ticket_code_time, "field 'tvSiteCarpoolTicketCodeTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_site_carpool_ticket_code_unitprice, "field 'tvSiteCarpoolTicketCodeUnitprice'");
    target.tvSiteCarpoolTicketCodeUnitprice = (TextView) finder.castView(view, R.id.tv_site_carpool_ticket_code_unitprice, "field 'tvSiteCarpoolTicketCodeUnitprice'");
    view = (View) finder.findRequiredView(source, R.id.tv_site_carpool_ticket_code_trip, "field 'tvSiteCarpoolTicketCodeTrip'");
    target.tvSiteCarpoolTicketCodeTrip = (TextView) finder.castView(view, R.id.tv_site_carpool_ticket_code_trip, "field 'tvSiteCarpoolTicketCodeTrip'");
    view = (View) finder.findRequiredView(source, R.id.tv_site_carpool_ticket_code_passenger_number, "field 'tvSiteCarpoolTicketCodePassengerNumber'");
    target.tvSiteCarpoolTicketCodePassengerNumber = (TextView) finder.castView(view, R.id.tv_site_carpool_ticket_code_passenger_number, "field 'tvSiteCarpoolTicketCodePassengerNumber'");
    view = (View) finder.findRequiredView(source, R.id.bt_site_carpool_ticket_code, "field 'btSiteCarpoolTicketCode' and method 'onViewClicked'");
    target.btSiteCarpoolTicketCode = (Button) finder.castView(view, R.id.bt_site_carpool_ticket_code, "field 'btSiteCarpoolTicketCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The call-driver text is clickable; its click opens the dialer with whatever phone number the
    // detail request has stored by then.
    view = (View) finder.findRequiredView(source, R.id.tv_site_carpool_ticket_code_calldriver, "field 'tvSiteCarpoolTicketCodeCalldriver' and method 'onViewClicked'");
    target.tvSiteCarpoolTicketCodeCalldriver = (TextView) finder.castView(view, R.id.tv_site_carpool_ticket_code_calldriver, "field 'tvSiteCarpoolTicketCodeCalldriver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.ivSiteCarpoolTicketCode = null;
    target.tvSiteCarpoolTicketCodePlateNumber = null;
    target.tvSiteCarpoolTicketCodeCarmodel = null;
    target.tvSiteCarpoolTicketCodeTime = null;
    target.tvSiteCarpoolTicketCodeUnitprice = null;
    target.tvSiteCarpoolTicketCodeTrip = null;
    target.tvSiteCarpoolTicketCodePassengerNumber = null;
    target.btSiteCarpoolTicketCode = null;
    target.tvSiteCarpoolTicketCodeCalldriver = null;
  }
}
