// Stand-in for the Baidu map SDK's Overlay, for running the app under Robolectric.
package com.baidu.mapapi.map;

/**
 * Something added to a BaiduMap with addOverlay.
 */
public abstract class Overlay {

    BaiduMap mMap;

    /**
     * 从地图上移除
     */
    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }
}
