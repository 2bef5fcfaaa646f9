/*
 * Runs a phone-number login screen: the user requests an SMS verification code, then signs in with
 * it. Tapping the get-code button checks the number, disables the button behind a 60-second
 * countdown and posts the number to the verification endpoint; most failures cancel the countdown
 * and re-enable the button. Tapping login checks the number, the code and the agreement checkbox,
 * then posts them with a device identifier. A successful login with an enabled account writes the
 * profile to preferences, posts an EventLoginAfterMain on EventBus and closes the screen. The
 * activity adds itself to exitApp on creation and removes itself when it closes or is destroyed.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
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

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.EventLoginAfterMain;
import com.tt.travel_and_zhejiang.bean.LoginSuccessBean;
import com.tt.travel_and_zhejiang.bean.VerificationBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.CustomEditText;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.NetUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.ValidateUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Title-bar left area; clicks on it reach onClick, which removes this activity from exitApp
     * and finishes it.
     */
    RelativeLayout layoutTitleLeft;

    TextView tvTitle;
    Button btn_login;
    private CustomEditText et_phone;
    private CustomEditText et_pwd;
    CustomTextView regist;
    CustomTextView fingmima;
    private CustomTextView tv_back;
    private CustomTextView tv_title_right;
    RelativeLayout login_psw_isplay;
    /**
     * Tracks whether setPswDsplay has switched the code field to visible text; false means masked.
     */
    boolean PswDsplay;
    CheckBox cb_check_box;
    /**
     * Mirrors the agreement checkbox through the listener set in initListener. It starts true, so
     * sendData treats the agreement as accepted until the box is unchecked.
     */
    protected boolean readChecked = true;
    CustomTextView tv_agreement;
    /**
     * Network state cached in onResume and read only by getCode; sendData declares its own local
     * of the same name and checks the network again.
     */
    private boolean checkNetFlag;
    private ImageView iv_title_back;
    private Button btn_get_code;
    /**
     * Countdown shown on the get-code button. getCode creates it only when null and reuses it
     * otherwise; every reset path cancels it and sets it back to null, so the next request builds
     * a fresh one.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        // Registers with exitApp; the back area, a successful login and onDestroy each remove it
        // again.
        exitApp.addActivity(this);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.login));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result of this first call is discarded; the value stored comes from the second call.
        NetUtils.checkNetWork(this);
        checkNetFlag = NetUtils.checkNetWork(this);
    }

    @Override
    public void initView() {
        layoutTitleLeft = findViewById(R.id.layout_title_left);
        tvTitle = findViewById(R.id.tv_title);
        btn_login = findViewById(R.id.btn_login);
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        cb_check_box = findViewById(R.id.cb_check_box);
        tv_back =  findViewById(R.id.tv_back);
        // Shows the text back control and hides the image back icon set up a few lines below.
        tv_back.setVisibility(View.VISIBLE);
        tv_agreement =  findViewById(R.id.tv_agreement);
        iv_title_back = findViewById(R.id.iv_title_back);
        iv_title_back.setVisibility(View.GONE);
        btn_get_code = findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This live network check runs before getCode, which then also checks the flag
                // cached in onResume.
                if (NetUtils.checkNetWork(LoginActivity.this)) {
                    getCode();
                }else{
                    ToastUtils.showMyToast(LoginActivity.this,1,"当前网络连接不可用,请检查网络连接!");
                }

            }
        });
    }

    /**
     * Sends a verification code request for the number in et_phone. Validation runs in order
     * (empty, then format), and each failure shows a toast and returns before the dialog, button
     * or timer are touched.
     */
    private void getCode() {

        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            ToastUtils.showMyToast(this, 1, "请输入手机号");
        } else if (!ValidateUtil.isMobile(et_phone.getText().toString().trim())) {
            ToastUtils.showMyToast(this, 1, "手机号格式不正确");
        } else {
            LoadingDialogUtils.showDialog(LoginActivity.this);
            //发送验证码
            btn_get_code.setEnabled(false);
            //启动倒计时
            if (countDownTimer == null) {
                // Counts down 60,000 ms in 1,000 ms steps. Each tick shows the whole seconds left,
                // e.g. 42,700 ms left gives 42 and the text "42s 后重发"; onFinish re-enables the
                // button.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int i = (int) (millisUntilFinished / 1000);
                        String strText;
                        strText = i + "s 后重发";
                        btn_get_code.setText(strText);
                    }

                    @Override
                    public void onFinish() {
                        btn_get_code.setEnabled(true);
                        btn_get_code.setText("重新获取");

                    }
                };
            }
            // Starting an existing timer restarts it from the full 60 seconds.
            countDownTimer.start();
            // With no network at the last resume, only a message is shown and the dialog closed;
            // the countdown keeps running and re-enables the button when it finishes.
            if (!checkNetFlag) {
                showShortMsg("当前暂时没网，请重新连接网络");
                LoadingDialogUtils.dissmisDialog();
            } else {
                Map<String, Object> mapHead = new HashMap<>();
                mapHead.put("phoneNumber", et_phone.getText().toString().trim());
                String jsonHead = GsonUtils.buildRequestParams(mapHead);
                // The verification endpoint is called with "3" appended to its base URL and a JSON
                // body built from the phone number.
                MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.VERIFICATION_CODE + "3", new MyOkHttpUtilsCallBack() {
                    @Override
                    public void successCallback(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The outer JSON check reads "code" as an int; a missing or
                            // non-numeric "code" throws and lands in the catch below, which resets
                            // the countdown.
                            final int codeV = jsonObject.getInt("code");
                            LoadingDialogUtils.dissmisDialog();
                            if (codeV == 200){
                                Log.e("response---ddd",response + "-------");
                                if (response != null) {
                                    try {
                                        Gson gson = new Gson();
                                        VerificationBean verificationBean = gson.fromJson(response, VerificationBean.class);
                                        if (verificationBean != null) {
                                            // VerificationBean holds the code as a String, so it
                                            // is compared to "200", "300" and "500" as text. Only
                                            // the "300" and "500" branches stop the countdown and
                                            // restore the button.
                                            if (!TextUtils.isEmpty(verificationBean.getCode()) && verificationBean.getCode().equals("200")) {
                                                ToastUtils.showMyToast(LoginActivity.this, 0, "验证码获取成功");
                                            } else if (!TextUtils.isEmpty(verificationBean.getCode()) && verificationBean.getCode().equals("300")) {
                                                ToastUtils.showMyToast(LoginActivity.this, 1, "该手机号已被注册");
                                                btn_get_code.setEnabled(true);
                                                btn_get_code.setText("重新获取");
                                                countDownTimer.cancel();
                                                countDownTimer = null;
                                            } else if (!TextUtils.isEmpty(verificationBean.getCode()) && verificationBean.getCode().equals("500")) {
                                                ToastUtils.showMyToast(LoginActivity.this, 1, "系统走神了");
                                                btn_get_code.setEnabled(true);
                                                btn_get_code.setText("重新获取");
                                                countDownTimer.cancel();
                                                countDownTimer = null;
                                            }
                                        }
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        ToastUtils.showMyToast(LoginActivity.this, 1, "验证码获取失败");
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                            countDownTimer = null;
                                            btn_get_code.setEnabled(true);
                                            btn_get_code.setText("重新获取");
                                        }
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else {
                                // On a non-200 code the server "msg" is shown, but the countdown
                                // is left running, so the button stays disabled until onFinish.
                                Toast.makeText(BaseApplication.getApp(), "getCode:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoadingDialogUtils.dissmisDialog();
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                                btn_get_code.setEnabled(true);
                                btn_get_code.setText("重新获取");
                            }
                        }

                    }

                    @Override
                    public void errorCallback(Call call, Exception e, int id) {
                        LoadingDialogUtils.dissmisDialog();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                            btn_get_code.setEnabled(true);
                            btn_get_code.setText("重新获取");
                        }
                        Log.e("agagagagagag",e.getMessage() + "------");
                        ToastUtils.showMyToast(LoginActivity.this, 1, "网络连接失败,请检查网络连接");
                    }
                });
            }

        }
    }


    @Override
    public void initListener() {
        // The activity itself handles these three clicks in onClick; the checkbox only updates
        // readChecked.
        layoutTitleLeft.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        cb_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                readChecked = checked;

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // The base class handler runs first, then the view id selects the action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_login:
                sendData();
                break;
            case R.id.tv_agreement:
                StartActivityUtil.startActivityFromRight(LoginActivity.this,
                        WebViewPassengerAggrementActivity.class);
                break;
            case R.id.layout_title_left:
                exitApp.removeActivity(LoginActivity.this);
                // Calls the base finish directly, after removing this activity from exitApp.
                LoginActivity.super.finish();
                break;
        }
    }

    /**
     * Flips the code field between visible text and masked text, marks login_psw_isplay selected
     * to match, and records the new state in PswDsplay.
     */
    private void setPswDsplay() {
        if (!PswDsplay) {
            et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            login_psw_isplay.setSelected(true);
            PswDsplay = true;

        } else {
            et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            login_psw_isplay.setSelected(false);
            PswDsplay = false;
        }
    }


    /**
     * Checks the input in order: empty phone, phone format, empty code (et_pwd holds the
     * verification code, as its toast says), then the agreement flag. The first failure shows its
     * toast and stops; only when all pass is the network checked and the login sent.
     */
    public void sendData() {
        String mPhone = et_phone.getText().toString().trim();
        String mPwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showMyToast(this, 1, "请输入手机号");
        } else if (!ValidateUtil.isMobile(mPhone)) {
            ToastUtils.showMyToast(this, 1, "手机号格式不正确");
        } else if (TextUtils.isEmpty(mPwd)) {
            ToastUtils.showMyToast(this, 1, "请输入验证码");
        } else if (!readChecked) {
            ToastUtils.showMyToast(this, 1, "请您认真阅读出租车平台协议 相关协议");
        } else {
            NetUtils.checkNetWork(this);
            // A fresh check here, held in a local that shadows the field cached in onResume.
            boolean checkNetFlag = NetUtils.checkNetWork(this);
            if (!checkNetFlag) {
                showShortMsg(getResources().getString(R.string.no_net));
            } else {
                // doLogin only starts the request, so the phone and code are written to
                // preferences right away, whatever the server later answers.
                doLogin(mPhone, mPwd);
                PrefUtils.putString(LoginActivity.this, "mPhone", mPhone);
                PrefUtils.putString(LoginActivity.this, "mPwd", mPwd);
            }


        }
    }

    /**
     * Posts phone, code and the IMEI-based device identifier to the login endpoint, showing a
     * loading dialog. Each path through the callbacks closes the dialog.
     */
    private void doLogin(String phone, String psw) {
        LoadingDialogUtils.showDialog(LoginActivity.this);
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("phoneNumber", phone);
        mapHead.put("passWord", psw);
        mapHead.put("deviceIdentification", BaseApplication.getApp().getIMEI());
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead,
                CommonUrl.LOGIN, new MyOkHttpUtilsCallBack() {
                    @Override
                    public void successCallback(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            final int code = jsonObject.getInt("code");
                            // The "code" read here decides the branch: 200 proceeds to parse the
                            // user, while 403, 500 and 303 each show their own message and any
                            // other code shows a generic failure.
                            if (code == 200){
                                LogUtils.e("eeeeeeeeee",response + "------");
                                LoadingDialogUtils.dissmisDialog();
                                Gson gson = new Gson();
                                final LoginSuccessBean loginBean = gson.fromJson(response, LoginSuccessBean.class);
                                // getData() is called without a null check; if it returns null the
                                // NullPointerException goes to the catch, which only closes the
                                // dialog.
                                if (loginBean.getCode()==200) {
                                    ToastUtils.showMyToast(LoginActivity.this, 0, "登录成功");
                                    if (loginBean != null) {
                                        LoginSuccessBean.DataBean.UserInfoBean userInfoBean = loginBean.getData().getUserInfo();
                                        // Only an existing user with enable equal to 1 is signed
                                        // in; otherwise NewUserShowActivity is opened and this
                                        // screen stays open.
                                        if(userInfoBean!=null && userInfoBean.getEnable()==1) {
                                            long longId = userInfoBean.getId();
                                            String userId = String.valueOf(longId);
                                            String userPictureUrl = userInfoBean.getUserPicture();
                                            String userPhone = userInfoBean.getPhoneNumber();
                                            String userSex = userInfoBean.getSex();
                                            String userStatus = userInfoBean.getStatus();
                                            String userUuid = userInfoBean.getUuid();
                                            String userBirth = userInfoBean.getBirths();
                                            String userName = userInfoBean.getUserName();
                                            String userNice = userInfoBean.getNickName();
                                            PrefUtils.putString(LoginActivity.this, "userId", userId);
                                            PrefUtils.putString(LoginActivity.this, "userPictureUrl", userPictureUrl);
                                            PrefUtils.putString(LoginActivity.this, "userPhone", userPhone);
                                            PrefUtils.putString(LoginActivity.this, "userSex", userSex);
                                            PrefUtils.putString(LoginActivity.this, "userStatus", userStatus);
                                            PrefUtils.putString(LoginActivity.this, "userUuid", userUuid);
                                            PrefUtils.putBoolean(LoginActivity.this, "isLogin", true);
                                            // The key "userNickName" receives the nick name and
                                            // "userNice" receives the user name; readers of these
                                            // keys must use them as written.
                                            PrefUtils.putString(LoginActivity.this, "userNickName", userNice);
                                            PrefUtils.putString(LoginActivity.this, "userNice", userName);
                                            PrefUtils.putString(LoginActivity.this, "userBirth", userBirth);

                                            LogUtils.e("cesLogin----->", userId + "--" + userName + "---" + userPictureUrl + "--" + PrefUtils.getString(BaseApplication.getApp(),"userUuid",""));
                                            EventLoginAfterMain locationHome = new EventLoginAfterMain();
                                            // The event carries backHome "1" plus the user id and
                                            // uuid just stored, so subscribers get them without
                                            // reading preferences.
                                            locationHome.setBackHome("1");
                                            locationHome.setUserUuid(userUuid);
                                            locationHome.setUserId(userId);
                                            EventBus.getDefault().post(locationHome);

                                            exitApp.removeActivity(LoginActivity.this);
                                            // Removing from exitApp before finish keeps the
                                            // activity list in step with the screen closing.
                                            finish();
                                        }else {
                                            Log.e("doLogin========","enable == 0");
                                            startActivity(new Intent(LoginActivity.this, NewUserShowActivity.class));
                                        }
                                    }
                                }
                            }else if (code == 403){
                                showShortMsg("重复登录");
                                LoadingDialogUtils.dissmisDialog();
                            }else if (code == 500){
                                showShortMsg("服务器出错");
                                LoadingDialogUtils.dissmisDialog();
                            }else if (code == 303){
                                ToastUtils.showMyToast(LoginActivity.this, 1,  "验证码错误");
                                LoadingDialogUtils.dissmisDialog();
                            }else{
                                ToastUtils.showMyToast(LoginActivity.this, 1,  "登录失败");
                                LoadingDialogUtils.dissmisDialog();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            LoadingDialogUtils.dissmisDialog();
                        }
                    }

                    @Override
                    public void errorCallback(Call call, Exception e, int id) {
                        LogUtils.e("rrrrrrrr",e.getMessage() + "------");
                        LoadingDialogUtils.dissmisDialog();
                        ToastUtils.showMyToast(LoginActivity.this, 1, "网络连接失败,请检查网络连接");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and clearing view references drops this activity's hold on its views; the
        // countdown field is not touched here.
        ButterKnife.unbind(this);
        layoutTitleLeft = null;
        tvTitle = null;
        btn_login = null;
        et_phone = null;
        et_pwd = null;
        regist = null;
        fingmima = null;
        tv_back = null;
        exitApp.removeActivity(LoginActivity.this);
    }


}
