/*
 * Shows the detail of one pushed message. initData reads the pushMessageId extra, shows a loading
 * dialog and posts the id as JSON to the news-detail endpoint. Its callback fills the title and
 * content views, or swaps the title block for the empty-state layout. The title bar is bound by
 * ButterKnife in onCreate and the body views by findViewById in initView, and the asynchronous
 * callbacks share both sets of fields. A 401 reply opens the login screen, and tapping the title
 * bar's left area removes this activity from exitApp and finishes it.
 */
package com.tt.travel_and_zhejiang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.NewsDetailBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CircleImageView;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {

    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private String pushMessageId;
    private CircleImageView iv_news_icon;
    private CustomTextView tv_taxi_coupon;
    private CustomTextView tv_detail;
    private RelativeLayout rl_title;
    private LinearLayout ll_default;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Binding has to follow setContentView, because it looks up layout_title_left and tv_title
        // in the inflated layout; tvTitle is still null until this line.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.news_detail));
    }

    @Override
    public void initView() {
        iv_news_icon= (CircleImageView) findViewById(R.id.iv_news_icon);
        tv_taxi_coupon= (CustomTextView) findViewById(R.id.tv_taxi_coupon);
        tv_detail = (CustomTextView) findViewById(R.id.tv_detail);
        rl_title= (RelativeLayout) findViewById(R.id.rl_title);
        ll_default= (LinearLayout) findViewById(R.id.ll_default);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        pushMessageId = getIntent().getStringExtra("pushMessageId");
        Log.e("saaassssssee",pushMessageId+"------");
        LoadingDialogUtils.showDialog(NewsDetailActivity.this);
        String userUuid = PrefUtils.getString(NewsDetailActivity.this, "userUuid", "");
        //请求参数
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("messageId", pushMessageId);
        Log.e("userUuid--->", userUuid + "--" + pushMessageId);
        String jsonHead = buildRequestParams(mapHead);
        // The dialog shown above is dismissed on every later path: right after the code is read,
        // in the outer catch, and in errorCallback.
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.NEWS_DETAIL, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    LoadingDialogUtils.dissmisDialog();
                    // Any code other than 200 or 401 only toasts the server's msg, and the views
                    // keep their layout defaults.
                    if (code == 200 || code == 401) {
                        Log.e("pushMessageId",response+"------");
                        if (response != null) {
                            try {
                                NewsDetailBean newsDetailBean = new Gson().fromJson(response, NewsDetailBean.class);
                                // The code is read again from the parsed bean. With 200 and a
                                // non-null data object, rl_title is shown, and title and content
                                // are each written only when non-empty, so an empty field leaves
                                // the layout's own text.
                                if(newsDetailBean.getCode() == 200 ) {
                                    if(newsDetailBean.getData() != null) {
                                        //有数据
                                        rl_title.setVisibility(View.VISIBLE);
                                        //此处头像没有
                                        String title = newsDetailBean.getData().getMessageTitle();
                                        String content = newsDetailBean.getData().getMessageContent();
                                        if(!TextUtils.isEmpty(title)){
                                            tv_taxi_coupon.setText(title);
                                        }
                                        if(!TextUtils.isEmpty(content)){
                                            tv_detail.setText(content);
                                        }
                                    }else{
                                        //无数据
                                        ll_default.setVisibility(View.VISIBLE);
                                        rl_title.setVisibility(View.GONE);
                                    }
                                } else  if(newsDetailBean.getCode() != 0 && newsDetailBean.getCode() == 401) {
                                    showShortMsg("未登录或登录失效，请重新登录");
                                    StartActivityUtil.startActivityFromRight(NewsDetailActivity.this,LoginActivity.class);
                                }
                            } catch (Exception e) {
                                // Bean parsing errors are only printed; the dialog was already
                                // dismissed, and the views stay as they were.
                                e.printStackTrace();
                            }
                        }
                    }else {
                        Toast.makeText(BaseApplication.getApp(),"initData:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing code field lands here: the dialog closes and the
                    // empty-state layout replaces the title block.
                    e.printStackTrace();
                    LoadingDialogUtils.dissmisDialog();
                    ll_default.setVisibility(View.VISIBLE);
                    rl_title.setVisibility(View.GONE);
                }
            }
            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // A network failure gives the same empty-state layout as a parse failure, plus a
                // toast.
                Log.e("rrrrrrrr",e.getMessage()+"------");
                ToastUtils.showMyToast(NewsDetailActivity.this,1, "获取消息详情失败");
                LoadingDialogUtils.dissmisDialog();
                ll_default.setVisibility(View.VISIBLE);
                rl_title.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 普通请求入参
     * @param params 具体入参实体类
     * @return  json格式
     */
    public String buildRequestParams(Object params){
        // Serialises any object with a default Gson instance; for the map built in initData, an id
        // of m1 becomes {"messageId":"m1"}.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);
        return jsonStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding runs the binder's unbind, which already nulls layoutTitleLeft and tvTitle; the
        // two assignments below set the same fields again.
        ButterKnife.unbind(this);// 解除绑定
        layoutTitleLeft = null;
        tvTitle = null;
    }

    @OnClick(R.id.layout_title_left)
    public void onViewClicked(View view) {
        // Only the title bar's left area is handled. The activity is first removed from the
        // inherited exitApp list and then closed through the superclass finish.
        switch (view.getId()) {
            case R.id.layout_title_left:
                exitApp.removeActivity(NewsDetailActivity.this);//移除指定的Activity
                NewsDetailActivity.super.finish();//结束
                break;
        }
    }
}
