// Stand-in for AMap's location result (a device): an Android Location plus the error code and the place names
// of the nearest place in the places table; see README, Stand-ins.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.Places;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;
    private String province = "", city = "", cityCode = "", adCode = "", district = "", address = "";

    /** A fix, named after the nearest place of the places table. */
    AMapLocation(Location fix) {
        super(fix);
        // Every fix is typed GPS, since only GPS fixes reach this class here; AMap also reports
        // network and other location types. Failures keep type 0.
        locationType = LOCATION_TYPE_GPS;
        Places.Place p = Places.nearest(fix.getLatitude(), fix.getLongitude());
        if (p != null) {
            province = p.province;
            city = p.city;
            cityCode = p.cityCode;
            adCode = p.adCode;
            district = p.district;
            address = p.fullAddress();
        }
    }

    /** A failure. */
    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + province + "#city=" + city
                + "#district=" + district + "#cityCode=" + cityCode + "#adCode=" + adCode + "#address=" + address
                + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo + "#locationType=" + locationType;
    }
}
