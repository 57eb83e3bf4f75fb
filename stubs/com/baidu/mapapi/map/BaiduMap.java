// Stand-in for the Baidu map SDK's BaiduMap, for running the app under Robolectric.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView. It keeps its status, the location layer, the overlays added and the info
 * window shown; the info window's view is shown in the MapView. Map tiles are not drawn.
 */
public class BaiduMap {

    private final MapView mMapView;
    /** 默认显示北京，12 级 */
    private MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private final List<Overlay> mOverlays = new ArrayList<>();
    private OnMarkerClickListener mOnMarkerClickListener;
    private InfoWindow mInfoWindow;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    /** No location layer is drawn. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update.applyTo(mMapStatus);
    }

    /**
     * Without tiles there is nothing to animate: the status changes at once.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    /**
     * 地图上现有的标注，按添加顺序
     */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mOverlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * What a tap on the marker does: the listener is called. Returns whether it handled the tap.
     */
    public boolean performMarkerClick(Marker marker) {
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * Shows the info window's view in the MapView, in place of the one shown before.
     */
    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        infoWindow.getView().setTranslationY(infoWindow.mYOffset);
        mMapView.addView(infoWindow.getView(), params);
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow.getView());
            mInfoWindow = null;
        }
    }

    /**
     * The info window shown now, or null.
     */
    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }
}
