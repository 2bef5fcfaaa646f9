/*
 * Shows the confirmation for a booked ride. The page reads the order id, call time and start and
 * end coordinates from its launching intent, puts the formatted booking time into a sentence, and
 * asks the AMap route service for a driving route; the first path returned is drawn on the map.
 * The cancel button opens OrderCanCelActivity for a result and closes this page when that returns
 * result code 999. While open, the page listens on EventBus and closes itself on certain pushed
 * order statuses. mapView is driven through onCreate, onResume, onPause and onDestroy alongside
 * the activity.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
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
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.MqttBean;
import com.tt.travel_and_zhejiang.bean.MqttOrderStatusBean;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.TimeTransformationUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.overlay.DrivingRouteOverlay;

import de.greenrobot.event.EventBus;

public class BookingSuccessActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private MapView mapView;
    private AMap aMap;
    private TextView tvTitle;
    private RelativeLayout layoutTitleLeft;
    private Button book_btncancel;
    private TextView book_tvcontext;
    private ImageView book_close_success;
    private String orderId;
    private String userId;
    private RouteSearch routeSearch;
    private String orderCalltime;
    private String startJing;
    private String startWei;
    private String endJing;
    private String endWei;
    /**
     * Built in initData from the intent extras, with each Wei extra passed as latitude and each
     * Jing extra as longitude; RoutePlay reads both points, so it must run after they are set.
     */
    LatLonPoint startPoint;
    LatLonPoint endPoint;
    /**
     * Passed unchanged to the cancel page.
     */
    private String l_createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookingsuccess);
        BaseApplication.getApp().addActivity(this);
        // Registers only if not already registered, so this instance holds a single subscription;
        // onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initGaode uses mapView, so initView must already have assigned it by this point.
        initGaode(savedInstanceState);
    }


    @Override
    public void initView() {
        mapView = (MapView) findViewById(R.id.book_mapView);
        layoutTitleLeft = (RelativeLayout) findViewById(R.id.layout_title_left);
        tvTitle = (CustomTextView) findViewById(R.id.tv_title);
        book_btncancel = (Button) findViewById(R.id.book_btncancel);
        book_tvcontext = (TextView) findViewById(R.id.book_tvcontext);
        book_close_success = (ImageView) findViewById(R.id.book_close_success);

    }

    @Override
    public void initListener() {
        layoutTitleLeft.setOnClickListener(this);
        book_btncancel.setOnClickListener(this);
        book_close_success.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvTitle.setText("预约成功");
        orderId = getIntent().getStringExtra("order_id");
        orderCalltime = getIntent().getStringExtra("orderCalltime");
        startJing = getIntent().getStringExtra("startJing");
        startWei = getIntent().getStringExtra("startWei");
        // Double.parseDouble throws on a missing or non-numeric extra and nothing here catches it,
        // so the launcher must supply all four coordinate extras as numeric strings.
        startPoint = new LatLonPoint(Double.parseDouble(startWei), Double.parseDouble(startJing));
        endJing = getIntent().getStringExtra("endJing");
        endWei = getIntent().getStringExtra("endWei");
        endPoint = new LatLonPoint(Double.parseDouble(endWei), Double.parseDouble(endJing));
        l_createTime = getIntent().getStringExtra("l_createTime");
        // orderCalltime must be a numeric string, parsed as a long, before
        // TimeTransformationUtils.getTime formats it. The shown sentence is the start string, then
        // the formatted time, then the end string.
        String timedate = TimeTransformationUtils.getTime(Long.parseLong(orderCalltime));
        String book_context_start = getResources().getString(R.string.book_context_start);
        String book_context_end = getResources().getString(R.string.book_context_end);
        book_tvcontext.setText(book_context_start + timedate + book_context_end);

        // Runs after both points are set, because the query is built from them.
        RoutePlay();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The close icon and the title's back area share this branch; both remove the page
            // through the application's activity registry.
            case R.id.book_close_success:
            case R.id.layout_title_left:
                BaseApplication.getApp().finishActivity(this);
                break;
            case R.id.book_btncancel:
                JumpOrderCanCelActivity();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Re-read on every resume, defaulting to an empty string, so the cancel page gets the most
        // recently stored id.
        userId = PrefUtils.getString(this, "userId", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 初始化高德地图
     *
     * @param savedInstanceState
     */
    private void initGaode(Bundle savedInstanceState) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // The map is kept in a field so the route callback can clear it and draw on it.
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//页面上的缩放控件
    }

    /**
     * 跳转订单取消页面
     */
    private void JumpOrderCanCelActivity() {
        Intent intent = new Intent(this, OrderCanCelActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("userId", userId);
        intent.putExtra("l_createTime", l_createTime);
        // The cancel page is told the order is in status "1". It is started with request code 123,
        // which is the code onActivityResult checks.
        intent.putExtra("orderStatus", "1");
        StartActivityUtil.startActivityForResultBottom(this, intent, 123);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * 高德路线规划
     */
    private void RoutePlay() {
        try {
            // A new RouteSearch is created per call. Any exception while creating it or starting
            // the query is only printed, and the map then shows no route.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startPoint, endPoint);
            final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                    0, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // The result arrives later in onDriveRouteSearched, through the listener set above.
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Matches the registration in onCreate, so no further order status events reach this
        // destroyed page.
        EventBus.getDefault().unregister(this);
        BaseApplication.getApp().finishActivity(this);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Nothing is drawn unless the search succeeded and returned at least one path; only the
        // first path is used.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // Clears earlier markers and lines so a repeated search does not stack routes on
                // the map.
                aMap.clear();
                DrivePath drivePath = result.getPaths().get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath, result.getStartPos(),
                        result.getTargetPos(), null);
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setRouteWidth(20);
                drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                drivingRouteOverlay.removeFromMap();
                // Adds the path line with the app's own start and end marker icons, while the
                // per-node markers stay hidden.
                drivingRouteOverlay.addToMap(
                        BitmapDescriptorFactory.fromResource(R.mipmap.amap_start),
                        BitmapDescriptorFactory.fromResource(R.mipmap.amap_end));
                // Moves the camera so the whole route fits on screen.
                drivingRouteOverlay.zoomToSpan();
                drivingRouteOverlay.getBusColor();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code used in JumpOrderCanCelActivity. Only result code 999 from the
        // cancel page also closes this page; any other result leaves it open.
        if (requestCode == 123 && resultCode == 999) {
            this.finish();
            BaseApplication.getApp().finishActivity(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted MqttBean. A status of "2" closes the
     * page, and getOrder_status must not return null.
     */
    public void onEventMainThread(MqttBean mqttBean) {
        if (mqttBean.getOrder_status().equals("2")) {
            finish();
        }
    }

    public void onEventMainThread(MqttOrderStatusBean mqttBean) {
        String orderStatus = mqttBean.getOrder_status();
        // Statuses "9" and "10" both close the page and clear the stored mqttDriver_Id. Only "10"
        // also tells the user that no suitable nearby driver was found and the order was cancelled
        // automatically. Any other status is ignored.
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
}
