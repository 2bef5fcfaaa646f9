/*
 * Lets a passenger rate a finished trip over a map of the route. Creation reads the order, driver
 * and start and end coordinates from the intent extras, then posts a handler message that starts
 * an asynchronous driving route search between the two points. A rating-bar listener and four
 * toggle buttons record a star level in ratingBarNum and tag codes in checkItems. The submit click
 * reads both when it calls doEvaluate, which posts them with the free text to the evaluation
 * endpoint. On a 200 reply the screen opens HomeActivity and finishes itself.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.EvaluateBean;
import com.tt.travel_and_zhejiang.bean.ReceivableBean;
import com.tt.travel_and_zhejiang.bean.RouteToHomeBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.NetUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 乘客端--我的行程模块--trip_over
 */
public class EvaluateActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    private AMap aMap;
    private RelativeLayout layout_title_left;
    private CustomTextView main_name;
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
    private MapView mapView;
    /**
     * Star level as a whole number, written only by the rating-bar listener; 0 means no stars and
     * stops submission in onClick.
     */
    private int ratingBarNum;
    private AlertDialog alertDialog;
    private Intent intent;
    private CustomTextView tv_jing;
    private CustomTextView tv_wei;
    private String order_id;
    private String jumpCorrespondingActivity;
    private String order_status;
    private String start_jing;
    private String start_wei;
    private String end_jing;
    private String end_wei;
    private String userUuid;
    private boolean isLogin;
    private String userId;
    private String driver_id;
    private String endJing;
    private String endWei;
    private String startJing;
    private String startWei;
    private String carPosi_Flag = "1";
    private String orderStates;
    private String orderId;
    private String driverId;
    private RouteSearch routeSearch;
    LatLonPoint startPoint, endPoint;
    private static int REQUEST_CODE_PERMISSION = 0x99;
    public static final String PERMISSION[] = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Keeps the soft keyboard hidden when the screen opens, even though the layout contains
        // the comment EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        BaseApplication.getApp().addActivity(this);
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView also needs onResume, onPause and onDestroy forwarded, which the matching
        // lifecycle methods below do.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Runs after the map exists, because it ends by queueing the route search that uses this
        // activity as its listener.
        getApplication5Mqtt();
    }

    /**
     * Copies the launch extras into fields and then queues message 1 for the handler. The
     * launching intent must carry extras, because the first getString is called on the returned
     * bundle without a null check.
     */
    private void getApplication5Mqtt() {
        Bundle extras = getIntent().getExtras();
        orderStates = extras.getString("order_status");
        orderId = extras.getString("order_id");
        driverId = extras.getString("driver_id");
        extras.getString("isAgainSubscribe");
        start_jing = extras.getString("startJing");
        start_wei = extras.getString("startWei");
        end_jing = extras.getString("endJing");
        end_wei = extras.getString("endWei");
        jumpCorrespondingActivity = extras.getString("jumpCorrespondingActivity");
        Log.e("evaluateJing-->", start_jing + "===" + start_wei + "==" + end_jing + "==" + end_wei);
        // Queues the route search on the main-thread handler instead of calling setRoutePlan
        // directly, so it runs after the current onCreate pass has returned.
        handler.sendEmptyMessage(1);
    }

    /**
     * Builds start and end points from the string extras, using each *_wei value as latitude and
     * each *_jing value as longitude. For example, startWei "30.27" and startJing "120.15" give
     * LatLonPoint(30.27, 120.15).
     */
    private void setRoutePlan(String start_jing, String start_wei, String end_jing, String end_wei) {
        try {
            // LatLonPoint takes latitude first and longitude second. A missing extra makes
            // parseDouble throw, and so does a non-numeric one. Either way the catch below
            // swallows it and no route search starts.
            startPoint = new LatLonPoint(Double.parseDouble(start_wei), Double.parseDouble(start_jing));
            endPoint = new LatLonPoint(Double.parseDouble(end_wei), Double.parseDouble(end_jing));
            // The listener must be registered before the query is sent, so that the asynchronous
            // result is delivered to this activity's callbacks.
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startPoint, endPoint);
            // 第一个参数表示路径规划的起点和终点，第二个参数表示计算路径的模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, RouteSearch.DrivingDefault, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // Returns at once; the result comes back later through onDriveRouteSearched.
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every widget that initListener and onClick later use. It looks up the same mapView id
     * that onCreate already stored.
     */
    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        // Raises the bottom button panel 20 units on the Z axis so it draws above the map.
        rl_button.setTranslationZ(20);
        main_name = (CustomTextView) findViewById(R.id.main_name);
        main_name.setText(getResources().getString(R.string.trip_over));
        rl_news = (RelativeLayout) findViewById(R.id.rl_news);
        mapView = (MapView) findViewById(R.id.mapView);
        rl_chahao = (RelativeLayout) findViewById(R.id.rl_chahao);
        room_ratingbar_success = (RatingBar) findViewById(R.id.room_ratingbar_success);
        tv_good = (CustomTextView) findViewById(R.id.tv_good);
        btn_1 = (Button) findViewById(R.id.btn_1);
        btn_2 = (Button) findViewById(R.id.btn_2);
        btn_3 = (Button) findViewById(R.id.btn_3);
        btn_4 = (Button) findViewById(R.id.btn_4);
        et_detail_evaluate = (EditText) findViewById(R.id.et_detail_evaluate);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_jing = (CustomTextView) findViewById(R.id.tv_jing);
        tv_wei = (CustomTextView) findViewById(R.id.tv_wei);
    }

    //网络请求--订单详情接口
    private void doOrderDetail(String orderId) {
        // Sends only orderId. A reply is accepted only when the raw JSON code is 200 and the
        // parsed ReceivableBean also reports 200 with a non-empty order status. The status, id and
        // driver id it extracts are locals that are only logged, and the fields keep their extra
        // values.
        Map<String, Object> mapHead = new HashMap<String, Object>();
        mapHead.put("orderId", orderId);
        Log.e("eeeeeeeeee", orderId + "----");
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.ORDR_DETAIL, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        Log.e("response---ddd", response + "-------");
                        ReceivableBean receivableBean = new Gson().fromJson(response, ReceivableBean.class);
                        if (receivableBean != null) {
                            if (receivableBean.getCode() == 200) {
                                if (receivableBean.getData() != null) {
                                    if (!TextUtils.isEmpty(receivableBean.getData().getOrderStatus())) {
                                        String orderStatus = receivableBean.getData().getOrderStatus();
                                        long longOrderId = receivableBean.getData().getId();
                                        String orderId = String.valueOf(longOrderId);
                                        long longDriverId = receivableBean.getData().getDriverId();
                                        String driverId = String.valueOf(longDriverId);
                                        Log.e("netOrderDetail", orderStatus + "==" + orderId + "==" + driverId);

                                        main_name.setText(getResources().getString(R.string.trip_over));
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-200 reply shows the server's msg text prefixed with the method
                        // name. A malformed body goes to the catch below and is only printed.
                        Toast.makeText(BaseApplication.getApp(), "doOrderDetail:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(EvaluateActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Reads the login flags from preferences again on every resume; doEvaluate reads userId
        // from preferences again itself rather than using this field.
        isLogin = PrefUtils.getBoolean(this, "isLogin", false);
        userId = PrefUtils.getString(this, "userId", "");
        userUuid = PrefUtils.getString(this, "userUuid", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Every clickable view uses this activity as its listener, so all taps are routed through the
     * onClick switch by view id.
     */
    @Override
    /**
     * 初始化控件监听
     */
    public void initListener() {
        layout_title_left.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_chahao.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        room_ratingbar_success.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            //				float-->ratingBar评分的数量1，2，3，4，5等
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast drops any fraction, so a rating of 4.5 becomes 4 and anything below 1
                // becomes 0.
                ratingBarNum = (int) rating;
                Log.e("cesNum-->", ratingBarNum + "-----");
                // A rating of 0 hides the label; any other shows it again. Ratings 1 to 5 each
                // pick the matching evaluate_ string, and any other value leaves the text unchanged.
                if (("" + ratingBarNum).equals("0")) {
                    tv_good.setVisibility(View.GONE);
                } else {
                    tv_good.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(ratingBarNum + "") && (ratingBarNum + "").equals("1")) {
                        tv_good.setText(getResources().getString(R.string.evaluate_1));
                    } else if (!TextUtils.isEmpty(ratingBarNum + "") && (ratingBarNum + "").equals("2")) {
                        tv_good.setText(getResources().getString(R.string.evaluate_2));
                    } else if (!TextUtils.isEmpty(ratingBarNum + "") && (ratingBarNum + "").equals("3")) {
                        tv_good.setText(getResources().getString(R.string.evaluate_3));
                    } else if (!TextUtils.isEmpty(ratingBarNum + "") && (ratingBarNum + "").equals("4")) {
                        tv_good.setText(getResources().getString(R.string.evaluate_4));
                    } else if (!TextUtils.isEmpty(ratingBarNum + "") && (ratingBarNum + "").equals("5")) {
                        tv_good.setText(getResources().getString(R.string.evaluate_5));
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * One selection flag per tag button, flipped on each tap of that button.
     */
    boolean isChecked = false;
    boolean isChecked2 = false;
    boolean isChecked3 = false;
    boolean isChecked4 = false;
    /**
     * Holds the code of the most recently selected tag, "1" to "4", before it is appended to
     * checkItems.
     */
    String evaluate_position = "5";
    /**
     * Comma-joined tag codes built by doEvaluate and sent as the content field.
     */
    private String checkItemPosi;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_title_left://点击返回键，返回到首页
                // Both the back arrow and the close icon post a RouteToHomeBean carrying "1" on
                // the default EventBus before they start HomeActivity. This activity is not
                // finished on these paths.
                routeToHomeBean = new RouteToHomeBean();
                routeToHomeBean.setRouteToHome("1");
                EventBus.getDefault().post(routeToHomeBean);
                intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                break;
            case R.id.rl_news://点击消息图标
                break;
            case R.id.rl_chahao://封装eventBus传参过去
                routeToHomeBean = new RouteToHomeBean();
                routeToHomeBean.setRouteToHome("1");
                EventBus.getDefault().post(routeToHomeBean);
                intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                break;
            case R.id.btn_1:
                // Each tap flips the flag and swaps the background and text colour. Selecting
                // appends "1" to checkItems, so list order follows tap order: tapping button 3 and
                // then button 1 yields "3,1" when submitted.
                isChecked = !isChecked;
                if (isChecked) {
                    btn_1.setBackground(getResources().getDrawable(R.mipmap.textcolor_lan));
                    btn_1.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                    evaluate_position = "1";
                    checkItems.add(evaluate_position);
                } else {
                    btn_1.setBackground(getResources().getDrawable(R.mipmap.textcolor_gray));
                    btn_1.setTextColor(getResources().getColor(R.color.evaluate2));
                    if (checkItems != null && checkItems.size() > 0) {
                        for (int i = 0; i < checkItems.size(); i++) {
                            if (checkItems.get(i) == "1") {
                                checkItems.remove(i);
                                i--;
                            }
                        }
                    }
                }
                break;
            case R.id.btn_2:
                // Same toggle as the first button, using tag code "2".
                isChecked2 = !isChecked2;
                if (isChecked2) {
                    btn_2.setBackground(getResources().getDrawable(R.mipmap.textcolor_lan));
                    btn_2.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                    evaluate_position = "2";
                    checkItems.add(evaluate_position);
                } else {
                    btn_2.setBackground(getResources().getDrawable(R.mipmap.textcolor_gray));
                    btn_2.setTextColor(getResources().getColor(R.color.evaluate2));
                    if (checkItems != null && checkItems.size() > 0) {
                        for (int i = 0; i < checkItems.size(); i++) {
                            if (checkItems.get(i) == "2") {
                                checkItems.remove(i);
                                i--;
                            }
                        }
                    }
                }
                break;
            case R.id.btn_3:
                // Same toggle as the first button, using tag code "3".
                isChecked3 = !isChecked3;
                if (isChecked3) {
                    btn_3.setBackground(getResources().getDrawable(R.mipmap.textcolor_lan));
                    btn_3.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                    evaluate_position = "3";
                    checkItems.add(evaluate_position);
                } else {
                    btn_3.setBackground(getResources().getDrawable(R.mipmap.textcolor_gray));
                    btn_3.setTextColor(getResources().getColor(R.color.evaluate2));
                    if (checkItems != null && checkItems.size() > 0) {
                        for (int i = 0; i < checkItems.size(); i++) {
                            if (checkItems.get(i) == "3") {
                                checkItems.remove(i);
                                i--;
                            }
                        }
                    }
                }
                break;
            case R.id.btn_4:
                // Same toggle as the first button, using tag code "4".
                isChecked4 = !isChecked4;
                if (isChecked4) {
                    btn_4.setBackground(getResources().getDrawable(R.mipmap.textcolor_lan));
                    btn_4.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
                    evaluate_position = "4";
                    checkItems.add(evaluate_position);
                } else {
                    btn_4.setBackground(getResources().getDrawable(R.mipmap.textcolor_gray));
                    btn_4.setTextColor(getResources().getColor(R.color.evaluate2));
                    if (checkItems != null && checkItems.size() > 0) {
                        for (int i = 0; i < checkItems.size(); i++) {
                            if (checkItems.get(i) == "4") {
                                checkItems.remove(i);
                                i--;
                            }
                        }
                    }
                }
                break;
            case R.id.btn_submit:
                // Checks connectivity before validating anything, so with no network the user sees
                // the no-network message even if no stars are set.
                boolean checkNetFlag = NetUtils.checkNetWork(EvaluateActivity.this);
                if (!checkNetFlag) {
                    showShortMsg(getResources().getString(R.string.no_net));
                    return;
                }
                // The score sent to the server comes from the stored "douScore" preference, which
                // defaults to an empty string, and not from the rating bar.
                String douScore = PrefUtils.getString(this, "douScore", "");
                Log.e("eva_driverId", douScore + "==" + driverId);
                // Submission needs at least one star; tags and text are optional.
                if (ratingBarNum == 0) {
                    showShortMsg("星级不能为空");
                    return;
                }
                // Uses driverId and orderId as read from the launch extras, together with the
                // current EditText text.
                doEvaluate(driverId, orderId, et_detail_evaluate.getText().toString(), douScore);
                break;
        }
    }

    /**
     * Tag codes in selection order, filled by the button cases in onClick and joined by
     * doEvaluate; it is created empty with the activity.
     */
    private List<String> checkItems = new ArrayList<>();

    /**
     * Shows a loading dialog, joins the selected tags and posts the evaluation. The dialog is
     * dismissed on every outcome: after the reply code is read, inside the catch when parsing
     * fails, and in the error callback.
     */
    public void doEvaluate(String driver_id, final String order_id, String additional, String score) {
        Log.e("gggggggggggg", driver_id + "==" + order_id + "==" + score);
        LoadingDialogUtils.showDialog(EvaluateActivity.this);
        // Joins the codes with commas, so ["2", "4"] becomes "2,4". With no tags selected the loop
        // is skipped and nothing is joined.
        if (checkItems.size() > 0) {
            checkItemPosi = checkItems.get(0);
            for (int i = 1; i < checkItems.size(); i++) {
                checkItemPosi += "," + checkItems.get(i);
            }
        }
        // This local userId shadows the field and is read from preferences at submit time, so it
        // becomes the memberId of the rating passenger.
        String userId = PrefUtils.getString(this, "userId", "");
        Map<String, Object> mapHead = new HashMap<String, Object>();
        mapHead.put("level", "" + ratingBarNum);//总评的五星
        mapHead.put("driverId", driver_id);//被评价的司机
        mapHead.put("memberId", userId);//评价的乘客
        mapHead.put("orderId", order_id);//哪一条唯一的订单
        mapHead.put("content", checkItemPosi);//一级评价
        mapHead.put("additional", additional);//二级评价
        mapHead.put("score", score);//对司机的打分
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        LogUtils.e("doEvaluate", "" + jsonHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.DOEVALUATE, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Dismissing before the code check closes the dialog for both the success and
                    // the failure branches.
                    LoadingDialogUtils.dissmisDialog();
                    if (code == 200) {
                        Log.e("DOEVALUATE", response + "------");
                        // On success the user is told, sent to HomeActivity, and this screen is
                        // finished so back navigation does not return to the rating form.
                        if (response != null) {
                            EvaluateBean evaluateBean = new Gson().fromJson(response, EvaluateBean.class);
                            if (evaluateBean != null) {
                                ToastUtils.showMyToast(EvaluateActivity.this, 0, "恭喜您，评价成功！");
                                Intent intent = new Intent(EvaluateActivity.this, HomeActivity.class);
                                intent.setFlags(1000);
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                EvaluateActivity.this.finish();
                            }
                        }
                    } else {
                        // A non-200 reply shows the server's msg text and leaves the form open, so
                        // the user can submit again.
                        Toast.makeText(BaseApplication.getApp(), "doEvaluate:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogUtils.dissmisDialog();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // A transport failure also closes the dialog before the network toast is shown.
                LoadingDialogUtils.dissmisDialog();
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(EvaluateActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the MapView and then drops the view references held in fields.
        mapView.onDestroy();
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
        BaseApplication.getApp().clearActivity();
    }

    /**
     * Reused by both branches in onClick that return to home, each of which replaces it with a new
     * bean.
     */
    private RouteToHomeBean routeToHomeBean;
    boolean isMapSlide = false;
    private String isInitStartPosi = "1";
    String isLatLngChange = "1";
    private boolean isFirstLoc = true;
    private String myTopic = "/monitor/order_";


    /**
     * Created during field initialisation, so the handler is bound to the thread that constructs
     * the activity, which is the main thread. Only message 1 is handled; any other what value is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setRoutePlan(start_jing, start_wei, end_jing, end_wei);
                    break;
            }
        }
    };


    /**
     * The listener interface requires all four route callbacks. setRoutePlan only starts driving
     * searches, so the driving callback is the only one of them that a search started here can
     * reach.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * 驾车
     * @param driveRouteResult
     * @param rCode
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {

    }

    /**
     * Walk and ride searches are never started by this class, so this callback and the next
     * receive nothing from it.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

}
