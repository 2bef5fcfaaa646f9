/*
 * Starts an activity and replaces the default animation with a slide from the right or from the
 * bottom.
 */
package com.tt.travel_and_zhejiang.util;

import android.app.Activity;
import android.content.Intent;

import com.tt.travel_and_zhejiang.R;

/**
 * 带切换动画的页面跳转
 */
public class StartActivityUtil {

    public static void startActivityFromRight(Activity from, Class<?> to) {
        from.startActivity(new Intent(from, to));
        // Must follow startActivity directly; the animation applies to the transition just
        // started.
        from.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public static void startActivityFromBottom(Activity from, Class<?> to) {
        from.startActivity(new Intent(from, to));
        from.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_out_to_top);
    }

    public static void startActivityForResultBottom(Activity from, Intent intent, int requestCode) {
        from.startActivityForResult(intent, requestCode);
        from.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_out_to_top);
    }
}
