/*
 * Mutable pair of strings, selectPosi and address, set and read through plain accessors; both stay
 * null until their setters run.
 */
package com.tt.travel_and_zhejiang.bean;

public class EventEditCompany {
    private String selectPosi;
    private String address;

    public String getSelectPosi() {
        return selectPosi;
    }

    public void setSelectPosi(String selectPosi) {
        this.selectPosi = selectPosi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
