// Stand-in for AMap location SDK's com.amap.api.location.AMapLocationClient. The device side calls
// feedLocation: every started client reports that fix to its listener on the main thread, and a
// client started later reports the last fed fix first. There is no GPS or network positioning.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final List<AMapLocationClient> started = new ArrayList<>();
    private static AMapLocation lastLocation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** The device side: a good fix at this position with this address. */
    public static void feedLocation(double latitude, double longitude, String address) {
        AMapLocation location = new AMapLocation(latitude, longitude, address);
        List<AMapLocationClient> clients;
        synchronized (started) {
            lastLocation = location;
            clients = new ArrayList<>(started);
        }
        for (AMapLocationClient client : clients) {
            client.report(location);
        }
    }

    private void report(AMapLocation location) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Stops reporting fixes to this client and releases it. */
    public void onDestroy() {
        synchronized (started) {
            started.remove(this);
        }
        listener = null;
    }

    public void startLocation() {
        AMapLocation last;
        synchronized (started) {
            if (!started.contains(this)) {
                started.add(this);
            }
            last = lastLocation;
        }
        if (last != null) {
            report(last);
        }
    }
}
