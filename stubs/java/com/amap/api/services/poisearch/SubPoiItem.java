// Stand-in for AMap search's sub-place (AMap's server), e.g. one square of a station; see README, Stand-ins.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class SubPoiItem {

    private final Places.Place place;
    private final LatLonPoint point;

    public SubPoiItem(Places.Place place) {
        this.place = place;
        this.point = new LatLonPoint(place.lat, place.lng);
    }

    public String getTitle() {
        return place.name;
    }

    public String getSubName() {
        return place.subName();
    }

    public String getSnippet() {
        return place.address;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
