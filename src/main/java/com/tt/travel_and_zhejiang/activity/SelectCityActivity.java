/*
 * Lists the city names from the zhejiang_cities string array with the current city moved to the
 * top. A tapped name is returned to the caller as result 255 in a selectCity extra. The list is
 * filled in initData, which BaseActivity calls after initView and initListener. The click listener
 * is attached before the adapter, but it can only fire once rows exist.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.global.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择城市：浙江各市，当前城市排第一；点击以 255 带回 selectCity
 */
public class SelectCityActivity extends BaseActivity {

    private RelativeLayout layout_title_left;
    private TextView tv_title;
    private ListView lv_select_city;
    /**
     * Backs both the adapter and the click lookup, so a ListView position is also the index into
     * this list.
     */
    private final List<String> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
    }

    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_select_city = (ListView) findViewById(R.id.lv_select_city);
        tv_title.setText("选择城市");
    }

    @Override
    public void initListener() {
        layout_title_left.setOnClickListener(this);
        lv_select_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("selectCity", cities.get(position));
                setResult(255, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        cities.addAll(Arrays.asList(getResources().getStringArray(R.array.zhejiang_cities)));
        String current = Constant.CurrentCity;
        // An empty value or the "- -" placeholder leaves the array order unchanged.
        if (!TextUtils.isEmpty(current) && !"- -".equals(current)) {
            // remove drops the first equal entry if there is one, so the current city appears only
            // once. A city missing from the array is still added at the top. For [A, B, C] with
            // current C the result is [C, A, B].
            cities.remove(current);
            cities.add(0, current);
        }
        // ArrayAdapter writes each string into item_select_city, so that layout's root must be a
        // TextView.
        lv_select_city.setAdapter(new ArrayAdapter<>(this, R.layout.item_select_city, cities));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_title_left) {
            finish();
        }
    }
}
