// Stand-in for AMap navigation SDK's com.amap.api.navi.model.AMapNaviRouteNotifyData: the navigator stand-in never reports one.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
