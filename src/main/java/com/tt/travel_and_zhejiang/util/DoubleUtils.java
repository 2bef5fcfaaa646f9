package com.tt.travel_and_zhejiang.util;

import java.math.BigDecimal;

/** Rounds amounts for display. */
public class DoubleUtils {

    /** value rounded half-up to scale decimal places (NaN and infinities are returned as they are). */
    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
