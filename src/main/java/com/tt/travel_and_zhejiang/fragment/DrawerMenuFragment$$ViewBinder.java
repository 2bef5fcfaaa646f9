/*
 * Connects DrawerMenuFragment's view fields to its inflated layout and releases them again. bind
 * looks up each required id in source through the finder and casts it into the matching target
 * field. For the eight menu entries it also attaches a debouncing click listener that forwards the
 * clicked view to target.onViewClicked. unbind sets all ten fields back to null, so the fragment
 * stops holding views once its layout is gone.
 */
package com.tt.travel_and_zhejiang.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;

/**
 * Lives in the fragment's package because the bound fields have package access and could not be
 * assigned from outside it.
 */
public class DrawerMenuFragment$$ViewBinder<T extends com.tt.travel_and_zhejiang.fragment.DrawerMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener captures target and its own click
    // argument, never this variable, so the reuse is harmless.
    View view;
    // findRequiredView fails with this description when the id is absent from source, so every id
    // listed here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.iv_fragment_drawer, "field 'iv_fragment_drawer' and method 'onViewClicked'");
    target.iv_fragment_drawer = finder.castView(view, R.id.iv_fragment_drawer, "field 'iv_fragment_drawer'");
    // A debouncing listener ignores further clicks until a re-enable step posted to the view has
    // run, so rapid taps do not start two activities; p0 is the clicked view, whose id
    // onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_trip, "field 'rl_trip' and method 'onViewClicked'");
    target.rl_trip = finder.castView(view, R.id.rl_trip, "field 'rl_trip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_news, "field 'rl_news' and method 'onViewClicked'");
    target.rl_news = finder.castView(view, R.id.rl_news, "field 'rl_news'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_common_address, "field 'rl_common_address' and method 'onViewClicked'");
    target.rl_common_address = finder.castView(view, R.id.rl_common_address, "field 'rl_common_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_customer_service, "field 'rl_customer_service' and method 'onViewClicked'");
    target.rl_customer_service = finder.castView(view, R.id.rl_customer_service, "field 'rl_customer_service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set, "field 'rl_set' and method 'onViewClicked'");
    target.rl_set = finder.castView(view, R.id.rl_set, "field 'rl_set'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_set and tv_fdrawer_username are bound as fields only; they get no listener and are not in
    // the fragment's click list.
    view = finder.findRequiredView(source, R.id.iv_set, "field 'iv_set'");
    target.iv_set = finder.castView(view, R.id.iv_set, "field 'iv_set'");
    view = finder.findRequiredView(source, R.id.tv_fdrawer_username, "field 'tv_fdrawer_username'");
    target.tv_fdrawer_username = finder.castView(view, R.id.tv_fdrawer_username, "field 'tv_fdrawer_username'");
    view = finder.findRequiredView(source, R.id.rl_wallet, "field 'rl_wallet' and method 'onViewClicked'");
    target.rl_wallet = finder.castView(view, R.id.rl_wallet, "field 'rl_wallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_driver_recruitment, "field 'rl_driver_recruitment' and method 'onViewClicked'");
    target.rl_driver_recruitment = finder.castView(view, R.id.rl_driver_recruitment, "field 'rl_driver_recruitment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the fields bind assigned; the listeners stay on the views and are dropped along
   * with the layout.
   */
  @Override public void unbind(T target) {
    target.iv_fragment_drawer = null;
    target.rl_trip = null;
    target.rl_news = null;
    target.rl_common_address = null;
    target.rl_customer_service = null;
    target.rl_set = null;
    target.iv_set = null;
    target.tv_fdrawer_username = null;
    target.rl_wallet = null;
    target.rl_driver_recruitment = null;
  }
}
