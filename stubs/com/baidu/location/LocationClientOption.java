// Stand-in for the Baidu location SDK's LocationClientOption, for running the app under Robolectric.
package com.baidu.location;

/**
 * Settings of a LocationClient.
 */
public class LocationClientOption {

    boolean mOpenGps;
    String mAddrType;
    String mCoorType;
    /** 定位间隔（毫秒），小于 1000 时只定位一次 */
    int mScanSpan;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setAddrType(String addrType) {
        mAddrType = addrType;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
