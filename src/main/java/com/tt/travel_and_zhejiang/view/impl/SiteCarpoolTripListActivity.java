/*
 * Lists the signed-in member's carpool orders. It reads the user id from preferences and posts it
 * with eight order status codes, then puts the reply into one shared list that backs both the
 * adapter and the item clicks. Pull-to-refresh repeats the same request and updates that list in
 * place. Tapping an item opens the wait-pay, ticket-code or in-trip screen depending on its status
 * (1000, 2000 or 3000) and passes the order id along.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.adapter.SiteCarpoolTripListAdapter;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.bean.MemberPieceListsBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.AutoListView2;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteCarpoolTripListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AutoListView2.OnRefreshListener {

    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.lv_site_carpool_trip_list)
    AutoListView2 lvTripList;

    /**
     * Read once in onCreate; if nothing is stored, the default given here is sent as memberId.
     */
    private String userId;
    private SiteCarpoolTripListAdapter adapter;
    /**
     * The same list instance is given to the adapter, so refreshes must change its contents rather
     * than replace it.
     */
    private List<MemberPieceListsBean.DataBean> data;
    private List<String> listData;
    /**
     * Reused for each outgoing navigation in onItemClick.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_carpool_trip_list);
        ButterKnife.bind(this);

        tvTitle.setText("我的行程");

        /************************* 获取数据 *************************/
        userId = PrefUtils.getString(this, "userId", "");

        // The request runs asynchronously, so the listeners set below are in place before any
        // response can fill the list.
        getMemberPieceLists();

        lvTripList.setOnItemClickListener(this);
        lvTripList.setOnRefreshListener(this);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.layout_title_left)
    public void onViewClicked() {
        finish();
    }

    private void getMemberPieceLists() {

        // The request asks for eight statuses, but onItemClick acts only on 1000, 2000 and 3000;
        // tapping an item with any other status does nothing.
        List<String> orderStatusList = new ArrayList<>();
        orderStatusList.add("1000");
        orderStatusList.add("2000");
        orderStatusList.add("3000");
        orderStatusList.add("4000");
        orderStatusList.add("5000");
        orderStatusList.add("6000");
        orderStatusList.add("7000");
        orderStatusList.add("8000");

        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("memberId", userId);
        mapHead.put("orderStatus", orderStatusList);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);

        String url = CommonUrl.GETMEMBERPIECELISTS;

        MyOkHttpUtils.postStringCallBack(jsonHead, url, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                LogUtils.e("GETMEMBERPIECELISTS===", "==================" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {

                        MemberPieceListsBean memberPieceListsBean = GsonUtils.gsonParse(response, MemberPieceListsBean.class);
                        // 刷新时在原列表上更新，适配器与点击用的是同一个列表
                        if (data == null) {
                            // The first successful response takes over the bean's own list as the
                            // shared list.
                            data = memberPieceListsBean.getData();
                        } else {
                            data.clear();
                            data.addAll(memberPieceListsBean.getData());
                        }

                        // 适配器
                        if (adapter == null & data.size() > 0) {
                            adapter = new SiteCarpoolTripListAdapter(SiteCarpoolTripListActivity.this, data);
                            lvTripList.setAdapter(adapter);
                        } else if (adapter != null) {
                            // The adapter already holds data, so notifying it is enough once the
                            // contents have been swapped in place.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure leaves the previous list showing without a message.
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                ToastUtils.showMyToast(SiteCarpoolTripListActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Shifts the list position by one before indexing data, so position 1 maps to data.get(0).
        position = position - 1;

        int orderStatus = data.get(position).getOrderStatus();
        switch (orderStatus) {
            case 1000:
                /**
                 * 跳转到待支付界面
                 */
                intent = new Intent();
                // The id and amount are put as getPieceId() and getOrderAmount() return them.
                intent.putExtra("pieceId", data.get(position).getPieceId());
                intent.putExtra("orderAmount", data.get(position).getOrderAmount());
                intent.setClass(this, SiteCarpoolWaitPayActivity.class);
                startActivity(intent);
                break;
            case 2000:
               /**
                * 跳转到车票码
                */
                intent = new Intent();
                intent.putExtra("pieceId", data.get(position).getPieceId());
                intent.setClass(this, SiteCarpoolTicketCodeActivity.class);
                startActivity(intent);
                break;
            case 3000:
                /**
                 * 跳转到行程中
                 */
                intent = new Intent();
                // Unlike the other two cases, the id is converted to a String here before being
                // passed on.
                intent.putExtra("pieceId", String.valueOf(data.get(position).getPieceId()));
                intent.setClass(this, SiteCarpoolInTripActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        getMemberPieceLists();

        // Ends the refresh animation after a fixed 1000 ms, whether or not the request has
        // finished by then.
        lvTripList.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvTripList.onRefreshComplete();
            }
        }, 1000);
    }
}
