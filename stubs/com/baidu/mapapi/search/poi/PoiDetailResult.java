/* Stand-in for the Baidu map SDK's PoiDetailResult (outside code not served here): never produced here. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Details of one place. */
public class PoiDetailResult extends SearchResult {
}
