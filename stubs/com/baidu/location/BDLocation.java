// Stand-in for the Baidu location SDK's BDLocation, for running the app under Robolectric.
package com.baidu.location;

/**
 * One location fix.
 */
public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final String mAddrStr;

    /**
     * @param radius  精度半径（米）
     * @param addrStr 地址描述
     */
    public BDLocation(double latitude, double longitude, float radius, String addrStr) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mAddrStr = addrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getAddrStr() {
        return mAddrStr;
    }
}
