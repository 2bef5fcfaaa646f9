/*
 * Base for screens. onCreate fills the shared context, application and HttpUtils fields.
 * Subclasses call setContentView after super.onCreate, so these fields are already set when the
 * init hooks run.
 */
package com.tt.travel_and_zhejiang.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;

/**
 * 所有页面的基类：setContentView 之后依次调用 initView、initListener、initData
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    protected BaseApplication exitApp;
    protected HttpUtils http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        exitApp = BaseApplication.getApp();
        http = new HttpUtils();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The hooks run inside this call, so views are looked up only after the layout is
        // inflated, and listeners are attached before data loading starts.
        super.setContentView(layoutResID);
        initView();
        initListener();
        initData();
    }

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    public void onClick(View v) {
    }

    public void showShortMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
