/* Stand-in for the Baidu map SDK's MarkerOptions (outside code not served here): describes a marker. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Chainable marker description. Anchor, draggable and animation only affect drawing and are not kept. */
public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private int zIndex;

    public enum MarkerAnimateType { none, drop, grow }

    public MarkerOptions anchor(float x, float y) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(position, icon, title, zIndex);
    }
}
