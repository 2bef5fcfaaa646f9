/*
 * Shows a completed order's saved evaluation read-only, over a map that draws the driving route
 * between the order's start and end points. onCreate sets the layout, registers with the
 * application, and sends an asynchronous drive-route query built from coordinates in the intent.
 * It then fills the rating stars, label, tag buttons and remarks box from the intent's level,
 * content and additional strings. onDriveRouteSearched draws the first returned path when the
 * search succeeds. Filling the evaluation uses views that initView looks up, so initView must have
 * run before getApplication5Mqtt; the MapView's lifecycle is forwarded from onResume, onPause and
 * onDestroy.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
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
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.overlay.DrivingRouteOverlay;

public class AlreadyEvaluateActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener{
    public static final String[] PERMISSION = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CALL_PHONE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
    };
    private RelativeLayout rl_news;
    private RelativeLayout rl_chahao;
    private RatingBar room_ratingbar_success;
    private CustomTextView tv_good;
    private Button btn_1;
    private Button btn_2;
    private Button btn_3;
    private Button btn_4;
    private EditText et_detail_evaluate;
    private Button btn_submit;
    private CustomTextView tv_jing;
    private CustomTextView tv_wei;
    private Intent intent;
    private CustomTextView main_name;
    private MapView mapView;
    private RelativeLayout layout_title_left;
    private AMap aMap;
    /**
     * userId, userUuid and isLogin are re-read from preferences on every resume.
     */
    private String userId;
    private String userUuid;
    private boolean isLogin;
    private LatLonPoint startPoint;// 设置起点
    private LatLonPoint endPoint;// 设置终点
    private RouteSearch routeSearch;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alrea_evaluate);
        BaseApplication.getApp().addActivity(AlreadyEvaluateActivity.this);
        initGaode(savedInstanceState);
        getApplication5Mqtt();
    }

    //获得地图的显示
    private void initGaode( Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden on entry, which fits the remarks box being disabled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mapView = (MapView)findViewById(R.id.mapView);
        // MapView needs onCreate with the saved state before getMap and before the lifecycle calls
        // forwarded later.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        //获取开始点的经纬度
        Double start_lat=getIntent().getExtras().getDouble("start_lat");
        // getDouble yields 0.0 for a missing key, so an absent coordinate becomes 0 rather than an
        // error; the extras bundle itself must exist, or getExtras() returns null and this line
        // throws.
        Double start_lon=getIntent().getExtras().getDouble("start_lon");
        //获取结束点的经纬度
        Double end_lat=getIntent().getExtras().getDouble("end_lat");
        Double end_lon=getIntent().getExtras().getDouble("end_lon");

        // LatLonPoint takes latitude first, then longitude.
        startPoint = new LatLonPoint(start_lat, start_lon);
        endPoint= new LatLonPoint(end_lat, end_lon);
        // 初始化route
        routeSearch = new RouteSearch(this);
        // The listener is set before the query is sent, because results come back only through it.
        routeSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);

        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0
                , null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // Returns at once; the route arrives later in onDriveRouteSearched, usually after the
        // evaluation views are already filled.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }


    /**
     * 获取传入的评价数据
     *
     */
    private void  getApplication5Mqtt(){
        // All three values come from the launching intent, and initView must already have found
        // the views they fill.
        String level = getIntent().getStringExtra("level");
        String content = getIntent().getStringExtra("content");
        String additional = getIntent().getStringExtra("additional");

        // additional must not be null, since equals is called on it; an empty string hides the
        // remarks box, and any other text becomes its hint a few lines below.
        if(additional.equals("")){
            et_detail_evaluate.setVisibility(View.GONE);
        }
        showAlreadyEvaluateInfo(level,content,additional);

    }



    //显示已完成订单的评价信息
    private void showAlreadyEvaluateInfo(String level,String content,String additional) {
        /**
         * 获取评星 的内容
         */
        if(!TextUtils.isEmpty(level) && level.equals("1")){
            // Only "1" to "5" set the stars and label, so "4" gives four stars and evaluate_4;
            // null, empty or any other value leaves both at their layout defaults.
            room_ratingbar_success.setRating(1);
            tv_good.setText(getResources().getString(R.string.evaluate_1));
        }else if(!TextUtils.isEmpty(level) && level.equals("2")){
            room_ratingbar_success.setRating(2);
            tv_good.setText(getResources().getString(R.string.evaluate_2));
        }else if(!TextUtils.isEmpty(level) && level.equals("3")){
            room_ratingbar_success.setRating(3);
            tv_good.setText(getResources().getString(R.string.evaluate_3));
        }else if(!TextUtils.isEmpty(level) && level.equals("4")){
            room_ratingbar_success.setRating(4);
            tv_good.setText(getResources().getString(R.string.evaluate_4));
        }else if(!TextUtils.isEmpty(level) && level.equals("5")){
            room_ratingbar_success.setRating(5);
            tv_good.setText(getResources().getString(R.string.evaluate_5));
        }


        /**
         * 获取tag说的内容
         *
         */
        if(!TextUtils.isEmpty(content)){
            // content is a comma-separated list of tag numbers, and each entry "1" to "4"
            // highlights the matching button, so "1,3" highlights btn_1 and btn_3; repeated
            // entries just highlight again, and empty or unknown entries are skipped.
            String[] sourceStrArray = content.split(",");
            for (int i = 0; i < sourceStrArray.length; i++) {
                String strArray=sourceStrArray[i];
                if(!TextUtils.isEmpty(strArray) && strArray.equals("1")){
                    // A highlight swaps both background and text color, and nothing resets them,
                    // so highlights only accumulate within one call.
                    btn_1.setBackground(getResources().getDrawable(R.mipmap.textcolor_lan));
                    btn_1.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                }
                if(!TextUtils.isEmpty(strArray) && strArray.equals("2")){
                    btn_2.setBackground(getResources().getDrawable(R.mipmap.textcolor_lan));
                    btn_2.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                }
                if(!TextUtils.isEmpty(strArray) && strArray.equals("3")){
                    btn_3.setBackground(getResources().getDrawable(R.mipmap.textcolor_lan));
                    btn_3.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                }
                if(!TextUtils.isEmpty(strArray) && strArray.equals("4")){
                    btn_4.setBackground(getResources().getDrawable(R.mipmap.textcolor_lan));
                    btn_4.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                }
            }
        }


        /**
         * 获取到更多说的内容
         */
        et_detail_evaluate.setHint(additional);


    }


    @Override
    public void initView() {
        // Each view is looked up here and made non-interactive: the rating bar becomes an
        // indicator, and the four tag buttons and the remarks box are disabled, so the screen can
        // only show the saved evaluation.
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        // setTranslationZ raises the bottom panel above the map; it needs API level 21 or later.
        rl_button.setTranslationZ(20);
        main_name = (CustomTextView) findViewById(R.id.main_name);
        main_name.setText(getResources().getString(R.string.alread_evaluate));
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        rl_chahao = (RelativeLayout) findViewById(R.id.rl_chahao);
        room_ratingbar_success = (RatingBar) findViewById(R.id.room_ratingbar_success);
        room_ratingbar_success.setIsIndicator(true);
        tv_good = (CustomTextView) findViewById(R.id.tv_good);
        btn_1 = (Button) findViewById(R.id.btn_1);
        btn_1.setEnabled(false);
        btn_2 = (Button) findViewById(R.id.btn_2);
        btn_2.setEnabled(false);
        btn_3 = (Button) findViewById(R.id.btn_3);
        btn_3.setEnabled(false);
        btn_4 = (Button) findViewById(R.id.btn_4);
        btn_4.setEnabled(false);
        et_detail_evaluate = (EditText) findViewById(R.id.et_detail_evaluate);
        et_detail_evaluate.setEnabled(false);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding onResume keeps the MapView in step with the activity, as onPause and
        // onDestroy do below.
        mapView.onResume();
        // Defaults are false and empty strings when nothing was saved.
        isLogin = PrefUtils.getBoolean(AlreadyEvaluateActivity.this, "isLogin", false);
        userId = PrefUtils.getString(AlreadyEvaluateActivity.this, "userId", "");
        userUuid = PrefUtils.getString(AlreadyEvaluateActivity.this, "userUuid", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void initListener() {
        layout_title_left.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_chahao.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first, before this screen's own cases.
        super.onClick(v);
        switch (v.getId()) {
            // The back area and the close icon share one case that finishes the screen.
            case R.id.layout_title_left:
            case R.id.rl_chahao:
                finish();
                break;
            case R.id.rl_news:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView is torn down while the field still holds it; it is cleared only afterwards.
        mapView.onDestroy();
        // Drops view references once teardown is done; aMap, startPoint, endPoint and routeSearch
        // are left as they are.
        layout_title_left = null;
        main_name = null;
        rl_news = null;
        mapView = null;
        rl_chahao = null;
        room_ratingbar_success = null;
        tv_good = null;
        btn_1 = null;
        btn_2 = null;
        btn_3 = null;
        btn_4 = null;
        et_detail_evaluate = null;
        btn_submit = null;
        tv_jing = null;
        tv_wei = null;
    }

    /**
     * 规划的路线
     * @param busRouteResult
     * @param rCode
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    /**
     * 规划的路线
     * @param driveRouteResult
     * @param rCode
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Only a success code with at least one path draws anything; a failure or an empty result
        // leaves the map as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                aMap.clear();// 清理地图上的所有覆盖物
                // Only the first path is drawn, even when several are returned.
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                // The overlay uses the start and end positions reported in the result rather than
                // startPoint and endPoint.
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos(), null);
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setRouteWidth(20);
                drivingRouteOverlay.setView(getResources().getColor(R.color.colormaplin));
                drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                drivingRouteOverlay.removeFromMap();
                // The start and end markers use the app's own mipmap icons.
                drivingRouteOverlay.addToMap(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start),BitmapDescriptorFactory.fromResource(R.mipmap.amap_end));
                drivingRouteOverlay.zoomToSpan();
                drivingRouteOverlay.getBusColor();
            }
        }
    }

    /**
     * 规划的路线
     * @param walkRouteResult
     * @param rCode
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }

    /**
     * 规划的路线
     * @param rideRouteResult
     * @param rCode
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {

    }
}
