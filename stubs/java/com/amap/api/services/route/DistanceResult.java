// Stand-in for AMap's distance result (AMap's server); see README, Stand-ins.
package com.amap.api.services.route;

import java.util.List;

public class DistanceResult {

    private final List<DistanceItem> items;

    DistanceResult(List<DistanceItem> items) {
        this.items = items;
    }

    public List<DistanceItem> getDistanceResults() {
        return items;
    }

    @Override
    public String toString() {
        return "DistanceResult" + items;
    }
}
