// Stand-in for AMap's distance item (AMap's server): from one origin to the destination; see README, Stand-ins.
package com.amap.api.services.route;

public class DistanceItem {

    private final int originId;
    private final float distance;
    private final float duration;

    DistanceItem(int originId, float distance, float duration) {
        this.originId = originId;
        this.distance = distance;
        this.duration = duration;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "originId=" + originId + ", distance=" + distance + ", duration=" + duration;
    }
}
