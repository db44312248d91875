/* Stand-in for the Baidu map SDK's PoiSearch (outside code not served here): keyword search in the places file. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Finds places of a city whose name or address contains a keyword. */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers, posted on the main looper, with page pageNum (0-based, pageCapacity places each)
     * of the matches; RESULT_NOT_FOUND with a null list when that page is empty. False once destroyed.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed) {
            return false;
        }
        List<PoiInfo> matches = new ArrayList<>();
        for (PoiInfo p : Places.all()) {
            if (p.city.equals(option.city) && (p.name.contains(option.keyword) || p.address.contains(option.keyword))) {
                matches.add(p);
            }
        }
        int from = Math.min(matches.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(matches.size(), from + option.pageCapacity);
        final PoiResult result = new PoiResult();
        if (from < to) {
            result.pois = new ArrayList<>(matches.subList(from, to));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Drops pending answers; no callbacks come after this. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
