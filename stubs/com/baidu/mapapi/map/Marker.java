/*
 * Stand-in for the Baidu map SDK's Marker (library not served; see README): a point kept on a
 * BaiduMap until removed. Nothing is drawn (there is no map engine in this build).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final BaiduMap mMap;
    private final LatLng mPosition;

    Marker(BaiduMap map, LatLng position) {
        mMap = map;
        mPosition = position;
    }

    public void remove() {
        mMap.removeMarker(this);
    }
}
