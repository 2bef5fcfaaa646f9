/*
 * Runs the passenger home screen: an AMap view whose camera centre is reverse-geocoded into the
 * pickup field, car markers for nearby vehicles fetched from the server, a three-column picker for
 * booking time, and jumps to address search and route confirmation. Once location permission is
 * granted, a first fix moves the camera, and each camera stop geocodes the new centre and
 * refreshes the car markers. Push traffic from MyMqttService reaches mHandler through a Messenger,
 * or arrives as an MqttBean on EventBus, and is split into news notifications, order-status
 * changes and driver positions. On every resume the unfinished-order list is queried, retried
 * every 2 seconds until the MQTT link reports connected, and the result decides whether the
 * unfinished-order banner shows and which order screen it opens.
 */
package com.tt.travel_and_zhejiang.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.adapter.ImagePagerAdapter;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.AdvertiseBean;
import com.tt.travel_and_zhejiang.bean.DriverPosiBean;
import com.tt.travel_and_zhejiang.bean.EventLoginAfterMain;
import com.tt.travel_and_zhejiang.bean.ExitLoginUserInfo;
import com.tt.travel_and_zhejiang.bean.MqttBean;
import com.tt.travel_and_zhejiang.bean.MqttOrderStatusBean;
import com.tt.travel_and_zhejiang.bean.NearByCarBean;
import com.tt.travel_and_zhejiang.bean.OrderListBean;
import com.tt.travel_and_zhejiang.bean.ReceivableBean;
import com.tt.travel_and_zhejiang.bean.PickerViewData;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CircleImageView;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.diyViews.RangeSeekBar;
import com.tt.travel_and_zhejiang.fragment.DrawerMenuFragment;
import com.tt.travel_and_zhejiang.global.Constant;
import com.tt.travel_and_zhejiang.service.MyMqttService;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;
import com.tt.travel_and_zhejiang.util.CircleFlowIndicator;
import com.tt.travel_and_zhejiang.util.GDLocationUtil;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.NotifitionUtil;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.TimePickerUtils;
import com.tt.travel_and_zhejiang.util.TimeTransformationUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.ViewFlow;
import com.tt.travel_and_zhejiang.util.VoiceListeneUtils;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.Call;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity subclass that overrides the initView, initListener and initData hooks; its onClick
 * calls the base onClick both before and after its own switch.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Notification counter shared by all instances; setNotification raises it twice per call, once
     * before using it as the PendingIntent request code and once after using it as the
     * notification id.
     */
    private static int id = 0;
    private DrawerLayout mDrawerLayout;
    private CircleImageView iv_fragment_drawer;
    private RelativeLayout rl_user, rl_posi;
    private CustomTextView tv_fdrawer_username, main_name;
    private String changePosition;
    private MapView mapView;
    private AMap aMap;
    private RelativeLayout rl_news, rl_unorder;
    private Boolean isDistrict = false;
    private GeocodeSearch geocodeSearch;
    private String latitude, longitude;
    /**
     * Drawer fragment found in initView; initEvents hands it the DrawerLayout.
     */
    DrawerMenuFragment drawerMenuFragment;
    private RadioGroup rg_home_bottom;
    private RadioButton rb_home_bottom_call_car, rb_home_bottom_appoint_car;
    private CustomTextView tv_call_car, tv_appoint_car, ctv_appoint_stop_position, ctv_appoint_start_position, ctv_appoint_select_time;
    private CustomTextView tv_jing, tv_wei, tv_jing2, tv_wei2;
    private LinearLayout ll_appoint_select_time, ll_appoint_start_position, ll_appoint_stop_position;
    private ImageView iv_appoint_home, iv_call_home;
    private CustomTextView tv_car_1, tv_car_2, tv_car_3;
    private RangeSeekBar seekbar1;
    private RelativeLayout view_select_time_line;
    private Dialog dialogs;
    private ViewFlow mViewFlow;
    private ImageView iv_close;
    private LayoutInflater inflater;
    private CircleFlowIndicator mFlowIndicator;
    /**
     * Banner image addresses built by getAdvertise as the image server prefix plus each item's
     * url, then passed to initBanner.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    /**
     * Click-through targets handed to ImagePagerAdapter together with the images; filled with
     * three fixed entries at the start of initView.
     */
    private ArrayList<String> linkUrlArray = new ArrayList<>();
    /**
     * Intermediate pieces of the today time parse: first the text with the hour mark turned into a
     * colon, then the same text with the minute mark removed.
     */
    private String selectedTimeColon, selectedClockTime;
    private RelativeLayout layout;
    /**
     * Pickup reset mode read by the rl_posi click and by the private handler's message 0x01; both
     * "1" and "2" lead to a relocation, and "2" is switched back to "1" first.
     */
    private String isInitStartPosi = "1";
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    /**
     * Full permission set requested by checkPermission; denial of the location, phone, storage or
     * camera entries is each answered with its own dialog in onRequestPermissionsResult.
     */
    public static final String[] PERMISSION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Location-only subset: when it is already granted the first fix starts at once, even while
     * the rest of PERMISSION is still being requested.
     */
    public static final String[] PERMISSION_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code that ties onRequestPermissionsResult back to the request made in
     * checkPermission.
     */
    private static int REQUEST_CODE_PERMISSION = 0x99;
    private String userUuid = "", userId;
    private boolean isLogin;
    private boolean isFirstLoc = true;
    /**
     * orderType is "1" for an immediate call and "2" for a booking, switched by the bottom radio
     * group; driverType is the car class sent to the nearby-car query and the route screen, "1" by
     * default and changed by the three car labels.
     */
    private String isSlideMapAssignment = "1", orderType = "2", driverType = "1", driverId, orderStatus, orderId, vehicleId,normalVehicleId;
    /**
     * Pickup point, rewritten by every camera stop, location fix and chosen start address; sent to
     * the route screen as a Parcelable.
     */
    private LatLonPoint startPoint;
    /**
     * Coordinates of the last scanned unfinished order, filled by the ergodic methods: longitude
     * goes into the Jing fields and latitude into the Wei fields.
     */
    private String endJing, endWei, startJing, startWei, subAddres_end;
    private String loginAfterUserId;
    private LatLng locationLatLng;
    /**
     * Address text read only by the private handler when it fills the start field.
     */
    private String currentPosi;
    private String city;
    /**
     * Current map target; set from the camera centre, the location fix or a chosen start address,
     * and read for the start coordinates that onActivityResult sends to the route screen.
     */
    private LatLng latLng;
    /**
     * At most one order dialog at a time: both dialog builders dismiss and replace the one held
     * here.
     */
    private AlertDialog alertDialog;
    /**
     * Intent most recently built for a screen jump; doOrderServer also hands it to the
     * driver-arrival notification.
     */
    private Intent intent;
    /**
     * Unfinished bookings and immediate orders from the last order-list query; emptied by cancel
     * pushes and by onNewIntent.
     */
    List<OrderListBean.DataBean.ListBean> apponitList;
    List<OrderListBean.DataBean.ListBean> normalList;
    private String normalDriverId;
    private String createTime;
    /**
     * Status and id of the unfinished order chosen by the ergodic methods; the rl_unorder click
     * opens the details of normalOrderId.
     */
    private String normalStates, normalOrderId;
    private String mType;
    /**
     * Booking time of the last scanned appointment as returned by getOrderCalltime.
     */
    private long appointPlaceTime;
    private String dayAfterCallDateTime;
    /**
     * Last location result from initCurrentLocation; nearby-car refreshes use its coordinates, not
     * the camera centre.
     */
    private AMapLocation locations;
    private MyMqttService mqttService;
    private MqttConnectOptions options2;
    private ScheduledExecutorService scheduler;
    /**
     * Main-thread handler fed with MQTT payloads by the bound service through a Messenger and by
     * onEventMainThread; its dispatch is defined in onCreate.
     */
    private Handler mHandler;
    private MqttBean mqttBean;
    private String userName = "YOUR_MQTT_USER", passWord = "YOUR_MQTT_PASSWORD";
    /**
     * Three linked picker columns: day labels, hour lists per day, and minute lists per day and
     * hour, so options3Items.get(d).get(h) belongs to options2Items.get(d).get(h).
     */
    private ArrayList<PickerViewData> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
    /**
     * Time picker rebuilt on every onResume and shown by the time row click.
     */
    OptionsPickerView pvOptions;
    private String showNoFinishOrderDialog;
    /**
     * orderCalltime holds the booking time as the string form of
     * TimeTransformationUtils.getStringToDate applied to the composed date-time.
     */
    private String carType = "1", orderCalltime;
    /**
     * Coordinate strings that the private handler's messages 0x02 and 0x01 write into preferences
     * and the coordinate labels.
     */
    private String order_latitude2, order_longitude2;
    private String start_latitude2, start_longitude2;
    private String dayAfterClockTime;
    private String tomorrowClockTime;
    private String dayAfterTimeColon;
    private String tomorrowTimeColon;
    /**
     * Today's day of month parsed from TimeTransformationUtils.getDays, to which 1 or 2 is added
     * for tomorrow or the day after; it keeps its previous value when parsing fails.
     */
    private int tomorrowDay;

    /**
     * Builds the map before the push handler, then starts the MQTT service only when preferences
     * say the user is logged in; a user who logs in later gets the service through
     * EventLoginAfterMain.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because the platform refuses window features requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        // The guard keeps a re-created activity from registering twice, which EventBus refuses
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Initialises the speech library that VoiceListeneUtils uses for the spoken news alert.
        SpeechUtility.createUtility(HomeActivity.this, "appid=YOUR_APP_ID");
        //获取地图控件引用,初始化地图
        initGaode(savedInstanceState);
        // Message 0x01: a payload with an acceptor is a news push, one with an order status is an
        // order change filtered by isNewMessage, and one with neither but non-zero coordinates is
        // a driver position. Message 0x02 means the service has connected: the global flag that
        // orderList waits on is set and push topics are subscribed.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0x01) {
                    String mqttNewsMsg = (String) msg.obj;
                    if (mqttNewsMsg != null) {
                        // The payload is always a JSON string, whether the service sent it or
                        // onEventMainThread(MqttBean) re-serialised a bean.
                        mqttBean = new Gson().fromJson(mqttNewsMsg, MqttBean.class);
                        if (mqttBean.getAcceptor() != null) {
                            doNewsServer(mqttBean);
                        } else if (mqttBean.getOrder_status() != null) {
                            if (isNewMessage(mqttBean)) {
                                doOrderServer(mqttBean);
                            } else {
                                Log.e("handleMessage====", "============我是第二条消息");
                            }
                        } else if (mqttBean.getOrder_status() == null && mqttBean.getLatitude() != 0 && mqttBean.getLongitude() != 0) {
                            double latitude = mqttBean.getLatitude();
                            double longitude = mqttBean.getLongitude();
                            DriverPosiBean posiBean = new DriverPosiBean();
                            posiBean.setLatitude(latitude);
                            posiBean.setLongitude(longitude);
                            doDriverPosi(posiBean);
                        }
                    }
                } else if (msg.what == 0x02) {
                    BaseApplication.mqttIsConnect = true;
                    // Subscription runs on each 0x02 message, so every reported connection
                    // subscribes again.
                    MqttClientUtils.subscribePush_();
                }
            }
        };
        // Login flag from preferences; it is read again in onResume and on EventLoginAfterMain.
        isLogin = PrefUtils.getBoolean(HomeActivity.this, "isLogin", false);
        if (isLogin) {
            initMqttService();
        }
    }

    /**
     * Starts MyMqttService with a Messenger around mHandler in the intent so the service can send
     * messages to mHandler, then binds to obtain the service object. Nothing happens while
     * mHandler is null, so this must run after onCreate has built the handler.
     */
    private void initMqttService() {
        Intent bindIntent = new Intent(HomeActivity.this, MyMqttService.class);
        if (mHandler != null) {
            bindIntent.putExtra("messenger", new Messenger(mHandler));
            // Starting before binding keeps the service running on its own, independent of this
            // binding.
            startService(bindIntent);
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Log.e("ServiceConnection===", "=============" + name);
                    // The binder returned by the service is cast to MyMqttService.MyBinder to
                    // reach the service instance.
                    MyMqttService.MyBinder myBinder = (MyMqttService.MyBinder) service;
                    mqttService = myBinder.getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    HomeActivity.this.mqttService = null;
                    Log.e("onServiceDisconnect", "=============" + name);
                }
            };
            bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Receives every event posted on the default bus, including the DriverPosiBean and MqttBean
     * this class posts itself, and ignores them.
     */
    public void onEvent(Object arg) {

    }

    /**
     * The map view must get the saved state through mapView.onCreate before getMap; the other
     * lifecycle calls are forwarded in onResume, onPause and onDestroy.
     */
    private void initGaode(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        //初始化定位蓝点样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location dot follows and rotates with the device but the camera is not re-centred on
        // each fix, so the user can pan freely; centring happens explicitly in
        // initCurrentLocation.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Fully transparent stroke and fill hide the accuracy circle around the location dot.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap = mapView.getMap();
        aMap.setMyLocationEnabled(true);
        // Every finished camera move reverse-geocodes the new centre into the pickup field.
        aMap.setOnCameraChangeListener(cameraChangeListener);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // Permission handling starts the first location fix, so the map must be ready before this
        // call.
        checkPermission();
    }

    /**
     * Asks GDLocationUtil for one location; on success it records the city, sets latLng and
     * startPoint to the fix and animates the camera there. A fix without a city, or a null result,
     * falls back to initLocation, while a fix with an error code is only logged.
     */
    private void initCurrentLocation() {
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                if (location != null) {
                    // Stored even when the error code is non-zero; later doNearByCars calls reuse
                    // its coordinates.
                    locations = location;
                    if (locations.getErrorCode() == 0) {
                        Log.e("getCurrentLocation===", "" + location.toString());
                        if (locations.getCity() != null && !locations.getCity().toString().isEmpty()) {
                            // The city name and code go into the global Constant fields, and the
                            // name also into city, which prefixes addresses sent to the route
                            // screen.
                            Constant.CurrentCity = locations.getCity().toString().trim();
                            city = locations.getCity().toString().trim();
                            main_name.setText(Constant.CurrentCity);
                            Constant.CurrentCityCode = locations.getCityCode().toString();
                        } else {
                            initLocation();
                        }
                        latLng = new LatLng(locations.getLatitude(), locations.getLongitude());
                        startPoint = new LatLonPoint(locations.getLatitude(), locations.getLongitude());
                        // The camera animation ends in onCameraChangeFinish, which
                        // reverse-geocodes the fix into the pickup field.
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        Log.e("AmapError", "location Error, ErrCode:"
                                + locations.getErrorCode() + ", errInfo:"
                                + locations.getErrorInfo());
                    }
                } else {
                    initLocation();
                }
            }
        });

        // Runs right after the location request is issued, so the geocoder listener exists for the
        // camera stop that the fix causes.
        initGeocodeSearch();
    }

    /**
     * Handles results from SearchNearActivity: request 0x01 with result 11 sets the start address,
     * request 0x02 with result 22 sets the destination and opens RoutePlayActivity once start and
     * time are ready, and result 33 for either request relocates. The extras address, subaddress,
     * latitude and longitude are read and parsed before the codes are checked, so every non-null
     * result must carry all four.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle b = data.getExtras();
            String Address = b.getString("address").toString();
            String subAddress = b.getString("subaddress").toString();
            String latitude = b.getString("latitude").toString();
            String longitude = b.getString("longitude").toString();
            Double dlatitude = Double.parseDouble(latitude);
            Double dlongitude = Double.parseDouble(longitude);
            // Start address: the label shows subaddress, the pickup point is replaced and the map
            // recentres on it.
            if (requestCode == 0x01 && resultCode == 11) {
                LogUtils.e("1111111", "=======================");
                ctv_appoint_start_position.setText(subAddress);
                if (latitude != null && !latitude.isEmpty() && longitude != null && !longitude.isEmpty()) {
                    latLng = new LatLng(dlatitude, dlongitude);
                    startPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    // Zoom 17 is set again, the level used at start-up.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                }
            } else if (requestCode == 0x02 && resultCode == 22) {
                LogUtils.e("22222222", "=======================");
                this.latitude = latitude;
                this.longitude = longitude;
                if (Address != null) {
                    subAddres_end = subAddress;
                    ctv_appoint_stop_position.setText(subAddres_end);
                    // While the start label still shows its placeholder a toast asks for a pickup;
                    // in booking mode the time placeholder blocks the jump the same way.
                    if (ctv_appoint_start_position.getText().toString().equals("您在哪儿上车")) {
                        Toast.makeText(HomeActivity.this, "请选择上车地点", Toast.LENGTH_SHORT).show();
                    } else if (ctv_appoint_select_time.getText().equals("请选择用车时间") && orderType.equals("2")) {
                        Toast.makeText(mContext, "请选择用车时间", Toast.LENGTH_SHORT).show();
                    } else {
                        LatLonPoint endPoint = new LatLonPoint(dlatitude, dlongitude);//终点
                        Intent intent2 = new Intent(HomeActivity.this, RoutePlayActivity.class);
                        // The city name is prefixed only when it is known and not already in the
                        // address; for city C and address A the extra becomes CA.
                        if (city != null && !ctv_appoint_start_position.getText().toString().contains(city)) {//城市未知时不加城市名
                            intent2.putExtra("startPosition", city + "" + ctv_appoint_start_position.getText().toString());
                        } else {
                            intent2.putExtra("startPosition", ctv_appoint_start_position.getText().toString());
                        }
                        if (city != null && !ctv_appoint_stop_position.getText().toString().contains(city)) {
                            intent2.putExtra("endPosition", city + "" + subAddres_end);
                        } else {
                            intent2.putExtra("endPosition", subAddres_end);
                        }
                        // Start coordinates come from latLng, the current map target, while the
                        // end coordinates are the strings returned by the search screen.
                        intent2.putExtra("startJing", String.valueOf(latLng.longitude));
                        intent2.putExtra("startWei", String.valueOf(latLng.latitude));
                        intent2.putExtra("endJing", longitude);
                        intent2.putExtra("endWei", latitude);
                        tv_jing2.setText(longitude);
                        tv_wei2.setText(latitude);
                        intent2.putExtra("orderType", orderType);
                        intent2.putExtra("driverType", driverType);
                        Bundle bundle = new Bundle();
                        // userId is parsed as a long, so it must hold a number whenever this path
                        // is reached; onResume loads it from preferences.
                        bundle.putLong("memberId", Long.parseLong(userId));
                        bundle.putString("orderStart", ctv_appoint_start_position.getText().toString());
                        bundle.putString("orderEnd", subAddres_end);
                        bundle.putParcelable("startPoint", startPoint);
                        bundle.putParcelable("endPoint", endPoint);
                        // The booking label becomes a timestamp. For a label such as 今天14点30分 the
                        // two-character day prefix is cut, 点 becomes a colon and 分 is dropped,
                        // giving 14:30, which is joined to today's date and :00 before conversion.
                        if (ctv_appoint_select_time.getVisibility() == View.VISIBLE && ctv_appoint_select_time.getText().toString().contains("今天")) {
                            String selectTime = TimeTransformationUtils.getStringDateShort();
                            String todayTime = ctv_appoint_select_time.getText().toString().substring(2);
                            if (!TextUtils.isEmpty(todayTime)) {
                                if (todayTime.contains("点")){
                                    selectedTimeColon = todayTime.replace("点", ":");
                                }
                                if (selectedTimeColon.contains("分")){
                                    selectedClockTime = selectedTimeColon.replace("分", "");
                                }
                            }
                            // The string form of getStringToDate's result is stored in
                            // orderCalltime and sent as the orderCalltime extra.
                            orderCalltime = String.valueOf(TimeTransformationUtils.getStringToDate(selectTime + " " + selectedClockTime + ":00"));
                            intent2.putExtra("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(selectTime + " " +selectedClockTime + ":00")));
                        } else if (ctv_appoint_select_time.getVisibility() == View.VISIBLE && ctv_appoint_select_time.getText().toString().contains("明天")) {
                            String year = TimeTransformationUtils.getYear();
                            String month = TimeTransformationUtils.getMonth();
                            String days = TimeTransformationUtils.getDays();
                            try {
                                tomorrowDay = Integer.parseInt(days);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            String tomorrowTime = ctv_appoint_select_time.getText().toString().substring(2);
                            if (!TextUtils.isEmpty(tomorrowTime)){
                                if (tomorrowTime.contains("点")){
                                    tomorrowTimeColon = tomorrowTime.replace("点", ":");
                                }
                                if (tomorrowTimeColon.contains("分")){
                                    tomorrowClockTime = tomorrowTimeColon.replace("分", "");
                                }
                            }
                            String tomorrowCallDateTime = year + "-" + month + '-' + (tomorrowDay + 1) + " " + tomorrowClockTime + ":00";
                            orderCalltime = String.valueOf(TimeTransformationUtils.getStringToDate(tomorrowCallDateTime));
                            intent2.putExtra("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(tomorrowCallDateTime)));
                        } else if (ctv_appoint_select_time.getVisibility() == View.VISIBLE && ctv_appoint_select_time.getText().toString().contains("后天")) {
                            String year = TimeTransformationUtils.getYear();
                            String month = TimeTransformationUtils.getMonth();
                            String days = TimeTransformationUtils.getDays();
                            try {
                                tomorrowDay = Integer.parseInt(days);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            String dayAfterTime = ctv_appoint_select_time.getText().toString().substring(2);
                            if (!TextUtils.isEmpty(dayAfterTime)){
                                if (dayAfterTime.contains("点")){
                                    dayAfterTimeColon = dayAfterTime.replace("点", ":");
                                }
                                if (dayAfterTimeColon.contains("分")){
                                    dayAfterClockTime = dayAfterTimeColon.replace("分", "");
                                }
                            }
                            dayAfterCallDateTime = year + "-" + month + '-' + (tomorrowDay + 2) + " " + dayAfterClockTime + ":00";
                            orderCalltime = String.valueOf(TimeTransformationUtils.getStringToDate(dayAfterCallDateTime));
                            intent2.putExtra("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(dayAfterCallDateTime)));
                        }
                        // The bundle with memberId, start and end names and both LatLonPoints is
                        // merged into the extras next to the string extras set above.
                        intent2.putExtras(bundle);
                        HomeActivity.this.startActivity(intent2);
                    }
                } else if (city == null) {
                    initLocation();
                } else if (ctv_appoint_start_position.getText().equals("您在哪儿上车")) {
                    Toast.makeText(mContext, "请选择上车地点", Toast.LENGTH_SHORT).show();
                } else if (city != null && !Address.contains(city)) {
                    Toast.makeText(mContext, "请在" + city + "范围内选择目的地", Toast.LENGTH_SHORT).show();
                }
            } else if ((requestCode == 0x01 || requestCode == 0x02) && resultCode == 33) {
                initLocation();
                LogUtils.e("333333333", "=======================");
            }
        }
    }

    /**
     * Makes the given point the pickup (latLng and startPoint), shows its longitude in tv_jing and
     * latitude in tv_wei, which appointCallCar later sends as start coordinates, and starts an
     * asynchronous reverse geocode within 500 metres using the autonavi coordinate type. The
     * result goes to the listener set by initGeocodeSearch; while no geocoder exists the query is
     * skipped.
     */
    private void getAddressByLatlng(LatLng latLngs) {
        latLng = latLngs;
        tv_jing.setText(String.valueOf(latLngs.longitude));
        tv_wei.setText(String.valueOf(latLngs.latitude));
        startPoint = new LatLonPoint(latLngs.latitude, latLngs.longitude);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, "autonavi");
        if (geocodeSearch != null) {
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * Builds the advertising banner layout off-screen, makes its close button and item clicks
     * dismiss the dialog that initBanner creates, then looks up the home views and sets the mode
     * switch.
     */
    @Override
    public void initView() {
        linkUrlArray.add("http://www.baidu.com");
        linkUrlArray.add("https://www.csdn.net/");
        linkUrlArray.add("https://www.oschina.net/");
        inflater = LayoutInflater.from(this);
        // Inflated without a parent; showDialog later places it in the dialog window.
        layout = (RelativeLayout) inflater.inflate(R.layout.activity_main_advertising, null);
        iv_close = (ImageView) layout.findViewById(R.id.iv_close);
        mViewFlow = (ViewFlow) layout.findViewById(R.id.viewflow);
        mViewFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dialogs is assigned only in initBanner, which runs after an advertisement reply,
                // so these clicks depend on the banner having been shown.
                dialogs.dismiss();
            }
        });
        mFlowIndicator = (CircleFlowIndicator) layout.findViewById(R.id.viewflowindic);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogs.dismiss();
            }
        });
        showNoFinishOrderDialog = "1";
        tv_car_1 = (CustomTextView) findViewById(R.id.tv_car_1);
        tv_car_2 = (CustomTextView) findViewById(R.id.tv_car_2);
        tv_car_3 = (CustomTextView) findViewById(R.id.tv_car_3);
        tv_car_1.setTextColor(getResources().getColor(R.color.start_posi));
        // tv_car_2 starts highlighted because it stands for driverType "1", the initial value.
        tv_car_2.setTextColor(getResources().getColor(R.color.app_color));
        tv_car_3.setTextColor(getResources().getColor(R.color.start_posi));
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        iv_fragment_drawer = (CircleImageView) findViewById(R.id.iv_fragment_drawer);
        tv_fdrawer_username = (CustomTextView) findViewById(R.id.tv_fdrawer_username);
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        main_name = (CustomTextView) findViewById(R.id.main_name);
        main_name.setText("浙江出行");
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        tv_jing = (CustomTextView) findViewById(R.id.tv_jing);
        tv_wei = (CustomTextView) findViewById(R.id.tv_wei);
        tv_jing2 = (CustomTextView) findViewById(R.id.tv_jing2);
        tv_wei2 = (CustomTextView) findViewById(R.id.tv_wei2);
        ctv_appoint_start_position = (CustomTextView) findViewById(R.id.ctv_appoint_start_position);
        ctv_appoint_stop_position = (CustomTextView) findViewById(R.id.ctv_appoint_stop_position);
        ll_appoint_start_position = (LinearLayout) findViewById(R.id.ll_appoint_start_position);
        ll_appoint_stop_position = (LinearLayout) findViewById(R.id.ll_appoint_stop_position);
        rl_posi = (RelativeLayout) findViewById(R.id.rl_posi);
        drawerMenuFragment = (DrawerMenuFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        // When initView runs on the main thread, runOnUiThread executes initEvents at once;
        // drawerMenuFragment has just been looked up, so it is set before initEvents uses it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initEvents();
            }
        });
        rl_unorder = (RelativeLayout) findViewById(R.id.rl_unorder);
        rl_unorder.setOnClickListener(this);
        iv_call_home = (ImageView) findViewById(R.id.iv_call_home);
        iv_appoint_home = (ImageView) findViewById(R.id.iv_appoint_home);
        iv_appoint_home.setVisibility(View.VISIBLE);
        seekbar1 = (RangeSeekBar) findViewById(R.id.seekbar1);
        tv_call_car = (CustomTextView) findViewById(R.id.tv_call_car);
        tv_call_car.setTextColor(getResources().getColor(R.color.call_car));
        tv_appoint_car = (CustomTextView) findViewById(R.id.tv_appoint_car);
        ll_appoint_select_time = (LinearLayout) findViewById(R.id.ll_appoint_select_time);
        view_select_time_line = (RelativeLayout) findViewById(R.id.view_select_time_line);
        ctv_appoint_select_time = (CustomTextView) findViewById(R.id.ctv_appoint_select_time);
        rg_home_bottom = (RadioGroup) findViewById(R.id.rg_home_bottom);
        rb_home_bottom_call_car = (RadioButton) findViewById(R.id.rb_home_bottom_call_car);
        rb_home_bottom_appoint_car = (RadioButton) findViewById(R.id.rb_home_bottom_appoint_car);
        // Booking mode sets orderType "2", shows the time row and resets its label to the
        // placeholder; immediate mode sets "1" and hides the row. Because && binds before ||, the
        // test reads (non-empty and "1") or "3" or "2", which holds for each driverType value this
        // class assigns.
        rg_home_bottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_home_bottom_appoint_car:
                        if (!TextUtils.isEmpty(driverType) && driverType.equals("1") || driverType.equals("3") || driverType.equals("2")) {
                            orderType = "2";
                        }
                        ll_appoint_select_time.setVisibility(View.VISIBLE);
                        view_select_time_line.setVisibility(View.GONE);
                        ctv_appoint_select_time.setText("请选择用车时间");
                        break;
                    case R.id.rb_home_bottom_call_car:
                        if (!TextUtils.isEmpty(driverType) && driverType.equals("1") || driverType.equals("3") || driverType.equals("2")) {
                            orderType = "1";
                        }
                        ll_appoint_select_time.setVisibility(View.GONE);
                        view_select_time_line.setVisibility(View.GONE);
                        break;
                }

            }
        });
    }

    /**
     * Shows the banner dialog, which only its close button or an item click dismisses. The custom
     * layout is set on the window after show(), once the dialog window has its content, and the
     * transparent background removes the default frame.
     */
    private void showDialog() {
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.show();
        dialogs.getWindow().setContentView(layout);
        dialogs.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Creates the dialog first because the adapter receives it, then sets ViewFlow up as an
     * endless pager: side buffer and indicator sized to the image count, a 3500 ms auto-advance,
     * and a start position of count × 1000 (3000 for three images), far from either end.
     * Auto-advance runs only with more than one image; with one the indicator is hidden.
     */
    private void initBanner(ArrayList<String> imageUrlList) {
        dialogs = new AlertDialog.Builder(this).create();
        mViewFlow.setAdapter(new ImagePagerAdapter(this, imageUrlList, linkUrlArray, dialogs).setInfiniteLoop(true));
        mViewFlow.setmSideBuffer(imageUrlList.size());
        mViewFlow.setFlowIndicator(mFlowIndicator, imageUrlList.size());
        mViewFlow.setTimeSpan(3500);
        mViewFlow.setSelection(imageUrlList.size() * 1000);
        if (imageUrlList.size() > 1) {
            mViewFlow.startAutoFlowTimer();
        } else {
            mFlowIndicator.setVisibility(View.GONE);
        }
        showDialog();
    }

    /**
     * Rebuilds the picker columns from the current clock; onResume calls it so today's hours stay
     * current. Up to 23:20 today is offered with TimePickerUtils.getTodayHourData and getmD2 and
     * the other days with getHourData and getmD; after that only tomorrow and the day after
     * remain, with getHourData plus getmD3 for the first and getmD for the second.
     */
    private void initOptionsPicker() {
        options2Items.clear();
        options3Items.clear();
        pvOptions = new OptionsPickerView<>(this);
        int hour = TimePickerUtils.currentHour();
        int minute = TimePickerUtils.currentMin();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Example: at 23:25 the test holds (hour 23, minute 25 > 20) and today is dropped; at
        // 23:20 it fails and today is still offered.
        if (hour == 23 && minute > 20) {
            if (options1Items.size() > 0) {
                options1Items.clear();
            }
            options1Items.add(new PickerViewData("明天"));
            options1Items.add(new PickerViewData("后天"));
        } else {
            if (options1Items.size() > 0) {
                options1Items.clear();
            }
            options1Items.add(new PickerViewData("今天"));
            options1Items.add(new PickerViewData("明天"));
            options1Items.add(new PickerViewData("后天"));
        }
        ArrayList<String> options2Items_02 = TimePickerUtils.getTodayHourData();
        ArrayList<String> options2Items_03 = TimePickerUtils.getHourData();
        ArrayList<String> options2Items_04 = TimePickerUtils.getHourData();
        if (hour == 23 && minute > 20) {
            // Index-aligned with options1Items: entry 0 here belongs to the first day label.
            options2Items.add(options2Items_03);
            options2Items.add(options2Items_04);
            // The same list instance serves both remaining days.
            options2Items.add(options2Items_04);
        } else {
            options2Items.add(options2Items_02);
            options2Items.add(options2Items_03);
            options2Items.add(options2Items_04);
        }
        ArrayList<ArrayList<IPickerViewData>> options3Items_02, options3Items_03, options3Items_04;
        options3Items_02 = new ArrayList<ArrayList<IPickerViewData>>();
        options3Items_03 = new ArrayList<ArrayList<IPickerViewData>>();
        options3Items_04 = new ArrayList<ArrayList<IPickerViewData>>();
        if (hour == 23 && minute > 20) {
            options3Items_03 = TimePickerUtils.getmD3();
            options3Items_04 = TimePickerUtils.getmD();
            options3Items.add(options3Items_03);
            options3Items.add(options3Items_04);
            options3Items.add(options3Items_04);
        } else {
            options3Items_02 = TimePickerUtils.getmD2();
            options3Items_03 = TimePickerUtils.getmD();
            options3Items_04 = TimePickerUtils.getmD();
            options3Items.add(options3Items_02);
            options3Items.add(options3Items_03);
            options3Items.add(options3Items_04);
        }
        // The final true links the columns, so picking another day swaps in its hour and minute
        // lists.
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle(" ");
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The label is day + hour item + minute item; with items like 8点 and 30分 under 明天
                // it reads 明天8点30分, the form the call-time parsers take apart.
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                ctv_appoint_select_time.setText(tx);
                // In booking mode a chosen time goes straight to the route screen once the
                // destination label no longer shows its placeholder; otherwise the time is only
                // displayed.
                if (!TextUtils.isEmpty(orderType) && orderType.equals("2")) {
                    if (!ctv_appoint_select_time.getText().toString().equals("请选择用车时间") && !ctv_appoint_stop_position.getText().toString().equals("您在哪儿下车")) {
                        appointCallCar(orderType);
                    }
                }
            }
        });

    }

    /**
     * Unlocks the drawer while it is open and locks it closed after it shuts, so after the first
     * close swipes cannot open it and only the rl_user click does; then hands the layout to the
     * drawer fragment.
     */
    private void initEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED); //在划出抽屉后使抽屉可以点击
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);       //在划回抽屉后锁定抽屉，不可以点击
            }
        });
        drawerMenuFragment.setDrawerLayout(mDrawerLayout);
    }

    /**
     * Re-delivery to the running activity clears both cached order lists and relocates.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (normalList != null) {
            normalList.clear();
        }
        if (apponitList != null) {
            apponitList.clear();
        }
        isSlideMapAssignment = "1";
        isFirstLoc = true;
        initLocation();
    }

    /**
     * With every permission held, locating starts now. Otherwise it starts anyway when location
     * alone is granted, and the full set is requested; the callback locates again when coarse
     * location is granted.
     */
    public void checkPermission() {
        if (CheckPermissionUtil.checkPermissions(HomeActivity.this, PERMISSION)) {
            initCurrentLocation();
        } else {
            if (CheckPermissionUtil.checkPermissions(HomeActivity.this, PERMISSION_LOCATION)) {
                initCurrentLocation();
            }
            CheckPermissionUtil.requestPermission(HomeActivity.this, PERMISSION, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Re-enables the user button, sets zoom 17 and, on the next location result, only makes sure
     * the geocoder listener exists; the camera is moved by the camera-stop and initCurrentLocation
     * paths, not here. Returns early before the map exists or after onDestroy has cleared mapView.
     */
    public void initLocation() {
        if (rl_user != null) {
            rl_user.setEnabled(true);
        }
        if (aMap == null || mapView == null) {
            return;
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
                @Override
                public void result(AMapLocation location) {
                    initGeocodeSearch();
                }
            });
        }
    }

    /**
     * Walks permissions and grantResults pairwise: a granted coarse-location entry starts a
     * location fix, and a denied location, camera, phone or storage entry opens a dialog pointing
     * to the app settings; fine location has no branch of its own.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("permissionlog", "权限被允许" + permissions[i]);
                    if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        initCurrentLocation();
                    }
                } else {
                    Log.e("permissionlog", "权限被拒绝" + permissions[i]);
                    if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showTipsDialog(this, "当前应用缺少定位权限，应用地图可能无法正常定位。请单击【确定】按钮前往设置中心进行权限授权。");
                    } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        showTipsDialog(this, "当前应用缺少相机权限，通过拍照上传头像功能暂时无法使用。请单击【确定】按钮,前往设置中心进行权限授权。");
                    } else if (permissions[i].equals(Manifest.permission.CALL_PHONE)) {
                        showTipsDialog(this, "当前应用缺少拨打电话权限，联系客服功能暂时无法使用。请单击【确定】按钮前往设置中心进行权限授权。");
                    } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showTipsDialog(this, "当前应用缺少写入权限，可能导致某些功能暂时无法使用。请单击【确定】按钮前往设置中心进行权限授权。");
                    } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showTipsDialog(this, "当前应用缺少读取权限，可能导致某些功能暂时无法使用。请单击【确定】按钮前往设置中心进行权限授权。");
                    }
                }
            }
        }
    }

    /**
     * Static so any context can show it; the positive button opens this app's settings page and
     * the negative one only closes the dialog.
     */
    public static void showTipsDialog(final Context context, String str) {
        new android.support.v7.app.AlertDialog.Builder(context).setTitle("提示信息")
                .setMessage(str)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(context);
                    }
                })
                .show();
    }

    /**
     * The package: scheme plus the package name addresses this app's own details page in system
     * settings.
     */
    private static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    /**
     * Sends the view clicks to onClick; rl_unorder is wired earlier in initView.
     */
    @Override
    public void initListener() {
        rl_posi.setOnClickListener(this);
        ll_appoint_start_position.setOnClickListener(this);
        ll_appoint_stop_position.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_user.setOnClickListener(this);
        ll_appoint_select_time.setOnClickListener(this);
        tv_car_1.setOnClickListener(this);
        tv_car_2.setOnClickListener(this);
        tv_car_3.setOnClickListener(this);
    }

    /**
     * Starts the advertisement request; userId and userUuid are loaded into fields in onResume.
     */
    @Override
    public void initData() {
        PrefUtils.getString(HomeActivity.this, "userId", "");
        PrefUtils.getString(HomeActivity.this, "userUuid", "");
        getAdvertise();
    }

    /**
     * Posts an empty body to the advertisement endpoint; on code 200 with a positive total count,
     * each item url is prefixed with the image server base and the banner dialog is shown. Other
     * codes, JSON errors and network errors are only logged, so no dialog appears.
     */
    private void getAdvertise() {
        MyOkHttpUtils.postStringCallBack("", CommonUrl.ADVERTISE, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                LogUtils.e("CommonUrl.ADVERTISE", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        AdvertiseBean advertiseBean = GsonUtils.gsonParse(response, AdvertiseBean.class);
                        List<AdvertiseBean.DataBean.ListBean> list = advertiseBean.getData().getList();
                        LogUtils.e("CommonUrl.ADVERTISE", "=====" + advertiseBean.getData().getTotalCount());
                        if (advertiseBean.getData().getTotalCount() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                imageUrlList.add(CommonUrl.SERVER_TRAVEL_IMAGE + list.get(i).getUrl());
                            }
                            LogUtils.e("CommonUrl.ADVERTISE", "=====" + imageUrlList.toString());
                            initBanner(imageUrlList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e("CommonUrl.ADVERTISE", "++++++");
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                LogUtils.e("CommonUrl.ADVERTISE", e.toString());
            }
        });
    }

    /**
     * Retry task for orderList, kept in a field so removeCallbacks can find and cancel the pending
     * copy.
     */
    private final Runnable orderListAgain = new Runnable() {
        public void run() {
            orderList(userId);
        }
    };

    /**
     * Queries page 1, up to 15 orders, of this member in statuses 1, 2, 2.2, 2.5, 3, 3.5 and 4,
     * then shows or hides the unfinished-order banner. While the MQTT flag is false a logged-in
     * user's query is postponed by 2000 ms and retried until message 0x02 sets it; a logged-out
     * user gets neither query nor retry.
     */
    private void orderList(final String userId) {
        if (BaseApplication.mqttIsConnect) {
            Map<String, Object> mapHead = new HashMap<>();
            mapHead.put("orderStatus", "1,2,2.2,2.5,3,3.5,4");
            mapHead.put("memberId", userId);
            mapHead.put("page", "1");
            mapHead.put("pageSize", "15");
            final String jsonHead = buildRequestParams(mapHead);
            MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.ORDR_LIST, new MyOkHttpUtilsCallBack() {
                @Override
                public void successCallback(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            OrderListBean orderListBean = new Gson().fromJson(response, OrderListBean.class);
                            if (orderListBean != null) {
                                if (orderListBean.getCode() == 200) {
                                    List<OrderListBean.DataBean.ListBean> mNoFinishOrderList = orderListBean.getData().getList();
                                    if (mNoFinishOrderList != null && mNoFinishOrderList.size() > 0) {
                                        Log.e("查询未完成订单idwdddddd", response.toString());
                                        classificationOrder(mNoFinishOrderList);
                                    } else {
                                        rl_unorder.setVisibility(View.GONE);
                                    }
                                } else if (orderListBean.getCode() != 0) {
                                    if (orderListBean.getCode() == 401) {
                                        showShortMsg("未登录或登录失效，请重新登录");
                                        StartActivityUtil.startActivityFromRight(HomeActivity.this, LoginActivity.class);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(BaseApplication.getApp(), "orderList:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void errorCallback(Call call, Exception e, int id) {
                    Log.e("agagagagagag", e.getMessage() + "------");
                    ToastUtils.showMyToast(HomeActivity.this, 1, "网络连接失败,请检查网络连接");
                }
            });
        } else if (isLogin) {
            // Removing first keeps a single pending retry even when onResume calls this
            // repeatedly.
            mHandler.removeCallbacks(orderListAgain);
            mHandler.postDelayed(orderListAgain, 2000);
        }
    }

    /**
     * Sorts the orders by type: "1" and "4" go to normalList as immediate orders, "2" and "5" to
     * apponitList as bookings, other types are ignored; both lists start empty before the scan.
     */
    private void classificationOrder(List<OrderListBean.DataBean.ListBean> mNoFinishOrderList) {
        normalList = new ArrayList<>();
        apponitList = new ArrayList<>();
        for (int i = 0; i < mNoFinishOrderList.size(); i++) {
            mType = mNoFinishOrderList.get(i).getOrderType();
            // 即时单
            if (!TextUtils.isEmpty(mType) && (mType.equals("1") || mType.equals("4"))) {
                normalList = new ArrayList<>();
                normalList.add(mNoFinishOrderList.get(i));
            }
            // 预约单
            if (!TextUtils.isEmpty(mType) && (mType.equals("2") || mType.equals("5"))) {
                apponitList = new ArrayList<>();
                apponitList.add(mNoFinishOrderList.get(i));
            }
        }
        haveNoFinishOrder(normalList, apponitList);
    }

    private int isOrder = 0;
    /**
     * A booking takes priority: a non-empty apponitList fills the order fields and sets isOrder 2,
     * otherwise a non-empty normalList sets 1. Any positive isOrder shows rl_unorder, whose click
     * opens normalOrderId; two empty lists hide it.
     */
    private void haveNoFinishOrder(List<OrderListBean.DataBean.ListBean> normalList, List<OrderListBean.DataBean.ListBean> apponitList) {
        Log.e("cesNormalList", normalList.size() + "==" + apponitList.size());
        if (isOrder > 0) {
            isOrder = 0;
        }
        if (apponitList != null && apponitList.size() > 0) {
            ergodicAppointList(apponitList);
            isOrder = 2;
        } else if (normalList != null && normalList.size() > 0) {
            ergodicNormalList(normalList);
            isOrder = 1;
        } else if (apponitList != null && apponitList.size() == 0 && normalList != null && normalList.size() == 0) {
            rl_unorder.setVisibility(View.GONE);
        }
        if (isOrder > 0) {
            rl_unorder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies status, id, vehicle, driver, create time and coordinates of each order into the
     * shared fields, so the last entry wins; a final status of "2" stores the driver id in
     * preferences under normalDriverId.
     */
    private void ergodicNormalList(List<OrderListBean.DataBean.ListBean> normalList) {
        for (int i = 0; i < normalList.size(); i++) {
            normalStates = normalList.get(i).getOrderStatus();
            long longOrderId = normalList.get(i).getId();
            normalOrderId = String.valueOf(longOrderId);
            Log.e("即时单idwdddddd", normalOrderId);
            long vehicleId = normalList.get(i).getVehicleId();
            normalVehicleId = String.valueOf(vehicleId);
            long objectDriverId = normalList.get(i).getDriverId();
            normalDriverId = String.valueOf(objectDriverId);
            long longCreateTime = normalList.get(i).getCreateTime();
            createTime = String.valueOf(longCreateTime);
            double douStartJing = normalList.get(i).getStartLon();
            startJing = String.valueOf(douStartJing);
            double douStartWei = normalList.get(i).getStartLat();
            startWei = String.valueOf(douStartWei);
            double douEndJing = normalList.get(i).getEndLon();
            endJing = String.valueOf(douEndJing);
            double douEndWei = normalList.get(i).getEndLat();
            endWei = String.valueOf(douEndWei);
        }
        if (!TextUtils.isEmpty(normalStates) && normalStates.equals("2")) {
            PrefUtils.putString(HomeActivity.this, "normalDriverId", normalDriverId);
        }
    }

    /**
     * Same copying for bookings, plus the booking time; the driver id is stored for each entry
     * whose status is "2".
     */
    private void ergodicAppointList(List<OrderListBean.DataBean.ListBean> apponitList) {
        for (int i = 0; i < apponitList.size(); i++) {
            normalStates = apponitList.get(i).getOrderStatus();
            long longOrderId = apponitList.get(i).getId();
            normalOrderId = String.valueOf(longOrderId);
            Log.e("预约单idwdddddd", normalOrderId);
            long vehicleId = apponitList.get(i).getVehicleId();
            normalVehicleId = String.valueOf(vehicleId);
            long objectDriverId = apponitList.get(i).getDriverId();
            normalDriverId = String.valueOf(objectDriverId);
            long longCreateTime = apponitList.get(i).getCreateTime();
            createTime = String.valueOf(longCreateTime);
            double douStartJing = apponitList.get(i).getStartLon();
            startJing = String.valueOf(douStartJing);
            double douStartWei = apponitList.get(i).getStartLat();
            startWei = String.valueOf(douStartWei);
            double douEndJing = apponitList.get(i).getEndLon();
            endJing = String.valueOf(douEndJing);
            double douEndWei = apponitList.get(i).getEndLat();
            endWei = String.valueOf(douEndWei);
            appointPlaceTime = apponitList.get(i).getOrderCalltime();
            if (!TextUtils.isEmpty(normalStates) && normalStates.equals("2")) {
                PrefUtils.putString(HomeActivity.this, "normalDriverId", normalDriverId);
            }
            String date = TimeTransformationUtils.getStringDate();
            String currentDate = TimeTransformationUtils.getTime(appointPlaceTime);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d1 = df.parse(date);
                Date d2 = df.parse(currentDate);
                long diff = d2.getTime() - d1.getTime();
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                int days_m = new Long(days).intValue();
                int hours_m = new Long(hours).intValue();
                int minutes_m = new Long(minutes).intValue();
                int days_h = days_m * 24;
                int days_h_m = days_h * 60;
                int times = days_h_m + hours_m * 60 + minutes_m;
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Opens a centred dialog 80 % of the screen wide whose confirm button leads to WaitPayActivity
     * with the given order id and coordinates; a dialog already held in alertDialog is dismissed
     * first.
     */
    private void showPayOrderDialog(final String normalStates, final String normalOrderId, final String startJing, final String startWei, final String endJing, final String endWei) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle_one);
        WindowManager windowManager = window.getWindowManager();
        window.setGravity(Gravity.CENTER_VERTICAL);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: on a 1080-pixel-wide display the dialog becomes 864 pixels wide.
        params.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(params);
        // The layout is set after show(), once the dialog window exists.
        window.setContentView(R.layout.dialog_payment_order);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(HomeActivity.this, WaitPayActivity.class);
                intent.putExtra("order_id",normalOrderId);
                intent.putExtra("startJing",startJing);
                intent.putExtra("startWei",startWei);
                intent.putExtra("endJing",endJing);
                intent.putExtra("endWei",endWei);
                intent.putExtra("isAgainSubscribe","2");
                intent.putExtra("jumpCorrespondingActivity", "1");
                HomeActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Unfinished-order prompt: confirm opens AllTripActivity for status "1", StateActivity_2 for
     * "2", "2.2" and "2.5", and StateActivity_3 for "3", passing order, driver and coordinates;
     * other statuses only close the dialog. Driver id and create time come from the shared fields
     * set by the ergodic methods, not from the parameters.
     */
    private void showNoFinishOrderDialog(final String normalStates, final String normalOrderId, final String startJing, final String startWei, final String endJing, final String endWei) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle_one);
        WindowManager windowManager = window.getWindowManager();
        window.setGravity(Gravity.CENTER_VERTICAL);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_no_finish_order);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(normalStates) && normalStates.equals("1")) {
                    intent = new Intent(HomeActivity.this, AllTripActivity.class);
                    intent.putExtra("order_id",normalOrderId);
                    intent.putExtra("driver_id",normalDriverId);
                    intent.putExtra("order_status",normalStates);
                    intent.putExtra("startJing",startJing);
                    intent.putExtra("startWei",startWei);
                    intent.putExtra("endJing",endJing);
                    intent.putExtra("endWei",endWei);
                    intent.putExtra("isAgainSubscribe","2");
                    intent.putExtra("l_createTime",createTime);
                    intent.putExtra("isChronometer","2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    HomeActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                } else if(!TextUtils.isEmpty(normalStates) && normalStates.equals("2")){
                    intent = new Intent(HomeActivity.this, StateActivity_2.class);
                    intent.putExtra("order_id",normalOrderId);
                    intent.putExtra("driver_id",normalDriverId);
                    intent.putExtra("order_status",normalStates);
                    intent.putExtra("startJing",startJing);
                    intent.putExtra("startWei",startWei);
                    intent.putExtra("endJing",endJing);
                    intent.putExtra("endWei",endWei);
                    intent.putExtra("isAgainSubscribe","2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    HomeActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                } else if(!TextUtils.isEmpty(normalStates) && normalStates.equals("2.2")){
                    intent = new Intent(HomeActivity.this, StateActivity_2.class);
                    intent.putExtra("order_id",normalOrderId);
                    intent.putExtra("driver_id",normalDriverId);
                    intent.putExtra("order_status",normalStates);
                    intent.putExtra("startJing",startJing);
                    intent.putExtra("startWei",startWei);
                    intent.putExtra("endJing",endJing);
                    intent.putExtra("endWei",endWei);
                    intent.putExtra("isAgainSubscribe","2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    HomeActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                } else if(!TextUtils.isEmpty(normalStates) && normalStates.equals("2.5")){
                    intent = new Intent(HomeActivity.this, StateActivity_2.class);
                    intent.putExtra("order_id",normalOrderId);
                    intent.putExtra("driver_id",normalDriverId);
                    intent.putExtra("order_status",normalStates);
                    intent.putExtra("startJing",startJing);
                    intent.putExtra("startWei",startWei);
                    intent.putExtra("endJing",endJing);
                    intent.putExtra("endWei",endWei);
                    intent.putExtra("isAgainSubscribe","2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    HomeActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                }  else if(!TextUtils.isEmpty(normalStates) && normalStates.equals("3")){
                    intent = new Intent(HomeActivity.this, StateActivity_3.class);
                    intent.putExtra("order_id",normalOrderId);
                    intent.putExtra("driver_id",normalDriverId);
                    intent.putExtra("order_status",normalStates);
                    intent.putExtra("startJing",startJing);
                    intent.putExtra("startWei",startWei);
                    intent.putExtra("endJing",endJing);
                    intent.putExtra("endWei",endWei);
                    intent.putExtra("isAgainSubscribe","2");
                    intent.putExtra("jumpCorrespondingActivity", "1");
                    HomeActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                }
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
     * 将请求参数对象转化为json字符串
     *
     * @param params
     * @return
     */
    public static String buildRequestParams(Object params) {
        // Serialises maps and beans alike with default Gson settings; a map of orderId to "5"
        // becomes {"orderId":"5"}, and the key order of a HashMap is not fixed.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);
        return jsonStr;
    }

    /**
     * Forwards resume to the map, rebuilds the time picker for the current clock, reloads login
     * state and ids from preferences, refreshes nearby cars when a location with a city is known,
     * and queries unfinished orders. Because orderList runs on every resume, returning from any
     * screen re-checks the banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        initOptionsPicker();
        isLogin = PrefUtils.getBoolean(HomeActivity.this, "isLogin", false);
        userId = PrefUtils.getString(HomeActivity.this, "userId", "");
        userUuid = PrefUtils.getString(HomeActivity.this, "userUuid", "");
        try {
            if (locations != null) {
                if (locations.getCity() != null) {
                    doNearByCars(locations.getLatitude(), locations.getLongitude(), "1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //订单列表查询
        orderList(userId);
    }

    /**
     * Creates the geocoder once and sets its listener on each call. The listener writes the first
     * nearby point of interest, or the formatted address when there is none, into the start field,
     * then refreshes the car markers around the device position; a failed lookup leaves a prompt
     * to slide the map again.
     */
    private void initGeocodeSearch() {
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(HomeActivity.this);
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {//逆地理编码失败
                    ctv_appoint_start_position.setText("暂未找到该位置请重新滑动地图");
                    return;
                }
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                regeocodeResult.getRegeocodeQuery().getPoint();
                String formatAddress = regeocodeAddress.getFormatAddress();
                List<PoiItem> pois = regeocodeAddress.getPois();
                LogUtils.e("setOnGeocodeSearchListener", "=========" + formatAddress);
                //附近没有兴趣点时显示格式化地址
                ctv_appoint_start_position.setText(pois.isEmpty() ? formatAddress : pois.get(0).toString());
                if (locations != null) {
                    doNearByCars(locations.getLatitude(), locations.getLongitude(), "1");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
    }

    /**
     * Passes driver positions to other subscribers on the default bus; this activity's catch-all
     * onEvent receives them too.
     */
    private void doDriverPosi(DriverPosiBean posiBean) {
        EventBus.getDefault().post(posiBean);
    }

    /**
     * Speaks an alert and posts a notification only when the acceptor is "2" or "9"; other
     * acceptors are ignored.
     */
    public void doNewsServer(MqttBean mqttBean) {
        String pushNewsType = mqttBean.getType();
        String pushMessageId = mqttBean.getMessage_id();
        String pushNewsAcceptor = mqttBean.getAcceptor();
        String pushNewsContent = mqttBean.getContent();
        if (!TextUtil.isEmpty(pushNewsAcceptor) && (pushNewsAcceptor.equals("2") || pushNewsAcceptor.equals("9"))) {
            VoiceListeneUtils.startHeCheng(HomeActivity.this, getResources().getString(R.string.voice_new_news));
            setNotification(pushNewsType,pushMessageId,pushNewsContent);
        }
    }

    /**
     * Reacts to an order-status push. "2" stores the driver, unsubscribes the member topic, keeps
     * the first mqttDriver_Id, opens the order screen and reposts the bean; "2.2" opens and
     * reposts; "2.5" shows an arrival notification; "3" opens; "4" clears mqttDriver_Id and opens.
     * "8" only empties the cached lists, while "9" and "10" also release the order and vehicle
     * topics, post the status for other screens and clear mqttDriver_Id.
     */
    public void doOrderServer(MqttBean mqttBean) {
        orderStatus = mqttBean.getOrder_status();
        driverId = mqttBean.getDriver_id();
        orderId = mqttBean.getOrder_id();
        Log.e("doOrderServer===>",orderStatus+"===="+driverId+"==="+orderId+"=="+ mqttBean.toString());
        if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("2")) {
            PrefUtils.putString(HomeActivity.this, "driverId", driverId);
        }
        if (!TextUtils.isEmpty(orderStatus)) {
            if (orderStatus.equals("2")) {
                MqttClientUtils.unSubscribeMember_(userId);
                // The first accepting driver is kept; later "2" pushes leave it alone until status
                // 4, 9 or 10 clears it.
                if (PrefUtils.getString("mqttDriver_Id", "").equals("")) {
                    PrefUtils.putString("mqttDriver_Id", mqttBean.getDriver_id());
                }
                doOrderDetailToActivity(orderId);
                EventBus.getDefault().post(mqttBean);
            } else if (orderStatus.equals("2.2")) {
                doOrderDetailToActivity(orderId);
                EventBus.getDefault().post(mqttBean);
            } else if (orderStatus.equals("2.5")) {
                // Passes the intent field, the intent this class built most recently.
                NotifitionUtil.shouNotifition(this, intent,
                        R.mipmap.app_logo, "司机到达提示", "司机已经到达",
                        "司机到达了,快联系司机吧~", "收到新消息");
            } else if (orderStatus.equals("3")) {
                doOrderDetailToActivity(orderId);
            } else if (orderStatus.equals("4")) {
                PrefUtils.putString("mqttDriver_Id", "");
                doOrderDetailToActivity(orderId);
            } else if (orderStatus.equals("8")) {
                showShortMsg("订单已取消");
                if (normalList != null) {
                    normalList.clear();
                }
                if (apponitList != null) {
                    apponitList.clear();
                }
            }  else if (orderStatus.equals("9")) {
                // The detail is fetched only to learn the vehicle id, so its topic can be
                // unsubscribed.
                doOrderDetail(orderId);
                MqttClientUtils.unSubscribeOrder_(orderId);
                MqttOrderStatusBean mqttOrderStatusBean = new MqttOrderStatusBean();
                mqttOrderStatusBean.setOrder_status(orderStatus);
                EventBus.getDefault().post(mqttOrderStatusBean);
                showShortMsg("客服已取消订单");
                PrefUtils.putString("mqttDriver_Id", "");
                if (normalList != null) {
                    normalList.clear();
                }
                if (apponitList != null) {
                    apponitList.clear();
                }
            } else if (orderStatus.equals("10")) {
                doOrderDetail(orderId);
                MqttClientUtils.unSubscribeOrder_(orderId);
                MqttOrderStatusBean mqttOrderStatusBean = new MqttOrderStatusBean();
                mqttOrderStatusBean.setOrder_status(orderStatus);
                EventBus.getDefault().post(mqttOrderStatusBean);
                showShortMsg("附近没有找到合适司机,自动取消订单");
                PrefUtils.putString("mqttDriver_Id", "");
                if (normalList != null) {
                    normalList.clear();
                }
                if (apponitList != null) {
                    apponitList.clear();
                }
            }
        }
    }

    /**
     * Fetches the order detail, stores the vehicle id in vehicleId and unsubscribes from that
     * vehicle's topic. Non-200 codes toast the server message; network failures toast a connection
     * error.
     */
    public  void doOrderDetail(final String orderId) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderId", orderId);
        final String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead,CommonUrl.ORDR_DETAIL,new MyOkHttpUtilsCallBack(){
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Log.e("response---ddd",response+"-------");
                        ReceivableBean receivableBean = new Gson().fromJson(response,ReceivableBean.class);
                        if(receivableBean != null){
                            if(receivableBean.getCode() == 200){
                                if (receivableBean.getData() != null) {
                                    long longVehicleId = receivableBean.getData().getVehicleId();
                                    vehicleId = String.valueOf(longVehicleId);
                                    MqttClientUtils.unSubscribeVehicle_(vehicleId);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(BaseApplication.getApp(), "doOrderDetail1:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(HomeActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * Fetches the order detail and opens the screen for its current status: status 1 opens
     * BookingSuccessActivity for bookings (type "2") and AllTripActivity otherwise, 2, 2.2 and 2.5
     * open StateActivity_2, 3 and 3.5 open StateActivity_3, and 4 clears mqttDriver_Id and opens
     * WaitPayActivity. Other statuses open nothing. Used by status pushes and by the
     * unfinished-order banner.
     */
    public  void doOrderDetailToActivity(final String orderId) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderId", orderId);
        final String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead,CommonUrl.ORDR_DETAIL,new MyOkHttpUtilsCallBack(){
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        ReceivableBean receivableBean = new Gson().fromJson(response,ReceivableBean.class);
                        if(receivableBean != null){
                            if (receivableBean.getData() != null) {
                                String orderStatus = receivableBean.getData().getOrderStatus();
                                String driverId = String.valueOf(receivableBean.getData().getDriverId());
                                String vehicleId = String.valueOf(receivableBean.getData().getVehicleId());
                                String startJing = String.valueOf(receivableBean.getData().getStartLon());
                                String startWei = String.valueOf(receivableBean.getData().getStartLat());
                                String endJing = String.valueOf(receivableBean.getData().getEndLon());
                                String endWei = String.valueOf(receivableBean.getData().getEndLat());
                                String orderType = receivableBean.getData().getOrderType();
                                String orderCalltime = String.valueOf(receivableBean.getData().getOrderCalltime());
                                // createTime is read as raw text from the JSON data object instead
                                // of through the bean.
                                String createTimes = String.valueOf((jsonObject.getJSONObject("data").get("createTime").toString()));
                                if(orderStatus.equals("1")){
                                    if (orderType.equals("2")){
                                        intent = new Intent(HomeActivity.this, BookingSuccessActivity.class);
                                        intent.putExtra("order_id",orderId);
                                        intent.putExtra("startJing",startJing);
                                        intent.putExtra("startWei",startWei);
                                        intent.putExtra("endJing",endJing);
                                        intent.putExtra("endWei",endWei);
                                        intent.putExtra("l_createTime",createTimes);
                                        intent.putExtra("orderCalltime",orderCalltime);
                                        HomeActivity.this.startActivity(intent);
                                        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                    } else {
                                        LogUtils.e("=========1",""+orderStatus);
                                        intent = new Intent(HomeActivity.this, AllTripActivity.class);
                                        intent.putExtra("order_id",orderId);
                                        intent.putExtra("driver_id",driverId);
                                        intent.putExtra("order_status",orderStatus);
                                        intent.putExtra("startJing",startJing);
                                        intent.putExtra("startWei",startWei);
                                        intent.putExtra("endJing",endJing);
                                        intent.putExtra("endWei",endWei);
                                        intent.putExtra("l_createTime",createTimes);
                                        intent.putExtra("isAgainSubscribe","2");
                                        intent.putExtra("isChronometer","2");
                                        intent.putExtra("jumpCorrespondingActivity", "1");
                                        HomeActivity.this.startActivity(intent);
                                        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                    }
                                } else if(orderStatus.equals("2")){
                                    LogUtils.e("=========2",""+orderStatus);
                                    intent = new Intent(HomeActivity.this, StateActivity_2.class);
                                    intent.putExtra("order_id",orderId);
                                    intent.putExtra("driver_id",driverId);
                                    intent.putExtra("vehicleId",vehicleId);
                                    intent.putExtra("order_status",orderStatus);
                                    intent.putExtra("startJing",startJing);
                                    intent.putExtra("startWei",startWei);
                                    intent.putExtra("endJing",endJing);
                                    intent.putExtra("endWei",endWei);
                                    intent.putExtra("isAgainSubscribe","2");
                                    intent.putExtra("jumpCorrespondingActivity", "1");
                                    HomeActivity.this.startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                } else if(orderStatus.equals("2.2")){
                                    LogUtils.e("=========2.2",""+orderStatus);
                                    intent = new Intent(HomeActivity.this, StateActivity_2.class);
                                    intent.putExtra("order_id",orderId);
                                    intent.putExtra("driver_id",driverId);
                                    intent.putExtra("vehicleId",vehicleId);
                                    intent.putExtra("order_status",orderStatus);
                                    intent.putExtra("startJing",startJing);
                                    intent.putExtra("startWei",startWei);
                                    intent.putExtra("endJing",endJing);
                                    intent.putExtra("endWei",endWei);
                                    intent.putExtra("isAgainSubscribe","2");
                                    intent.putExtra("jumpCorrespondingActivity", "1");
                                    HomeActivity.this.startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                } else if(orderStatus.equals("2.5")){
                                    LogUtils.e("=========2.5",""+orderStatus);
                                    intent = new Intent(HomeActivity.this, StateActivity_2.class);
                                    intent.putExtra("order_id",orderId);
                                    intent.putExtra("driver_id",driverId);
                                    intent.putExtra("vehicleId",vehicleId);
                                    intent.putExtra("order_status",orderStatus);
                                    intent.putExtra("startJing",startJing);
                                    intent.putExtra("startWei",startWei);
                                    intent.putExtra("endJing",endJing);
                                    intent.putExtra("endWei",endWei);
                                    intent.putExtra("isAgainSubscribe","2");
                                    intent.putExtra("jumpCorrespondingActivity", "1");
                                    HomeActivity.this.startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                }  else if(orderStatus.equals("3")){
                                    LogUtils.e("=========3",""+orderStatus);
                                    intent = new Intent(HomeActivity.this, StateActivity_3.class);
                                    intent.putExtra("order_id",orderId);
                                    intent.putExtra("driver_id",driverId);
                                    intent.putExtra("order_status",orderStatus);
                                    intent.putExtra("vehicleId",vehicleId);
                                    intent.putExtra("startJing",startJing);
                                    intent.putExtra("startWei",startWei);
                                    intent.putExtra("endJing",endJing);
                                    intent.putExtra("endWei",endWei);
                                    intent.putExtra("isAgainSubscribe","2");
                                    intent.putExtra("jumpCorrespondingActivity", "1");
                                    HomeActivity.this.startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                }  else if(orderStatus.equals("3.5")){
                                    LogUtils.e("=========3.5",""+orderStatus);
                                    intent = new Intent(HomeActivity.this, StateActivity_3.class);
                                    intent.putExtra("order_id",orderId);
                                    intent.putExtra("driver_id",driverId);
                                    intent.putExtra("order_status",orderStatus);
                                    intent.putExtra("startJing",startJing);
                                    intent.putExtra("startWei",startWei);
                                    intent.putExtra("endJing",endJing);
                                    intent.putExtra("endWei",endWei);
                                    intent.putExtra("isAgainSubscribe","2");
                                    intent.putExtra("jumpCorrespondingActivity", "1");
                                    HomeActivity.this.startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                } else if(orderStatus.equals("4")){
                                    LogUtils.e("=========4",""+orderStatus);
                                    PrefUtils.putString("mqttDriver_Id", "");
                                    intent = new Intent(HomeActivity.this, WaitPayActivity.class);
                                    intent.putExtra("order_id",orderId);
                                    intent.putExtra("order_status",orderStatus);
                                    intent.putExtra("startJing",startJing);
                                    intent.putExtra("startWei",startWei);
                                    intent.putExtra("endJing",endJing);
                                    intent.putExtra("endWei",endWei);
                                    intent.putExtra("isAgainSubscribe","2");
                                    intent.putExtra("jumpCorrespondingActivity", "1");
                                    HomeActivity.this.startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(BaseApplication.getApp(), "doOrderDetail1:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(HomeActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * Posts a notification that opens NewsDetailActivity with the message id. With id at 0 the
     * PendingIntent uses request code 1, the notification id is also 1, and id ends at 2; distinct
     * request codes keep FLAG_UPDATE_CURRENT from replacing the extras of earlier notifications.
     * Type "1" gets one title, any other type the second.
     */
    protected void setNotification(String pushNewsType, String pushMessageId, String pushNewsContent) {
        id++;
        long when = System.currentTimeMillis();
        Intent intent = new Intent(HomeActivity.this, NewsDetailActivity.class);
        intent.putExtra("pushMessageId", pushMessageId);
        PendingIntent contentIntent = PendingIntent.getActivity(
                HomeActivity.this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                HomeActivity.this);
        // The later setDefaults call replaces the first, so only sound and lights are used,
        // without vibration.
        builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setWhen(when).setSmallIcon(R.mipmap.app_logo)
                .setTicker("Hearty365")
                .setContentTitle(pushNewsType.equals("1")?"通告":"警告")
                .setContentText(pushNewsContent)
                .setDefaults(Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_LIGHTS).setContentIntent(contentIntent)
                .setContentInfo(pushNewsContent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id++, builder.build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map together with the activity, paired with mapView.onResume in onResume.
        mapView.onPause();

    }

    /**
     * 获取当前位置周边空闲车辆
     * @param latitude
     * @param longitude
     * @param nearPlaceOrder
     */
    public void doNearByCars(Double latitude, Double longitude, final String nearPlaceOrder) {
        // Sends longitude, latitude, driverType and two fixed parameters as JSON. A 200 reply
        // clears every marker and overlay on the map, then adds one car icon per returned vehicle;
        // because the clear runs before the list check, an empty list leaves the map with no car
        // markers.
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("longitude", longitude);
        mapHead.put("latitude", latitude);
        mapHead.put("encrypt", "3");
        mapHead.put("driverType", driverType);
        mapHead.put("maxDist", "3");
        final String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.NEAR_BY, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        NearByCarBean nearByCarBean = new Gson().fromJson(response, NearByCarBean.class);
                        if (nearByCarBean != null) {
                            if (nearByCarBean.getCode() == 200) {
                                if (nearByCarBean.getData() != null) {
                                    List<NearByCarBean.DataBean.ListBean> listBeen= nearByCarBean.getData().getList();
                                    if (aMap != null) {
                                        aMap.clear();
                                    }
                                    if (listBeen != null && listBeen.size() > 0) {
                                        for (int i = 0; i < listBeen.size(); i++) {
                                            double lat = listBeen.get(i).getLat();
                                            double lon = listBeen.get(i).getLon();
                                            LatLng latLng = new LatLng(lat, lon);
                                            MarkerOptions markerOptions = new MarkerOptions();
                                            markerOptions.position(latLng);
                                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.home_car));
                                            // Anchor (0.5, 0.5) puts the icon's centre on the
                                            // vehicle coordinate.
                                            markerOptions.anchor(0.5f,0.5f);
                                            aMap.addMarker(markerOptions);
                                        }
                                        if (!TextUtils.isEmpty(nearPlaceOrder)){
                                            if (nearPlaceOrder.equals("1")){

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(HomeActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * Only finished moves are handled, so a drag leads to one reverse geocode rather than one per
     * frame.
     */
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            latLng = cameraPosition.target;
            if (latLng != null) {
                getAddressByLatlng(latLng);
            }
        }
    };

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_unorder:
                Log.e("点击wdddddd", normalOrderId);
                // Opens the order chosen by the last order-list scan; normalOrderId holds a
                // booking whenever one exists.
                doOrderDetailToActivity(normalOrderId);
                break;
            case R.id.rl_news:
                if (isLogin) {
                    StartActivityUtil.startActivityFromBottom(HomeActivity.this, NewsActivity.class);
                } else {
                    StartActivityUtil.startActivityFromRight(HomeActivity.this, LoginActivity.class);
                }
                break;
            case R.id.rl_posi:
                // Both reset modes relocate; "2" is put back to "1" first.
                if (!TextUtils.isEmpty(isInitStartPosi) && isInitStartPosi.equals("1")) {
                    isSlideMapAssignment = "1";
                    isFirstLoc = true;
                    initLocation();
                } else if (!TextUtils.isEmpty(isInitStartPosi) && isInitStartPosi.equals("2")) {
                    isInitStartPosi = "1";
                    isSlideMapAssignment = "1";
                    isFirstLoc = true;
                    initLocation();
                }
                break;
            // Car labels map to driverType: tv_car_1 gives "3", tv_car_2 gives "1", tv_car_3 gives
            // "2"; each highlights itself and reloads nearby cars, and the try block covers the
            // time before any location has arrived.
            case R.id.tv_car_2:
                driverType = "1";
                tv_car_1.setTextColor(getResources().getColor(R.color.start_posi));
                tv_car_2.setTextColor(getResources().getColor(R.color.app_color));
                tv_car_3.setTextColor(getResources().getColor(R.color.start_posi));
                try {
                    if (locations.getCity() != null) {
                        doNearByCars(locations.getLatitude(), locations.getLongitude(), "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_car_1:
                driverType = "3";
                tv_car_1.setTextColor(getResources().getColor(R.color.app_color));
                tv_car_2.setTextColor(getResources().getColor(R.color.start_posi));
                tv_car_3.setTextColor(getResources().getColor(R.color.start_posi));
                try {
                    if (locations.getCity() != null) {
                        doNearByCars(locations.getLatitude(), locations.getLongitude(), "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_car_3:
                driverType = "2";
                tv_car_3.setTextColor(getResources().getColor(R.color.app_color));
                tv_car_2.setTextColor(getResources().getColor(R.color.start_posi));
                tv_car_1.setTextColor(getResources().getColor(R.color.start_posi));
                try {
                    if (locations.getCity() != null) {
                        doNearByCars(locations.getLatitude(), locations.getLongitude(), "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_appoint_select_time:
                // The picker is built in onResume, which always runs before a click can arrive.
                pvOptions.show();
                break;
            // clickFlag records which field is being searched; the result comes back to
            // onActivityResult under request 0x01 here and 0x02 below, while a logged-out user is
            // sent to login instead.
            case R.id.ll_appoint_start_position:
                if (isLogin) {
                    PrefUtils.putString(HomeActivity.this, "clickFlag", "1");
                    Intent intent = new Intent(HomeActivity.this, SearchNearActivity.class);
                    intent.putExtra("addressType", 1);
                    StartActivityUtil.startActivityForResultBottom(this, intent, 0x01);
                } else {
                    StartActivityUtil.startActivityFromRight(HomeActivity.this, LoginActivity.class);
                }
                break;
            case R.id.ll_appoint_stop_position:
                if (isLogin) {
                    PrefUtils.putString(HomeActivity.this, "clickFlag", "2");
                    Intent intent = new Intent(HomeActivity.this, SearchNearActivity.class);
                    intent.putExtra("addressType", 2);
                    StartActivityUtil.startActivityForResultBottom(this, intent, 0x02);
                } else {
                    StartActivityUtil.startActivityFromRight(HomeActivity.this, LoginActivity.class);
                }
                break;
            case R.id.rl_user:
                // A logged-out user sees the placeholder avatar and name in the drawer.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                if (!isLogin) {
                    iv_fragment_drawer.setImageResource(R.mipmap.holder_user);
                    tv_fdrawer_username.setText(getResources().getString(R.string.username));
                }
                break;
            default:
                break;
        }
        super.onClick(view);
    }

    /**
     * Opens RoutePlayActivity for the picked time. Start name and coordinates come from the labels
     * filled by the last camera stop, the end name from the destination label and the end
     * coordinates from the search result fields; the day label becomes a timestamp as in
     * onActivityResult. Unlike that path, no memberId or LatLonPoint bundle is attached, and
     * afterwards the time label is reset so the picker must be used again.
     */
    private void appointCallCar(String orderType) {
        intent = new Intent(this, RoutePlayActivity.class);
        if(city != null && !ctv_appoint_start_position.getText().toString().contains(city)) {//城市未知时不加城市名
            intent.putExtra("startPosition", city + "" + ctv_appoint_start_position.getText().toString());
        } else {
            intent.putExtra("startPosition", ctv_appoint_start_position.getText().toString());
        }
        LogUtils.e("appointCallCar=","========"+ctv_appoint_start_position.getText().toString());
        if(city != null && !ctv_appoint_stop_position.getText().toString().contains(city)) {
            intent.putExtra("endPosition", city + "" + ctv_appoint_stop_position.getText().toString());
        } else {
            intent.putExtra("endPosition", ctv_appoint_stop_position.getText().toString());
        }
        // tv_jing holds the longitude and tv_wei the latitude, as written by getAddressByLatlng.
        intent.putExtra("startJing", tv_jing.getText().toString());
        intent.putExtra("startWei", tv_wei.getText().toString());
        intent.putExtra("endJing", longitude);
        intent.putExtra("endWei", latitude);
        intent.putExtra("driverType",driverType);
        intent.putExtra("orderType", orderType);
        if (ctv_appoint_select_time.getVisibility() == View.VISIBLE && ctv_appoint_select_time.getText().toString().contains("今天")) {
            String selectTime = TimeTransformationUtils.getStringDateShort();
            String todayTime = ctv_appoint_select_time.getText().toString().substring(2);
            if (!TextUtils.isEmpty(todayTime)){
                if (todayTime.contains("点")){
                    selectedTimeColon = todayTime.replace("点", ":");
                }
                if (selectedTimeColon.contains("分")){
                    selectedClockTime = selectedTimeColon.replace("分", "");
                }
            }
            orderCalltime = String.valueOf(TimeTransformationUtils.getStringToDate(selectTime + " " + selectedClockTime + ":00"));
            intent.putExtra("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(selectTime + " " + selectedClockTime + ":00")));
        } else if (ctv_appoint_select_time.getVisibility() == View.VISIBLE && ctv_appoint_select_time.getText().toString().contains("明天")) {
            String year = TimeTransformationUtils.getYear();
            String month = TimeTransformationUtils.getMonth();
            String day = TimeTransformationUtils.getDays();
            try {
                tomorrowDay = Integer.parseInt(day);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String tomorrowTime = ctv_appoint_select_time.getText().toString().substring(2);
            if (!TextUtils.isEmpty(tomorrowTime)){
                if (tomorrowTime.contains("点")){
                    tomorrowTimeColon = tomorrowTime.replace("点", ":");
                }
                if (tomorrowTimeColon.contains("分")){
                    tomorrowClockTime = tomorrowTimeColon.replace("分", "");
                }
            }
            String tomorrowCallDateTime = year + "-" + month + '-' + (tomorrowDay + 1) + " " + tomorrowClockTime + ":00";
            orderCalltime = String.valueOf(TimeTransformationUtils.getStringToDate(tomorrowCallDateTime));
            intent.putExtra("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(tomorrowCallDateTime)) );
        } else if (ctv_appoint_select_time.getVisibility() == View.VISIBLE && ctv_appoint_select_time.getText().toString().contains("后天")) {
            String year = TimeTransformationUtils.getYear();
            String month = TimeTransformationUtils.getMonth();
            String day = TimeTransformationUtils.getDays();
            try {
                tomorrowDay = Integer.parseInt(day);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String dayAfterTime = ctv_appoint_select_time.getText().toString().substring(2);
            if (!TextUtils.isEmpty(dayAfterTime)){
                if (dayAfterTime.contains("点")){
                    dayAfterTimeColon = dayAfterTime.replace("点", ":");
                }
                if (dayAfterTimeColon.contains("分")){
                    dayAfterClockTime = dayAfterTimeColon.replace("分", "");
                }
            }
            dayAfterCallDateTime = year + "-" + month + '-' + (tomorrowDay + 2) + " " + dayAfterClockTime + ":00";
            orderCalltime = String.valueOf(TimeTransformationUtils.getStringToDate(dayAfterCallDateTime));
            intent.putExtra("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(dayAfterCallDateTime)) );
        }
        startActivity(intent);
        ctv_appoint_select_time.setText("请选择用车时间");
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Tears down after the base class: destroys and drops the map view, unregisters from EventBus,
     * drops pending messages on both handlers including the orderList retry, and disconnects the
     * MQTT client; disconnect errors are only printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rl_user = null;
        main_name = null;
        rl_news = null;
        // With mapView null afterwards, initLocation returns early, so a late relocation request
        // does nothing.
        mapView.onDestroy();
        mapView = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scheduler != null) {
            try {
                scheduler.shutdown();
                MqttClientUtils.getAndroidMqtt().disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (MqttClientUtils.getAndroidMqtt() != null) {
            try {
                MqttClientUtils.getAndroidMqtt().disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An MqttBean from EventBus is turned back into JSON and fed through the same 0x01 path as
     * service messages, so dispatch and deduplication are shared. The beans that doOrderServer
     * reposts for status 2 and 2.2 come back here as well; isNewMessage sees the same order and
     * status and drops them, which ends the round trip.
     */
    public void onEventMainThread(MqttBean mqttBean) {
        Message message = new Message();
        message.what = 0x01;
        message.obj = GsonUtils.buildRequestParams(mqttBean);
        Log.e("newsMessage","---"+message.toString());
        mHandler.sendMessage(message);
    }

    /**
     * Logout hides the unfinished-order banner.
     */
    public void onEventMainThread(ExitLoginUserInfo loginUserInfo){
        if (loginUserInfo != null){
            rl_unorder.setVisibility(View.GONE);
        }
    }

    /**
     * After login the flag is reloaded and the MQTT service is started and bound.
     */
    public void onEventMainThread(EventLoginAfterMain locationHome){
        if (locationHome != null){
            isLogin = PrefUtils.getBoolean(HomeActivity.this, "isLogin", false);
            initMqttService();
        }
    }

    /**
     * Second main-thread handler: message 0x01 fills the start field, city title, stored start
     * coordinates and labels when the reset mode is "1"; 0x02 does the same from the order
     * coordinates, or shows the slide-again prompt when no address is known. Its pending messages
     * are dropped in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x01:
                    try {
                        if (!TextUtils.isEmpty(currentPosi) && isInitStartPosi.equals("1")) {
                            ctv_appoint_start_position.setText(currentPosi);
                            main_name.setText(city);
                            PrefUtils.putString(HomeActivity.this, "start_jing", start_latitude2);
                            PrefUtils.putString(HomeActivity.this, "start_wei", start_longitude2);
                            tv_jing.setText(start_latitude2);
                            tv_wei.setText(start_longitude2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x02:
                    try {
                        if (!TextUtils.isEmpty(currentPosi)) {
                            ctv_appoint_start_position.setText(currentPosi);
                            PrefUtils.putString(HomeActivity.this, "start_jing", order_latitude2);
                            PrefUtils.putString(HomeActivity.this, "start_wei", order_longitude2);
                            tv_jing.setText(order_latitude2);
                            tv_wei.setText(order_longitude2);
                        } else {
                            ctv_appoint_start_position.setText("暂未找到该位置请重新滑动地图");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Judges an order-status push against the last bean kept on the application object. The first
     * bean is accepted, as is any push after a bean without order id or from a different driver,
     * and each accepted one becomes the new reference. For the same driver a push is dropped only
     * when it has the same order id and a status no higher, compared as numbers: after 2.2, a 2.5
     * is accepted; after 2.5, a 2.2 or 2.5 for that order is dropped; another order id is
     * accepted.
     */
    public boolean isNewMessage(MqttBean mqttBean) {
        boolean result = true;
        if(BaseApplication.getApp().lastBean==null) {
            BaseApplication.getApp().lastBean = mqttBean;
            LogUtils.e("isNewMessage", "lastBean == null");
        } else if(BaseApplication.getApp().lastBean.getOrder_id()==null || BaseApplication.getApp().lastBean.getOrder_id().length() <= 0) {
            BaseApplication.getApp().lastBean = mqttBean;//上一条没有订单号,无从比较,换成这一条
        } else if(!BaseApplication.getApp().lastBean.getDriver_id().equals(mqttBean.getDriver_id())) {
            BaseApplication.getApp().lastBean = mqttBean;
        } else {
            boolean isEqualId = BaseApplication.getApp().lastBean.getOrder_id().equals(mqttBean.getOrder_id());
            if ((Double.parseDouble(mqttBean.getOrder_status().toString())
                    <= Double.parseDouble(BaseApplication.getApp().lastBean.getOrder_status().toString())) & isEqualId) {
                LogUtils.e("isNewMessage", "lastBean != null");
                result = false;
            } else {
                BaseApplication.getApp().lastBean = mqttBean;
            }
        }
        return result;
    }

    /**
     * Set by the first back press and cleared by a Timer 2000 ms later.
     */
    private Boolean isBackPressedOnce = false;

    /**
     * Back within 2 seconds of a previous back finishes the activity; a single press only shows a
     * toast. Back never reaches the base class, while all other keys do.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isBackPressedOnce) {
                isBackPressedOnce = true;
                Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
                // Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the
                // toast a second time.
                new Timer().schedule(new TimerTask() {
                    public void run() {
                        isBackPressedOnce = false;
                    }
                }, 2000);
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

}
