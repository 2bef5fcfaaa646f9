/*
 * Callback with two argument-free hooks for separate events.
 */
package com.tt.travel_and_zhejiang.inter;

public interface DialogCallBackListener {
    void callBack1();
    void callBack2();
}
