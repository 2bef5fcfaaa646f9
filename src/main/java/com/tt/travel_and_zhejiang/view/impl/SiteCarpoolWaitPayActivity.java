/*
 * Shows the amount due for a carpool order and takes the passenger through coupon choice and
 * payment. On creation it reads the order id and amount from the launching Intent, then queries
 * the user's coupons. It picks the largest coupon, subtracts it from the amount and stores the
 * result in price. Choosing a coupon by hand later recomputes price from the original amount. The
 * pay button sends order id, channel, price and coupon id to the charge endpoint on a background
 * task, hands the returned charge to Pingpp, and handles the payment result in onActivityResult.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.activity.CouponActivity;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.CouponBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.DoubleUtils;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 合乘-待支付页面
 */
public class SiteCarpoolWaitPayActivity extends BaseActivity {

    @Bind(R.id.iv_title_back)
    ImageView ivTitleBack;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.tv_site_carpool_wait_pay_money)
    TextView tvSiteCarpoolWaitPayMoney;
    @Bind(R.id.rl_site_carpool_wait_pay_zfb)
    RelativeLayout rlSiteCarpoolWaitPayZfb;
    @Bind(R.id.rl_site_carpool_wait_pay_wx)
    RelativeLayout rlSiteCarpoolWaitPayWx;
    @Bind(R.id.cb_site_carpool_site_carpool_wait_pay)
    CheckBox cbSiteCarpoolSiteCarpoolWaitPay;
    @Bind(R.id.tv_site_carpool_wait_pay_ok)
    CustomTextView tvSiteCarpoolWaitPayOk;
    @Bind(R.id.tv_site_carpool_wait_pay_agreement)
    CustomTextView tvSiteCarpoolWaitPayAgreement;
    @Bind(R.id.bt_site_carpool_wait_pay)
    Button btSiteCarpoolWaitPay;
    @Bind(R.id.tv_site_carpool_wait_pay_coupon_offset)
    TextView tv_site_carpool_wait_pay_coupon_offset;
    @Bind(R.id.iv_site_carpool_wait_pay_zfb_select)
    ImageView ivSiteCarpoolWaitPayZfbSelect;
    @Bind(R.id.iv_site_carpool_wait_pay_wx_select)
    ImageView ivSiteCarpoolWaitPayWxSelect;

    /**
     * Mirrors the agreement checkbox. It starts true, so paying is allowed until the box is
     * unchecked.
     */
    private boolean isCbSiteCarpoolPayCheck = true;//是否同意合约

    private Intent intent;

    private String userId;
    private String pieceId;
    private String orderAmount;
    /**
     * The original order amount parsed from the Intent; every discount calculation starts again
     * from this value.
     */
    private double money;
    /**
     * Working copy of the amount after the coupon is subtracted; it is reset to money before each
     * calculation.
     */
    private double waitPayMoney;
    private long pieceId_l;
    /**
     * The amount actually sent for payment. It holds the raw order amount until a coupon
     * calculation succeeds and then the discounted, rounded value.
     */
    private String price;//显示金额
    /**
     * "1" selects the alipay channel and "2" the wx channel; the pay handler treats any value
     * other than "1" as wx.
     */
    private String payMethod = "1";

    /**
     * Coupon amount as text; it is empty until a coupon is chosen automatically or returned from
     * the coupon screen.
     */
    private String couponMoney = "";//返回的优惠券金额
    private String discountId;
    /**
     * Sent with the payment request; an empty value means no coupon is applied.
     */
    private String discountMemberId = "";//优惠券id
    /**
     * Rebuilt on each successful coupon query, one entry per returned coupon, then sorted
     * ascending by amount.
     */
    private ArrayList<CouponCheckedBean> checkedBeanList;
    private CouponCheckedBean checkedBean;
    /**
     * After a successful payment this value decides between closing the screen and opening the
     * ticket-code screen; it starts at "0.0", which selects the ticket-code screen.
     */
    private String Amerce = "0.0";
    private static final String CHANNEL_ALIPAY = "alipay";// 支付宝支付渠道
    private static final String CHANNEL_WECHAT = "wx";// 微信支付渠道

    @Override
    public void initView() {

    }

    /**
     * The "orderAmount" extra must be a numeric string, or parseDouble throws and creation fails.
     * The coupon query is started last, after the fields it updates are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_carpool_wait_pay);
        ButterKnife.bind(this);

        userId = PrefUtils.getString(this, "userId", "");
        tvTitle.setText("支付");

        intent = this.getIntent();

        // A missing "pieceId" extra gives 0. The long form is kept for the ticket-code screen and
        // the string form for the payment request.
        pieceId_l = intent.getLongExtra("pieceId", 0);
        pieceId = String.valueOf(pieceId_l);

        //获得需支付金额
        orderAmount = intent.getStringExtra("orderAmount");
        // price is set to the undiscounted amount first, so paying still works if the coupon query
        // fails or returns nothing.
        money = Double.parseDouble(orderAmount);
        //优惠券查询失败时按原价支付
        price = orderAmount;

        // 设置监听
        cbSiteCarpoolSiteCarpoolWaitPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Keeps isCbSiteCarpoolPayCheck equal to the checkbox state; the pay branch reads only
            // the flag, never the checkbox.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCbSiteCarpoolPayCheck = true;
                } else {
                    isCbSiteCarpoolPayCheck = false;
                }
            }
        });

        // Asynchronous: the discounted amount and coupon text appear only when the response
        // arrives, and until then a tap on pay uses the original amount.
        getCouponPrice(userId, orderAmount);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * One handler for every clickable view, chosen by view id; ids not listed in the switch do
     * nothing.
     */
    @OnClick({R.id.iv_title_back, R.id.rl_site_carpool_wait_pay_zfb, R.id.rl_site_carpool_wait_pay_wx
            , R.id.tv_site_carpool_wait_pay_agreement, R.id.bt_site_carpool_wait_pay, R.id.tv_site_carpool_wait_pay_coupon_offset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_site_carpool_wait_pay_coupon_offset:
                // Replaces the Intent field that held the launch Intent; pieceId and orderAmount
                // were already read from it in onCreate.
                intent = new Intent(this, CouponActivity.class);
                intent.putExtra("waitPay", "waitPay");
                // Request code 666 must match the check in onActivityResult, and the coupon screen
                // must answer with result code 888 for the choice to be applied.
                startActivityForResult(intent, 666);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                break;
            case R.id.rl_site_carpool_wait_pay_zfb:
                ivSiteCarpoolWaitPayZfbSelect.setImageResource(R.mipmap.check_call);
                ivSiteCarpoolWaitPayWxSelect.setImageResource(R.mipmap.uncheck_car);
                // Only the two icons and payMethod change here; nothing is sent until the pay
                // button is pressed.
                payMethod = "1";
                break;
            case R.id.rl_site_carpool_wait_pay_wx:
                ivSiteCarpoolWaitPayWxSelect.setImageResource(R.mipmap.check_call);
                ivSiteCarpoolWaitPayZfbSelect.setImageResource(R.mipmap.uncheck_car);
                payMethod = "2";
                break;
            case R.id.bt_site_carpool_wait_pay://支付
                // When the agreement flag is false, only a toast is shown and no request is made.
                if (!isCbSiteCarpoolPayCheck) {
                    Toast.makeText(this, "请同意本平台关于<>", Toast.LENGTH_SHORT).show();
                } else {

                    // A PaymentTask can be executed only once, so each tap creates a new one;
                    // price and discountMemberId are read at the moment of the tap.
                    if (!TextUtils.isEmpty(payMethod) && payMethod.equals("1")) {
                        new PaymentTask().execute(new PaymentRequest(pieceId, CHANNEL_ALIPAY, price, discountMemberId));
                    } else {
                        new PaymentTask().execute(new PaymentRequest(pieceId, CHANNEL_WECHAT, price, discountMemberId));
                    }
                }
                break;
        }
    }

    /**
     * 查询优惠券，选出优惠金额最多的优惠券并计算需支付金额
     */
    private void getCouponPrice(String userId, final String strMoney) {
        //初始化请求参数
        LoadingDialogUtils.showDialog(this);
        // The request body carries only the member id; the strMoney argument is used only when no
        // coupons come back.
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("memberId", userId);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        //发送post请求
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.COUPON, new MyOkHttpUtilsCallBack() {
            // The loading dialog is dismissed before any parsing, so a parse error caught below
            // still closes it. The handler then leaves price unchanged.
            @Override
            public void successCallback(String response, int id) {
                try {
                    LoadingDialogUtils.dissmisDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        LogUtils.e("couponResponse", response + "------");
                        CouponBean couponBean = new Gson().fromJson(response, CouponBean.class);
                        if (couponBean != null) {
                            if (couponBean.getCode() == 200) {
                                // With at least one coupon, the largest one is applied
                                // automatically. For an empty list the original amount is shown
                                // and the coupon text says none is available.
                                if (couponBean.getData().getList().size() > 0) {
                                    // The subtraction starts from the full order amount, not from
                                    // any earlier discounted value.
                                    waitPayMoney = money;
                                    tv_site_carpool_wait_pay_coupon_offset.setTextColor(SiteCarpoolWaitPayActivity.this.getResources().getColor
                                            (R.color.red));
                                    List<CouponBean.DataBean.ListBean> list = couponBean.getData().getList();
                                    // Each coupon's free-voucher value must be an integer string;
                                    // a decimal such as "5.5" makes parseInt throw, and the catch
                                    // leaves the original price in place.
                                    checkedBeanList = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        int couponMoney = Integer.parseInt(list.get(i).getFreeVoucher());
                                        String discountId = String.valueOf(list.get(i).getId());
                                        String discountMemberId = list.get(i).getDiscountId();
                                        checkedBean = new CouponCheckedBean();
                                        checkedBean.setCouponMoney(couponMoney);
                                        checkedBean.setDiscountId(discountId);
                                        checkedBean.setDiscountMemberId(discountMemberId);
                                        checkedBeanList.add(checkedBean);
                                    }

                                    Log.e("checkedBeanList", checkedBeanList.toString());
                                    // compareTo orders by couponMoney ascending. Example: amounts
                                    // 3, 10, 5 sort to 3, 5, 10.
                                    Collections.sort(checkedBeanList);//排序

                                    // The bean list has one entry per coupon, so index list.size()
                                    // - 1 is its last and largest element, 10 in the example
                                    // above.
                                    CouponCheckedBean maxCouponBean = checkedBeanList.get(list.size() - 1);
                                    LogUtils.e("筛选优惠券列表优惠金额最多的优惠券", maxCouponBean.toString());

                                    couponMoney = maxCouponBean.getCouponMoney() + "";
                                    discountId = maxCouponBean.getDiscountId();
                                    discountMemberId = maxCouponBean.getDiscountMemberId();

                                    if (!TextUtils.isEmpty(couponMoney)) {
                                        tv_site_carpool_wait_pay_coupon_offset.setText("￥" + couponMoney);
                                    }
                                    Log.e("discountId-->", couponMoney + "==" + discountId + "++" + discountMemberId);

                                    //计算优惠或红包后的需要支付的金额
                                    waitPayMoney -= Double.parseDouble(couponMoney);
                                    // A coupon worth more than the order clamps the amount to 0
                                    // rather than going negative. Example: 8.0 - 10 gives -2.0,
                                    // which becomes 0, shown as "0.0".
                                    waitPayMoney = waitPayMoney > 0 ? waitPayMoney : 0;
                                    // Example: money 25.5 with a 10 coupon gives 15.5, rounded to
                                    // two places and turned into the string "15.5", which becomes
                                    // both the displayed text and price.
                                    String strMoney1 = Double.toString(DoubleUtils.round(waitPayMoney, 2));
                                    Log.e("response---money", strMoney1 + "-------");
                                    if (!TextUtils.isEmpty(strMoney1) && strMoney1.length() > 0 && !strMoney1.equals("null")) {
                                        tvSiteCarpoolWaitPayMoney.setText(strMoney1 + " 元");
                                        price = strMoney1;
                                    }
                                } else {
                                    // Without coupons, price falls back to the amount string
                                    // passed in, which is the raw orderAmount.
                                    if (!TextUtils.isEmpty(strMoney) && strMoney.length() > 0 && !strMoney.equals("null")) {
                                        tvSiteCarpoolWaitPayMoney.setText(strMoney + " 元");
                                        price = strMoney;
                                    }
                                    tv_site_carpool_wait_pay_coupon_offset.setText("暂无优惠券可用");
                                    tv_site_carpool_wait_pay_coupon_offset.setTextColor(SiteCarpoolWaitPayActivity.this.getResources().getColor
                                            (R.color.red));
                                }
                            } else if (couponBean.getCode() == 500) {
                                SiteCarpoolWaitPayActivity.this.showShortMsg("系统异常");
                            }
                        }
                    } else {
                        // Non-200 codes from the outer JSON show the server's msg; a CouponBean
                        // code of 500 is handled by the branch above.
                        Toast.makeText(BaseApplication.getApp(), "getCouponPrice:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On network failure the dialog is closed and price keeps the undiscounted amount set
            // in onCreate.
            @Override
            public void errorCallback(Call call, Exception e, int id) {
                Log.e("agagagagagag", e.getMessage() + "------");
                LoadingDialogUtils.dissmisDialog();
                ToastUtils.showMyToast(SiteCarpoolWaitPayActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * 以POST方式发送JSON数据，返回码为200时返回响应内容，否则返回null
     */
    private String postJson(String urlStr, String json) throws IOException {
        // The stored userUuid is sent as the UUID header; with no saved value the header is an
        // empty string.
        String userUuid = PrefUtils.getString(this, "userUuid", "");
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Both connect and read time out after 8000 ms; a timeout throws IOException to the
        // caller, which PaymentTask catches, yielding null.
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(8000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("UUID", userUuid);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.getOutputStream().write(json.getBytes());
        // Only status 200 returns a body; any other status returns null, which onPostExecute
        // reports as a request error.
        if (conn.getResponseCode() == 200) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), "utf-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            return response.toString();
        }
        return null;
    }

    /**
     * 跳转到二维码取票界面
     */
    private void jumpSiteCarpoolTicketCodeActivity() {
        // Passes the order id as a long under "pieceId", the same type this screen received it as.
        Intent intent = new Intent(this, SiteCarpoolTicketCodeActivity.class);
        intent.putExtra("pieceId", pieceId_l);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    /**
     * Handles two unrelated results: the coupon screen (666/888) and Pingpp payment. Both checks
     * run on every call because they are separate ifs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting first makes repeated coupon choices independent. With money 20, choosing a 5
        // coupon and then an 8 coupon leaves 12, not 7.
        waitPayMoney = money;
        // The coupon screen must put a numeric "couponMoney" in the extras, or parseDouble below
        // throws.
        if (requestCode == 666 && resultCode == 888) {
            Bundle extras = data.getExtras();
            couponMoney = extras.getString("couponMoney");
            discountId = extras.getString("discountId");
            discountMemberId = extras.getString("discountMemberId");

            if (!TextUtils.isEmpty(couponMoney)) {
                tv_site_carpool_wait_pay_coupon_offset.setText("￥" + couponMoney);
            }
            Log.e("discountId-->", couponMoney + "==" + discountId + "++" + discountMemberId);

            //计算优惠或红包后的需要支付的金额
            waitPayMoney -= Double.parseDouble(couponMoney);
            // Same clamp and rounding as the automatic choice, so a hand-picked coupon larger than
            // the order also pays 0.
            waitPayMoney = waitPayMoney > 0 ? waitPayMoney : 0;
            String strMoney = Double.toString(DoubleUtils.round(waitPayMoney, 2));
            Log.e("response---money", strMoney + "-------");
            if (!TextUtils.isEmpty(strMoney) && strMoney.length() > 0 && !strMoney.equals("null")) {
                tvSiteCarpoolWaitPayMoney.setText(strMoney + " 元");
                price = strMoney;
            }
        }

        // Pingpp delivers its outcome here after createPayment is called in PaymentTask;
        // pay_result carries one of the four strings handled below.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                Log.e("resuleping++", result);
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "invalid" - 支付插件未安装
                 * "cancel"  - 支付取消
                 */
                if (result.equals("success")) {
                    LogUtils.e("RESULT_OK====", data.toString());
                    // Since Amerce stays at "0.0", a successful payment opens the ticket-code
                    // screen and leaves this screen open behind it.
                    if (!Amerce.equals("0.0")) {
                        finish();
                    } else {
                        jumpSiteCarpoolTicketCodeActivity();
                    }
                } else if (result.equals("fail")) {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                } else if (result.equals("invalid")) {
                    Toast.makeText(this, "支付插件未安装", Toast.LENGTH_SHORT).show();
                } else if (result.equals("cancel")) {
                    Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled payment activity logs the Intent and exits the whole app through the
                // application object.
                LogUtils.e("RESULT_CANCELED====", String.valueOf(data));
                BaseApplication.getApp().exit();
            }
        }
    }

    /**
     * Plain holder that carries the pay-button values to the background task; orderNo holds the
     * piece id string.
     */
    class PaymentRequest {
        String orderNo;
        String channel;
        String amount;
        String discountMemberId;

        public PaymentRequest(String orderid, String channel, String money, String discountMemberId) {
            this.orderNo = orderid;
            this.channel = channel;
            this.amount = money;
            this.discountMemberId = discountMemberId;
        }

        @Override
        public String toString() {
            return "PaymentRequest{" +
                    "orderNo='" + orderNo + '\'' +
                    ", channel='" + channel + '\'' +
                    ", amount='" + amount + '\'' +
                    ", discountMemberId='" + discountMemberId + '\'' +
                    '}';
        }
    }

    /**
     * Runs the charge request off the main thread, where Android forbids network calls. It turns
     * the server's reply into a Pingpp payment on the main thread.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            // Only the first request is used; the pay handler always passes exactly one.
            PaymentRequest paymentRequest = pr[0];
            LogUtils.e("===========", pr[0].toString());
            String data = null;
            try {
                JSONObject object = new JSONObject();
                object.put("orderNo", paymentRequest.orderNo);
                object.put("channel", paymentRequest.channel);
                object.put("amount", paymentRequest.amount);
                object.put("subject", "浙江出行");
                object.put("description", "aaa");
                // The emptiness check reads the request's coupon id, but the value stored is the
                // activity's discountMemberId field.
                if (!TextUtils.isEmpty(paymentRequest.discountMemberId)) {
                    object.put("discountMemberId", discountMemberId);
                } else {
                    object.put("discountMemberId", "");
                }

                String json = object.toString();
                LogUtils.e("===========", json);

                // Any exception while building the JSON or posting is caught, leaving data null,
                // so the user sees the request-error toast.
                data = postJson(CommonUrl.GETCHARGE, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // null covers both a thrown exception and a non-200 HTTP status from postJson.
            if (data == null) {
                Toast.makeText(SiteCarpoolWaitPayActivity.this, "请求出错", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Log.e("charge---------", data);
                    if (!TextUtils.isEmpty(data) && data.length() > 0) {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.getInt("code");
                        // Only code 200 continues to payment; any other code ends silently apart
                        // from the log line above.
                        if (code == 200) {
                            JSONObject data1 = jsonObject.getJSONObject("data");
                            if (data1 == null) {
                                LogUtils.e("data1==null", "=========================data1==null=========================");
                            } else {
                                JSONObject charge = data1.getJSONObject("charge");
                                // Pingpp opens the chosen channel's payment flow and later reports
                                // back through onActivityResult with REQUEST_CODE_PAYMENT.
                                Pingpp.createPayment(SiteCarpoolWaitPayActivity.this, charge.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One coupon from the query, reduced to what payment needs: its id, the id sent as
     * discountMemberId, and its amount in whole units for sorting.
     */
    class CouponCheckedBean implements Comparable<CouponCheckedBean> {

        private String discountId;
        private String discountMemberId;
        /**
         * Whole units only, since it is filled through Integer.parseInt.
         */
        private int couponMoney;

        public String getDiscountId() {
            return discountId;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public String getDiscountMemberId() {
            return discountMemberId;
        }

        public void setDiscountMemberId(String discountMemberId) {
            this.discountMemberId = discountMemberId;
        }

        public int getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(int couponMoney) {
            this.couponMoney = couponMoney;
        }

        @Override
        public String toString() {
            return "CouponCheckedBean{" +
                    "discountId='" + discountId + '\'' +
                    ", discountMemberId='" + discountMemberId + '\'' +
                    ", couponMoney=" + couponMoney +
                    '}';
        }

        @Override
        public int compareTo(CouponCheckedBean o) {
            // Returns 1 when this amount is greater than or equal to the other and -1 otherwise,
            // so Collections.sort puts amounts in ascending order. Example: 5 against 10 gives -1,
            // so 5 comes first.
            return this.couponMoney >= o.getCouponMoney() ? 1 : -1;
        }
    }
}
