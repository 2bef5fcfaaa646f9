package com.tt.travel_and_zhejiang.bean;

/**
 * EventBus event carrying the driver's position from an MQTT message.
 */
public class DriverPosiBean {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
