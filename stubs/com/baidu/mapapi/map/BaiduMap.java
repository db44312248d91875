/* Stand-in for the Baidu map SDK's BaiduMap (outside code not served here): keeps the map's state, overlays and listeners; renders nothing. */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map model behind a MapView. Status changes are reported to the status-change listener
 * posted on the main looper; the hooks getOverlays, getMapStatus, getLocationData, clickMarker
 * and clickMap let runs read state and act as the user.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private float maxZoom = 21;
    private float minZoom = 3;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private MapStatus status = new MapStatus(null, 12);
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapClickListener mapClickListener;

    BaiduMap() {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /** Limits the zoom of later status changes to [min, max]. */
    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Adds a Marker (for MarkerOptions) or a Text (for TextOptions) and returns it. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** Removes all overlays. */
    public void clear() {
        overlays.clear();
    }

    /** Moves the map at once; the listener hears start, change, finish, posted on the main looper. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus s = update.status;
        status = new MapStatus(s.target, Math.max(minZoom, Math.min(maxZoom, s.zoom)));
        final MapStatus moved = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(moved);
                    statusChangeListener.onMapStatusChange(moved);
                    statusChangeListener.onMapStatusChangeFinish(moved);
                }
            }
        });
    }

    /** Same as setMapStatus: there is no animation to show. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Hook for runs: the overlays now on the map, in the order added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Hook for runs: the current status (before any move: no target, zoom 12). */
    public MapStatus getMapStatus() {
        return status;
    }

    /** Hook for runs: the last location data set. */
    public MyLocationData getLocationData() {
        return locationData;
    }

    /** Hook for runs: the user taps a marker. */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    /** Hook for runs: the user taps the map off any marker. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }
}
