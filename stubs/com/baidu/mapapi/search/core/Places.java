/* Stand-in helper for the Baidu map SDK's place data (outside code not served here): reads the places file /com/baidu/mapapi/places.csv. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The known places, read once from the UTF-8 class-path file /com/baidu/mapapi/places.csv
 * (header, then name,address,province,city,latitude,longitude). Plain Java.
 */
public final class Places {
    private static List<PoiInfo> places;

    private Places() {
    }

    /** All places in file order. */
    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            List<PoiInfo> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("/com/baidu/mapapi/places.csv"), StandardCharsets.UTF_8))) {
                in.readLine();
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    String[] f = line.split(",");
                    PoiInfo p = new PoiInfo();
                    p.name = f[0];
                    p.address = f[1];
                    p.province = f[2];
                    p.city = f[3];
                    p.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
                    list.add(p);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read places.csv", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The place closest (great-circle) to the given point. */
    public static PoiInfo nearest(LatLng point) {
        PoiInfo best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PoiInfo p : all()) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }
}
