// Stand-in for the Baidu location SDK's LocationClient, for running the app under Robolectric.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's position: once started it delivers the current fix to its listeners on
 * the main thread, again every scan span when that is at least 1000 ms, until stopped. The fix is a
 * fixed position.
 */
public class LocationClient {

    public static final double DEFAULT_LATITUDE = 39.915;
    public static final double DEFAULT_LONGITUDE = 116.404;
    public static final float DEFAULT_RADIUS = 30f;
    public static final String DEFAULT_ADDR_STR = "北京市东城区东长安街";

    private static final BDLocation sFix = new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE,
            DEFAULT_RADIUS, DEFAULT_ADDR_STR);

    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = sFix;
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(fix);
            }
            if (mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mHandler.removeCallbacks(mDeliver);
        mHandler.post(mDeliver);
    }

    public void stop() {
        mHandler.removeCallbacks(mDeliver);
    }
}
