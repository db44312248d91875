/* Stand-in for the Baidu map SDK's LatLng (outside code not served here): an immutable coordinate pair. */
package com.baidu.mapapi.model;

/** A point given by latitude and longitude in degrees. Plain Java. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
