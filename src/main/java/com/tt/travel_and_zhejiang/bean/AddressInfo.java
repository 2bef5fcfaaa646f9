/*
 * Plain holder for one saved search address, with getter and setter pairs for its text,
 * sub-address, city, city code and coordinates, all kept as strings.
 */
package com.tt.travel_and_zhejiang.bean;

/**
 * A search-history row of the SearchHistory table (DBHelper).
 */
public class AddressInfo {

    private String address;
    private String city;
    /**
     * Longitude and latitude are stored as strings, so callers need to parse them before any
     * numeric use.
     */
    private String add_lon;
    private String add_lat;
    private String subAddress;
    private String cityCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdd_lon() {
        return add_lon;
    }

    public void setAdd_lon(String add_lon) {
        this.add_lon = add_lon;
    }

    public String getAdd_lat() {
        return add_lat;
    }

    public void setAdd_lat(String add_lat) {
        this.add_lat = add_lat;
    }

    public String getSubAddress() {
        return subAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
