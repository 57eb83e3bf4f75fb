// Stand-in for the Baidu map SDK's OverlayOptions, for running the app under Robolectric.
package com.baidu.mapapi.map;

/**
 * Describes an overlay; BaiduMap.addOverlay makes the overlay from it.
 */
public abstract class OverlayOptions {

    abstract Overlay getOverlay();
}
