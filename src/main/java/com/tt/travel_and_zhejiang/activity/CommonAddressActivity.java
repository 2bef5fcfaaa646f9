/*
 * Lets the user view and choose saved home and company addresses. initView fills the two labels
 * from the stored homeaddress and companyaddress preferences and reads userId. Every onResume then
 * posts the member id with encrypt "3" to the member address endpoint and overwrites the labels
 * from the server's list. Tapping the home or company row opens SearchNearActivity3 with
 * addressType "1" or "2". Because onResume fetches again, the labels pick up any change once that
 * page closes and this one resumes.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.tt.travel_and_zhejiang.bean.MemberAddressBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class CommonAddressActivity extends BaseActivity {

    private String showHomeAddress;
    private String showCompanyAddress;
    private Intent intent;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.layout_title_left)
    RelativeLayout layoutTitleLeft;
    @Bind(R.id.rl_home)
    RelativeLayout rl_home;
    @Bind(R.id.rl_company)
    RelativeLayout rl_company;
    private String userId;
    private CustomTextView tv_set_home;
    private CustomTextView tv_set_company;
    private String userUuid;

    /**
     * Depends on initView having set tv_set_home, tv_set_company and userId. With no stored
     * userId, the request goes out with an empty memberId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tv_set_home.getText().toString().equals(this.getResources().getString(R.string.set_home_address)) &&
                tv_set_company.getText().toString().equals(this.getResources().getString(R.string.set_company_address))
                ) {
        }
        // Fetches again on each resume, including the first resume right after onCreate.
        getMembereAddress(userId, "3");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address);
        // Must run after setContentView so the @Bind ids resolve against this layout, and before
        // tvTitle is used on the next line.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.common_address));
    }

    @Override
    public void initView() {
        tv_set_home = (CustomTextView) findViewById(R.id.tv_set_home);
        tv_set_company = (CustomTextView) findViewById(R.id.tv_set_company);

        String setHomeAddress = PrefUtils.getString(this, "homeaddress", "");
        String companyaddress = PrefUtils.getString(this, "companyaddress", "");
        // An empty preference leaves the layout's default label text in place.
        if (!TextUtils.isEmpty(setHomeAddress)) {
            tv_set_home.setText(setHomeAddress);
        }
        if (!TextUtils.isEmpty(companyaddress)) {
            tv_set_company.setText(companyaddress);
        }

        userUuid = PrefUtils.getString(this, "userUuid", "");
        userId = PrefUtils.getString(this, "userId", "");

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.layout_title_left, R.id.rl_home, R.id.rl_company, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_title_left:
                // Removes the page from the exitApp list before finishing it.
                exitApp.removeActivity(this);
                super.finish();
                break;
            case R.id.rl_home: //跳转操作
                intent = new Intent(CommonAddressActivity.this, SearchNearActivity3.class);
                // addressType "1" marks home and "2" marks company, the same codes the address
                // response uses to pick a label. Request codes 1 and 2 likewise tell the two
                // picker launches apart.
                intent.putExtra("addressType", "1");
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_out_to_top);
                break;
            case R.id.rl_company: //跳转操作
                intent = new Intent(CommonAddressActivity.this, SearchNearActivity3.class);
                intent.putExtra("addressType", "2");
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_out_to_top);
                break;
            default:
                break;
        }
    }

    /**
     * 获取输入框内容
     */
    public void getContent() {
        // Snapshots the current label text, which may be either a saved address or the default
        // prompt.
        showHomeAddress = tv_set_home.getText().toString();
        showCompanyAddress = tv_set_company.getText().toString();
    }

    /**
     * 获取成员收藏地址
     */
    private void getMembereAddress(final String memberId, String encrypt) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("memberId", memberId);
        mapHead.put("encrypt", encrypt);
        // The request body is the memberId and encrypt pair serialized by
        // GsonUtils.buildRequestParams.
        String jsonHead = GsonUtils.buildRequestParams(mapHead);

        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.GETMEMBEREADDRESS, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // The raw code is checked first so a failure can show the server's msg; the
                    // bean's code is checked again after Gson parsing.
                    if (code == 200) {
                        Log.e("AddressResponse", response + "------");
                        Gson gson = new Gson();
                        MemberAddressBean memberAddressBean = gson.fromJson(response, MemberAddressBean.class);
                        // Missing data or an empty list leaves both labels as they were.
                        if (memberAddressBean != null && memberAddressBean.getCode() == 200 && memberAddressBean.getData() != null && memberAddressBean.getData().getList().size() > 0) {
                            for (int i = 0; i < memberAddressBean.getData().getList().size(); i++) {
                                // Entries of type "1" fill the home label and every other type
                                // fills the company label. If several entries share a type, the
                                // last one wins: a list of types 1, 2, 1 ends with the third
                                // entry's subAddress on the home label.
                                if (memberAddressBean.getData().getList().get(i).getAddressType().equals("1")) {
                                    tv_set_home.setText(memberAddressBean.getData().getList().get(i).getSubAddress());
                                } else {
                                    tv_set_company.setText(memberAddressBean.getData().getList().get(i).getSubAddress());
                                }
                            }
                        }
                    } else {
                        Toast.makeText(BaseApplication.getApp(), "getMembereAddress:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {

                Log.e("agagagagagag", e.getMessage() + "------");
                // A transport failure keeps the current labels and shows a network error toast.
                ToastUtils.showMyToast(CommonAddressActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        layoutTitleLeft = null;
        tvTitle = null;
        rl_home = null;
    }
}
