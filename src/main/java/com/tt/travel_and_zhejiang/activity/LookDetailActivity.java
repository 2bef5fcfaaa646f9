/*
 * Shows the fare breakdown for one order. onCreate inflates the layout and binds the title views.
 * initView has to run before initData, because initData writes the total straight into one of the
 * views that initView looks up. initData reads the order id, the total and a pay-type flag from
 * the launching intent, and calls getLookDetail only for flag "1" or "2". getLookDetail posts the
 * order id to the pay-detail endpoint and fills each fee row from the parsed response. The back
 * button removes the activity from exitApp and then finishes it.
 */
package com.tt.travel_and_zhejiang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.PaydetailBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.DoubleUtils;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class LookDetailActivity extends BaseActivity {
    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private RelativeLayout rl_pay_memberAmerce;
    /**
     * Intent flag. "1" loads the details, "2" loads them with the payment-method row hidden, and
     * any other value, including null, loads nothing.
     */
    private String havePayType;
    private String orderId;
    private CustomTextView tv_pay_memberAmerce;
    private CustomTextView tv_total_money;
    private CustomTextView tv_start_price;
    private CustomTextView tv_mileage;
    private CustomTextView tv_mileage_price;
    private CustomTextView tv_time;
    private CustomTextView tv_time_price;
    private CustomTextView tv_night_time;
    private CustomTextView tv_night_price;
    private CustomTextView tv_pay_type;
    private RelativeLayout rl_pay_type;
    private CustomTextView coupon_price;
    private String payMoney;
    private RelativeLayout passengerTip_rl;
    /**
     * Read from the intent, but the tip row is filled from the server response rather than from
     * this value.
     */
    private String passengerTip;
    private CustomTextView passengerTip_price;
    private RelativeLayout longdistancefee_rl;
    private CustomTextView longdistancefee_price;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_detail);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.look_detail));
    }

    @Override
    public void initView() {
        // The optional rows (member charge, tip and long-distance fee) are looked up here, but
        // only the response handler makes them visible.
        rl_pay_memberAmerce = (RelativeLayout) findViewById(R.id.rl_pay_memberAmerce);
        tv_pay_memberAmerce = (CustomTextView) findViewById(R.id.tv_pay_memberAmerce);
        tv_total_money = (CustomTextView) findViewById(R.id.tv_total_money);
        tv_start_price = (CustomTextView) findViewById(R.id.tv_start_price);
        tv_mileage = (CustomTextView) findViewById(R.id.tv_mileage);
        tv_mileage_price = (CustomTextView) findViewById(R.id.tv_mileage_price);
        tv_time = (CustomTextView) findViewById(R.id.tv_time);
        tv_time_price = (CustomTextView) findViewById(R.id.tv_time_price);
        tv_night_time = (CustomTextView) findViewById(R.id.tv_night_time);
        tv_night_price = (CustomTextView) findViewById(R.id.tv_night_price);
        tv_pay_type = (CustomTextView) findViewById(R.id.tv_pay_type);
        rl_pay_type = (RelativeLayout) findViewById(R.id.rl_pay_type);
        coupon_price = (CustomTextView) findViewById(R.id.coupon_price);

        passengerTip_rl = (RelativeLayout) findViewById(R.id.passengerTip_rl);
        passengerTip_price = (CustomTextView) findViewById(R.id.passengerTip_price);

        longdistancefee_rl = (RelativeLayout) findViewById(R.id.longdistancefee_rl);
        longdistancefee_price = (CustomTextView) findViewById(R.id.longdistancefee_price);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // A missing extra gives null, and a null flag fails both checks below, so no request is
        // sent.
        havePayType = getIntent().getStringExtra("havePayType");
        orderId = getIntent().getStringExtra("orderId");
        payMoney = getIntent().getStringExtra("paymoney");
        // The total is shown exactly as passed by the caller, with no formatting.
        tv_total_money.setText(payMoney);
        passengerTip = getIntent().getStringExtra("passengerTip");

        Log.e("===sfswwwwww===", havePayType + "--" + orderId);
        if (!TextUtils.isEmpty(havePayType) && havePayType.equals("1")) {
            getLookDetail(orderId);
        } else if (!TextUtils.isEmpty(havePayType) && havePayType.equals("2")) {
            // Flag "2" hides the payment-method row before loading, and every other row is filled
            // the same way as for flag "1".
            rl_pay_type.setVisibility(View.GONE);
            getLookDetail(orderId);
        }
    }

    /**
     * Shows the loading dialog, then posts a body built by GsonUtils from the single orderId entry
     * to CommonUrl.PAY_DETAIL. The dialog is dismissed on every outcome: right after the status
     * code is read, in the outer catch if reading the code fails, or in errorCallback on a network
     * failure.
     */
    public void getLookDetail(String orderId) {
        PrefUtils.getString(this, "userUuid", "");
        LoadingDialogUtils.showDialog(this);
        Map<String, Object> mapHead = new HashMap<String, Object>();
        mapHead.put("orderId", orderId);

        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.PAY_DETAIL, new MyOkHttpUtilsCallBack() {

            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The envelope code is checked before any bean mapping. Any code other than
                    // 200 shows the server's msg in a toast and leaves the rows untouched.
                    int code = jsonObject.getInt("code");
                    LoadingDialogUtils.dissmisDialog();
                    if (code == 200) {
                        Log.e("eeeeeeee", response + "--------");
                        if (response != null) {
                            try {
                                // The whole response is parsed a second time, into PaydetailBean.
                                // A JsonSyntaxException is only logged and leaves the rows as they
                                // were. Any other runtime failure, such as a null data object,
                                // falls through to the outer catch.
                                PaydetailBean paydetailBean = new Gson().fromJson(response, PaydetailBean.class);
                                // A member charge replaces the start price. For example, "5.0"
                                // shows that row as ￥5.0 and sets the start price to ￥0.0. The
                                // exact string "0.0", or a null value, shows the low fee as the
                                // start price instead. The comparison is on text, so "0" or "0.00"
                                // count as a charge.
                                if (paydetailBean.getData().getMemberAmerce() != null) {
                                    if (!paydetailBean.getData().getMemberAmerce().equals("0.0")) {
                                        tv_pay_memberAmerce.setText("￥" + paydetailBean.getData().getMemberAmerce());
                                        rl_pay_memberAmerce.setVisibility(View.VISIBLE);
                                        tv_start_price.setText("￥0.0");
                                    } else if (paydetailBean.getData().getMemberAmerce().equals("0.0")) {
                                        tv_start_price.setText("￥" + Double.toString(paydetailBean.getData().getLowFee()));
                                    }
                                } else {
                                    tv_start_price.setText("￥" + Double.toString(paydetailBean.getData().getLowFee()));
                                }

                                // Distance and minutes are shown as received, while each fee is
                                // passed through DoubleUtils.round with scale 2.
                                tv_mileage.setText("里程（" + paydetailBean.getData().getDistance() + ")公里");
                                double DistanceFee = paydetailBean.getData().getDistanceFee();
                                tv_mileage_price.setText("￥" + DoubleUtils.round(DistanceFee, 2));

                                tv_time.setText("时长(" + paydetailBean.getData().getOrderMinutes().toString() + ")分钟");
                                tv_time_price.setText("￥" + DoubleUtils.round(paydetailBean.getData().getMinuteFee(), 2));

                                tv_night_time.setText("夜间时长(" + paydetailBean.getData().getNightMinutes().toString() + ")分钟");
                                tv_night_price.setText("￥" + DoubleUtils.round(paydetailBean.getData().getNightFee(), 2));
                                // The discount is shown unrounded, with a leading minus sign.
                                coupon_price.setText("-￥" + paydetailBean.getData().getDiscountFee());//优惠券
                                //小费
                                if (paydetailBean.getData().getPassengerTip() != 0) {
                                    passengerTip_rl.setVisibility(View.VISIBLE);
                                    passengerTip_price.setText("￥" + DoubleUtils.round(paydetailBean.getData().getPassengerTip(), 2)); //乘车人小费
                                }
                                if (paydetailBean.getData().getLongFee() != 0) {
                                    longdistancefee_rl.setVisibility(View.VISIBLE);
                                    longdistancefee_price.setText("￥" + DoubleUtils.round(paydetailBean.getData().getLongFee(), 2));//远途费
                                }
                                // Pay-type codes "0" to "5" each map to a fixed label. Any other
                                // code leaves the row's text unchanged, and a null payType throws
                                // here and lands in the outer catch.
                                if (paydetailBean.getData().getPayType().equals("0")) {
                                    tv_pay_type.setText("优惠券支付");
                                } else if (paydetailBean.getData().getPayType().equals("1")) {
                                    tv_pay_type.setText("支付宝支付");
                                } else if (paydetailBean.getData().getPayType().equals("2")) {
                                    tv_pay_type.setText("微信支付");
                                } else if (paydetailBean.getData().getPayType().equals("3")) {
                                    tv_pay_type.setText("现金支付");
                                } else if (paydetailBean.getData().getPayType().equals("4")) {
                                    tv_pay_type.setText("余额支付");
                                } else if (paydetailBean.getData().getPayType().equals("5")) {
                                    tv_pay_type.setText("未支付");
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(BaseApplication.getApp(), "getLookDetail:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogUtils.dissmisDialog();
                }

            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // Network failure: the dialog is dismissed so the screen is not blocked, and a
                // toast asks the user to check the connection.
                Log.e("agagagagagag", e.getMessage() + "------");
                LoadingDialogUtils.dissmisDialog();
                ToastUtils.showMyToast(LookDetailActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        ButterKnife.unbind(this);

        this.layoutTitleLeft = null;
        this.tvTitle = null;

    }


    @OnClick(R.id.layout_title_left)
    public void onViewClicked(View view) {
        // The binder routes only the back container here, so this switch has a single case.
        switch (view.getId()) {
            case R.id.layout_title_left:
                // Removes this activity from exitApp before finishing it.
                exitApp.removeActivity(this);
                super.finish();
                break;
        }
    }
}
