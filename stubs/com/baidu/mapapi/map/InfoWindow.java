// Stand-in for the Baidu map SDK's InfoWindow, for running the app under Robolectric.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view shown over the map at a position, yOffset pixels below it (negative: above).
 */
public class InfoWindow {

    private final View mView;
    private final LatLng mPosition;
    final int mYOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        mView = view;
        mPosition = position;
        mYOffset = yOffset;
    }

    public View getView() {
        return mView;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
