package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/member/sendcode.api. code is read as a String ("200", "300", "500").
 */
public class VerificationBean {

    private String code;

    public String getCode() {
        return code;
    }
}
