// Stand-in for AMap navigation SDK's com.amap.api.navi.enums.AMapNaviOnlineCarHailingType.
package com.amap.api.navi.enums;

public enum AMapNaviOnlineCarHailingType {
    PICKUP
}
