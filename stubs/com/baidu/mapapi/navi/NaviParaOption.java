/* Stand-in for the Baidu map SDK's NaviParaOption (outside code not served here): start and end of a navigation. */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/** Chainable navigation request. */
public class NaviParaOption {
    private LatLng startPoint;
    private String startName;
    private LatLng endPoint;
    private String endName;

    public NaviParaOption startPoint(LatLng point) {
        startPoint = point;
        return this;
    }

    public NaviParaOption startName(String name) {
        startName = name;
        return this;
    }

    public NaviParaOption endPoint(LatLng point) {
        endPoint = point;
        return this;
    }

    public NaviParaOption endName(String name) {
        endName = name;
        return this;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public String getStartName() {
        return startName;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public String getEndName() {
        return endName;
    }
}
