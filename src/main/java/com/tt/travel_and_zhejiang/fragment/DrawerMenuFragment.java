/*
 * Runs the side drawer menu: it fills a profile header from stored login data and routes each menu
 * tap to a screen. onCreateView inflates the layout, finds the host's DrawerLayout, binds views
 * and registers on EventBus; onDestroyView undoes these. onResume caches isLogin from preferences,
 * and onViewClicked uses that cached value to pick between a target screen and the login screen.
 * The customer-service entry checks CALL_PHONE and requests it when absent. Once it is granted, a
 * bottom dialog offers to open the dialer; a denial leads to a dialog pointing at app settings.
 */
package com.tt.travel_and_zhejiang.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.activity.CommonAddressActivity;
import com.tt.travel_and_zhejiang.activity.LoginActivity;
import com.tt.travel_and_zhejiang.activity.MyInfoActivity;
import com.tt.travel_and_zhejiang.activity.MyTripActivity;
import com.tt.travel_and_zhejiang.activity.MyWalletActivity;
import com.tt.travel_and_zhejiang.activity.NewsActivity;
import com.tt.travel_and_zhejiang.activity.SetActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.ExitLoginUserInfo;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;
import com.tt.travel_and_zhejiang.util.GlideUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.view.impl.DriverRecruitmentActivity;
import com.tt.travel_and_zhejiang.view.impl.SiteCarpoolActivity;
import com.tt.travel_and_zhejiang.view.impl.SiteCarpoolTripListActivity;

import de.greenrobot.event.EventBus;

public class DrawerMenuFragment extends Fragment {
    /**
     * Assigned in onCreateView and by setDrawerLayout, closed from onResume and onViewClicked, and
     * cleared in onDestroyView.
     */
    public DrawerLayout drawer_layout;
    @Bind(R.id.iv_fragment_drawer)
    ImageView iv_fragment_drawer;
    @Bind(R.id.rl_trip)
    RelativeLayout rl_trip;
    @Bind(R.id.rl_news)
    RelativeLayout rl_news;
    @Bind(R.id.rl_common_address)
    RelativeLayout rl_common_address;
    @Bind(R.id.rl_customer_service)
    RelativeLayout rl_customer_service;
    @Bind(R.id.rl_set)
    RelativeLayout rl_set;
    @Bind(R.id.iv_set)
    ImageView iv_set;
    @Bind(R.id.tv_fdrawer_username)
    CustomTextView tv_fdrawer_username;
    @Bind(R.id.rl_wallet)
    RelativeLayout rl_wallet;
    @Bind(R.id.rl_driver_recruitment)
    RelativeLayout rl_driver_recruitment;

    private String locationCity;
    /**
     * Snapshot taken in onResume and read only by onViewClicked, so a login or logout is seen only
     * after the next resume.
     */
    private boolean isLogin;

    /**
     * Tags the CALL_PHONE request so that onRequestPermissionsResult acts only on its own result.
     */
    private static int REQUEST_CODE_PERMISSION = 0x99;
    public static final String[] PERMISSION = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; it is replaced each
     * time the service dialog is shown.
     */
    private AlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, null);
        // Searches the host activity's view tree, so the activity must already contain
        // id_drawerLayout; otherwise the field is null until setDrawerLayout supplies one.
        drawer_layout = (DrawerLayout) getActivity().findViewById(R.id.id_drawerLayout);
        // Fills the @Bind fields and click listeners before the view is returned, so onResume can
        // use them.
        ButterKnife.bind(this, view);
        // Needed for onEventMainThread to receive ExitLoginUserInfo; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return view;

    }

    /**
     * onCreateView overwrites drawer_layout with its own lookup, so a value passed here before the
     * view is created is lost; call it afterwards for it to take effect.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        drawer_layout = drawerLayout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that returning from the login, profile or settings screens
        // shows current values; each read falls back to false or an empty string.
        isLogin = PrefUtils.getBoolean(BaseApplication.getContext(), "isLogin", false);
        String userPictureUrl = PrefUtils.getString(BaseApplication.getContext(), "userPictureUrl", "");
        String userName = PrefUtils.getString(BaseApplication.getContext(), "userNickName", "");
        String userPhone = PrefUtils.getString(BaseApplication.getContext(), "userPhone", "");
        locationCity = PrefUtils.getString(BaseApplication.getContext(), "locationCity", "");
        if (isLogin) {
            // The stored picture path is appended to the image server base, with holder_user as
            // the placeholder.
            GlideUtils.loadImageView(getActivity(), CommonUrl.SERVER_TRAVEL_IMAGE + userPictureUrl, iv_fragment_drawer, R.mipmap.holder_user);
            // Without a nickname the header shows the phone number, masked.
            if (userName.equals("")) {
                // Masks each digit that has three digits before it and four after, so 13812345678
                // becomes 138****5678; an empty phone stays empty.
                userPhone = userPhone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
                tv_fdrawer_username.setText(userPhone);
            } else {
                tv_fdrawer_username.setText(userName);
            }
        } else {
            // A logged-out user only gets the drawer closed; the header is reset by
            // onEventMainThread, not here.
            drawer_layout.closeDrawers();
        }

    }

    @OnClick({R.id.iv_fragment_drawer, R.id.rl_trip, R.id.rl_news, R.id.rl_wallet, R.id.rl_common_address, R.id.rl_customer_service, R.id.rl_driver_recruitment, R.id.rl_set})
    public void onViewClicked(View view) {
        // Every entry except customer service and driver recruitment follows one pattern. When
        // logged in, it opens its screen and leaves the drawer open; otherwise it opens
        // LoginActivity and closes the drawer.
        switch (view.getId()) {
            case R.id.iv_fragment_drawer:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyInfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    drawer_layout.closeDrawers();
                }
                break;
            case R.id.rl_trip:
                if (isLogin) {
                    // The trip list depends on the host: inside SiteCarpoolActivity it opens
                    // SiteCarpoolTripListActivity, elsewhere MyTripActivity, and both receive
                    // backTripFlag "10".
                    Intent intent = new Intent(getActivity(), getActivity() instanceof SiteCarpoolActivity ? SiteCarpoolTripListActivity.class : MyTripActivity.class);
                    intent.putExtra("backTripFlag", "10");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    drawer_layout.closeDrawers();
                }
                break;
            case R.id.rl_news:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), NewsActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    drawer_layout.closeDrawers();
                }
                break;

            case R.id.rl_common_address:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), CommonAddressActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    drawer_layout.closeDrawers();
                }

                break;
            case R.id.rl_customer_service:
                // Needs no login; the drawer closes at once while the permission prompt or service
                // dialog is still pending.
                checkCallPhonePermission();
                drawer_layout.closeDrawers();
                break;
            case R.id.rl_wallet:
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    drawer_layout.closeDrawers();
                }

                break;
            case R.id.rl_driver_recruitment:
                // Opens without a login check and leaves the drawer open.
                Intent intent = new Intent(getActivity(), DriverRecruitmentActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_set:
                if (isLogin) {
                    startActivity(new Intent(getActivity(), SetActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    drawer_layout.closeDrawers();
                }

                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses onCreateView: the view fields go to null and the bus stops delivering events to
        // this fragment.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        drawer_layout = null;
        alertDialog = null;
    }

    /**
     * EventBus calls this on the main thread, so views can be changed directly. Only exitFlag "1"
     * resets the header to the placeholder image and default name; null, empty or other flags are
     * ignored, and isLogin waits for the next onResume.
     */
    public void onEventMainThread(ExitLoginUserInfo loginUserInfo) {
        String exitFlag = loginUserInfo.getExitFlag();
        if (!TextUtils.isEmpty(exitFlag)) {
            if (exitFlag.equals("1")) {
                iv_fragment_drawer.setImageResource(R.mipmap.holder_user);
                tv_fdrawer_username.setText("用户名");
            }
        }
    }

    public void checkCallPhonePermission() {
        // If the permission is already held, the dialog opens at once; otherwise the platform
        // prompt runs and its result arrives in onRequestPermissionsResult.
        if (CheckPermissionUtil.checkPermissions(getActivity(), PERMISSION)) {
            callPhone();
        } else {
            requestPermissions(PERMISSION, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Shows the confirmation dialog; the dialer opens only if the user confirms there.
     */
    private void callPhone() {
        showDialogService();
    }

    private void showDialogService() {
        // A plain AlertDialog whose content is replaced below by dialog_contact_coster.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        //设置显示底部
        // 设置宽度全屏，要设置在show的后面
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogStyle_one);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参数值
        // Sets the width to the full pixel width of the default display.
        params.width = display.getWidth(); // 宽度设置为屏幕
        window.setAttributes(params);
        // Must come before the findViewById calls below, which look up views inside this layout.
        window.setContentView(R.layout.dialog_contact_coster);


        Button btn_submit = (Button) window.findViewById(R.id.btn_dialog_submit);
        Button btn_cancal = (Button) window.findViewById(R.id.btn_dialog_cancal);
        TextView view = (TextView) window.findViewById(R.id.tv_dialog_name);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                // Dismissed after the dialer starts, so the sheet is gone when the user returns.
                alertDialog.dismiss();
            }
        });

        btn_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes pass through untouched.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // A grant opens the service dialog, just as an already-held permission would.
            if (CheckPermissionUtil.verifyPermissions(grantResults)) {
                callPhone();
            } else {
                //如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
                showTipsDialog(getActivity());
            }
        }
    }

    /**
     * Static, so it needs only a Context; it uses the support AlertDialog, which expects an
     * AppCompat theme on that context.
     */
    public  static  void showTipsDialog(final Context context){
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少打电话权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消",new DialogInterface.OnClickListener(){

                    // Empty handler: the button still closes the dialog by default.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user to this app's system settings page, where the permission
                        // can be granted.
                        startAppSettings(context);
                    }
                }).show();
    }

    private static void startAppSettings(Context context) {
        // The details-settings action needs a package: URI naming this app to open its page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
