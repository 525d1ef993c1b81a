/*
 * Static haversine distance on a sphere of radius EARTH_RADIUS metres, with longitude taken before
 * latitude.
 */
package com.xuan.base.utils;

public final class DistanceUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    private DistanceUtils() {
    }

    /**
     * Great-circle distance in metres between two points given as longitude, latitude.
     */
    public static double getDistanceFromPoints(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        // h is the haversine of the central angle; two equator points one degree of longitude
        // apart give about 111319 m.
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
