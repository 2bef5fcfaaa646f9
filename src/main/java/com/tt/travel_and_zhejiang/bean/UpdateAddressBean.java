/*
 * Only the response code is kept; it reads 0 when the response lacks one.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/member/updateaddress.api.
 */
public class UpdateAddressBean {

    private int code;

    public int getCode() {
        return code;
    }
}
