package com.tt.travel_and_zhejiang.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a network image into an ImageView with Glide, showing placeholder while loading and on failure. */
public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView, int placeholder) {
        if (context == null || imageView == null) return;
        if (context instanceof Activity) {
            // Network answers may arrive after the screen has gone; Glide refuses a destroyed activity.
            Activity activity = (Activity) context;
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) return;
        }
        // No cross-fade: CircleImageView clips whatever drawable it gets, a plain bitmap is enough.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(imageView);
    }
}
