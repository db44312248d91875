/* Stand-in for the Baidu location SDK's BDLocation (outside code not served here): one location fix. */
package com.baidu.location;

/** A fix: position (as the device reports it) and the address and region found for it. */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String addrStr;
    private String province;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** Accuracy radius in metres; none is known here, so 0. */
    public float getRadius() {
        return 0;
    }

    /** Heading in degrees; none is known here, so 0. */
    public float getDirection() {
        return 0;
    }
}
