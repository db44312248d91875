/*
 * The parking query's request body, built with setters and turned into JSON; all three fields are
 * strings, so even the radius is sent as text.
 */
package com.welnolin.smartpark.bean;

/**
 * 停车场查询的请求体：gps 为 "经度,纬度"，range 为半径（米），type 为停车场类型.
 */
public class ParkingListInfo {
    private String gps;
    private String range;
    private String type;

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setType(String type) {
        this.type = type;
    }
}
