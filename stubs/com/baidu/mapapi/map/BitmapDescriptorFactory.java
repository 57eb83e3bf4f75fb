// Stand-in for the Baidu map SDK's BitmapDescriptorFactory, for running the app under Robolectric.
package com.baidu.mapapi.map;

/**
 * Makes marker images. Needs no context, so it works in field initialisers.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
