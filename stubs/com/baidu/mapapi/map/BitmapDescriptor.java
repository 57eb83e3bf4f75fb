// Stand-in for the Baidu map SDK's BitmapDescriptor, for running the app under Robolectric.
package com.baidu.mapapi.map;

/**
 * A marker image, named by its drawable resource id.
 */
public class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
