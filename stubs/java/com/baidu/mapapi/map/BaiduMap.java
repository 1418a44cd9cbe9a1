// Stands in for the Baidu map SDK (com.baidu.mapapi, not served on Maven Central).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the overlays, the info window, the location layer and the map status, and calls the
 * listeners that are set: the status listener on every status change, the loaded callback once
 * the MapView is attached, and the click listeners on taps from the MapView.
 */
public class BaiduMap {
    private final MapView mapView;
    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12);
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    /**
     * The overlays on the map now, oldest first.
     */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /**
     * Only stored: nothing draws a location layer here, unlike the real map, which shows the
     * location on screen.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public MyLocationData getLocationData() {
        return myLocationEnabled ? myLocationData : null;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /**
     * A target or zoom the update leaves unset keeps its current value; zoom stays within 4 to 21.
     */
    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.status.target != null ? update.status.target : mapStatus.target;
        float zoom = Float.isNaN(update.status.zoom) ? mapStatus.zoom : update.status.zoom;
        changeStatus(new MapStatus(target, zoom), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public Projection getProjection() {
        return new Projection(mapStatus, mapView.getWidth(), mapView.getHeight());
    }

    /**
     * The callback runs when the MapView's message queue reaches the post, with no tiles to wait
     * for, whereas the real SDK calls it once the map has finished loading.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapView.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    private void changeStatus(MapStatus status, int reason) {
        MapStatus old = mapStatus;
        mapStatus = new MapStatus(status.target, Math.max(4f, Math.min(21f, status.zoom)));
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeStart(old);
            onMapStatusChangeListener.onMapStatusChangeStart(old, reason);
            onMapStatusChangeListener.onMapStatusChange(mapStatus);
            onMapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    /**
     * A drag by (dx, dy) pixels moves the point under the finger with it.
     */
    void pan(float dx, float dy) {
        Point centre = new Point(Math.round(mapView.getWidth() / 2f - dx), Math.round(mapView.getHeight() / 2f - dy));
        changeStatus(new MapStatus(getProjection().fromScreenLocation(centre), mapStatus.zoom), OnMapStatusChangeListener.REASON_GESTURE);
    }

    /**
     * A tap on the info window, else on the topmost marker whose icon covers it (icons stand on
     * their position, centred; at least 48 x 48 pixels are touchable), else on the map.
     */
    void tap(float x, float y) {
        Projection projection = getProjection();
        if (infoWindow != null && covers(infoWindow.bitmapDescriptor, projection.toScreenLocation(infoWindow.position), infoWindow.yOffset, x, y)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
            return;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                if (covers(marker.icon, projection.toScreenLocation(marker.position), 0, x, y)) {
                    if (onMarkerClickListener != null) {
                        onMarkerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    private static boolean covers(BitmapDescriptor icon, Point anchor, int yOffset, float x, float y) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap();
        if (bitmap == null) {
            return false;
        }
        float bottom = anchor.y + yOffset;
        return Math.abs(x - anchor.x) <= Math.max(bitmap.getWidth() / 2f, 24) && y <= bottom && y >= bottom - Math.max(bitmap.getHeight(), 48);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        /**
         * Never called here, since the stub has no points of interest to tap; the real map reports
         * taps on them through this method.
         */
        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
