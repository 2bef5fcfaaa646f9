// Stand-in for AMap's smoothly moving marker (a renderer): moves a marker along its points over a fixed time,
// step by step on the main thread; see README, Stand-ins.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {

    /**
     * Every move takes this fixed time, with no way to change it, unlike AMap's marker, which has
     * setTotalDuration.
     */
    private static final long TOTAL_DURATION_MS = 10000;
    private static final long STEP_MS = 50;

    private final AMap map;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();
    private Marker marker;
    private long startTime;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (marker == null || !map.getMapScreenMarkers().contains(marker)) return;
            double f = Math.min(1, (SystemClock.uptimeMillis() - startTime) / (double) TOTAL_DURATION_MS);
            marker.setPosition(pointAt(f));
            if (f < 1) main.postDelayed(this, STEP_MS);
        }
    };

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) marker.setIcon(descriptor);
    }

    /** Takes a copy of the points (the caller may pass a view of a list it changes later) and puts the marker on the first. */
    public void setPoints(List<LatLng> points) {
        main.removeCallbacks(step);
        this.points = new ArrayList<>(points);
        if (this.points.isEmpty()) return;
        if (marker == null || !map.getMapScreenMarkers().contains(marker)) {
            marker = map.addMarker(new MarkerOptions().position(this.points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(this.points.get(0));
        }
    }

    public Marker getMarker() {
        return marker;
    }

    public void startSmoothMove() {
        main.removeCallbacks(step);
        if (marker == null || points.size() < 2) return;
        startTime = SystemClock.uptimeMillis();
        main.post(step);
    }

    /** The point at fraction f (0..1) of the polyline's length. */
    private LatLng pointAt(double f) {
        double total = 0;
        double[] lengths = new double[points.size() - 1];
        for (int i = 0; i < lengths.length; i++) {
            lengths[i] = planarLength(points.get(i), points.get(i + 1));
            total += lengths[i];
        }
        double left = f * total;
        for (int i = 0; i < lengths.length; i++) {
            if (left <= lengths[i] && lengths[i] > 0) {
                LatLng a = points.get(i), b = points.get(i + 1);
                double t = left / lengths[i];
                return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            }
            left -= lengths[i];
        }
        return points.get(points.size() - 1);
    }

    private static double planarLength(LatLng a, LatLng b) {
        double k = Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        double dx = (b.longitude - a.longitude) * k, dy = b.latitude - a.latitude;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
