/*
 * Shows a fixed agreement page built into the app in a WebView, with no network fetch. The HTML
 * string is loaded in initData, which BaseActivity runs after initView has found the WebView. The
 * WebView is destroyed together with the activity.
 */
package com.tt.travel_and_zhejiang.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;

/**
 * 乘客服务协议（登录页“相关协议”打开）
 */
public class WebViewPassengerAggrementActivity extends BaseActivity {

    /**
     * The page is self-contained, with inline styles and a UTF-8 meta tag. Its viewport tag fits
     * the page width to the device so the text is not laid out at desktop width.
     */
    private static final String AGREEMENT_HTML = "<html><head><meta charset=\"utf-8\"/>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/></head>"
            + "<body style=\"padding:8px;font-size:15px;line-height:1.6;color:#333333\">"
            + "<h3 style=\"text-align:center\">乘客服务协议</h3>"
            + "<p>欢迎使用本平台的出行服务。登录即表示您已阅读并同意本协议。</p>"
            + "<p><b>一、服务内容</b><br/>本平台为乘客提供出租车即时叫车、预约叫车、代人叫车、行程查看、在线支付、评价及开具发票等服务。</p>"
            + "<p><b>二、账号</b><br/>您使用手机号及短信验证码登录。请妥善保管手机及验证码，通过您的账号发生的操作视为您本人的行为。</p>"
            + "<p><b>三、叫车与行程</b><br/>请如实填写上车地点和目的地，按约定时间、地点上车。同一时间只能有一个未完成的即时单和一个未完成的预约单。</p>"
            + "<p><b>四、费用与支付</b><br/>行程费用按所在城市的计价规则计算，可在“钱包—计价规则”中查看。行程结束后请及时支付，可使用可用的优惠券。</p>"
            + "<p><b>五、取消订单</b><br/>您可以在行程开始前取消订单。距离预约用车时间不足20分钟取消的，可能需要支付违约金，金额以取消时页面提示为准。</p>"
            + "<p><b>六、个人信息</b><br/>为完成叫车和行程服务，本平台会使用您的手机号、位置信息及行程记录，仅用于提供本服务，不会向无关第三方提供。</p>"
            + "<p><b>七、其他</b><br/>如有疑问，请拨打客服电话 4000000000。</p>"
            + "</body></html>";

    private RelativeLayout layout_title_left;
    private TextView tv_title;
    private WebView wv_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_agreement);
    }

    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wv_agreement = (WebView) findViewById(R.id.wv_agreement);
        tv_title.setText("乘客服务协议");
    }

    @Override
    public void initListener() {
        layout_title_left.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With a null base URL the page loads as about:blank, so relative links have nothing to
        // resolve against. The utf-8 encoding argument matches the Chinese text in the string.
        wv_agreement.loadDataWithBaseURL(null, AGREEMENT_HTML, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_title_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView's resources when the screen closes. The null check covers
        // an activity destroyed before initView assigned the field.
        if (wv_agreement != null) {
            wv_agreement.destroy();
        }
        super.onDestroy();
    }
}
