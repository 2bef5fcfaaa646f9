/*
 * Same two string fields as EventEditCompany, selectPosi and address. Here address is declared
 * after its accessors, which Java permits for fields.
 */
package com.tt.travel_and_zhejiang.bean;

public class EventEditHome {
    private String selectPosi;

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

    private String address;

}
