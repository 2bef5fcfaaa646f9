/*
 * Menu screen of image tiles. Back finishes the screen, the 2999 and 3588 tiles open
 * NoCarJoinInfoActivity with options 1 or 2, and three tiles lead to a phone-contact dialog. The
 * contact path goes through CALL_PHONE: if the permission is granted, a bottom sheet dialog offers
 * to open the dialer. Otherwise a runtime request is made, and onRequestPermissionsResult either
 * shows the same dialog or a tips dialog that leads to this app's system settings page.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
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
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;

public class NoCarJoinActivity extends BaseActivity {

    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.tv_title)
    CustomTextView tvTitle;
    @Bind(R.id.iv_no_car_join_cz1)
    ImageView ivNoCarJoinCz1;
    @Bind(R.id.iv_no_car_join_youshi)
    ImageView ivNoCarJoinYoushi;
    @Bind(R.id.iv_no_car_join_2999)
    ImageView ivNoCarJoin2999;
    @Bind(R.id.iv_no_car_join_3588)
    ImageView ivNoCarJoin3588;
    @Bind(R.id.iv_no_car_join_call_process)
    ImageView ivNoCarJoinCallProcess;
    @Bind(R.id.iv_no_car_join_call_tj)
    ImageView ivNoCarJoinCallTj;

    /**
     * Request code used when asking for the permission; onRequestPermissionsResult ignores results
     * with any other code.
     */
    private static int REQUEST_CODE_PERMISSION = 0x99;
    /**
     * The same one-element array is passed both to the check and to the request, so the two always
     * concern CALL_PHONE alone.
     */
    public static final String PERMISSION[] = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Reused by both tile cases, each of which replaces it with a new Intent before starting it.
     */
    private Intent intent;
    /**
     * Held in a field so the dialog's button listeners can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_car_join);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.no_car_join));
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

    @OnClick({R.id.layout_title_left, R.id.iv_no_car_join_cz1, R.id.iv_no_car_join_youshi, R.id.iv_no_car_join_2999, R.id.iv_no_car_join_3588, R.id.iv_no_car_join_call_process, R.id.iv_no_car_join_call_tj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_title_left:
                // Unlike the valuation screen, back only calls finish here.
                finish();
                break;
            // Clicking this tile currently has no effect.
            case R.id.iv_no_car_join_cz1:

                break;
            case R.id.iv_no_car_join_youshi:
                checkCallPhonePermission();
                break;
            case R.id.iv_no_car_join_2999:
                intent = new Intent(this, NoCarJoinInfoActivity.class);
                // The two tiles open the same activity and differ only in the "options" extra: 1
                // here, 2 for the 3588 tile.
                intent.putExtra("options", 1);
                startActivity(intent);
                break;
            case R.id.iv_no_car_join_3588:
                intent = new Intent(this, NoCarJoinInfoActivity.class);
                intent.putExtra("options", 2);
                startActivity(intent);
                break;
            case R.id.iv_no_car_join_call_process:
                checkCallPhonePermission();
                break;
            case R.id.iv_no_car_join_call_tj:
                checkCallPhonePermission();
                break;
        }
    }

    //检查打电话权限
    public void checkCallPhonePermission() {
        // When the permission is already granted, the dialog appears at once. Otherwise the
        // request is made and the flow resumes in onRequestPermissionsResult.
        if (CheckPermissionUtil.checkPermissions(NoCarJoinActivity.this, PERMISSION)) {
            callPhone();
        } else {
            CheckPermissionUtil.requestPermission(NoCarJoinActivity.this, PERMISSION, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Despite the name, this only shows the confirmation dialog; dialing happens later, from that
     * dialog's submit button.
     */
    private void callPhone() {
        showDialogService();
    }

    private void showDialogService() {
        alertDialog = new AlertDialog.Builder(NoCarJoinActivity.this).create();
        // The dialog is shown before its window is customized, because AlertDialog installs its
        // own content when shown and would replace a layout set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogStyle_one);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams params = window.getAttributes(); // 获取对话框当前的参
        // Making the width equal to the display width, together with bottom gravity, makes the
        // dialog a full-width sheet at the bottom of the screen.
        params.width = display.getWidth(); // 宽度设置为全屏
        window.setAttributes(params); // 设置生效
        window.setContentView(R.layout.dialog_contact_coster);

        Button btn_submit = (Button) window.findViewById(R.id.btn_dialog_submit);
        Button btn_cancal = (Button) window.findViewById(R.id.btn_dialog_cancal);
        TextView view = (TextView) window.findViewById(R.id.tv_dialog_name);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                        "tel:" + "4000000000"));
                startActivity(intent);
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
        // Results for other request codes still reach the superclass above but are otherwise
        // ignored.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Only when the grant results pass verifyPermissions does the contact dialog open; any
            // other outcome shows the tips dialog instead.
            if (CheckPermissionUtil.verifyPermissions(grantResults)) {
                callPhone();
            } else {
                showTipsDialog(NoCarJoinActivity.this);
            }
        }
    }

    /**
     * Static, so it works from the passed context rather than from this activity's fields.
     */
    public static void showTipsDialog(final Context context) {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少打电话权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(context);
                    }
                })
                .show();
    }

    private static void startAppSettings(final Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI holding this app's package name opens its own details page, where the
        // user can grant the permission.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
