// Stand-in for AMap's camera update (a renderer): a change of target, zoom or bounds; see README, Stand-ins.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a map of w x h pixels (Web Mercator, 256-pixel tiles). */
    CameraPosition apply(CameraPosition current, int w, int h) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
        }
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double lonSpan = Math.abs(ne.longitude - sw.longitude) / 360;
        double latSpan = Math.abs(mercatorY(ne.latitude) - mercatorY(sw.latitude));
        double fit = 20;
        if (lonSpan > 0) fit = Math.min(fit, log2(Math.max(1, w - 2 * padding) / (256 * lonSpan)));
        if (latSpan > 0) fit = Math.min(fit, log2(Math.max(1, h - 2 * padding) / (256 * latSpan)));
        return new CameraPosition(centre, (float) Math.max(3, Math.min(19, fit)));
    }

    private static double mercatorY(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) / (2 * Math.PI);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
