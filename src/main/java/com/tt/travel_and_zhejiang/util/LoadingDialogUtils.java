/*
 * Keeps at most one spinner dialog in a static field; showing a new one first dismisses the old
 * one.
 */
package com.tt.travel_and_zhejiang.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载框（同一时间只有一个）
 */
public class LoadingDialogUtils {

    private static Dialog dialog;

    /**
     * 弹出加载框
     */
    public static void showDialog(Context ctx) {
        dissmisDialog();
        dialog = new Dialog(ctx);
        dialog.setContentView(new ProgressBar(ctx));
        // The back key can cancel it, but a touch outside cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 取消加载框
     */
    public static void dissmisDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }
}
