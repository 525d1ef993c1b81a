// Stand-in for AMap navigation SDK's com.amap.api.navi.model.AMapNaviPath: a planned route.
package com.amap.api.navi.model;

public class AMapNaviPath {
    private final NaviLatLng endPoint;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(NaviLatLng endPoint, int allLength, int allTime) {
        this.endPoint = endPoint;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    /** Length in metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Driving time in seconds. */
    public int getAllTime() {
        return allTime;
    }
}
