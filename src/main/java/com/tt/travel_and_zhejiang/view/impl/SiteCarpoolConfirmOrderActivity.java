/*
 * Lets a passenger confirm a site-carpool booking by choosing how many seats to take and
 * submitting the order. onCreate reads the unit price, trip id and seat total from the launching
 * intent and shows the unit price as the starting total. It then builds an option picker with one
 * entry per seat; picking an entry updates memberNum and the displayed total. Clicks from the
 * bound views reach onViewClicked, which closes the screen, opens the picker, or posts the member
 * id, trip id and memberNum to the order endpoint. A successful reply opens the wait-pay screen
 * with the new order's id and amount.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.bean.ConfirmPlaceOrderBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.DoubleUtils;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SiteCarpoolConfirmOrderActivity extends BaseActivity {

    @Bind(R.id.iv_title_back)
    ImageView ivTitleBack;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.tv_site_carpool_confirm_order_money)
    TextView tvSiteCarpoolConfirmOrderMoney;
    @Bind(R.id.tv_site_carpool_confirm_order_unit_price)
    TextView tvSiteCarpoolConfirmOrderUnitPrice;
    @Bind(R.id.tv_site_carpool_confirm_order_passenger_number)
    TextView tvSiteCarpoolConfirmOrderPassengerNumber;
    @Bind(R.id.tv_site_carpool_confirm_order_coupon_offset)
    TextView tvSiteCarpoolConfirmOrderCouponOffset;
    @Bind(R.id.bt_site_carpool_confirm_order)
    Button btSiteCarpoolConfirmOrder;
    private OptionPicker picker;
    private String unitPrices;
    private ArrayList<String> numberList;
    private int totalSeat;
    private double price;
    private String userId;
    private String discountId;
    private double unitPrice;
    private String tripId;
    private boolean isCbSiteCarpoolPayCheck = true;
    private String discountMemberId = "";
    /**
     * Seat count sent with the order. It starts at 1 to match the picker's preselected index 0 and
     * the starting total of one unit price.
     */
    private int memberNum = 1;
    private Intent intent;
    private double waitPayMoney;

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_carpool_confirm_order);
        // Binding has to happen here, after setContentView, because the lines below write to the
        // bound TextViews.
        ButterKnife.bind(this);
        // When no user id is stored this is an empty string, and that value is still sent as
        // memberId.
        userId = PrefUtils.getString(SiteCarpoolConfirmOrderActivity.this, "userId", "");
        Intent intent = getIntent();
        unitPrices = intent.getStringExtra("unitPrice");
        tvSiteCarpoolConfirmOrderUnitPrice.setText(unitPrices);
        tripId = intent.getStringExtra("tripId");
        String totalSeats = intent.getStringExtra("totalSeat");

        // A missing or non-numeric totalSeat leaves totalSeat at 0, which gives an empty picker
        // list below.
        try {
            totalSeat = Integer.parseInt(totalSeats);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        initViews();
        // Unlike the totalSeat parse, this one is not in a try, so the unitPrice extra must be a
        // parsable decimal string or onCreate throws.
        unitPrice = Double.parseDouble(unitPrices);
        tvSiteCarpoolConfirmOrderMoney.setText(unitPrices);
        LogUtils.e("", "====" + totalSeat);
        // One picker entry per available seat
        numberList = new ArrayList<>();
        // Entries read 1人, 2人 and so on, so list index i stands for i+1 passengers; the pick
        // listener depends on that offset.
        for (int i = 0; i < totalSeat; i++) {
            numberList.add((i + 1) + "人");
        }
        picker = new OptionPicker(this, numberList);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0f);
        picker.setShadowColor(Color.RED, 40);
        picker.setSelectedIndex(0);
        picker.setLineSpaceMultiplier(3f);
        // With cycling disabled, scrolling stops at the first and last seat counts instead of
        // wrapping around.
        picker.setCycleDisable(true);
        picker.setTextSize(15);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvSiteCarpoolConfirmOrderPassengerNumber.setText(item);
                // Example: unitPrice 12.5 at index 2 gives memberNum 3 and 12.5 × 3 = 37.5, which
                // then goes through DoubleUtils.round with 2. The label shown is the picked item
                // itself.
                memberNum = index + 1;
                String strMoney = Double.toString(DoubleUtils.round((unitPrice * memberNum), 2));
                Log.e("response---money", strMoney + "-------");

                if (!TextUtils.isEmpty(strMoney) && (strMoney.length() > 0) && !strMoney.equals("null")) {
                    tvSiteCarpoolConfirmOrderMoney.setText(strMoney);
                }


            }
        });


    }

    private void initViews() {
        tvTitle.setText("确认拼车");

    }

    /**
     * Branches on the clicked view's id; these three ids are the ones the binder wires to this
     * method.
     */
    @OnClick({R.id.iv_title_back, R.id.tv_site_carpool_confirm_order_passenger_number, R.id.bt_site_carpool_confirm_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_site_carpool_confirm_order_passenger_number:
                picker.show();
                break;
            case R.id.bt_site_carpool_confirm_order:
                // The loading dialog shown here is dismissed first thing in both the success and
                // error callbacks.
                LoadingDialogUtils.showDialog(SiteCarpoolConfirmOrderActivity.this);
                Map<String, Object> mapHead = new HashMap<String, Object>();
                mapHead.put("memberId", userId);
                mapHead.put("tripId", tripId);
                // memberNum is sent as an int, not the label text, so the server gets the count
                // from the last pick, or 1 if nothing was picked.
                mapHead.put("memberNum", memberNum);

                String jsonHead = GsonUtils.buildRequestParams(mapHead);
                MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.CONFIRMPLACEORDER, new MyOkHttpUtilsCallBack() {

                    @Override
                    public void successCallback(String response, int id) {
                        LoadingDialogUtils.dissmisDialog();
                        LogUtils.e("CONFIRMPLACEORDER", "CONFIRMPLACEORDER=====" + response);

                        // Any parse failure, including a missing code field or a reply that is not
                        // JSON, is caught and only printed, so the user stays on this screen with
                        // no message.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                ConfirmPlaceOrderBean confirmPlaceOrderBean = GsonUtils.gsonParse(response, ConfirmPlaceOrderBean.class);
                                intent = new Intent(SiteCarpoolConfirmOrderActivity.this, SiteCarpoolWaitPayActivity.class);
                                LogUtils.e("CONFIRMPLACEORDER", "CONFIRMPLACEORDER=====" + confirmPlaceOrderBean.getData().getId());
                                // The wait-pay screen gets the order id as pieceId, together with
                                // orderAmount, both from the reply's data object.
                                intent.putExtra("pieceId", confirmPlaceOrderBean.getData().getId());
                                intent.putExtra("orderAmount", confirmPlaceOrderBean.getData().getOrderAmount());
                                startActivity(intent);
                            } else {
                                // A non-200 reply shows the server's msg text; if msg is absent,
                                // the JSONException is caught below.
                                Toast.makeText(SiteCarpoolConfirmOrderActivity.this, jsonObject.get("msg").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorCallback(Call call, Exception e, int id) {
                        LoadingDialogUtils.dissmisDialog();
                        Log.e("agagagagagag", e.getMessage() + "------");
                        // A transport failure shows a fixed network-error toast, and the request
                        // is not retried.
                        ToastUtils.showMyToast(SiteCarpoolConfirmOrderActivity.this, 1, "网络连接失败,请检查网络连接");
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears the view fields through the binder's unbind.
        ButterKnife.unbind(this);
    }
}
