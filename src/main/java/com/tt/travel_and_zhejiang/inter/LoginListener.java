/*
 * Single-method callback that delivers one string message.
 */
package com.tt.travel_and_zhejiang.inter;

public interface LoginListener {
    void onSetting(String msg);
}
