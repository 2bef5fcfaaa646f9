/*
 * Shows an in-trip carpool screen: a map that follows the device's position and draws a driving
 * route to a fixed destination, plus the assigned driver's details. Each location fix builds a new
 * driving query from the current position, and onDriveRouteSearched replaces the previously drawn
 * overlay with the new route. In parallel, getCarpoolDriverInfo posts the pieceId taken from the
 * launching intent and fills the driver fields, keeping the driver's phone for the call button.
 * Location updates run between onResume and onPause, and the map view receives the activity
 * lifecycle calls throughout.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.CarPoolDriverInfoBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CircleImageView;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.overlay.DrivingRouteOverlay;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SiteCarpoolInTripActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private RelativeLayout layout_title_left, rl_news;
    private LinearLayout ll_cancel_and_customer, ll_only_cancel;
    private ImageView iv_call;
    private CustomTextView main_name, tv_cancel_order, tv_cancel_customer, tv_contact_service, tv_driver,
            tv_grade, tv_order_num, car_license;
    private CircleImageView iv_driver_icon;
    private boolean isLogin, isFirst;
    /**
     * userId and userUuid are reloaded from preferences on every resume; pieceId comes from the
     * launching intent's "pieceId" extra.
     */
    private String userId, userUuid, pieceId;
    private MapView mapView;//高德MapView
    private AMap aMap;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Both points are rebuilt on each location fix and cleared in onDestroy.
     */
    LatLonPoint startPoint, endPoint;
    private Intent intent;
    private RouteSearch.FromAndTo fromAndTo;
    private RouteSearch routeSearch;
    private RouteSearch.DriveRouteQuery query;
    /**
     * Kept between route results so the next result can remove the old line before drawing its
     * own.
     */
    private DrivingRouteOverlay drivingRouteOverlay;//上一次画的路线
    /**
     * Never assigned in this class, so it keeps Java's int default 0 and the start icon branch is
     * taken when a route is drawn.
     */
    private int isShowstart;
    /**
     * Latest fix as decimal strings; they are parsed back to doubles to build startPoint.
     */
    private String startLong, starLat;
    /**
     * Stays null until the driver request succeeds; iv_call then dials an empty "tel:" URI.
     */
    public String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getApp().addActivity(this);
        setContentView(R.layout.activity_state2);
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs the activity lifecycle forwarded to it, so this call pairs with onResume,
        // onPause and onDestroy below; getMap is only called afterwards.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initGaode();
    }

    private void initGaode() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Initial zoom only; zoomToSpan replaces the camera once a route is drawn.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setMapTextZIndex(2);//设置地图文字的zIndex
        // Options are set on the client before startLocation so the first request already uses
        // continuous high-accuracy mode with a 10 000 ms interval.
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //持续定位
        mLocationOption.setOnceLocation(false);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔 单位毫秒
        mLocationOption.setInterval(10000);
        //对location进行配置
        mlocationClient.setLocationOption(mLocationOption);
        //开始定位
        mlocationClient.startLocation();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null fix is only logged, so no route search starts and the current overlay
                // stays.
                if (location != null) {
                    Log.e("GDLocationUtil", "=============" + location.toString());
                    starLat = location.getLatitude() + "";
                    startLong = location.getLongitude() + "";
                    startPoint = new LatLonPoint(Double.parseDouble(starLat), Double.parseDouble(startLong));
                    // The destination is fixed, so each fix only moves the start of the route.
                    endPoint = new LatLonPoint(Double.parseDouble("39.019104"), Double.parseDouble("117.65883"));
                    // A new RouteSearch is made per fix with this activity as listener, so results
                    // arrive in onDriveRouteSearched.
                    routeSearch = new RouteSearch(SiteCarpoolInTripActivity.this);
                    routeSearch.setRouteSearchListener(SiteCarpoolInTripActivity.this);
                    fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
                    query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                    // Asynchronous; with the 10 s interval a fresh route is requested roughly
                    // every ten seconds while located.
                    routeSearch.calculateDriveRouteAsyn(query);
                } else {
                    Log.e("GDLocationUtil", "定位失败");
                }
            }
        });
    }

    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        // Raises the bottom bar above the map so it is drawn on top.
        rl_button.setTranslationZ(20);
        main_name = (CustomTextView) findViewById(R.id.main_name);
        main_name.setText("行程中");
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        rl_news.setVisibility(View.GONE);
        iv_driver_icon = (CircleImageView) findViewById(R.id.iv_driver_icon);
        tv_driver = (CustomTextView) findViewById(R.id.tv_driver);
        tv_grade = (CustomTextView) findViewById(R.id.tv_grade);
        tv_order_num = (CustomTextView) findViewById(R.id.tv_order_num);
        car_license = (CustomTextView) findViewById(R.id.car_license);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tv_cancel_order = (CustomTextView) findViewById(R.id.tv_cancel_order);
        tv_cancel_customer = (CustomTextView) findViewById(R.id.tv_cancel_customer);
        ll_cancel_and_customer = (LinearLayout) findViewById(R.id.ll_cancel_and_customer);
        // In this in-trip state only the single-cancel bar is shown; the cancel-and-service bar
        // stays hidden.
        ll_cancel_and_customer.setVisibility(View.GONE);
        ll_only_cancel = (LinearLayout) findViewById(R.id.ll_only_cancel);
        ll_only_cancel.setVisibility(View.VISIBLE);
        tv_contact_service = (CustomTextView) findViewById(R.id.tv_contact_service);
        // The driver request is started once, when views are bound, so the text fields below must
        // already be found.
        getCarpoolDriverInfo();
    }


    //获取司机信息
    public void getCarpoolDriverInfo() {
        intent = getIntent();
        pieceId = intent.getStringExtra("pieceId");
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("pieceId", pieceId);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        LogUtils.e("======", "=====" + jsonHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.GETCARPOOLDRIVERINFO, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                LogUtils.e("======", "=====" + response);
                try {
                    //把请求到的数据转换为JSONObject对象
                    JSONObject object = new JSONObject(response);
                    // Only code 200 updates the views; any other code, or a parse failure caught
                    // below, leaves the fields as laid out.
                    if (object.getInt("code") == 200) {
                        CarPoolDriverInfoBean carPoolDriverInfoBean = GsonUtils.gsonParse(response, CarPoolDriverInfoBean.class);
                        tv_driver.setText(carPoolDriverInfoBean.getData().getUserName());
                        // Score gets the suffix " 分" and order total the suffix "单", e.g. score
                        // 4.8 becomes "4.8 分".
                        tv_grade.setText(carPoolDriverInfoBean.getData().getScore() + " 分");
                        tv_order_num.setText(carPoolDriverInfoBean.getData().getOrderTotal() + "单");
                        car_license.setText(carPoolDriverInfoBean.getData().getCarNo());
                        phoneNumber = carPoolDriverInfoBean.getData().getPhoneNumber();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                //请求超时、网络错误时
                ToastUtils.showMyToast(SiteCarpoolInTripActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /*高德路线规划*/
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Failed searches are ignored, so the last successful route remains on the map.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first returned path is drawn.
                    final DrivePath drivePath = result.getPaths().get(0);
                    //先清除上一次定位画的路线
                    if (drivingRouteOverlay != null) {
                        drivingRouteOverlay.removeFromMap();
                    }
                    drivingRouteOverlay = new DrivingRouteOverlay(
                            this, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    //获取行程距离
                    float distance = drivePath.getDistance();
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setRouteWidth(20);
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    // Sets the route line to the colormaplin color before the overlay is added.
                    drivingRouteOverlay.setView(getResources().getColor(R.color.colormaplin));
                    // 0 draws the start icon, 1 the car icon; any other value adds no overlay for
                    // this result.
                    if (isShowstart == 0) {
                        drivingRouteOverlay.addToMap(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start), BitmapDescriptorFactory.fromResource(R.mipmap.end));
                    } else if (isShowstart == 1) {
                        drivingRouteOverlay.addToMap(BitmapDescriptorFactory.fromResource(R.mipmap.home_car), BitmapDescriptorFactory.fromResource(R.mipmap.end));
                    }
                    // Fits the camera to the route's extent.
                    drivingRouteOverlay.zoomToSpan();
                    drivingRouteOverlay.getBusColor();
                    // Metres to kilometres rounded half-up to two places, e.g. 12346 m gives
                    // 12.346, then 12.35.
                    BigDecimal kilometers = new BigDecimal((double) distance / 1000);
                    BigDecimal roundedKilometers = kilometers.setScale(2, BigDecimal.ROUND_HALF_UP);
                    double distanceKm = roundedKilometers.doubleValue();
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

    @Override
    public void initListener() {
        layout_title_left.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        tv_contact_service.setOnClickListener(this);
        iv_call.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        //onPause中停止了定位，回到本页重新开始
        mlocationClient.startLocation();
        isFirst = true;
        // Missing preferences give false and empty strings.
        isLogin = PrefUtils.getBoolean(this, "isLogin", false);
        userId = PrefUtils.getString(this, "userId", "");
        userUuid = PrefUtils.getString(this, "userUuid", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates, and with them the periodic route searches, while the screen is
        // not visible.
        mlocationClient.stopLocation();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_title_left:
                finish();
                break;
            case R.id.tv_contact_service:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intents = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intents);
                break;
            case R.id.iv_call:
                // Null phoneNumber is mapped to an empty string so the URI is still built.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phoneNumber == null ? "" : phoneNumber)));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        layout_title_left = null;
        main_name = null;
        rl_news = null;
        // The map is destroyed before the reference is dropped, releasing its resources.
        mapView.onDestroy();
        mapView = null;
        // Releases the location client; it is not used after this.
        mlocationClient.onDestroy();
        BaseApplication.getApp().clearActivity();
        if (startPoint != null) {
            startPoint = null;
        }
        if (endPoint != null) {
            endPoint = null;
        }
        if (routeSearch != null) {
            routeSearch = null;
        }
    }

}
