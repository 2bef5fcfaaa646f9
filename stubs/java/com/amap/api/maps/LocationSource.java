// Stand-in for AMap's location source type (a renderer); only its listener type is named; see README, Stand-ins.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
