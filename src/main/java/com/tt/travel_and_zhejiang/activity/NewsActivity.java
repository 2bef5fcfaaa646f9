/*
 * Loads the member's messages from the server into a list, shows them through an inner adapter,
 * and opens a detail screen for a tapped row. The in-memory newsList is shared by the request
 * callbacks, the adapter and the item click listener. Every request outcome clears it before any
 * refill and then notifies the adapter. The l_createTime extra received at start is kept unchanged
 * and handed back with result 321 on both the title-bar back and the hardware Back key.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.TimeTransformationUtils;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 消息中心：消息列表，点击打开消息详情。
 * 从等待应答页以请求码 123 打开时，返回时以 321 带回 l_createTime（与取消订单页相同）。
 */
public class NewsActivity extends BaseActivity {

    private RelativeLayout layout_title_left;
    private TextView tv_title;
    private ListView lv_news;
    private LinearLayout ll_news_empty;
    private String l_createTime;
    /**
     * Rows are raw JSON objects. The adapter reads messageTitle, messageContent and createTime
     * from them, and the click listener reads messageId or id.
     */
    private final List<JSONObject> newsList = new ArrayList<>();
    private NewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
    }

    @Override
    public void initView() {
        layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_news = (ListView) findViewById(R.id.lv_news);
        ll_news_empty = (LinearLayout) findViewById(R.id.ll_news_empty);
        tv_title.setText("消息中心");
        adapter = new NewsAdapter();
        lv_news.setAdapter(adapter);
        // With the empty view set, the ListView itself switches to ll_news_empty whenever getCount
        // is 0, including after a failed or non-200 request.
        lv_news.setEmptyView(ll_news_empty);
    }

    @Override
    public void initListener() {
        layout_title_left.setOnClickListener(this);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = newsList.get(position);
                Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                // optString falls back to the id field when the object has no messageId key, so a
                // detail id is sent in either case.
                intent.putExtra("pushMessageId", item.optString("messageId", item.optString("id")));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // This is null when the caller sent no such extra, and it is passed back as-is.
        l_createTime = getIntent().getStringExtra("l_createTime");
        getNewsList();
    }

    private void getNewsList() {
        LoadingDialogUtils.showDialog(this);
        Map<String, Object> params = new HashMap<>();
        params.put("memberId", PrefUtils.getString(this, "userId", ""));
        params.put("page", "1");
        // Only the first page of up to 50 messages is requested; later pages are never fetched.
        params.put("pageSize", "50");
        MyOkHttpUtils.postStringCallBack(GsonUtils.buildRequestParams(params), CommonUrl.NEWS_LIST,
                new MyOkHttpUtilsCallBack() {
                    @Override
                    public void successCallback(String response, int id) {
                        LoadingDialogUtils.dissmisDialog();
                        // The list is cleared before parsing, so a non-200 code, a missing data
                        // object or list, or a parse exception all leave it empty rather than
                        // showing stale rows.
                        newsList.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when code is absent or not numeric; the catch below
                            // logs that and the list stays empty.
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONArray list = data == null ? null : data.optJSONArray("list");
                                // The null check in the loop condition makes a missing data object
                                // or list behave like an empty list.
                                for (int i = 0; list != null && i < list.length(); i++) {
                                    newsList.add(list.getJSONObject(i));
                                }
                            } else if (code == 401) {
                                showShortMsg("未登录或登录失效，请重新登录");
                                // LoginActivity is opened on top of this screen, which is not
                                // finished here.
                                StartActivityUtil.startActivityFromRight(NewsActivity.this, LoginActivity.class);
                            } else {
                                ToastUtils.showMyToast(NewsActivity.this, 1, jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after the try block, so the list view refreshes on success and
                        // on every handled failure alike.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void errorCallback(Call call, Exception e, int id) {
                        LoadingDialogUtils.dissmisDialog();
                        ToastUtils.showMyToast(NewsActivity.this, 1, "获取消息列表失败");
                        newsList.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 关闭页面，把 l_createTime 带回给打开它的等待应答页
     */
    private void backWithResult() {
        // This only sets the result. On the Back key path the superclass finishes the activity, so
        // finishing is left to each caller.
        Intent intent = new Intent();
        intent.putExtra("l_createTime", l_createTime);
        setResult(321, intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_title_left) {
            backWithResult();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result has to be set before super handles Back and finishes the activity, or the
            // caller would not receive the l_createTime extra.
            backWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds newsList rows to item_news views, inflating a new row only when the list has no
     * recycled view to pass in.
     */
    private class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since the rows carry no numeric key used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(NewsActivity.this).inflate(R.layout.item_news, parent, false);
            }
            JSONObject item = newsList.get(position);
            // optLong yields 0 when createTime is missing or not numeric, for example a text value
            // such as "abc". A positive value is formatted by TimeTransformationUtils; otherwise
            // the raw string is shown, which is empty when the key is missing.
            long createTime = item.optLong("createTime", 0);
            ((TextView) convertView.findViewById(R.id.tv_item_news_title)).setText(item.optString("messageTitle"));
            ((TextView) convertView.findViewById(R.id.tv_item_news_content)).setText(item.optString("messageContent"));
            ((TextView) convertView.findViewById(R.id.tv_item_news_time)).setText(
                    createTime > 0 ? TimeTransformationUtils.getTime(createTime) : item.optString("createTime"));
            return convertView;
        }
    }
}
