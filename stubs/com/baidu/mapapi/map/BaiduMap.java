/*
 * Stand-in for the Baidu map SDK's BaiduMap (library not served; see README). There is no map engine
 * in this build: it keeps what is set on it (status, map type, my-location flag, markers) and draws
 * nothing. Every status change (setMapStatus, animateMapStatus) is reported at once to the
 * OnMapStatusChangeListener as start, change and finish, as a finished camera move would be. The
 * status starts centred on 0,0 at zoom 12 until something moves it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private MapStatus mMapStatus = new MapStatus(new LatLng(0, 0), 12f);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;
    private final List<Marker> mMarkers = new ArrayList<>();

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = mMapStatus;
        mMapStatus = update.applyTo(old);
        if (mOnMapStatusChangeListener != null) {
            mOnMapStatusChangeListener.onMapStatusChangeStart(old);
            mOnMapStatusChangeListener.onMapStatusChange(mMapStatus);
            mOnMapStatusChangeListener.onMapStatusChangeFinish(mMapStatus);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options.getPosition());
        mMarkers.add(marker);
        return marker;
    }

    void removeMarker(Marker marker) {
        mMarkers.remove(marker);
    }
}
