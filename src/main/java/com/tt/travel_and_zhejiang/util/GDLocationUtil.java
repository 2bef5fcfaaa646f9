package com.tt.travel_and_zhejiang.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tt.travel_and_zhejiang.base.BaseApplication;

/**
 * 高德定位工具: one position fix for the map screens.
 */
public class GDLocationUtil {

    /** The shared location options (SplashActivity sets its own); high accuracy if nobody set them. */
    public static AMapLocationClientOption mLocationOption;

    public interface MyLocationListener {
        void result(AMapLocation location);
    }

    /**
     * Starts a client, hands its first answer (a fix, or a failure with a non-zero error code) to the listener on
     * the main thread, and stops it. The answer is never null.
     */
    public static void getCurrentLocation(final MyLocationListener listener) {
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
        }
        final AMapLocationClient client = new AMapLocationClient(BaseApplication.getContext());
        client.setLocationOption(mLocationOption);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.onDestroy();
                if (listener != null) {
                    listener.result(location);
                }
            }
        });
        client.startLocation();
    }
}
