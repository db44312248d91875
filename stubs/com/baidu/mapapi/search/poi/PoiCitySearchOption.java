/* Stand-in for the Baidu map SDK's PoiCitySearchOption (outside code not served here): a search request within a city. */
package com.baidu.mapapi.search.poi;

/** Chainable request: city, keyword and page (pageNum 0-based, default 0; pageCapacity default 10). */
public class PoiCitySearchOption {
    String city;
    String keyword;
    int pageCapacity = 10;
    int pageNum;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
