/*
 * Stand-in for the Baidu map SDK's MarkerOptions (library not served; see README): where
 * BaiduMap.addOverlay puts a Marker.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    private LatLng mPosition;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    LatLng getPosition() {
        return mPosition;
    }
}
