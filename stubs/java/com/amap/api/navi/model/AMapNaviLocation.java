// Stand-in for AMap navigation SDK's com.amap.api.navi.model.AMapNaviLocation: a position the navigator reports.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final float speed;
    private final float bearing;
    private final long time;

    public AMapNaviLocation(NaviLatLng coord, float speed, float bearing, long time) {
        this.coord = coord;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }

    /** Bearing in degrees clockwise from north. */
    public float getBearing() {
        return bearing;
    }

    /** Time of the fix in epoch milliseconds. */
    public long getTime() {
        return time;
    }
}
