/*
 * A searched place stored by LitePal as one row: name, address, coordinates and the owning user
 * id. Two records are equal only when all five fields match. The coordinates are compared with
 * Double.compare and the strings null-safely. toString prints every field for logs.
 */
package com.welnolin.smartpark.bean;

import android.text.TextUtils;

import org.litepal.crud.DataSupport;

/**
 * 搜索历史中的一个地点，按用户 id 存入本地数据库.
 */
public class ParkingDetailInfo extends DataSupport {
    private String name;
    private String address;
    private double latitude;
    private double longtitude;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 名称、地址、经纬度与用户 id 都相同即为同一地点 */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ParkingDetailInfo that = (ParkingDetailInfo) o;
        // Double.compare treats NaN as equal to itself and keeps 0.0 apart from -0.0, unlike ==,
        // so equals stays reflexive for any coordinate.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longtitude, longtitude) == 0
                && TextUtils.equals(name, that.name)
                && TextUtils.equals(address, that.address)
                && TextUtils.equals(userId, that.userId);
    }

    @Override
    public String toString() {
        // Fields print in declaration order, and a null string prints as null inside the quotes.
        return "ParkingDetailInfo{name='" + name + "', address='" + address + "', latitude=" + latitude
                + ", longtitude=" + longtitude + ", userId='" + userId + "'}";
    }
}
