/* Stand-in for the Baidu location SDK's LocationClient (outside code not served here): delivers the fix set in the system property location.fix. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client. Each start() reads the system property location.fix ("latitude,longitude")
 * and posts one fix to the listeners on the main looper, with the address, province and city
 * of the nearest known place. Without the property, or with a bad value, nothing is delivered.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Settings do not change what is delivered. */
    public void setLocOption(LocationClientOption option) {
    }

    /** Posts the fix from location.fix, replacing any still pending. */
    public void start() {
        handler.removeCallbacksAndMessages(null);
        String[] parts = System.getProperty("location.fix", "").split(",");
        if (parts.length != 2) {
            return;
        }
        final BDLocation location = new BDLocation();
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return;
        }
        PoiInfo place = Places.nearest(new LatLng(location.getLatitude(), location.getLongitude()));
        location.setAddrStr(place.address);
        location.setProvince(place.province);
        location.setCity(place.city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** Cancels a fix not yet delivered. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
