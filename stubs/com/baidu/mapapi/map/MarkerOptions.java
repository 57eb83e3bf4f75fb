// Stand-in for the Baidu map SDK's MarkerOptions, for running the app under Robolectric.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Describes a marker: where it stands and its image.
 */
public class MarkerOptions extends OverlayOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return new Marker(mPosition, mIcon);
    }
}
