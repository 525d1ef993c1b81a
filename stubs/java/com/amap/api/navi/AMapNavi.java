// Stand-in for AMap navigation SDK's com.amap.api.navi.AMapNavi (the navigator). The device is the
// caller of feedPosition: no GPS, map data or voice. A drive route is the straight line from the
// first start point to the first end point; its length is the great-circle distance and its time
// that length driven at ROUTE_SPEED_KMH. While navigating, each fed position is reported to the
// listeners as onLocationChange and then onNaviInfoUpdate, whose pathRetainDistance is the
// distance left to the route's end point. Every callback runs on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.enums.SoundQuality;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static final double ROUTE_SPEED_KMH = 30;
    private static AMapNavi instance;
    private static NaviLatLng position;
    private static long positionTime;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private boolean navigating;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /**
     * The device side: the vehicle is now at this position (time: now). While navigating, the
     * navigator reports it to its listeners.
     */
    public static void feedPosition(double latitude, double longitude) {
        NaviLatLng previous;
        long previousTime;
        NaviLatLng current = new NaviLatLng(latitude, longitude);
        long now = System.currentTimeMillis();
        AMapNavi navi;
        synchronized (AMapNavi.class) {
            previous = position;
            previousTime = positionTime;
            position = current;
            positionTime = now;
            navi = instance;
        }
        float speed = 0;
        float bearing = 0;
        if (previous != null) {
            double metres = distance(previous, current);
            if (now > previousTime) {
                speed = (float) (metres / ((now - previousTime) / 1000.0) * 3.6);
            }
            bearing = bearing(previous, current);
        }
        if (navi != null) {
            navi.report(new AMapNaviLocation(current, speed, bearing, now));
        }
    }

    private static double distance(NaviLatLng from, NaviLatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static float bearing(NaviLatLng from, NaviLatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    private void report(AMapNaviLocation location) {
        mainHandler.post(() -> {
            if (!navigating || naviPath == null) {
                return;
            }
            int retain = (int) Math.round(distance(location.getCoord(), naviPath.getEndPoint()));
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChange(location);
                listener.onNaviInfoUpdate(new NaviInfo(retain));
            }
        });
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            mainHandler.post(() -> {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            });
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Plans the straight route from from[0] to to[0]; the result reaches the listeners. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        // Only from[0] and to[0] are read here, and wayPoints and strategy are ignored. The real
        // navigator plans a road route through the way points according to the chosen strategy.
        final AMapCalcRouteResult result;
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            result = new AMapCalcRouteResult(2, "start or end point missing");
        } else {
            NaviLatLng start = from.get(0);
            NaviLatLng end = to.get(0);
            double metres = distance(start, end);
            naviPath = new AMapNaviPath(end,
                    (int) Math.round(metres), (int) Math.round(metres / (ROUTE_SPEED_KMH / 3.6)));
            result = new AMapCalcRouteResult(0, "");
        }
        mainHandler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                if (result.getErrorCode() == 0) {
                    listener.onCalculateRouteSuccess(result);
                } else {
                    listener.onCalculateRouteFailure(result);
                }
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean startNavi(int naviType) {
        if (naviPath == null) {
            return false;
        }
        // naviType is only passed on to onStartNavi. In emulator mode the real navigator moves the
        // car along the route by itself, but here a position arrives only when feedPosition is
        // called.
        navigating = true;
        mainHandler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onStartNavi(naviType);
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    /**
     * Empty body, so no voice is played. The real navigator speaks its guidance with its built-in
     * voice when this is turned on.
     */
    public void setUseInnerVoice(boolean useInnerVoice) {
    }

    public void setEmulatorNaviSpeed(int speed) {
    }

    public void setSoundQuality(SoundQuality quality) {
    }

    public void setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType type) {
    }

    public void startSpeak() {
    }

    public void stopSpeak() {
    }

    public void stopAimlessMode() {
    }

    /**
     * Empty body, so positions still arrive through feedPosition. The real navigator stops its GPS
     * positioning here.
     */
    public void stopGPS() {
    }

    /** Releases the navigator; the next getInstance makes a new one. */
    public void destroy() {
        navigating = false;
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
