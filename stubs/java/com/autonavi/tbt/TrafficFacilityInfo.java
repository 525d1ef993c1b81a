// Stand-in for AMap navigation SDK's com.autonavi.tbt.TrafficFacilityInfo: the navigator stand-in never reports one.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
