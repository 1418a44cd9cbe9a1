/*
 * Shows one ride order's details: once the map has loaded, it posts the member id and order id,
 * fills in duration, vehicle number, money and start time, switches between the submit-feedback
 * and view-feedback buttons, and draws the route with start and end markers on a Baidu map.
 * initView must run first, because it reads the order id from the intent and registers the
 * map-loaded callback that sends the first request. A posted RfreshOrderDetails event reloads the
 * whole order, and a ChangeName event redisplays the stored nickname. The activity's own onResume,
 * onPause and onDestroy forward to the MapView so the map follows the screen's lifecycle.
 */
package com.valrarix.mibai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.baidumap.BaiDuUtils;
import com.valrarix.mibai.bean.ChangeName;
import com.valrarix.mibai.event.RfreshOrderDetails;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.GlideUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.map)
    MapView map;
    /**
     * Map controller taken from the MapView in initView; it drives the camera, the marker click
     * listener and the info-window bubbles.
     */
    private BaiduMap baiduMap;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.nickname)
    TextView nicknames;
    @BindView(R.id.bike_code)
    TextView bikeCode;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.sub_feedback)
    Button subBtn;
    @BindView(R.id.sub_feedback_info)
    Button subBtnInfo;
    /**
     * Route points parsed from the latest order response; cleared before each refill and set to
     * null in onDestroy.
     */
    private List<LatLng> gps = new ArrayList<>();
    /**
     * Order id read from the "order_id" intent extra; it stays null when the intent carries no
     * extras.
     */
    private String orderId;
    private String startPoints;
    private String endPoints;

    @Override
    public int getContentViewId() {
        return R.layout.activity_orderdetails;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.yellow);
        SDKInitializer.initialize(getApplicationContext());
        baiduMap = map.getMap();
        BaiDuUtils.initUI(map);
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when this instance is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderId = getIntent().getStringExtra("order_id");
        }
        title.setText(getResources().getString(R.string.order_details_title));
        // The first order request is sent only after the map reports it has loaded, so the camera
        // move and markers in the response handler act on a loaded map.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                getOrderDetails();
            }
        });
        // Avatar and nickname come from local preferences, not from the order response; the
        // ChangeName handler refreshes the nickname the same way.
        if (!StringUtils.isEmpty(spUtils.getString("face"))) {
            GlideUtil.loadUserImageViewSize(getApplicationContext(), spUtils.getString("face"), pic);
        }
        if (!StringUtils.isEmpty(spUtils.getString("nickname"))) {
            nicknames.setText(spUtils.getString("nickname"));
        }
        // Tapping anywhere on the map closes any open start or end bubble; POI taps do nothing.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        EventBus.getDefault().unregister(this);
        if (gps != null) {
            gps.clear();
            gps = null;
        }
    }

    /**
     * Delivered on the main thread because the reload ends up updating views; the event's contents
     * are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshOrderDetails rfreshOrderDetails) {
        getOrderDetails();
    }

    /**
     * Re-reads the nickname from preferences rather than from the event object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeName changeName) {
        if (!StringUtils.isEmpty(spUtils.getString("nickname"))) {
            nicknames.setText(spUtils.getString("nickname"));
        }
    }

    /**
     * Posts {"member_id", "order_id"} to Url.ORDER_DETAILS; only status "1000" updates the screen,
     * other statuses are ignored, and a network failure shows the net_error toast.
     */
    @SuppressLint("InflateParams")
    private void getOrderDetails() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("order_id", orderId);
        OkHttpRequest.getInstance().postRequests(Url.ORDER_DETAILS, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Skips touching views when the activity is already finishing.
                        if (jsonObject != null && !isFinishing()) {
                            if ("1000".equals(jsonObject.optString("status"))) {
                                // Clears the previous route first so a repeated load, for example
                                // from a refresh event, does not append the new points to the old
                                // ones.
                                if (gps != null && gps.size() > 0) {
                                    gps.clear();
                                }
                                // getString, unlike optString, throws JSONException when
                                // "duration" is missing; the catch below then aborts the rest of
                                // this update.
                                time.setText(jsonObject.optJSONObject("data").getString("duration"));
                                String carNum = getString(R.string.carnumber) + jsonObject.optJSONObject("data").optString("vehicle_number");
                                bikeCode.setText(carNum);
                                money.setText(jsonObject.optJSONObject("data").optString("money"));
                                createTime.setText(jsonObject.optJSONObject("data").optString("start_time"));
                                // optInt yields 0 when "feedback_id" is absent, so that case shows
                                // the submit button; a negative value leaves both buttons'
                                // visibility unchanged.
                                final int feedbackId = jsonObject.optJSONObject("data").optInt("feedback_id");
                                if (feedbackId > 0) {
                                    subBtnInfo.setVisibility(View.VISIBLE);
                                    subBtn.setVisibility(View.GONE);
                                } else if (feedbackId == 0) {
                                    subBtnInfo.setVisibility(View.GONE);
                                    subBtn.setVisibility(View.VISIBLE);
                                }

                                // The listener captures this response's feedbackId, so it is
                                // replaced on every load and opens FeedBackInfoActivity with the
                                // current id under "feedbackId".
                                subBtnInfo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(OrderDetailActivity.this, FeedBackInfoActivity.class).putExtra("feedbackId", feedbackId));
                                    }
                                });

                                JSONArray points = jsonObject.optJSONObject("data").optJSONArray("gps");
                                if (points != null && points.length() > 0) {
                                    // The camera centres on the first point at zoom 18; getDouble
                                    // on "lng" throws for a missing longitude, while optDouble on
                                    // "lat" gives NaN.
                                    LatLng latLn = new LatLng(points.optJSONObject(0).optDouble("lat"), points.optJSONObject(0).getDouble("lng"));
                                    MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLn).zoom(18).build());
                                    map.getMap().setMapStatus(status);
                                    for (int i = 0; i < points.length(); i++) {
                                        gps.add(new LatLng(points.optJSONObject(i).optDouble("lat"),
                                                points.optJSONObject(i).getDouble("lng")));
                                    }
                                    // With two or more points, a type 1 marker labelled with
                                    // start_path goes on the last array entry and a type 2 marker
                                    // labelled with end_path goes on the first.
                                    if (points.length() > 1) {
                                        View start = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.start_point, null);
                                        Bundle bd = new Bundle();
                                        bd.putInt("type", 1);
                                        bd.putString("start", jsonObject.optJSONObject("data").getString("start_path"));
                                        BaiDuUtils.startPoints(map, points.optJSONObject(points.length() - 1).optDouble("lat"),
                                                points.optJSONObject(points.length() - 1).optDouble("lng"),
                                                BitmapDescriptorFactory.fromView(start), bd);
                                        View end = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.end_point, null);
                                        Bundle endLo = new Bundle();
                                        endLo.putInt("type", 2);
                                        endLo.putString("end", jsonObject.optJSONObject("data").getString("end_path"));
                                        BaiDuUtils.endPoints(map, points.optJSONObject(0).optDouble("lat"),
                                                points.optJSONObject(0).getDouble("lng"),
                                                BitmapDescriptorFactory.fromView(end), endLo);
                                    } else {
                                        View end = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.end_point, null);
                                        Bundle endLo = new Bundle();
                                        endLo.putInt("type", 2);
                                        endLo.putString("end", jsonObject.optJSONObject("data").getString("start_path"));
                                        BaiDuUtils.endPoints(map, points.optJSONObject(0).optDouble("lat"),
                                                points.optJSONObject(0).getDouble("lng"),
                                                BitmapDescriptorFactory.fromView(end), endLo);
                                    }
                                    // A polyline needs at least two points; gps was just filled
                                    // with one entry per array element, so this matches
                                    // points.length > 1.
                                    if (gps.size() > 1) {
                                        BaiDuUtils.drawliness(map, gps);
                                    }
                                    // The bundle's "type" chooses the bubble: 1 inflates
                                    // start_point_bubble showing "start", 2 inflates
                                    // end_point_bubble showing "end"; markers with no extras or
                                    // another type show nothing. Returning true consumes the click
                                    // either way.
                                    baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                                        @Override
                                        public boolean onMarkerClick(Marker marker) {
                                            if (marker.getExtraInfo() != null) {
                                                switch (marker.getExtraInfo().getInt("type")) {
                                                    case 1://开始
                                                        String start = marker.getExtraInfo().getString("start");
                                                        View bubble = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.start_point_bubble, null);
                                                        TextView start_point_text = bubble.findViewById(R.id.start_point_text);
                                                        start_point_text.setText(start);
                                                        LatLng ll = marker.getPosition();
                                                        Point p = baiduMap.getProjection().toScreenLocation(ll);
                                                        LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
                                                        //初始化InfoWindow，传入view，地理坐标，y轴偏移量
                                                        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(bubble), llInfo, -47,
                                                                new InfoWindow.OnInfoWindowClickListener() {
                                                                    @Override
                                                                    public void onInfoWindowClick() {
                                                                        // Tapping the bubble itself closes it.
                                                                        baiduMap.hideInfoWindow();
                                                                    }
                                                                });
                                                        baiduMap.showInfoWindow(infoWindow);
                                                        break;
                                                    case 2://结束
                                                        String end = marker.getExtraInfo().getString("end");
                                                        View bubbleEnd = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.end_point_bubble, null);
                                                        TextView end_point_text = bubbleEnd.findViewById(R.id.end_point_text);
                                                        end_point_text.setText(end);
                                                        LatLng llend = marker.getPosition();
                                                        Point pend = baiduMap.getProjection().toScreenLocation(llend);
                                                        LatLng llInfoend = baiduMap.getProjection().fromScreenLocation(pend);
                                                        //初始化InfoWindow，传入view，地理坐标，y轴偏移量
                                                        InfoWindow infoWindowend = new InfoWindow(BitmapDescriptorFactory.fromView(bubbleEnd), llInfoend, -47,
                                                                new InfoWindow.OnInfoWindowClickListener() {
                                                                    @Override
                                                                    public void onInfoWindowClick() {
                                                                        baiduMap.hideInfoWindow();
                                                                    }
                                                                });
                                                        baiduMap.showInfoWindow(infoWindowend);
                                                        break;
                                                }
                                            }
                                            return true;
                                        }
                                    });
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // A parse error is only logged; views set before the failure keep their
                        // new values, the rest keep their old ones.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String errorInfo) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Back finishes the screen; sub_feedback opens TroubleFeedActivity with the order id under
     * "mv_id". The view-feedback button is handled separately by the listener set in
     * getOrderDetails.
     */
    @OnClick({R.id.back, R.id.sub_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sub_feedback:
                startActivity(new Intent(this, TroubleFeedActivity.class).putExtra("mv_id",orderId));
                break;
        }
    }
}
