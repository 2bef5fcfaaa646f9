/*
 * Inflates layouts and shows short toasts, using the application context from BaseApplication
 * unless a context is passed in.
 */
package com.tt.travel_and_zhejiang.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.tt.travel_and_zhejiang.base.BaseApplication;

public class UiUtils {

    public static View inflateView(int layoutId) {
        return View.inflate(BaseApplication.getContext(), layoutId, null);
    }

    /**
     * 任意线程可调用
     */
    public static void showToast(final String msg) {
        // Posting to a Handler on the main looper lets background threads call this; the toast
        // appears only when the main thread runs the task, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(String msg, Context ctx) {
        // Shows the toast at once on the calling thread, so that thread must have a looper,
        // normally the main one.
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
