/*
 * Mutable holder for one string field, notificate, read and written through plain accessors.
 */
package com.tt.travel_and_zhejiang.bean;

public class BroadcastBean {

    private String notificate;

    public String getNotificate() {
        return notificate;
    }

    public void setNotificate(String notificate) {
        this.notificate = notificate;
    }
}
