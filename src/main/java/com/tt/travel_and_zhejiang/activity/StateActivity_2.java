/*
 * Tracks a ride order while the assigned driver heads to the pickup point. The launching intent
 * supplies order, driver and vehicle ids, the order status and the coordinates. The screen draws a
 * driving route on an AMap map and subscribes to the order and vehicle MQTT topics. Driver
 * positions arrive as EventBus events; each one replaces the route with one from the driver to the
 * pickup, starts a distance query and moves a car marker. The bottom panel is filled by two HTTP
 * requests, and order details are fetched again when the network comes back after a loss.
 * Order-status events close the screen or exit the app, and onDestroy unsubscribes and releases
 * the map, the location client and the receiver.
 */
package com.tt.travel_and_zhejiang.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.DriverInfoBean;
import com.tt.travel_and_zhejiang.bean.DriverPosiBean;
import com.tt.travel_and_zhejiang.bean.MqttBean;
import com.tt.travel_and_zhejiang.bean.MqttOrderStatusBean;
import com.tt.travel_and_zhejiang.bean.OrderNumBean;
import com.tt.travel_and_zhejiang.bean.ReceivableBean;
import com.tt.travel_and_zhejiang.bean.RouteToHomeBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CircleImageView;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GlideUtils;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.NetUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.overlay.DrivingRouteOverlay;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Both search listeners deliver results on later callbacks, so any state they read (isShowstart,
 * isClearmap, points, distanceItem) must be set before the matching query is sent.
 */
public class StateActivity_2 extends BaseActivity implements RouteSearch.OnRouteSearchListener, DistanceSearch.OnDistanceSearchListener {

    private RelativeLayout layout_title_left;
    private CustomTextView main_name;
    private RelativeLayout rl_news;
    private MapView mapView;
    private CircleImageView iv_driver_icon;
    private CustomTextView tv_grade;
    private CustomTextView tv_order_num;
    private CustomTextView car_license;
    private ImageView iv_call;
    private CustomTextView tv_cancel_order;
    private CustomTextView tv_cancel_customer;
    private LinearLayout ll_cancel_and_customer;
    private LinearLayout ll_only_cancel;
    private CustomTextView tv_contact_service;
    /**
     * Order status taken from the intent; "2", "2.2" and "2.5" decide which topics are subscribed
     * and whether the driver panel loads. An MqttBean event can change it to "2.2".
     */
    private String orderStates;
    private String orderId;
    private String userId;
    private boolean isLogin;
    private String driverId;
    private IntentFilter intentFilter;
    private AlertDialog alertDialog;
    /**
     * Set to false when a broadcast reports no available network. Only the next broadcast that
     * shows mobile or Wi-Fi as available sets it back and fetches order details again. It starts
     * true, so an available-network broadcast with no earlier loss triggers nothing.
     */
    private boolean connectNetFlag = true;
    private boolean isFirst = true;
    private String userUuid;

    private AMap aMap;
    private Marker marker;
    private String vehicleId;
    /**
     * Latest successful distance result, or null until the first one arrives. The car marker's
     * info window reads it.
     */
    private DistanceItem distanceItem;
    /**
     * Created on the first route result that follows a driver position, then reused so the same
     * marker keeps animating.
     */
    private SmoothMoveMarker smoothMarker;
    private RouteSearch.FromAndTo fromAndTo;
    private RouteSearch.DriveRouteQuery query;
    /**
     * Queue of driver positions for the smooth-moving marker. It is created on the first driver
     * position event, and the route callback trims it back to the newest entry after each move.
     */
    private List<LatLng> points;
    //定位需要的声明
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;
    private double latitude;
    private double longitude;
    /**
     * lastlatitude and lastlongitude are 0.0 until the first usable driver position, and that zero
     * pair is how the event handler knows it must seed points.
     */
    private double lastlatitude;
    private double lastlongitude;
    private LatLng latLngs;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * The four coordinate strings are passed to Double.parseDouble wherever they are used, so they
     * must hold numeric text. Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on other text.
     */
    private String end_wei;
    private String end_jing;
    private String start_jing;
    private String start_wei;
    /**
     * "2" makes the back button only finish this screen; "1" or any other value broadcasts
     * RouteToHomeBean and exits the app.
     */
    private String jumpCorrespondingActivity;
    /**
     * Reused for each route query: first pickup to destination, then driver to pickup once
     * positions arrive.
     */
    LatLonPoint startPoint;
    LatLonPoint endPoint;
    CustomTextView tv_driver;
    private RouteSearch routeSearch;
    /**
     * Replaced on every successful route result, and the previous overlay is removed first so only
     * one route is visible.
     */
    private DrivingRouteOverlay routeOverlay;//地图上当前画的路线
    private DistanceSearch distanceSearch;
    private CustomTextView tv_jing;
    private CustomTextView tv_wei;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate must run before getMap so the map is ready. getApplication2Mqtt comes
        // after it because it sends the first route query and needs the map state in place.
        super.onCreate(savedInstanceState);
        BaseApplication.getApp().addActivity(this);
        setContentView(R.layout.activity_state2);

        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        getApplication2Mqtt();

        // 实例IntentFilter对象
        intentFilter = new IntentFilter();
        // The receiver is unregistered in onDestroy; the filter holds only the connectivity-change
        // action.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
        // Checking first keeps a second register call from throwing when this activity is already
        // subscribed; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on every route result once driver positions are flowing. It resets the map's location
     * layer and builds a new location client each time.
     */
    private void initGaode() {
        aMap.getUiSettings().setZoomControlsEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location type that rotates without centering shows the device position but leaves
        // the camera free, so driver-route framing is not overridden by the user's own location.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Fully transparent stroke and fill hide the accuracy circle around the device position.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // zoomTo changes only the zoom level. In the route callback this runs after zoomToSpan, so
        // it leaves the camera at level 18 around the span's center.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setMapTextZIndex(2);
        //初始化定位
        if (mlocationClient != null) {
            // Destroying the previous client stops its updates, so repeated calls do not leave
            // several clients polling every 2 seconds.
            mlocationClient.onDestroy();//停止并销毁上一次的定位
        }
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置为连续定位
        mLocationOption.setOnceLocation(false);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
        // The listener only logs a null location; map display of the device position comes from
        // setMyLocationEnabled, not from this callback.
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation == null) {
                    Log.e("GDLocationUtil", "定位失败");
                }
            }
        });

    }

    /**
     * Reads everything the screen needs from the intent and sends the first route query. For the
     * three pickup statuses it also posts message 1, so the driver-info and order-count requests
     * run later from the handler on the main thread.
     */
    public void getApplication2Mqtt(){
        orderStates = getIntent().getStringExtra("order_status");
        driverId = getIntent().getStringExtra("driver_id");
        orderId = getIntent().getStringExtra("order_id");
        vehicleId = getIntent().getStringExtra("vehicleId");
        Log.e("state2Mqtt", driverId + "===" + orderId);
        String isAgainSubscribe = getIntent().getStringExtra("isAgainSubscribe");

        start_jing = getIntent().getStringExtra("startJing");
        start_wei = getIntent().getStringExtra("startWei");
        end_jing = getIntent().getStringExtra("endJing");
        end_wei = getIntent().getStringExtra("endWei");
        jumpCorrespondingActivity = getIntent().getStringExtra("jumpCorrespondingActivity");
        Log.d("stateActivity2-->", isAgainSubscribe + "==" + start_jing + "==" + start_wei + "==" + end_jing + "===" + end_wei);
        if (!TextUtils.isEmpty(orderStates) && (orderStates.equals("2") || orderStates.equals("2.2") || orderStates.equals("2.5"))) {
            handler.sendEmptyMessage(1);
        }
        // LatLonPoint takes latitude first, so the "Wei" strings are latitudes and the "Jing"
        // strings longitudes. This first route goes from pickup to destination.
        startPoint = new LatLonPoint(Double.parseDouble(start_wei), Double.parseDouble(start_jing));
        endPoint = new LatLonPoint(Double.parseDouble(end_wei), Double.parseDouble(end_jing));
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // Until a driver position has arrived, isShowstart is 0 and isClearmap is 0. The result is
        // drawn with start and end icons and no car marker.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        // "2" subscribes to the order topic only; "2.2" and "2.5" also subscribe to the vehicle
        // topic. Any other status subscribes to neither.
        if (orderStates.equals("2")) {
            MqttClientUtils.subscribeOrder_(orderId);
        }else if (orderStates.equals("2.2") || orderStates.equals("2.5")){
            MqttClientUtils.subscribeOrder_(orderId);
            MqttClientUtils.subscribeVehicle_(vehicleId);
        }

    }
    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        // Raising the button panel's z value makes it draw above sibling views such as the map.
        rl_button.setTranslationZ(20);
        main_name = (CustomTextView) findViewById(R.id.main_name);
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);

        //下面这部分控件
        iv_driver_icon = (CircleImageView) findViewById(R.id.iv_driver_icon);
        tv_driver = (CustomTextView) findViewById(R.id.tv_driver);
        tv_grade = (CustomTextView) findViewById(R.id.tv_grade);
        tv_order_num = (CustomTextView) findViewById(R.id.tv_order_num);
        car_license = (CustomTextView) findViewById(R.id.car_license);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tv_cancel_order = (CustomTextView) findViewById(R.id.tv_cancel_order);
        tv_cancel_customer = (CustomTextView) findViewById(R.id.tv_cancel_customer);
        ll_cancel_and_customer = (LinearLayout) findViewById(R.id.ll_cancel_and_customer);  //取消订单和联系客服等布局控件
        ll_only_cancel = (LinearLayout) findViewById(R.id.ll_only_cancel); //只有联系客服的布局控件
        tv_contact_service = (CustomTextView) findViewById(R.id.tv_contact_service);
        tv_jing = (CustomTextView) findViewById(R.id.tv_jing);
        tv_wei = (CustomTextView) findViewById(R.id.tv_wei);
        // The dialog is dismissed in getDriverInfo, either on a 200 response or on a request
        // error.
        LoadingDialogUtils.showDialog(this);
        Toast.makeText(this, "正在获取司机位置信息...", Toast.LENGTH_LONG).show();
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.checkNetWork(StateActivity_2.this);
                // Only with a network does it open the cancel screen. It forwards ids, status and
                // all four coordinate strings so that screen can act on the same order.
                boolean checkNetFlag = NetUtils.checkNetWork(StateActivity_2.this);
                if (!checkNetFlag) {
                    showShortMsg(getResources().getString(R.string.no_net));
                } else {
                    Intent intent = new Intent(StateActivity_2.this, OrderCanCelActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("userId", userId);
                    intent.putExtra("orderStatus", orderStates);
                    intent.putExtra("vehicleId", vehicleId);
                    intent.putExtra("startJing", start_jing);
                    intent.putExtra("startWei", start_wei);
                    intent.putExtra("endJing", end_jing);
                    intent.putExtra("endWei", end_wei);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }
    /**
     * Draws the first returned path, replacing any earlier overlay. Before driver positions arrive
     * it marks pickup and destination. Afterwards it marks the driver with the car icon and
     * advances the smooth-moving marker along the collected positions. Non-success codes and empty
     * path lists leave the map unchanged.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    float dis = drivePath.getDistance();
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setRouteWidth(20);
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    if (routeOverlay != null) routeOverlay.removeFromMap();//移除上一次画的路线
                    routeOverlay = drivingRouteOverlay;
                    drivingRouteOverlay.setView(getResources().getColor(R.color.colormaplin));
                    // isShowstart is 0 for the initial pickup-to-destination route and 1 once
                    // driver routes are drawn. That makes the start icon become the car.
                    if (isShowstart == 0) {
                        drivingRouteOverlay.addToMap(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start),
                                BitmapDescriptorFactory.fromResource(R.mipmap.end));
                    }else {
                        if (isShowstart == 1) {

                            drivingRouteOverlay.addToMap(BitmapDescriptorFactory.fromResource(R.mipmap.home_car),
                                    BitmapDescriptorFactory.fromResource(R.mipmap.end));

                        }
                    }
                    drivingRouteOverlay.zoomToSpan();
                    drivingRouteOverlay.getBusColor();
                    // Converts the path length from metres to kilometres rounded half-up to two
                    // places; for example, 12345 m becomes 12.345 and then 12.35.
                    BigDecimal disKm = new BigDecimal((double)dis / 1000);
                    BigDecimal finaldis = disKm.setScale(2, BigDecimal.ROUND_HALF_UP);
                    double finald = finaldis.doubleValue();

                    // isClearmap becomes 1 on the first driver position, so this block runs only
                    // for driver-to-pickup routes.
                    if (isClearmap == 1) {
                        initGaode();
                        latLngs = new LatLng(latitude, longitude);
                        // Appends the current driver position. On the first result points holds
                        // the seeded position twice, so the marker does not move. Later results
                        // hold the previous and current positions, so the marker glides from one
                        // to the other.
                        points.add(latLngs);
                        smoothMarker = smoothMarker == null ? new SmoothMoveMarker(aMap) : smoothMarker;
                        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.home_car));
                        LatLng drivePoint = points.get(0);
                        // drivePoint is points.get(0), so its nearest point is normally index 0
                        // itself (distance zero). The sublist then covers the whole queue.
                        // Example: [P1, P2] gives index 0, and the marker moves from P1 to P2.
                        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
                        points.set(pair.first, drivePoint);
                        List<LatLng> subList = points.subList(pair.first, points.size());
                        smoothMarker.setPoints(subList);
                        Marker markers = smoothMarker.getMarker();

                        Log.e("onEventMainThread22222",   longitude + "****" + latitude + "===========" + markers);
                        // The info window text uses metres and whole minutes; for example, a
                        // distance of 850 and a duration of 450 s show 850m and 7 minutes.
                        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                            @Override
                            public View getInfoWindow(Marker marker) {
                                View view = getLayoutInflater().inflate(R.layout.activity_marker, null);
                                TextView tv_markers_info = (TextView) view.findViewById(R.id.tv_markers_info);
                                if (distanceItem != null) {//距离结果可能晚于路线结果到达
                                    tv_markers_info.setText("车辆距您" + distanceItem.getDistance() + "m预计" + (int) (distanceItem.getDuration() / 60) + "分钟后到达");
                                }
                                return view;
                            }

                            @Override
                            public View getInfoContents(Marker marker) {
                                    return null;
                            }
                        });
                        markers.showInfoWindow();
                        smoothMarker.startSmoothMove();
                        // Storing the position keeps lastlatitude nonzero, so the event handler no
                        // longer seeds points after the first time.
                        lastlatitude = latitude;
                        lastlongitude = longitude;
                        // Dropping the head leaves the newest position as the start of the next
                        // move, so the queue never grows beyond two entries between results.
                        points.remove(0);
                    }

                }

            }
        }
    }
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
    /**
     * The query sends one origin (the pickup), so the first item is the only result. Failed
     * searches keep the previous distanceItem.
     */
    @Override
    public void onDistanceSearched(DistanceResult distanceResult, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS){
            LogUtils.e("onDistanceSearched", distanceResult.toString());
            distanceItem = distanceResult.getDistanceResults().get(0);
        }
    }

    /**
     * Runs when connectivity returns. Pickup statuses "2", "2.2" and "2.5" refresh the driver
     * panel. Statuses "3" and "3.5" hand the order to StateActivity_3 and close this screen. Any
     * other status only resets the title.
     */
    private void doOrderDetail(String orderId) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderId", orderId);
        Log.e("state2doOrderDetail", orderId + "----");

        // The request body is the orderId map turned into the shared JSON request format by
        // GsonUtils.
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        //获取订单details json
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.ORDR_DETAIL, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    // The code field is read with a plain JSONObject first, so a non-200 reply
                    // shows its msg without mapping the rest of the body.
                    if (code == 200) {
                        Log.d("response---ddd", response + "-------");
                        ReceivableBean receivableBean = new Gson().fromJson(response, ReceivableBean.class);
                        if (receivableBean != null) {
                            if (receivableBean.getCode() == 200) {
                                if (receivableBean.getData() != null && !TextUtils.isEmpty(receivableBean.getData().getOrderStatus())) {
                                    String orderStatus = receivableBean.getData().getOrderStatus();
                                    // These locals shadow the orderId and driverId fields, so the
                                    // follow-up requests and the next screen use the server's
                                    // values.
                                    String orderId = String.valueOf(receivableBean.getData().getId());
                                    String driverId = String.valueOf(receivableBean.getData().getDriverId());
                                    double doubleStartJing = receivableBean.getData().getStartLon();
                                    double doubleStartWei = receivableBean.getData().getStartLat();
                                    double doubleEndJing = receivableBean.getData().getEndLon();
                                    double doubleEndWei = receivableBean.getData().getEndLat();
                                    // Coordinates are turned back into strings, so StateActivity_3
                                    // receives the same extra format this screen reads from its
                                    // own intent.
                                    String startJing = String.valueOf(doubleStartJing);
                                    String startWei = String.valueOf(doubleStartWei);
                                    String endJing = String.valueOf(doubleEndJing);
                                    String endWei = String.valueOf(doubleEndWei);
                                    Log.e("netOrderDetail", orderStatus + "==" + orderId + "==" + driverId);
                                    main_name.setText(getResources().getString(R.string.wait_meet));
                                    if (!TextUtils.isEmpty(orderStatus) && (orderStatus.equals("2") || orderStatus.equals("2.2") || orderStatus.equals("2.5"))) {
                                        getDriverInfo(driverId, orderId);
                                        getOrderNum(driverId, orderStatus);
                                    }
                                    if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("3")) {
                                        Intent intent = new Intent(StateActivity_2.this, StateActivity_3.class);
                                        intent.putExtra("order_status", orderStatus);
                                        intent.putExtra("order_id", orderId);
                                        intent.putExtra("driver_id", driverId);
                                        // "2" for isAgainSubscribe and "1" for
                                        // jumpCorrespondingActivity tell the next screen it came
                                        // from here. With "1" its back button goes home rather
                                        // than simply finishing.
                                        intent.putExtra("isAgainSubscribe", "2");
                                        intent.putExtra("startJing", startJing);
                                        intent.putExtra("startWei", startWei);
                                        intent.putExtra("endJing", endJing);
                                        intent.putExtra("endWei", endWei);
                                        intent.putExtra("jumpCorrespondingActivity", "1");
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                        // finish follows startActivity so this screen leaves the
                                        // back stack and its onDestroy drops its MQTT
                                        // subscriptions.
                                        finish();

                                    } else if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("3.5")) {
                                        Intent intent = new Intent(StateActivity_2.this, StateActivity_3.class);
                                        intent.putExtra("order_status", orderStatus);
                                        intent.putExtra("order_id", orderId);
                                        intent.putExtra("driver_id", driverId);
                                        intent.putExtra("isAgainSubscribe", "2");
                                        intent.putExtra("startJing", startJing);
                                        intent.putExtra("startWei", startWei);
                                        intent.putExtra("endJing", endJing);
                                        intent.putExtra("endWei", endWei);
                                        intent.putExtra("jumpCorrespondingActivity", "1");
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                        finish();
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(BaseApplication.getApp(), "doOrderDetail:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(StateActivity_2.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        // The three views go to this activity's onClick. ll_only_cancel has no case there, so it
        // gets its dial action only when getDriverInfo sets its own listener.
        layout_title_left.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        ll_only_cancel.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. Only what 1, sent from getApplication2Mqtt, does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(orderStates) && (orderStates.equals("2") || orderStates.equals("2.2") || orderStates.equals("2.5"))) {
                        main_name.setText(getResources().getString(R.string.wait_meet));
                    }
                    // Loads the driver panel with the driver and order ids taken from the intent.
                    getDriverInfo(driverId, orderId);
                    getOrderNum(driverId, orderStates);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Requests the driver's order count with fixed filters "4,5" for status and "2" for dayFlag,
     * then shows the total with the 单 suffix; for example, 37 becomes "37单". A reply without a
     * data object throws inside the try and is only printed.
     */
    public void getOrderNum(String driver_id, String order_status){
        Map<String,Object> mapHead=new HashMap<>();
        mapHead.put("driverId",driver_id);
        mapHead.put("orderStatus", "4,5");
        mapHead.put("dayFlag", "2");
       String jsonHead= GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.DRIVER_ORDER_NUM, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    if (code == 200) {
                        Log.d("response---ddd", response + "-------");
                        if (response != null){
                            OrderNumBean orderNumBean = new Gson().fromJson(response, OrderNumBean.class);
                            if (orderNumBean != null) {
                                if (orderNumBean.getCode() == 200) {
                                    int orderTotal = orderNumBean.getData().getOrderTotal();
                                    orderNumBean.getData().getOrderAmount();
                                    if (!TextUtils.isEmpty(orderTotal + "")){
                                        tv_order_num.setText(orderTotal + "单");
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(BaseApplication.getApp(), "getOrderNum:"+jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(StateActivity_2.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * Fills the driver panel: photo, shortened name, plate and score. It sets the dial actions and
     * stores vehicleId, the shortened name and a nonzero score in preferences. A 401 reply sends
     * the user to login.
     */
    public void getDriverInfo(String driver_id, String orderId){
        Log.e("cesDriverId", driver_id + "========" + orderId );
        Map<String,Object> mapHead=new HashMap<>();
        mapHead.put("driverId",driver_id);
        String jsonHead=GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead,CommonUrl.DRIVER_INFO, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                Log.e("getDriverInfosuccess", response + "------");
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        DriverInfoBean driverInfoBean = new Gson().fromJson(response, DriverInfoBean.class);

                        if (driverInfoBean != null){
                            if (driverInfoBean.getCode() == 200){
                                // The loading dialog shown in initView closes here on success, and
                                // in errorCallback on failure; other replies leave it open.
                                LoadingDialogUtils.dissmisDialog();
                                if (driverInfoBean.getData() != null){
                                    String iconUrl = driverInfoBean.getData().getUserPicture();
                                    String userName = driverInfoBean.getData().getUserName();
                                    Log.d("driverUserName", userName + "=====");
                                    String telphone = driverInfoBean.getData().getPhoneNumber();
                                    String carNo = driverInfoBean.getData().getCarNo();
                                    long vehicleId = driverInfoBean.getData().getVehicleId();
                                    // The server's vehicleId goes only to preferences. The field
                                    // used for MQTT topics keeps the intent's value.
                                    PrefUtils.putString(StateActivity_2.this,"vehicleId",String.valueOf(vehicleId));
                                    double douScore = driverInfoBean.getData().getScore();
                                    if (!TextUtils.isEmpty(iconUrl)) {
                                        GlideUtils.loadImageView(StateActivity_2.this, CommonUrl.SERVER_TRAVEL_IMAGE + iconUrl, iv_driver_icon, R.mipmap.holder_user);
                                    }
                                    if (!TextUtils.isEmpty(userName)){
                                        // Only the first character of the name is kept and shown
                                        // with the 师傅 suffix. The same single character is what
                                        // gets stored.
                                        userName = userName.substring(0,1);
                                        tv_driver.setText(userName + "师傅");
                                        PrefUtils.putString(StateActivity_2.this,"driverUserName",userName);
                                    }else {
                                        tv_driver.setText("请设置昵称");
                                    }
                                    // The listener is set after the reply, so tapping the call
                                    // icon earlier does nothing. An empty phone number also leaves
                                    // the tap without effect.
                                    iv_call.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!TextUtils.isEmpty(telphone)) {
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telphone));
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    tv_cancel_customer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                            startActivity(intent);
                                        }
                                    });

                                    if (!TextUtils.isEmpty(carNo)){
                                        car_license.setText(carNo);
                                    }
                                    // A score of exactly 0 is treated as missing: fixed text is
                                    // shown and nothing is stored.
                                    if (douScore != 0){
                                        tv_grade.setText(String.valueOf(douScore) + "分");
                                        PrefUtils.putString(StateActivity_2.this,"douScore",String.valueOf(douScore));
                                    }else {
                                        tv_grade.setText("6.0分");
                                    }
                                    // Replaces the activity-level listener from initListener, so
                                    // this row now opens the dialer with the same number as
                                    // tv_cancel_customer.
                                    ll_only_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                        startActivity(intent);
                                    }
                                });
                                }
                            }else if (driverInfoBean.getCode() == 401){
                                showShortMsg("未登录或登录失效，请重新登录");
                                StartActivityUtil.startActivityFromRight(StateActivity_2.this,LoginActivity.class);
                            }
                        }
                    }else {
                        Toast.makeText(BaseApplication.getApp(),"getDriverInfo:"+jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // Network failures here show a login-failed toast and close the loading dialog.
                // The panel keeps its layout defaults.
                Log.d("rrrrrrrr", e.getMessage() + "------");
                ToastUtils.showMyToast(StateActivity_2.this,1,"登录失败");
                LoadingDialogUtils.dissmisDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        isFirst = true;
        //true登录 false没登陆
        isLogin = PrefUtils.getBoolean(this,"isLogin",false);
        userId = PrefUtils.getString(this,"userId","");
        userUuid = PrefUtils.getString(this,"userUuid","");
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Any other status is ignored. Both handled cases clear the stored mqttDriver_Id, so a later
     * MqttBean comparison starts from an empty value.
     */
    public void onEventMainThread(MqttOrderStatusBean mqttOrderStatusBean) {
        // 订单状态为9（取消订单成功）或10（附近没有合适司机）时退出
        String orderStatus = mqttOrderStatusBean.getOrder_status();
        if (orderStatus.equals("9")){
            finish();
            PrefUtils.putString("mqttDriver_Id","");
            BaseApplication.getApp().exit();
        }else if (orderStatus.equals("10")){
            showShortMsg("附近没有找到合适司机,自动取消订单");
            PrefUtils.putString("mqttDriver_Id","");
            BaseApplication.getApp().exit();
        }
    }
    /**
     * Any non-null event finishes this activity through the app's activity registry. That includes
     * the event this screen posts itself from the back button.
     */
    public void onEventMainThread(RouteToHomeBean routeToHomeBean) {
        if (routeToHomeBean != null) {
            BaseApplication.getApp().finishActivity(this);
        }
    }


    /**
     * Each driver position redraws the route from the driver to the pickup and requests the
     * driver-to-pickup distance. The route result then moves the car marker. Zero coordinates are
     * treated as no fix and skipped.
     */
    public void onEventMainThread(DriverPosiBean posiBean){
        Log.e("DriverPosiBean", posiBean.getLatitude() + "&&&&&&&" + posiBean.getLongitude());
        latitude = posiBean.getLatitude();
        longitude = posiBean.getLongitude();
        // The one-time clear removes the initial pickup-to-destination route and icons. Setting
        // isClearmap to 1 also switches the route callback to moving the car marker.
        if (isClearmap == 0) {
            if (aMap != null) {
                aMap.clear();
            }
            isClearmap = 1;
        }

        if (latitude != 0 && longitude != 0) {
            startPoint = new LatLonPoint(latitude, longitude);
            endPoint = new LatLonPoint(Double.parseDouble(start_wei), Double.parseDouble(start_jing));
            fromAndTo = new RouteSearch.FromAndTo(startPoint,endPoint);

            query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            // Set after the query is sent; the result is handled on a later callback, so the car
            // icon is already chosen when it arrives.
            isShowstart = 1;

            // The distance query goes from the pickup as the single origin to the driver as the
            // destination. Its result lands in onDistanceSearched and feeds the info window.
            distanceSearch = new DistanceSearch(this);
            distanceSearch.setDistanceSearchListener(this);
            DistanceSearch.DistanceQuery distanceQuery = new DistanceSearch.DistanceQuery();
            LatLonPoint start = new LatLonPoint(Double.parseDouble(start_wei), Double.parseDouble(start_jing));
            LatLonPoint dest = new LatLonPoint(latitude, longitude);
            List<LatLonPoint> latLonPoints = new ArrayList<LatLonPoint>();
            latLonPoints.add(start);
            // A new RouteSearch is built for the next event's query. The query already sent above
            // used the previous instance, with the same listener.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            distanceQuery.setOrigins(latLonPoints);
            distanceQuery.setDestination(dest);
            distanceQuery.setType(1);

            distanceSearch.calculateRouteDistanceAsyn(distanceQuery);
            if (points == null){
                points = new ArrayList<>();
            }
            // Seeds points with the first usable position; later positions enter the queue only
            // through the route callback.
            if (latitude != 0 && longitude != 0 && lastlatitude == 0.0 && lastlongitude == 0.0){
                Log.e("onEventMainThread1111", longitude + "****" + latitude);
                lastlatitude = latitude;
                lastlongitude = longitude;
                latLngs = new LatLng(lastlatitude, lastlongitude);
                points.add(latLngs);
            }
        }
    }
    /**
     * Receives every other posted event type and does nothing with it.
     */
    public void onEvent(Object event) {
    }

    private void showLocalPosi(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_car));
        aMap.addMarker(markerOption);
        marker = aMap.addMarker(markerOption);
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.activity_marker, null);
                TextView tv_markers_info = (TextView) view.findViewById(R.id.tv_markers_info);
                tv_markers_info.setText("1234566");
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        marker.showInfoWindow();
    }

    private int isShowstart = 0;
    private int isClearmap = 0;

    /**
     * Status "2" subscribes to the order topic again. Status "2.2" records the new status and adds
     * the vehicle topic. If the event names a driver different from a nonempty stored one, the
     * stored id is cleared and the screen finishes.
     */
    public void onEventMainThread(MqttBean mqttBean) {
        String mqttDriver_Id = PrefUtils.getString("mqttDriver_Id", "");
        String orderStatuss = mqttBean.getOrder_status();
        if (orderStatuss.equals("2")) {
            MqttClientUtils.subscribeOrder_(orderId);
        }else if (orderStatuss.equals("2.2")){
            orderStates = orderStatuss;
            MqttClientUtils.subscribeVehicle_(vehicleId);
            MqttClientUtils.subscribeOrder_(orderId);
        }

        // Only when both ids are nonempty and differ does the screen close; an empty id on either
        // side skips the check.
        if (!mqttBean.getDriver_id().equals("") && !mqttDriver_Id.equals("") && !mqttDriver_Id.equals(mqttBean.getDriver_id())) {
            PrefUtils.putString("mqttDriver_Id", "");
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // "2" only finishes this screen. "1" and every other value, including null, post
            // RouteToHomeBean, which the handler above also receives, and then exit the app.
            case R.id.layout_title_left:
                if (!TextUtils.isEmpty(jumpCorrespondingActivity) && jumpCorrespondingActivity.equals("1")){
                        Log.d("rererewwwwwwww", jumpCorrespondingActivity + "=========");
                        RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                        routeToHomeBean.setRouteToHome("1");
                        EventBus.getDefault().post(routeToHomeBean);
                        BaseApplication.getApp().exit();
                }else if (!TextUtils.isEmpty(jumpCorrespondingActivity) && jumpCorrespondingActivity.equals("2")){
                    finish();
                }else {
                    RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                    routeToHomeBean.setRouteToHome("1");
                    EventBus.getDefault().post(routeToHomeBean);
                    BaseApplication.getApp().exit();
                }
                break;

            case R.id.rl_news:
                // isLogin comes from preferences in onResume. A logged-out user is sent to login
                // instead of the news screen.
                if (isLogin) {
                    StartActivityUtil.startActivityFromBottom(this,NewsActivity.class);
                }else {
                    StartActivityUtil.startActivityFromRight(this,LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Releases in dependency order for this screen: map view, MQTT topics, activity registry,
     * EventBus and the receiver. The location client is destroyed only if a route callback ever
     * created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        layout_title_left = null;
        main_name = null;
        rl_news = null;
        mapView.onDestroy();
        mapView = null;
        LogUtils.e("MqttClientUtils", "====================================");
        // The topics use the orderId and vehicleId from the intent; doOrderDetail's shadowed
        // locals do not change them.
        MqttClientUtils.unSubscribeOrder_(orderId);
        MqttClientUtils.unSubscribeVehicle_(vehicleId);
        BaseApplication.getApp().clearActivity();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        if (startPoint != null){
            startPoint = null;
        }
        if (endPoint != null){
            endPoint = null;
        }
        if (routeSearch != null){
            routeSearch = null;
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }
    /**
     * Fetches order details again when the network returns after a loss, so a status change missed
     * while offline, such as the driver arriving, still moves the user on. Network types other
     * than mobile and Wi-Fi leave connectNetFlag unchanged.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        private String str_orderId;

        @Override
        public void onReceive(Context context, Intent intent) {
            // getSystemService here is the outer activity's, since this is an inner class; the
            // context passed in is not used.
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        if (!connectNetFlag) {
                            connectNetFlag = true;
                            if (!TextUtils.isEmpty(orderId)) {
                                doOrderDetail(orderId);
                            }
                        }
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        if (!connectNetFlag) {
                            connectNetFlag = true;
                            if (!TextUtils.isEmpty(orderId)) {
                                doOrderDetail(orderId);
                            }
                        }
                        break;
                }

            } else {
                // Only a missing or unavailable network sets the flag false. That is the one way
                // to arm the refetch on the next available broadcast.
                connectNetFlag = false;
            }
        }
    }
}
