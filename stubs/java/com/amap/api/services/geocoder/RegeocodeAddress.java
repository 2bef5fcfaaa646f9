// Stand-in for AMap's reverse-geocode address (AMap's server): the nearest place's address and the places
// around the point; see README, Stand-ins.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

    private final String formatAddress;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    /** Nearest first; never empty. */
    public List<PoiItem> getPois() {
        return pois;
    }
}
