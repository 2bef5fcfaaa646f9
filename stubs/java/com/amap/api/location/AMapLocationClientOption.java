// Stand-in for AMap's location options (a device); see README, Stand-ins.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private boolean onceLocation;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    /**
     * Nothing here reads the interval; AMap spaces its fixes by it.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

}
