/* Stand-in for the Baidu map SDK's Overlay (outside code not served here): base of things drawn on the map. */
package com.baidu.mapapi.map;

/** Something placed on the map, with its stacking order. */
public abstract class Overlay {
    private final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}
