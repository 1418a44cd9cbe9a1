/*
 * Static helpers that act on the BaiduMap inside a given MapView. Camera changes build a MapStatus
 * and apply it straight away, markers and a route polyline are added as overlays, and the
 * my-location layer gets both its data and its configuration. initLocationListerer builds the
 * Android LocationListener that writes each fix into a caller-owned TargetInfoModel and passes it
 * to an OnLocationCallBack. Nothing is kept here: the caller owns the map, the model and any
 * returned overlay.
 */
package com.valrarix.mibai.baidumap;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.valrarix.mibai.bean.TargetInfoModel;

import java.util.List;

/**
 * 百度地图工具: map helpers for the screens' MapView, and the location listener that
 * LocationBaiduClient feeds.
 */
public class BaiDuUtils {

    //初始化地图: the screens work at zoom 18
    public static void initUI(MapView map) {
        setMapStatus(map, 18);
    }

    /**
     * Reads the zoom from the map's live status, so a user's pinch counts, not just what was last
     * set here.
     */
    public static float getZoom(MapView map) {
        return map.getMap().getMapStatus().zoom;
    }

    //只改变缩放级别
    public static void setMapStatus(MapView map, float zoom) {
        // setMapStatus applies the change at once, without animation.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
    }

    //移动到某点并缩放
    public static void locationTarget(double lat, double lng, MapView map, float zoom) {
        // lat and lng are wrapped in a LatLng as given, with no conversion between coordinate
        // systems.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(zoom).build()));
    }

    //移动到某点，缩放不变
    public static void locationTargets(double lat, double lng, MapView map) {
        map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(lat, lng)).build()));
    }

    /**
     * The two colours are colour resource ids.
     */
    public static void setMyLocationData(MyLocationConfiguration.LocationMode mode, boolean enableDirection, BitmapDescriptor icon,
                                         int accuracyCircleFillColor, int accuracyCircleStrokeColor, float accuracy,
                                         double lat, double lng, float direction, MapView map) {
        // Data and configuration are set in two calls. The data carries position, accuracy radius
        // and direction; the configuration carries mode, icon and circle colours.
        map.getMap().setMyLocationData(new MyLocationData.Builder().accuracy(accuracy).direction(direction).latitude(lat).longitude(lng).build());
        // The colours are resolved as resource ids against the MapView's context, so an ARGB value
        // passed instead of an id would not resolve.
        map.getMap().setMyLocationConfigeration(new MyLocationConfiguration(mode, enableDirection, icon,
                ContextCompat.getColor(map.getContext(), accuracyCircleFillColor), ContextCompat.getColor(map.getContext(), accuracyCircleStrokeColor)));
    }

    /**
     * Each fix is written into model, which is then handed to the callback; a provider that is
     * off or not allowed is reported as a failure.
     */
    public static LocationListener initLocationListerer(final TargetInfoModel model, final OnLocationCallBack callBack) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The same model object is overwritten on every fix and handed out each time, so a
                // callback that keeps it also sees later fixes.
                model.setLatitude(location.getLatitude());
                model.setLongitude(location.getLongitude());
                model.setAccuracy(location.getAccuracy());
                // Location.getBearing gives 0 when the fix carries no bearing.
                model.setGetBearing(location.getBearing());
                callBack.onLocationSuccess(model);
            }

            // Status and enable events are ignored; only a provider being disabled reaches the
            // callback.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                // The message is the provider name followed by text saying location is
                // unavailable, for example gps定位不可用.
                callBack.onLocationFail(provider + "定位不可用");
            }
        };
    }

    //骑行中的站点
    public static Marker RidingPoints(MapView map, double lat, double lng, BitmapDescriptor icon) {
        // The cast holds because an overlay built from MarkerOptions is a Marker. It is returned
        // so the caller can change or remove that marker.
        return (Marker) map.getMap().addOverlay(new MarkerOptions().position(new LatLng(lat, lng)).icon(icon));
    }

    //起点
    public static void startPoints(MapView map, double lat, double lng, BitmapDescriptor icon, Bundle extraInfo) {
        // Unlike RidingPoints, this does not return the overlay. extraInfo is attached to the
        // marker and can be read back with its getExtraInfo.
        map.getMap().addOverlay(new MarkerOptions().position(new LatLng(lat, lng)).icon(icon).extraInfo(extraInfo));
    }

    //终点
    public static void endPoints(MapView map, double lat, double lng, BitmapDescriptor icon, Bundle extraInfo) {
        // Same as startPoints; only the icon and extraInfo passed in tell the start and end apart.
        map.getMap().addOverlay(new MarkerOptions().position(new LatLng(lat, lng)).icon(icon).extraInfo(extraInfo));
    }

    //绘制路线
    public static Overlay drawliness(MapView map, List<LatLng> points) {
        // Joins the points in list order with a line of fixed width 10 and a fixed colour. The
        // returned Overlay is the handle for removing the route.
        return map.getMap().addOverlay(new PolylineOptions().width(10).color(0xFF3385FF).points(points));
    }

    /**
     * onLocationSuccess receives the shared model, and onLocationFail a message ready to show.
     */
    public interface OnLocationCallBack {
        void onLocationSuccess(TargetInfoModel model);

        void onLocationFail(String msg);
    }
}
