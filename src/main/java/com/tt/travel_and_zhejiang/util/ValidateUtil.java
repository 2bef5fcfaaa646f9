/*
 * Checks phone strings against a whole-string regex; null returns false.
 */
package com.tt.travel_and_zhejiang.util;

public class ValidateUtil {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
