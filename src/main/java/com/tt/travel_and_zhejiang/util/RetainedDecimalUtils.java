package com.tt.travel_and_zhejiang.util;

import java.util.Locale;

/** Formats an estimated amount, duration or distance with two decimals. */
public class RetainedDecimalUtils {

    public static String doubleToString(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
