/*
 * A payload sent to the web app as JSON: a message type, plus a Data object holding a point's
 * coordinates, address and name and the parkings near it. There are setters only, because the JSON
 * converter reads the fields directly.
 */
package com.welnolin.smartpark.bean;

import java.util.List;

/**
 * 回调给 JS 的位置信息：type 为消息类型，data 为位置及其附近的停车场.
 */
public class LocationInfo {
    private int type;
    private Data data;

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner, non-static class, so it must be created through an outer instance, as in
     * info.new Data().
     */
    public class Data {
        private double latitude;
        private double longitude;
        private String address;
        private String name;
        private List<ParkingInfo.ParkingDetail> parklist;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParklist(List<ParkingInfo.ParkingDetail> parklist) {
            this.parklist = parklist;
        }
    }
}
