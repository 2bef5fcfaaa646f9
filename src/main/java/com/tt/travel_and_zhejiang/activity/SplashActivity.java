/*
 * Splash screen that gates app start on a location lookup and a version check, then routes to the
 * guide, home or site-carpool screen. initData starts the location-permission check. A granted
 * permission leads to a one-shot city lookup whose callback reads the installed version and posts
 * it to the update endpoint; a permanent denial skips straight to the version check. The update
 * response either opens an update dialog or schedules a routing message on handler, delayed so the
 * splash stays up at least dTime ms from startTime. Choosing to update asks for storage
 * permission, downloads the APK on a background thread that reports through downhandler, and
 * launches the installer only when the download's signature matches the installed app.
 */
package com.tt.travel_and_zhejiang.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.UpdateVersion;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;
import com.tt.travel_and_zhejiang.util.DBHelper;
import com.tt.travel_and_zhejiang.util.DownLoadRunnable;
import com.tt.travel_and_zhejiang.util.GDLocationUtil;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.NetUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.UiUtils;
import com.tt.travel_and_zhejiang.view.impl.SiteCarpoolActivity;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Message codes for handler: SUCCESS opens the update dialog, ENTER_HOME and ENTER_SITECARPOOL
     * route away, and ERROR toasts and then routes home.
     */
    protected static final int ERROR = 2;
    protected static final int SUCCESS = 3;
    protected static final int ENTER_HOME = 4;
    protected static final int ENTER_SITECARPOOL = 5;

    /**
     * startTime is set in initData; dTime is the minimum splash time in ms and is reduced by the
     * elapsed time in sendMessangEnter_Home before it is used as a delay.
     */
    private long startTime;
    private long dTime = 3000;

    private TextView tv_version;
    private int versionCode;
    private String newversion;
    private String versionName;
    private String packageName;
    private String city;

    private TextView tv_progress;
    private String update_url;
    private ProgressDialog dialog;

    /**
     * These codes tell storage and location results apart in onRequestPermissionsResult; the hex
     * values are 153 and 152.
     */
    private static int REQUEST_CODE_PERMISSION = 0X00099;
    private static int REQUEST_LOCATION_CODE_PERMISSION = 0X00098;
    /**
     * Storage access is requested only when the user chooses to download an update.
     */
    public static final String[] PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private AMapLocationClient mlocationClient;
    private boolean checkNetFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_my_splash);

        //开启友盟Logcat日志
        UMConfigure.setLogEnabled(true);

        // A stored value of 1 or 2 makes the table be dropped and rebuilt once; writing 3
        // afterwards stops it from happening again on later launches.
        int isFirstAdd = PrefUtils.getInt("isFirstAdd", 0);
        if (isFirstAdd == 1 || isFirstAdd == 2) {
            DBHelper.dropTable(SplashActivity.this);
            //重建数据库表
            DBHelper.createTable(SplashActivity.this);
            PrefUtils.putInt("isFirstAdd", 3);
        }
    }

    /**
     * Runs on the thread that created the activity, so the routing and dialog calls it makes touch
     * views from that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ERROR:
                    UiUtils.showToast("网络错误请检查网络");
                    // 进入主页面
                    enterHome();
                    break;
                case SUCCESS:
                    showUpdateDialog();
                    break;
                case ENTER_HOME:
                    enterHome();
                    break;
                case ENTER_SITECARPOOL:
                    LogUtils.e("ENTER_SITECARPOOL", "===================");
                    enterSiteCarpool();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
    }

    @Override
    public void initListener() {


    }

    @Override
    public void initData() {
        // Taken before the permission check, so time spent in permission prompts and location
        // lookup counts toward the minimum splash time.
        startTime = System.currentTimeMillis();
        checkLocationPermission();
    }

    private void checkUpdate() {

        // The loading dialog is dismissed at the start of both callbacks, whatever the outcome.
        LoadingDialogUtils.showDialog(this);
        // A single Message serves every branch below, and each path sends it exactly once, because
        // a Message cannot be queued twice.
        final Message msg = Message.obtain();
        // 发送网络请求
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("version", versionName);
        mapHead.put("packageName", getApplication().getPackageName());
        String jsonHead = GsonUtils.buildRequestParams(mapHead);

        LogUtils.e("checkUpdate========", "=======checkUpdate=====" + jsonHead);
        String url = CommonUrl.VERSION_UPDATE;//版本检查地址
        MyOkHttpUtils.postStringCallBack(jsonHead, url, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                // 返回成功执行这里
                LoadingDialogUtils.dissmisDialog();
                LogUtils.e("checkUpdate========", "=======checkUpdate=====" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.getInt("code");
                    // Any code other than 200 is treated as no update: the user is routed on and
                    // shown the server's msg text.
                    if (statusCode == 200) {
                        // 请求数据成功
                        UpdateVersion updateVersion = new Gson().fromJson(response, UpdateVersion.class);
                        if (updateVersion.getData() != null) {
                            if (updateVersion.getData().getVersion_() != null) {
                                //获得新版本号
                                newversion = updateVersion.getData().getVersion_();
                                update_url = updateVersion.getData().getUrl_();

                                // 比较版本
                                if (!(versionName).equals(newversion)) {
                                    // 有新版本
                                    msg.what = SUCCESS;
                                    // A fixed one-second delay before the update dialog,
                                    // independent of dTime.
                                    handler.sendMessageDelayed(msg, 1000);
                                } else {
                                    // 已是最新版本,进入主页面
                                    sendMessangEnter_Home(msg);
                                }
                            } else {
                                //没有版本号直接进入主页面
                                sendMessangEnter_Home(msg);
                            }
                        } else {
                            // 没有版本信息,进入主页面
                            sendMessangEnter_Home(msg);
                        }
                    } else {
                        // 进入主页面
                        sendMessangEnter_Home(msg);
                        Toast.makeText(BaseApplication.getApp(), jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 返回数据无法解析,进入主页面
                    sendMessangEnter_Home(msg);
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // 请求数据失败
                LoadingDialogUtils.dissmisDialog();
                sendMessangEnter_Home(msg);
                ToastUtils.showMyToast(SplashActivity.this, 1, "网络请求失败");
            }
        });
    }


    /**
     * The target screen is chosen here from CommonUrl.siteCarpoolHome(). Example: dTime 3000 and a
     * response 1200 ms after startTime give a delay of 1800 ms; after 4000 ms the result is -1000,
     * clamped to 0.
     */
    private void sendMessangEnter_Home(Message msg) {
        // 闪屏至少停留dTime毫秒后进入主页面（或站点拼车首页）
        msg.what = CommonUrl.siteCarpoolHome() ? ENTER_SITECARPOOL : ENTER_HOME;
        long endTime = System.currentTimeMillis();
        dTime = dTime - (endTime - startTime);
        if (dTime < 0) {
            dTime = 0;
        }
        handler.sendMessageDelayed(msg, dTime);
    }

    /**
     * 显示更新版本的dialog
     */
    private void showUpdateDialog() {
        // A fresh Message is needed because the one from checkUpdate was already consumed to show
        // this dialog.
        final Message msg = Message.obtain();

        // 有新版本
        final View versionView = UiUtils.inflateView(R.layout.version_updata);
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("更新提示");
        builder.setView(versionView);
        TextView tv_version_number = versionView.findViewById(R.id.tv_version_number);
        TextView tv_version_content = versionView.findViewById(R.id.tv_version_content);
        tv_version_number.setText("V" + newversion);
        tv_version_content.setText("下载浙江出行最新版本带你畅游世界哦".replace("\\n", "\n"));
        // 更新按钮
        builder.setNegativeButton("去更新下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // 检查存储权限后下载apk
                checkSDCardPermission();
            }
        });
        // Postponing still goes through the minimum splash delay, which by now is usually clamped
        // to 0.
        builder.setPositiveButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 进入主页面
                dialog.dismiss();
                sendMessangEnter_Home(msg);
            }
        });
        // 禁止点返回取消
        builder.setCancelable(false);
        builder.show();

    }

    public void checkSDCardPermission() {
        // When access is already granted the download starts at once; otherwise it resumes in
        // onRequestPermissionsResult.
        if (CheckPermissionUtil.checkPermissions(this, PERMISSION)) {
            downloadNewApp();
        } else {
            CheckPermissionUtil.requestPermission(this, PERMISSION, REQUEST_CODE_PERMISSION);
        }
    }

    public void checkLocationPermission() {
        // When access is already granted the lookup starts at once; otherwise the flow continues
        // from onRequestPermissionsResult.
        if (CheckPermissionUtil.checkPermissions(this, PERMISSION_LOCATION)) {
            getLocationCity();
        } else {
            CheckPermissionUtil.requestPermission(this, PERMISSION_LOCATION, REQUEST_LOCATION_CODE_PERMISSION);
        }
    }

    /**
     * 高德定位获取当前城市信息
     */
    private void getLocationCity() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        // The option object is stored in the static GDLocationUtil.mLocationOption field, so a new
        // one replaces whatever was stored there before.
        GDLocationUtil.mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        GDLocationUtil.mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        GDLocationUtil.mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(GDLocationUtil.mLocationOption);
        //启动定位
        mlocationClient.startLocation();

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied storage request opens the settings prompt, whose cancel button ends the
        // process.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (CheckPermissionUtil.verifyPermissions(grantResults)) {
                downloadNewApp();
            } else {
                showTipsDialog(this);
            }
        } else if (requestCode == REQUEST_LOCATION_CODE_PERMISSION) {
            if (CheckPermissionUtil.verifyPermissions(grantResults)) {
                getLocationCity();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                checkLocationPermission();
            } else {
                // 定位权限被永久拒绝,不定位直接检查更新
                getVersion();
                checkUpdate();
            }
        }
    }

    Handler downhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // msg.obj carries an Integer percentage that fills the horizontal progress
                    // bar; at 100 the dialog closes.
                    final int progress = (int) msg.obj;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setProgress(progress);
                            if (progress == 100) {
                                dialog.dismiss();
                            }
                        }
                    });
                    break;

                case 8:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SplashActivity.this, "下载任务已经完成!", Toast.LENGTH_SHORT).show();
                            // Code 8 marks the end of the download, and it triggers the signature
                            // check and install.
                            DownloadFinished();
                        }
                    });
                    break;
            }
        }
    };

    private void downloadNewApp() {
        dialog = new ProgressDialog(this);
        dialog.setTitle("正在下载");
        dialog.setMessage("浙江出行最新版正在下载中......");
        dialog.setCancelable(false);
        dialog.setIcon(R.mipmap.app_logo);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        // Path is Downloads/tjcx/ plus the third dot-separated segment of the package name, so
        // a.b.c gives c.apk. An old file there is deleted first, and DownloadFinished rebuilds the
        // same path, so the two expressions must stay identical.
        File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/tjcx/" + getApplication().getPackageName().split("\\.")[2] + ".apk");
        if (mFile.exists()) {
            mFile.delete();
        }

        // The download URL is the server base joined to the relative update_url taken from the
        // version response.
        new Thread(new DownLoadRunnable(this, CommonUrl.SERVER_TRAVEL_IMAGE + update_url, downhandler)).start();
    }

    /**
     * 本地权限状态提示框, 提示跳转设置中心设置权限
     */
    public static void showTipsDialog(final Context context) {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少读取SD卡权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends the whole process rather than only closing the dialog.
                        System.exit(0);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(context);
                    }
                }).show();
    }

    /**
     * 跳转至当前App详情界面
     */
    private static void startAppSettings(Context context) {
        // Opens the system detail page for this package so the user can grant permissions
        // manually.
        Intent fromInstall = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        fromInstall.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(fromInstall);
    }


    /**
     * 进入主页面
     */
    protected void enterHome() {
        // 获取sp中的标记,判断是否是第一次进入应用
        boolean isFirst = PrefUtils.getBoolean(getApplicationContext(),
                "is_first_in", true);
        // 判断是否是第一次进入应用

        if (isFirst) {    //第一次进入应用
            // is_first_in defaults to true, so a missing flag sends the user to the guide.
            LogUtils.e("enterHome", "==================");
            // 是->跳入引导页面
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        } else {
            // 否->跳入主页面
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("orderStates", "10");
            startActivity(intent);
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * 进入站点拼车页面
     */
    protected void enterSiteCarpool() {
        // 获取sp中的标记,判断是否是第一次进入应用
        boolean isFirst = PrefUtils.getBoolean(getApplicationContext(),
                "is_first_in", true);
        // 判断是否是第一次进入应用
        if (isFirst) {    //第一次进入应用
            LogUtils.e("enterSiteCarpool", "==================");
            // 是->跳入引导页面
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        } else {

            // Same routing as enterHome, except that returning users go to the site-carpool screen
            // with the same orderStates extra.
            Intent intent = new Intent(this, SiteCarpoolActivity.class);
            intent.putExtra("orderStates", "10");
            startActivity(intent);
        }
        finish();
    }

    /**
     * 获取版本号
     *
     */
    private void getVersion() {
        // Fills versionName, which checkUpdate sends and compares, so it must run before
        // checkUpdate.
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            packageName = pi.packageName;
            tv_version.setText("版本号:v" + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On lookup failure the label is cleared and versionName keeps its previous value.
            tv_version.setText("");
        }
    }

    private void DownloadFinished() {
        File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/tjcx/" + getApplication().getPackageName().split("\\.")[2] + ".apk");
        Log.e("apkpath", mFile.getAbsolutePath());
        // The install runs only if the archive carries the same signing certificates as the
        // installed app; otherwise the file is deleted and nothing is launched.
        if (mFile.getName().endsWith(".apk")) {
            if (!hasSameSignature(mFile)) {
                mFile.delete();
                Toast.makeText(SplashActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // 在新任务中打开安装界面
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            // Below API 24 a raw file Uri is used; from 24 on a content Uri from FileProvider is
            // used, and its authority must match a provider declared in the manifest.
            if (24 > Build.VERSION.SDK_INT) {
                intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
            } else {
                Uri apkUri = FileProvider.getUriForFile(this, "com.tt.travel_and.fileprovider", mFile);
                Log.e("apkUri", apkUri + "");
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                //对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(intent);
        }
    }

    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        // Returns false when the archive cannot be parsed or has no signatures.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so the two certificate lists
            // must match in both content and order.
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        NetUtils.checkNetWork(this);
        // The network check result is kept in checkNetFlag on every resume.
        checkNetFlag = NetUtils.checkNetWork(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored, and the client then keeps running on its 2 s interval until
        // a non-null callback arrives.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                city = amapLocation.getCity();
                LogUtils.e("getLocationCity", city + "======");
                PrefUtils.putString(this, "locationCity", city);
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                LogUtils.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
            // Stopping right after the first result means the version check and routing below
            // start once, not on every interval.
            mlocationClient.stopLocation();
            //获取版本号信息
            getVersion();
            //获取更新信息
            checkUpdate();
        }
    }
}
