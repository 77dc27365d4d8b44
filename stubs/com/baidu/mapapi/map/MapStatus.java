/*
 * Stand-in for the Baidu map SDK's MapStatus (library not served; see README): the centre (target)
 * and zoom level a BaiduMap was last set to.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
