/*
 * Shows a short toast centred on screen whose view is a padded TextView with white text, drawn
 * from the given message on a coloured background.
 */
package com.tt.travel_and_zhejiang.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义样式的提示：type 0 成功（绿），其它为错误（红）
 */
public class ToastUtils {

    public static void showMyToast(Context ctx, int type, String msg) {
        TextView text = new TextView(ctx);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(40, 24, 40, 24);
        // Only type 0 gets the first colour; every other value, including negative ones, gets the
        // second.
        text.setBackgroundColor(type == 0 ? Color.parseColor("#CC2E7D32") : Color.parseColor("#CCC62828"));
        Toast toast = new Toast(ctx.getApplicationContext());
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
