/*
 * Holds app-wide state that the screens share. On start it passes itself to JsHelper and
 * initialises the LitePal database. It then keeps the latest location (latitude, longitude,
 * address, region, city) through plain getters and setters. Until a setter runs, the numbers read
 * 0 and the strings read null.
 */
package com.welnolin.smartpark.base;

import android.app.Application;

import com.welnolin.smartpark.bean.ParkingDetailInfo;
import com.welnolin.smartpark.helper.JsHelper;

import org.litepal.LitePal;

/**
 * 应用入口：把自己交给 JsHelper，初始化数据库，并保存最近一次定位的结果供各页面读取.
 */
public class GlobalApplication extends Application {
    private double locationLatitude;
    private double locationLongtitude;
    private String locationAddress;
    private String locationRegion;
    private String locationCity;
    /** 搜索历史按此用户 id 保存；尚无登录来设置它 */
    private String loginUserId = "";
    private ParkingDetailInfo mEndParkInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // JsHelper gets the application context, which outlives every activity.
        JsHelper.setContext(this);
        // Application.onCreate runs before any activity is created, so records can be saved or
        // queried from the first screen on.
        LitePal.initialize(this);
    }

    public double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public double getLocationLongtitude() {
        return locationLongtitude;
    }

    public void setLocationLongtitude(double locationLongtitude) {
        this.locationLongtitude = locationLongtitude;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationRegion(String locationRegion) {
        this.locationRegion = locationRegion;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public ParkingDetailInfo getmEndParkInfo() {
        return mEndParkInfo;
    }
}
