/*
 * Carries only the integer result code of the invoice request.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * Response of /app/invoice/insertinvoice.api.
 */
public class BillingBean {

    private int code;

    public int getCode() {
        return code;
    }
}
