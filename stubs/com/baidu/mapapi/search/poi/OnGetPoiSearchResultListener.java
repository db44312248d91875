/* Stand-in for the Baidu map SDK's OnGetPoiSearchResultListener (outside code not served here): place search callbacks. */
package com.baidu.mapapi.search.poi;

/** Receives place search answers on the main thread. */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
