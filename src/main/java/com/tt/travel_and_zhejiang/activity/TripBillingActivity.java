/*
 * Lists the member's trip orders returned for status values 5 and 6, lets the user tick several of
 * them, and sends their summed amount and ids to MyBillingActivity. onCreate reads userId from
 * PrefUtils and calls initDatas, which posts the query to CommonUrl.COUPONLIST, parses the reply
 * into TripBillingBean and filters it into mData. mData is handed by reference to Check_Adapter.
 * The row listener flips each bean's checked flag and keeps checkedPositions, checkedCount and
 * amount in step. onClick then reads those three values to build the Intent.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.adapter.Check_Adapter;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.TripBillingBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class TripBillingActivity extends BaseActivity {

    RelativeLayout layoutTitleLeft;
    TextView tvTitle;
    /**
     * Rows from the last successful load, with order types "4" and "5" and zero amounts removed.
     * Row positions from the ListView and the strings in checkedPositions index straight into this
     * list, so it must not be reordered while rows are ticked.
     */
    private List<TripBillingBean.DataBean.ListBean> mData;
    private ListView mListview;
    private Check_Adapter mAdapter;
    private Button btn_confirm;
    /**
     * Count of ticked rows, raised or lowered on each toggle. onClick treats zero as nothing
     * chosen.
     */
    private int checkedCount = 0;
    /**
     * Comma-joined order ids that onClick builds from checkedPositions and sends as the "orderIds"
     * extra.
     */
    private String orderIdStr = "";
    private String userId;
    private String userUuid;
    private LinearLayout ll_default;
    /**
     * Sum of the ticked rows' payAmount, recomputed on every toggle and sent as the "bill" extra.
     */
    private double amount;
    /**
     * Ticked row positions stored as decimal strings, in the order they were ticked. onClick joins
     * the ids in this same order.
     */
    List<String> checkedPositions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_billing);
        // Missing preferences give "" and the request still goes out, with an empty memberId.
        userId = PrefUtils.getString(TripBillingActivity.this, "userId", "");
        userUuid = PrefUtils.getString(TripBillingActivity.this, "userUuid", "");
        // Starts the single load for this screen. The reply arrives later through the callback,
        // which fills mData and the adapter.
        initDatas();
    }

    @Override
    public void initView() {
        layoutTitleLeft = (RelativeLayout) findViewById(R.id.layout_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(this.getResources().getString(R.string.trip_billing));
        mListview = (ListView) findViewById(R.id.lv_coupon);
        ll_default = (LinearLayout) findViewById(R.id.ll_default);
        btn_confirm = (Button) findViewById(R.id.confirm);
    }

    @Override
    public void initListener() {
        layoutTitleLeft.setOnClickListener(this);
        mListview.setOnItemClickListener(new MyOnItemClickListner());
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void initDatas() {
        // The dialog is shown before the request. Every exit below closes it: a parsed reply, a
        // parse exception and a network error.
        LoadingDialogUtils.showDialog(TripBillingActivity.this);
        Map<String, Object> mapHead = new HashMap<String, Object>();
        mapHead.put("memberId", userId);
        // Both status values travel together as one comma-separated string, not as a list.
        mapHead.put("orderStatus", "5,6");
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.COUPONLIST, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Closed as soon as the code field is read, so the dialog goes away on both
                    // the 200 branch and the message branch. If parsing fails before this line,
                    // the catch closes it instead.
                    LoadingDialogUtils.dissmisDialog();
                    if (code == 200) {
                        Log.e("我的发票列表", response + "------");
                        // The same reply is parsed a second time, now into the bean. Its own code
                        // field is checked again before the list is used.
                        TripBillingBean tripBillingBean = new Gson().fromJson(response, TripBillingBean.class);
                        if (tripBillingBean != null) {
                            if (tripBillingBean.getCode() == 200) {
                                mData = tripBillingBean.getData().getList();
                                Log.e("我的发票列表", tripBillingBean.getData().getTotalCount() + "------");

                                // 去掉类型为4、5及金额为0的订单
                                for (int i = 0; i < mData.size(); i++) {

                                    // The amount is turned into text by concatenation, so a zero
                                    // amount becomes "0.0" and matches the test below.
                                    String payAmount = mData.get(i).getPayAmount() + "";
                                    if (mData.get(i).getOrderType().equals("4")  || mData.get(i).getOrderType().equals("5") || payAmount.equals("0.0")) {
                                        mData.remove(i);
                                        // Stepping back re-examines the slot the next item just
                                        // moved into. For example, with [type 4, type 5, C], i=0
                                        // removes the first item, drops back to -1, then checks
                                        // the type 5 item at 0 and removes it too, leaving only C.
                                        i--;
                                    }

                                }

                                Log.e("开票列表====", mData.toString());
                                // On the first load the adapter is built around mData. Otherwise
                                // setChecks swaps in the new list before the redraw.
                                if (mAdapter == null) {
                                    mAdapter = new Check_Adapter(TripBillingActivity.this, mData);
                                    mListview.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setChecks(mData);
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    } else {
                        // On a non-200 code the server's msg is shown with an "initDatas:" prefix,
                        // and the list keeps its previous contents.
                        Toast.makeText(BaseApplication.getApp(), "initDatas:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogUtils.dissmisDialog();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // After a network failure mData is left as it was, which is null if nothing has
                // loaded yet.
                Log.e("agagagagagag", e.getMessage() + "------");
                LoadingDialogUtils.dissmisDialog();
                ToastUtils.showMyToast(TripBillingActivity.this, 1, "网络连接失败,请检查网络连接");

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_title_left:
                finish();
                break;
            case R.id.confirm:
                // With nothing ticked, a toast asks the user to select first and the screen stays
                // open.
                if (checkedCount != 0) {
                    if (checkedPositions.size() > 0) {
                        for (int i = 0; i < checkedPositions.size(); i++) {
                            // Each stored position is parsed back to an int to find its bean. For
                            // example, ticked positions "2" then "0" with ids 17 and 9 give
                            // "17,9".
                            long id = mData.get(Integer.parseInt(checkedPositions.get(i))).getId();
                            if (TextUtils.isEmpty(orderIdStr)) {
                                orderIdStr = id + "";
                            } else {
                                orderIdStr = orderIdStr + "," + id;
                            }
                        }
                    }
                    //开票
                    Intent intent = new Intent(this, MyBillingActivity.class);
                    // amount is passed as text, so 19.8 becomes "19.8".
                    intent.putExtra("bill", "" + amount);
                    intent.putExtra("orderIds", orderIdStr);
                    startActivity(intent);
                    // This screen closes after MyBillingActivity is started.
                    finish();
                } else {
                    Toast.makeText(this, "请先选择", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        layoutTitleLeft = null;
        tvTitle = null;
    }

    private class MyOnItemClickListner implements AdapterView.OnItemClickListener {

        private String item0_money;
        private int item0;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is the row index in the ListView and is used directly as an index into
            // mData.
            TripBillingBean.DataBean.ListBean entity = mData.get(position);
            if (entity.isChecked()) {
                mData.get(position).setChecked(false);
                checkedCount--;
                double total = 0.0;
                for (int j = 0; j < checkedPositions.size(); j++) {
                    // Every entry equal to this position is removed. Stepping back makes sure the
                    // entry that shifts into slot j is checked too.
                    if (checkedPositions.get(j).equals(String.valueOf(position))) {
                        checkedPositions.remove(j);
                        j--;
                    }
                }
                if (checkedPositions.size() > 0) {
                    for (int j = 0; j < checkedPositions.size(); j++) {
                        // The total is rebuilt from scratch over the remaining ticked rows. Each
                        // step adds BigDecimals made from Double.toString, so 0.1 plus 0.2 gives
                        // 0.3 instead of 0.30000000000000004.
                        double payAmount = mData.get(Integer.parseInt(checkedPositions.get(j))).getPayAmount();
                        BigDecimal b1 = new BigDecimal(Double.toString(total));
                        BigDecimal b2 = new BigDecimal(Double.toString(payAmount));
                        total = b1.add(b2).doubleValue();
                    }
                }
                // The button shows the new total. For example, ticked amounts 12.5 and 7.3 give
                // "确认(19.8)".
                btn_confirm.setText("确认" + "(" + total + ")");
                amount = total;
            } else {
                mData.get(position).setChecked(true);
                checkedCount++;
                double total = 0.0;
                // The position is appended before the sum is taken, so the new row is counted by
                // the same loop.
                checkedPositions.add(String.valueOf(position));
                if (checkedPositions.size() > 0) {
                    for (int j = 0; j < checkedPositions.size(); j++) {
                        double payAmount = mData.get(Integer.parseInt(checkedPositions.get(j))).getPayAmount();
                        BigDecimal b1 = new BigDecimal(Double.toString(total));
                        BigDecimal b2 = new BigDecimal(Double.toString(payAmount));
                        total = b1.add(b2).doubleValue();
                    }
                }
                btn_confirm.setText("确认" + "(" + total + ")");
                amount = total;
            }
            // This only turns the button on. Nothing in this listener turns it off.
            if (checkedCount != 0) {
                btn_confirm.setEnabled(true);
            }
            // The same list is handed back, then a redraw repaints every check icon from the flags
            // just changed.
            mAdapter.setChecks(mData);
            mAdapter.notifyDataSetChanged();
        }
    }


}
