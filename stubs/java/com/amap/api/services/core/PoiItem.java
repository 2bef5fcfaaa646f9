// Stand-in for AMap search's place (AMap's server), made from a row of the places table; see README, Stand-ins.
package com.amap.api.services.core;

import com.amap.api.services.poisearch.SubPoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiItem {

    private final Places.Place place;
    private final LatLonPoint point;
    private final List<SubPoiItem> subPois = new ArrayList<>();

    public PoiItem(Places.Place place, boolean withSubPois) {
        this.place = place;
        this.point = new LatLonPoint(place.lat, place.lng);
        if (withSubPois) {
            for (Places.Place sub : Places.subsOf(place)) subPois.add(new SubPoiItem(sub));
        }
    }

    public String getTitle() {
        return place.name;
    }

    public String getSnippet() {
        return place.address;
    }

    public String getProvinceName() {
        return place.province;
    }

    public String getAdName() {
        return place.district;
    }

    public String getCityCode() {
        return place.cityCode;
    }

    public String getAdCode() {
        return place.adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** Never null: empty when the place has none or the query did not ask for them. */
    public List<SubPoiItem> getSubPois() {
        return subPois;
    }

    /** The title, as the app shows it. */
    @Override
    public String toString() {
        return place.name;
    }
}
