// Stand-in for AMap's reverse geocoding (AMap's server): the places of the places table nearest the point,
// answered on the main thread; see README, Stand-ins.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Up to 10 places within the query's radius, nearest first; the nearest place if none is that close. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        List<Places.Place> near = Places.near(query.getPoint().getLatitude(), query.getPoint().getLongitude(),
                query.getRadius(), 10);
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place p : near) pois.add(new PoiItem(p, false));
        final RegeocodeResult result = new RegeocodeResult(query,
                new RegeocodeAddress(near.isEmpty() ? "" : near.get(0).fullAddress(), pois));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
