// Stand-in for AMap's driving path (AMap's server): straight legs through the given points, great-circle
// distance and a plain-speed duration; see README, Stand-ins.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivePath {

    private final List<DriveStep> steps = new ArrayList<>();
    private float distance;
    private final long duration;

    DrivePath(List<LatLonPoint> points) {
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLonPoint a = points.get(i), b = points.get(i + 1);
            steps.add(new DriveStep(Arrays.asList(a, b)));
            distance += (float) Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        }
        duration = Math.round(distance / Places.DRIVING_SPEED);
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public float getTollDistance() {
        return 0f;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
