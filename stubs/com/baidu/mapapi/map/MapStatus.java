/* Stand-in for the Baidu map SDK's MapStatus (outside code not served here): map center and zoom. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Where the map is centered and how far it is zoomed. */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Builds a MapStatus; zoom defaults to 12. */
    public static final class Builder {
        private LatLng target;
        private float zoom = 12;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
