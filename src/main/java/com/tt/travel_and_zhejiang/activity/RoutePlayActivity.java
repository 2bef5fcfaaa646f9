/*
 * Shows the driving route between a start and end point on an AMap map, estimates the fare and
 * duration, and places a ride order when the call button is pressed. initData reads the
 * coordinates and order settings from the launching Intent and calls priceRule; the route search
 * starts only after the fare rules arrive, and onDriveRouteSearched then draws the route and fills
 * the estimate labels. A button press runs orderList to look for unfinished orders, and
 * classificationOrder and haveNoFinishOrder decide whether to post message 1 to the handler. The
 * handler then calls doPassengerOrder or doMemberOrder, which send the order and open the next
 * screen. Login state, userId and network state are re-read in onResume and shared by all these
 * steps.
 */
package com.tt.travel_and_zhejiang.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.MyValuationBean;
import com.tt.travel_and_zhejiang.bean.OrderListBean;
import com.tt.travel_and_zhejiang.bean.PlaceOrderBean;
import com.tt.travel_and_zhejiang.bean.RouteToHomeBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.global.Constant;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.NetUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.RetainedDecimalUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.TimeTransformationUtils;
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
 * Registered as its own RouteSearch listener in priceRule; only the driving callback does any
 * work, and the bus, walk and ride callbacks are empty.
 */
public class RoutePlayActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private MapView mapView;
    private AMap aMap;
    private RouteSearch routeSearch;
    private RelativeLayout layout_title_left;
    private CustomTextView main_name;
    private RelativeLayout rl_news;
    private RelativeLayout rl_posi;
    private Button btn_call_taxi;
    private BaseApplication application;
    private CustomTextView tv_taximeter_valuation;
    private LinearLayout ll_money;
    private CustomTextView tv_consuming;
    private CustomTextView tv_charge_meter;
    private CustomTextView tv_charge_meter_item;
    private RelativeLayout rl_charge_meter;
    private RelativeLayout rl_button;
    /**
     * Built in initData from the Intent's latitude and longitude strings; priceRule's route query
     * and the logging in onDriveRouteSearched both read them, so initData must run first.
     */
    LatLonPoint startPoint;
    LatLonPoint endPoint;

    /* 返回到主界面的对象  */
    private RouteToHomeBean routeToHomeBean;

    /* 定义订阅的MQTT主题：/monitor/member_xxxx  */
    private String myTopic = "/monitor/order_";
    private String myTopicbefor = "/monitor/member_";

    /* 是否登录的标识  */
    private boolean isLogin;

    /* 人员ID,用户编码  */
    private String userId;
    private String userUuid;

    /* 网络状态标识  */
    private boolean checkNetFlag;
    /**
     * Raw strings from the Intent, sent as they are in the order body: Jing values go out as
     * longitudes ("startLon"/"endLon") and Wei values as latitudes ("startLat"/"endLat").
     */
    private String startPosition;
    private String endPosition;
    private String startJing;
    private String startWei;
    private String endJing;
    private String endWei;
    /**
     * "1" means an immediate order and "2" a reservation, going by the messages in
     * haveNoFinishOrder and the reservation-time check in the handler.
     */
    private String orderType;

    /* 车型,司机类型  */
    private String carType;
    /**
     * Chooses the call button's label and which estimate rows are visible in initData, and is sent
     * unchanged as "driverType" in both order requests.
     */
    private String driverType;

    /* 行程ID,司机ID  */
    private String normalOrderId;
    private String normalDriverId;
    private String normalStates;

    /**
     * Epoch milliseconds as text; it is fed to Long.parseLong, so any non-numeric value makes the
     * handler or doPassengerOrder throw.
     */
    private String orderCalltime;

    /**
     * Filled by classificationOrder from the server's unfinished orders and read by
     * haveNoFinishOrder: normalList takes order types "1"/"4" and apponitList takes "2"/"5".
     */
    List<OrderListBean.DataBean.ListBean> normalList = new ArrayList<>();
    List<OrderListBean.DataBean.ListBean> apponitList = new ArrayList<>();
    private CheckBox cb_charge_meter;
    /**
     * Set just before each order request: "1" when the meter checkbox is checked and "2" when it
     * is not.
     */
    private String meteredFlag = "1";

    /* 计价规则  */
    private Double distanceFee;//里程费
    private Double longMile;//起步里程
    private Double mileFee;//计费单价	浮点类型
    private Double nightFee;//夜间费
    private Double timeFee;//时长费
    private Double lowFee;//最低消费
    private String mType;
    private long appointPlaceTime;
    /**
     * Creation time of the order returned by doMemberOrder; it is forwarded to AllTripActivity as
     * text.
     */
    private long l_createTime;

    /**
     * Message 1 is the single trigger for creating an order. It is posted only after orderList has
     * found no blocking unfinished order, so this is where the duplicate-order check hands off to
     * the actual request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 订阅自己的会员消息
                    MqttClientUtils.subscribeMember_(userId);
                    // A reservation with a call time is first checked for timing; a reservation
                    // with an empty call time, and any other order type, fall through to
                    // doMemberOrder.
                    if (orderType.equals("2") && !TextUtils.isEmpty(orderCalltime)) {
                        Log.e("ordercalltime", "===========" + orderCalltime);
                        // The call time is formatted to text, split into the first ten characters
                        // and the rest, joined back with a space and ":00", and parsed back to a
                        // timestamp with seconds; that timestamp is then passed to doCalculate.
                        String strdate = TimeTransformationUtils.getTime(Long.parseLong(orderCalltime));
                        String date = strdate.substring(0, 10);
                        String time = strdate.substring(10);
                        long stringToDate = TimeTransformationUtils.getStringToDate(date + " " + time + ":00");
                        int timeDiff = TimeTransformationUtils.doCalculate(stringToDate);
                        // Only a difference of 30 or more, or one that is zero or negative, lets
                        // the reservation go through to doPassengerOrder; a difference from 1 to
                        // 29 is rejected.
                        if (timeDiff <= 0 || timeDiff >= 30) {
                            doPassengerOrder(startPosition, endPosition, startJing, startWei, endJing, endWei, orderType
                                    , username, userphonenumber);
                        } else {
                            showShortMsg("预约时间必须在30分钟之后");
                            // On rejection, the home screen is notified through EventBus with the
                            // same "1" value the back button uses, and then exit() is called on
                            // the application.
                            routeToHomeBean = new RouteToHomeBean();
                            routeToHomeBean.setRouteToHome("1");
                            EventBus.getDefault().post(routeToHomeBean);
                            BaseApplication.getApp().exit();
                        }
                    } else {

                        doMemberOrder(startPosition, endPosition, startJing, startWei, endJing, endWei, orderType
                                , username, userphonenumber);

                    }
                    break;
            }
        }
    };
    /**
     * Empty unless ReplaceCarActivity returns a name and phone. Both must be non-empty for the
     * "behalfName"/"behalfPhone" fields to be added to an order.
     */
    private String username = "";
    private String userphonenumber = "";

    public static final String[] PERMISSION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    private RelativeLayout rl_replacecar;
    /**
     * Rebuilt from scratch by each order method so fields from an earlier attempt never carry
     * over; orderList and priceRule use their own local maps instead.
     */
    private Map<String, Object> mapHead;
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plan);
        BaseApplication.getApp().addActivity(this);
        mapView = (MapView) findViewById(R.id.mapView);
        // AMap's MapView needs each lifecycle call forwarded; onResume, onPause and onDestroy
        // below pass on the matching calls.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();
        // Zoom buttons are hidden; the view is fitted to the route later by zoomToSpan in
        // onDriveRouteSearched.
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void initView() {
        // The loading dialog stays up until priceRule's request answers; both its success and
        // error callbacks dismiss it.
        LoadingDialogUtils.showDialog(this);
        // Looks up the same view id as tv_charge_meter below, so both fields point at one
        // TextView, and the "预计公里" text set later replaces the distance written through this
        // field.
        tv_charge_meter_item = (CustomTextView) findViewById(R.id.tv_charge_meter);

        application = (BaseApplication) getApplicationContext();
        rl_button = ((RelativeLayout) findViewById(R.id.rl_button));
        rl_replacecar = ((RelativeLayout) findViewById(R.id.rl_replacecar));
        layout_title_left = ((RelativeLayout) findViewById(R.id.layout_title_left));
        main_name = ((CustomTextView) findViewById(R.id.main_name));
        main_name.setText(this.getResources().getString(R.string.confirm_call));
        rl_news = ((RelativeLayout) findViewById(R.id.rl_news));
        rl_posi = ((RelativeLayout) findViewById(R.id.rl_posi));
        tv_taximeter_valuation = (CustomTextView) findViewById(R.id.tv_taximeter_valuation);
        tv_consuming = (CustomTextView) findViewById(R.id.tv_consuming);
        tv_charge_meter = (CustomTextView) findViewById(R.id.tv_charge_meter);
        btn_call_taxi = (Button) findViewById(R.id.btn_call_taxi);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);

        rl_charge_meter = (RelativeLayout) findViewById(R.id.rl_charge_meter);
        cb_charge_meter = (CheckBox) findViewById(R.id.cb_charge_meter);

        // Clicks from these views and from rl_replacecar (set in initListener) all go to the
        // shared onClick switch.
        layout_title_left.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_posi.setOnClickListener(this);
        btn_call_taxi.setOnClickListener(this);

    }

    @Override
    public void initListener() {
        rl_replacecar.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LogUtils.e("initDatas", "============");
        startPosition = getIntent().getStringExtra("startPosition");
        endPosition = getIntent().getStringExtra("endPosition");

        startJing = getIntent().getStringExtra("startJing");
        startWei = getIntent().getStringExtra("startWei");
        // LatLonPoint takes latitude first, so the Wei string comes before Jing. A missing extra
        // makes Double.parseDouble throw, so the launching screen must always supply all four
        // coordinates.
        startPoint = new LatLonPoint(Double.parseDouble(startWei), Double.parseDouble(startJing));

        endJing = getIntent().getStringExtra("endJing");
        endWei = getIntent().getStringExtra("endWei");
        endPoint = new LatLonPoint(Double.parseDouble(endWei), Double.parseDouble(endJing));
        orderType = getIntent().getStringExtra("orderType");
        driverType = getIntent().getStringExtra("driverType");
        orderCalltime = getIntent().getStringExtra("orderCalltime");
        /* 计价规则  */
        priceRule();

        // Button text depends on both values: driverType "1", "2" or "3" each has its own pair of
        // labels for orderType "1" and "2". Any other combination keeps the label from the layout.
        if (!TextUtils.isEmpty(driverType) && driverType.equals("1") && !TextUtils.isEmpty(orderType)) {
            if (orderType.equals("1")) {
                btn_call_taxi.setText(getResources().getString(R.string.call_fasttaxi));
            } else if (orderType.equals("2")) {
                btn_call_taxi.setText(getResources().getString(R.string.call_net_fasttaxi));
            }
        }
        if (!TextUtils.isEmpty(driverType) && driverType.equals("2") && !TextUtils.isEmpty(orderType)) {

            if (orderType.equals("1")) {
                Log.d("uuuuuuuuuuuu", driverType + "====" + orderType);
                btn_call_taxi.setText(getResources().getString(R.string.call_taxi2));

            }
            if (orderType.equals("2")) {
                Log.d("uuuuuuuuuuuu", driverType + "====" + orderType);
                btn_call_taxi.setText(getResources().getString(R.string.appoint_taxi2));
            }
        }
        if (!TextUtils.isEmpty(driverType) && driverType.equals("3") && !TextUtils.isEmpty(orderType)) {
            if (orderType.equals("1")) {
                btn_call_taxi.setText(getResources().getString(R.string.call_taxi));
            } else if (orderType.equals("2")) {
                btn_call_taxi.setText(getResources().getString(R.string.call_net_taxi));
            }
        }


        // For driverType "1" and "3" the fare summary is shown and the meter-choice row is hidden;
        // for other driver types both keep their layout visibility.
        if (!TextUtils.isEmpty(driverType) && driverType.equals("1")) {
            ll_money.setVisibility(View.VISIBLE);
            rl_charge_meter.setVisibility(View.GONE);
        } else if ((!TextUtils.isEmpty(driverType) && driverType.equals("3"))) {
            rl_charge_meter.setVisibility(View.GONE);
            ll_money.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_title_left:
                //跳到主界面
                RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                routeToHomeBean.setRouteToHome("1");
                // The home screen learns it should come forward from this event before this
                // activity is finished; onBackPressed does the same steps.
                EventBus.getDefault().post(routeToHomeBean);
                BaseApplication.getApp().finishActivity(this);
                break;
            case R.id.rl_news:
                //跳转到消息界面
                if (isLogin) {
                    StartActivityUtil.startActivityFromBottom(this, NewsActivity.class);
                } else {
                    StartActivityUtil.startActivityFromRight(this, LoginActivity.class);
                }
                break;
            case R.id.rl_replacecar:
                // Request code 110 is matched in onActivityResult, where a result of 111 carries
                // the name and phone of the person being called for.
                Intent intent = new Intent(this, ReplaceCarActivity.class);
                startActivityForResult(intent, 110);
                break;

            case R.id.btn_call_taxi:
                // checkNetFlag is refreshed only in onResume, so a network change while the screen
                // is open is not seen here.
                if (!checkNetFlag) {
                    showShortMsg(this.getResources().getString(R.string.no_net));
                    return;
                }
                // The button stays disabled while the check and order requests run and is
                // re-enabled by their callbacks, so a second tap cannot start a parallel order.
                btn_call_taxi.setEnabled(false);
                orderList(userId, userUuid);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the behalf details are stored, orderList runs directly, skipping the network check
        // and button disabling that the button click does.
        if (requestCode == 110 && resultCode == 111) {
            Bundle extras = data.getExtras();
            username = extras.getString("username");
            userphonenumber = extras.getString("userphonenumber");
            orderList(userId, userUuid);
        }
    }
    /* 查询未完成的订单  */
    private void orderList(String userId, String userUuid) {
        // Asks the server for this member's orders in the listed statuses; only the first page of
        // 15 is fetched, so only those 15 are checked for duplicates.
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderStatus", "1,2,2.2,2.5,3,3.5,4");
        mapHead.put("memberId", userId);
        mapHead.put("page", "1");
        mapHead.put("pageSize", "15");
        String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.ORDR_LIST, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    // The raw JSON "code" is checked before Gson parsing, so a non-200 reply shows
                    // its "msg" field and never reaches the bean handling.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Log.d("--->", response + "------");
                        OrderListBean orderListBean = new Gson().fromJson(response, OrderListBean.class);

                        if (orderListBean != null) {
                            if (orderListBean.getCode() == 200) {
                                List<OrderListBean.DataBean.ListBean> mNoFinishOrderList = orderListBean.getData().getList();
                                // A non-empty list is passed on for classification; an empty or
                                // missing list means nothing blocks a new order, so message 1 is
                                // posted straight away.
                                if (mNoFinishOrderList != null && mNoFinishOrderList.size() > 0) {
                                    btn_call_taxi.setEnabled(true);
                                    // 分类
                                    classificationOrder(mNoFinishOrderList);
                                } else {
                                    handler.sendEmptyMessage(1);

                                }
                            } else if (orderListBean.getCode() == 0) {
                            } else if (orderListBean.getCode() == 401) {
                                // A 401 reply sends the user to LoginActivity instead of creating
                                // an order.
                                btn_call_taxi.setEnabled(true);
                                showShortMsg("未登录或登录失效，请重新登录");
                                StartActivityUtil.startActivityFromRight(RoutePlayActivity.this, LoginActivity.class);
                            }
                        }
                    } else {
                        btn_call_taxi.setEnabled(true);
                        Toast.makeText(BaseApplication.getApp(), "orderList:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                btn_call_taxi.setEnabled(true);
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(RoutePlayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /* 进行筛选  */
    private void classificationOrder(List<OrderListBean.DataBean.ListBean> mNoFinishOrderList) {
        // Each order is sorted by its type string: "1" and "4" go to normalList and "2" and "5" go
        // to apponitList; orders with an empty or other type are ignored.
        for (int i = 0; i < mNoFinishOrderList.size(); i++) {
            mType = mNoFinishOrderList.get(i).getOrderType();
            if (!TextUtils.isEmpty(mType) && (mType.equals("1") || mType.equals("4"))) {
                normalList = new ArrayList<>();
                normalList.add(mNoFinishOrderList.get(i));
            }
            if (!TextUtils.isEmpty(mType) && (mType.equals("2") || mType.equals("5"))) {
                apponitList = new ArrayList<>();
                apponitList.add(mNoFinishOrderList.get(i));
            }
        }
        // The filled lists and the requested orderType then decide whether message 1 is posted.
        haveNoFinishOrder(normalList, apponitList);

    }

    private void haveNoFinishOrder(List<OrderListBean.DataBean.ListBean> normalList, List<OrderListBean.DataBean.ListBean> apponitList) {
        Log.e("cesNormalList", normalList.size() + "==" + apponitList.size());
        // Only an unfinished order of the same kind blocks: an open reservation does not stop an
        // immediate order, and the reverse also holds. An orderType other than "1" or "2" posts
        // nothing.
        if (orderType.equals("1")) {
            if (normalList != null && normalList.size() >= 1) {
                showShortMsg("您已有一个即时单，不能再次创建即时单");
            } else {
                handler.sendEmptyMessage(1);
            }
        } else if (orderType.equals("2")) {
            if (apponitList != null && apponitList.size() >= 1) {
                showShortMsg("您已有一个预约单，不能再次创建预约单");
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /* 计价规则  */
    private void priceRule() {

        Map<String, Object> mapHead = new HashMap<>();
        // The fare rules are requested for city code "022" and driver type "1" whatever the
        // Intent's driverType is, and the estimate in onDriveRouteSearched uses these values.
        mapHead.put("cityCode", "022");
        mapHead.put("driverType", "1");
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.GETBILLS, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {

                Log.e("priceRule", response.toString());
                // The reply is parsed with Gson without first checking the JSON code, and the
                // dialog is dismissed only when parsing gives a non-null bean.
                MyValuationBean myValuationBean = new Gson().fromJson(response, MyValuationBean.class);
                if (myValuationBean != null) {
                    LoadingDialogUtils.dissmisDialog();
                    if (myValuationBean.getCode() == 200) {
                        distanceFee = myValuationBean.getData().getDistanceFee();//里程费
                        longMile = myValuationBean.getData().getLongMile();//起步里程
                        mileFee = myValuationBean.getData().getMileFee();
                        nightFee = myValuationBean.getData().getNightFee();
                        timeFee = myValuationBean.getData().getTimeFee();
                        lowFee = myValuationBean.getData().getLowFee();
                        // 预估金额要用计价规则，拿到规则后再规划路线
                        try {
                            // The route search starts only after the six fee fields are filled;
                            // onDriveRouteSearched unboxes them, so it must not run before this
                            // point.
                            routeSearch = new RouteSearch(RoutePlayActivity.this);
                            routeSearch.setRouteSearchListener(RoutePlayActivity.this);
                            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
                            // Drive query with strategy 0, no waypoints, no avoid areas and an
                            // empty avoid-road name; the result arrives asynchronously in
                            // onDriveRouteSearched.
                            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                                    0,
                                    null, null, "");
                            routeSearch.calculateDriveRouteAsyn(query);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        LoadingDialogUtils.dissmisDialog();
                        ToastUtils.showMyToast(RoutePlayActivity.this, 1, "网络连接失败,请检查网络连接");

                    }
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                LoadingDialogUtils.dissmisDialog();
            }
        });
    }

    private void doPassengerOrder(String startPosition, String endPosition, String startJing, String startWei,
                                  String endJing, String endWei, String orderType, String behalfName, String behalfPhone) {
        //如果是预约则创建预约订单
        mapHead = new HashMap<>();
        // memberId is left out when userId is empty or the literal text "null", so a logged-out
        // user's request has no member field.
        if (!TextUtils.isEmpty(userId) && !userId.equals("null") && !userId.equals("")) {
            mapHead.put("memberId", userId);//人员ID
        }
        mapHead.put("orderStart", startPosition);//起始位置
        mapHead.put("orderEnd", endPosition);//目的位置
        mapHead.put("startLat", startWei);//起点纬度
        mapHead.put("startLon", startJing);//起点经度
        mapHead.put("orderStatus", "1");//状态订单待受理
        mapHead.put("endLat", endWei);//终点纬度
        mapHead.put("endLon", endJing);//终点经度
        mapHead.put("encrypt", "3");/* 加密算法  */
        mapHead.put("cityCode", Constant.CurrentCityCode);//城市编码
        mapHead.put("driverType", driverType);
        // Behalf details are sent only when both name and phone are non-empty.
        if (!behalfName.equals("") && !behalfPhone.equals("")) {
            mapHead.put("behalfName", behalfName);//代叫人姓名
            mapHead.put("behalfPhone", behalfPhone);//代叫人手机号
        }
        Log.e("endddddd：", "xiadan起点经纬度：" + startJing + ":" + startWei);
        Log.e("endddddd：", "xiadan终点经纬度：" + endJing + ":" + endWei);

        mapHead.put("orderType", orderType);//订单类型
        // The call time goes through the same format, split and reparse steps as in the handler,
        // so the server gets a timestamp with seconds set to ":00".
        if (orderCalltime != null) {
            String strDate = TimeTransformationUtils.getTime(Long.parseLong(orderCalltime));
            String date = strDate.substring(0, 10);
            String time = strDate.substring(10);
            mapHead.put("orderCalltime", String.valueOf(TimeTransformationUtils.getStringToDate(date + " " + time + ":00")));//预约时间
        }
        // The checkbox is read when the request is built, so its state at send time decides the
        // flag.
        if (!cb_charge_meter.isChecked()) {// 是否选择计量
            meteredFlag = "2";
            mapHead.put("meteredFlag", meteredFlag);//是否选择计价器
            Log.d("routePlanType", cb_charge_meter.isChecked() + "==" + meteredFlag);
        } else {
            meteredFlag = "1";
            mapHead.put("meteredFlag", meteredFlag);//是否选择计价器
            Log.d("routePlanType", cb_charge_meter.isChecked() + "==" + meteredFlag);
        }
        String jsonHead = buildRequestParams(mapHead);
        Log.e("121212121212", "=============" + jsonHead);
        // The reservation goes to PLACE_ORDER; doMemberOrder below builds the same body without
        // "orderCalltime" and sends it to MEMBER_ORDER.
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.PLACE_ORDER, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                btn_call_taxi.setEnabled(true);
                try {
                    Log.e("response---->", "----------" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (response != null) {
                            PlaceOrderBean placeOrderBean = new Gson().fromJson(response, PlaceOrderBean.class);
                            if (placeOrderBean != null) {
                                if (placeOrderBean.getCode() == 200) {
                                    ToastUtils.showMyToast(RoutePlayActivity.this, 0, "下单成功");
                                    long longOrderId =
                                            placeOrderBean.getData().getId();

                                    /* 下单成功后创建的时间  */
                                    String createTimes =
                                            String.valueOf(jsonObject.getJSONObject("data").get("createTime").toString());
                                    String orderId = String.valueOf(longOrderId);
                                    // The new order id is stored under "mqttOrderId" and its MQTT
                                    // topic is subscribed before leaving, so status pushes for it
                                    // are received on the next screens.
                                    PrefUtils.putString(RoutePlayActivity.this, "mqttOrderId", orderId);
                                    MqttClientUtils.subscribeOrder_(orderId);
                                    Intent intent = new Intent(RoutePlayActivity.this, BookingSuccessActivity.class);
                                    intent.putExtra("order_id", orderId);
                                    intent.putExtra("startJing", startJing);
                                    intent.putExtra("startWei", startWei);
                                    intent.putExtra("endJing", endJing);
                                    intent.putExtra("endWei", endWei);
                                    intent.putExtra("l_createTime", createTimes);
                                    intent.putExtra("orderCalltime", orderCalltime);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                    // This screen is finished only after BookingSuccessActivity
                                    // has been started, so the back stack skips the route screen.
                                    BaseApplication.getApp().finishActivity(RoutePlayActivity.this);
                                } else if (placeOrderBean.getCode() == 451) {
                                    showShortMsg(placeOrderBean.getMsg());
                                } else if (placeOrderBean.getCode() == 401) {
                                    showShortMsg("未登录或登录失效，请重新登录");
                                    StartActivityUtil.startActivityFromRight(RoutePlayActivity.this, LoginActivity.class);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(BaseApplication.getApp(), "doPassengerOrder:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                btn_call_taxi.setEnabled(true);
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(RoutePlayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /* 创建会员订单  */
    private void doMemberOrder(String startPosition, String endPosition, String startJing, String startWei,
                               String endJing, String endWei, String orderType, String behalfName, String behalfPhone) {
        // Builds the same request body as doPassengerOrder except for the reservation time, which
        // this method never sends.
        mapHead = new HashMap<>();
        if (!TextUtils.isEmpty(userId) && !userId.equals("null") && !userId.equals("")) {
            mapHead.put("memberId", userId);//人员ID
        }
        mapHead.put("orderStart", startPosition);//起始位置
        mapHead.put("orderEnd", endPosition);//目的位置
        mapHead.put("startLat", startWei);//起点纬度
        mapHead.put("startLon", startJing);//起点经度
        mapHead.put("orderStatus", "1");//状态订单待受理
        mapHead.put("endLat", endWei);//终点纬度
        mapHead.put("endLon", endJing);//终点经度
        mapHead.put("encrypt", "3");/* 加密算法  */
        mapHead.put("cityCode", Constant.CurrentCityCode);/* 城市编码  */
        mapHead.put("driverType", driverType);
        if (!behalfName.equals("") && !behalfPhone.equals("")) {
            mapHead.put("behalfName", behalfName);//代叫人姓名
            mapHead.put("behalfPhone", behalfPhone);//代叫人手机号
        }
        Log.e("endddddd：", "xiadan起点经纬度：" + startJing + ":" + startWei);
        Log.e("endddddd：", "xiadan终点经纬度：" + endJing + ":" + endWei);

        mapHead.put("orderType", orderType);//订单类型
        if (!cb_charge_meter.isChecked()) {// 是否选择计量
            meteredFlag = "2";
            mapHead.put("meteredFlag", meteredFlag);//是否选择计价器
            Log.d("routePlanType", cb_charge_meter.isChecked() + "==" + meteredFlag);
        } else {
            meteredFlag = "1";
            mapHead.put("meteredFlag", meteredFlag);//是否选择计价器
            Log.d("routePlanType", cb_charge_meter.isChecked() + "==" + meteredFlag);
        }
        String jsonHead = buildRequestParams(mapHead);
        Log.e("121212121212", "=============" + jsonHead);
        // A successful reply stores and subscribes the order id in the same way as
        // doPassengerOrder, then opens the trip screen through jumpAllTripActivity.
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.MEMBER_ORDER, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                btn_call_taxi.setEnabled(true);
                try {
                    Log.e("response---->", "----------" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        if (response != null) {
                            PlaceOrderBean placeOrderBean = new Gson().fromJson(response, PlaceOrderBean.class);
                            if (placeOrderBean != null) {
                                if (placeOrderBean.getCode() == 200) {
                                    ToastUtils.showMyToast(RoutePlayActivity.this, 0, "下单成功");
                                    long longOrderId =
                                            placeOrderBean.getData().getId();
                                    String orderId = String.valueOf(longOrderId);
                                    PrefUtils.putString(RoutePlayActivity.this, "mqttOrderId", orderId);
                                    // The creation time comes from the bean as a long here and is
                                    // turned into text in jumpAllTripActivity.
                                    l_createTime = placeOrderBean.getData().getCreateTime();
                                    MqttClientUtils.subscribeOrder_(orderId);
                                    BaseApplication.getApp().finishActivity(RoutePlayActivity.this);
                                    // The trip screen is started after finishActivity has been
                                    // called on this screen; the Intent is built from the
                                    // coordinate fields, which are still set at that point.
                                    jumpAllTripActivity(orderId, l_createTime);
                                } else if (placeOrderBean.getCode() == 451) {
                                    showShortMsg(placeOrderBean.getMsg());
                                } else if (placeOrderBean.getCode() == 401) {
                                    showShortMsg("未登录或登录失效，请重新登录");
                                    StartActivityUtil.startActivityFromRight(RoutePlayActivity.this, LoginActivity.class);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(BaseApplication.getApp(), "doMemberOrder:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                btn_call_taxi.setEnabled(true);
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(RoutePlayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /* 跳转到会员行程界面  */
    private void jumpAllTripActivity(String orderId, long l_createTime) {
        // Passes the order and coordinates to AllTripActivity; the three "1" flags are read by
        // that activity.
        Intent intent = new Intent(this, AllTripActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("startJing", startJing);
        intent.putExtra("startWei", startWei);
        intent.putExtra("endJing", endJing);
        intent.putExtra("endWei", endWei);
        intent.putExtra("l_createTime", String.valueOf(l_createTime));
        intent.putExtra("isAgainSubscribe", "1");
        intent.putExtra("isChronometer", "1");
        intent.putExtra("jumpCorrespondingActivity", "1");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mapView.onResume();
        // Login state and ids are re-read on every resume, so a login done in LoginActivity is
        // picked up when the user returns here.
        isLogin = PrefUtils.getBoolean(RoutePlayActivity.this, "isLogin", false);
        userId = PrefUtils.getString(RoutePlayActivity.this, "userId", "");
        userUuid = PrefUtils.getString(RoutePlayActivity.this, "userUuid", "");
        /* 获取网络状态  */
        checkNetFlag = NetUtils.checkNetWork(this);
        if (!checkNetFlag) {
            showShortMsg(this.getResources().getString(R.string.no_net));
        }
    }

    /**
     * Serialises the given object (here a map) to a JSON string with Gson for the request body;
     * priceRule uses GsonUtils for the same step.
     */
    public String buildRequestParams(Object params) {
        //为发送请求到接口构造参数
        //Json字符串
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);
        return jsonStr;
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        layout_title_left = null;
        main_name = null;
        rl_news = null;
        // The map is destroyed before the reference is cleared; after this, the route callback
        // must not run, since it uses aMap and the labels.
        mapView.onDestroy();
        mapView = null;
        BaseApplication.getApp().clearActivity();
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        LogUtils.d("startPoint", startPoint.toString());
        LogUtils.d("endPoint", endPoint.toString());
        LogUtils.d("driveRouteResult", i + "");
        // Anything other than AMap's success code, or a result with no paths, leaves the map and
        // labels unchanged.
        if (i == AMapException.CODE_AMAP_SUCCESS) {

            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                // Clearing the map first removes any route drawn by an earlier search before the
                // new overlay is added.
                aMap.clear();
                // Only the first path AMap returns is drawn and priced.
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos(), null);
                float distance = drivePath.getDistance();
                double duration = drivePath.getDuration();
                float tollDistance = drivePath.getTollDistance();

                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setRouteWidth(20);//路径宽度
                drivingRouteOverlay.setIsColorfulline(false);//是否是彩色线
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start),
                        BitmapDescriptorFactory.fromResource(R.mipmap.amap_end));
                drivingRouteOverlay.zoomToSpan();
                final int busColor = drivingRouteOverlay.getBusColor();
                final float taxiCost = driveRouteResult.getTaxiCost();
                // The raw distance in kilometres goes to the shared distance view; the "预计公里" text
                // set below replaces it.
                tv_charge_meter_item.setText(String.valueOf((distance / 1000)) + "公里");

                double aboutMoney = 0;
                double distanceMerter = 0;

                // Metres become kilometres and seconds become minutes, each rounded half-up to two
                // decimals: 8200 m gives 8.20 km and 900 s gives 15.00 minutes.
                double chargeMeter = ((new BigDecimal(distance / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue());//计价公里精确到0.00（四舍五入）
                double chargeMeterDuration = ((new BigDecimal(duration / 60).setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue());//计价时长精确到0.00（四舍五入）

                // Kilometres beyond the starting distance in longMile; the result is zero or
                // negative for short trips.
                distanceMerter = chargeMeter - longMile;//（实际公里-最低运费包含公里）

                // Example with longMile 3, mileFee 2, distanceFee 1, timeFee 0.5 on the 8.20 km,
                // 15-minute trip: 2×8.2 + 1×5.2 + 0.5×15 = 16.4 + 5.2 + 7.5 = 29.1. A trip within
                // longMile drops the middle term.
                if (distanceMerter > 0) {//如果公里数大于长里最低消费公里
                    //总金额 = 计费单价*公里 + 里程费*超过公里 + 时长费*计价时长
                    aboutMoney = mileFee * chargeMeter
                            + distanceFee * distanceMerter
                            + timeFee * chargeMeterDuration;
                } else {
                    aboutMoney = mileFee * chargeMeter
                            + timeFee * chargeMeterDuration;
                }

                // The estimate is shown only when it is strictly greater than lowFee; an equal or
                // smaller estimate shows lowFee instead, while the time and distance lines are the
                // same in both branches.
                if (aboutMoney > lowFee) {//如果计价器>最低消费元
                    tv_taximeter_valuation.setText("预计金额：共" + RetainedDecimalUtils.doubleToString(aboutMoney) + "元");
                    tv_consuming.setText("预计耗时：共" + RetainedDecimalUtils.doubleToString(chargeMeterDuration) + "分钟,");
                    tv_charge_meter.setText("预计公里：" + RetainedDecimalUtils.doubleToString(chargeMeter) + "公里");
                } else {
                    tv_taximeter_valuation.setText("预计金额:共" + lowFee + "元");
                    tv_consuming.setText("预计耗时：共" + RetainedDecimalUtils.doubleToString(chargeMeterDuration) + "分钟,");
                    tv_charge_meter.setText("预计公里：" + RetainedDecimalUtils.doubleToString(chargeMeter) + "公里");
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
     * Back is handled like the title-bar back button: the home screen is notified through EventBus
     * and this activity is finished through the application, not by the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        //跳到主界面
        RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
        routeToHomeBean.setRouteToHome("1");
        EventBus.getDefault().post(routeToHomeBean);
        BaseApplication.getApp().finishActivity(this);
    }
}
