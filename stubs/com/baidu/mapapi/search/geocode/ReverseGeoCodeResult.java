/* Stand-in for the Baidu map SDK's ReverseGeoCodeResult (outside code not served here): reverse geocoding answer. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** The asked location with its address and region. */
public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final String address;
    private final AddressComponent addressDetail = new AddressComponent();

    /** Province and city of a point. */
    public static class AddressComponent {
        public String province;
        public String city;
    }

    ReverseGeoCodeResult(LatLng location, String address, String province, String city) {
        this.location = location;
        this.address = address;
        addressDetail.province = province;
        addressDetail.city = city;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return address;
    }
}
