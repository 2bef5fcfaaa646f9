/*
 * Lets the user pick a home or company address, chosen by the addressType extra, either from saved
 * history or from live AMap POI search, and uploads the choice. citylist is the one list behind
 * the ListView. onResume fills it from the local DBHelper table, and each keystroke calls
 * doSearchQuery, whose reply in onPoiSearched replaces it with search hits. A tap on a row reads
 * the same index from citylist, saves the entry to history if it is new, posts it through
 * upDateAddress and finishes. The reply to the upload therefore arrives after the screen has
 * started closing.
 */
package com.tt.travel_and_zhejiang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.SubPoiItem;
import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.adapter.CityD;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.AddressInfo;
import com.tt.travel_and_zhejiang.bean.UpdateAddressBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.global.Constant;
import com.tt.travel_and_zhejiang.util.DBHelper;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SearchNearActivity3 extends Activity implements
                PoiSearch.OnPoiSearchListener {
        private ListView main_search_pois;
        private AutoCompleteTextView main_search_address;
        private CityD aAdapter;
        /**
         * Rows behind main_search_pois, each map keyed address, subaddress, city, latitude,
         * longitude and citycode. Whichever of onResume or onPoiSearched ran last owns it, and
         * onItemClick indexes into it.
         */
        private List<Map<String,String>>  citylist;
        private List<SubPoiItem> subPois=new ArrayList<SubPoiItem>();
        private CustomTextView tv_current_location;
        private CustomTextView tv_cancel;
        private String userUuid;
        private String userId;
        /**
         * The latest query sent; onPoiSearched drops any result whose query differs, so slower
         * replies to earlier keystrokes cannot overwrite newer ones.
         */
        private PoiSearch.Query query;
        private PoiSearch poiSearch;
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_search_near3);
                initView();
        }

        @Override
        protected void onResume() {
                super.onResume();
                // The table is created whenever isFirstAdd reads 0, which is also the default when
                // nothing is stored; this class does not write that preference.
                int isFirstAdd = PrefUtils.getInt("isFirstAdd",  0);
                if (isFirstAdd == 0) {
                        //当程序第一次使用，创建表格
                        DBHelper.createTable(this);
                }
                List<AddressInfo> queryAllData = DBHelper.queryAllData(this);
                // With no history, citylist and the adapter are left as they were, so on a first
                // visit the list stays empty.
                if (queryAllData.size() > 0) {
                        this.citylist=new ArrayList<Map<String,String>>();
                        for (int i = 0; i < queryAllData.size(); i++) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("address", queryAllData.get(i).getAddress().toString());
                                map.put("city", queryAllData.get(i).getCity().toString());
                                map.put("latitude", queryAllData.get(i).getAdd_lat().toString());
                                map.put("longitude", queryAllData.get(i).getAdd_lon().toString());
                                map.put("subaddress",queryAllData.get(i).getSubAddress().toString());
                                map.put("citycode", queryAllData.get(i).getCityCode().toString());
                                // Inserting each map at index 0 reverses the order queryAllData
                                // returns; for example, rows A, B, C are shown as C, B, A.
                                citylist.add(0,map);
                        }
                        // A new CityD is built on every resume, so coming back to this screen
                        // replaces any search results with the history.
                        aAdapter = new CityD(
                                getApplicationContext(),
                                citylist,subPois);//循环显示历史记录
                        main_search_pois.setAdapter(aAdapter);
                        aAdapter.notifyDataSetChanged();
                }
        }

        public void initView() {
                userUuid= PrefUtils.getString(this, "userUuid", "");
                userId = PrefUtils.getString(this, "userId", "");
                main_search_address = (AutoCompleteTextView) findViewById(R.id.main_search_address);
                // The launching intent must carry extras with an addressType string. "1" selects
                // the home hint, and any other value selects the company hint.
                final String  addressType=this.getIntent().getExtras().getString("addressType");
                if(addressType.equals("1")){
                        main_search_address.setHint( getResources().getString(R.string.edit_home_address));
                }else {
                        main_search_address.setHint( getResources().getString(R.string.edit_company_address));
                }
                tv_current_location = (CustomTextView) findViewById(R.id.tv_current_location);
                // When CurrentCity holds "- -", the view keeps its layout text, which
                // doSearchQuery then uses as the search region.
                if (!Constant.CurrentCity.equals("- -")) {
                        tv_current_location.setText(Constant.CurrentCity);
                }
                main_search_pois = (ListView) findViewById(R.id.main_search_pois);
                main_search_pois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position i matches a citylist entry only because the adapter on
                                // screen was built from this same list.
                                String addre=citylist.get(i).get("address").toString();
                                String city=citylist.get(i).get("city").toString();
                                String longitude=citylist.get(i).get("longitude").toString();
                                String latitude=citylist.get(i).get("latitude").toString();
                                String subaddress=citylist.get(i).get("subaddress").toString();
                                String cityCode=citylist.get(i).get("citycode").toString();
                                // Duplicates are detected by address title alone, so for two
                                // places with the same title, only the first is kept in history.
                                List<AddressInfo> queryData= DBHelper.queryDatabyAddress(SearchNearActivity3.this,citylist.get(i).get("address").toString());
                                if (queryData.size()<=0) {
                                        //如果数据库中没有该地址的历史纪录，则插入该地址的信息
                                        DBHelper.insertData(SearchNearActivity3.this,addre,city,longitude,latitude,subaddress,cityCode);
                                }
                                // Values other than "1" and "2" still save history and close the
                                // screen, but send nothing.
                                if(addressType.equals("1")){
                                        // Arguments reach upDateAddress by position, so its
                                        // address field gets the city string and subAddress gets
                                        // the place title; "3" goes out as encrypt.
                                        upDateAddress(city,addre,userId,"3",longitude,latitude,"1");
                                }else if(addressType.equals("2")){
                                        upDateAddress(city,addre,userId,"3",longitude,latitude,"2");
                                }
                                // finish runs right after the request starts, so upDateAddress's
                                // callbacks run once the activity is already finishing.
                                finish();
                        }
                });
                main_search_address.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Every change, including clearing the field, starts a new search,
                                // and an empty string is sent as the keyword too.
                                String newText = s.toString().trim();
                                doSearchQuery(newText);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                });
                tv_cancel = (CustomTextView) findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });
        }
        /**
         * 设置默认常用地址 1:家 2:公司
         */
        private void upDateAddress(String address,String subAddress,String memberId,String encrypt,String longitude,String latitude,String addressType) {
                // Longitude and latitude are parsed to double so they go into the JSON as numbers;
                // text that is not a number throws NumberFormatException here, before any request
                // is sent.
                Map<String, Object> mapHead = new HashMap<>();
                mapHead.put("address", address);
                mapHead.put("subAddress", subAddress);
                mapHead.put("memberId", memberId);
                mapHead.put("encrypt", encrypt);
                mapHead.put("longitude", Double.parseDouble(longitude));
                mapHead.put("latitude", Double.parseDouble(latitude));
                mapHead.put("addressType", addressType);
                String jsonHead = GsonUtils.buildRequestParams(mapHead);
                MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.UPDATEADDRESS, new MyOkHttpUtilsCallBack() {
                        @Override
                        public void successCallback(String response, int id) {
                                try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        // The success line is logged only when code 200 appears
                                        // both in the raw JSON and in the parsed bean. The raw
                                        // reply is logged whenever the raw code is 200.
                                        if (code == 200) {
                                                UpdateAddressBean updateAddressBean = new Gson().fromJson(response, UpdateAddressBean.class);
                                                if (null != updateAddressBean && updateAddressBean.getCode() == 200) {
                                                        Log.e("upDateAddress", "地址设置成功");
                                                }
                                                Log.e("upDateAddress", response + "------");
                                        } else {
                                                // Uses the application context, since this activity
                                                // is already finishing when the reply comes.
                                                Toast.makeText(BaseApplication.getApp(), "upDateAddress:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                        @Override
                        public void errorCallback(Call call, Exception e, int id) {
                                Log.e("agagagagagag",e.getMessage()+"------");
                                ToastUtils.showMyToast(SearchNearActivity3.this, 1, "网络连接失败,请检查网络连接");
                        }
                });
        }

        protected void doSearchQuery(String newText) {
                // 第一个参数表示搜索字符串，第二个表示poi搜索类型，第三个表示poi搜索区域（空字符串代表全国）
                query = new PoiSearch.Query(newText.trim(), "",
                        tv_current_location.getText().toString().trim());
                // Only the first page (page 0) is fetched, with up to 30 hits, in the region named
                // by tv_current_location.
                query.setPageSize(30);
                query.setPageNum(0);

                // Earlier PoiSearch objects are not cancelled; their answers still reach
                // onPoiSearched, where the query check filters them out.
                poiSearch = new PoiSearch(this, query);
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int code) {
                if (poiResult != null && poiResult.getQuery() != null) {
                        if (poiResult.getQuery().equals(query)) {
                                // citylist is replaced before checking for hits, so an empty
                                // result also resets what row positions map to.
                                this.citylist = new ArrayList<Map<String, String>>();
                                ArrayList<PoiItem> pois = poiResult.getPois();
                                if (pois.size() > 0) {
                                        for (int i = 0; i < pois.size(); i++) {
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("address",pois.get(i).getTitle());
                                                map.put("subaddress", pois.get(i).getSnippet());
                                                // city joins the province and district names with no
                                                // separator between them.
                                                map.put("city", pois.get(i).getProvinceName() + pois.get(i).getAdName());
                                                // Coordinates are stored as text and parsed back to
                                                // double in upDateAddress.
                                                map.put("latitude",""+pois.get(i).getLatLonPoint().getLatitude());
                                                map.put("longitude", ""+pois.get(i).getLatLonPoint().getLongitude());
                                                map.put("citycode",pois.get(i).getCityCode().toString());
                                                citylist.add(map);
                                        }
                                        aAdapter = new CityD(
                                                getApplicationContext(),
                                                citylist,subPois);
                                        main_search_pois.setAdapter(aAdapter);
                                        aAdapter.notifyDataSetChanged();
                                } else {
                                        main_search_pois.setAdapter(null);//没有结果时不再显示上次的结果,点击行与citylist一致
                                }
                        }
                }
        }

        /**
         * Required by OnPoiSearchListener; this screen makes no single-item lookups, so nothing
         * arrives here.
         */
        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }



}
