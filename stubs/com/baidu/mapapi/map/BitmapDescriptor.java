/* Stand-in for the Baidu map SDK's BitmapDescriptor (outside code not served here): names a drawable by resource id. */
package com.baidu.mapapi.map;

/** An icon, identified by its drawable resource id; no bitmap is loaded. */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** Nothing is held, so nothing is freed. */
    public void recycle() {
    }
}
