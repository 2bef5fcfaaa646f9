// Stand-in for AMap's distance search (AMap's server): great-circle distance and a plain-speed duration from
// each origin to the destination, answered on the main thread; see README, Stand-ins.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int rCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;
        private int type = 1;

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's type is never read, so every item is the great-circle distance with a duration
     * at DRIVING_SPEED, unlike AMap, where the type picks straight-line or driving distance.
     */
    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        List<DistanceItem> items = new ArrayList<>();
        LatLonPoint to = query.destination;
        for (int i = 0; i < query.origins.size(); i++) {
            LatLonPoint from = query.origins.get(i);
            float metres = (float) Places.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
            items.add(new DistanceItem(i + 1, metres, Math.round(metres / Places.DRIVING_SPEED)));
        }
        final DistanceResult result = new DistanceResult(items);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDistanceSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
