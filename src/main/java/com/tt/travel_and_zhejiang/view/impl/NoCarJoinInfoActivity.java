/*
 * Shows one of two no-car franchise packages, picked by the options intent extra, putting its
 * price into the name and detail texts, and offers a call to the franchise hotline. The call
 * button checks the CALL_PHONE permission first. If the permission is held, a dialog with the
 * number appears at once. Otherwise the permission is requested and onRequestPermissionsResult
 * shows that dialog on grant or a tips dialog on refusal. Views are looked up in initView and
 * wired in initListener, and both clicks arrive in onClick, which dispatches by view id.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;

/*
 * 无车加盟套餐介绍：options 1 为 2999 套餐，2 为 3588 套餐
 */
public class NoCarJoinInfoActivity extends BaseActivity {

    /**
     * Ties the permission answer back to this screen's call request; results with other codes are
     * ignored below.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x99;
    private static final String[] PERMISSION = new String[]{Manifest.permission.CALL_PHONE};

    private RelativeLayout layout_title_left;
    private TextView tv_title;
    private TextView tv_no_car_join_info_name;
    private TextView tv_no_car_join_info_detail;
    private Button bt_no_car_join_info_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are looked up in initView.
        setContentView(R.layout.activity_no_car_join_info);
    }

    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_no_car_join_info_name = (TextView) findViewById(R.id.tv_no_car_join_info_name);
        tv_no_car_join_info_detail = (TextView) findViewById(R.id.tv_no_car_join_info_detail);
        bt_no_car_join_info_call = (Button) findViewById(R.id.bt_no_car_join_info_call);
        tv_title.setText("无车加盟");
    }

    @Override
    public void initListener() {
        layout_title_left.setOnClickListener(this);
        bt_no_car_join_info_call.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Any options value other than 2, including the default 1 used when the extra is missing,
        // shows the 2999 package; for example, options 3 gives 2999.
        String price = getIntent().getIntExtra("options", 1) == 2 ? "3588" : "2999";
        tv_no_car_join_info_name.setText(price + "元套餐");
        tv_no_car_join_info_detail.setText("1.套餐费用：" + price + "元；\n" +
                "2.车辆：由平台提供营运车辆，无需自备车辆；\n" +
                "3.司机条件：与有车加盟的司机条件相同；\n" +
                "4.其他：费用明细及合同条款以签约时为准，详情请拨打加盟热线咨询；");
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before the switch, so BaseActivity's handling of the click comes
        // first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_title_left:
                finish();
                break;
            case R.id.bt_no_car_join_info_call:
                // With the permission held the dialog shows immediately; otherwise the outcome
                // arrives asynchronously in onRequestPermissionsResult.
                if (CheckPermissionUtil.checkPermissions(this, PERMISSION)) {
                    showDialogService();
                } else {
                    CheckPermissionUtil.requestPermission(this, PERMISSION, REQUEST_CODE_PERMISSION);
                }
                break;
            default:
                break;
        }
    }

    private void showDialogService() {
        new AlertDialog.Builder(this)
                .setTitle("加盟热线")
                .setMessage("4000000000")
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000")));
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // A refusal shows NoCarJoinActivity's tips dialog, with this activity as its context.
            if (CheckPermissionUtil.verifyPermissions(grantResults)) {
                showDialogService();
            } else {
                NoCarJoinActivity.showTipsDialog(this);
            }
        }
    }
}
