/*
 * Runs the ride-in-progress screen. It shows a Baidu map with the rider's heading, start and
 * vehicle markers and nearby station areas, along with a live ride clock, the fare, and pause,
 * continue and stop actions that post to the server. When the map finishes loading, the code
 * checks permissions and starts location. The first location fix centres the map and calls
 * getStation, and a ten-second journey timer calls journeyDetail, which moves the markers and
 * reloads stations around the vehicle. getStation fills bikePointList and draws the areas, then
 * hands off to the handler, which draws one marker per station. Before each getStation call the
 * caller clears the map, and the checkNetAction flag keeps a gesture-driven reload from
 * overlapping a request already in flight.
 */
package com.valrarix.mibai.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.valrarix.mibai.R;
import com.valrarix.mibai.baidumap.BaiDuUtils;
import com.valrarix.mibai.baidumap.LocationBaiduClient;
import com.valrarix.mibai.bean.BikePointModel;
import com.valrarix.mibai.bean.TargetInfoModel;
import com.valrarix.mibai.event.PaymentEvent;
import com.valrarix.mibai.event.RfreshLocation;
import com.valrarix.mibai.event.RfreshOrder;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.util.CountDownTimerUtils;
import com.valrarix.mibai.util.MyOrientationListener;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.NoDoubleClickUtils;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行中页面
 */

public class RidingActivity extends BaseActivity {

    /**
     * ButterKnife injects these views by id, so each id must exist in the layout returned by
     * getContentViewId. The click handler further down relies on the same ids.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.bike_code)
    TextView bikeCode;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.find_car)
    ImageView findCar;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.btn_pause)
    ImageView btnPause;
    @BindView(R.id.btn_continue)
    ImageView btnContinue;
    @BindView(R.id.btn_stop)
    ImageView btnStop;

    /**
     * Set in initView to map.getMap(). The class draws through both this field and map.getMap()
     * directly, so both must refer to the same map.
     */
    private BaiduMap mbaiduMap;
    /**
     * Created by initHandler. It draws station markers when getStation sends it a message whose
     * what is 1. It is nulled in onDestroy so that late network callbacks skip sending to it.
     */
    private Handler handler;
    //地图中心坐标
    private LatLng latLng;
    //起点和车辆标记
    private MarkerOptions startMarkerOptions;
    /**
     * Both option objects are kept after their first use because every map clear() removes their
     * overlays. getStation adds them back on each successful response. The car marker sits at the
     * first gps point and the start marker at the last.
     */
    private MarkerOptions carMarkerOptions;
    /**
     * Built in startLocation. It is stopped both when the ride ends successfully and in onDestroy.
     */
    private LocationBaiduClient locationBaiduClient;
    /**
     * The vehicle id, number and order id come from intent extras in initView. They stay null when
     * the intent carries no extras bundle.
     */
    private String mVehicleIds;
    private String mNumbers;
    private String orderId;
    /**
     * Starts as an empty model and is replaced by every location fix. The locate button treats a
     * latitude and longitude of 0.0 and 0.0 as meaning no fix has arrived yet.
     */
    private TargetInfoModel targetInfoModel = new TargetInfoModel();
    /**
     * Only the first location fix centres the map at zoom 18 and loads stations. This flag makes
     * later fixes update only the my-location layer.
     */
    private boolean isLocation = false;
    private JSONArray area_json = null;
    /**
     * getStation clears this list and refills it with one entry per element of the response's data
     * array. That keeps index i aligned with data index i, and the circle centres depend on this
     * alignment. The handler later reads the list to place markers.
     */
    private List<BikePointModel> bikePointList = new ArrayList<>();
    private List<LatLng> areaPoints = new ArrayList<>();
    /**
     * Vertices of the fixed area currently being drawn, reused and cleared for each fixed_type 1
     * entry in getStation.
     */
    private List<LatLng> points = new ArrayList<>();
    private List<Marker> bike = new ArrayList<>();
    /**
     * The Marker objects that the handler adds to the map for each station. getStation empties
     * this list before a redraw.
     */
    private List<Marker> bikePoint = new ArrayList<>();
    //地图是否初始化完毕
    private boolean checkMapInitFinished = false;
    //地图变化是否由手势操作引起
    private boolean checkMapAction = false;
    //判断是否是由于点击当前定位按键导致的地图变化
    private boolean checkCenterAction = false;
    //网点接口请求是否正在进行中
    private boolean checkNetAction = false;

    /**
     * Integer zoom captured when a gesture starts. onMapStatusChangeFinish reloads stations only
     * if the zoom has not changed, so a pinch does not trigger a reload. For example, a gesture
     * starting at 18.4 stores 18; if it ends at 19.1, the finished zoom is 19, which does not
     * match, so nothing is fetched.
     */
    private int checkZoomValue = 18;
    /**
     * An extra value of "1" shows the pause button and "2" shows the continue button. Any other
     * value leaves the layout's own visibility in place.
     */
    private String vehicleStatus;

    /**
     * When this extra is "1", initView plays the carlocked sound once on entry.
     */
    private String mIsPlays;

    //定位相关
    private MyOrientationListener myOrientationListener;
    /**
     * The accuracy, latitude and longitude are copied from each location fix. This lets the
     * orientation listener rebuild the my-location data with a new direction without waiting for
     * the next fix. Until the first fix arrives they are 0.
     */
    private float mCurrentAccracy;
    //最新方向
    private int mXDirection;
    private double mCurrentLantitude;
    private  double mCurrentLongitude;

    @Override
    public int getContentViewId() {
        return R.layout.activity_riding;
    }

    @Override
    public void initView() {
        // The map's UI and my-location layer are set up before any listener is attached.
        // startLocation and the orientation listener both write into that layer.
        mbaiduMap = map.getMap();
        //创建百度地图UI
        BaiDuUtils.initUI(map);
        //开启定位服务
        mbaiduMap.setMyLocationEnabled(true);
        customInit(true, R.color.yellow);
        // The extras are read only when the intent has a bundle. Otherwise the fields keep their
        // null defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mVehicleIds = getIntent().getStringExtra("vehicle_id");
            mNumbers = getIntent().getStringExtra("number");
            orderId = getIntent().getStringExtra("order_id");
            mIsPlays = getIntent().getStringExtra("isPlay");
            vehicleStatus = getIntent().getStringExtra("vehicle_status");
        }
        // The GPS dialog does not block. Setup continues underneath it, and location simply waits
        // until GPS is turned on.
        if (!MyUtil.isGpsEnable(RidingActivity.this)) {
            opengpsdialog();
        }
        initHandler();
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.mipmap.custom);
        title.setText(getString(R.string.riding));
        // Location, the price request and the journey timer start only after the map has loaded,
        // so that markers and overlays are never drawn onto an unloaded map.
        mbaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //定位我的位置信息并且获取网点
                checkLocationPerssions();
                currentPrice();
                journey.start();
                checkMapInitFinished = true;
            }
        });
        //初始化地图方向监听
        initOritationListener();
        // The ride clock and the orientation sensor start right away, independent of map loading.
        // The clock counts up from 0 until currentPrice replaces runTimes with the server's value.
        pricecountDownTimer.start();
        myOrientationListener.start();
        // Shows the number from the extras until currentPrice overwrites it with the number
        // returned by the server.
        bikeCode.setText(mNumbers);
        if ("2".equals(vehicleStatus)){
            btnContinue.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        }else if ("1".equals(vehicleStatus)){
            btnContinue.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);
        }
        // When the stored is_account value is "1", the find-car button is visible; any other
        // non-empty value hides it. An empty value leaves the layout default.
        if (!StringUtils.isEmpty(spUtils.getString("is_account"))) {
            try {
                if ("1".equals(spUtils.getString("is_account"))) {
                    findCar.setVisibility(View.VISIBLE);
                } else {
                    findCar.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hides the MapView's second child, but only when that child is an ImageView or
        // ZoomControls. A view of any other type at that index is left visible.
        View child = map.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //设置地图的监听事件
        mbaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 地图状态改变开始
             */
            public void onMapStatusChangeStart(MapStatus status, int reason) {
                // A gesture records the zoom and marks the change as user-driven. A change with
                // any other cause counts as user-driven only when checkCenterAction was set, and
                // that flag is consumed on first use.
                if (reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    checkZoomValue = (int) status.zoom;
                    checkMapAction = true;
                } else {
                    if (checkCenterAction) {
                        checkMapAction = true;
                        checkCenterAction = false;
                    } else {
                        checkMapAction = false;
                    }
                }
            }

            /**
             * 地图状态变化中
             * @param mapStatus 当前地图状态
             */
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            /**
             * 地图状态改变结束
             * @param status 当前地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Stations reload only after a user-driven move that kept the same integer zoom. A
                // map change made by code, such as locationTarget, never triggers a refetch here.
                if (!checkMapAction) {
                    return;
                }
                int zoom = (int) status.zoom;
                if (checkZoomValue != zoom) {
                    return;
                }
                latLng = status.target;
                // While a station request is pending, the move is ignored, although latLng has
                // already been updated. clear() removes every overlay, including the start and car
                // markers, and getStation puts those markers back when it succeeds.
                if (!checkNetAction) {
                    //删除百度地图所有元素
                    map.getMap().clear();
                    getStation(status.target);
                }
            }

            // Left empty. The two-argument variant above is the one that tracks the gesture state.
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

        });
        // Plays the unlock sound only when the caller passed isPlay "1".
        if ("1".equals(mIsPlays)) {
            openRawMusicS();
        }
    }

    @Override
    public void initData() {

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

    /**
     * Coming back to the screen refreshes the fare and the journey right away, then starts the
     * journey timer again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        currentPrice();
        journeyDetail();
        if (journey!=null){
            journey.start();
        }
    }


    /**
     * Posts member_id to JOURNEY_DETAILS. On success the map is centred on gps[0], the car marker
     * is placed at gps[0] and the start marker at the last element. For example, with three
     * points, start is gps[2] and car is gps[0]. The overlays added in this method are wiped by
     * the clear() that follows, and they return when getStation succeeds and adds the saved
     * options again.
     */
    private void journeyDetail() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id",spUtils.getString("member_id"));
        OkHttpRequest.getInstance().postRequests(Url.JOURNEY_DETAILS, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The isFinishing check keeps the method from touching the map after the
                        // screen has begun to close.
                        if (jsonObject==null||isFinishing()){
                            return;
                        }
                        if ("1000".equals(jsonObject.optString("status"))){
                            // If the data object is missing, optJSONObject returns null and the
                            // chained call throws NullPointerException. The catch (Exception)
                            // below catches it and only logs it.
                            JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("gps");
                            if (jsonArray != null && jsonArray.length()>0){
                                BaiDuUtils.locationTargets(jsonArray.optJSONObject(0).optDouble("lat"), jsonArray.optJSONObject(0).optDouble("lng"), map);
                                // On the first call the marker bitmaps are inflated and saved.
                                // Later calls only move the saved options.
                                if (startMarkerOptions==null){
                                    View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.start_point, null);
                                    startMarkerOptions = new MarkerOptions();
                                    startMarkerOptions.position(new LatLng(jsonArray.optJSONObject(jsonArray.length()-1).optDouble("lat"), jsonArray.optJSONObject(jsonArray.length()-1).optDouble("lng")))
                                            .icon(BitmapDescriptorFactory.fromBitmap(MyUtil.getViewBitmap(view)))
                                            .zIndex(99);
                                    map.getMap().addOverlay(startMarkerOptions);
                                }else {
                                    startMarkerOptions.position(new LatLng(jsonArray.optJSONObject(jsonArray.length()-1).optDouble("lat"), jsonArray.optJSONObject(jsonArray.length()-1).optDouble("lng")));
                                }
                                if (carMarkerOptions==null){
                                    View carView = LayoutInflater.from(RidingActivity.this).inflate(R.layout.car_point, null);
                                    carMarkerOptions = new MarkerOptions();
                                    carMarkerOptions.position(new LatLng(jsonArray.optJSONObject(0).optDouble("lat"), jsonArray.optJSONObject(0).optDouble("lng")))
                                            .icon(BitmapDescriptorFactory.fromBitmap(MyUtil.getViewBitmap(carView)))
                                            .zIndex(100);
                                    map.getMap().addOverlay(carMarkerOptions);
                                }else {
                                    carMarkerOptions.position(new LatLng(jsonArray.optJSONObject(0).optDouble("lat"), jsonArray.optJSONObject(0).optDouble("lng")));
                                }
                                //删除百度地图所有元素
                                map.getMap().clear();
                                // Stations are reloaded around the vehicle's latest position,
                                // which is gps[0], rather than around the phone's location. Unlike
                                // the gesture path, this call does not consult checkNetAction.
                                getStation(new LatLng(jsonArray.optJSONObject(0).optDouble("lat"), jsonArray.optJSONObject(0).optDouble("lng")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void failedRequest(String response) {

            }
        });
    }


    @OnClick({R.id.back, R.id.riding_location,R.id.right_img,R.id.btn_pause,R.id.btn_continue,R.id.btn_stop,R.id.find_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Posts RfreshLocation before closing, the same as the hardware back key in
                // onKeyDown.
                EventBus.getDefault().post(new RfreshLocation());
                checkNetAction = false;
                finish();
                break;
            case R.id.riding_location:
                // Double taps are ignored, and nothing happens until a fix exists. With
                // permission, the map is re-centred after a one-second delay at the current zoom.
                // Without permission, request code 2 is used, and onRequestPermissionsResult then
                // runs the same delayed centring.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (targetInfoModel.getLatitude() == 0.0 && targetInfoModel.getLongitude() == 0.0) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map,BaiDuUtils.getZoom(map));
                                }
                            }, 1000);
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map,BaiDuUtils.getZoom(map));
                            }
                        }, 1000);
                    }
                }
                break;
            case R.id.right_img:
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // Opens the customer-service web page. The type extra tells WebViewActivity
                    // which page to show.
                    startActivity(new Intent(RidingActivity.this, WebViewActivity.class).putExtra("type", "联系客服"));
                }
                break;
            case R.id.btn_pause: //暂停车辆
                // The sound plays as soon as the button is tapped, before the server answers.
                openRawMusicPause();
                lockPause();
                break;
            case R.id.btn_continue: //恢复骑行
                openRawMusicContinue();
                unlockContinue();
                break;
            case R.id.btn_stop: //归还车辆
                // All three actions stay disabled until lock() gets an answer, so a stop cannot be
                // sent twice or overlap a pause or continue. lock() enables them again on a
                // non-success status, an empty response or a failed request.
                btnPause.setEnabled(false);
                btnContinue.setEnabled(false);
                btnStop.setEnabled(false);
                lock();
                break;
            case R.id.find_car: //查找车辆信息
                // Sends only vehicle_id. The server's message is shown as a toast.
                findCars();
                break;
        }
    }


    /**
     * 定位SDK监听函数
     */
    public void startLocation() {
        // Every location fix replaces targetInfoModel and caches the coordinates for the
        // orientation listener. It also pushes location data with the fix's bearing. Only the
        // first fix centres the map at zoom 18, clears it and loads stations around the rider.
        locationBaiduClient = new LocationBaiduClient(getApplicationContext(), 2000, false, BaiDuUtils.initLocationListerer(targetInfoModel, new BaiDuUtils.OnLocationCallBack() {
            @Override
            public void onLocationSuccess(TargetInfoModel infoModel) {
                targetInfoModel = infoModel;
                if (!isLocation) {
                    BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map,18);
                    //删除百度地图所有元素
                    map.getMap().clear();
                    getStation(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()));
                    isLocation = true;
                }
                mCurrentLantitude = targetInfoModel.getLatitude();
                mCurrentLongitude = targetInfoModel.getLongitude();
                mCurrentAccracy = targetInfoModel.getAccuracy();
                // This sets the direction from the fix's bearing. The orientation listener later
                // overwrites the direction with the sensor heading each time that heading changes.
                BaiDuUtils.setMyLocationData(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked), R.color.yellow, R.color.yellow, infoModel.getAccuracy(), infoModel.getLatitude(), infoModel.getLongitude(), infoModel.getGetBearing(),map);
            }

            @Override
            public void onLocationFail(String msg) {
            }
        }));
        //启动定位
        locationBaiduClient.start();
    }

    /**
     * 方向传感器监听
     */
    private void initOritationListener() {
        // Each sensor change stores the heading as an int, for example 93.7 becomes 93. It then
        // rebuilds MyLocationData from the cached accuracy, latitude and longitude plus the new
        // direction, and resets the marker configuration. Before the first fix, this places the
        // marker at latitude 0 and longitude 0.
        myOrientationListener = new MyOrientationListener(getApplicationContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mXDirection = (int) x;
                //构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        //设置定位数据的精度信息，单位：米
                        .accuracy(mCurrentAccracy)
                        //此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection).latitude(mCurrentLantitude)
                        .longitude(mCurrentLongitude).build();
                //设置定位数据
                map.getMap().setMyLocationData(locData);
                //设置自定义图标
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.mipmap.navi_map_gps_locked);
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
                map.getMap().setMyLocationConfigeration(config);
            }
        });
    }


    //检查定位权限
    private void checkLocationPerssions() {
        // Request code 1 is answered in onRequestPermissionsResult, which starts location only on
        // a grant. If the permission is denied, there are no fixes, so stations are never loaded
        // from the rider's position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * member_id is added only when it is non-empty. On success, runTimes is reseeded from the
     * server's run_times, so the local clock continues from the server's count. The run_time text
     * shown here is replaced on the next clock tick by the value formatted locally.
     */
    public void currentPrice() {
        final JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))){
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.CURRENT_PRICE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject == null || isFinishing()) {
                            return;
                        }
                        if ("1000".equals(jsonObject.optString("status"))) {
                            runTimes = jsonObject.optJSONObject("data").optInt("run_times");
                            time.setText(jsonObject.optJSONObject("data").optString("run_time"));
                            money.setText(jsonObject.optJSONObject("data").optString("money"));
                            bikeCode.setText(jsonObject.optJSONObject("data").optString("number"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String response) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * 查找车辆
     */
    private void findCars() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        // Success and error both show the server's message. A failed request shows nothing.
        OkHttpRequest.getInstance().postRequests(Url.FINDCAR, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) throws JSONException {
                if (!StringUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject == null || isFinishing()) {
                        return;
                    }
                    if ("1000".equals(jsonObject.optString("status"))) {
                        ToastUtil.showToast(jsonObject.optString("message"));
                    } else {
                        ToastUtil.showToast(jsonObject.optString("message"));
                    }
                }
            }

            @Override
            public void failedRequest(String response) {
            }
        });
    }


    @SuppressLint("InflateParams")
    private void getStation(LatLng latLng) {
        // The flag stays true until the response or failure arrives, and onMapStatusChangeFinish
        // skips gesture reloads while it is true. The onResponse and failedRequest callbacks both
        // reset it.
        checkNetAction = true;
        JsonObject jsonObject = new JsonObject();
        // The coordinates are sent longitude first. For example, latitude 30.5 and longitude 114.3
        // become "114.3,30.5". lock uses the same order.
        jsonObject.addProperty("gps", latLng.longitude + "," + latLng.latitude);
        jsonObject.addProperty("type_id", 2);
        OkHttpRequest.getInstance().postRequests(Url.GETNETWORK, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                checkNetAction = false;
                if (!StringUtils.isEmpty(response)) {
                    // A new Message has a what of 0, and the handler ignores that value. what
                    // becomes 1 only on a successful response with a non-empty data array, so only
                    // then are markers drawn.
                    Message msg = new Message();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null && !isFinishing() && !isDestroyed() && "1000".equals(jsonObject.optString("status"))) {
                            // The caller cleared the map before this request, so the start and car
                            // markers are added again here.
                            if (startMarkerOptions!=null){
                                map.getMap().addOverlay(startMarkerOptions);
                            }
                            if (carMarkerOptions!=null){
                                map.getMap().addOverlay(carMarkerOptions);
                            }
                            if (bikePoint != null && bikePoint.size() > 0) {
                                bikePoint.clear();
                            }
                            if (bikePointList != null && bikePointList.size() > 0) {
                                bikePointList.clear();
                            }
                            final JSONArray data = jsonObject.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    // Each entry is appended before its area is drawn. As a
                                    // result, bikePointList.get(i) below refers to the entry being
                                    // processed.
                                    BikePointModel model = new BikePointModel();
                                    model.blat = data.optJSONObject(i).optDouble("blat");
                                    model.blng = data.optJSONObject(i).optDouble("blng");
                                    bikePointList.add(model);
                                    // fixed_type "1" draws a polygon from bfixed_path. fixed_type
                                    // "0" draws a circle of radius network_range. Any other value
                                    // produces only the station marker.
                                    if ("1".equals(data.optJSONObject(i).optString("fixed_type"))) {
                                        JSONArray bfixed_path = data.optJSONObject(i).optJSONArray("bfixed_path");
                                        if (points != null && points.size() > 0) {
                                            points.clear();
                                        }
                                        if (bfixed_path.length() > 0) {
                                            // 最后再加入第一个点，使区域闭合
                                            for (int j = 0; j <= bfixed_path.length(); j++) {
                                                if (j == bfixed_path.length()) {
                                                    JSONObject vertex = bfixed_path.optJSONObject(0);
                                                    points.add(new LatLng(vertex.optDouble("lat"), vertex.optDouble("lng")));
                                                } else {
                                                    JSONObject vertex = bfixed_path.optJSONObject(j);
                                                    points.add(new LatLng(vertex.optDouble("lat"), vertex.optDouble("lng")));
                                                }
                                            }
                                            if (points.size() < 2) {
                                                return;
                                            }
                                            if (points.size() > 0) {
                                                // The dotted outline is drawn with one texture, and
                                                // its index list holds only entry 0. The translucent
                                                // polygon fill is added after the outline, on the
                                                // same points.
                                                List<BitmapDescriptor> textureList = new ArrayList<>();
                                                textureList.add(BitmapDescriptorFactory.fromResource(R.mipmap.textcusture_img));
                                                List<Integer> textureIndexs = new ArrayList<Integer>();
                                                textureIndexs.add(0);
                                                // 设置PolylineOptions属性
                                                OverlayOptions overlayOptions = new PolylineOptions()
                                                        .width(13)
                                                        .points(points)
                                                        .dottedLine(true)
                                                        .customTextureList(textureList)
                                                        .textureIndex(textureIndexs);
                                                // 添加在地图中
                                                mbaiduMap.addOverlay(overlayOptions);
                                                //画区域
                                                PolygonOptions ooPolygon = new PolygonOptions()
                                                        .points(points)
                                                        .fillColor(Color.argb(36, 255, 221, 0));
                                                mbaiduMap.addOverlay(ooPolygon);
                                            }
                                        }
                                    } else if ("0".equals(data.optJSONObject(i).optString("fixed_type"))) {
                                        // optInt returns 0 when network_range is missing, which
                                        // gives a circle of radius 0.
                                        int netRange = data.optJSONObject(i).optInt("network_range");
                                        LatLng center = new LatLng(bikePointList.get(i).blat, bikePointList.get(i).blng);
                                        CircleOptions circle = new CircleOptions();
                                        circle.center(center)
                                                .fillColor(Color.argb(36, 255, 221, 0))
                                                .radius(netRange);
                                        mbaiduMap.addOverlay(circle);
                                    }
                                }
                                msg.what = 1;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Station markers are drawn by the handler, which was created in initView, not
                    // directly inside this callback; onDestroy drops it.
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                } else {
                    checkNetAction = false;
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String response) {
                checkNetAction = false;
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // For each station in bikePointList, the handler inflates the marker layout, turns it into
        // a bitmap, adds the marker through RidingPoints and keeps the returned Marker in
        // bikePoint. It reads whatever the latest getStation response left in the list.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    for (BikePointModel bikePointModel : bikePointList) {
                        View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.over_riding_point, null);
                        bikePoint.add(BaiDuUtils.RidingPoints(map, bikePointModel.blat, bikePointModel.blng,
                                BitmapDescriptorFactory.fromBitmap(MyUtil.getViewBitmap(view))));
                    }
                }
            }
        };
    }

    /**
     * 继续骑行
     */
    private void unlockContinue() {
        // The loading dialog is shown first. On success, if the returned vehicle_status is "1",
        // the pause button is shown in place of continue and RfreshOrder is posted. A success with
        // any other status leaves the buttons unchanged.
        showLoadingDialog(getString(R.string.revert_continue));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("app_type", "1");
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(RidingActivity.this));
        OkHttpRequest.getInstance().postRequests(Url.CONTINUE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it still closes if the JSON turns out
                // to be malformed.
                if (!StringUtils.isEmpty(response)) {
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject == null || isFinishing()) {
                            return;
                        }
                        if ("1000".equals(jsonObject.optString("status"))) {
                            if ("1".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                btnPause.setVisibility(View.VISIBLE);
                                btnContinue.setVisibility(View.GONE);
                                EventBus.getDefault().post(new RfreshOrder());
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String response) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * 暂停骑行
     */
    private void lockPause() {
        // Mirrors unlockContinue against the PAUSE endpoint. Here a returned vehicle_status of "2"
        // switches the buttons to show continue.
        showLoadingDialog(getString(R.string.revert_pause));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("app_type", "1");
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(RidingActivity.this));
        OkHttpRequest.getInstance().postRequests(Url.PAUSE, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject == null || isFinishing()) {
                            return;
                        }
                        if ("1000".equals(jsonObject.optString("status"))) {
                            if ("2".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                btnPause.setVisibility(View.GONE);
                                btnContinue.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new RfreshOrder());
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String response) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * 结束骑行
     */
    private void lock() {
        // Sends the last fix, longitude first, and sends 0.0 and 0.0 if no fix has arrived. On
        // success, location, both timers and pending handler work are stopped, PaymentEvent and
        // RfreshOrder are posted, and RidingPriceActivity opens with the order id, money and time
        // from the response before this screen finishes.
        showLoadingDialog(getString(R.string.revert_car));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        jsonObject.addProperty("gps", targetInfoModel.getLongitude() + "," + targetInfoModel.getLatitude());
        jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        jsonObject.addProperty("app_type", "1");
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(RidingActivity.this));
        OkHttpRequest.getInstance().postRequests(Url.STOP, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    dismissLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject == null || isFinishing()) {
                            return;
                        }
                        if ("1000".equals(jsonObject.optString("status"))) {
                            if (locationBaiduClient != null) {
                                locationBaiduClient.stop();
                            }
                            if (pricecountDownTimer != null) {
                                pricecountDownTimer.cancel();
                            }
                            if (journey!=null){
                                journey.cancel();
                            }
                            checkNetAction = false;
                            if (handler!=null){
                                // Drops any pending station-marker message so that no drawing runs
                                // while the screen is closing.
                                handler.removeCallbacksAndMessages(null);
                            }
                            EventBus.getDefault().post(new PaymentEvent());
                            EventBus.getDefault().post(new RfreshOrder());
                            Intent intent = new Intent(RidingActivity.this, RidingPriceActivity.class);
                            intent.putExtra("id", jsonObject.optJSONObject("data").optString("order_id"));
                            intent.putExtra("money", jsonObject.optJSONObject("data").optString("money"));
                            intent.putExtra("time", jsonObject.optJSONObject("data").optString("time"));
                            intent.putExtra("number", mNumbers);
                            intent.putExtra("isPayPlays", "1");
                            startActivity(intent);
                            finish();
                        } else {
                            dismissLoadingDialog();
                            btnPause.setEnabled(true);
                            btnContinue.setEnabled(true);
                            btnStop.setEnabled(true);
                            final AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.RcDialog);
                            View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.lockcar_ask, null);
                            // The custom view is attached after create() and before show().
                            // Touching outside the dialog does not dismiss it.
                            final AlertDialog dialog = builder.create();
                            TextView contentDialogAsk = view.findViewById(R.id.content_dialog_ask);
                            TextView yesDialogAsk = view.findViewById(R.id.yes_dialog_ask);
                            contentDialogAsk.setText(jsonObject.optString("message"));
                            yesDialogAsk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setView(view);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dismissLoadingDialog();
                    btnPause.setEnabled(true);
                    btnContinue.setEnabled(true);
                    btnStop.setEnabled(true);
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void failedRequest(String response) {
                dismissLoadingDialog();
                btnPause.setEnabled(true);
                btnContinue.setEnabled(true);
                btnStop.setEnabled(true);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * Offers to open the system location settings, using request code 6, or to dismiss the dialog.
     * Nothing else in the screen waits on the result.
     */
    private void opengpsdialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(RidingActivity.this);
        alert.setMessage(getString(R.string.gps_ask));
        alert.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 6);
            }
        });
        alert.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Because the total is Long.MAX_VALUE, onTick repeats every 10 * 1000 interval until cancel()
     * is called. It is started in onMapLoaded and onRestart, and it is cancelled when the ride
     * stops successfully and in onDestroy.
     */
    CountDownTimerUtils journey = new CountDownTimerUtils(Long.MAX_VALUE, 10 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
           journeyDetail();
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * The elapsed ride count. It is seeded from the server's run_times, increased by one on each
     * clock tick, and shown through MyUtil.FormatMiss.
     */
    private int runTimes;
    /**
     * 骑行计时
     */
    CountDownTimerUtils pricecountDownTimer = new CountDownTimerUtils(Long.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            runTimes++;
            //骑行时间
            time.setText(MyUtil.FormatMiss(runTimes));
            // Every 61st value triggers a fare refresh, which also reseeds runTimes from the
            // server. For example, going from 121 to 122 gives 122 % 61 == 0, so currentPrice
            // runs.
            if ((runTimes % 61) == 0) {
                currentPrice();
            }
        }

        @Override
        public void onFinish() {
        }
    };

    MediaPlayer mediaPlayer;

    public void openRawMusicS() {
        // Every sound is played through mediaPlayer, so each create() replaces the reference to
        // the previous player.
        mediaPlayer = MediaPlayer.create(RidingActivity.this, R.raw.carlocked);
        // MediaPlayer.create returns null when the player cannot be created, so playback is
        // skipped in that case.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * 结束骑行音乐
     */
    private void openRawMusicEnd() {
        // Unlike the other sounds, this one is created with the application context.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.returncar);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
    /**
     * 暂停骑行音乐
     */
    private void openRawMusicPause() {
        mediaPlayer = MediaPlayer.create(RidingActivity.this, R.raw.pause);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
    /**
     * 继续骑行音乐
     */
    private void openRawMusicContinue() {
        mediaPlayer = MediaPlayer.create(RidingActivity.this, R.raw.continuecar);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Location starts only when the first result is a grant. An empty result array,
                // which occurs when the request is interrupted, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                }
                break;
            case 2:
                // Runs the same delayed centring as the locate button, using the last cached fix.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map,BaiDuUtils.getZoom(map));
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after posting RfreshLocation and finishing, so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new RfreshLocation());
            checkNetAction = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the map, the sensor, location and both timers, empties and nulls the lists, and
        // releases the current player. Only the player most recently created is released here.
        super.onDestroy();
        map.onDestroy();
        checkNetAction = false;
        myOrientationListener.stop();
        if (locationBaiduClient != null) {
            locationBaiduClient.stop();
            locationBaiduClient = null;
        }
        if (journey!=null){
            journey.cancel();
            journey=null;
        }
        if (bikePoint != null) {
            bikePoint.clear();
            bikePoint = null;
        }
        if (bikePointList != null) {
            bikePointList.clear();
            bikePointList = null;
        }
        if (points!=null){
            points.clear();
            points=null;
        }
        if (areaPoints!=null){
            areaPoints.clear();
            areaPoints=null;
        }
        if (pricecountDownTimer != null) {
            pricecountDownTimer.cancel();
            pricecountDownTimer = null;
        }
        if (mediaPlayer!=null){
            mediaPlayer.release();
        }
        if (handler!=null){
            // Queued station drawing is removed, and the handler is nulled so that getStation
            // callbacks arriving later skip sendMessage.
            handler.removeMessages(1);
            handler=null;
        }
    }
}
