// Stand-in for the Baidu map SDK's MapStatusUpdate, for running the app under Robolectric.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map status: a new centre or a new zoom level.
 */
public class MapStatusUpdate {

    /** null: the centre stays */
    final LatLng mTarget;
    /** NaN: the zoom stays */
    final float mZoom;

    MapStatusUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(mTarget != null ? mTarget : status.target,
                Float.isNaN(mZoom) ? status.zoom : mZoom);
    }
}
