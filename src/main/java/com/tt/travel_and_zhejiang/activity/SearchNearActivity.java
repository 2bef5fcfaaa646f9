/*
 * Lets the user pick a trip start or end address and returns the choice to the calling screen
 * through setResult. Typing fires an AMap POI keyword search limited to the city shown in the
 * current-location label. Search results, or the history rows from DBHelper when the box is empty,
 * fill one list of string maps that the adapter and click handlers index by position. Picking a
 * row, a sub-POI, or the home or company shortcut loaded from the server finishes with code 11 for
 * a start or 22 for an end. Cancel and back finish with 33.
 */
package com.tt.travel_and_zhejiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.SubPoiItem;
import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.adapter.CityD;
import com.tt.travel_and_zhejiang.bean.AddressInfo;
import com.tt.travel_and_zhejiang.bean.MemberAddressBean;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.global.Constant;
import com.tt.travel_and_zhejiang.util.DBHelper;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Acts as its own click listener for the cancel, city and shortcut views, and as the POI search
 * listener, so each search result returns to onPoiSearched on this instance.
 */
public class SearchNearActivity extends Activity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private PoiSearch poiSearch;
    /**
     * Holds the query of the latest search; onPoiSearched compares each result's query against it
     * so results from earlier keystrokes are dropped.
     */
    private PoiSearch.Query query;
    private AutoCompleteTextView searchAddress;
    private ListView searchPois;
    /**
     * Read from the launching intent: "1" means the start-address field and "2" the end-address
     * field. It picks both the hint text and the result code (11 or 22).
     */
    private String addressType;
    private ImageView iv_edit_home;
    private ImageView iv_edit_company;
    private CustomTextView ctv_show_home;
    private CustomTextView ctv_show_company;
    private RelativeLayout rl_route_home;
    private RelativeLayout rl_route_company;
    private String setHomeAddress;
    private String companyaddress;
    /**
     * These four strings start empty rather than null because onClick tests homesubaddress and
     * companysubaddress with equals(""), and only a server response fills them.
     */
    private String homeaddresss = "";
    private String companyaddresss = "";
    private String homesubaddress = "";
    private String companysubaddress = "";
    private String subHomeAddress = "";
    private String subCompanyaddress = "";
    private String userUuid;
    private String userId;
    private String homeaddress_lat;
    private String homeaddress_lon;
    private String companyaddress_lat;
    private String companyaddress_lon;
    /**
     * Coordinates read from preferences in initView, chosen by the stored clickPosition: "1" fills
     * the first pair and "2" fills the second pair.
     */
    private String e_latitude2;
    private String e_longitude2;
    private String e_latitude22;
    private String e_longitude22;
    private CustomTextView tv_cancel;
    private CustomTextView tv_current_location;
    /**
     * Rows currently behind the ListView, each a map with the keys address, city, latitude,
     * longitude, subaddress and citycode. History rows and search rows use the same keys, so one
     * item-click handler serves both.
     */
    private List<Map<String, String>> citylist;
    private CityD aAdapter;
    private String city;
    String str ;
    /**
     * Values of the sub-POI last tapped, gathered in the sub-item click handler and then written
     * to the history table and the result intent.
     */
    private String subitem_Address;
    private String subitem_City;
    private String city_Code;
    private String subitem_Longitude;
    private String subitem_Latitude;
    private String subitem_SubAddress;
    /**
     * Sub-POIs handed to the adapter. The six sub-item view ids map to indexes 0 to 5 of this
     * list.
     */
    List<SubPoiItem>  subPois;
    /**
     * Creates subPois before any search can run. Views must be bound in initView before
     * initListener attaches listeners to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subPois = new ArrayList<>();
        setContentView(R.layout.activity_search_near);
        initView();
        initListener();
    }

    /**
     * Loads the search history every time the screen becomes visible. When the "isFirstAdd"
     * preference is still 0 it first calls DBHelper.createTable. If the table has no rows,
     * citylist and the adapter keep their previous values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int isFirstAdd = PrefUtils.getInt("isFirstAdd", 0);
        if (isFirstAdd == 0){
            DBHelper.createTable(this);
        }
        List<AddressInfo> addressInfos = DBHelper.queryAllData(this);
        if (addressInfos.size() > 0){
            citylist = new ArrayList<>();
            for (int i = 0;i<addressInfos.size();i++){
                Map<String, String> map = new HashMap<String, String>();
                map.put("address",addressInfos.get(i).getAddress().toString());
                map.put("city",addressInfos.get(i).getCity().toString());
                map.put("latitude",addressInfos.get(i).getAdd_lat().toString());
                map.put("longitude",addressInfos.get(i).getAdd_lon().toString());
                map.put("subaddress",addressInfos.get(i).getSubAddress().toString());
                map.put("citycode",addressInfos.get(i).getCityCode().toString());
                // Inserting at index 0 reverses the order returned by queryAllData. With rows A,
                // B, C the list shows C, B, A.
                citylist.add(0,map);
            }
            aAdapter = new CityD(getApplicationContext(), citylist, new ArrayList<SubPoiItem>());//历史记录没有子POI
            searchPois.setAdapter(aAdapter);
            aAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Reads the user ids, starts the asynchronous fetch of the saved home and company addresses,
     * then binds the views. The launching intent must carry an "addressType" extra, or getExtras()
     * returns null and this method throws.
     */
    public void initView() {
        userUuid = PrefUtils.getString(SearchNearActivity.this, "userUuid", "");
        userId = PrefUtils.getString(SearchNearActivity.this, "userId", "");
        getMembereAddress(userId, "3");
        addressType = getIntent().getExtras().get("addressType").toString();//是作为 起点地址 1 还是终点地址 2输入框

        searchPois = (ListView) findViewById(R.id.main_search_pois);


        searchPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Saves the picked row to history only if no row with the same address title
                // exists yet. Picking a place twice therefore keeps a single history entry.
                List<AddressInfo> address = DBHelper.queryDatabyAddress(SearchNearActivity.this,citylist.get(position).get("address").toString());
                if (address.size() <= 0){
                    // The argument order is longitude before latitude, which matches the later
                    // sub-POI insert.
                    DBHelper.insertData(SearchNearActivity.this,
                            citylist.get(position).get("address").toString(),
                            citylist.get(position).get("city").toString(),
                            citylist.get(position).get("longitude").toString(),
                            citylist.get(position).get("latitude").toString(),
                            citylist.get(position).get("subaddress").toString(),
                            citylist.get(position).get("citycode").toString());
                }
                Intent intent = new Intent();
                // The "subaddress" extra carries the place title. The "address" extra joins the
                // city text and the title, for example "CityX" + "Station" gives "CityXStation".
                intent.putExtra("subaddress", citylist.get(position).get("address").toString());
                intent.putExtra("address", citylist.get(position).get("city").toString() + citylist.get(position).get("address").toString());
                intent.putExtra("latitude", citylist.get(position).get("latitude").toString());
                intent.putExtra("longitude", citylist.get(position).get("longitude").toString());
                // Only a start-address pick updates Constant.CurrentCityCode. An end-address pick
                // leaves the code unchanged.
                if (addressType.equals("1")) {
                    SearchNearActivity.this.setResult(11, intent);
                    Constant.CurrentCityCode = citylist.get(position).get("citycode").toString();
                } else if (addressType.equals("2")) {
                    SearchNearActivity.this.setResult(22, intent);
                }
                SearchNearActivity.this.finish();

            }
        });
        searchAddress = (AutoCompleteTextView) findViewById(R.id.main_search_address);
        if (addressType.equals("1")) {
            searchAddress.setHint(getResources().getString(R.string.address_start));
        } else if (addressType.equals("2")) {
            searchAddress.setHint(getResources().getString(R.string.address_end));
        }

        searchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence keyword, int i, int i1, int i2) {
                String newText = keyword.toString().trim();

                doSearchQuery(newText);

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // When the box is cleared and a list already exists, the history is shown again.
                // If the history table is empty, the adapter is built on the cleared list, so the
                // list shows no rows.
                if ((searchAddress.getText().toString().isEmpty()) && (citylist != null)){
                    //清空缓存
                    citylist.clear();
                    List<AddressInfo> addressInfos = DBHelper.queryAllData(SearchNearActivity.this);
                    if (addressInfos.size() > 0){
                        citylist = new ArrayList<>();
                        for (int i = 0;i<addressInfos.size();i++){
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("address",addressInfos.get(i).getAddress().toString());
                            map.put("city",addressInfos.get(i).getCity().toString());
                            map.put("latitude",addressInfos.get(i).getAdd_lat().toString());
                            map.put("longitude",addressInfos.get(i).getAdd_lon().toString());
                            map.put("subaddress",addressInfos.get(i).getSubAddress().toString());
                            map.put("citycode",addressInfos.get(i).getCityCode().toString());
                            citylist.add(0,map);
                        }
                    }
                    aAdapter = new CityD(getApplicationContext(), citylist, new ArrayList<SubPoiItem>());//历史记录没有子POI
                    searchPois.setAdapter(aAdapter);
                    aAdapter.notifyDataSetChanged();
                }

            }
        });
        searchAddress.setCursorVisible(true);  //显示光标
        searchPois = (ListView) findViewById(R.id.main_search_pois);
        iv_edit_home = (ImageView) findViewById(R.id.iv_edit_home);
        iv_edit_company = (ImageView) findViewById(R.id.iv_edit_company);
        ctv_show_home = (CustomTextView) findViewById(R.id.ctv_show_home);
        ctv_show_company = (CustomTextView) findViewById(R.id.ctv_show_company);
        tv_current_location = (CustomTextView) findViewById(R.id.tv_current_location);
        // The label text also sets the city region for every POI search in doSearchQuery.
        tv_current_location.setText(Constant.CurrentCity);
        rl_route_home = (RelativeLayout) findViewById(R.id.rl_route_home);
        rl_route_company = (RelativeLayout) findViewById(R.id.rl_route_company);
        tv_cancel = (CustomTextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_current_location.setOnClickListener(this);


        PrefUtils.getString(this, "address", "");
        // Reads the stored start coordinates when clickPosition is "1" and the second pair when it
        // is "2". Any other value, or no value, leaves all four fields null.
        String clickPosition = PrefUtils.getString(this, "clickPosition", "");
        if (!TextUtils.isEmpty(clickPosition) && clickPosition.equals("1")) {
            e_latitude2 = PrefUtils.getString(this, "s_lati", "");
            e_longitude2 = PrefUtils.getString(this, "s_long", "");
        } else if (!TextUtils.isEmpty(clickPosition) && clickPosition.equals("2")) {
            e_latitude22 = PrefUtils.getString(this, "s_lati_2", "");
            e_longitude22 = PrefUtils.getString(this, "s_long_2", "");
        }
        Log.d("gggggggbbbbb",clickPosition +"--" +e_latitude2 +"---" +e_longitude2 +"--" + e_latitude22 +"--" + e_longitude22);
        // Sets the shortcut labels from the cached preferences first. The server response in
        // getMembereAddress can overwrite them later with the stored sub-address.
        setHomeAddress = PrefUtils.getString(this, "homeaddress", "");//从本地读取value:homeAddress 将本地缓存的地址设置到文本上
        companyaddress = PrefUtils.getString(this, "companyaddress", "");
        if (!TextUtils.isEmpty(setHomeAddress)) {
            ctv_show_home.setText(setHomeAddress);
        }


        if (!TextUtils.isEmpty(companyaddress)) {
            ctv_show_company.setText(companyaddress);
        }
    }

    /**
     * Builds a fresh PoiSearch for each call and replaces the query field. Because of this,
     * onPoiSearched accepts only the result of the most recent call.
     */
    protected void doSearchQuery(String newText) {

//根据输入框输入的文字 换城市 来搜索对应的地址，展示给楼上地址输入列表框
        query = new PoiSearch.Query(newText.trim(), "", tv_current_location.getText().toString().trim());//利用EditText得到的内容构造一个PoiSearch的Query对象。其中第二个参数表示POI搜索类型，第三个参数表示POI搜索区域(空字符串代表全国)

        // One page of at most 9 items, starting at page 0. No other page is ever requested, so at
        // most 9 rows appear.
        query.setPageSize(9);// 设置每页最多返回多少条poiitem

        query.setPageNum(0);//设置查询页码

        // The results must include sub-POIs, because onPoiSearched passes them to the adapter for
        // the sub-item buttons.
        query.requireSubPois(true);//设置查询结果是否包含子 POI

        // 初始化poisearch对象
        poiSearch = new PoiSearch(SearchNearActivity.this, query);

        poiSearch.setOnPoiSearchListener(SearchNearActivity.this);//设置POI查询的监听器

        poiSearch.searchPOIAsyn();//调用 POI 查询的 API（异步的

    }

    /**
     * Posts memberId and encrypt as a JSON body, with the stored userUuid in the "UUID" header, to
     * fetch the member's saved addresses. The callback fills the home and company fields used by
     * the shortcut rows in onClick.
     */
    private void getMembereAddress(String memberId, String encrypt) {
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("memberId", memberId);
        mapHead.put("encrypt", encrypt);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);

        OkHttpUtils
                .postString()
                .url(CommonUrl.GETMEMBEREADDRESS)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("UUID", userUuid)
                .content(jsonHead)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("getMembereAddresserr", e.getMessage() + "------");
                        Toast.makeText(SearchNearActivity.this, "网络连接失败,请检查网络连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("geAddressResponse", response + "------");
                        // The body is parsed with Gson into MemberAddressBean. Only code 200 with
                        // non-null data is used, and an empty list changes nothing.
                        MemberAddressBean memberAddressBean = new Gson().fromJson(response, MemberAddressBean.class);
                        if (memberAddressBean != null) {
                            if (memberAddressBean.getCode() == 200 && memberAddressBean.getData() != null) {
                                if (memberAddressBean.getData().getList().size() > 0) {
                                    for (int i = 0; i < memberAddressBean.getData().getList().size(); i++) {
                                        // Entries with addressType "1" are the home address and
                                        // every other type counts as the company address. If
                                        // several entries share a type, the last one wins.
                                        if (memberAddressBean.getData().getList().get(i).getAddressType().equals("1")) {

                                            ctv_show_home.setText(memberAddressBean.getData().getList().get(i).getSubAddress());
                                            // Joins the main address and the sub-address, for
                                            // example "Road 1" + "Block B" gives "Road 1Block B".
                                            // This joined text becomes the "address" extra when
                                            // the home shortcut is used.
                                            homesubaddress = memberAddressBean.getData().getList().get(i).getAddress() + memberAddressBean.getData().getList().get(i).getSubAddress();
                                            homeaddress_lat = String.valueOf(memberAddressBean.getData().getList().get(i).getLatitude());
                                            homeaddress_lon = String.valueOf(memberAddressBean.getData().getList().get(i).getLongitude());
                                            subHomeAddress = memberAddressBean.getData().getList().get(i).getSubAddress();


                                        } else {
                                            ctv_show_company.setText(memberAddressBean.getData().getList().get(i).getSubAddress());
                                            // Same rule as for home: address followed by
                                            // sub-address, sent as the "address" extra of the
                                            // company shortcut.
                                            companysubaddress = memberAddressBean.getData().getList().get(i).getAddress() + memberAddressBean.getData().getList().get(i).getSubAddress();
                                            companyaddress_lat = String.valueOf(memberAddressBean.getData().getList().get(i).getLatitude());
                                            companyaddress_lon = String.valueOf(memberAddressBean.getData().getList().get(i).getLongitude());
                                            subCompanyaddress = memberAddressBean.getData().getList().get(i).getSubAddress();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

    }

    //隐藏软键盘
    public boolean dismissSoftKeyboard() {
        // Returns false when an exception was caught or when the input method manager did not hide
        // the keyboard.
        boolean isCloseSuccess = false;
        try {
            InputMethodManager imm = (InputMethodManager) SearchNearActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            // When no view has focus, the window token of the decor view is used so the hide
            // request still has a window to target.
            if (SearchNearActivity.this.getCurrentFocus() == null) {
                isCloseSuccess = imm.hideSoftInputFromWindow(SearchNearActivity.this.getWindow().getDecorView().getWindowToken(), 0);
            } else {
                isCloseSuccess = imm.hideSoftInputFromWindow(SearchNearActivity.this.getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCloseSuccess;
    }


    /**
     * The current-location label gets its listener in initView. These rows exist only after
     * initView has bound them.
     */
    public void initListener() {
        rl_route_home.setOnClickListener(this);
        rl_route_company.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Result codes to the caller: 11 for a start address, 22 for an end address, 33 for
        // cancel. Picking a city opens SelectCityActivity with request 552.
        switch (view.getId()) {

            case R.id.tv_current_location:
                Intent intent = new Intent(SearchNearActivity.this, SelectCityActivity.class);
                SearchNearActivity.this.startActivityForResult(intent, 552);
                break;

            case R.id.tv_cancel:
                Intent intent3 = new Intent();
                // Cancel returns code 33 with fixed extras. onKeyDown sends the same extras for
                // the back key.
                intent3.putExtra("address", "11");
                intent3.putExtra("latitude", "2");
                intent3.putExtra("longitude", "3");
                intent3.putExtra("subaddress", "4");
                SearchNearActivity.this.setResult(33, intent3);

                SearchNearActivity.this.finish();
                break;
            case R.id.rl_route_home:
                // The home shortcut works only after the server response has filled
                // homesubaddress. Until then it shows a toast and the screen stays open.
                if (!homesubaddress.equals("")) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("address", homesubaddress);
                    intent2.putExtra("latitude", homeaddress_lat);
                    intent2.putExtra("longitude", homeaddress_lon);
                    intent2.putExtra("subaddress", subHomeAddress);
                    // When addressType is neither "1" nor "2", no result is set before finish.
                    if (addressType.equals("1")) {
                        SearchNearActivity.this.setResult(11, intent2);
                    } else if (addressType.equals("2")) {
                        SearchNearActivity.this.setResult(22, intent2);
                    }

                    SearchNearActivity.this.finish();
                } else {
                    Toast.makeText(this, "请先在常用地址页面设置家庭地址", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rl_route_company:
                // Same rules as home, using the company fields filled by getMembereAddress.
                if (!companysubaddress.equals("")) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("address", companysubaddress);
                    intent2.putExtra("latitude", companyaddress_lat);
                    intent2.putExtra("longitude", companyaddress_lon);
                    intent2.putExtra("subaddress", subCompanyaddress);
                    if (addressType.equals("1")) {
                        SearchNearActivity.this.setResult(11, intent2);
                    } else if (addressType.equals("2")) {
                        SearchNearActivity.this.setResult(22, intent2);
                    }
                    SearchNearActivity.this.finish();
                } else {
                    Toast.makeText(this, "请先在常用地址页面设置公司地址", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 552 with result code 255 and reads the "selectCity" extra. The rows
        // already shown are not searched again until the text changes.
        if (requestCode == 552 && resultCode == 255) {
            String selectCity = (String) data.getExtras().get("selectCity");
            tv_current_location.setText(selectCity);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key other than back keeps its default handling. Back is consumed and ends the screen
        // exactly like the cancel button, with result 33.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Intent intent3 = new Intent();
        intent3.putExtra("address", "11");
        intent3.putExtra("latitude", "2");
        intent3.putExtra("longitude", "3");
        intent3.putExtra("subaddress", "4");
        SearchNearActivity.this.setResult(33, intent3);
        SearchNearActivity.this.finish();
        return true;
    }

    /**
     * Ignores results whose query is not the current query field. For the current one, it rebuilds
     * citylist from the returned POIs in order, using the same map keys as the history rows.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
            if (poiResult.getQuery().equals(query)) {// 是否是同一条

                citylist = new ArrayList<>();
                ArrayList<PoiItem> pois = poiResult.getPois();
                if (pois.size() > 0) {
                    for (int i2 =0;i2 <pois.size();i2 ++){
                        // Assigned on every pass, but always from the first POI, so the adapter
                        // receives the sub-POIs of the top result only.
                        subPois = pois.get(0).getSubPois();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("address", pois.get(i2).getTitle());
                        map.put("subaddress", pois.get(i2).getSnippet());
                        // The city value joins province name and district name, for example
                        // "ProvinceA" + "DistrictB" gives "ProvinceADistrictB".
                        map.put("city", pois.get(i2).getProvinceName() + pois.get(i2).getAdName());
                        // The double coordinates become strings by concatenation, so the caller
                        // receives them as text.
                        map.put("latitude", pois.get(i2).getLatLonPoint().getLatitude() + "");
                        map.put("longitude", pois.get(i2).getLatLonPoint().getLongitude() + "");
                        map.put("citycode", pois.get(i2).getCityCode().toString());
                        citylist.add(map);
                    }

                    aAdapter = new CityD(getApplicationContext(), citylist, subPois);
                    LogUtils.e("citylist&&&&&&&&", citylist.toString());
                    searchPois.setAdapter(aAdapter);
                    aAdapter.notifyDataSetChanged();

                    // Handles taps on the sub-POI buttons of a row. The tapped view id decides
                    // which sub-POI is used.
                    aAdapter.setOnItemClickListener(new CityD.OnSubItemClickListener() {
                        @Override
                        public void onItemClick(int viewId) {

                            // The city code always comes from the first POI, matching the sub-POI
                            // list, which also comes from the first POI.
                            city_Code = pois.get(0).getCityCode().toString();
                            switch (viewId) {
                                // ct_subpoiitem1 to ct_subpoiitem6 map to subPois indexes 0 to 5.
                                // The city is taken from the current-location label, not from the
                                // POI.
                                case R.id.ct_subpoiitem1:
                                    subitem_Address = subPois.get(0).getTitle();
                                    subitem_City = tv_current_location.getText().toString();
                                    subitem_Longitude = String.valueOf(subPois.get(0).getLatLonPoint().getLongitude());
                                    subitem_Latitude = String.valueOf(subPois.get(0).getLatLonPoint().getLatitude());
                                    subitem_SubAddress = subPois.get(0).getSnippet();

                                    break;
                                case R.id.ct_subpoiitem2:
                                    subitem_Address = subPois.get(1).getTitle();
                                    subitem_City = tv_current_location.getText().toString();
                                    subitem_Longitude = String.valueOf(subPois.get(1).getLatLonPoint().getLongitude());
                                    subitem_Latitude = String.valueOf(subPois.get(1).getLatLonPoint().getLatitude());
                                    subitem_SubAddress = subPois.get(1).getSnippet();
                                    break;
                                case R.id.ct_subpoiitem3:
                                    subitem_Address = subPois.get(2).getTitle();
                                    subitem_City = tv_current_location.getText().toString();
                                    subitem_Longitude = String.valueOf(subPois.get(2).getLatLonPoint().getLongitude());
                                    subitem_Latitude = String.valueOf(subPois.get(2).getLatLonPoint().getLatitude());
                                    subitem_SubAddress = subPois.get(2).getSnippet();
                                    break;
                                case R.id.ct_subpoiitem4:
                                    subitem_Address = subPois.get(3).getTitle();
                                    subitem_City = tv_current_location.getText().toString();
                                    subitem_Longitude = String.valueOf(subPois.get(3).getLatLonPoint().getLongitude());
                                    subitem_Latitude = String.valueOf(subPois.get(3).getLatLonPoint().getLatitude());
                                    subitem_SubAddress = subPois.get(3).getSnippet();
                                    break;
                                case R.id.ct_subpoiitem5:
                                    subitem_Address = subPois.get(4).getTitle();
                                    subitem_City = tv_current_location.getText().toString();
                                    subitem_Longitude = String.valueOf(subPois.get(4).getLatLonPoint().getLongitude());
                                    subitem_Latitude = String.valueOf(subPois.get(4).getLatLonPoint().getLatitude());
                                    subitem_SubAddress = subPois.get(4).getSnippet();
                                    break;
                                case R.id.ct_subpoiitem6:
                                    subitem_Address = subPois.get(5).getTitle();
                                    subitem_City = tv_current_location.getText().toString();
                                    subitem_Longitude = String.valueOf(subPois.get(5).getLatLonPoint().getLongitude());
                                    subitem_Latitude = String.valueOf(subPois.get(5).getLatLonPoint().getLatitude());
                                    subitem_SubAddress = subPois.get(5).getSnippet();
                                    break;
                            }
                            // Saves the sub-POI to history only when no row already has the same
                            // title, then returns it the same way a list-row pick does.
                            List<AddressInfo> address = DBHelper.queryDatabyAddress(SearchNearActivity.this,subitem_Address);
                            if (address.size() <= 0){
                                DBHelper.insertData(SearchNearActivity.this,
                                        subitem_Address,
                                        subitem_City,
                                        subitem_Longitude,
                                        subitem_Latitude,
                                        subitem_SubAddress,
                                        city_Code);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("subaddress", subitem_Address);
                            // Unlike a row pick, "address" here holds only the current-location
                            // label text, and "subaddress" holds the sub-POI title.
                            intent.putExtra("address", subitem_City);
                            intent.putExtra("latitude", subitem_Latitude);
                            intent.putExtra("longitude", subitem_Longitude);
                            if (addressType.equals("1")) {
                                SearchNearActivity.this.setResult(11, intent);
                            } else if (addressType.equals("2")) {
                                SearchNearActivity.this.setResult(22, intent);
                            }
                            SearchNearActivity.this.finish();
                        }
                    });
                } else {
                    // With no results, the list is detached so no old rows stay on screen.
                    // citylist is already a new empty list, so the list and the list used by
                    // clicks still match.
                    searchPois.setAdapter(null);//没有结果时不再显示上次的结果,点击行与citylist一致
                }
            }
        }
    }

    /**
     * Required by PoiSearch.OnPoiSearchListener. This screen only runs keyword searches, so it
     * leaves this callback empty.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
