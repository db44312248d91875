/* Stand-in for the Baidu map SDK's ReverseGeoCodeOption (outside code not served here): the point to reverse-geocode. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** Chainable request: which point to look up. */
public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
