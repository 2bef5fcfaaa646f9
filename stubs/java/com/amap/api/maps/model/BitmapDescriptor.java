// Stand-in for AMap's marker image (a renderer): names the image resource; see README, Stand-ins.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

}
