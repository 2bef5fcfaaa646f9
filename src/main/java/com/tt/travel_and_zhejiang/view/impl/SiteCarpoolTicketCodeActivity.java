/*
 * Shows one carpool order's ticket code: it reads the order's long id from the launching intent,
 * turns it into a String and sends two separate POST requests with it. One request returns the
 * ticket image URL, which is loaded into the image view. The other fills the detail text views and
 * keeps the driver's phone number. The two responses can arrive in either order because each
 * writes only its own views. Clicks close the screen, open the cancel screen, open the in-trip
 * screen, or open the dialer with the stored phone number.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.bean.MemberPieceListDetailBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GlideUtils;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteCarpoolTicketCodeActivity extends BaseActivity {

    @Bind(R.id.iv_title_back)
    ImageView ivTitleBack;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.tv_title_right)
    CustomTextView tvTitleRight;
    @Bind(R.id.iv_site_carpool_ticket_code)
    ImageView ivSiteCarpoolTicketCode;
    @Bind(R.id.tv_site_carpool_ticket_code_plate_number)
    TextView tvSiteCarpoolTicketCodePlateNumber;
    @Bind(R.id.tv_site_carpool_ticket_code_carmodel)
    TextView tvSiteCarpoolTicketCodeCarmodel;
    @Bind(R.id.tv_site_carpool_ticket_code_time)
    TextView tvSiteCarpoolTicketCodeTime;
    @Bind(R.id.tv_site_carpool_ticket_code_unitprice)
    TextView tvSiteCarpoolTicketCodeUnitprice;
    @Bind(R.id.tv_site_carpool_ticket_code_trip)
    TextView tvSiteCarpoolTicketCodeTrip;
    @Bind(R.id.tv_site_carpool_ticket_code_passenger_number)
    TextView tvSiteCarpoolTicketCodePassengerNumber;
    @Bind(R.id.bt_site_carpool_ticket_code)
    Button btSiteCarpoolTicketCode;
    @Bind(R.id.tv_site_carpool_ticket_code_calldriver)
    TextView tvSiteCarpoolTicketCodeCalldriver;

    /**
     * First holds the launching intent, then is overwritten with the outgoing intent for the
     * cancel and in-trip clicks.
     */
    private Intent intent;
    private String pieceId;
    /**
     * Falls back to 0 when the "pieceId" extra is missing, in which case both requests send "0".
     */
    private long pieceId_l;
    /**
     * Stays null until a detail response with code 200 arrives; the call-driver click handles the
     * null.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_carpool_ticket_code);
        // Has to come after setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        intent = getIntent();
        pieceId_l = intent.getLongExtra("pieceId", 0);
        // The String form is what both request bodies and the outgoing extras carry; for example,
        // 12345L becomes "12345".
        pieceId = String.valueOf(pieceId_l);

        // Runs after binding because it sets text on bound views and starts both requests.
        initViews();
    }

    private void initViews() {
        tvTitle.setText("车票码");
        tvTitleRight.setText("取消订单");

        //获取车票码
        getTicketImage();
        //获取车票码详情
        getDetail();
    }

    /**
     * 获取车票码详情
     */
    private void getDetail() {
        // The request body is built from a one-key map holding the String order id.
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("pieceId", pieceId);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);

        String url = CommonUrl.GETMEMBERPIECELISTDETAIL;

        // The detail fields are written only inside this callback, so they stay at their layout
        // defaults until a response succeeds.
        MyOkHttpUtils.postStringCallBack(jsonHead, url, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                LogUtils.e("GETMEMBERENABLEORDERLIST", "GETMEMBERENABLEORDERLIST==================" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other code leaves the views untouched without a message; a body that is
                    // not JSON or has no "code" lands in the catch below.
                    if (jsonObject.getInt("code") == 200) {

                        MemberPieceListDetailBean memberPieceListDetailBean = GsonUtils.gsonParse(response, MemberPieceListDetailBean.class);
                        //车牌号
                        tvSiteCarpoolTicketCodePlateNumber.setText("车牌号: " + memberPieceListDetailBean.getData().getCarNo());
                        //车型
                        tvSiteCarpoolTicketCodeCarmodel.setText("车型: " + memberPieceListDetailBean.getData().getCarType());
                        //单价
                        tvSiteCarpoolTicketCodeUnitprice.setText("单价: " + memberPieceListDetailBean.getData().getUnitPrice() + "/人");
                        //行程
                        tvSiteCarpoolTicketCodeTrip.setText("行程: " + memberPieceListDetailBean.getData().getStartName() + " ~ " + memberPieceListDetailBean.getData().getEndName());
                        //人数
                        tvSiteCarpoolTicketCodePassengerNumber.setText("人数: " + memberPieceListDetailBean.getData().getMemberNum() + "人");

                        /**
                         * 时间转换
                         */
                        long earliestTime = memberPieceListDetailBean.getData().getEarliestTime();
                        // Both times are treated as epoch milliseconds by new Date(...).
                        long latestTime = memberPieceListDetailBean.getData().getLatestTime();

                        // The start time shows the day of month and the end time shows only hours
                        // and minutes, using the device's default locale and time zone. For
                        // example, 08:30 and 09:00 on the 5th show as "05日  08:30 ~ 09:00". An end
                        // time on a later day shows no day at all.
                        SimpleDateFormat sf_1 = new SimpleDateFormat("dd日  HH:mm");
                        SimpleDateFormat sf_2 = new SimpleDateFormat("HH:mm");

                        String earlyTime = sf_1.format(new Date(earliestTime));
                        String lateTime = sf_2.format(new Date(latestTime));
                        //时间
                        tvSiteCarpoolTicketCodeTime.setText("时间: " + earlyTime + " ~ " + lateTime);

                        //将获取的司机手机号赋值给phoneNumber用来打电话
                        phoneNumber = memberPieceListDetailBean.getData().getPhoneNumber();
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, so the screen stays partly empty and no
                    // toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // Shown only when the request itself fails; a reply whose code is not 200 gives no
                // toast.
                ToastUtils.showMyToast(SiteCarpoolTicketCodeActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * 获取车票码
     */
    private void getTicketImage() {

        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("pieceId", pieceId);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);

        // This endpoint is separate from the detail one and takes the same one-key body.
        String url = CommonUrl.GETTICKET;

        MyOkHttpUtils.postStringCallBack(jsonHead, url, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {

                LogUtils.e("GETTICKET", "GETTICKET==================" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        // Throws JSONException if "data" or "url" is missing, and that is caught
                        // below.
                        String url = data.get("url").toString();

                        //加载图片
                        GlideUtils.loadImageView(SiteCarpoolTicketCodeActivity.this, url, ivSiteCarpoolTicketCode, R.mipmap.load_more);
                    }
                } catch (JSONException e) {
                    // On failure the image view keeps whatever the layout gives it, since
                    // GlideUtils is never called.
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                ToastUtils.showMyToast(SiteCarpoolTicketCodeActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * Left empty; setup happens in onCreate and initViews instead.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * The ViewBinder attaches this method to the same four ids, and the switch below separates
     * them by view id.
     */
    @OnClick({R.id.iv_title_back, R.id.tv_title_right, R.id.bt_site_carpool_ticket_code, R.id.tv_site_carpool_ticket_code_calldriver})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_title_right:
                intent = new Intent();
                // Passes the id as a String, while this screen itself receives it as a long.
                intent.putExtra("pieceId", pieceId);
                intent.setClass(this, SiteCarpoolOrderCancleActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_site_carpool_ticket_code:
                intent = new Intent();
                intent.putExtra("pieceId", pieceId);
                intent.setClass(this, SiteCarpoolInTripActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_site_carpool_ticket_code_calldriver:

                // This local shadows the field. If phoneNumber is still null, the dialer opens
                // with "tel:" and no number. ACTION_DIAL only fills in the dialer and does not
                // place the call.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + (phoneNumber == null ? "" : phoneNumber)));
                startActivity(intent);
                break;
        }
    }
}
