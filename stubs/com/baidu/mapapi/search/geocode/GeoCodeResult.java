/* Stand-in for the Baidu map SDK's GeoCodeResult (outside code not served here): forward geocoding answer (never produced here). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer of a forward geocode. */
public class GeoCodeResult extends SearchResult {
}
