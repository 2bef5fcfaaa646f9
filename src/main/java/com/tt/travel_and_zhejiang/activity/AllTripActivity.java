/*
 * Shows a ride order that is waiting for a driver, with the trip drawn on an AMap map and a
 * running wait timer. initData reads the order and its coordinates from the launching intent. It
 * then queues message 1 on handlerOrder: doRoutePlan starts an asynchronous driving search, and
 * onDriveRouteSearched draws the result. doRoutePlan then queues message 2, where doCountDown
 * starts the chronometer. EventBus order-status and RouteToHomeBean events close the screen. A
 * connectivity receiver calls doOrderDetail when the network returns, and for statuses "2", "2.2"
 * and "2.5" that hands off to StateActivity_2. Cancelling goes through OrderCanCelActivity or, via
 * showCancelOrderDialog, through doCancelOrder.
 */
package com.tt.travel_and_zhejiang.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.cloud.SpeechUtility;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.CancelOrderBean;
import com.tt.travel_and_zhejiang.bean.MqttBean;
import com.tt.travel_and_zhejiang.bean.MqttOrderStatusBean;
import com.tt.travel_and_zhejiang.bean.ReceivableBean;
import com.tt.travel_and_zhejiang.bean.RouteToHomeBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.global.Constant;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;
import com.tt.travel_and_zhejiang.util.GDLocationUtil;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.NetUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.TimeTransformationUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.overlay.DrivingRouteOverlay;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONObject;

/**
 * Of the route-search callbacks, only the driving one has a body. The Runnable run method is
 * empty.
 */
public class AllTripActivity extends BaseActivity implements Runnable, RouteSearch.OnRouteSearchListener {
    /**
     * Sent with the permission request, and matched again in onRequestPermissionsResult so that
     * results for other requests are ignored.
     */
    private static int REQUEST_CODE_PERMISSION = 153;
    private String myTopic = "/monitor/order_";
    private RelativeLayout layout_title_left, rl_news;
    private AMap aMap;
    private MapView mapView;
    private CustomTextView main_name;
    private LatLng latLng;
    private ImageView location_img;
    private AlertDialog alertDialog;
    private RelativeLayout rl_posi_1;
    private CustomTextView tv_jing, tv_wei;
    private LinearLayout ll_state_1, ll_state_2, ll_state_4;
    private Button btn_cancel_order;
    private String orderId, userId;
    private LinearLayout ll_wait_time;
    private Chronometer tv_wait_time;
    private Intent intent;
    private boolean isLogin;
    /**
     * Checked and requested as one group by checkPermission. onRequestPermissionsResult then
     * reacts to each entry on its own.
     */
    public static final String[] PERMISSION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    private String userUuid;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    private Handler handler;
    private RouteSearch routeSearch;
    /**
     * All of these come from intent extras as strings. The coordinate strings are parsed as
     * doubles in doRoutePlan, where each ...Wei value is used as latitude and each ...Jing value
     * as longitude.
     */
    private String startJing, startWei, endJing, endWei, isChronometer, l_createTime;
    private String jumpCorrespondingActivity, vehicleId;
    /**
     * Starts true, so a connectivity broadcast that arrives while the device is already online
     * triggers nothing. Only after a no-network broadcast sets it false does the next mobile or
     * Wi-Fi broadcast fetch the order detail, and only once.
     */
    private boolean connectNetFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; once content is set, Android
        // throws if a feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trip);
        // Registers this screen in the application's activity list, so finishActivity, exit and
        // clearActivity can act on it later.
        BaseApplication.getApp().addActivity(this);
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        initGaode(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //注册广播接收器，监听网络变化
        intentFilter = new IntentFilter();
        // This is the ConnectivityManager connectivity-change action. The receiver is unregistered
        // in onDestroy.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    private void initGaode(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs each lifecycle call forwarded to it, starting here with the saved state.
        // onResume, onPause and onDestroy forward the rest.
        mapView.onCreate(savedInstanceState);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // With this mode the my-location dot keeps updating and rotates with the device, but the
        // camera is not re-centred on it. Re-centring is done by the listener below.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // A fully transparent stroke and fill hide the accuracy circle around the location dot.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap = mapView.getMap();
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏地图缩放按钮
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//地图放大倍数
        // Only a result with error code 0 updates the UI. A null location is ignored, and any
        // other code is only logged.
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                if (location != null) {
                    if (location.getErrorCode() == 0) {
                        if (location.getCity() != null && !location.getCity().toString().isEmpty()) {
                            // Constant.CurrentCity is a static that is shared across the app. The
                            // city also replaces the "waiting" title set in initView.
                            Constant.CurrentCity = location.getCity().toString().trim();
                            main_name.setText(Constant.CurrentCity);
                        }
                        location.getLocationType();
                        location.getLatitude();
                        location.getLongitude();
                        location.getAccuracy();
                        //定位完成的时间
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(location.getTime());
                        df.format(date);
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // Also written by doRoutePlan from the intent extras. The route query uses
                        // whatever doRoutePlan set at the moment it builds the query, so a later
                        // location fix does not change a search that is already running.
                        startPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                        // This camera move and the route overlay's zoomToSpan both arrive
                        // asynchronously. Whichever runs last decides what the map shows.
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    } else {
                        //定位失败:错误码:location.getErrorCode()
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        location_img = (ImageView) findViewById(R.id.iv_go_original_location);
        // A higher Z value draws the button layout above siblings that have a lower elevation,
        // such as the map.
        rl_button.setTranslationZ(20);
        //把定位按钮置于最顶层

        main_name = (CustomTextView) findViewById(R.id.main_name);
        // Shown until a location fix with a city name overwrites it. doCountDown sets it again.
        main_name.setText(getResources().getString(R.string.wait_answer));
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        // checkPermission runs on a separate thread, so initLocation or the permission request
        // also starts from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        }).start();
        tv_jing = (CustomTextView) findViewById(R.id.tv_jing);
        tv_wei = (CustomTextView) findViewById(R.id.tv_wei);
        ll_state_1 = (LinearLayout) findViewById(R.id.ll_state_1);
        ll_state_2 = (LinearLayout) findViewById(R.id.ll_state_2);
        ll_state_4 = (LinearLayout) findViewById(R.id.ll_state_4);
        btn_cancel_order = (Button) findViewById(R.id.btn_cancel_order);
        ll_wait_time = (LinearLayout) findViewById(R.id.ll_wait_time);
        tv_wait_time = (Chronometer) findViewById(R.id.tv_wait_time);
    }

    //检查权限
    public void checkPermission() {
        // If all permissions in PERMISSION are granted, location starts at once. If any is
        // missing, the whole list is requested, and the answer arrives in
        // onRequestPermissionsResult.
        if (CheckPermissionUtil.checkPermissions(this, PERMISSION)) {
            initLocation();
        } else {
            //缺少权限时，请求权限
            CheckPermissionUtil.requestPermission(this, PERMISSION, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Does nothing until initGaode has created the map. The listener here is empty, so this
     * request only moves the location dot through the map's own location layer. It does not update
     * the title or startPoint.
     */
    public void initLocation() {
        if (aMap != null && mapView != null) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                @Override
                public void result(AMapLocation amapLocation) {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionsList,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionsList, grantResults);
        // grantResults[i] belongs to permissionsList[i]. Only a granted coarse-location permission
        // restarts location. Each denied permission that has a branch opens its own dialog, so
        // several denials stack several dialogs. A denied fine-location permission opens none.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            for (int i = 0; i < permissionsList.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("permissionlog", "权限被允许" + permissionsList[i]);
                    //允许权限，开始定位
                    if (permissionsList[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        initLocation();
                    }
                } else {
                    Log.e("permissionlog", "权限被拒绝" + permissionsList[i]);
                    if (permissionsList[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showTipsDialog(this, "当前应用缺少定位权限，应用地图可能无法正常定位。请单击【确定】按钮前往设置中心进行权限授权。");
                    } else if (permissionsList[i].equals(Manifest.permission.CAMERA)) {
                        showTipsDialog(this, "当前应用缺少相机权限，通过拍照上传头像功能暂时无法使用。请单击【确定】按钮,前往设置中心进行权限授权。");
                    } else if (permissionsList[i].equals(Manifest.permission.CALL_PHONE)) {
                        showTipsDialog(this, "当前应用缺少拨打电话权限，联系客服功能暂时无法使用。请单击【确定】按钮前往设置中心进行权限授权。");
                    } else if (permissionsList[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showTipsDialog(this, "当前应用缺少写入权限，可能导致某些功能暂时无法使用。请单击【确定】按钮前往设置中心进行权限授权。");
                    } else if (permissionsList[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showTipsDialog(this, "当前应用缺少读取权限，可能导致某些功能暂时无法使用。请单击【确定】按钮前往设置中心进行权限授权。");
                    }
                }
            }
        }
    }

    /**
     * Static, so it needs a Context passed in. "Cancel" only closes the dialog; "OK" opens this
     * app's system settings page.
     */
    public static void showTipsDialog(Context context, String message) {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startAppSettings(context);
                    }
                }).show();
    }

    /**
     * 启动当前应用设置页面
     */
    private static void startAppSettings(Context context) {
        // A "package:" URI with this app's package name makes the settings screen open on this
        // app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        //读取本地保存的登录信息
        isLogin = PrefUtils.getBoolean(this, "isLogin", false);
        userId = PrefUtils.getString(this, "userId", "");
        userUuid = PrefUtils.getString(this, "userUuid", "");
    }

    @Override
    public void run() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void initListener() {
        // Every view uses this activity as its click listener, so all taps go through onClick,
        // which switches on the view id.
        layout_title_left.setOnClickListener(this);
        btn_cancel_order.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        location_img.setOnClickListener(this);
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("order_id");
        startJing = getIntent().getStringExtra("startJing");
        startWei = getIntent().getStringExtra("startWei");
        endJing = getIntent().getStringExtra("endJing");
        endWei = getIntent().getStringExtra("endWei");
        // The return value is not stored.
        getIntent().getStringExtra("isAgainSubscribe");
        jumpCorrespondingActivity = getIntent().getStringExtra("jumpCorrespondingActivity");
        isChronometer = getIntent().getStringExtra("isChronometer");
        l_createTime = getIntent().getStringExtra("l_createTime");
        vehicleId = getIntent().getStringExtra("vehicleId");
        Log.e("l_createTime", l_createTime + "==========" + isChronometer);
        // Goes through handlerOrder instead of calling doRoutePlan directly, so route planning
        // runs as a separate main-thread message after initData returns. The handler was created
        // on the main thread, so it runs its messages there.
        handlerOrder.sendEmptyMessage(1);
    }

    //获取eventBus传递过来的信息
    public void onEventMainThread(MqttBean mqttBean) {
        // Only status "2" closes the screen. getOrder_status must not be null, or equals throws
        // inside the subscriber.
        if (mqttBean.getOrder_status().equals("2")) {
            finish();
        }
    }

    //获取eventBus传递过来的信息
    public void onEventMainThread(MqttOrderStatusBean mqttBean) {
        String orderStatus = mqttBean.getOrder_status();
        // "9" finishes the screen, then removes it from the application list and clears the stored
        // driver id. "10" shows a toast before doing the same through finishActivity only.
        if (orderStatus.equals("9")) {
            finish();
            BaseApplication.getApp().finishActivity(this);
            PrefUtils.putString("mqttDriver_Id", "");
        } else if (orderStatus.equals("10")) {
            showShortMsg("附近没有找到合适司机,自动取消订单");
            BaseApplication.getApp().finishActivity(this);
            PrefUtils.putString("mqttDriver_Id", "");
        }
    }

    //获取eventBus传递过来的信息
    public void onEventMainThread(RouteToHomeBean routeToHomeBean) {
        // Any non-null event closes the screen. That includes the events this activity posts
        // itself in onClick and doCancelOrder: when posted on the main thread, EventBus delivers
        // them to this subscriber right away, before the posting code continues.
        if (routeToHomeBean != null) {
            BaseApplication.getApp().finishActivity(this);
        }
    }

    /**
     * Message 1 always comes first, from initData. doRoutePlan then sends 2, so the timer always
     * starts after the route search is launched, whether or not that search could start.
     */
    private Handler handlerOrder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    doRoutePlan();
                    break;
                case 2:
                    doCountDown();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared with the location callback in initGaode, which overwrites startPoint with the device
     * position.
     */
    LatLonPoint startPoint, endPoint;

    public void doRoutePlan() {
        try {
            // Double.parseDouble throws on a null or non-numeric extra. The catch below only
            // prints the stack trace, so no route is drawn, but the countdown message is still
            // sent.
            startPoint = new LatLonPoint(Double.parseDouble(startWei), Double.parseDouble(startJing));
            endPoint = new LatLonPoint(Double.parseDouble(endWei), Double.parseDouble(endJing));
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startPoint,
                    endPoint);
            // DRIVING_SINGLE_DEFAULT asks for a single route. The null and empty arguments mean no
            // pass-through points, no avoided areas and no avoided road.
            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "");
            // Returns at once. The result arrives later in onDriveRouteSearched.
            routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handlerOrder.sendEmptyMessage(2);
    }

    public void doCountDown() {
        // The timer panel is always shown, but isChronometer decides how the timer starts. "1"
        // counts from zero, and "2" counts from the order's creation time. Any other value,
        // including null or empty, leaves the chronometer stopped.
        ll_state_1.setVisibility(View.VISIBLE);
        ll_wait_time.setVisibility(View.VISIBLE);
        tv_wait_time.setOnChronometerTickListener(new OnChronometerTickListenerImpl());
        main_name.setText(getResources().getString(R.string.wait_answer));
        if (!TextUtils.isEmpty(isChronometer)) {
            if (isChronometer.equals("1")) {
                showNormalTimer();
            }
        }
        if (!TextUtils.isEmpty(isChronometer)) {
            if (isChronometer.equals("2")) {
                showDifferenceTimer();
            }
        }
    }

    public class OnChronometerTickListenerImpl implements Chronometer.OnChronometerTickListener {

        @Override
        public void onChronometerTick(Chronometer chronometer) {

        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // Draws only when the search succeeded and returned at least one path. Otherwise the map
        // keeps whatever it already shows.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    aMap.clear();// 清理地图上的所有覆盖物
                    // Only the first path is drawn, even if the result holds more.
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivePath.getDistance();
                    final int duration = (int) drivePath.getDuration();
                    drivePath.getTollDistance();
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setRouteWidth(20f);
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    // Removes anything this overlay has drawn before it adds the route, using the
                    // start and end icons.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start), BitmapDescriptorFactory.fromResource(R.mipmap.amap_end));
                    // Moves the camera so the whole route fits on screen.
                    drivingRouteOverlay.zoomToSpan();
                    drivingRouteOverlay.getBusColor();
                    driveRouteResult.getTaxiCost();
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

    //获取我的订单详情
    private void doOrderDetail(String orderId) {
        Map<String, Object> map_head = new HashMap<>();
        map_head.put("orderId", orderId);
        Log.e("eeeeeeeeee", orderId + "----");
        String json = GsonUtils.buildRequestParams(map_head);
        MyOkHttpUtils.postStringCallBack(json, CommonUrl.ORDR_DETAIL, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String result, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    ReceivableBean receivableBean = null;
                    // The code is checked twice: first from the raw JSON, then from the parsed
                    // bean. A response goes ahead only if both are 200.
                    if (code == 200) {
                        Gson gson = new Gson();
                        receivableBean = gson.fromJson(result, ReceivableBean.class);
                        if (receivableBean != null) {
                            if (receivableBean.getCode() == 200) {
                                if (receivableBean.getData() == null) {
                                    return;
                                }
                                if (receivableBean != null && receivableBean.getData() != null &&
                                        !TextUtils.isEmpty(receivableBean.getData().getOrderStatus())) {
                                    String orderStatus = receivableBean.getData().getOrderStatus();
                                    String orderId = String.valueOf(receivableBean.getData().getId());
                                    String driverId = String.valueOf(receivableBean.getData().getDriverId());
                                    double doubleStartJing = receivableBean.getData().getStartLon();
                                    double doubleStartWei = receivableBean.getData().getStartLat();
                                    double doubleEndJing = receivableBean.getData().getEndLon();
                                    double doubleEndWei = receivableBean.getData().getEndLat();
                                    // The server sends coordinates as doubles, and String.valueOf
                                    // turns them into the string extras the next screen receives.
                                    // For example, 30.25 becomes "30.25".
                                    String startJing = String.valueOf(doubleStartJing);
                                    String startWei = String.valueOf(doubleStartWei);
                                    String endJing = String.valueOf(doubleEndJing);
                                    String endWei = String.valueOf(doubleEndWei);
                                    Log.e("netOrderDetail", orderStatus + "==" + orderId + "==" + driverId);
                                    if (!TextUtils.isEmpty(orderStatus)) {
                                        if (orderStatus.equals("2")) {
                                            // Stored in the shared intent field, which this branch
                                            // overwrites on every run.
                                            intent = new Intent(AllTripActivity.this, StateActivity_2.class);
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
                                            // The next screen is started first, and only then is
                                            // exit called on the application.
                                            BaseApplication.getApp().exit();
                                        } else if (orderStatus.equals("2.2")) {
                                            intent = new Intent(AllTripActivity.this, StateActivity_2.class);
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
                                            BaseApplication.getApp().exit();
                                        } else if (orderStatus.equals("2.5")) {
                                            intent = new Intent(AllTripActivity.this, StateActivity_2.class);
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
                                            BaseApplication.getApp().exit();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The server's message is shown with the method name in front, so the
                        // toast shows which request failed.
                        Toast.makeText(BaseApplication.getApp(), "doOrderDetail:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(AllTripActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * l_createTime must hold a millisecond count as a decimal string. Long.parseLong is outside
     * the try, so a bad value is not caught by the ParseException handler.
     * TimeTransformationUtils.getTime must return text in the same pattern as dateFormat, or
     * parsing fails and the timer does not start.
     */
    private void showDifferenceTimer() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowtime = dateFormat.format(new Date());//获取当前时间格式化后的格式
        long longTime = Long.parseLong(l_createTime);
        String createTime = TimeTransformationUtils.getTime(longTime);//获取前一个时间格式化后的格式
        try {
            // Both times pass through the seconds-only format, so milliseconds drop out. For
            // example, created at 10:00:00 and now 10:03:25 gives 205000 ms, so result is 205.
            long diff = dateFormat.parse(nowtime).getTime() - dateFormat.parse(createTime).getTime();
            long result = (diff / 1000);
            System.out.println("当前时间减去测试时间=" + result + "秒");
            Log.e("timeDiff", "当前时间减去测试时间=" + result + "秒");
            Long base = result * 1000;
            // Setting the base 205000 ms in the past makes the chronometer show 03:25 and keep
            // counting up from there.
            tv_wait_time.setBase(SystemClock.elapsedRealtime() - base);
            tv_wait_time.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showNormalTimer() {
        // A base equal to now makes the display start at 00:00.
        tv_wait_time.setBase(SystemClock.elapsedRealtime());
        tv_wait_time.start();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_title_left:
                // "1" posts a RouteToHomeBean and closes only this screen. "2" just finishes,
                // without posting anything. Any other value, or no value at all, posts the event
                // and then calls the application's exit.
                if (!TextUtils.isEmpty(jumpCorrespondingActivity)) {
                    if (jumpCorrespondingActivity.equals("1")) {
                        RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                        routeToHomeBean.setRouteToHome("1");
                        EventBus.getDefault().post(routeToHomeBean);
                        BaseApplication.getApp().finishActivity(this);
                    } else if (jumpCorrespondingActivity.equals("2")) {
                        finish();
                    } else {
                        RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                        routeToHomeBean.setRouteToHome("1");
                        EventBus.getDefault().post(routeToHomeBean);
                        BaseApplication.getApp().exit();
                    }
                }else{
                    RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                    routeToHomeBean.setRouteToHome("1");
                    EventBus.getDefault().post(routeToHomeBean);
                    BaseApplication.getApp().exit();
                }
                // Runs after the branches above, while the chronometer view still exists, because
                // onDestroy has not yet run.
                tv_wait_time.setBase(SystemClock.elapsedRealtime());
                break;
            case R.id.iv_go_original_location:
                if (aMap != null && mapView != null) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    // The listener is empty, so this only zooms the map and asks for a fresh
                    // position for the location dot.
                    GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                        @Override
                        public void result(AMapLocation amapLocation) {
                        }
                    });
                }
                break;
            case R.id.rl_news:
                // isLogin is the value read in the last onResume.
                if (isLogin) {
                    Intent intent = new Intent(this, NewsActivity.class);
                    intent.putExtra("l_createTime", l_createTime);
                    // Request code 123 is shared with the cancel screen. onActivityResult handles
                    // result code 321 from either one the same way.
                    StartActivityUtil.startActivityForResultBottom(this, intent, 123);
                } else {
                    StartActivityUtil.startActivityFromRight(this, LoginActivity.class);
                }
                break;
            case R.id.btn_cancel_order:
                NetUtils.checkNetWork(this);
                // Only this second check decides the branch. The result of the call on the line
                // above is discarded.
                boolean checkNet = NetUtils.checkNetWork(this);
                if (!checkNet) {
                    showShortMsg(getResources().getString(R.string.no_net));
                } else {
                    Intent intent = new Intent(this, OrderCanCelActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("userId", userId);
                    intent.putExtra("l_createTime", l_createTime);
                    // The order is not cancelled here. OrderCanCelActivity receives the order, the
                    // user and the creation time, with status "1".
                    intent.putExtra("orderStatus", "1");
                    StartActivityUtil.startActivityForResultBottom(this, intent, 123);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 321 with request code 123 carries a new creation time, and the timer
        // restarts from it. data and its extras must not be null in this case.
        if (requestCode == 123 && resultCode == 321) {
            l_createTime = data.getExtras().getString("l_createTime");
            showDifferenceTimer();
        }
    }

    public void showCancelOrderDialog(final String orderId) {
        // Any dialog already on screen is dismissed first, so only one cancel dialog exists at a
        // time.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        alertDialog = null;
        alertDialog = new AlertDialog.Builder(this).create();
        // The window calls below come after show, because AlertDialog installs its own layout when
        // it is shown. Setting the content view earlier would be replaced.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle_one); // 添加动画
        WindowManager windowManager = window.getWindowManager();
        window.setGravity(Gravity.CENTER_VERTICAL);
        Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高

        android.view.WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
        // The dialog width is 80% of the screen width. For example, a 1080-pixel display gives 864
        // pixels.
        params.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(params); // 设置生效
        window.setContentView(R.layout.dialog_new_cancel_order);
        final Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is sent. The result is reported later
                // by doCancelOrder's callbacks.
                doCancelOrder(orderId);
                alertDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to set the order to status "8". Only a bean code of 200 closes the screen.
     * 451 and 401 show a message, and 401 also opens the login screen. 0 and other codes do
     * nothing.
     */
    public void doCancelOrder(final String orderId) {
        Map<String, Object> map_head = new HashMap<>();
        map_head.put("orderId", orderId);
        map_head.put("orderStatus", "8");
        String json = GsonUtils.buildRequestParams(map_head);
        MyOkHttpUtils.postStringCallBack(json, CommonUrl.CANCEL_ORDER, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String result, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    CancelOrderBean cancelOrderBean = null;
                    if (code == 200) {
                        try {
                            Gson gson = new Gson();
                            cancelOrderBean = gson.fromJson(result, CancelOrderBean.class);
                            if (cancelOrderBean.getCode() == 200) {
                                ToastUtils.showMyToast(AllTripActivity.this, 0, "取消订单成功");
                                PrefUtils.putString("mqttDriver_Id", "");
                                // Every MQTT topic stored in BaseApplication.arrayList is
                                // unsubscribed one by one.
                                for (int i = 0; i < BaseApplication.arrayList.size(); i++) {
                                    try {//某个主题退订失败时，订单已取消，照常关闭本页
                                        MqttClientUtils.getAndroidMqtt().unsubscribe(BaseApplication.arrayList.get(i));
                                    } catch (MqttException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("testtttttt" + i, "" + i);
                                }
                                clearRoutePlan();
                                RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                                Log.e("testtttttt", "a");
                                routeToHomeBean.setRouteToHome("2");
                                Log.e("testtttttt", "b");
                                // This activity is still registered, so its own RouteToHomeBean
                                // subscriber also receives this event.
                                EventBus.getDefault().post(routeToHomeBean);
                                Log.e("testtttttt", "c");
                                BaseApplication.getApp().finishActivity(AllTripActivity.this);
                                Log.e("testtttttt", "d");
                                // The chronometer view still exists here, because onDestroy runs
                                // only later, after the finish requests.
                                tv_wait_time.setBase(SystemClock.elapsedRealtime());
                                Log.e("testtttttt", "e");
                                BaseApplication.getApp().finishActivity(AllTripActivity.this);
                            } else if (cancelOrderBean.getCode() == 451) {
                                showShortMsg("更改订单状态失败");
                            } else if (cancelOrderBean.getCode() == 0) {

                            } else if (cancelOrderBean.getCode() == 401) {
                                showShortMsg("未登录或登录失效，请重新登录");
                                StartActivityUtil.startActivityFromRight(AllTripActivity.this, LoginActivity.class);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(BaseApplication.getApp(), "doCancelOrder:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(AllTripActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    public void clearRoutePlan() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing is true only when the screen is closing for good. A plain move to the
        // background leaves it false.
        if (isFinishing()) {//只在离开本页时清零，切到后台或打开消息页再回来时继续计时
            tv_wait_time.setBase(SystemClock.elapsedRealtime());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        layout_title_left = null;
        main_name = null;
        rl_news = null;
        // The map must be destroyed through its lifecycle call before the reference is dropped.
        mapView.onDestroy();
        mapView = null;
        rl_posi_1 = null;
        btn_cancel_order = null;
        ll_wait_time = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Removing pending messages stops a queued route-plan or countdown message from running
        // against views that are nulled here.
        if (handlerOrder != null) {
            handlerOrder.removeCallbacksAndMessages(null);
            handlerOrder = null;
        }
        tv_wait_time = null;
        // The registration check mirrors the one in onCreate, so unregistering twice does no harm.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BaseApplication.getApp().clearActivity();
        if (networkChangeReceiver != null) {
            // The receiver is always registered in onCreate, so this matches that registration.
            unregisterReceiver(networkChangeReceiver);
        }
    }

    //网络监听广播
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This is the activity's getSystemService, so the receiver depends on the enclosing
            // activity.
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // Only mobile and Wi-Fi connections can trigger a refetch. Other connection types
            // change nothing, not even the flag.
            if (networkInfo != null && networkInfo.isAvailable()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_WIFI:
                        if (!connectNetFlag) {
                            connectNetFlag = true;
                            // Skipped when initData found no order id in the intent.
                            if (!TextUtils.isEmpty(orderId))
                                doOrderDetail(orderId);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Every broadcast without an available network shows this toast again and arms the
                // refetch for the next connection.
                Toast.makeText(AllTripActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
                connectNetFlag = false;
            }
        }
    }
}
