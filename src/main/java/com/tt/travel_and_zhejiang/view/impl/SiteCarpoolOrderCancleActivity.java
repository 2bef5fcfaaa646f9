/*
 * Lets the user pick a reason for cancelling the order named by the pieceId intent extra. On
 * create it requests the reason list, and it fills the ListView through OrderCancelAdapter if the
 * reply has code 200 and a non-empty list. A list tap or a tap on the other-reason row sets
 * isChoose and cancelReason. The cancel button then posts pieceId and the reason and disables
 * itself until a failure reply. A 200 reply closes the page through the application's activity
 * list.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.adapter.OrderCancelAdapter;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.OrderCancelReasonBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

//取消原因
public class SiteCarpoolOrderCancleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.lv_ordercancel)
    ListView lvOrdercancel;
    @Bind(R.id.iv_itemcancelorderivs)
    ImageView ivItemcancelorderivs;
    @Bind(R.id.et_reason)
    EditText etReason;
    @Bind(R.id.buttoncancel)
    Button buttoncancel;
    @Bind(R.id.ll_otherreason)
    LinearLayout llOtherreason;
    /**
     * Starts at 0, so before any choice the cancel button reads the typed text in etReason.
     */
    private int isChoose = 0;//标识 选择了哪一个取消原因  0表示 其他原因  1表示之前的几个原因
    /**
     * Set only when the reason list loads with at least one entry; onItemClick indexes it by row
     * position, which matches because the adapter is built from the same list.
     */
    private List<OrderCancelReasonBean.DataBean.ListBean> datas;
    private OrderCancelAdapter orderCancelAdapter;
    /**
     * Reason text sent by the cancel button: the tapped entry's name after onItemClick, or the
     * trimmed typed text when isChoose is 0.
     */
    private String cancelReason;
    /**
     * Order id from the pieceId extra; it is null if the extra is absent and is sent as is.
     */
    private String pieceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordercancel);
        // Binding must follow setContentView so the bound views exist; tvTitle is used right
        // after.
        ButterKnife.bind(this);
        // Registers with the application's activity list; the success path of doCancelOrder closes
        // this page through that same list.
        BaseApplication.getApp().addActivity(this);
        //只要弹出输入法就会默认显示最上面的 解决方法一：在父布局设置  android:windowSoftInputMode="adjustPan"    解决方法二：在当前布局设置 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tvTitle.setText("取消原因");
        pieceId = getIntent().getStringExtra("pieceId");
        // Starts the asynchronous reason request; the list stays empty and orderCancelAdapter
        // stays null until the reply arrives.
        initDatas();

        lvOrdercancel.setOnItemClickListener(this);

    }


    /**
     * The BaseActivity hooks are left empty; all setup happens in onCreate.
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
    private void initDatas() {
        getOrderCancelReason();
    }
    /**
     * Receives clicks from the three views wired in the binder and branches on the view id.
     */
    @OnClick({R.id.ll_otherreason, R.id.buttoncancel, R.id.layout_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_title_left:
                finish();
                break;
            case R.id.ll_otherreason:
                // Switches to a typed reason: marks the other-reason row selected, clears any list
                // selection with -1 and shows the text field.
                isChoose = 0;
                ivItemcancelorderivs.setBackgroundResource(R.mipmap.selected);
                // 取消原因列表可能尚未加载
                if (orderCancelAdapter != null) {
                    orderCancelAdapter.setChecked(-1);
                    orderCancelAdapter.notifyDataSetInvalidated();
                }
                //均可以获取到焦点
                etReason.setVisibility(View.VISIBLE);
                etReason.setFocusable(true);
                break;
            case R.id.buttoncancel:
                // With isChoose 0, blank or whitespace-only text only shows a toast and sends
                // nothing.
                if (isChoose == 0) {
                    if (etReason.getText().toString().trim().equals("")) {
                        Toast.makeText(mContext, "请填写取消原因", Toast.LENGTH_SHORT).show();
                    } else {
                        cancelReason = etReason.getText().toString().trim();
                        doCancelOrder(pieceId, cancelReason);
                        // The button is disabled right after the request is sent (on both paths), so
                        // repeated taps do not send more cancel requests until the reply fails.
                        buttoncancel.setEnabled(false);
                    }

                } else if (isChoose == 1) {

                    // isChoose is 1 only after onItemClick, which has already stored the picked
                    // entry's name in cancelReason.
                    doCancelOrder(pieceId, cancelReason);
                    buttoncancel.setEnabled(false);

                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only after the adapter is set, so orderCancelAdapter and datas are non-null
        // here. The tapped row is marked, the other-reason row is deselected and the text field is
        // hidden. Example: tapping position 2 sets cancelReason to datas.get(2).getName() and
        // isChoose to 1.
        orderCancelAdapter.setChecked(position);
        orderCancelAdapter.notifyDataSetInvalidated();
        ivItemcancelorderivs.setBackgroundResource(R.mipmap.unselected);
        etReason.setVisibility(View.GONE);
        cancelReason = datas.get(position).getName().toString();
        isChoose = 1;
    }



    /**
     * 获取取消原因
     */
    private void getOrderCancelReason() {
        Map<String, Object> mapHead = new HashMap<>();
        // Sends the fixed cancelFalg value 3; GsonUtils turns the map into the JSON string posted
        // below.
        mapHead.put("cancelFalg", "3");
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        LogUtils.e("======", "=====" + jsonHead);

        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.GETCANCELREASON, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                LogUtils.e("======", "=====" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 200 is parsed into the bean; any other code shows the server msg
                    // in a toast. A parse error, including a missing data object, ends in the
                    // catch block and leaves the list empty.
                    if (code == 200) {
                        OrderCancelReasonBean orderCancelReasonBean = new Gson().fromJson(response, OrderCancelReasonBean.class);
                        // An empty list leaves the adapter unset, which is why the other-reason
                        // branch checks it for null.
                        if (orderCancelReasonBean.getData().getList().size() > 0) {
                            datas = orderCancelReasonBean.getData().getList();
                            orderCancelAdapter = new OrderCancelAdapter(SiteCarpoolOrderCancleActivity.this, orderCancelReasonBean.getData().getList());
                            lvOrdercancel.setAdapter(orderCancelAdapter);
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
                // A network failure only shows a toast; the reason request is not retried.
                ToastUtils.showMyToast(SiteCarpoolOrderCancleActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }
    /**
     * 执行取消订单
     *
     * @param pieceId 订单id
     * @param reason       原因
     */
    public void doCancelOrder(String pieceId, String reason) {
        // The request carries the order id and the reason text exactly as passed in, without
        // further checks here.
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("pieceId", pieceId);
        mapHead.put("cancelReason", reason);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);

        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.MEMBERCANCEL, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // On 200 the page closes without a toast, through the application's activity
                    // list rather than finish().
                    if (code == 200) {
                        //结束本页
                        BaseApplication.getApp().finishActivity(SiteCarpoolOrderCancleActivity.this);

                    } else {
                        // For any code that is not 200, the page stays open, the server msg is
                        // shown and the button can be tapped again.
                        String msg = jsonObject.get("msg").toString();
                        showShortMsg(msg);
                        buttoncancel.setEnabled(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // A network failure shows a toast and re-enables the button so the user can retry.
                ToastUtils.showMyToast(SiteCarpoolOrderCancleActivity.this, 1, "网络连接失败,请检查网络连接");
                buttoncancel.setEnabled(true);
            }
        });
    }

}
