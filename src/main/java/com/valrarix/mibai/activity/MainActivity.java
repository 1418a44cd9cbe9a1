/*
 * Runs the home map screen of a vehicle-sharing client: it shows the user's position and heading,
 * loads nearby stations or single vehicles around the map centre, and opens scanning, riding,
 * payment, message and web screens. Station and vehicle replies fill bikePointList or bikeList and
 * then send a Message whose what value (1 or 2) tells the Handler built in initHandler which
 * markers to draw. Constant.type (1 stations, 2 vehicles) and Constant.latLng are static state
 * shared by the tab switch, the map pan listener, searchBikeOrPoint and the event handlers. Most
 * setup waits for the map-loaded callback, which starts location, refreshes the login, counts
 * messages, builds the handler and checks for an active order before it sets checkMapInitFinished.
 * EventBus events reset the map, refresh counters or finish this screen.
 */
package com.valrarix.mibai.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonObject;
import com.valrarix.mibai.Constant;
import com.valrarix.mibai.MyApplication;
import com.valrarix.mibai.R;
import com.valrarix.mibai.baidumap.BaiDuUtils;
import com.valrarix.mibai.baidumap.BaiduCenterPoint;
import com.valrarix.mibai.baidumap.LocationBaiduClient;
import com.valrarix.mibai.baidumap.RoutePlanning;
import com.valrarix.mibai.bean.BikeModel;
import com.valrarix.mibai.bean.BikePointModel;
import com.valrarix.mibai.bean.TargetInfoModel;
import com.valrarix.mibai.bean.TipModel;
import com.valrarix.mibai.dialog.CreateTipUtils;
import com.valrarix.mibai.dialog.StartCarDialog;
import com.valrarix.mibai.dialog.UnMessageDialog;
import com.valrarix.mibai.dialog.UpdateAppDialog;
import com.valrarix.mibai.event.AlipayCouponEnd;
import com.valrarix.mibai.event.AlipayDepositEnd;
import com.valrarix.mibai.event.AlipayOrderEnd;
import com.valrarix.mibai.event.AlipayRechargeEnd;
import com.valrarix.mibai.event.AlipayviolationEnd;
import com.valrarix.mibai.event.CouponEnd;
import com.valrarix.mibai.event.OpenOrClose;
import com.valrarix.mibai.event.OrderEnd;
import com.valrarix.mibai.event.OtherLogin;
import com.valrarix.mibai.event.PaymentEvent;
import com.valrarix.mibai.event.PushEndCar;
import com.valrarix.mibai.event.RechargeEnd;
import com.valrarix.mibai.event.RfreshLocation;
import com.valrarix.mibai.event.RfreshLocations;
import com.valrarix.mibai.event.RfreshMessageUnread;
import com.valrarix.mibai.event.RfreshUnread;
import com.valrarix.mibai.event.RfreshWallet;
import com.valrarix.mibai.event.RreshMsg;
import com.valrarix.mibai.event.RreshMy;
import com.valrarix.mibai.event.ShowWarning;
import com.valrarix.mibai.event.violationEnd;
import com.valrarix.mibai.event.violatonInfoChanged;
import com.valrarix.mibai.event.violatonListChanged;
import com.valrarix.mibai.interfaces.OnAskDialogCallBack;
import com.valrarix.mibai.okhttp.OkHttpRequest;
import com.valrarix.mibai.update.DownloadProssDialog;
import com.valrarix.mibai.update.DownloadService;
import com.valrarix.mibai.util.AnimationUtils;
import com.valrarix.mibai.util.BadgerUtils;
import com.valrarix.mibai.util.ConvertUtils;
import com.valrarix.mibai.util.GlideUtil;
import com.valrarix.mibai.util.MyOrientationListener;
import com.valrarix.mibai.util.MyUtil;
import com.valrarix.mibai.util.SPUtils;
import com.valrarix.mibai.util.SharedUtil;
import com.valrarix.mibai.util.StringUtils;
import com.valrarix.mibai.util.ToastUtil;
import com.valrarix.mibai.util.Url;
import com.valrarix.mibai.view.MarqueeTextView;
import com.valrarix.mibai.view.ResizableImageView;
import com.valrarix.mibai.view.TabChange;
import com.valrarix.mibai.view.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MainActivity extends BaseActivity {
    @BindView(R.id.menu)
    LinearLayout menu;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.unread_msg)
    Button unreadMsg;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tip)
    ImageView tip;
    @BindView(R.id.txt)
    MarqueeTextView marqueeView;
    @BindView(R.id.parent_tip)
    LinearLayout parentTip;
    @BindView(R.id.redpacket_img)
    ImageView redpacketImg;
    @BindView(R.id.tab)
    TabChange tab;
    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.smaller)
    ImageView smaller;
    @BindView(R.id.bigger)
    ImageView bigger;
    @BindView(R.id.parent_bike)
    LinearLayout parentBike;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.bike_power)
    TextView bikePower;
    @BindView(R.id.open_lock)
    Button openLock;
    @BindView(R.id.parent_bike_point)
    LinearLayout parentBikePoint;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.bike_number)
    TextView bikeNumber;
    @BindView(R.id.see_bike_point)
    Button seeBikePoint;
    @BindView(R.id.show_name_address)
    TextView showNameAddress;
    @BindView(R.id.min)
    TextView min;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.bcp)
    BaiduCenterPoint baiduCenterPoint;
    @BindView(R.id.walk_distance)
    TextView walkDistance;
    @BindView(R.id.walk_min)
    TextView walkMin;
    /**
     * Map controller taken from the bound MapView in initView; every overlay, marker and map
     * listener in this class is attached through it.
     */
    private BaiduMap baiduMap;
    private LocationBaiduClient locationBaiduClient;
    /**
     * Latest location fix, replaced by each successful location callback and read for distances,
     * route start points, request bodies and extras. The location button treats latitude and
     * longitude both equal to 0 as meaning no fix has arrived yet.
     */
    private TargetInfoModel targetInfoModel = new TargetInfoModel();
    /**
     * Set by the first successful fix so that centring the map, loading stations and requesting
     * the service area happen once; later fixes only move the position layer.
     */
    private boolean isLocation = false;
    private boolean mIsLocation = false;
    /*方向传感器*/
    private MyOrientationListener myOrientationListener;
    /**
     * Last fix values kept for the orientation listener, which rebuilds the location data on each
     * sensor change from these stored values plus the new heading.
     */
    private float mCurrentAccracy;
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private int mxDirection;
    /*附近单车数据*/
    private List<BikeModel> bikeList = new ArrayList<>();
    private List<BikeModel> bikeNewList = new ArrayList<>();
    /**
     * Stations parsed by getStation. It is cleared before each fill so list index i matches reply
     * index i, which the circle centres and the handler's what 1 case rely on.
     */
    private List<BikePointModel> bikePointList = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    /**
     * Boundary vertices of the service area, taken from the first entry of the area reply;
     * drawArea turns them into a closed line.
     */
    private JSONArray areaJson = null;
    private List<TipModel> tipList = new ArrayList<>();
    private ImageView imageView;
    private List<String> topimgIdArray = new ArrayList<>();
    private List<String> toptitlesArray = new ArrayList<>();
    private List<String> topurlArray = new ArrayList<>();
    private ImageView topimageView;
    private ViewPager viewPager;
    private LinearLayout viewgroup;
    private List<String> imgIdArray = new ArrayList<>();
    private List<String> titlesArray = new ArrayList<>();
    private List<String> urlArray = new ArrayList<>();
    /**
     * Closed ring of area vertices: drawArea appends the first vertex again at the end, and isArea
     * tests points against this ring.
     */
    private List<LatLng> mareaPoints = new ArrayList<>();
    /**
     * Pager dots for the ad dialog, one per image. Left unset when the reply has only one image,
     * in which case the dot row is hidden and the pager has a single page.
     */
    private ImageView[] imageViews;
    private ImageView[] topimageViews;
    private boolean isStop = false;
    private boolean isTopStop = false;
    private int previousPosition = 0;
    private int toppreviousPosition = 0;
    /**
     * The one walking-route line currently on the map. Panel touches, map taps, tab switches, the
     * open-lock and station buttons and each new route search remove it; it is not in any list
     * that mapClear empties.
     */
    private Overlay stepLine;
    /**
     * Gate for onMapStatusChangeFinish. It is set when a map change starts from a user gesture, or
     * from a program move flagged by checkCenterAction, so other program moves such as centring on
     * the fix do not reload markers.
     */
    private boolean checkMapAction = false;
    /**
     * True while a station request is in flight; the pan listener skips starting another station
     * load until the reply or failure clears it.
     */
    private boolean checkNetAction = false;
    /**
     * Read by the pan listener before it loads vehicles; getNearbyBike sets it to false at the
     * start of the request and again in every reply and failure path.
     */
    private boolean checkCarAction = false;
    private boolean checkCenterAction = false;
    /**
     * Set at the end of the map-loaded callback. checkLocationPerssions and onActivityResult
     * restart location only after it is true.
     */
    private boolean checkMapInitFinished = false;
    private RoutePlanning routePlanning;
    /**
     * Id of the selected station; together with tempAddress (its name) it is set by a station
     * marker tap, cleared by clearInfo on tab switches and passed to the station list screen.
     */
    private String fixedId;
    /**
     * Integer zoom level recorded when the last gesture began. A gesture that finishes at a
     * different integer zoom counts as a zoom rather than a pan and loads nothing. Starts at 18,
     * the same level used for centring on the fix.
     */
    private int checkZoomValue = 18;
    private String tempAddress;
    /**
     * Id of the tapped vehicle; mnumbers below holds its number. Both are passed to
     * remoteDetection when the user confirms unlocking.
     */
    private String vehicleId;
    /**
     * Overlay handles returned by addOverlays, kept so mapClear can remove station markers,
     * station shapes and vehicle markers without touching the area boundary or the route line.
     */
    private List<Overlay> stationMarkersList = new ArrayList<>();
    private List<Overlay> stationOverlaysList = new ArrayList<>();
    private List<Overlay> carMarkersList = new ArrayList<>();
    /**
     * Created inside the map-loaded callback; getStation and getNearbyBike send their finished
     * Message to it, and onDestroy removes pending messages.
     */
    private Handler handler;
    private String mnumbers;
    /**
     * Rotation animations for the tip icon. Their end listeners set iShow and the tip bar
     * visibility, so iShow changes only after the 1000 ms spin completes.
     */
    private RotateAnimation show;
    private RotateAnimation hide;
    private TranslateAnimation in;
    private TranslateAnimation out;
    private boolean iShow = true;
    /**
     * Counts download failure toasts so the failure text is shown once even though the progress
     * poll keeps reporting the failure.
     */
    private int isException = 0;
    /**
     * Binding to DownloadService: once connected it stores the service and its binder and starts
     * polling progress. update() starts the bind and dismissDialog unbinds.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = ((DownloadService.LocalBinder) service)
                    .getService();
            localBinder = (DownloadService.LocalBinder) service;
            listenProgress();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadService = null;
        }
    };
    private int progress;
    private DownloadProssDialog downloadProssDialog;
    /**
     * Preferences file named by Constant.cfgFileName. An empty member_id in it means logged out;
     * most actions in this class check it before acting.
     */
    public SPUtils spUtils;
    /**
     * Time of the last back press, used for the three-second double-press exit in onKeyDown.
     */
    private long clicktime;
    DownloadService.LocalBinder localBinder;
    DownloadService downloadService;
    /**
     * Cleared when download progress reaches 100, which makes the takeWhile in listenProgress stop
     * the poll.
     */
    boolean flag = true;
    /**
     * Set when the in-use check reports vehicle_status 1 or 2, meaning the member has a vehicle in
     * use.
     */
    private boolean isOpen;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        customInit(null, false, true, true, R.color.yellow);
        // The map controller is taken before any listener setup, because every later call in this
        // method goes through baiduMap.
        baiduMap = map.getMap();
        //初始化地图
        BaiDuUtils.initUI(map);
        // Created before the map-loaded callback can fire, since that callback and the click
        // handlers read member_id from it.
        spUtils = new SPUtils(MainActivity.this, Constant.cfgFileName, MODE_PRIVATE);
        //打开地图定位图层
        baiduMap.setMyLocationEnabled(true);
        // 移除百度地图自带的比例尺
        map.removeViewAt(2);
        // With GPS off at startup the settings dialog is offered; returning from the settings
        // screen arrives in onActivityResult with request code 6.
        if (MyUtil.isGpsEnable(this) == false) {
            openGpsDialog();
        }
        // Location, login refresh, handler creation and the in-use check wait until the map has
        // loaded, so centring and marker drawing act on a ready map. The tab switch is enabled and
        // checkMapInitFinished set only after all these calls.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //定位
                startLocation();
                // Runs while checkMapInitFinished is still false, so here it only asks for the
                // coarse location permission when it is missing and does not start a second
                // location client.
                checkLocationPerssions();
                //检测登录信息
                loginAgain();
                //记录已不是第一次进入app
                setTarget();
                //未读消息数量
                unreadMessage();
                //初始化handler
                initHandler();
                //提示
                initTipAnimation();
                // Fetches the marquee tips, which are ads of type 3.
                getTopAd();
                //检测是否使用中
                checkUsingFirst(3);
                //地图初始化完毕
                tab.setEnable(true);
                checkMapInitFinished = true;
            }
        });
        //移除感应器视图
        View sensorObj = map.getChildAt(1);
        // Hides the map's child at index 1 when it is an image or zoom control, keeping the custom
        // zoom buttons as the only zoom controls.
        if (sensorObj != null && (sensorObj instanceof ImageView || sensorObj instanceof ZoomControls)) {
            sensorObj.setVisibility(View.INVISIBLE);
        }
        // The station panel consumes every touch by returning true. Any touch removes the route
        // line, and a press also plays the panel's down animation.
        parentBikePoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyUtil.initViewDownAnimation(parentBikePoint, true, false);
                }
                if (stepLine != null) {
                    stepLine.remove();
                }
                return true;
            }
        });
        // Same touch handling for the vehicle panel: consume the touch, remove the route line,
        // animate on press.
        parentBike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyUtil.initViewDownAnimation(parentBike, true, false);
                }
                if (stepLine != null) {
                    stepLine.remove();
                }
                return true;
            }
        });
        //点击地图
        map.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                parentBike.setVisibility(View.GONE);
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) {
                    stepLine.remove();
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        //广告区域相关
        getAd();
        initOritationListener();
        myOrientationListener.start();
        moveMap();
        // Marker taps read the Bundle that initHandler stored as extraInfo: type 2 for vehicles,
        // type 3 for stations. Markers without extra info or with another type do nothing, and
        // returning true consumes the tap.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (null != marker.getExtraInfo()) {
                    int type = marker.getExtraInfo().getInt("type");
                    switch (type) {
                        //单车
                        case 2:
                            // journey is not put into the vehicle Bundle by initHandler, so it
                            // reads back as null; the address value is read and discarded.
                            String id = marker.getExtraInfo().getString("id");
                            double lat = marker.getExtraInfo().getDouble("lat");
                            double lng = marker.getExtraInfo().getDouble("lng");
                            String number = marker.getExtraInfo().getString("number");
                            marker.getExtraInfo().getString("address");
                            String battery = marker.getExtraInfo().getString("battery");
                            String journey = marker.getExtraInfo().getString("journey");
                            parentBike.setVisibility(View.VISIBLE);
                            MainActivity.this.number.setText("车辆编号:" + number);
                            vehicleId = id;
                            mnumbers = number;
                            bikePower.setText(battery);
                            // Distance in km from the last fix to the vehicle, parsed from the
                            // string gpsToDistanceKM returns. Over 0.02 km (20 m) the panel gets
                            // metres and metres / 0.4 / 60 in the minutes field and a walking
                            // route is planned; for 0.5 km that is 500 and 20.83 before
                            // formatBy2Scale rounds it. Within 20 m the metres are cast to an int,
                            // minutes are fixed at 1 and no route is drawn.
                            double realDistance = Double.parseDouble(ConvertUtils.gpsToDistanceKM(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), lat, lng));
                            if (realDistance > 0.02) {
                                showBikeInfo(number, battery, realDistance * 1000, realDistance * 1000 / 0.4 / 60);
                                //绘制路径
                                bikeSearch(2, lat, lng, null, number, battery, journey);
                            } else {
                                showBikeInfo(number, battery, (int) (realDistance * 1000), 1);
                            }
                            break;
                        //站点
                        case 3:
                            // Station taps use the same 20 m rule. Beyond it showBikePointInfos
                            // gets raw metres and the computed minutes and a walking route to the
                            // station is requested; otherwise showBikePointInfo gets whole metres
                            // and a fixed 1 minute.
                            double plat = marker.getExtraInfo().getDouble("lat");
                            double plng = marker.getExtraInfo().getDouble("lng");
                            String vehileNumber = marker.getExtraInfo().getString("vehicle_number");
                            String cityPath = marker.getExtraInfo().getString("city_path");
                            String name = marker.getExtraInfo().getString("name");
                            // Name and id are kept in fields because the panel buttons read them
                            // later, after the marker tap has finished.
                            tempAddress = name;
                            fixedId = marker.getExtraInfo().getString("id");
                            parentBikePoint.setVisibility(View.VISIBLE);
                            address.setText(cityPath);
                            bikeNumber.setText("" + vehileNumber);
                            showNameAddress.setText(name);
                            double realDistances = Double.parseDouble(ConvertUtils.gpsToDistanceKM(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), plat, plng));
                            if (realDistances > 0.02) {
                                showBikePointInfos(realDistances * 1000, name, vehileNumber, realDistances * 1000 / 0.4 / 60, cityPath);
                                //绘制路径
                                bikePointsearch(1, plat, plng, name, vehileNumber, cityPath);
                            } else {
                                showBikePointInfo((int) (realDistances * 1000), name, String.valueOf(vehileNumber), cityPath);
                            }
                            break;
                    }
                }
                return true;
            }
        });
        // Left selects stations (type 1), right selects vehicles (type 2). Both tabs stay disabled
        // until getStation or getNearbyBike re-enables them from their reply or failure; old
        // overlays and the current selection are cleared before the new search at Constant.latLng.
        tab.setOnTabChangeClickListener(new TabChange.OnTabChangeClickListener() {
            @Override
            public void onLeft() {
                tab.left.setEnabled(false);
                tab.right.setEnabled(false);
                if (stepLine != null) {
                    stepLine.remove();
                }
                Constant.type = 1;
                mapClear();
                clearInfo();
                searchBikeOrPoint();
            }

            @Override
            public void onRight() {
                tab.left.setEnabled(false);
                tab.right.setEnabled(false);
                if (stepLine != null) {
                    stepLine.remove();
                }
                Constant.type = 2;
                mapClear();
                clearInfo();
                searchBikeOrPoint();
            }
        });
        //检测更新
        UpdateApp();
    }

    /**
     * Loads the layer for the current Constant.type around Constant.latLng. It returns without a
     * request when no centre has been recorded yet, which is the case before the first fix or pan.
     */
    private void searchBikeOrPoint() {
        if (Constant.latLng == null) {
            return;
        }
        switch (Constant.type) {
            //站点
            case 1:
                getStation(Constant.latLng);
                break;
            //单车
            case 2:
                getNearbyBike(Constant.latLng);
                break;
        }
    }

    //地图移动监听
    private void moveMap() {
        // Reloads markers for the new map centre after a user pan. The start callback records
        // whether the move came from a gesture; the finish callback ignores moves not marked
        // valid, moves whose integer zoom differs from the starting one (a pinch from 18 to 17,
        // for example), and moves while an info panel is open. Otherwise the centre becomes
        // Constant.latLng and the active layer is cleared and reloaded, unless its request flag
        // shows a load already running.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (checkMapAction == false) {
                    return;// 防止插件再次缩放
                }
                // Integer part of the zoom, so 18.4 and 18.9 both count as 18 and a small pinch
                // within one level still counts as a pan.
                int current_zoom = (int) mapStatus.zoom;
                if (checkZoomValue != current_zoom) {
                    return;// 防止插件再次缩放
                }
                // 再移动的时候，防止View遮挡
                if (parentBikePoint.getVisibility() == View.GONE && parentBike.getVisibility() == View.GONE) {
                    // The new centre is stored statically so later tab switches and
                    // searchBikeOrPoint search around where the user panned to.
                    Constant.latLng = mapStatus.target;
                    //站点
                    if (Constant.type == 1) {
                        if (checkNetAction == false) {
                            mapClear();// 站点往中心点移动的时候，先去除原先的再添加，防止重叠
                            getStation(Constant.latLng);
                        }
                        //单车
                    } else if (Constant.type == 2) {
                        if (checkCarAction == false) {
                            mapClear();
                            getNearbyBike(Constant.latLng);
                        }
                    }
                }
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                //地图手势滑动时
                if (reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    //获取当前地图放大级别
                    checkZoomValue = (int) mapStatus.zoom;
                    // Records the zoom at gesture start so the finish callback can tell a pan from
                    // a zoom.
                    checkMapAction = true;// 地图动作有效
                } else {
                    //定位到中心点有效
                    if (checkCenterAction) {
                        checkMapAction = true;
                        checkCenterAction = false;// 手动滑动->程序滑动
                    } else {
                        checkMapAction = false;// 地图动作无效
                    }
                }
            }
        });
    }

    //第一次进入
    private void checkUsingFirst(int where) {
        // Asks whether the member has an active order and only updates the scan icon:
        // vehicle_status 1 or 2 shows the riding icon and sets isOpen, 3 shows the payment icon,
        // other values change nothing. Any status other than 1000 restores the scan icon, and with
        // where equal to 1 also opens the scanner with the current fix.
        JsonObject object = new JsonObject();
        object.addProperty("member_id", spUtils.getString("member_id"));
        OkHttpRequest.getInstance().postRequests(Url.CHECKUSEING, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject o = new JSONObject(result);
                        if (o != null && !MainActivity.this.isFinishing()) {
                            if ("1000".equals(o.optString("status"))) {
                                if ("1".equals(o.optJSONObject("data").optString("vehicle_status"))) {
                                    isOpen = true;
                                    scan.setImageResource(R.mipmap.ridings);
                                } else if ("2".equals(o.optJSONObject("data").optString("vehicle_status"))) {
                                    isOpen = true;
                                    scan.setImageResource(R.mipmap.ridings);
                                } else if ("3".equals(o.optJSONObject("data").optString("vehicle_status"))) {
                                    scan.setImageResource(R.mipmap.payment);
                                }
                            } else {
                                scan.setImageResource(R.mipmap.scan);
                                if (1 == where) {
                                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                    Bundle mbundle = new Bundle();
                                    mbundle.putDouble("lat", targetInfoModel.getLatitude());
                                    mbundle.putDouble("lng", targetInfoModel.getLongitude());
                                    intent.putExtras(mbundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty reply body is treated as a network error and shown as a toast.
                    Toast.makeText(MainActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failedRequest(String msg) {

            }
        });
    }

    //点击扫码和正在使用
    private void checkUsing(int where) {
        // Same in-use query as checkUsingFirst, but it acts on the answer: vehicle_status 1 or 2
        // opens RidingActivity with the order's ids, number and status, 3 opens
        // RidingPriceActivity for payment, and no active order opens the QR scanner when where is
        // 1. member_id is sent only when one is stored.
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        OkHttpRequest.getInstance().postRequests(Url.CHECKUSEING, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject o = new JSONObject(result);
                        if (o != null && !MainActivity.this.isFinishing()) {
                            if ("1000".equals(o.optString("status"))) {
                                if ("1".equals(o.optJSONObject("data").optString("vehicle_status"))) {
                                    isOpen = true;
                                    //轻松骑行页面
                                    startActivity(new Intent(MainActivity.this, RidingActivity.class).putExtra("vehicle_id", o.optJSONObject("data").optString("vehicle_id"))
                                            .putExtra("order_id", o.optJSONObject("data").optString("order_id")).putExtra("number", o.optJSONObject("data").optString("number"))
                                            .putExtra("vehicle_status", o.optJSONObject("data").optString("vehicle_status")));
                                    scan.setImageResource(R.mipmap.ridings);
                                } else if ("2".equals(o.optJSONObject("data").optString("vehicle_status"))) {
                                    isOpen = true;
                                    //停车中页面
                                    startActivity(new Intent(MainActivity.this, RidingActivity.class).putExtra("vehicle_id", o.optJSONObject("data").optString("vehicle_id"))
                                            .putExtra("number", o.optJSONObject("data").optString("number")).putExtra("order_id", o.optJSONObject("data").optString("order_id"))
                                            .putExtra("vehicle_status", o.optJSONObject("data").optString("vehicle_status")));
                                    scan.setImageResource(R.mipmap.ridings);
                                } else if ("3".equals(o.optJSONObject("data").optString("vehicle_status"))) {
                                    //启动还车了页面
                                    scan.setImageResource(R.mipmap.payment);
                                    startActivity(new Intent(MainActivity.this, RidingPriceActivity.class).putExtra("time", o.optJSONObject("data").optString("run_time")).
                                            putExtra("id", o.optJSONObject("data").optString("order_id")).putExtra("money", o.optJSONObject("data").optString("money"))
                                            .putExtra("time", o.optJSONObject("data").optString("run_time")).putExtra("number", o.optJSONObject("data").optString("number")));
                                }
                            } else {
                                scan.setImageResource(R.mipmap.scan);
                                if (1 == where) {
                                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                    Bundle mbundle = new Bundle();
                                    mbundle.putDouble("lat", targetInfoModel.getLatitude());
                                    mbundle.putDouble("lng", targetInfoModel.getLongitude());
                                    intent.putExtras(mbundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including a missing data object, is printed and the
                        // callback ends without changing the screen further.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(MainActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failedRequest(String msg) {

            }
        });
    }


    //记录已不是第一次进入app
    private void setTarget() {
        // Writes isFirstIn false into the FirstInfo preferences so later launches see the app has
        // been opened before.
        SharedPreferences fisrtPref = getSharedPreferences(
                "FirstInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = fisrtPref.edit();
        editor.putBoolean("isFirstIn", false);
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity's resume and pause, as the map SDK requires for its
        // rendering.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    private void checkLocationPerssions() {
        // On Android 6.0 and later a missing coarse location permission triggers a request with
        // code 2. Otherwise, and on older versions, location restarts only once the map has
        // finished initialising.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            } else {
                if (checkMapInitFinished) {
                    startLocation();
                }
            }
        } else {
            if (checkMapInitFinished) {
                startLocation();
            }
        }
    }

    private void clearInfo() {
        // Hides both panels and forgets the selected station and vehicle so the panel buttons
        // cannot act on a choice from the other layer.
        parentBikePoint.setVisibility(View.GONE);
        parentBike.setVisibility(View.GONE);
        fixedId = null;
        tempAddress = null;
        vehicleId = null;
    }

    //广告弹窗
    private void getTip() {
        //自己的广告弹窗
        if (!spUtils.getBoolean(spUtils.getString("member_id") + "tip")) {
            // Shows the alarm text stored by loginAgain unless this member chose not to see it;
            // the flag key is member_id followed by tip, so each member keeps a separate choice.
            // Confirming the tip then fetches unread message dialogs.
            CreateTipUtils.createWaringTip(spUtils.getString("alarm"), MainActivity.this, new CreateTipUtils.OnTipDialogClickListener2() {
                @Override
                public void onOkey() {
                    unMessageRead();
                }

                @Override
                public void onDoNotShow() {
                    spUtils.put(spUtils.getString("member_id") + "tip", true);
                }
            });
        }
    }

    /**
     * Requests type 3 ads and keeps the title and link of each in tipList before handing them to
     * initTip. A failed, empty or non-1000 reply leaves the current marquee unchanged.
     */
    private void getTopAd() {
        JsonObject object = new JsonObject();
        object.addProperty("type", "3");
        OkHttpRequest.getInstance().postNormalRequests(Url.ADV, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject o = new JSONObject(result);
                        if (o != null && !MainActivity.this.isFinishing()) {
                            if ("1000".equals(o.optString("status"))) {
                                if (tipList != null && tipList.size() > 0) {
                                    tipList.clear();
                                }
                                JSONArray data = o.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        TipModel model = new TipModel();
                                        model.title = data.optJSONObject(i).optString("title");
                                        model.link_url = data.optJSONObject(i).optString("link_url");
                                        tipList.add(model);
                                    }
                                    initTip(tipList);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {

            }
        });
    }

    private void initTip(List<TipModel> list) {
        // Each pass overwrites the marquee text and the bar's click listener, so after the loop
        // the bar shows the last title and a tap opens the last item's link in WebViewActivity,
        // only when that link is non-empty. With three tips, tipIndex 2 stays bound.
        for (int i = 0; i < list.size(); i++) {
            marqueeView.setText(list.get(i).title);
            int tipIndex = i;
            parentTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtils.isEmpty(tipList.get(tipIndex).link_url)) {
                        //自己的web链接
                        startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("type", "top_ad").
                                putExtra("url", tipList.get(tipIndex).link_url).putExtra("titles", tipList.get(tipIndex).title));
                    }
                }
            });
        }
    }

    private void issentArea() {
        // Sends the member and the current position as lng,lat. Status 1000 opens the returned
        // link_url in WebViewActivity; any other status shows the server's message.
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("gps", targetInfoModel.getLongitude() + "," + targetInfoModel.getLatitude());
        OkHttpRequest.getInstance().postRequests(Url.AREA_ISSET, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject o = new JSONObject(result);
                        if (o != null && !MainActivity.this.isFinishing()) {
                            if ("1000".equals(o.optString("status"))) {
                                startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("url", o.optJSONObject("data").optString("link_url")));
                            } else {
                                ToastUtil.showToast(o.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {

            }
        });
    }

    /**
     * One click handler for all bound buttons. Each action that needs an account opens
     * LoginActivity instead when member_id is empty.
     */
    @OnClick({R.id.message, R.id.see_bike_point, R.id.tip, R.id.custom_img, R.id.redpacket_img, R.id.location, R.id.menu, R.id.scan, R.id.open_lock, R.id.smaller, R.id.bigger})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //消息
            case R.id.message:
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    JumpActivitys(MessageActivity.class);
                }
                break;
            //往原点移动
            case R.id.location:
                // Both coordinates equal to 0 means no fix has arrived, so the button does
                // nothing.
                if (targetInfoModel.getLatitude() == 0 && targetInfoModel.getLongitude() == 0) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Re-centres on the last fix at the current zoom after a one-second delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                            }
                        }, 1000);
                    } else {
                        // Without the permission the tap only requests it, with code 3; no
                        // re-centring happens on this tap.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                        }
                    }, 1000);
                }
                break;
            case R.id.tip:
                // Toggles the tip bar with the rotation animation. iShow flips only in the
                // animation end listener, so a second tap during a spin repeats the same
                // direction.
                if (iShow) {
                    tip.startAnimation(hide);
                } else {
                    tip.startAnimation(show);
                }
                break;
            case R.id.see_bike_point:
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) {
                    stepLine.remove();
                }
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // Opens the station's vehicle list with the selected station id and name and
                    // the user's position.
                    Intent intent = new Intent(MainActivity.this, BikePointListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fixed_id", fixedId);
                    bundle.putString("address", tempAddress);
                    bundle.putDouble("lat", targetInfoModel.getLatitude());
                    bundle.putDouble("lng", targetInfoModel.getLongitude());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.custom_img:
                startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("type", "联系客服"));
                break;
            case R.id.redpacket_img:
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    issentArea();
                }
                break;
            case R.id.menu:
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MainActivity.this, MyActivity.class).putExtra("lat", targetInfoModel.getLatitude()).
                            putExtra("lng", targetInfoModel.getLongitude()));
                }
                break;
            case R.id.scan:
                //判断定位是否开启
                if (!MyUtil.isGpsEnable(this)) {
                    openGpsDialog();
                } else {
                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // Camera permission is needed before checkUsing(1) may open the scanner.
                        // Without it the tap only requests the permission with code 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                checkUsing(1);
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                            }
                        } else {
                            checkUsing(1);
                        }
                    }
                }
                break;
            case R.id.open_lock:
                if (stepLine != null) {
                    stepLine.remove();
                }
                parentBike.setVisibility(View.GONE);
                if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // vehicleId comes from the last vehicle marker tap and is cleared on tab
                    // switches, so without a fresh tap unlocking stops here with a toast.
                    if (StringUtils.isEmpty(vehicleId)) {
                        ToastUtil.showToast("车辆信息获取失败");
                        return;
                    }
                    //开锁
                    StartCarDialog.createStartCarDialog(MainActivity.this, getString(R.string.start_car_txt), new OnAskDialogCallBack() {
                        @Override
                        public void onokey(Dialog dialog) {
                            dialog.dismiss();
                            remoteDetection(vehicleId, mnumbers);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.smaller:
                //缩小比例尺
                BaiDuUtils.setMapStatus(map, BaiDuUtils.getZoom(map) + 1);
                break;
            case R.id.bigger:
                //放大比例尺
                BaiDuUtils.setMapStatus(map, BaiDuUtils.getZoom(map) - 1);
                break;
        }
    }

    /**
     * Mirrors the in-use state posted by other screens onto the scan icon: riding icon when open,
     * scan icon otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenOrClose openOrClose) {
        if (openOrClose.isOpen) {
            scan.setImageResource(R.mipmap.ridings);
        } else {
            scan.setImageResource(R.mipmap.scan);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshUnread rfreshUnread) {
        unreadMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshMessageUnread unread) {
        unMessageRead();
    }

    /**
     * A vehicle return switches the scan icon to the payment icon, matching vehicle_status 3 in
     * the in-use check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaymentEvent paymentEvent) {
        Log.e("还车了", "还车了");
        scan.setImageResource(R.mipmap.payment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEndCar pushEndCar) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEnd orderEnd) {
        // Both order-end events, plain and via the payment app, open PaySuccessActivity through
        // JumpKillActivitys.
        JumpKillActivitys(PaySuccessActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayCouponEnd alipayCouponEnd) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayOrderEnd alipayOrderEnd) {
        JumpKillActivitys(PaySuccessActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshLocation rfreshLocation) {
        Log.e("刷新当前位置", "刷新当前位置");
        tab.setEnable(true);
        Constant.type = 1;
        tab.changed(1);
        BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, 18);
        Constant.latLng = new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude());
        mapClear();
        getStation(Constant.latLng);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RfreshLocations rfreshLocations) {
        Log.e("支付成功后刷新当前位置", "支付成功后刷新当前位置");
        tab.setEnable(true);
        Constant.type = 1;
        tab.changed(1);
        BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, 18);
        Constant.latLng = new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude());
        mapClear();
        getStation(Constant.latLng);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowWarning showWarning) {
        getTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RechargeEnd rechargeEnd) {
        Log.e("主页充值页面", "主页充值页面");
        EventBus.getDefault().post(new RfreshWallet());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayRechargeEnd alipayRechargeEnd) {
        EventBus.getDefault().post(new RfreshWallet());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayDepositEnd alipayDepositEnd) {
        EventBus.getDefault().post(new RfreshWallet());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(violationEnd violationEnd) {
        EventBus.getDefault().post(new violatonListChanged());
        EventBus.getDefault().post(new violatonInfoChanged());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AlipayviolationEnd alipayviolationEnd) {
        EventBus.getDefault().post(new violatonListChanged());
        EventBus.getDefault().post(new violatonInfoChanged());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CouponEnd couponEnd) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OtherLogin otherLogin) {
        ToastUtil.showToast(getString(R.string.login_out_txt));
        spUtils.clear();
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        //把之前存在堆栈中的Activity全部清除掉
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void startLocation() {
        // Builds and starts a new location client whose callback updates targetInfoModel and the
        // location layer on each fix. onActivityResult stops the previous client before calling
        // this.
        locationBaiduClient = new LocationBaiduClient(getApplicationContext(), 2 * 1000, false,
                BaiDuUtils.initLocationListerer(targetInfoModel, new BaiDuUtils.OnLocationCallBack() {
                    @Override
                    public void onLocationSuccess(TargetInfoModel model) {
                        //定位成功
                        tab.setEnable(true);
                        targetInfoModel = model;
                        if (!isLocation) {
                            Constant.latLng = new LatLng(model.getLatitude(), model.getLongitude());
                            BaiDuUtils.locationTarget(model.getLatitude(), model.getLongitude(), map, 18);
                            getStation(new LatLng(model.getLatitude(), model.getLongitude()));
                            getArea(model.getLatitude(), model.getLongitude(), model.getDistrict(), model.getCity(), model.getProvince());
                            isLocation = true;
                        }
                        // The stored values are what the orientation listener uses between fixes.
                        mCurrentLantitude = model.getLatitude();
                        mCurrentLongitude = model.getLongitude();
                        mCurrentAccracy = model.getAccuracy();
                        BaiDuUtils.setMyLocationData(MyLocationConfiguration.LocationMode.NORMAL, true,
                                BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked), R.color.yellow,
                                R.color.yellow, model.getAccuracy(), model.getLatitude(), model.getLongitude(), model.getGetBearing(), map);
                    }

                    @Override
                    public void onLocationFail(String info) {
                    }
                }));
        locationBaiduClient.start();
    }

    private boolean isArea(double lat, double lng) {
        // Point-in-polygon test against the service-area ring built by drawArea.
        LatLng point = new LatLng(lat, lng);
        return SpatialRelationUtil.isPolygonContainsPoint(mareaPoints, point);
    }

    public void getArea(double lat, double lng, String district, String city, String province) {
        // Looks up the service area for the position and region names. Status 1000 saves the first
        // entry's area_id, which getAd sends later, and draws its bfixed_path; any other status
        // saves 0 as area_id.
        JsonObject object = new JsonObject();
        object.addProperty("gps", (lng + "," + lat));
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            object.addProperty("member_id", spUtils.getString("member_id"));
        }
        object.addProperty("district", district);
        object.addProperty("city", city);
        object.addProperty("province", province);
        OkHttpRequest.getInstance().postRequests(Url.AREA, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                if (!StringUtils.isEmpty(result)) {
                    JSONObject o = new JSONObject(result);
                    if (o != null && !MainActivity.this.isFinishing()) {
                        if ("1000".equals(o.optString("status"))) {
                            // Clears the previous ring first so drawArea builds from the new
                            // vertices only.
                            if (mareaPoints != null && mareaPoints.size() > 0) {
                                mareaPoints.clear();
                            }
                            JSONArray data = o.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                JSONObject jsonObject = data.optJSONObject(0);
                                String area_id = jsonObject.optString("area_id");
                                spUtils.put("area_id", area_id);
                                areaJson = jsonObject.optJSONArray("bfixed_path");
                                drawArea();
                            }
                        } else {
                            spUtils.put("area_id", "0");
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {

            }
        });
    }

    public void drawArea() {
        // Turns areaJson into a closed dotted line: the loop runs one step past the last index and
        // repeats vertex 0, so four vertices give five points ending where they began. The line
        // uses area_img as its only texture and is added straight to the map, so mapClear does not
        // remove it.
        if (areaJson.length() > 0) {
            for (int i = 0; i <= areaJson.length(); i++) {
                if (i == areaJson.length()) {
                    JSONObject obj = areaJson.optJSONObject(0);
                    mareaPoints.add(new LatLng(obj.optDouble("lat"), obj.optDouble("lng")));
                } else {
                    JSONObject obj = areaJson.optJSONObject(i);
                    mareaPoints.add(new LatLng(obj.optDouble("lat"), obj.optDouble("lng")));
                }
            }
            if (mareaPoints.size() < 2)
                return;
            if (mareaPoints.size() > 0) {
                List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
                textureList.add(BitmapDescriptorFactory.fromResource(R.mipmap.area_img));
                //定义折线的每一段的纹理索引
                List<Integer> textureIndexs = new ArrayList<Integer>();
                textureIndexs.add(0);
                OverlayOptions polyline = new PolylineOptions().width(14).points(mareaPoints).dottedLine(true).textureIndex(textureIndexs).customTextureList(textureList);
                baiduMap.addOverlay(polyline);
            }
        }
    }

    private void getAd() {
        // Fetches type 2 ads for the saved area_id, or 0 when none is stored. It runs in initView
        // before any location fix, so on launch it uses the area_id saved by an earlier getArea.
        // The three arrays are cleared first so a new reply does not append to old entries.
        if (imgIdArray != null && imgIdArray.size() > 0) {
            imgIdArray.clear();
        }
        if (titlesArray != null && titlesArray.size() > 0) {
            titlesArray.clear();
        }
        if (urlArray != null && urlArray.size() > 0) {
            urlArray.clear();
        }
        JsonObject object = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("area_id"))) {
            object.addProperty("area_id", spUtils.getString("area_id"));
        } else {
            object.addProperty("area_id", "0");
        }
        object.addProperty("type", "2");
        OkHttpRequest.getInstance().postNormalRequests(Url.ADV, object.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                if (!StringUtils.isEmpty(result)) {
                    JSONObject o = new JSONObject(result);
                    if (o != null && !MainActivity.this.isFinishing()) {
                        if ("1000".equals(o.optString("status"))) {
                            // run_time plus one, in milliseconds: a run_time of 3 stores 4000.
                            // getLong throws JSONException when run_time is missing, which ends
                            // this callback before any ad is shown.
                            long times = (o.getLong("run_time") + 1) * 1000;
                            spUtils.put("run_time", times);
                            JSONArray data = o.optJSONArray("data");
                            if (data != null && data.length() > 0) {
                                int length = data.length();
                                for (int i = 0; i < length; i++) {
                                    // Each entry contributes one picture, title and link at the
                                    // same index, so the pager can use one index for all three
                                    // arrays.
                                    final JSONObject obj = new JSONObject(data.opt(i).toString());
                                    imgIdArray.add(obj.optString("picture"));
                                    titlesArray.add(obj.optString("title"));
                                    urlArray.add(obj.optString("link_url"));
                                }
                                // The ad dialog is built only when data has at least one item and
                                // cannot be closed by touching outside; the close button is the
                                // way out.
                                final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this, R.style.RcDialog);
                                View views = LayoutInflater.from(MainActivity.this).inflate(R.layout.ad_dialog, null);
                                final android.support.v7.app.AlertDialog dialog = builder.create();
                                dialog.setView(views);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                viewPager = views.findViewById(R.id.viewpager);
                                viewgroup = views.findViewById(R.id.viewGroup);
                                LoadPageAdapter adapter = new LoadPageAdapter();
                                //设置适配器
                                viewPager.setAdapter(adapter);
                                viewPager.addOnPageChangeListener(new BannerListener());
                                //设置圆点
                                if (imgIdArray.size() == 1) {
                                    viewgroup.setVisibility(View.GONE);
                                } else {
                                    imageViews = new ImageView[imgIdArray.size()];
                                    for (int i = 0; i < imageViews.length; i++) {
                                        imageView = new ImageView(MainActivity.this);
                                        imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                                        imageView.setPadding(5, 0, 5, 0);
                                        imageViews[i] = imageView;
                                        // Dot 0 starts green because the pager opens on page 0.
                                        if (i == 0) {
                                            imageViews[i].setBackgroundResource(R.drawable.green_dots);
                                        } else {
                                            imageViews[i].setBackgroundResource(R.drawable.gray_dot);
                                        }
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                        params.leftMargin = 5;
                                        params.rightMargin = 10;
                                        params.bottomMargin = 15;
                                        params.gravity = Gravity.CENTER_HORIZONTAL;
                                        viewgroup.addView(imageViews[i], params);
                                    }
                                }
                                Button btn = views.findViewById(R.id.close);
                                // Closing the ad dialog is where logged-in members see the warning
                                // tip and the unread message dialogs.
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
                                            getTip();
                                            unMessageRead();
                                        }
                                        if (viewPager != null) {
                                            viewPager.removeAllViews();
                                            viewPager.removeOnPageChangeListener(null);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {

            }
        });
    }


    //未读消息数量
    private void unreadMessage() {
        // Fetches the unread count for a logged-in member. A count above zero sets the launcher
        // badge to that count and shows the red marker; zero or less removes both.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            JsonObject object = new JsonObject();
            object.addProperty("member_id", spUtils.getString("member_id"));
            OkHttpRequest.getInstance().postRequests(Url.UNREADNUMBER, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject o = new JSONObject(result);
                        if (o != null && !MainActivity.this.isFinishing()) {
                            if ("1000".equals(o.optString("status"))) {
                                //未读信息数量
                                if (o.optJSONObject("data").optInt("unread_number") > 0) {
                                    BadgerUtils.addBadger(MainActivity.this, o.optJSONObject("data").optInt("unread_number"));
                                    unreadMsg.setVisibility(View.VISIBLE);
                                } else {
                                    BadgerUtils.removeCount(MainActivity.this);
                                    unreadMsg.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }

                @Override
                public void failedRequest(String msg) {

                }
            });
        }
    }

    private void unMessageRead() {
        // Opens one dialog per unread message returned. Confirming a dialog marks that message
        // read by its messages_id.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            JsonObject object = new JsonObject();
            object.addProperty("member_id", spUtils.getString("member_id"));
            OkHttpRequest.getInstance().postRequests(Url.MESSAGEUNREAD, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject o = new JSONObject(result);
                        if (o != null && !MainActivity.this.isFinishing()) {
                            if ("1000".equals(o.optString("status"))) {
                                JSONArray data = o.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject object = data.optJSONObject(i);
                                        // Captured per iteration so each dialog marks its own
                                        // message, not the last one in the loop.
                                        final String msgId = object.optString("messages_id");
                                        UnMessageDialog.createUnMessage(object.optString("title"), object.optString("contents"),
                                                MainActivity.this, new UnMessageDialog.OnTipDialogClickListener() {
                                                    @Override
                                                    public void onOkey(Dialog dialog) {
                                                        dialog.dismiss();
                                                        readMessage(msgId);
                                                    }
                                                });
                                    }
                                }

                            }
                        }
                    }
                }

                @Override
                public void failedRequest(String msg) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        }
    }

    private void readMessage(String messages_id) {
        // Whatever the reply says, it tells profile and message screens to refresh and recounts
        // unread messages so the badge follows.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            JsonObject object = new JsonObject();
            object.addProperty("member_id", spUtils.getString("member_id"));
            object.addProperty("messages_id", messages_id);
            OkHttpRequest.getInstance().postRequests(Url.READMESSAGE, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    EventBus.getDefault().post(new RreshMy());
                    EventBus.getDefault().post(new RreshMsg());
                    unreadMessage();
                }

                @Override
                public void failedRequest(String msg) {

                }
            });
        }
    }


    private void loginAgain() {
        // Revalidates the stored member with this device's id. Success rewrites the cached
        // profile, tokens and settings and registers the member's push alias; any other status
        // clears preferences, registers a fixed alias in place of the member's, shows the message
        // and returns to login.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            JsonObject object = new JsonObject();
            object.addProperty("member_id", spUtils.getString("member_id"));
            object.addProperty("device_number", MyUtil.getUniqueId(this));
            OkHttpRequest.getInstance().postRequests(Url.LOGIN_AGAIN, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject o = new JSONObject(result);
                        if (o != null && !MainActivity.this.isFinishing()) {
                            if ("1000".equals(o.optString("status"))) {
                                spUtils.put("member_id", o.optJSONObject("data").optString("member_id"));
                                //用户账号
                                spUtils.put("account", o.optJSONObject("data").optString("account"));
                                //电子邮箱
                                spUtils.put("email", o.optJSONObject("data").optString("email"));
                                //手机号码
                                spUtils.put("mobile", o.optJSONObject("data").optString("mobile"));
                                //昵称
                                spUtils.put("nickname", o.optJSONObject("data").optString("nickname"));
                                //真实姓名
                                spUtils.put("name", o.optJSONObject("data").optString("name"));
                                spUtils.put("card", o.optJSONObject("data").optString("card"));
                                spUtils.put("face", o.optJSONObject("data").optString("face"));
                                spUtils.put("token", o.optJSONObject("data").optString("token"));
                                spUtils.put("is_account", o.optJSONObject("data").optString("is_account"));
                                spUtils.put("alias", o.optJSONObject("data").optString("alias"));
                                spUtils.put("state", o.optJSONObject("data").optString("state"));
                                //自定义弹窗
                                spUtils.put("alarm", o.optJSONObject("data").optString("alarm"));
                                //加盟服务
                                spUtils.put("join_tel", o.optJSONObject("data").optString("join_tel"));
                                //客服热线
                                spUtils.put("service_tel", o.optJSONObject("data").optString("service_tel"));
                                //安全处罚
                                spUtils.put("safety_url", o.optJSONObject("data").optString("safety_url"));
                                //备注信息
                                spUtils.put("remark", o.optJSONObject("data").optString("remark"));
                                spUtils.put("is_partner", o.optJSONObject("data").optString("is_partner"));
                                spUtils.put("is_deposit", o.optJSONObject("data").optString("is_deposit"));
                                spUtils.put("is_bank_card", o.optJSONObject("data").optString("is_bank_card"));
                                // Tokens also go to SharedUtil, separate from the spUtils cache
                                // above.
                                SharedUtil.setToken(o.optJSONObject("data").optString("token"));
                                SharedUtil.setMemberToken(o.optJSONObject("data").optString("member_token"));
                                MyApplication.initJiGuangUser(o.optJSONObject("data").optString("alias"), MainActivity.this);
                            } else {
                                spUtils.clear();
                                MyApplication.initJiGuangUser("ffffff", MainActivity.this);
                                ToastUtil.showToast(o.optString("message"));
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }
                        }
                    }
                }

                @Override
                public void failedRequest(String msg) {

                }
            });
        }
    }

    @SuppressLint("InflateParams")
    public void getStation(LatLng latLng) {
        checkNetAction = true;
        JsonObject object = new JsonObject();
        if (latLng != null) {
            object.addProperty("gps", (latLng.longitude + "," + latLng.latitude));
        }
        object.addProperty("type_id", "2");
        try {
            OkHttpRequest.getInstance().postRequests(Url.GETNETWORK, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    checkNetAction = false;
                    if (!StringUtils.isEmpty(result)) {
                        tab.left.setEnabled(true);
                        tab.right.setEnabled(true);
                        Message msg = new Message();
                        JSONObject o = new JSONObject(result);
                        if (o != null && !MainActivity.this.isFinishing()) {
                            if ("1000".equals(o.optString("status"))) {
                                // Cleared before filling so loop index i matches
                                // bikePointList.get(i), which the circle centre below reads.
                                if (bikePointList != null && bikePointList.size() > 0) {
                                    bikePointList.clear();
                                }
                                JSONArray data = o.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    //可以添加多个marker
                                    List<OverlayOptions> options = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        BikePointModel bikePointModel = new BikePointModel();
                                        bikePointModel.id = data.optJSONObject(i).optString("fixed_id");
                                        bikePointModel.name = data.optJSONObject(i).optString("name");
                                        bikePointModel.slogan = data.optJSONObject(i).optString("slogan");
                                        bikePointModel.blat = data.optJSONObject(i).optDouble("blat");
                                        bikePointModel.blng = data.optJSONObject(i).optDouble("blng");
                                        bikePointModel.vehicle_number = data.optJSONObject(i).optString("vehicle_number");
                                        bikePointModel.city_path = data.optJSONObject(i).optString("city_path");
                                        bikePointList.add(bikePointModel);
                                        // fixed_type 1 stations get a polygon boundary drawn as a
                                        // dotted textured line plus a translucent fill; fixed_type
                                        // 0 stations get a translucent circle of radius
                                        // network_range around the station point; other types get
                                        // only a marker.
                                        if ("1".equals(data.optJSONObject(i).optString("fixed_type"))) {
                                            List<LatLng> points = new ArrayList<>();
                                            //获取多边形坐标数据
                                            JSONArray bfixedArray = data.optJSONObject(i).optJSONArray("bfixed_path");
                                            if (points != null) {
                                                points.clear();
                                            }
                                            if (bfixedArray.length() > 0) {
                                                // Runs one step past the end to repeat vertex 0 and
                                                // close the ring, as drawArea does.
                                                for (int j = 0; j <= bfixedArray.length(); j++) {
                                                    if (j == bfixedArray.length()) {
                                                        JSONObject ob = bfixedArray.optJSONObject(0);
                                                        points.add(new LatLng(ob.optDouble("lat"), ob.optDouble("lng")));
                                                    } else {
                                                        JSONObject ob = bfixedArray.optJSONObject(j);
                                                        points.add(new LatLng(ob.optDouble("lat"), ob.optDouble("lng")));
                                                    }
                                                }
                                                if (points.size() < 2)
                                                    return;
                                                if (points.size() > 0) {
                                                    List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
                                                    textureList.add(BitmapDescriptorFactory.fromResource(R.mipmap.textcusture_img));
                                                    //定义折线的每一段的纹理索引
                                                    List<Integer> textureIndexs = new ArrayList<Integer>();
                                                    textureIndexs.add(0);
                                                    // A copy of the points, shared by the line and the
                                                    // fill below.
                                                    List<LatLng> sPoints = new ArrayList<LatLng>(points);
                                                    options.add(new PolylineOptions().width(14).points(sPoints).dottedLine(true).textureIndex(textureIndexs).customTextureList(textureList));
                                                    options.add(new PolygonOptions().points(sPoints).fillColor(Color.argb(36, 255, 221, 0)));
                                                }
                                            }
                                        } else if ("0".equals(data.optJSONObject(i).optString("fixed_type"))) {
                                            //设置中心点的范围 networkRange 确定方圆
                                            int networkRange = data.optJSONObject(i).optInt("network_range");
                                            LatLng center = new LatLng(bikePointList.get(i).blat, bikePointList.get(i).blng);
                                            CircleOptions circle = new CircleOptions();
                                            circle.center(center);
                                            circle.fillColor(Color.argb(36, 255, 221, 0));
                                            circle.radius(networkRange);
                                            options.add(circle);
                                        }
                                    }
                                    if (options.size() > 0) {
                                        // Shape handles are kept in stationOverlaysList so
                                        // mapClear can remove them later.
                                        stationOverlaysList.addAll(baiduMap.addOverlays(options));
                                    }
                                    msg.what = 1;
                                }
                            }
                        }
                        // Sent for every non-empty reply, so the handler always runs; it draws
                        // markers only when what was set to 1.
                        handler.sendMessage(msg);
                    } else {
                        tab.left.setEnabled(true);
                        tab.right.setEnabled(true);
                        checkNetAction = false;
                    }
                }

                @Override
                public void failedRequest(String msg) {
                    tab.left.setEnabled(true);
                    tab.right.setEnabled(true);
                    checkNetAction = false;
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    public void getNearbyBike(LatLng latLng) {
        checkCarAction = false;
        JsonObject object = new JsonObject();
        if (latLng != null) {
            object.addProperty("gps", (latLng.longitude + "," + latLng.latitude));
        }
        object.addProperty("type_id", "2");
        try {
            OkHttpRequest.getInstance().postRequests(Url.GETNEARBY_BIKE, object.toString(), new OkHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    checkCarAction = false;
                    if (!StringUtils.isEmpty(result)) {
                        tab.left.setEnabled(true);
                        tab.right.setEnabled(true);
                        Message msg = new Message();
                        JSONObject o = new JSONObject(result);
                        if (o != null && !MainActivity.this.isFinishing()) {
                            if ("1000".equals(o.optString("status"))) {
                                if (bikeList != null && bikeList.size() > 0) {
                                    bikeList.clear();
                                }
                                JSONArray data = o.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        BikeModel model = new BikeModel();
                                        model.vehicle_id = data.optJSONObject(i).optString("vehicle_id");
                                        model.number = data.optJSONObject(i).optString("number");
                                        model.lat = data.optJSONObject(i).optDouble("lat");
                                        model.lng = data.optJSONObject(i).optDouble("lng");
                                        model.distance = data.optJSONObject(i).optDouble("distance");
                                        model.battery = data.optJSONObject(i).optString("battery");
                                        // Battery is read twice: the string is shown in the
                                        // vehicle panel, the int picks the marker icon in the
                                        // handler. optInt gives 0 when the field is missing or not
                                        // numeric.
                                        model.batterys = data.optJSONObject(i).optInt("battery");
                                        bikeList.add(model);
                                    }
                                    msg.what = 2;
                                }
                            }
                        } else {
                            checkCarAction = false;
                        }
                        handler.sendMessage(msg);
                    } else {
                        tab.left.setEnabled(true);
                        tab.right.setEnabled(true);
                        checkCarAction = false;
                    }
                }

                @Override
                public void failedRequest(String msg) {
                    tab.left.setEnabled(true);
                    tab.right.setEnabled(true);
                    checkCarAction = false;
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void mapClear() {
        //站点覆盖物
        if (stationMarkersList.size() > 0) {
            for (Overlay overlay : stationMarkersList) {
                overlay.remove();
            }
            stationMarkersList.clear();
        }
        //车辆覆盖物
        if (carMarkersList.size() > 0) {
            for (Overlay overlay : carMarkersList) {
                overlay.remove();
            }
            carMarkersList.clear();
        }
        //站点绘制覆盖物
        if (stationOverlaysList.size() > 0) {
            for (Overlay overlay : stationOverlaysList) {
                overlay.remove();
            }
            stationOverlaysList.clear();
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Main-thread handler that turns the parsed lists into markers. what 1 builds one station
        // marker per bikePointList entry, what 2 builds vehicle markers, and any other value,
        // including the default 0, does nothing.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //站点marker
                    case 1:
                        //存放站点的覆盖物
                        List<OverlayOptions> pointOptions = new ArrayList<>();
                        for (int index = 0; index < bikePointList.size(); index++) {
                            Bundle bundle = new Bundle();
                            // type 3 and the station fields are what the marker click listener
                            // reads back.
                            bundle.putInt("type", 3);
                            bundle.putString("id", bikePointList.get(index).id);
                            bundle.putString("name", bikePointList.get(index).name);
                            bundle.putString("slogan", bikePointList.get(index).slogan);
                            bundle.putString("city_path", bikePointList.get(index).city_path);
                            bundle.putDouble("lat", bikePointList.get(index).blat);
                            bundle.putDouble("lng", bikePointList.get(index).blng);
                            bundle.putString("vehicle_number", bikePointList.get(index).vehicle_number);
                            // Each station icon is a view inflated per station and turned into a
                            // bitmap by fromView.
                            View view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.over_bike_point, null); //自定义覆盖物
                            TextView textview = view.findViewById(R.id.locnum_blue); //自定义覆盖物上的文字
                            // parseInt needs vehicle_number to be an integer string. Counts above
                            // 9 show as 9+, so 12 shows 9+ and 7 shows 7.
                            if ((Integer.parseInt(bikePointList.get(index).vehicle_number)) > 9) {
                                textview.setText("9+");
                            } else {
                                textview.setText("" + bikePointList.get(index).vehicle_number);
                            }
                            pointOptions.add(new MarkerOptions().position(new LatLng(bikePointList.get(index).blat, bikePointList.get(index).blng))
                                    .icon(BitmapDescriptorFactory.fromView(view)).extraInfo(bundle));
                        }
                        if (pointOptions.size() > 0) {
                            stationMarkersList.addAll(map.getMap().addOverlays(pointOptions));
                        }
                        break;
                    //单车信息
                    case 2:
                        //存放单车的覆盖物
                        List<OverlayOptions> carOptions = new ArrayList<>();
                        for (int index = 0; index < bikeList.size(); index++) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 2);
                            bundle.putString("id", bikeList.get(index).vehicle_id);
                            bundle.putDouble("lat", bikeList.get(index).lat);
                            bundle.putDouble("lng", bikeList.get(index).lng);
                            bundle.putDouble("distance", bikeList.get(index).distance);
                            bundle.putString("number", bikeList.get(index).number);
                            bundle.putString("battery", bikeList.get(index).battery);
                            View view;
                            int power = bikeList.get(index).batterys;
                            // Battery buckets: 50 to 100 full icon, 31 to 49 half icon, 30 or less
                            // (including 0 and negatives) empty icon. A value above 100 falls in
                            // no bucket and that vehicle gets no marker; 45, for example, gets the
                            // half icon.
                            if (power >= 50 && power <= 100) {
                                view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.full_car_eletric, null);
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(new LatLng(bikeList.get(index).lat, bikeList.get(index).lng)).icon(BitmapDescriptorFactory.fromView(view));
                                markerOptions.extraInfo(bundle);
                                carOptions.add(markerOptions);
                            } else if (power > 30 && power < 50) {
                                view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.half_car_eletric, null);
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(new LatLng(bikeList.get(index).lat, bikeList.get(index).lng)).icon(BitmapDescriptorFactory.fromView(view));
                                markerOptions.extraInfo(bundle);
                                carOptions.add(markerOptions);
                            } else if (power <= 30) {
                                view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.no_car_eletric, null);
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(new LatLng(bikeList.get(index).lat, bikeList.get(index).lng)).icon(BitmapDescriptorFactory.fromView(view));
                                markerOptions.extraInfo(bundle);
                                carOptions.add(markerOptions);
                            }
                        }
                        if (carOptions.size() > 0) {
                            // Clears all tracked overlays before adding vehicles, so station
                            // markers and shapes from the other tab go too. When no vehicle fits a
                            // bucket nothing is cleared.
                            mapClear();
                            carMarkersList.addAll(map.getMap().addOverlays(carOptions));
                        }
                        break;
                }
            }
        };
    }


    private void initTipAnimation() {
        // Builds the show spin (0 to 360 degrees) and the hide spin (360 to 0) around the icon
        // centre, each 1000 ms. The end listeners, not the click, update iShow and the tip bar.
        show = AnimationUtils.getRotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, 1000, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iShow = true;
                parentTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hide = AnimationUtils.getRotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, 1000, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iShow = false;
                parentTip.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 自定义ViewPager Adapter
     */
    class LoadPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports Integer.MAX_VALUE pages for two or more images so swiping can go on;
            // instantiateItem maps pages back to images by modulo. One image gives a single page,
            // a null list none.
            if (imgIdArray == null) {
                return 0;
            } else if (imgIdArray.size() == 1) {
                return imgIdArray.size();
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are the image views themselves, so a page's key object is its view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            //核心代码，将广告条postion与图片资源一一对应
            // 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
            ResizableImageView imageView = new ResizableImageView(MainActivity.this);
            if (imgIdArray != null && imgIdArray.size() > 0) {
                // Maps the virtual page to an image: with 3 images, position 7 gives 7 % 3 = 1.
                final int newPostion = position % imgIdArray.size();
                GlideUtil.loadImageView(MainActivity.this, imgIdArray.get(newPostion), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap opens the ad link only when there is more than one image and that
                        // image's link is non-empty.
                        if (imgIdArray.size() != 1 && !StringUtils.isEmpty(urlArray.get(newPostion))) {
                            startActivity(new Intent(MainActivity.this, LoadWebViewActivity.class).putExtra("type", "ad").
                                    putExtra("titles", titlesArray.get(newPostion)).putExtra("url", urlArray.get(newPostion)));
                        }

                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }


        /**
         * Removes the page view when the pager drops it, so only pages near the current one stay
         * attached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            //Viewpager滑动删除前一页，去掉下面这一句则前一也不会消失
            container.removeView((View) object);
        }

    }

    //滚动图事件管理 ，页卡切换监听
    class BannerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (imageViews.length > 0) {
                int newPostion = position % imgIdArray.size();
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[newPostion].setBackgroundResource(R.drawable.green_dots);
                    //判断当前页面所在的view的位置，为选中绿色dot
                    if (newPostion != i) {
                        imageViews[i].setBackgroundResource(R.drawable.gray_dot);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Same dot logic as BannerListener, over topimageViews and topimgIdArray.
     */
    class TopBannerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (topimageViews.length > 0) {
                int newPostion = position % topimgIdArray.size();
                for (int i = 0; i < topimageViews.length; i++) {
                    topimageViews[newPostion].setBackgroundResource(R.drawable.green_dots);
                    //判断当前页面所在的view的位置，为选中绿色dot
                    if (newPostion != i) {
                        topimageViews[i].setBackgroundResource(R.drawable.gray_dot);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 is the location settings screen opened by openGpsDialog; location restarts only
        // if the map has finished its setup.
        if (requestCode == 6) {
            if (checkMapInitFinished) {
                // The running client is stopped first, so only the new one gets fixes.
                locationBaiduClient.stop();
                startLocation();
            }
        }
    }

    @Override
    public int getContentViewId() {
        // Layout that supplies every view bound by the annotations above.
        return R.layout.mains;
    }


    @Override
    public void initData() {

    }

    private void remoteDetection(String vehicleId, String number) {
        // Opens ScanInfoActivity for the chosen vehicle, passing isRomote 2 and vehicle_status 2
        // together with its id and number.
        Intent intent = new Intent(MainActivity.this, ScanInfoActivity.class);
        intent.putExtra("vehicle_id", vehicleId);
        intent.putExtra("isRomote", "2");
        intent.putExtra("devicenumber", number);
        intent.putExtra("vehicle_status", "2");
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        //关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        if (myOrientationListener != null)
            myOrientationListener.stop();
        if (locationBaiduClient != null) {
            locationBaiduClient.stop();
            locationBaiduClient = null;
        }
        /*广告动画cancel*/
        if (show != null) {
            show.cancel();
        }
        /*清空站点数据*/
        if (bikePointList != null) {
            bikePointList.clear();
            bikePointList = null;
        }
        /*清空车辆数据*/
        if (bikeList != null) {
            bikeList.clear();
            bikeList = null;
        }
        /*清空tip广告数据*/
        if (tipList != null) {
            tipList.clear();
            tipList = null;
        }
        /*清空viewpaper*/
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void openGpsDialog() {
        // Offers the system location settings screen; it is started with request code 6 so
        // onActivityResult can restart location on return.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.gps_ask))
                .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 6);
                    }
                })
                .setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //设置方向监听
    private void initOritationListener() {
        // Each heading change rebuilds the location data from the last stored fix plus the new
        // direction and reapplies NORMAL mode with the locked icon, so the position marker turns
        // between location fixes.
        myOrientationListener = new MyOrientationListener(getApplicationContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mxDirection = (int) x;
                //构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mxDirection)
                        .latitude(mCurrentLantitude)
                        .longitude(mCurrentLongitude)
                        .build();
                map.getMap().setMyLocationData(locData);

                //覆盖物
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, icon);
                map.getMap().setMyLocationConfigeration(config);
            }
        });
    }

    //绘制站点路径
    private void bikePointsearch(int type, double lat, double lng, String address, String number, String cityPath) {
        // Plans a walking route from the last fix to the station and draws it. The loading dialog
        // closes in the callback and failures show a toast. Points are gathered only when the
        // first route line has more than two steps, and only from steps with more than two
        // waypoints; steps with 5, 2 and 4 waypoints give 9 points. The line is drawn when more
        // than two points result.
        showLoadingDialog(getString(R.string.please_wait));
        if (stepLine != null) {
            stepLine.remove();
        }
        // One RoutePlanning is reused; each search sets new end points and replaces the walking
        // callback.
        if (routePlanning == null) {
            routePlanning = new RoutePlanning();
        }
        routePlanning.setByLocation(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()), new LatLng(lat, lng));
        routePlanning.init();
        routePlanning.setOnWalkingCallBack(new RoutePlanning.OnWalkingCallBack() {
            @Override
            public void onWalkingCallBack(WalkingRouteResult result) {
                dismissLoadingDialog();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.showToast(getString(R.string.road_failed));
                    return;
                }
                if (result.getRouteLines() == null || result.getRouteLines().size() == 0) {
                    ToastUtil.showToast(getString(R.string.road1_failed));
                    return;
                }
                List<WalkingRouteLine> walkingRouteLines = result.getRouteLines();
                //路径规划最优的路线 第一条路线 getRouteLines().get(0)
                List<WalkingRouteLine.WalkingStep> steps = walkingRouteLines.get(0).getAllStep();
                if (steps == null || steps.size() == 0) {
                    ToastUtil.showToast(getString(R.string.road_failed));
                    return;
                }
                List<LatLng> sepsPoint = new ArrayList<>();
                if (steps.size() > 2) {
                    //定义多个step组成的集合
                    for (int i = 0; i < steps.size(); i++) {
                        if (i < steps.size() && steps.get(i).getWayPoints().size() > 2) {
                            sepsPoint.addAll(steps.get(i).getWayPoints());
                        }
                    }
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    if (sepsPoint.size() > 2) {
                        stepLine = BaiDuUtils.drawliness(map, sepsPoint);
                    }
                }
            }
        });
        routePlanning.startSearch(1, -1);
    }

    //绘制单车路径
    private void bikeSearch(int type, double lat, double lng, String address, String number, String battery, String journey) {
        // Same route planning and drawing rules as bikePointsearch, with the tapped vehicle as the
        // end point.
        showLoadingDialog(getString(R.string.please_wait));
        if (routePlanning == null) {
            routePlanning = new RoutePlanning();
        }
        if (stepLine != null) {
            stepLine.remove();
        }
        routePlanning.setByLocation(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()), new LatLng(lat, lng));
        routePlanning.init();
        routePlanning.setOnWalkingCallBack(new RoutePlanning.OnWalkingCallBack() {
            @Override
            public void onWalkingCallBack(WalkingRouteResult result) {
                dismissLoadingDialog();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.showToast(getString(R.string.road_failed));
                    return;
                }
                if (result.getRouteLines() == null || result.getRouteLines().size() == 0) {
                    ToastUtil.showToast(getString(R.string.road1_failed));
                    return;
                }
                List<WalkingRouteLine> walkingRouteLines = result.getRouteLines();
                //路径规划最优的路线 第一条路线 getRouteLines().get(0)
                List<WalkingRouteLine.WalkingStep> steps = walkingRouteLines.get(0).getAllStep();
                if (steps == null || steps.size() == 0) {
                    ToastUtil.showToast(getString(R.string.road1_failed));
                    return;
                }
                List<LatLng> sepsPoint = new ArrayList<>();
                if (steps.size() > 2) {
                    //定义多个step组成的集合
                    for (int i = 0; i < steps.size(); i++) {
                        if (i < steps.size() && steps.get(i).getWayPoints().size() > 2) {
                            sepsPoint.addAll(steps.get(i).getWayPoints());
                        }
                    }
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    if (sepsPoint.size() > 2) {
                        stepLine = BaiDuUtils.drawliness(map, sepsPoint);
                    }
                }
            }
        });
        routePlanning.startSearch(1, -1);
    }

    @SuppressLint("SetTextI18n")
    private void showBikePointInfo(int distance, String name, String number, String city_path) {
        if ("0".equals(number)) {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.gray_shape);
            this.distance.setText("" + distance);
            showNameAddress.setText(city_path);
            min.setText("1");
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    ToastUtil.showToast("该站点没有车辆");
                }
            });
        } else {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.yellow_shape);
            this.distance.setText("" + distance);
            min.setText("1");
            showNameAddress.setText(city_path);
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        JumpActivitys(LoginActivity.class);
                    } else {
                        Intent intent = new Intent(MainActivity.this, BikePointListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fixed_id", fixedId);
                        bundle.putString("address", tempAddress);
                        bundle.putDouble("lat", targetInfoModel.getLatitude());
                        bundle.putDouble("lng", targetInfoModel.getLongitude());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void showBikePointInfos(double distance, String name, String number, double min, String cityPath) {
        if ("0".equals(number)) {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.gray_shape);
            this.distance.setText("" + distance);
            this.min.setText("" + MyUtil.formatBy2Scale(min, 0));
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    ToastUtil.showToast("该站点没有车辆");
                }
            });
        } else {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.yellow_shape);
            this.distance.setText("" + distance);
            this.min.setText("" + MyUtil.formatBy2Scale(min, 0));

            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    if (StringUtils.isEmpty(spUtils.getString("member_id"))) {
                        JumpActivitys(LoginActivity.class);
                    } else {
                        Intent intent = new Intent(MainActivity.this, BikePointListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fixed_id", fixedId);
                        bundle.putString("address", tempAddress);
                        bundle.putDouble("lat", targetInfoModel.getLatitude());
                        bundle.putDouble("lng", targetInfoModel.getLongitude());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void showBikeInfo(String number, String battery, double distance, double min) {
        if ("0".equals(battery)) {
            openLock.setEnabled(false);
            openLock.setBackgroundResource(R.drawable.gray_shape);
            parentBike.setVisibility(View.VISIBLE);
            this.number.setText(getString(R.string.order_details_title1) + number);
            this.walkDistance.setText("" + MyUtil.formatBy2Scale(distance, 0));
            this.walkMin.setText("" + MyUtil.formatBy2Scale(min, 0));
            bikePower.setText(battery);
        } else {
            parentBike.setVisibility(View.VISIBLE);
            openLock.setEnabled(true);
            openLock.setBackgroundResource(R.drawable.yellow_gradient);
            this.number.setText(getString(R.string.order_details_title1) + number);
            this.walkDistance.setText("" + MyUtil.formatBy2Scale(distance, 0));
            this.walkMin.setText("" + MyUtil.formatBy2Scale(min, 0));
            bikePower.setText(battery);
        }
    }

    private void UpdateApp() {
        // Asks the server whether this version name has an update. Status 1000 shows the update
        // dialog with title, explanation and is_update, and confirming it downloads store_url.
        OkHttpRequest.getInstance().getRequest(Url.BASE_URL + "/api.php/Apply/update/version_code/" + MyUtil.getVersionName() + "/" + "apply_type/1", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                if (!StringUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    if ("1000".equals(obj.optString("status"))) {
                        final String explain = obj.optJSONObject("data").optString("explain");
                        final String title = obj.optJSONObject("data").optString("title");
                        final String store_url = obj.optJSONObject("data").optString("store_url");
                        final String isUpdate = obj.optJSONObject("data").optString("is_update");
                        UpdateAppDialog.createUpdateAppDialog(MainActivity.this,title, explain,isUpdate, new OnAskDialogCallBack() {
                            @Override
                            public void onokey(Dialog dialog) {
                                dialog.dismiss();
                                update(store_url);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {

            }
        });
    }

    //下载APK
    private void update(String apppath) {
        // Shows the progress dialog at 0, starts DownloadService with the APK path and binds to
        // it; onServiceConnected then starts listenProgress.
        LogUtils.e("apkpath==" + apppath);
        if (downloadProssDialog == null) {
            downloadProssDialog = new DownloadProssDialog(this, R.style.RcDialog);
        }
        downloadProssDialog.show();
        downloadProssDialog.setProgress(0, "连接服务器中,请等待...");
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction(DownloadService.ACTION_UPDATE);
        intent.putExtra(DownloadService.EXTRA_APK_PATH, apppath);
        startService(intent);
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    void listenProgress() {
        // Polls the binder every 100 ms on the main thread. Progress 0 to 99 updates the dialog;
        // 100 or more clears flag, which ends the takeWhile on the next tick, and closes the
        // dialog; -100 closes the dialog and shows the binder's error text once, guarded by
        // isException.
        Observable.interval(100, TimeUnit.MILLISECONDS)
                .takeWhile(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return localBinder.getProgress() <= 100 && flag;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        progress = localBinder.getProgress();
                        if (progress < 100 && progress >= 0) {
                            if (null != downloadProssDialog) {
                                downloadProssDialog.show();
                                downloadProssDialog.setProgress(progress, "正在下载中...");
                            }
                        } else if (progress >= 100) {
                            flag = false;
                            dismissDialog();
                        } else if (progress == -100) {
                            dismissDialog();
                            if (isException == 0) {
                                isException++;
                                ToastUtil.showToast(localBinder.getDownloadExceptionInfo());
                            }
                        }
                    }
                });
    }

    private void dismissDialog() {
        // Closes and drops the dialog and tells the binder the download has ended, only when a
        // dialog exists; the service is unbound on every call.
        if (downloadProssDialog != null) {
            downloadProssDialog.dismiss();
            localBinder.setDownloadEnd();
            downloadProssDialog = null;
        }
        this.unbindService(mConnection);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - clicktime < 3 * 1000) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            } else {
                ToastUtil.showToast("再按一次退出");
                clicktime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
