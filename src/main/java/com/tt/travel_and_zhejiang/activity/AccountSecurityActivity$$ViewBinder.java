/*
 * Wires the account-security screen's views into the activity's fields and routes their clicks.
 * bind looks up four required views by id, casts each into its field, and gives three of them a
 * debouncing listener that calls onViewClicked; unbind clears the same four fields. bind must run
 * before the activity touches these fields.
 */
package com.tt.travel_and_zhejiang.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tt.travel_and_zhejiang.R;

public class AccountSecurityActivity$$ViewBinder<T extends AccountSecurityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if source lacks the id, and the description string names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.layout_title_left, "field 'layoutTitleLeft' and method 'onViewClicked'");
    target.layoutTitleLeft = finder.castView(view, R.id.layout_title_left, "field 'layoutTitleLeft'");
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is bound without a listener, matching its absence from onViewClicked's id list.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_set_alter_phone, "field 'rl_set_alter_phone' and method 'onViewClicked'");
    target.rl_set_alter_phone = finder.castView(view, R.id.rl_set_alter_phone, "field 'rl_set_alter_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_real_name_authentication, "field 'rl_real_name_authentication' and method 'onViewClicked'");
    target.rl_real_name_authentication = finder.castView(view, R.id.rl_real_name_authentication, "field 'rl_real_name_authentication'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.layoutTitleLeft = null;
    target.tvTitle = null;
    target.rl_set_alter_phone = null;
    target.rl_real_name_authentication = null;
  }
}
