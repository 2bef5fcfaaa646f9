// Stand-in for AMap's map UI settings (a renderer): nothing to draw, so the switches change nothing; see README, Stand-ins.
package com.amap.api.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
