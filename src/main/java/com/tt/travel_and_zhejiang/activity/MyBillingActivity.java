/*
 * Collects invoice details for one or more orders and posts them to the billing endpoint. The
 * launching Intent supplies the amount text and the order ids, and onResume reads the user id from
 * preferences. Two toggle pairs in onClick set companyFlag (company or personal title) and
 * electronicFlag (electronic or paper), and show or hide the matching fields. Each submit button
 * first copies every input into the m* strings through getContent, then runs its validator. The
 * validator calls doBillServer only when every field required by the current flags is non-empty,
 * and a reply whose code is 200 shows a toast and closes the screen.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.BillingBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.CustomEditText;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的开票
 */
public class MyBillingActivity extends BaseActivity {

    RelativeLayout layoutTitleLeft;
    TextView tvTitle;
    CustomTextView tv_title_right;

    private CustomEditText cet_company_name, cet_identification_number, etv_taxpayer_number, etv_telephone,
            etv_user_email, etv_taxpayer_number2, etv_telephone2, etv_user_email2;

    private CustomEditText cet_remarks;

    private CustomTextView ctv_billing_detail, ctv_billing_amount, tv_pager_invoice, tv_electronic_invoice;

    private CustomTextView customTextView3, customTextView4,ctv_electronic_text,ctv_electronic_text2;

    private Button btn_submit,btn_submit2;

    private RelativeLayout line3,rl_paragraph;

    private LinearLayout ll_electronic, ll_paper;

    private View view_line_1, view_line_2;

    /**
     * Sent as titleType. "0" means a company title and "1" a personal one; the top toggle sets it,
     * and both validators compare it by string equality to pick which fields are required.
     */
    private String companyFlag = "0";//0=公司  1=个人
    /**
     * Sent as invoiceTypeFlg. doBillServer also uses it to choose the recipient fields: "1" takes
     * the unsuffixed set, and any other value takes the set ending in 2.
     */
    private String electronicFlag = "1";//电子发票=1  纸质发票=2
    /**
     * Trimmed snapshots of the inputs, filled by getContent just before validation. The unsuffixed
     * recipient trio comes from the electronic form and the trio ending in 2 from the paper form.
     */
    private String mCompanyName, mIdentificationNumber, mRemarks, mName, mTelephone, mEmail, mName2, mTelephone2, mEmail2;
    /**
     * Taken from the "orderIds" extra in onCreate and posted unchanged as orderId.
     */
    private String orderIds;
    /**
     * Re-read from preferences in every onResume and posted as memberId; it is an empty string
     * when nothing is stored.
     */
    private String userId;
    private String userUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_billing);

            Intent intent = getIntent();
            String bill = intent.getStringExtra("bill");
            orderIds = intent.getStringExtra("orderIds");
            // The "bill" extra becomes the displayed amount, and doBillServer later reads it back
            // from this view as invoiceAmount.
            ctv_billing_amount.setText(bill);

        tvTitle.setText(getResources().getString(R.string.billing_record));
    }



    @Override
    public void initView() {
        // Both flags start at company ("0") and electronic ("1"), the same values the field
        // initializers give them.
        companyFlag = "0";
        electronicFlag = "1";
        layoutTitleLeft = (RelativeLayout) findViewById(R.id.layout_title_left);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        customTextView3 = (CustomTextView) findViewById(R.id.customTextView3);

        customTextView4 = (CustomTextView) findViewById(R.id.customTextView4);

        line3 = (RelativeLayout) findViewById(R.id.line3);

        tv_electronic_invoice = (CustomTextView) findViewById(R.id.tv_electronic_invoice);

        tv_pager_invoice = (CustomTextView) findViewById(R.id.tv_pager_invoice);

        view_line_1 = findViewById(R.id.view_line_1);
        view_line_2 = findViewById(R.id.view_line_2);

        ll_electronic = (LinearLayout) findViewById(R.id.ll_electronic);

        ll_paper = (LinearLayout) findViewById(R.id.ll_paper);

        ctv_electronic_text = (CustomTextView) findViewById(R.id.ctv_electronic_text);

        span = new SpannableStringBuilder("");
        span.append("尊敬的乘客您好，如您继续报销，");
        span.append("我们推荐您使用电子发票。");
        span.append("根据国家的相关规定，电子发票的法律效力、基本用途、基本使用规定等与国家税务机关监制增值普通发票相同。");

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#46c185"));
        // Characters 15 up to 27 are exactly the second appended sentence. The first sentence is
        // 15 characters long and the second is 12, so only the sentence recommending electronic
        // invoices turns green.
        span.setSpan(foregroundColorSpan, 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ctv_electronic_text.setText(span);

        ctv_electronic_text2 = (CustomTextView) findViewById(R.id.ctv_electronic_text2);

        // Holds the same text and the same colour range as span, built as a separate builder for
        // the paper form's notice view.
        span2 = new SpannableStringBuilder("");
        span2.append("尊敬的乘客您好，如您继续报销，");
        span2.append("我们推荐您使用电子发票。");
        span2.append("根据国家的相关规定，电子发票的法律效力、基本用途、基本使用规定等与国家税务机关监制增值普通发票相同。");

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#46c185"));
        span2.setSpan(foregroundColorSpan2, 15, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ctv_electronic_text2.setText(span2);

        cet_company_name = (CustomEditText) findViewById(R.id.cet_company_name);

        rl_paragraph = (RelativeLayout) findViewById(R.id.rl_paragraph);
        cet_identification_number = (CustomEditText) findViewById(R.id.cet_identification_number);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit2 = (Button) findViewById(R.id.btn_submit2);

        cet_remarks = (CustomEditText) findViewById(R.id.cet_remarks);

        ctv_billing_detail = (CustomTextView) findViewById(R.id.ctv_billing_detail);

        ctv_billing_amount = (CustomTextView) findViewById(R.id.ctv_billing_amount);

        etv_taxpayer_number = (CustomEditText) findViewById(R.id.etv_taxpayer_number);

        etv_telephone = (CustomEditText) findViewById(R.id.etv_telephone);

        etv_user_email = (CustomEditText) findViewById(R.id.etv_user_email);

        etv_taxpayer_number2 = (CustomEditText) findViewById(R.id.etv_taxpayer_number2);

        etv_telephone2 = (CustomEditText) findViewById(R.id.etv_telephone2);

        etv_user_email2 = (CustomEditText) findViewById(R.id.etv_user_email2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both ids are re-read on each resume, so doBillServer posts whatever value is stored when
        // the user returns to this screen.
        userId = PrefUtils.getString(this, "userId", "");
        userUuid = PrefUtils.getString(this, "userUuid", "");
    }

    @Override
    public void initListener() {
        layoutTitleLeft.setOnClickListener(this);
        customTextView3.setOnClickListener(this);
        customTextView4.setOnClickListener(this);
        tv_electronic_invoice.setOnClickListener(this);
        tv_pager_invoice.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_submit2.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_title_left: {
                // Unregisters this activity from exitApp before it is closed.
                exitApp.removeActivity(this);
                super.finish();
                break;
            }
            //顶部公司/个人发票的选择按钮
            case R.id.customTextView3:// 公司按钮
                customTextView3.setBackgroundColor(getResources().getColor(R.color.app_color));
                customTextView3.setTextColor(getResources().getColor(R.color.white));
                customTextView4.setBackgroundColor(getResources().getColor(R.color.white));
                customTextView4.setTextColor(getResources().getColor(R.color.driver_name));
                cet_company_name.setHint("请输入公司名称");
                cet_identification_number.setHint("请输入纳税人识别号");

                // Company mode shows rl_paragraph and line3; in this mode the validators also
                // require the taxpayer number.
                rl_paragraph.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);

                companyFlag = "0";
                break;

            case R.id.customTextView4:// 个人按钮
                customTextView4.setBackgroundColor(getResources().getColor(R.color.app_color));
                customTextView4.setTextColor(getResources().getColor(R.color.white));
                customTextView3.setBackgroundColor(getResources().getColor(R.color.white));
                customTextView3.setTextColor(getResources().getColor(R.color.driver_name));

                cet_company_name.setHint("个人");
                cet_identification_number.setHint("请输入纳税人识别号(可选)");

                // Personal mode hides rl_paragraph and line3, and the validators skip the taxpayer
                // number, matching the "(可选)" hint.
                rl_paragraph.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);

                companyFlag = "1";
                break;

            //公司/个人发票中 的电子发票/纸质发票按钮切换
            case R.id.tv_electronic_invoice:// 电子发票按钮
                // The electronic and paper tabs swap which form is visible and which underline
                // shows; INVISIBLE keeps the hidden underline's space in the layout.
                ll_electronic.setVisibility(View.VISIBLE);
                ll_paper.setVisibility(View.GONE);
                view_line_1.setVisibility(View.VISIBLE);
                view_line_2.setVisibility(View.INVISIBLE);
                tv_electronic_invoice.setTextColor(getResources().getColor(R.color.app_color));
                tv_pager_invoice.setTextColor(getResources().getColor(R.color.driver_name));

                electronicFlag = "1";
                break;

            case R.id.tv_pager_invoice:// 纸质发票按钮
                ll_electronic.setVisibility(View.GONE);
                ll_paper.setVisibility(View.VISIBLE);
                view_line_1.setVisibility(View.INVISIBLE);
                view_line_2.setVisibility(View.VISIBLE);
                tv_pager_invoice.setTextColor(getResources().getColor(R.color.app_color));
                tv_electronic_invoice.setTextColor(getResources().getColor(R.color.driver_name));

                electronicFlag = "2";
                break;

            case R.id.btn_submit: // 电子发票提交
                // getContent must run first because the validators read only the m* fields;
                // without it they would check values from an earlier press, or null, which
                // TextUtils.isEmpty treats as empty.
                getContent();
                judgeIsEmptyCompany();
                break;

            case R.id.btn_submit2: // 纸质发票提交
                getContent();
                judgeIsEmptyCompany2();
                break;

        }
    }

    /**
     * Validates the paper form. It stops at the first empty required field and shows that field's
     * toast. Company mode requires title, taxpayer number, recipient name, phone and address;
     * personal mode requires the title and then the same three recipient fields.
     */
    private void judgeIsEmptyCompany2() {
        if (!TextUtils.isEmpty(companyFlag) && companyFlag.equals("0")) {
            if (TextUtils.isEmpty(mCompanyName)) {
                ToastUtils.showMyToast(this, 1, "请输入公司名称");
                return;
            }
        } else if (!TextUtils.isEmpty(companyFlag) && companyFlag.equals("1")) {
            if (TextUtils.isEmpty(mCompanyName)) {
                ToastUtils.showMyToast(this, 1, "请输入个人名称");
                return;
            }
        }
        // Each if/else-if chain reports only one missing field per press, in the order title,
        // taxpayer number, name, phone, address.
        if (!TextUtils.isEmpty(companyFlag) && companyFlag.equals("0")) {
            if (TextUtils.isEmpty(mIdentificationNumber)) {
                ToastUtils.showMyToast(this, 1, "请输入纳税人识别号");
            }else if (TextUtils.isEmpty(mName2)) {
                ToastUtils.showMyToast(this, 1, "请输入收件人姓名");
            } else if (TextUtils.isEmpty(mTelephone2)) {
                ToastUtils.showMyToast(this, 1, "请输入收件人电话");
            } else if (TextUtils.isEmpty(mEmail2)) {
                ToastUtils.showMyToast(this, 1, "请输入收件地址");
            } else {
                doBillServer();
            }
        }else{
            if (TextUtils.isEmpty(mName2)) {
                ToastUtils.showMyToast(this, 1, "请输入收件人姓名");
            } else if (TextUtils.isEmpty(mTelephone2)) {
                ToastUtils.showMyToast(this, 1, "请输入收件人电话");
            } else if (TextUtils.isEmpty(mEmail2)) {
                ToastUtils.showMyToast(this, 1, "请输入收件地址");
            }else{
                doBillServer();
            }
        }
    }


    private SpannableStringBuilder span;
    private SpannableStringBuilder span2;

    private void doBillServer() {
        // The loading dialog shown here is dismissed in both the success and the error callback.
        LoadingDialogUtils.showDialog(this);
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("orderId", orderIds);
        mapHead.put("memberId", userId);
        mapHead.put("titleType", companyFlag);
        mapHead.put("companyTitle", mCompanyName);
        mapHead.put("taxpayerNumber", mIdentificationNumber);
        mapHead.put("remark", mRemarks);
        // Only one recipient trio is sent. Electronic sends the email under "emailAdress", while
        // paper sends the address under "mailAdress", so the server receives a different key for
        // each type.
        if ("1".equals(electronicFlag)){
            mapHead.put("addressee", mName);
            mapHead.put("contactPhone", mTelephone);
            mapHead.put("emailAdress", mEmail);
        }else{
            mapHead.put("addressee", mName2);
            mapHead.put("contactPhone", mTelephone2);
            mapHead.put("mailAdress", mEmail2);
        }
        mapHead.put("invoiceTypeFlg", electronicFlag);
        mapHead.put("invoiceContent", ctv_billing_detail.getText().toString().trim());
        mapHead.put("invoiceAmount", ctv_billing_amount.getText().toString().trim());
        // The map is turned into the request body by GsonUtils.buildRequestParams and posted to
        // CommonUrl.BILLING.
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        Log.e("companyFlag",companyFlag+"=="+electronicFlag);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.BILLING, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LoadingDialogUtils.dissmisDialog();
                    // A code other than 200 shows the server's msg text in a toast, and the screen
                    // stays open so the user can retry.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Log.e("mybillingresponse", response + "------");
                        BillingBean billingBean = new Gson().fromJson(response, BillingBean.class);
                        // The response is parsed a second time into BillingBean, and the screen
                        // closes only if that bean's code is also 200.
                        if (billingBean != null && billingBean.getCode() == 200) {
                            ToastUtils.showMyToast(MyBillingActivity.this, 0, "提交成功");
                            finish();
                        }
                    } else {
                        // The toast uses the application context and prefixes the method name to
                        // the server message.
                        Toast.makeText(BaseApplication.getApp(), "doBillServer:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // A transport failure shows a generic network toast and leaves every input in
                // place.
                Log.e("agagagagagag",e.getMessage()+"------");
                LoadingDialogUtils.dissmisDialog();
                ToastUtils.showMyToast(MyBillingActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * Copies and trims the text of every input, whatever the current mode, so each validator and
     * doBillServer see one consistent snapshot.
     */
    private void getContent() {

        mCompanyName = cet_company_name.getText().toString().trim();

        mIdentificationNumber = cet_identification_number.getText().toString().trim();

        mRemarks = cet_remarks.getText().toString().trim();

        // etv_taxpayer_number holds the electronic recipient's name; it is checked and sent as
        // addressee, not as a taxpayer number.
        mName = etv_taxpayer_number.getText().toString().trim();
        mTelephone = etv_telephone.getText().toString().trim();
        mEmail = etv_user_email.getText().toString().trim();

        mName2 = etv_taxpayer_number2.getText().toString().trim();
        mTelephone2 = etv_telephone2.getText().toString().trim();
        mEmail2 = etv_user_email2.getText().toString().trim();
    }

    /**
     * Validates the electronic form, using the same rules and order as judgeIsEmptyCompany2 but
     * checking the unsuffixed name, phone and email fields.
     */
    private void judgeIsEmptyCompany() {
        if (!TextUtils.isEmpty(companyFlag) && companyFlag.equals("0")) {
            if (TextUtils.isEmpty(mCompanyName)) {
                ToastUtils.showMyToast(this, 1, "请输入公司名称");
                return;
            }
        } else if (!TextUtils.isEmpty(companyFlag) && companyFlag.equals("1")) {
            if (TextUtils.isEmpty(mCompanyName)) {
                ToastUtils.showMyToast(this, 1, "请输入个人名称");
                return;
            }
        }
        if (!TextUtils.isEmpty(companyFlag) && companyFlag.equals("0")) {
            if (TextUtils.isEmpty(mIdentificationNumber)) {
                ToastUtils.showMyToast(this, 1, "请输入纳税人识别号");
            }else if (TextUtils.isEmpty(mName)) {
                ToastUtils.showMyToast(this, 1, "请输入收件人姓名");
            } else if (TextUtils.isEmpty(mTelephone)) {
                ToastUtils.showMyToast(this, 1, "请输入联系电话");
            } else if (TextUtils.isEmpty(mEmail)) {
                ToastUtils.showMyToast(this, 1, "请输入电子邮箱");
            } else {
                doBillServer();
            }
        } else {
            if (TextUtils.isEmpty(mName)) {
                ToastUtils.showMyToast(this, 1, "请输入收件人姓名");
            } else if (TextUtils.isEmpty(mTelephone)) {
                ToastUtils.showMyToast(this, 1, "请输入联系电话");
            } else if (TextUtils.isEmpty(mEmail)) {
                ToastUtils.showMyToast(this, 1, "请输入电子邮箱");
            } else {
                doBillServer();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases ButterKnife bindings and drops view references after destruction; the other
        // views stay referenced until the activity itself is collected.
        ButterKnife.unbind(this);
        layoutTitleLeft = null;
        tvTitle = null;
        tv_title_right = null;
        tv_pager_invoice = null;
        tv_electronic_invoice = null;
        customTextView3 = null;
        customTextView4 = null;
    }
}
