/*
 * Builds one point list from the start point, every step polyline of a DrivePath and the end
 * point, skipping consecutive repeats. It draws that list on an AMap as a single line, with
 * markers for step starts, through points, start and end. Everything it adds is tracked in
 * polyline and markers so removeFromMap can take it off again. Because addToMap removes the
 * previous drawing first, repeated calls do not stack lines. Width, colour and node-icon settings
 * apply only to later addToMap calls, and zoomToSpan fits the camera to the same point list.
 */
package com.tt.travel_and_zhejiang.util.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: draws a driving path on the map as one line, with start and end markers.
 */
public class DrivingRouteOverlay {

    private static final int DEFAULT_COLOR = 0xFF4A90E2;

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng start;
    private final LatLng end;
    /**
     * Converted to LatLng once in the constructor; each through point is drawn as a plain marker
     * with no icon set.
     */
    private final List<LatLng> throughPoints = new ArrayList<>();
    /**
     * Every marker this overlay has added, so removeFromMap can remove them together.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    /**
     * When true, addToMap also puts a marker on the first point of each step.
     */
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;
    private float routeWidth = 18f;
    private int color = DEFAULT_COLOR;

    /**
     * Start, end and path may each be null and are then left out of the drawing; a null
     * through-point list means none.
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = path;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
        if (throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                this.throughPoints.add(toLatLng(p));
            }
        }
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setRouteWidth(float width) {
        routeWidth = width;
    }

    /** Traffic colours need live traffic data; the line is always drawn in one colour. */
    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    /** The route line's colour. */
    public void setView(int color) {
        this.color = color;
    }

    public int getBusColor() {
        return color;
    }

    /** Draws the line through the path's steps, with the given start and end icons (and step nodes if shown). */
    public void addToMap(BitmapDescriptor startIcon, BitmapDescriptor endIcon) {
        removeFromMap();
        List<LatLng> points = routePoints();
        // Colour and width are read only here, so changing them later has no effect until addToMap
        // runs again.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(routeWidth));
        if (nodeIconVisible && drivePath != null) {
            for (DriveStep step : drivePath.getSteps()) {
                // A step with an empty polyline has no first point, so it gets no node marker.
                if (!step.getPolyline().isEmpty()) {
                    markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))));
                }
            }
        }
        for (LatLng p : throughPoints) {
            markers.add(aMap.addMarker(new MarkerOptions().position(p)));
        }
        // Only start and end get the caller's icons; the other markers carry none.
        if (start != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(start).icon(startIcon)));
        }
        if (end != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(end).icon(endIcon)));
        }
    }

    /** Takes this overlay's line and markers off the map; nothing happens if none were added. */
    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker m : markers) {
            m.remove();
        }
        // Clearing the list means a second removeFromMap call does not touch markers that are
        // already removed.
        markers.clear();
    }

    /** Moves the camera so that the whole route shows. */
    public void zoomToSpan() {
        List<LatLng> points = routePoints();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        // The 50 is the padding in pixels kept between the route's bounds and the map edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        if (start != null) {
            points.add(start);
        }
        if (drivePath != null) {
            for (DriveStep step : drivePath.getSteps()) {
                for (LatLonPoint p : step.getPolyline()) {
                    LatLng q = toLatLng(p);
                    // A point equal to the last one added is skipped, so when one step ends at A
                    // and the next starts at A, A appears once.
                    if (points.isEmpty() || !points.get(points.size() - 1).equals(q)) {
                        points.add(q);
                    }
                }
            }
        }
        // End is appended only when the line does not already finish on it; for example, a path
        // whose last step ends exactly at end adds nothing here.
        if (end != null && (points.isEmpty() || !points.get(points.size() - 1).equals(end))) {
            points.add(end);
        }
        return points;
    }

    private static LatLng toLatLng(LatLonPoint p) {
        // Null maps to null, which is how a missing start or end gets skipped by the null checks.
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }
}
