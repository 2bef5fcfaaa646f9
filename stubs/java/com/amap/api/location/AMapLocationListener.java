// Stand-in for AMap's location listener (a device); see README, Stand-ins.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
