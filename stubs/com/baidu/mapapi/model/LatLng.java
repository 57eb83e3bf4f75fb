// Stand-in for the Baidu map SDK's LatLng, for running the app under Robolectric.
package com.baidu.mapapi.model;

/**
 * A geographic point.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
