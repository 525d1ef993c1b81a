// Stand-in for AMap navigation SDK's com.amap.api.navi.enums.SoundQuality.
package com.amap.api.navi.enums;

public enum SoundQuality {
    High_Quality
}
