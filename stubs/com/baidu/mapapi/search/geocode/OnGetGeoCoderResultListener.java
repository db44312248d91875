/* Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener (outside code not served here): geocoding callbacks. */
package com.baidu.mapapi.search.geocode;

/** Receives geocoding answers on the main thread. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
