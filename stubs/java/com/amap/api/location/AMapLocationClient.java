// Stand-in for AMap's location client (a device): hands on to Android's LocationManager (GPS provider) and
// delivers each fix, or a failure, to its listener on the main thread; see README, Stand-ins.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class AMapLocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private int run; // counts starts, so a delivery posted before a stop is dropped

    private final LocationListener gps = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location), run);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    /** The listener may be set before or after startLocation: fixes are delivered later, on the main thread. */
    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        final int thisRun = ++run;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限", thisRun);
            return;
        }
        if (manager == null || !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，GPS未开启", thisRun);
            return;
        }
        try {
            // Every fix the provider gives is handed on; the option's interval is the device's business here.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, gps, Looper.getMainLooper());
            final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) deliver(new AMapLocation(last), thisRun);
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限: " + e.getMessage(), thisRun);
        }
    }

    public void stopLocation() {
        if (!started) return;
        started = false;
        run++;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(gps);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** A failure ends this start, as in once mode; the caller may start again. */
    private void fail(int code, String info, int thisRun) {
        stopLocation();
        post(new AMapLocation(code, info), thisRun, false);
    }

    private void deliver(AMapLocation location, int thisRun) {
        post(location, thisRun, true);
    }

    private void post(final AMapLocation location, final int thisRun, final boolean onlyWhileStarted) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onlyWhileStarted && (!started || thisRun != run)) return;
                if (onlyWhileStarted && option.isOnceLocation()) stopLocation();
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }
}
