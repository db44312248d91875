/* Stand-in for the Baidu map SDK's PoiIndoorResult (outside code not served here): never produced here. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Indoor places. */
public class PoiIndoorResult extends SearchResult {
}
