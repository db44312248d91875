/* Stand-in for the Baidu map SDK's Marker (outside code not served here): an icon at a point. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker made by BaiduMap.addOverlay from MarkerOptions. */
public class Marker extends Overlay {
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon, String title, int zIndex) {
        super(zIndex);
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
