/*
 * Shows and edits the signed-in member's nickname, gender, birthday and avatar. initData fills the
 * text rows from PrefUtils, then getServerInfo posts the member id and loads only the avatar from
 * the reply. Editing a row changes the text on screen and one field (mName through onSetting, sex
 * through the gender dialog). On submit, getContent reads the rows back, they are checked against
 * their placeholder text, and doUpdateInfoServer posts them and writes them to prefs on code 200.
 * The avatar flows from a camera or gallery intent, through a 300 by 300 crop, into the shared
 * tempFile, then to UpLoadImage. Every request sends the user to LoginActivity when the reply code
 * is 401.
 */
package com.tt.travel_and_zhejiang.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.UpLoadInfoBean;
import com.tt.travel_and_zhejiang.bean.UpdateInfoBean;
import com.tt.travel_and_zhejiang.bean.UserInfoBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CircleImageView;
import com.tt.travel_and_zhejiang.diyViews.CustomDatePicker;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.diyViews.SettingDialog;
import com.tt.travel_and_zhejiang.diyViews.ShowPicSex;
import com.tt.travel_and_zhejiang.inter.SettingListener;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;
import com.tt.travel_and_zhejiang.util.GlideUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.NetUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.UiUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONObject;

/**
 * Implements SettingListener so that SettingDialog can hand the edited nickname back through
 * onSetting.
 */
public class MyInfoActivity extends BaseActivity implements SettingListener {
    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.iv_title_right)
    ImageView ivTitleRight;
    @Bind(R.id.layout_title_right)
    RelativeLayout layoutTitleRight;
    @Bind(R.id.ll_nickname2)
    LinearLayout llNickname2;
    @Bind(R.id.ll_nickname)
    LinearLayout llNickname;
    @Bind(R.id.ll_username)
    LinearLayout llUsername;
    @Bind(R.id.ll_gender)
    LinearLayout llGender;
    @Bind(R.id.ll_birthday)
    LinearLayout llBirthday;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    /**
     * These five views are not bound by ButterKnife. initView assigns them with findViewById, so
     * they stay null until it runs.
     */
    CircleImageView roundIcon;
    CustomTextView tvNickname;
    CustomTextView tvUsername;
    TextView tvGender;
    CustomTextView tvBirthday;
    private EventBus bus;
    private boolean isLogin;
    private boolean flag;
    private AlertDialog alertDialog;
    private CustomDatePicker customDatePicker2;
    private CustomDatePicker customDatePicker1;
    private TimeSelector timeSelector;
    /**
     * This only holds a copy of the picked date. The value that is actually submitted is the text
     * in tvBirthday.
     */
    private String birthTime;

    private int isImage;

    private File file;
    private Bitmap headimgae;
    private File pictureFile;
    private String userNick;
    private String userPictureUrl;
    private String userBirth;
    private String userNice;

    private ShowPicSex sexPop;

    private String mName;
    private String mNickName;
    private String mGender;
    private String mBirthday;
    private String mPhone;

    /**
     * Holds "1" or "2" and is sent to the server as is. It stays "1" unless stored prefs or the
     * gender dialog choose "2".
     */
    String sex = "1";

    public String initEndDateTime = "2014年8月23日 "; // 初始化结束时间

    SettingDialog sd = null;

    /**
     * Because this field is static, the file name is computed once, when the class loads. Every
     * instance in the process therefore shares one path. The camera writes its photo here,
     * saveCropPic overwrites it with the cropped PNG, and UpLoadImage sends it.
     */
    private static File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    /**
     * These request codes route results in onActivityResult: camera capture, gallery pick, then
     * crop.
     */
    private static final int PHOTO_CARMERA = 1;// 拍摄照片
    private static final int PHOTO_PICK = 2;// 选择图片
    private static final int PHOTO_CUT = 3;// 结果

    /**
     * Only REQUEST_CODE_PERMISSION is matched in onRequestPermissionsResult, where it gates the
     * camera permission request.
     */
    private static int REQUEST_CODE_PERMISSION = 153;
    private static int REQUEST_CODE_PERMISSION2 = 136;
    public static final String[] PERMISSION = {Manifest.permission.CAMERA};
    /**
     * ROOT and ICON form the folder path built by getDir, for example external
     * root/BankRobot/icon.
     */
    public static final String ROOT = "BankRobot";
    public static final String ICON = "icon";


    //用当前时间给取得的图片命名
    private static String getPhotoFileName() {
        // The pattern quotes 'PNG' as literal text, so the result looks like "PNG_" followed by
        // the date digits, "_", the time digits and ".png". The name is unique only to the second.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".png";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the binder looks its views up in
        // the layout just set.
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.persion_info));
        bus = EventBus.getDefault();
    }

    @Override
    public void initView() {
        // Read here, but not consulted anywhere else in this class.
        isLogin = PrefUtils.getBoolean(this, "isLogin", false);
        roundIcon = (CircleImageView) findViewById(R.id.round_icon);
        tvNickname = (CustomTextView) findViewById(R.id.tv_nickname);
        tvUsername = (CustomTextView) findViewById(R.id.tv_username);
        tvGender = (CustomTextView) findViewById(R.id.tv_gender);
        tvBirthday = (CustomTextView) findViewById(R.id.tv_birthday);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Empty prefs fall back to "" so that the placeholder branches below apply.
        String userNickName = PrefUtils.getString("userNickName", "").toString();
        String userPhone = PrefUtils.getString("userPhone", "");
        String userSex = PrefUtils.getString("userSex", "1");

        String userBirth = PrefUtils.getString("userBirth", "");

        // The placeholder text set here is the same text that onViewClicked compares against to
        // detect an unset nickname.
        tvNickname.setText(TextUtils.isEmpty(userNickName) ? "请设置昵称" : userNickName);
        tvUsername.setText(TextUtils.isEmpty(userPhone) ? "请设置手机号" : userPhone);
        // Only a stored value of "2" selects the second option. Any other value, empty included,
        // shows the first option and leaves sex at "1".
        if (!TextUtils.isEmpty(userSex) && userSex.equals("2")) {
            tvGender.setText("女");
            sex = "2";
        } else {
            tvGender.setText("男");
        }

        tvBirthday.setText(TextUtils.isEmpty(userBirth) ? "请设置生日" : userBirth);

        /**
         * 拉取数据
         */
        getServerInfo();

    }

    /**
     * 拉取用户信息
     */
    public void getServerInfo() {
        // If no id is stored, the request is still sent, with an empty memberId.
        String userId = PrefUtils.getString(this, "userId", "");

        Map<String, Object> mapHead = new HashMap<>();
        Log.e("rrrrraaaaa", userId);
        mapHead.put("memberId", userId);

        // The body is a one-key JSON object, for example {"memberId":"42"}.
        String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.USER_INFO, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Codes 200 and 401 are parsed into a UserInfoBean. Any other code shows the
                    // server's msg in a toast. Parse failures go to the outer catch and are only
                    // printed.
                    if (code == 200 || code == 401) {

                        Log.e("response---ddd", response + "-------");

                        if (response != null) {
                            UserInfoBean userInfoBean = new Gson().fromJson(response, UserInfoBean.class);
                            if (userInfoBean != null) {
                                try {
                                    // On 200, only the avatar is taken from the server. The text
                                    // rows keep the values read from prefs in initData.
                                    if (userInfoBean.getCode() == 200) {
                                        String userPictureIcon = userInfoBean.getData().getUserPicture();

                                        // The full image URL is the image base URL plus the
                                        // relative path the server returned. holder_user is shown
                                        // while loading and on failure.
                                        GlideUtils.loadImageView(MyInfoActivity.this, CommonUrl.SERVER_TRAVEL_IMAGE + userPictureIcon, roundIcon, R.mipmap.holder_user);

                                    } else if (userInfoBean.getCode() != 0 && userInfoBean.getCode() == 401) {
                                        MyInfoActivity.this.showShortMsg("未登录或登录过期，请重新登录");
                                        StartActivityUtil.startActivityFromRight(MyInfoActivity.this, LoginActivity.class);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }
                        }
                    } else {
                        // Uses the application context, so the toast does not depend on this
                        // activity still being alive.
                        Toast.makeText(BaseApplication.getApp(), "getServerInfo:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception exception, int id) {
                // getMessage can be null, in which case the log reads "null------".
                Log.e("agagagagagag", exception.getMessage() + "------");
                ToastUtils.showMyToast(MyInfoActivity.this, 1, "网络连接失败,请检查网络连接");

            }

        });
    }

    /**
     * Gson turns the map into a JSON object string. Each call creates its own Gson instance.
     */
    public String buildRequestParams(Object params) {

        Gson gson = new Gson();

        String jsonStr = gson.toJson(params);

        return jsonStr;
    }


    @OnClick({R.id.layout_title_left, R.id.ll_nickname, R.id.ll_username, R.id.ll_gender, R.id.ll_birthday, R.id.btn_submit, R.id.ll_nickname2})
    public void onViewClicked(View view) {
        // Dispatches by view id. ll_username has no case, so its click is a no-op.
        switch (view.getId()) {
            case R.id.layout_title_left:
                // Removes this activity from the exitApp list before finishing, so that list no
                // longer holds it.
                exitApp.removeActivity(this);
                super.finish();
                break;
            case R.id.ll_nickname:
                showNickNameDialog();
                break;
            case R.id.ll_gender:
                showDialogToGender();
                break;

            case R.id.ll_nickname2:
                showDialogToCamera();

                break;

            case R.id.ll_birthday:
                //选择出生日期
                timeSelector = new TimeSelector(MyInfoActivity.this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        birthTime = time;
                        Log.e("rrrrrrrr", birthTime + "--" + time);
                        tvBirthday.setText(birthTime);
                    }
                }, "1900-01-01", "2018-12-31");
                timeSelector.show();
                break;

            case R.id.btn_submit:
                NetUtils.checkNetWork(MyInfoActivity.this);

                // The submit path runs only when this check reports a network. Otherwise a
                // no-network message is shown.
                boolean checkNetFlag = NetUtils.checkNetWork(MyInfoActivity.this);
                if (!checkNetFlag) {
                    showShortMsg(getResources().getString(R.string.no_net));
                } else {
                    // Refreshes the m fields from the screen text just before validation, so edits
                    // made since the last submit are included.
                    getContent();

                    Log.e("rrrrrrrr", mNickName + "--" + mGender + "--" + mBirthday);

                    // Each check compares the row's text with its placeholder, and the first match
                    // stops submission with a toast. doUpdateInfoServer then sends mName, which
                    // only onSetting assigns, rather than mNickName.
                    if (mNickName.equals("请设置昵称")) {
                        UiUtils.showToast("昵称不能为空", MyInfoActivity.this);
                    } else if (mGender.equals("请设置性别")) {
                        UiUtils.showToast("请选择性别", MyInfoActivity.this);
                    } else if (mBirthday.equals("请设置生日")) {
                        UiUtils.showToast("请选择生日", MyInfoActivity.this);
                    } else {
                        doUpdateInfoServer();
                    }
                }

                break;
        }
    }

    /**
     * Snapshots the trimmed text of the four rows. mPhone is read but not used in validation.
     */
    public void getContent() {
        mNickName = tvNickname.getText().toString().trim();
        mPhone = tvUsername.getText().toString().trim();
        mGender = tvGender.getText().toString().trim();
        mBirthday = tvBirthday.getText().toString().trim();
    }

    /**
     * 修改昵称
     */
    public void showNickNameDialog() {
        // The dialog is created with userNick as its starting value and reports back through
        // onSetting on this activity.
        sd = new SettingDialog(this, userNick);
        sd.setOnSettingListener(this);
        sd.show();
    }

    @Override
    public void onSetting(String name) {
        // Stores the new name for the update request and shows it in the row. The name is not
        // persisted until a successful submit.
        mName = name;

        tvNickname.setText(mName);

        Log.e("cesMName-->", mName + "----");
    }

    /**
     * 性别对话框
     */
    public void showDialogToGender() {

        // show must come before the window is changed. Replacing the window content afterwards
        // swaps in the custom layout at the bottom of the screen, at full display width.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle);
        WindowManager windowManager = window.getWindowManager();
        window.setGravity(Gravity.BOTTOM);
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams params = window.getAttributes();  //获取对话框当前的参数值
        params.width = display.getWidth();    //宽度设置为屏幕
        window.setAttributes(params);
        window.setContentView(R.layout.item_gender);

        TextView tv_man = (TextView) window.findViewById(R.id.tv_man);
        TextView tv_women = (TextView) window.findViewById(R.id.tv_women);
        TextView btn_cancel = (TextView) window.findViewById(R.id.cancel);

        tv_man.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Updating the text and sex together keeps the shown choice equal to the value
                // submitted. Clearing alertDialog drops the reference once it closes.
                tvGender.setText("男");
                sex = "1";
                alertDialog.dismiss();
                alertDialog = null;
            }
        });
        tv_women.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGender.setText("女");
                sex = "2";
                alertDialog.dismiss();
                alertDialog = null;
            }
        });
        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        });

    }

    /**
     * Sends nickName, sex, births and id as JSON. births is the birthday row text, which
     * onViewClicked has already checked is not the placeholder.
     */
    public void doUpdateInfoServer() {
        // 弹出加载框
        LoadingDialogUtils.showDialog(this);

        String userId = PrefUtils.getString(this, "userId", "");

        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("nickName", mName);
        mapHead.put("sex", sex);
        // The birthday text is read at send time, so a date picked after submit is not included.
        mapHead.put("births", tvBirthday.getText().toString());
        mapHead.put("id", userId);


        Log.e("userUuid--->", mName + "--" + sex + "--" + tvBirthday.getText().toString());
        String jsonHead = buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.UPDATE_INFO, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int code = jsonObject.getInt("code");

                    // 取消加载框
                    LoadingDialogUtils.dissmisDialog();
                    if (code == 200 || code == 401) {
                        Log.e("newsResponse", response + "------");
                        if (response != null) {
                            UpdateInfoBean updateInfoBean = new Gson().fromJson(response, UpdateInfoBean.class);
                            if (updateInfoBean != null) {
                                // On 200, the new values are written to prefs so that the next
                                // initData shows them. Null or empty values are skipped, which
                                // keeps the old pref.
                                if (updateInfoBean.getCode() == 200) {

                                    if (updateInfoBean != null) {
                                        if (updateInfoBean.getData().getUserPicture() != null) {
                                            PrefUtils.putString(MyInfoActivity.this, "userPictureUrl", String.valueOf(updateInfoBean.getData().getUserPicture()));

                                        }

                                        if (mName != null) {
                                            PrefUtils.putString(MyInfoActivity.this, "userNickName", mName);
                                        }
                                        if (sex != null) {
                                            PrefUtils.putString(MyInfoActivity.this, "userSex", sex);
                                        }
                                        if (!tvBirthday.getText().toString().isEmpty()) {
                                            PrefUtils.putString(MyInfoActivity.this, "userBirth", tvBirthday.getText().toString());

                                        }
                                    }

                                    ToastUtils.showMyToast(MyInfoActivity.this, 0, "修改资料成功");

                                    // Removes this activity from the exitApp list. The activity
                                    // itself is not finished here.
                                    MyInfoActivity.this.exitApp.removeActivity(MyInfoActivity.this);

                                } else if (updateInfoBean.getCode() != 0 && updateInfoBean.getCode() == 401) {
                                    MyInfoActivity.this.showShortMsg("未登录或登录失效，请重新登录");
                                    StartActivityUtil.startActivityFromRight(MyInfoActivity.this, LoginActivity.class);
                                }
                            }
                        }
                    } else {
                        // Any code other than 200 or 401 shows the server's msg as a toast.
                        Toast.makeText(BaseApplication.getApp(), "doUpdateInfoServer:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // 取消加载框
                    LoadingDialogUtils.dissmisDialog();
                }
            }

            @Override
            public void errorCallback(Call call, Exception exception, int id) {
                Log.e("agagagagagag", exception.getMessage() + "------");
                // 取消加载框
                LoadingDialogUtils.dissmisDialog();
                ToastUtils.showMyToast(MyInfoActivity.this, 1, "网络连接失败,请检查网络连接");

            }

        });
    }

    /**
     * 更换头像
     */
    public void showDialogToCamera() {

        // The dialog is kept in the shared alertDialog field. Its handlers do not clear the field,
        // so checkCameraPermission and onRequestPermissionsResult can still pass it to
        // startCamera.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setWindowAnimations(R.style.DialogStyle);
        WindowManager windowManager = window.getWindowManager();
        window.setGravity(Gravity.BOTTOM);
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams params = window.getAttributes();  //获取对话框当前的参数值
        params.width = display.getWidth();    //宽度设置为屏幕
        window.setAttributes(params);
        window.setContentView(R.layout.item_camera_phone);

        TextView takePhoto = (TextView) window.findViewById(R.id.takePhoto);
        TextView choosePhoto = (TextView) window.findViewById(R.id.choosePhoto);
        TextView btn_cancel = (TextView) window.findViewById(R.id.cancel);

        takePhoto.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When permission is already granted, startCamera dismisses the dialog itself. The
                // dismiss on the next line then acts on a dialog that is already closed.
                checkCameraPermission();

                alertDialog.dismiss();
            }
        });
        choosePhoto.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPick(alertDialog);
                alertDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 检查权限
     */

    public void checkCameraPermission() {
        // If the camera permission is held, capture starts at once. Otherwise the system asks the
        // user, and the answer arrives in onRequestPermissionsResult.
        if (CheckPermissionUtil.checkPermissions(this, PERMISSION)) {
            startCamera(alertDialog);
        } else {
            CheckPermissionUtil.requestPermission(this, PERMISSION, REQUEST_CODE_PERMISSION);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled here. Results for code 123 from checkPermission
        // pass through with no action.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (CheckPermissionUtil.verifyPermissions(grantResults)) {
                startCamera(alertDialog);
            } else {
                // When the permission is denied, a prompt offers to open this app's system
                // settings page.
                MyInfoActivity.showTipsDialog(MyInfoActivity.this);
            }
        }
    }

    /**
     * 提示用户打开权限对话框
     *
     * @param context
     */
    public static void showTipsDialog(Context context) {
        // The negative button only closes the prompt. The positive button opens the app details
        // settings through startAppSettings.
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少拍照权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyInfoActivity.startAppSettings(context);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results continue only on RESULT_OK, because the photo is read from tempFile
        // rather than from data. Pick and crop results continue whenever data is non-null.
        switch (requestCode) {
            case PHOTO_CARMERA:
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(tempFile), 300);
                }
                break;

            case PHOTO_PICK:
                if (data != null) {
                    startPhotoZoom(data.getData(), 300);
                }
                break;

            case PHOTO_CUT:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        // The super call runs after the switch, for any request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void startCamera(DialogInterface dialog) {
        // Closes the photo dialog before leaving for the camera app.
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // These extras are hints that only some camera apps read. Others ignore them.
        intent.putExtra("camerasensortype", 2); // 调用前置摄像头
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 全屏
        intent.putExtra("showActionIcons", false);
        //指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

        startActivityForResult(intent, PHOTO_CARMERA);
    }

    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();
        // Opens a picker over external images. The chosen image's URI comes back as
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }

    //授权访问应用设置页面
    private static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI makes the settings screen open on this app's own page.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }


    private void startPhotoZoom(Uri uri, int size) {
        // This crop action works only if an installed app handles it. The result comes back under
        // PHOTO_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", true);

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 aspect ratio with size 300 gives a 300 by 300 square crop.
        intent.putExtra("aspectY", 1);

        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // return-data asks the crop app to put the bitmap in the result extras under "data", which
        // is where setPicToView reads it.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);

    }

    private void setPicToView(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // The cropped bitmap is shown, then saved, then uploaded. This order matters because
            // UpLoadImage sends tempFile, which saveCropPic must have written first.
            Bitmap bmp = bundle.getParcelable("data");
            roundIcon.setImageBitmap(bmp);
            saveCropPic(bmp);

            // 上传图片
            UpLoadImage();
        }

    }

    private void saveCropPic(Bitmap bmp) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Encodes as PNG, whose compression is lossless, so the quality value of 100 has no
        // effect. The bytes replace whatever tempFile held, such as the camera's photo.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(tempFile);

            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    //上传图片
    public void UpLoadImage() {
        // Sends a multipart POST through the xUtils http instance. The UUID header comes from
        // prefs, the body carries fileimg (tempFile) and phoneNumber, and the loading dialog stays
        // up until a callback runs.
        LoadingDialogUtils.showDialog(this);

        String userPhone = PrefUtils.getString(this, "userPhone", "");
        String userUuid = PrefUtils.getString(this, "userUuid", "");
        RequestParams params = new RequestParams();

        params.addHeader("UUID", userUuid);
        params.addBodyParameter("fileimg", tempFile);
        params.addBodyParameter("phoneNumber", userPhone);
        Log.e("qqqqqqqqqqq", userPhone + "--" + tempFile + "--http://203.0.113.20:8021/app/member/uploadimg.api");

        http.send(HttpRequest.HttpMethod.POST, CommonUrl.UPLOAD_IMAGE, params, new RequestCallBack<String>
                () {
            @Override
            public void onFailure(HttpException e, String s) {

                Log.e("oppppppppppp", e.getMessage() + "----------");
                ToastUtils.showMyToast(MyInfoActivity.this, 1, "网络连接不正常,头像上传失败");
                // 取消加载框
                LoadingDialogUtils.dissmisDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("cesUploadResponse", responseInfo + "---" + responseInfo.result);
                Gson gson = new Gson();
                // 取消加载框
                LoadingDialogUtils.dissmisDialog();

                UpLoadInfoBean upLoadInfoBean = gson.fromJson(responseInfo.result, UpLoadInfoBean.class);
                if (upLoadInfoBean != null) {
                    if (upLoadInfoBean.getCode() == 200) {
                        ToastUtils.showMyToast(MyInfoActivity.this, 0, "头像上传成功");
                        // Each entry with a non-empty picture path goes to DownLoadImage. With
                        // several entries, the last one is the path left in prefs and on screen.
                        List<UpLoadInfoBean.DataBean> upLoadList = upLoadInfoBean.getData();
                        for (int i = 0; i < upLoadList.size(); i++) {
                            userPictureUrl = upLoadList.get(i).getUserPicture();

                            if (!TextUtils.isEmpty(userPictureUrl)) {
                                DownLoadImage(userPictureUrl);
                            }
                        }
                    } else if (upLoadInfoBean.getCode() != 0 && upLoadInfoBean.getCode() == 401) {
                        MyInfoActivity.this.showShortMsg("未登录或登录失效，请重新登录");
                        StartActivityUtil.startActivityFromRight(MyInfoActivity.this, LoginActivity.class);
                    } else {
                        // Any other non-zero code is reported as an upload failure.
                        ToastUtils.showMyToast(MyInfoActivity.this, 1, "上传失败，请检查网络");
                    }
                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //下载图片
    public void DownLoadImage(String userPictureUrl) {

        // Nothing is downloaded here. The relative path is saved under userPictureUrl, and Glide
        // loads base URL plus that path into the avatar.
        Log.e("dddddddd", userPictureUrl + "----------");

        PrefUtils.putString(this, "userPictureUrl", userPictureUrl);
        GlideUtils.loadImageView(this, CommonUrl.SERVER_TRAVEL_IMAGE + userPictureUrl, roundIcon, R.mipmap.holder_user);
    }

    /**
     * Returns the icon folder, creating it first when needed.
     */
    public static File getIconDir() {
        return getDir(ICON);
    }

    /**
     * 根据指定的不同文件名创建相应类型的文件夹，用于存放不同的图片
     *
     * @param cache
     * @return
     */
    public static File getDir(String cache) {
        StringBuilder path = new StringBuilder();
        // 如果SD卡可用，生成的文件储存在指定SD卡下的根目录下，否则就存放在应用的缓存目录下
        if (isSDAvailable()) {
            path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            path.append(File.separator);
            path.append(ROOT);
            path.append(File.separator);
            path.append(cache);
        } else {
            File filesDir = BaseApplication.getContext().getCacheDir();
            path.append(filesDir.getAbsolutePath());
            path.append(File.separator);
            path.append(cache);
        }
        File file = new File(path.toString());
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * @return 判断当前SD卡是否可用
     */
    private static boolean isSDAvailable() {
        // Treats only the MEDIA_MOUNTED state as usable. Read-only and unmounted states select the
        // cache path instead.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears all eleven bound fields through the binder. The assignments that follow
        // repeat that for seven of them.
        ButterKnife.unbind(this);
        layoutTitleLeft = null;
        llNickname2 = null;
        llNickname = null;
        llUsername = null;
        llGender = null;
        llBirthday = null;
        btnSubmit = null;
    }

    // 运行时权限申请只在API 23及以上可用
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission() {
        // Builds a list of the camera, write-storage and read-storage permissions and requests
        // them with code 123. It runs only on API 23 and above, where requestPermissions exists.
        String cameraPermission = Manifest.permission.CAMERA;//相机
        String writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String readExternalStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;

        String[] permissions = new String[]{cameraPermission, writeExternalStoragePermission, readExternalStoragePermission};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Activity里的方法,执行后会依次申请permissions中的权限
            requestPermissions(permissions, 123);
        }
    }

}
