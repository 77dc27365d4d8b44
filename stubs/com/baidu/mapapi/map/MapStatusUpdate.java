/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (library not served; see README): a change of a
 * BaiduMap's status, made by MapStatusUpdateFactory: a new centre, a new zoom level or a zoom step.
 * Zoom levels are kept between 3 and 21.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng mTarget;
    private final Float mZoom;
    private final float mZoomBy;

    MapStatusUpdate(LatLng target, Float zoom, float zoomBy) {
        mTarget = target;
        mZoom = zoom;
        mZoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        float zoom = (mZoom != null ? mZoom : status.zoom) + mZoomBy;
        return new MapStatus(mTarget != null ? mTarget : status.target, Math.max(3f, Math.min(21f, zoom)));
    }
}
