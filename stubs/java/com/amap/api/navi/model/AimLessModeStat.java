// Stand-in for AMap navigation SDK's com.amap.api.navi.model.AimLessModeStat: the navigator stand-in never reports one.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
