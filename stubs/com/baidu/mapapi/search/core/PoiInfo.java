/* Stand-in for the Baidu map SDK's PoiInfo (outside code not served here): one place. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place: name, address, province, city and position. */
public class PoiInfo {
    public String name;
    public String address;
    /** Province of the place (used by geocoding and location). */
    public String province;
    public String city;
    public LatLng location;
}
