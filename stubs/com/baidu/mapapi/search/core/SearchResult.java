/* Stand-in for the Baidu map SDK's SearchResult (outside code not served here): base of search answers. */
package com.baidu.mapapi.search.core;

/** Base of all search results; error tells whether anything was found. */
public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }
}
