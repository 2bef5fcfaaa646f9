/*
 * Logging that is switched on or off by one global flag.
 */
package com.tt.travel_and_zhejiang.util;

import android.util.Log;

/**
 * 日志开关
 */
public class LogUtils {

    /**
     * When false, both methods log nothing.
     */
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
