/*
 * Coordinate helpers: one converts a point between map coordinate systems, and the other measures
 * the distance between two points through the map SDK.
 */
package com.welnolin.smartpark.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 坐标工具.
 */
public class MapUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** 定位 SDK 给出的 GCJ-02 坐标转为地图使用的 BD-09 坐标 */
    public static LatLng convertAmpToBaiduLoc(LatLng latLng) {
        double x = latLng.longitude;
        double y = latLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        // Worked example: 22.5420,114.0590 becomes about 22.5477,114.0656; LatLng takes the
        // latitude first.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** 两点间距离，单位米 */
    public static double getLatLngDistance(LatLng start, LatLng end) {
        return DistanceUtil.getDistance(start, end);
    }
}
