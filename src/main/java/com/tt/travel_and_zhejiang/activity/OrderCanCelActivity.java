/*
 * Lets the rider pick or type a reason for cancelling an order, then cancels it. initView reads
 * the order, user, status, vehicle and coordinate extras, and initData loads the reason list. Taps
 * on a list row or on the other-reason row set cancelReason and isChoose. The cancel button first
 * asks isNeedPayAmerce whether a penalty applies: flag 1 shows a confirm dialog with the amount,
 * and flag 0 cancels at once. doCancelOrder posts status 8, drops MQTT subscriptions, posts a
 * RouteToHomeBean on EventBus, opens WaitPayActivity when a penalty was due, and finishes with
 * result 999; backing out instead returns 321 with l_createTime.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.adapter.OrderCancelAdapter;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.CancelOrderBean;
import com.tt.travel_and_zhejiang.bean.IsNeedPayAmerceBean;
import com.tt.travel_and_zhejiang.bean.OrderCancelReasonBean;
import com.tt.travel_and_zhejiang.bean.RouteToHomeBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class OrderCanCelActivity extends BaseActivity {

    private ListView lv_ordercancel;
    private Button buttoncancel;
    private RelativeLayout layoutTitleLeft;
    private TextView tvTitle;
    private LinearLayout ll_otherreason;
    private ImageView iv_itemcancelorderivs;

    private EditText et_reason;

    private OrderCancelAdapter orderCancelAdapter;
    /**
     * Reason rows from the server, at the same positions as the adapter's rows; null until
     * getOrderCancelReason succeeds with a non-empty list.
     */
    private List<OrderCancelReasonBean.DataBean.ListBean> datas;
    private String userId = "";
    private String cancelReason = "";//	取消原因
    private String orderId;
    /**
     * Starts at 0, so the other-reason row counts as chosen on entry, which matches the selected
     * icon set in initView.
     */
    private int isChoose = 0;//0：填写其他原因，1：选择列表中的原因
    private String l_createTime;
    private String orderStatus;
    private String vehicleId;
    /**
     * Penalty amount text from the server, quoted in the confirm dialog.
     */
    private String Amerce = "0";

    private String myTopicbefor = "/monitor/member_";//MQTT主题

    private String start_jing;//开始经度
    private String start_wei;//开始纬度
    private String end_jing;//结束经度
    private String end_wei;//结束纬度
    /**
     * Last flag from isNeedPayAmerce, 0 until a check succeeds. doCancelOrder reads it after a
     * successful cancel to decide whether to open WaitPayActivity.
     */
    private int isNeedPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordercancel);
        // Registers this screen with the application so it can later be passed to finishActivity.
        BaseApplication.getApp().addActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // tvTitle is only assigned in initView, so this line depends on initView having already
        // run.
        tvTitle.setText("取消原因");
    }

    @Override
    public void initView() {
        // Each extra is null when absent. orderStatus must be supplied, because doCancelOrder
        // calls equals on it after a successful cancel.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        userId = intent.getStringExtra("userId");
        orderStatus = intent.getStringExtra("orderStatus");
        vehicleId = intent.getStringExtra("vehicleId");
        l_createTime = intent.getStringExtra("l_createTime");
        start_jing = getIntent().getStringExtra("startJing");
        start_wei = getIntent().getStringExtra("startWei");
        end_jing = getIntent().getStringExtra("endJing");
        end_wei = getIntent().getStringExtra("endWei");

        layoutTitleLeft = (RelativeLayout) findViewById(R.id.layout_title_left);
        tvTitle = (CustomTextView) findViewById(R.id.tv_title);
        lv_ordercancel = (ListView) findViewById(R.id.lv_ordercancel);
        buttoncancel = (Button) findViewById(R.id.buttoncancel);

        ll_otherreason = (LinearLayout) findViewById(R.id.ll_otherreason);
        iv_itemcancelorderivs = (ImageView) findViewById(R.id.iv_itemcancelorderivs);
        // The other-reason row starts out selected, matching isChoose 0.
        iv_itemcancelorderivs.setBackgroundResource(R.mipmap.selected);
        et_reason = (EditText) findViewById(R.id.et_reason);

        LogUtils.e("initView=====", orderStatus + "============" + vehicleId);

    }

    @Override
    public void initListener() {

        // Leaving through the title bar returns result 321 with l_createTime, the same result the
        // hardware back key sets.
        layoutTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("l_createTime", l_createTime);
                setResult(321, intent);
                OrderCanCelActivity.this.finish();
            }
        });

        // Both views are handled by onClick below.
        buttoncancel.setOnClickListener(this);
        ll_otherreason.setOnClickListener(this);

        //给listview子择条目添加点击事件监听
        lv_ordercancel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Marks the tapped row, deselects the other-reason row and hides its text box,
                // then takes the row's name as the reason; tapping position 2 uses
                // datas.get(2).getName().
                orderCancelAdapter.setChecked(position);
                orderCancelAdapter.notifyDataSetInvalidated();
                iv_itemcancelorderivs.setBackgroundResource(R.mipmap.unselected);
                et_reason.setVisibility(View.GONE);
                cancelReason = datas.get(position).getName().toString();
                isChoose = 1;

            }
        });
    }

    @Override
    public void initData() {
        getOrderCancelReason();
    }

    // 监听物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key sets result 321; the event still goes on to super, so the default back
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("l_createTime", l_createTime);
            setResult(321, intent);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_otherreason:
                isChoose = 0;
                iv_itemcancelorderivs.setBackgroundResource(R.mipmap.selected);
                // Unchecks every list row, so only the typed reason counts.
                if (orderCancelAdapter != null) {//原因列表尚未加载时没有适配器
                    orderCancelAdapter.setChecked(-1);
                    orderCancelAdapter.notifyDataSetInvalidated();
                }
                et_reason.setVisibility(View.VISIBLE);
                et_reason.setFocusable(true);
                break;
            case R.id.buttoncancel:
                // A typed reason that is empty or whitespace only just shows a toast. Otherwise
                // the trimmed text becomes cancelReason and the button stays disabled until
                // isNeedPayAmerce answers. A list reason goes straight to the check without
                // disabling the button.
                if (isChoose == 0) {
                    if (et_reason.getText().toString().trim().equals("")) {
                        Toast.makeText(mContext, "请填写取消原因", Toast.LENGTH_SHORT).show();
                    } else {
                        cancelReason = et_reason.getText().toString().trim();
                        //取消时，判断是否执行收取违约金方法
                        isNeedPayAmerce();
                        buttoncancel.setEnabled(false);
                    }

                } else if (isChoose == 1) {
                    //取消时，判断是否执行收取违约金方法
                    isNeedPayAmerce();

                }

                break;

        }
    }

    /**
     * 获取订单取消原因信息
     */
    private void getOrderCancelReason() {
        //请求参数
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("cancelFalg", "1");
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.GET_MEMBERCANCELREASON, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // A 200 reply also clears the stored mqttDriver_Id value.
                        PrefUtils.putString("mqttDriver_Id", "");
                        OrderCancelReasonBean orderCancelReasonBean = new Gson().fromJson(response, OrderCancelReasonBean.class);
                        // An empty list leaves datas and the adapter null, so only the
                        // other-reason row can be used. A null data or list throws, and the catch
                        // below swallows it.
                        if (orderCancelReasonBean.getData().getList().size() > 0) {
                            datas = orderCancelReasonBean.getData().getList();
                            orderCancelAdapter = new OrderCancelAdapter(OrderCanCelActivity.this, orderCancelReasonBean.getData().getList());
                            lv_ordercancel.setAdapter(orderCancelAdapter);
                        }

                    } else {
                        Toast.makeText(BaseApplication.getApp(), "getOrderCancelReason:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(OrderCanCelActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    public void showTipsDialog(Context context, String str) {
        // The negative button only closes the dialog. The positive one cancels with the orderId
        // and cancelReason fields as they are when it is tapped.
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage(str)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                doCancelOrder(orderId, cancelReason);

            }
        }).show();
    }

    /**
     * @des: isNeedPayAmerce是否需要支付违约金接口的处理
     */
    private void isNeedPayAmerce() {
        //请求参数
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("memberId", userId);
        mapHead.put("orderId", orderId);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.IS_NEEDPAYAMERCE, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                // The button is re-enabled as soon as any reply arrives, whether or not the cancel
                // goes ahead.
                buttoncancel.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        IsNeedPayAmerceBean isNeedPayAmerceBean = new Gson().fromJson(response, IsNeedPayAmerceBean.class);
                        // An empty flag does nothing, and a non-numeric flag makes parseInt throw
                        // into the catch. Flag 1 stores the penalty and asks for confirmation, so
                        // memberAmerce 5 gives a dialog quoting 5. Flag 0 cancels at once, and any
                        // other value does nothing.
                        if (!isNeedPayAmerceBean.getData().getFlag().isEmpty()) {
                            isNeedPay = Integer.parseInt(isNeedPayAmerceBean.getData().getFlag());
                            // 是否支付标志，0：不需要支付，1：需要支付
                            if (isNeedPay == 1) {
                                Amerce = isNeedPayAmerceBean.getData().getMemberAmerce();
                                showTipsDialog(OrderCanCelActivity.this, "距离订单开始时间不足20分钟,当前取消订单需要支付" + Amerce + "元违约金,确定要取消订单吗");
                            } else if (isNeedPay == 0) {
                                doCancelOrder(orderId, cancelReason);

                            }
                        }

                    } else {
                        Toast.makeText(BaseApplication.getApp(), "getOrderCancelReason:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                buttoncancel.setEnabled(true);
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(OrderCanCelActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }


    /**
     * @des:开启待付款页面
     */
    private void startWaitPayActivity() {
        // Hands the order id, coordinates and status to WaitPayActivity, slides it in from the
        // right, then passes this screen to the application's finishActivity.
        Intent intent = new Intent(this, WaitPayActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("startJing", start_jing);
        intent.putExtra("startWei", start_wei);
        intent.putExtra("endJing", end_jing);
        intent.putExtra("endWei", end_wei);
        intent.putExtra("order_status", orderStatus);
        intent.putExtra("isAgainSubscribe", "2");
        intent.putExtra("jumpCorrespondingActivity", "1");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);// 添加切换动画
        //移除此类
        BaseApplication.getApp().finishActivity(OrderCanCelActivity.this);
    }

    /**
     * 确定订取消订单 接口
     */

    public void doCancelOrder(final String orderId, String cancelReason) {
        // The orderId parameter shadows the field; it is final so that the callback can use it for
        // unsubscribing.
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderId", orderId);
        mapHead.put("orderStatus", "8");
        mapHead.put("cancelReason", cancelReason);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.CANCEL_ORDER, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        try {
                            CancelOrderBean cancelOrderBean = new Gson().fromJson(response, CancelOrderBean.class);
                            if (cancelOrderBean.getCode() == 200) {
                                // Drops the order topic first, then chooses by status: 1 drops the
                                // member topic, and 2.2 or 2.5 drops the vehicle topic. Any other
                                // status keeps both.
                                MqttClientUtils.unSubscribeOrder_(orderId);

                                if (orderStatus.equals("1")) {
                                    MqttClientUtils.unSubscribeMember_(userId);
                                } else if (orderStatus.equals("2.2") || orderStatus.equals("2.5")) {
                                    MqttClientUtils.unSubscribeVehicle_(vehicleId);
                                }

                                //发布EventBus消息
                                RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
                                routeToHomeBean.setRouteToHome("2");
                                // Subscribers to RouteToHomeBean receive the value 2 once the
                                // cancel has succeeded.
                                EventBus.getDefault().post(routeToHomeBean);
                                // isNeedPay still holds the flag from the check that led here, so
                                // a penalised cancel opens the payment screen before this one
                                // closes.
                                if (isNeedPay == 1) {
                                    startWaitPayActivity();
                                }
                                // Result 999 lets the caller tell a completed cancel from a
                                // back-out's 321. The screen is finished and is also passed to
                                // finishActivity.
                                setResult(999);
                                OrderCanCelActivity.this.finish();
                                BaseApplication.getApp().finishActivity(OrderCanCelActivity.this);

                            } else if (cancelOrderBean.getCode() == 451) {
                                //失败提示
                                showShortMsg("更改订单状态失败");
                            } else if (cancelOrderBean.getCode() != 0 && cancelOrderBean.getCode() == 401) {
                                showShortMsg("未登录或登录失效，请重新登录");
                                // The re-login screen opens on top of this one, which stays open.
                                StartActivityUtil.startActivityFromRight(OrderCanCelActivity.this, LoginActivity.class);
                            }
                        } catch (JsonSyntaxException e) {
                            // Only malformed-bean errors are caught here. Any other exception,
                            // such as a null orderStatus, reaches the outer catch and is only
                            // printed.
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
                // A network failure only shows a toast; the screen stays open, so the user can try
                // the cancel again.
                Log.e("agagagagagag", e.getMessage() + "------");
                ToastUtils.showMyToast(OrderCanCelActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

}
