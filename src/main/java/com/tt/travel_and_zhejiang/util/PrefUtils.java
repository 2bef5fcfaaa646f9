/*
 * Every value lives in one private preferences file named "config".
 */
package com.tt.travel_and_zhejiang.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tt.travel_and_zhejiang.base.BaseApplication;

/**
 * SharedPreferences 工具（不带 Context 的方法用应用上下文）
 */
public class PrefUtils {

    private static final String PREF_NAME = "config";

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return sp(ctx).getString(key, defValue);
    }

    /**
     * The overloads without a Context use the application context, so they work from any class and
     * never hold an activity.
     */
    public static String getString(String key, String defValue) {
        return getString(BaseApplication.getContext(), key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp(ctx).edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        putString(BaseApplication.getContext(), key, value);
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return sp(ctx).getBoolean(key, defValue);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        sp(ctx).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp(BaseApplication.getContext()).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp(BaseApplication.getContext()).edit().putInt(key, value).apply();
    }
}
