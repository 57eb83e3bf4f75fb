// Stand-in for the Baidu map SDK's MapView, for running the app under Robolectric.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that holds a BaiduMap. It shows the map's info window; map tiles are not drawn.
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * There are no zoom controls here to show or hide.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Nothing is held outside this view, so there is nothing to release.
     */
    public void onDestroy() {
    }
}
