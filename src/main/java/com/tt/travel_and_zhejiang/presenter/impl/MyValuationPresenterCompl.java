/*
 * Connects the valuation screen to its model. getMyValuation requests data for the city in
 * Constant.CurrentCityCode with driver type "1". On success it parses the JSON and passes a
 * MyValuationBean to the view; otherwise it shows a toast with the server message or the exception
 * text.
 */
package com.tt.travel_and_zhejiang.presenter.impl;

import android.widget.Toast;

import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.MyValuationBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.global.Constant;
import com.tt.travel_and_zhejiang.model.IMyValuationModel;
import com.tt.travel_and_zhejiang.model.impl.MyValuationModelCompl;
import com.tt.travel_and_zhejiang.presenter.IMyValuationPresenter;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.view.IMyValuationView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的估值PresenterCompl
 *
 */

public class MyValuationPresenterCompl implements IMyValuationPresenter {

    private IMyValuationView myValuationView;
    private IMyValuationModel myValuationModel;

    public MyValuationPresenterCompl(IMyValuationView myValuationView) {
        this.myValuationView = myValuationView;
        myValuationModel = new MyValuationModelCompl();
    }

    @Override
    public void getMyValuation() {
        // The static city code is read at call time, so the request uses whatever city the home
        // page last stored, or the field's initial value before any selection.
        myValuationModel.getMyValuation(Constant.CurrentCityCode,"1",new MyOkHttpUtilsCallBack(){

            @Override
            public void successCallback(String json, int id) {
                try {
                    JSONObject jsonObject=new JSONObject(json);
                    // If "code" is missing or not numeric, getInt throws JSONException and control
                    // lands in the catch below. For example, {"code":200,...} reaches setValues,
                    // while {"code":500,"msg":"x"} shows x.
                    if(jsonObject.getInt("code")==200){
                        MyValuationBean myValuationBean=GsonUtils.gsonParse(json,MyValuationBean.class);
                        myValuationView.setValues(myValuationBean);
                    }else{
                        // Uses the application context, so the toast does not depend on the view.
                        Toast.makeText(BaseApplication.getApp(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed: the view gets nothing and no toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                // On a request failure, the exception message is shown and the view is left
                // unchanged.
                Toast.makeText(BaseApplication.getApp(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
