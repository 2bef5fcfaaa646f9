/*
 * Shows the signed-in member's coupons, fetched from the server. When the activity is opened with
 * the extra waitPay equal to "waitPay", the user can also mark at most one coupon and return it to
 * the caller. initData reads userId from preferences and getCouponData posts it; a 200 reply fills
 * list and the adapter, and an empty reply shows the default layout. Row taps keep checkedPosition
 * and each coupon's remark flag in step, and the right title button turns checkedPosition into
 * result extras with result code 888.
 */
package com.tt.travel_and_zhejiang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.adapter.TestListViewAdapter;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.CouponBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.AutoListView;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class CouponActivity extends BaseActivity {
    RelativeLayout layoutTitleLeft;

    TextView tvTitle;

    private ListView lv_coupon;
    private LinearLayout llDefault;
    private LinearLayout ll_default;
    private AutoListView lvTrip;
    private TextView tv_title_right;
    private TestListViewAdapter testListViewAdapter;
    private List<CouponBean.DataBean.ListBean> list;
    /**
     * Copy of list that is handed to the adapter after each selection change; it is cleared and
     * refilled from list every time, so list stays the source of the remark values.
     */
    private List<CouponBean.DataBean.ListBean> listData = new ArrayList<>();
    /**
     * Index into list of the selected coupon; -1 means none is selected, which the confirm button
     * turns into a zero coupon amount.
     */
    private int checkedPosition=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon2);
        // Rows only react to taps when the caller passes waitPay; otherwise taps do nothing and
        // the right title is not relabelled.
        String waitPay = getIntent().getStringExtra("waitPay");
        if (!TextUtils.isEmpty(waitPay)&&waitPay.equals("waitPay")){
            // tv_title_right and lv_coupon are used here, so initView must already have assigned
            // them or this throws NullPointerException.
            tv_title_right.setText("确认");
            lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("couponUserId--->",checkedPosition+"--"+position+"==="+String.valueOf(testListViewAdapter));
                    // Single selection: remark "1" marks the chosen coupon, "0" clears it
                    if (checkedPosition != -1 && checkedPosition==position) {
                        // Tapping the selected row again deselects it: the index goes back to -1
                        // and that row's remark returns to "0".
                        listData.clear();
                        checkedPosition=-1;
                        list.get(position).setRemark("0");
                        listData.addAll(list);
                        LogUtils.e("===============", listData.toString());
                        testListViewAdapter.setData(listData);
                        // Setting the adapter again redraws every row so the changed remark flags
                        // show.
                        lv_coupon.setAdapter(testListViewAdapter);
                    } else if (checkedPosition != -1 && checkedPosition!=position) {
                        listData.clear();
                        list.get(checkedPosition).setRemark("0");
                        checkedPosition=position;
                        list.get(checkedPosition).setRemark("1");
                        listData.addAll(list);
                        LogUtils.e("===============", listData.toString());
                        testListViewAdapter.setData(listData);
                        lv_coupon.setAdapter(testListViewAdapter);
                    }else if (checkedPosition==-1){
                        listData.clear();
                        checkedPosition=position;
                        list.get(checkedPosition).setRemark("1");
                        listData.addAll(list);
                        LogUtils.e("===============", listData.toString());
                        testListViewAdapter.setData(listData);
                        lv_coupon.setAdapter(testListViewAdapter);

                    }

                }
            });

        }

        tvTitle.setText(getResources().getString(R.string.coupon));
    }

    @Override
    public void initView() {
        layoutTitleLeft = (RelativeLayout) findViewById(R.id.layout_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        ll_default = (LinearLayout) findViewById(R.id.ll_default);
        testListViewAdapter = new TestListViewAdapter(this);

    }

    @Override
    public void initListener() {
        layoutTitleLeft.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Missing preferences give empty strings, which are still sent; only userId goes into the
        // request, and userUuid is only logged.
        String userId = PrefUtils.getString(this, "userId", "");
        String userUuid = PrefUtils.getString(this, "userUuid", "");
        getCouponData(userId,userUuid);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_title_left:
                finish();
                break;

            case R.id.tv_title_right:
                // With nothing selected the caller still gets result 888, carrying couponMoney "0"
                // and empty id strings.
                if (checkedPosition==-1){
                    Bundle bundle=new Bundle();
                    bundle.putString("couponMoney","0");
                    bundle.putString("discountId","");
                    bundle.putString("discountMemberId","");
                    // The extras are added to the Intent that started this activity, and that same
                    // Intent is returned, so the caller's own extras such as waitPay travel back
                    // with the result.
                    getIntent().putExtras(bundle);
                    setResult(888,getIntent());
                    finish();
                }else {
                    Bundle bundle=new Bundle();
                    bundle.putString("couponMoney",list.get(checkedPosition).getFreeVoucher());
                    // discountId carries the coupon's getId value and discountMemberId carries its
                    // getDiscountId value.
                    bundle.putString("discountId", String.valueOf(list.get(checkedPosition).getId()));
                    bundle.putString("discountMemberId",list.get(checkedPosition).getDiscountId());
                    getIntent().putExtras(bundle);
                    setResult(888,getIntent());
                    finish();
                }

                break;

        }


    }

    private void getCouponData(String userId,String userUuid) {
        // The loading dialog opened here is closed in both the success and the error callback.
        LoadingDialogUtils.showDialog(this);
        Log.e("couponUserId--->", userUuid+"--"+userId);
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("memberId", userId);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.COUPON, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    // The dialog is dismissed before parsing, so it closes even if parsing throws.
                    LoadingDialogUtils.dissmisDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when code is missing or not numeric; the catch
                    // below only prints it and the screen stays as it was.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Log.e("couponResponse",response+"------");
                        CouponBean couponBean = new Gson().fromJson(response, CouponBean.class);
                        if (couponBean != null && couponBean.getData() != null) {
                            list = couponBean.getData().getList();
                            // A null or empty list hides the ListView and shows ll_default
                            // instead; a null data object leaves both views as they were.
                            if (list != null && list.size() > 0) {
                                // The adapter first receives list itself; listData only takes over
                                // after the first tap.
                                testListViewAdapter.setData(list);
                                lv_coupon.setAdapter(testListViewAdapter);
                            }else {
                                lv_coupon.setVisibility(View.GONE);
                                ll_default.setVisibility(View.VISIBLE);
                            }
                        }
                    }else {
                        // Any code other than 200 shows the server's msg in a toast; getString
                        // throws if msg is absent, and the catch swallows that.
                        Toast.makeText(BaseApplication.getApp(),"getMoneyServer:"+ jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // On a network failure list stays null, so the screen shows no rows and nothing
                // can be selected.
                Log.e("agagagagagag",e.getMessage()+"------");
                LoadingDialogUtils.dissmisDialog();
                ToastUtils.showMyToast(CouponActivity.this,1,"网络连接失败,请检查网络连接");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
