/*
 * Single-method callback that hands its implementer one string message.
 */
package com.tt.travel_and_zhejiang.inter;

public interface VerificationCodeListener {
    void onVerificationCode(String msg);
}
