// Stand-in for AMap navigation SDK's com.amap.api.navi.model.NaviInfo: what is left of the route.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int pathRetainDistance;

    public NaviInfo(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    /** Metres from the current position to the end of the route. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }
}
