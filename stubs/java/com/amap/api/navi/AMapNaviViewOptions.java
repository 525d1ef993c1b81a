// Stand-in for AMap navigation SDK's com.amap.api.navi.AMapNaviViewOptions: display options of the
// navigation view; the stand-in view draws no map, so they change nothing.
package com.amap.api.navi;

import android.graphics.Bitmap;

public class AMapNaviViewOptions {
    public void setTrafficLine(boolean trafficLine) {
    }

    public void setAutoLockCar(boolean autoLockCar) {
    }

    public void setLayoutVisible(boolean layoutVisible) {
    }

    public void setCompassEnabled(boolean compassEnabled) {
    }

    public void setTrafficBarEnabled(boolean trafficBarEnabled) {
    }

    public void setAfterRouteAutoGray(boolean afterRouteAutoGray) {
    }

    public void setSettingMenuEnabled(boolean settingMenuEnabled) {
    }

    public void setAutoDisplayOverview(boolean autoDisplayOverview) {
    }

    public void setRouteListButtonShow(boolean routeListButtonShow) {
    }

    public void setCarBitmap(Bitmap carBitmap) {
    }

    public void setStartPointBitmap(Bitmap startPointBitmap) {
    }

    public void setEndPointBitmap(Bitmap endPointBitmap) {
    }
}
