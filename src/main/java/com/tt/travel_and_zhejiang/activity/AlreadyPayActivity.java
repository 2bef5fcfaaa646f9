/*
 * Shows a paid ride: the driver's avatar, name, score and order count, the amount charged, and the
 * driver's recorded track drawn on an AMap map. Launch extras give the order, driver and start and
 * end coordinates, and a Handler message starts four independent server requests. Each request
 * posts a JSON body built from a map, and its callback checks the top-level "code" before parsing
 * with Gson and filling views. The amount and tip it gets are kept in fields, and onClick later
 * forwards them to the details screen. The driver's phone is also kept and used by the dial
 * button. An evaluation check, done on click, decides whether to open the new-evaluation screen or
 * the existing-evaluation screen.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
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
import com.tt.travel_and_zhejiang.bean.DriverInfoBean;
import com.tt.travel_and_zhejiang.bean.HaveEvaluateBean;
import com.tt.travel_and_zhejiang.bean.IsNeedPayAmerceBean;
import com.tt.travel_and_zhejiang.bean.LocationStrackBean;
import com.tt.travel_and_zhejiang.bean.OrderNumBean;
import com.tt.travel_and_zhejiang.bean.ReceivableBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CircleImageView;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GlideUtils;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.overlay.DrivingRouteOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 已支付界面
 */

public class AlreadyPayActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener{

    /**
     * Licence plate text; set only when the driver-info response has a non-empty carNo.
     */
    private CustomTextView car_license_trip_over;
    private CustomTextView tv_driver_trip_over;
    private LinearLayout ll_call_trip_over;
    private RelativeLayout rl_look_detail;
    private LinearLayout ll_customer_service;
    private RelativeLayout layoutTitleLeft;
    private TextView tvTitle;
    private String orderStates;
    private String userId;
    private String driverId;
    /**
     * Driver phone number from getDriverInfo; it stays null until that request succeeds, so the
     * call button does nothing before then.
     */
    private String telphone;
    private CustomTextView tv_grade_trip_over;
    private CustomTextView tv_order_num_trip_over;
    /**
     * Handler made with the no-arg constructor, so it is bound to the thread that builds the
     * activity (the main thread), and its messages run there after the current call returns.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 triggers: the four requests fire at once without waiting on each other, so
            // their callbacks may fill views in any order.
            switch (msg.what){
                case 1:
                    getDriverInfo(driverId,orderId);
                    getMoneyServer(orderId);
                    getOrderNum(driverId, orderStates);
                    getDriverPoint(orderId);
                    break;
                default:
                    break;
            }

        }
    };
    private CircleImageView iv_driver_icon_trip_over;
    /**
     * Reused by the details click; other clicks build their own local Intent.
     */
    private Intent intent;
    private String orderId;
    private String userUuid;
    /**
     * Refreshed from preferences in each onResume, so the news button sees the latest login state.
     */
    private boolean isLogin;
    private RelativeLayout layout_title_left;
    private RelativeLayout rl_look_evaluate;
    private RelativeLayout rl_news;
    private CustomTextView tv_money;
    private RouteSearch routeSearch;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    /**
     * Boxed coordinates from the launch extras; Bundle.getDouble gives 0.0 for a missing key, so
     * these are never null once initGaode has run.
     */
    private Double start_lat;
    private Double start_lon;
    private Double end_lat;
    private Double end_lon;
    private MapView mapView;
    private AMap aMap;
    /**
     * Fine amount as a string, defaulting to "0"; it is replaced when a server reply reports a
     * non-zero fine.
     */
    private String Amerce="0";
    /**
     * Flag parsed from the fine-check reply: 1 means a fine is due, 0 means none.
     */
    private int isNeedPay=0;
    /**
     * Passenger tip from the order-detail reply; it stays 0.0 until that reply arrives and is
     * forwarded to the details screen as text.
     */
    private double passengerTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_pay);
        // Map setup needs the saved state because MapView keeps its own lifecycle and must receive
        // onCreate before getMap is used.
        initGaode(savedInstanceState);
    }
    private void initGaode(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放工具
        // Starting zoom only; showMap later recentres at zoom 14 once the track loads.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // getExtras() must be non-null here, so this screen expects to be started with the four
        // coordinate extras.
        start_lat=getIntent().getExtras().getDouble("start_lat");
        start_lon=getIntent().getExtras().getDouble("start_lon");
        end_lat=getIntent().getExtras().getDouble("end_lat");
        end_lon=getIntent().getExtras().getDouble("end_lon");
    }

    //判断是否有应付款金额
    //是否需缴罚款判断接口
    private void isNeedPayAmerce(){
        // Sends memberId (read from preferences in onResume) and orderId; if onResume has not yet
        // run, userId is still null.
        Map<String, Object> mapHead = new HashMap();
        mapHead.put("memberId",userId);
        mapHead.put("orderId",orderId);

        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.IS_NEEDPAYAMERCE, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(final String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            IsNeedPayAmerceBean isNeedPayAmerceBean = new Gson().fromJson(response, IsNeedPayAmerceBean.class);
                            // An empty flag skips both branches. A non-numeric flag makes parseInt
                            // throw, and the outer catch only prints it.
                            if(!isNeedPayAmerceBean.getData().getFlag().isEmpty()){
                                isNeedPay=Integer.parseInt(isNeedPayAmerceBean.getData().getFlag());
                                // Example: flag "1" with memberAmerce "12.5" shows 12.5. Flag "0"
                                // falls back to getMoneyServer for the normal amount. Any other
                                // value changes nothing.
                                if(isNeedPay==1){
                                    Amerce=isNeedPayAmerceBean.getData().getMemberAmerce();
                                    Toast.makeText(AlreadyPayActivity.this, "1", Toast.LENGTH_SHORT).show();
                                    // Parsing through Double normalises the text, e.g. "12.50" is
                                    // shown as 12.5.
                                    tv_money.setText(""+Double.parseDouble(Amerce));
                                }else if(isNeedPay==0){
                                    getMoneyServer(orderId);
                                    Toast.makeText(AlreadyPayActivity.this, "0", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        default:
                            Toast.makeText(BaseApplication.getApp(), "getOrderCancelReason:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(AlreadyPayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }


    //   获取司机轨迹
    private void getDriverPoint(String orderId) {
        // Only the order id is sent, together with a fixed "encrypt" field; the reply's data.list
        // holds the track points in recorded order.
        Map<String, Object> mapHead = new HashMap();
        mapHead.put("orderId",orderId);
        mapHead.put("encrypt", "3");

        String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.DRIVER_POINT, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(final String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            Log.e("strackResponse", response + "-------");
                            LocationStrackBean locationStraceBean = new Gson().fromJson(response, LocationStrackBean.class);

                            List<LocationStrackBean.DataBean.ListBean> list = locationStraceBean.getData().getList();
                            //点坐标的集合
                            List<LatLng> points = new ArrayList<LatLng>();
                            // Each list item becomes one LatLng built from lat then lon, keeping
                            // the server's order so the polyline follows the route.
                            for (int i = 0; i < list.size(); i++) {
                                LocationStrackBean.DataBean.ListBean listBean = list.get(i);
                                LatLng point = new LatLng(listBean.getLat(),listBean.getLon());
                                points.add(point);
                            }
                            // The map is drawn only when at least one point came back; an empty
                            // track only shows a toast.
                            if(list.size()>0){
                                showMap(points);
                            }else {
                                Toast.makeText(AlreadyPayActivity.this, "暂无历史轨迹", Toast.LENGTH_SHORT).show();
                            }

                            break;
                        default:
                            Toast.makeText(BaseApplication.getApp(), "getDriverPoint" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(AlreadyPayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });

        //第一个参数为传递的json段
        //第二个参数为接口地址
        //第三个参数为回调接口
    }
    //实现历史轨迹
    public void showMap(List<LatLng> points) {
        //构造 PolylineOptions 对象
        PolylineOptions options = new PolylineOptions();
        // The arrow texture is drawn along the line in point order, so the arrows show the
        // direction of travel; width is in pixels.
        options.addAll(points).setCustomTexture(BitmapDescriptorFactory
                .fromResource(R.drawable.amap_route_color_texture_6_arrow))//利用成员函数，在普通纹理的基础上设置箭头纹理
                .setUseTexture(true)//设置使用纹理绘制线段
                .width(40);//轨迹宽度
        //添加折线, 并返回Polyline对象，
        aMap.addPolyline(options);
        // Bounds start at zero but are reset to the first point below, so coordinates far from 0,0
        // do not skew the minimum or maximum.
        double minLat=0;
        double minLng=0;
        double maxLat=0;
        double maxLng=0;
        LatLng centerCameraPoint;
        //当请求好轨迹时候，移动镜头到中心点
        if(points.size()>0){
            minLat=points.get(0).latitude;
            maxLat=points.get(0).latitude;
            minLng=points.get(0).longitude;
            maxLng=points.get(0).longitude;
            // Scan for the bounding box of the track; the first point is compared again, which
            // leaves the result unchanged.
            for(final LatLng onePoint : points){
                minLat= Math.min(minLat,onePoint.latitude);
                minLng= Math.min(minLng,onePoint.longitude);
                maxLat= Math.max(maxLat,onePoint.latitude);
                maxLng= Math.max(maxLng,onePoint.longitude);
            }
            // The centre is the midpoint of the box, not the mean of the points. Example: (30.0,
            // 120.0) and (30.2, 120.4) give a centre of (30.1, 120.2).
            centerCameraPoint=new LatLng((minLat+maxLat)/2,(minLng+maxLng)/2);
            //移动镜头
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerCameraPoint,14));

        }

    }


    @Override
    public void initView() {
        layoutTitleLeft = (RelativeLayout) findViewById(R.id.layout_title_left);
        TextView main_name = (TextView) findViewById(R.id.main_name);
        main_name.setText(getResources().getString(R.string.already_pay));

        RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        // Raises the bottom panel so it draws with a shadow above the map (setTranslationZ needs
        // API 21).
        rl_button.setTranslationZ(20);

        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        // Same view as the one initGaode already found; looking it up again returns the same
        // MapView instance.
        mapView = (MapView)findViewById(R.id.mapView);
        //拿到车主传值信息的字段
        iv_driver_icon_trip_over = (CircleImageView) findViewById(R.id.iv_driver_icon_trip_over);
        tv_driver_trip_over = (CustomTextView) findViewById(R.id.tv_driver_trip_over);


        tv_grade_trip_over = (CustomTextView) findViewById(R.id.tv_grade_trip_over);
        tv_order_num_trip_over = (CustomTextView) findViewById(R.id.tv_order_num_trip_over);
        car_license_trip_over = (CustomTextView) findViewById(R.id.car_license_trip_over);
        tv_money = (CustomTextView) findViewById(R.id.tv_money);
        rl_look_detail = (RelativeLayout) findViewById(R.id.rl_look_detail);
        rl_look_evaluate = (RelativeLayout) findViewById(R.id.rl_look_evaluate);
        ll_call_trip_over = (LinearLayout) findViewById(R.id.ll_call_trip_over);
        ll_customer_service = (LinearLayout) findViewById(R.id.ll_customer_service);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // MapView must receive the activity's pause, resume and destroy calls to manage its
        // rendering.
        mapView.onPause();
    }
    @Override
    public void initListener() {
        layoutTitleLeft.setOnClickListener(this);
        rl_look_detail.setOnClickListener(this);
        rl_look_evaluate.setOnClickListener(this);
        ll_call_trip_over.setOnClickListener(this);
        ll_customer_service.setOnClickListener(this);
        rl_news.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // order_status is passed to getOrderNum but is only logged there; the request uses fixed
        // statuses.
        orderStates = getIntent().getStringExtra("order_status");
        driverId = getIntent().getStringExtra("driver_id");
        // Saves the driver id in preferences for other screens to read.
        PrefUtils.putString(this,"driverId",driverId);
        orderId = getIntent().getStringExtra("order_id");
        // Deferring through the handler lets the requests start after initData returns.
        handler.sendEmptyMessage(1);

    }
    //    拿钱
    private void getMoneyServer(String orderId) {
        // Asks for the order detail by id. The reply's memberAmerce, orderAmount and passengerTip
        // decide what tv_money shows and what is sent on to the details screen.
        Map<String, Object> mapHead = new HashMap();
        mapHead.put("orderId",orderId);
        String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.ORDR_DETAIL, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(final String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            Log.e("response---money", response + "-------");
                            if (!(response ==null)){
                                ReceivableBean receivableBean = new Gson().fromJson(response, ReceivableBean.class);
                                if (!(receivableBean==null)){
                                    try {
                                        // This checks the parsed bean's code again; it matches the
                                        // JSON code already tested, so the 200 branch is the one
                                        // taken here.
                                        if (receivableBean.getCode()==200){
                                            ToastUtils.showMyToast(AlreadyPayActivity.this,0,"获取金额成功");
                                            if(receivableBean.getData().getMemberAmerce()!=null){
                                                // A fine other than the exact string "0.0" takes
                                                // priority over the fare. Example: "8.0" shows 8.0.
                                                // "0.0" shows orderAmount, e.g. 30.0 as "30.0". A
                                                // fine of "0" is not equal to "0.0", so it is shown
                                                // as 0.0.
                                                if(!receivableBean.getData().getMemberAmerce().equals("0.0")){
                                                    Amerce=receivableBean.getData().getMemberAmerce();
                                                    tv_money.setText(""+Double.parseDouble(Amerce));
                                                }else {
                                                    double money = receivableBean.getData().getOrderAmount();
                                                    String strMoney = Double.toString(money);
                                                    if (!TextUtils.isEmpty(strMoney)&&strMoney.length()>0&&!strMoney.equals("null")){
                                                        tv_money.setText(strMoney);
                                                    }
                                                }
                                            }else {
                                                // With no fine field in the reply, the fare is shown
                                                // as Double.toString of orderAmount.
                                                double money = receivableBean.getData().getOrderAmount();
                                                String strMoney = Double.toString(money);
                                                if (!TextUtils.isEmpty(strMoney)&&strMoney.length()>0&&!strMoney.equals("null")){
                                                    tv_money.setText(strMoney);
                                                }
                                            }
                                            // The tip is stored whichever amount was displayed.
                                            passengerTip = receivableBean.getData().getPassengerTip();

                                        }else if(!(receivableBean.getCode()==0)){
                                            // A 401 sends the user to log in; codes 0 and other
                                            // values do nothing.
                                            if (receivableBean.getCode()==401){
                                                showShortMsg("未登录或登录失效，请重新登录");
                                                StartActivityUtil.startActivityFromRight(AlreadyPayActivity.this, LoginActivity.class);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        default:
                            Toast.makeText(BaseApplication.getApp(), "getMoneyServer:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(AlreadyPayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }


    //  获取车主信息
    public void getDriverInfo(String driver_id, String orderId) {
        Map<String, Object> mapHead = new HashMap();
        // Only the driver id is sent; the orderId parameter is not part of this request.
        mapHead.put("driverId", driver_id);
        String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.DRIVER_INFO, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(final String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            Log.e("response---ddd", response + "-------");
                            DriverInfoBean driverInfoBean = new Gson().fromJson(response, DriverInfoBean.class);
                            if (driverInfoBean != null && driverInfoBean.getCode() == 200) {
                                if (driverInfoBean.getData() != null) {
                                    String iconUrl = driverInfoBean.getData().getUserPicture();
                                    String userName = driverInfoBean.getData().getUserName();
                                    Log.e("driverUserName", userName + "=====");
                                    telphone = driverInfoBean.getData().getPhoneNumber();
                                    String carNo = driverInfoBean.getData().getCarNo();
                                    double douScore = driverInfoBean.getData().getScore();
                                    if (!TextUtils.isEmpty(iconUrl)) {
                                        GlideUtils.loadImageView(AlreadyPayActivity.this, CommonUrl.SERVER_TRAVEL_IMAGE + iconUrl, iv_driver_icon_trip_over, R.mipmap.holder_user);
                                    }
                                    if (!TextUtils.isEmpty(userName)) {
                                        // Only the first character of the name is kept and
                                        // followed by the courtesy suffix. That shortened name,
                                        // not the full name, is what gets saved to preferences.
                                        userName = userName.substring(0, 1);
                                        tv_driver_trip_over.setText(userName+"师傅");
                                        PrefUtils.putString(AlreadyPayActivity.this,"driverUserName",userName);
                                    }else {
                                        tv_driver_trip_over.setText("请设置昵称");
                                    }

                                    if (!TextUtils.isEmpty(carNo)) {
                                        car_license_trip_over.setText(carNo);
                                    }

                                    // A score of exactly 0 is treated as missing and shown as a
                                    // fixed 6.0; any other score is shown and saved as text, e.g.
                                    // 4.8 becomes "4.8分".
                                    if (douScore != 0) {
                                        tv_grade_trip_over.setText(String.valueOf(douScore) + "分");
                                        PrefUtils.putString(AlreadyPayActivity.this,"douScore",String.valueOf(douScore));
                                    }else {
                                        tv_grade_trip_over.setText("6.0"+"分");
                                    }


                                }
                            }
                            break;
                        default:
                            Toast.makeText(BaseApplication.getApp(), "getDriverInfo:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(AlreadyPayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });

        //第一个参数为传递的json段
        //第二个参数为接口地址
        //第三个参数为回调接口
    }

    //  请求订单数量信息接口
    public void getOrderNum(String driver_id, String order_status) {
        // Counts orders for the driver; the statuses "4,5" and dayFlag "2" are fixed values sent
        // as strings.
        Map<String, Object> mapHead = new HashMap();
        mapHead.put("driverId", driver_id);
        mapHead.put("orderStatus", "4,5");
        mapHead.put("dayFlag", "2");
        Log.e("eeeeeeeeee",driver_id+"----"+order_status);

        String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.DRIVER_ORDER_NUM, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(final String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            OrderNumBean orderNumBean = new Gson().fromJson(response, OrderNumBean.class);
                            if (orderNumBean != null && orderNumBean.getCode() == 200) {
                                // orderTotal is a primitive int, so its string form is never empty
                                // and the count is always written, e.g. 12 becomes "12单".
                                int orderTotal = orderNumBean.getData().getOrderTotal();
                                orderNumBean.getData().getOrderAmount();
                                if (!TextUtils.isEmpty("" + orderTotal)) {
                                    tv_order_num_trip_over.setText(orderTotal +"单");
                                }
                            }
                            break;
                        default:
                            Toast.makeText(BaseApplication.getApp(), "getOrderNum:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(AlreadyPayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }


    //    将请求参数转为json字符串
    public static String buildRequestParams(Object mapHead) {
        // Serialises the map to a JSON object, e.g. {"orderId":"123"}. HashMap does not fix key
        // order, so field order in the body can vary.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(mapHead);
        return jsonStr;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map resumes with the activity, and login state and user ids are reloaded because they
        // may have changed on another screen.
        mapView.onResume();
        isLogin = PrefUtils.getBoolean(this, "isLogin", false);
        userId = PrefUtils.getString(this, "userId", "");
        userUuid = PrefUtils.getString(this, "userUuid", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling views after destroy does not cancel pending requests, so a callback arriving
        // later can still reach other fields of this activity.
        mapView.onDestroy();
        layoutTitleLeft = null;
        tvTitle = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_title_left:
                // Removes this activity from the shared tracker before finishing, so the tracker
                // no longer holds it.
                exitApp.removeActivity(this);
                super.finish();
                break;
            case R.id.ll_customer_service: {
                //客服
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                break;
            }
            case R.id.rl_news:
                // Uses the login flag from the last onResume to choose between the news screen and
                // the login screen.
                if (isLogin) {
                    StartActivityUtil.startActivityFromBottom(AlreadyPayActivity.this, NewsActivity.class);
                } else {
                    StartActivityUtil.startActivityFromRight(AlreadyPayActivity.this, LoginActivity.class);
                }
                break;
            case R.id.rl_look_detail:
                intent = new Intent(AlreadyPayActivity.this, LookDetailActivity.class);
                intent.putExtra("havePayType", "1");
                intent.putExtra("orderId", orderId);
                // Sends whatever tv_money shows right now, so a click before getMoneyServer
                // returns forwards the layout's initial text.
                intent.putExtra("paymoney", tv_money.getText().toString());
                // The tip is sent as text, e.g. 2.5 becomes "2.5", or "0.0" if the detail reply
                // has not arrived.
                intent.putExtra("passengerTip",passengerTip+"");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                break;
            case R.id.rl_look_evaluate:
                //判断，如果已经评论过了，就直接显示该评论，否则去评论界面
                doHaveEvaluate(orderId);
                break;
            case R.id.ll_call_trip_over:
                // The call button does nothing until getDriverInfo has stored a non-empty number.
                if (!TextUtils.isEmpty(telphone)) {
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telphone));
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    private void doHaveEvaluate(String orderId) {
        // Looks up any existing evaluation for this order; a non-null data object means one
        // exists.
        Map<String, Object> mapHead = new HashMap();
        mapHead.put("orderId",orderId);
        String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.HAVEDOEVALUATE, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(final String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case 200:
                            Log.e("alreadyEvaluate", response + "------");
                            HaveEvaluateBean evaluateBean = new Gson().fromJson(response, HaveEvaluateBean.class);
                                if(evaluateBean !=null){
                                    if (evaluateBean.getCode()==200){
                                        // Null data means no evaluation exists yet, so the user
                                        // goes to the evaluation screen; a 500 code only shows a
                                        // message.
                                        if (evaluateBean.getData() !=null){
                                            String level = evaluateBean.getData().getLevel();
                                            String content = evaluateBean.getData().getContent();
                                            String additional = evaluateBean.getData().getAdditional();
                                            jumpAlreadyEva(level,content,additional);
                                        }else {
                                            jumpEva();
                                        }


                                    }else if (evaluateBean.getCode()==500){
                                        showShortMsg("系统走神了,请稍候再试");
                                    }
                                }

                            break;
                        default:
                            Toast.makeText(BaseApplication.getApp(), "doHaveEvaluate:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(AlreadyPayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });

        //第一个参数为传递的json段
        //第二个参数为接口地址
        //第三个参数为回调接口
    }

    private void jumpEva() {
        // Coordinates go as strings under the keys this screen uses, e.g. start_lon 120.1 becomes
        // "120.1" under "startJing".
        Intent intent = new Intent(AlreadyPayActivity.this,EvaluateActivity.class);
        intent.putExtra("order_id",orderId);
        intent.putExtra("driver_id",driverId);
        intent.putExtra("startJing",String.valueOf(start_lon));
        intent.putExtra("startWei",String.valueOf(start_lat));
        intent.putExtra("endJing",String.valueOf(end_lon));
        intent.putExtra("endWei",String.valueOf(end_lat));
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);

    }

    private void jumpAlreadyEva(String level, String content, String additional) {
        // Unlike jumpEva, coordinates are put as Double extras under the same key names this
        // activity read them from.
        Intent intent = new Intent(AlreadyPayActivity.this,AlreadyEvaluateActivity.class);
        intent.putExtra("level",level);
        intent.putExtra("content",content);
        intent.putExtra("additional",additional);
        intent.putExtra("start_lat",start_lat);
        intent.putExtra("start_lon",start_lon);
        intent.putExtra("end_lat",end_lat);
        intent.putExtra("end_lon",end_lon);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Required by RouteSearch.OnRouteSearchListener; bus, walk and ride results are ignored.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        // 路线计算成功
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                // clear() also removes the track polyline from showMap, so a driving route
                // replaces the history line.
                aMap.clear();// 清理地图上的所有覆盖物
                // Only the first path is drawn; any other paths are not shown.
                final DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos(), null);
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                drivingRouteOverlay.setRouteWidth(20);//设置路线的宽度
                drivingRouteOverlay.setView(getResources().getColor(R.color.colormaplin));//设置线条的颜色
                drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                // Removing first ensures the overlay's markers and lines are not added twice
                // before the new draw.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start),BitmapDescriptorFactory.fromResource(R.mipmap.amap_end));
                // Fits the camera to the route bounds, overriding any earlier zoom.
                drivingRouteOverlay.zoomToSpan();
            }
        }
    }

    /**
     * Walking results are ignored; only driving routes are drawn.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Riding results are ignored as well.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
