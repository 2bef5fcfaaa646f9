/*
 * Shows the signed-in member's orders in a list that supports pull-to-refresh and load-more, and
 * opens the screen that matches an order's state when a row is tapped. onResume calls onRefresh,
 * which resets pageNo to 1; onLoad advances it. Both go through loadData, which runs
 * doTripListServer on the main thread after a 700 ms delay. That method posts the status filter,
 * member id and page to the order-list endpoint, sorts the returned page by orderStatus, and
 * either replaces or extends the shared list that backs TripListAdapter. A row tap reads the order
 * id from that same list, fetches the order's detail and dispatches on its orderStatus to a target
 * activity with the extras that activity reads.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.adapter.TripListAdapter;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.FirstLevelData;
import com.tt.travel_and_zhejiang.bean.NoFinishAppointBean;
import com.tt.travel_and_zhejiang.bean.OrderListBean;
import com.tt.travel_and_zhejiang.bean.ReceivableBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.AutoListView2;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MyTripActivity extends BaseActivity implements AdapterView.OnItemClickListener, AutoListView2.OnRefreshListener, AutoListView2.OnLoadListener {

    RelativeLayout layoutTitleLeft;
    TextView tvTitle;
    LinearLayout llDefault;
    AutoListView2 lvTrip;//历史订单列表
    private TripListAdapter myTripAdapter;

    /**
     * Declared but not read anywhere in this class; the adapter's data lives in list instead.
     */
    private List<FirstLevelData> mDatas = new ArrayList<>();


    private long vehicleId;
    private String orderStates_title,orderId,driverId,titleOrderStatus;
    private long callTime,appointPlaceTime;
    private String startJing,startWei,endJing,endWei;
    private String orderStart, orderEnd;
    private String norOrderStart, norOrderEnd;
    private long time;
    private long l_startTime;
    private long l_createTime;
    private String startTime;
    private Double startLon,norStartLon;
    private Double startLat,norStartLat;
    private Double endLon,norEndLon;
    private Double endLat,norEndLat;
    private String normalOrderId,norOrderId;
    private String normalDriverId,norDriverId;
    private String normalStates,norOrderStatus;
    private long norTime;
    private String orderStates;
    private String userId, userUuid, mType,orderType,backTripFlag;
    /**
     * One-based page index sent as "page" to the list endpoint. onRefresh, onLoad and the list
     * request's error callback all change it, so only those three should touch it.
     */
    private int pageNo = 1;

    private CustomTextView tv_time_order;

    private RelativeLayout rl_no_order;//空视图

    private RelativeLayout rl_nofinish_order;

    private RelativeLayout rl_finish_order;//进行中订单栏

    private LinearLayout ll_no_finish_title;//进行中订单标题

    private CustomTextView ctv_run_title;//正在进行中

    private CustomTextView tv_time_title;//时间

    private CustomTextView tv_start_posi_title;//起始位置

    private CustomTextView tv_end_order_title;//订单状态

    private CustomTextView tv_appoint_order;//预约用车标识

    private LinearLayout ll_no_finish_title2;//进行中订单标题

    private CustomTextView ctv_run_title2;//正在进行中

    private CustomTextView tv_time_title2;//时间

    private CustomTextView tv_start_posi_title2;//起始位置

    private CustomTextView tv_end_order_title2;//订单状态

    private View headerView;
    /**
     * Shared holder that doOrderDetailToActivity fills on each dispatch; every branch builds a
     * fresh Intent, so no extras carry over from an earlier tap.
     */
    private Intent intent;
    int i=1;

    List<NoFinishAppointBean.DataBean.ListBean> normalList = new ArrayList<>();
    List<NoFinishAppointBean.DataBean.ListBean> apponitList= new ArrayList<>();
    /**
     * The one list instance handed to TripListAdapter in initData. doTripListServer clears it and
     * appends to it in place, then calls notifyDataSetChanged. Replacing this reference with a new
     * list would detach it from the adapter.
     */
    private List<OrderListBean.DataBean.ListBean> list = new ArrayList<>();
    ListView news_listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trip);
        // Registers with the application object; onDestroy makes the matching clearActivity call.
        BaseApplication.getApp().addActivity(this);
        ButterKnife.bind(this);
        // tvTitle must already be non-null here. The only assignment shown is in initView, and it
        // is also declared as a ButterKnife target just above.
        tvTitle.setText(getResources().getString(R.string.my_trip));
    }

    @Override
    public void initView() {
        // Looks up the header and list views by id. The rest of the class relies on these fields,
        // so initListener and initData must not run before this method.
        layoutTitleLeft = (RelativeLayout) findViewById(R.id.layout_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llDefault = (LinearLayout) findViewById(R.id.ll_default);
        lvTrip = (AutoListView2) findViewById(R.id.lv_trip);
         tv_time_order = (CustomTextView) findViewById(R.id.tv_time_order);

        rl_no_order = (RelativeLayout) findViewById(R.id.rl_no_order);

        rl_nofinish_order = (RelativeLayout) findViewById(R.id.rl_nofinish_order);
        rl_finish_order = (RelativeLayout) findViewById(R.id.rl_finish_order);


        ll_no_finish_title = (LinearLayout) findViewById(R.id.ll_no_finish_title);
        ctv_run_title = (CustomTextView) findViewById(R.id.ctv_run_title);
        tv_time_title = (CustomTextView) findViewById(R.id.tv_time_title);
        tv_start_posi_title = (CustomTextView) findViewById(R.id.tv_start_posi_title);
        tv_end_order_title = (CustomTextView) findViewById(R.id.tv_end_order_title);
        tv_appoint_order = (CustomTextView) findViewById(R.id.tv_appoint_order);


        ll_no_finish_title2 = (LinearLayout) findViewById(R.id.ll_no_finish_title2);
        ctv_run_title2 = (CustomTextView) findViewById(R.id.ctv_run_title2);
        tv_time_title2 = (CustomTextView) findViewById(R.id.tv_time_title2);
        tv_start_posi_title2 = (CustomTextView) findViewById(R.id.tv_start_posi_title2);
        tv_end_order_title2 = (CustomTextView) findViewById(R.id.tv_end_order_title2);

    }

    @Override
    public void initListener() {
        // This activity is the click listener for all six views registered here. onClick handles
        // only the title-left id, so taps on the other views get only whatever super.onClick does.
        layoutTitleLeft.setOnClickListener(this);

        rl_nofinish_order.setOnClickListener(this);
        rl_finish_order.setOnClickListener(this);


        // The three list callbacks: a row tap opens the order's detail, pull-down calls onRefresh,
        // and reaching the end calls onLoad.
        lvTrip.setOnItemClickListener(this);
        lvTrip.setOnRefreshListener(this);
        lvTrip.setOnLoadListener(this);
        rl_no_order.setOnClickListener(this);
        ll_no_finish_title.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // May be null when the caller sets no such extra; it is only logged here.
        backTripFlag = getIntent().getStringExtra("backTripFlag");
        Log.e("backTripFlag",backTripFlag+"-----");
        // Both ids default to the empty string when nothing is stored. userId is sent as memberId
        // in the list request, and userUuid is only logged.
        userUuid = PrefUtils.getString(this, "userUuid", "");
        userId = PrefUtils.getString(this, "userId", "");

        // Passes the list field itself, not a copy, so later in-place changes to it show up after
        // notifyDataSetChanged.
        myTripAdapter = new TripListAdapter(this,list);
        lvTrip.setAdapter(myTripAdapter);
    }

    /**
     * 符合接下来的操作流程的订单，跳转到相应的界面
     *
     * @param orderStates
     */
    private void jumpCorrespondingPage_1(String orderStates, String orderId, String normalDriverId, String startJing, String startWei, String endJing, String endWei) {
        Intent intent = new Intent(this, AllTripActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("startJing", startJing);
        intent.putExtra("startWei", startWei);
        intent.putExtra("endJing", endJing);
        intent.putExtra("endWei", endWei);
        intent.putExtra("isAgainSubscribe","2");

        intent.putExtra("isChronometer","2");
        intent.putExtra("l_createTime", String.valueOf(l_createTime));
        intent.putExtra("jumpCorrespondingActivity", "2");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Opens StateActivity_2 with the status, order id, driver id and string coordinates, plus the
     * same isAgainSubscribe and jumpCorrespondingActivity flags ("2") as the sibling helpers.
     */
    private void jumpCorrespondingPage_2(String orderStates, String orderId, String normalDriverId, String startJing, String startWei, String endJing, String endWei) {
        Intent intent = new Intent(this, StateActivity_2.class);
        intent.putExtra("order_status", orderStates);
        intent.putExtra("order_id", orderId);
        intent.putExtra("driver_id", normalDriverId);
        intent.putExtra("startJing",startJing);
        intent.putExtra("startWei",startWei);
        intent.putExtra("endJing",endJing);
        intent.putExtra("endWei",endWei);
        intent.putExtra("isAgainSubscribe","2");
        Log.e("endddddd","wode起点经纬度："+startJing+"-"+startWei);
        Log.e("endddddd","wode终点经纬度："+endJing+"-"+endWei);
        intent.putExtra("jumpCorrespondingActivity", "2");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Same extras as jumpCorrespondingPage_2, but the target is StateActivity_3.
     */
    private void jumpCorrespondingPage_3(String orderStates, String orderId, String normalDriverId, String startJing, String startWei, String endJing, String endWei) {
        Intent intent = new Intent(this, StateActivity_3.class);
        intent.putExtra("order_status", orderStates);
        intent.putExtra("order_id", orderId);
        intent.putExtra("startJing",startJing);
        intent.putExtra("startWei",startWei);
        intent.putExtra("endJing",endJing);
        intent.putExtra("endWei",endWei);
        intent.putExtra("driver_id", normalDriverId);
        intent.putExtra("isAgainSubscribe","2");
        intent.putExtra("jumpCorrespondingActivity", "2");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Opens WaitPayActivity with the status, order id and coordinates; no driver id is put into
     * this intent.
     */
    private void jumpCorrespondingPage_4(String orderStates, String orderId, String normalDriverId, String startJing, String startWei, String endJing, String endWei) {
        Log.e("myTripJing-->",startJing+"=="+startWei+"=="+endJing+"=="+endWei);
        Intent intent = new Intent(this, WaitPayActivity.class);
        intent.putExtra("order_status", orderStates);
        intent.putExtra("order_id", orderId);
        intent.putExtra("startJing",startJing);
        intent.putExtra("startWei",startWei);
        intent.putExtra("endJing",endJing);
        intent.putExtra("endWei",endWei);
        intent.putExtra("isAgainSubscribe","2");
        intent.putExtra("jumpCorrespondingActivity", "2");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * 结束订单列表
     *
     */
    private void doTripListServer(final int what) {

        // Shows a loading dialog. The error callback dismisses it, and so does the success
        // callback once the response's code field has been read.
        LoadingDialogUtils.showDialog(this);


        Map<String, Object> mapHead = new HashMap<>();
        // Comma-separated order states to include in the list. These are the same strings that
        // doOrderDetailToActivity later compares against.
        mapHead.put("orderStatus", "1,2,2.2,2.5,3,3.5,4,5,6,7,8");
        mapHead.put("memberId", userId);
        mapHead.put("page", pageNo);
        // Fixed page size of 10, so page n covers items 10(n-1)+1 to 10n on the server side.
        mapHead.put("pageSize", 10);

        Log.e("memberId",userId+"--"+userUuid+"--"+pageNo+"--10");

        String jsonHead = GsonUtils.buildRequestParams(mapHead);

        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.ORDR_LIST, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // The code is read first from the raw JSON so that a non-200 reply can show
                    // the server's msg. The full response is then parsed with Gson and its code
                    // checked a second time.
                    int code = jsonObject.getInt("code");
                    LoadingDialogUtils.dissmisDialog();
                    if (code == 200){
                        Log.e("finishOrderList--->",response+"------");

                        if (response != null) {
                            try {
                                OrderListBean orderListBean = new Gson().fromJson(response, OrderListBean.class);

                                //结束订单
                                if (orderListBean != null) {
                                    if (orderListBean.getCode() == 200) {

                                        if (orderListBean.getData().getList() != null) {

                                            // Example: a refresh that returns 10 orders leaves
                                            // list with 10 rows. onLoad then sets pageNo to 2, and
                                            // its 10 results are appended for 20 rows. If the
                                            // page's list is null, neither completion method runs
                                            // in this branch.
                                            if (what == 0) {
                                                lvTrip.onRefreshComplete();
                                                list.clear();
                                            } else if (what == 1) {
                                                lvTrip.onLoadComplete();
                                            }

                                            // getData sorts only the page just received, so rows
                                            // are ordered by status within each page, not across
                                            // pages. setResultSize receives that page's raw item
                                            // count.
                                            list.addAll(getData(orderListBean.getData().getList()));
                                            lvTrip.setResultSize(orderListBean.getData().getList().size());
                                            myTripAdapter.notifyDataSetChanged();

                                        }

                                    } else if (orderListBean.getCode() == 0) {

                                    } else if (orderListBean.getCode() == 401) {
                                        // Code 401 shows a re-login message and opens
                                        // LoginActivity; code 0 and any other code do nothing
                                        // here.
                                        showShortMsg("未登录或登录失效，请重新登录");
                                        StartActivityUtil.startActivityFromRight(MyTripActivity.this, LoginActivity.class);
                                    }

                                }

                            } catch (Exception e) {
                                // A parse failure, or a null orderStatus while sorting, lands
                                // here. The list keeps its previous rows and the adapter is not
                                // notified.
                                e.printStackTrace();

                            }

                        }

                    } else {

                       // Any code other than 200 in the outer JSON shows the server's msg with a
                       // fixed prefix, and the list is left unchanged.
                       Toast.makeText(BaseApplication.getApp(), "doTripListServer:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                LoadingDialogUtils.dissmisDialog();
                // On a failed refresh the rows already shown are kept. Only the list's refresh
                // state is ended, and pageNo stays at 1.
                if (what == 0) {
                    lvTrip.onRefreshComplete();
                } else if (what == 1) {
                    lvTrip.onLoadComplete();
                    pageNo--;//这一页没有取到，下次加载更多时重新取这一页
                }
                ToastUtils.showMyToast(MyTripActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * Sorts the given list in place and returns that same list. An empty list is returned
     * unchanged. The first condition already implies the second, so only emptiness decides whether
     * sorting happens.
     */
    private List<OrderListBean.DataBean.ListBean> getData(List<OrderListBean.DataBean.ListBean> list) {
        if (!list.isEmpty() && list.size() > 0) {
            Collections.sort(list, new Comparator<OrderListBean.DataBean.ListBean>() {
                @Override
                public int compare(OrderListBean.DataBean.ListBean lhs,
                                   OrderListBean.DataBean.ListBean rhs) {
                    // Compares status strings lexicographically. For the states in the request
                    // this matches numeric order: "2" < "2.2" < "2.5" < "3" < "3.5". A status such
                    // as "10" would sort before "2". A null status throws, and the caller catches
                    // it.
                    return lhs.getOrderStatus().compareTo(rhs.getOrderStatus());
                }
            });
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including a return from any screen opened by a row tap, so page 1
        // is reloaded and replaces the rows each time.
        onRefresh();
    }

    @Override
    public void onLoad() {
        // The page number is advanced before the request is sent; the error callback decrements it
        // again so the same page is requested next time.
        pageNo++;
        loadData(1);
    }

    @Override
    public void onRefresh() {

        // Resetting to 1 means the next success with what 0 clears list, so any loaded-more pages
        // are dropped.
        pageNo = 1;
        loadData(0);
    }

    private void loadData(final int what) {
        // Posts to the main looper with a 700 ms delay, so the request and its UI updates start on
        // the main thread. Each call posts its own runnable; two calls within the delay send two
        // requests.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doTripListServer(what);//历史订单列表查询
            }
        }, 700);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title-left id is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.layout_title_left:
                finish();
                break;
        }
    }

    /**
     * Fetches one order's detail and opens the screen for its current state. The id comes from the
     * tapped row, and the target is chosen only from the server's orderStatus, plus orderType when
     * the status is "1".
     */
    public void doOrderDetailToActivity(String orderId) {

        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderId", orderId);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.ORDR_DETAIL, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    // A response that is not JSON, or has no code field, throws here and is only
                    // logged by the catch at the end.
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200){

                        ReceivableBean receivableBean = new Gson().fromJson(response, ReceivableBean.class);
                        if (receivableBean != null && receivableBean.getData() != null) {

                            String orderStatus = receivableBean.getData().getOrderStatus();

                            // The driver, vehicle and coordinate values are turned into strings
                            // for the intents. The "5" branch passes the coordinates in their bean
                            // form instead.
                            String driverId = String.valueOf(receivableBean.getData().getDriverId());
                            String vehicleId = String.valueOf(receivableBean.getData().getVehicleId());
                            String startJing = String.valueOf(receivableBean.getData().getStartLon());
                            String startWei = String.valueOf(receivableBean.getData().getStartLat());
                            String endJing = String.valueOf(receivableBean.getData().getEndLon());
                            String endWei = String.valueOf(receivableBean.getData().getEndLat());

                            // The create time is read from the raw JSON data object rather than
                            // the bean, so it is passed as the text form of whatever value the
                            // server sent.
                            String createTimes = String.valueOf(jsonObject.getJSONObject("data").get("createTime").toString());

                            String orderType = receivableBean.getData().getOrderType();

                            String orderCalltime = String.valueOf(receivableBean.getData().getOrderCalltime());

                            // orderStatus.equals throws if the status is null, and the catch below
                            // swallows it, so nothing opens. Statuses not tested here, such as "6"
                            // and "7", also open nothing.
                            if (orderStatus.equals("1")) {

                                // Only status "1" looks at orderType. Type "2" opens
                                // BookingSuccessActivity with the call time; any other type falls
                                // to AllTripActivity.
                                if (orderType.equals("2")){
                                    intent = new Intent(MyTripActivity.this, BookingSuccessActivity.class);
                                    intent.putExtra("order_id",orderId);
                                    intent.putExtra("startJing",startJing);
                                    intent.putExtra("startWei",startWei);
                                    intent.putExtra("endJing",endJing);
                                    intent.putExtra("endWei",endWei);
                                    intent.putExtra("l_createTime",createTimes);
                                    intent.putExtra("orderCalltime",orderCalltime);

                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);

                                }
                                else {

                                    intent = new Intent(MyTripActivity.this, AllTripActivity.class);
                                    intent.putExtra("order_id", orderId);
                                    intent.putExtra("driver_id", driverId);
                                    intent.putExtra("order_status", orderStatus);
                                    intent.putExtra("startJing", startJing);
                                    intent.putExtra("startWei", startWei);
                                    intent.putExtra("endJing", endJing);
                                    intent.putExtra("endWei", endWei);
                                    intent.putExtra("l_createTime", createTimes);
                                    intent.putExtra("isAgainSubscribe", "2");
                                    intent.putExtra("isChronometer", "2");
                                    // The detail-based branches send jumpCorrespondingActivity
                                    // "1", while the jumpCorrespondingPage helpers send "2".
                                    intent.putExtra("jumpCorrespondingActivity", "1");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                                }

                            } else if (orderStatus.equals("2")) {
                                // States "2", "2.2" and "2.5" all open StateActivity_2 with
                                // identical extras, including vehicleId.
                                intent = new Intent(MyTripActivity.this, StateActivity_2.class);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("driver_id", driverId);
                                intent.putExtra("vehicleId", vehicleId);
                                intent.putExtra("order_status", orderStatus);
                                intent.putExtra("startJing", startJing);
                                intent.putExtra("startWei", startWei);
                                intent.putExtra("endJing", endJing);
                                intent.putExtra("endWei", endWei);
                                intent.putExtra("isAgainSubscribe", "2");
                                intent.putExtra("jumpCorrespondingActivity", "1");
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                            } else if (orderStatus.equals("2.2")) {
                                LogUtils.e("=========", orderStatus + "");
                                intent = new Intent(MyTripActivity.this, StateActivity_2.class);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("driver_id", driverId);
                                intent.putExtra("vehicleId", vehicleId);
                                intent.putExtra("order_status", orderStatus);
                                intent.putExtra("startJing", startJing);
                                intent.putExtra("startWei", startWei);
                                intent.putExtra("endJing", endJing);
                                intent.putExtra("endWei", endWei);
                                intent.putExtra("isAgainSubscribe", "2");
                                intent.putExtra("jumpCorrespondingActivity", "1");

                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                            }
                            else if (orderStatus.equals("2.5")) {
                                intent = new Intent(MyTripActivity.this, StateActivity_2.class);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("driver_id", driverId);
                                intent.putExtra("vehicleId", vehicleId);
                                intent.putExtra("order_status", orderStatus);
                                intent.putExtra("startJing", startJing);
                                intent.putExtra("startWei", startWei);
                                intent.putExtra("endJing", endJing);
                                intent.putExtra("endWei", endWei);
                                intent.putExtra("isAgainSubscribe", "2");
                                intent.putExtra("jumpCorrespondingActivity", "1");
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                            } else if (orderStatus.equals("3")) {
                                // States "3" and "3.5" both open StateActivity_3; only the "3"
                                // branch adds vehicleId.
                                intent = new Intent(MyTripActivity.this, StateActivity_3.class);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("driver_id", driverId);
                                intent.putExtra("order_status", orderStatus);
                                intent.putExtra("vehicleId", vehicleId);
                                intent.putExtra("startJing", startJing);
                                intent.putExtra("startWei", startWei);
                                intent.putExtra("endJing", endJing);
                                intent.putExtra("endWei", endWei);
                                intent.putExtra("isAgainSubscribe", "2");
                                intent.putExtra("jumpCorrespondingActivity", "1");
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                            } else if(orderStatus.equals("3.5")){
                                intent = new Intent(MyTripActivity.this, StateActivity_3.class);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("driver_id", driverId);
                                intent.putExtra("order_status", orderStatus);
                                intent.putExtra("startJing", startJing);
                                intent.putExtra("startWei", startWei);
                                intent.putExtra("endJing", endJing);
                                intent.putExtra("endWei", endWei);
                                intent.putExtra("isAgainSubscribe", "2");
                                intent.putExtra("jumpCorrespondingActivity", "1");
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                            } else if (orderStatus.equals("4")) {
                                // Stores an empty "mqttDriver_Id" before opening the
                                // waiting-for-payment screen. This is the only branch that writes
                                // preferences.
                                PrefUtils.putString("mqttDriver_Id", "");
                                intent = new Intent(MyTripActivity.this, WaitPayActivity.class);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("order_status", orderStatus);
                                intent.putExtra("startJing",startJing);
                                intent.putExtra("startWei",startWei);
                                intent.putExtra("endJing",endJing);
                                intent.putExtra("endWei",endWei);
                                intent.putExtra("isAgainSubscribe", "2");
                                intent.putExtra("jumpCorrespondingActivity", "1");
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                            }
                            else if (orderStatus.equals("5")) {
                                // This branch uses different keys (start_lat, start_lon, end_lat,
                                // end_lon) and passes the bean's coordinate values directly, so
                                // the receiving screen must read them with matching keys and
                                // types.
                                intent = new Intent(MyTripActivity.this, AlreadyPayActivity.class);
                                intent.putExtra("order_status", orderStatus);
                                intent.putExtra("driver_id", driverId);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("isAgainSubscribe", "2");
                                intent.putExtra("start_lat", receivableBean.getData().getStartLat());
                                intent.putExtra("start_lon", receivableBean.getData().getStartLon());
                                intent.putExtra("end_lat", receivableBean.getData().getEndLat());
                                intent.putExtra("end_lon", receivableBean.getData().getEndLon());
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                            }
                            else if (orderStatus.equals("8")) {
                               // A cancelled order only shows a toast and opens no screen.
                               ToastUtils.showMyToast(MyTripActivity.this, 1, "该订单已被取消");
                            }
                        }


                    } else{

                        // A non-200 detail reply shows the server's msg with a fixed prefix and
                        // opens nothing.
                        Toast.makeText(BaseApplication.getApp(), "doOrderDetail1:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
            @Override
            public void errorCallback(Call call, Exception e, int id) {

                Log.e("agagagagagag", e.getMessage() + "------");
                // On a network failure only a toast is shown; no loading dialog was shown for this
                // request, so none is dismissed.
                ToastUtils.showMyToast(MyTripActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // position - 1 skips the list header
            l_createTime = list.get(position-1).getCreateTime();
            // Example: with a header, position 1 reads list.get(0). Position 0 (the header), or a
            // position past the last row, makes get throw. The catch swallows that, so such taps
            // do nothing.
            long longOrderId = list.get(position-1).getId();
            String orderId = String.valueOf(longOrderId);
            this.doOrderDetailToActivity(orderId);
        } catch (Exception exception) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; no result from a started activity is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in onCreate before the view fields are nulled.
        ButterKnife.unbind(this);
        layoutTitleLeft = null;
        tvTitle = null;
        lvTrip = null;
        llDefault = null;
        // Counterpart to addActivity in onCreate.
        BaseApplication.getApp().clearActivity();
    }


}
