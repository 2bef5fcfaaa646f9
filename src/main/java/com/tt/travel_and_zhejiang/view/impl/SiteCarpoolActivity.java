/*
 * Station-carpool screen: it loads start and end site names into two option pickers, queries
 * bookable trips filtered by start name, end name and departure time, and shows the member's first
 * pending order as a tappable banner. onResume reads the login state from preferences and sends
 * four requests through MyOkHttpUtils, whose callbacks fill startList, endList, the pickers,
 * memberEnableOrderList and listAdapter. Picking a site, confirming a time (onDateSet) or pulling
 * to refresh sends the trip query again. Those paths read the current filters back from the start
 * and end TextViews, where the placeholder texts stand for no filter. onViewClicked receives the
 * clicks forwarded by the binder, and btnClickCallBack from the adapter opens the confirm-order
 * screen for the tapped trip.
 */
package com.tt.travel_and_zhejiang.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.activity.LoginActivity;
import com.tt.travel_and_zhejiang.activity.NewsActivity;
import com.tt.travel_and_zhejiang.adapter.SiteCarpoolListAdapter;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.bean.MemberEnableOrderListBean;
import com.tt.travel_and_zhejiang.bean.MemberPieceListsBean;
import com.tt.travel_and_zhejiang.bean.SiteListBean;
import com.tt.travel_and_zhejiang.callbacks.AdapterClickCallBack;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CircleImageView;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.fragment.DrawerMenuFragment;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点拼车模块
 */
public class SiteCarpoolActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterClickCallBack, OnDateSetListener {

    /**
     * These fields are package-private so that the binder in this package can assign them; they
     * are null before ButterKnife.bind and again after unbind.
     */
    @Bind(R.id.rl_user)
    RelativeLayout rlUser;
    @Bind(R.id.main_name)
    CustomTextView mainName;
    @Bind(R.id.rl_news)
    RelativeLayout rlNews;
    @Bind(R.id.rl_site_carpool)
    RelativeLayout rlSiteCarpool;
    @Bind(R.id.tv_site_carpool_reassignment)
    TextView tvSiteCarpoolReassignment;
    @Bind(R.id.lv_site_carpool_list)
    ListView lvSiteCarpoolList;
    @Bind(R.id.ll_site_carpool_menu_layout)
    LinearLayout llSiteCarpoolMenuLayout;
    @Bind(R.id.srfl_site_carpool)
    SwipeRefreshLayout srflSiteCarpool;
    @Bind(R.id.tv_site_carpool_start_position)
    TextView tvSiteCarpoolStartPosition;
    @Bind(R.id.iv_site_carpool_start_position)
    ImageView ivSiteCarpoolStartPosition;
    @Bind(R.id.ll_site_carpool_start_position)
    LinearLayout llSiteCarpoolStartPosition;
    @Bind(R.id.tv_site_carpool_end_position)
    TextView tvSiteCarpoolEndPosition;
    @Bind(R.id.iv_site_carpool_end_position)
    ImageView ivSiteCarpoolEndPosition;
    @Bind(R.id.ll_site_carpool_end_position)
    LinearLayout llSiteCarpoolEndPosition;
    @Bind(R.id.tv_site_carpool_select_time)
    TextView tvSiteCarpoolSelectTime;
    @Bind(R.id.iv_site_carpool_select_time)
    ImageView ivSiteCarpoolSelectTime;
    @Bind(R.id.ll_site_carpool_select_time)
    LinearLayout llSiteCarpoolSelectTime;

    /**
     * Created on the first successful trip query and reused afterwards via updateRes, so the
     * ListView keeps one adapter.
     */
    private SiteCarpoolListAdapter listAdapter;
    /**
     * Stays null until the siteFlag "1" request succeeds, and a new picker is built on every later
     * success.
     */
    private OptionPicker startPicker;
    private OptionPicker endPicker;
    private List<SiteListBean.DataBean> dataList;
    /**
     * Holds the trip list from the latest successful query; btnClickCallBack indexes it by adapter
     * position, so it must be the same list the adapter shows.
     */
    private List<MemberEnableOrderListBean.DataBean> memberEnableOrderList;
    /**
     * startList and endList are cleared and refilled in place; onViewClicked checks their size
     * before showing a picker.
     */
    private ArrayList<String> startList = new ArrayList<>();
    private ArrayList<String> endList = new ArrayList<>();
    /**
     * An empty string means no time filter; otherwise it holds the seconds string set by
     * onDateSet. Tapping the time container sets it back to empty.
     */
    private String startTime = "";
    //从现在开始的十年毫秒数
    long tenYears = 1000L * 60 * 60 * 24 * 365 * 10;

    /**
     * Re-read from preferences on every onResume; it decides between the news screen and login,
     * and between confirming an order and login.
     */
    private boolean isLogin;
    /**
     * Sent as memberId in the pending-order request; defaults to an empty string when nothing is
     * stored.
     */
    private String userId;
    private String userUuid;
    //左侧滑动menu
    DrawerMenuFragment drawerMenuFragment;
    //侧滑的drawlayout
    DrawerLayout dl_site_carpool_drawer;
    //用户头像
    private CircleImageView iv_fragment_drawer;
    //用户昵称
    private CustomTextView tv_fdrawer_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which searches it for the ids; initViews
        // comes after bind because it uses mainName and srflSiteCarpool.
        setContentView(R.layout.activity_site_carpool);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mainName.setText("站点拼车");
        // The drawer, avatar and name views are not bound by ButterKnife, so they are looked up
        // here; a cast fails or a field stays null if the layout differs.
        dl_site_carpool_drawer = (DrawerLayout) this.findViewById(R.id.dl_site_carpool_drawer);
        iv_fragment_drawer = (CircleImageView) this.findViewById(R.id.iv_fragment_drawer);
        tv_fdrawer_username = (CustomTextView) this.findViewById(R.id.tv_fdrawer_username);

        /**
         * R.id.fg_site_carpool_fragment_drawer
         * -----fg_site_carpool_fragment_drawer 是activity_site_carpool中的Fragment组件
         **/
        drawerMenuFragment = (DrawerMenuFragment) getFragmentManager().findFragmentById(R.id.fg_site_carpool_fragment_drawer);
        // onCreate already runs on the UI thread, and runOnUiThread then runs the action at once,
        // so initEvents completes before the refresh setup below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initEvents();
            }
        });
        // The spinner cycles through the three colours, and pull-down gestures call this
        // activity's onRefresh.
        srflSiteCarpool.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        srflSiteCarpool.setSize(SwipeRefreshLayout.LARGE);
        srflSiteCarpool.setOnRefreshListener(this);
    }

    private void initEvents() {
        LogUtils.e("========", dl_site_carpool_drawer + "");
        // The drawer is locked closed each time it closes, so from then on only the programmatic
        // openDrawer in the rl_user branch opens it, not an edge swipe. It is unlocked while open
        // so it can be dragged shut.
        dl_site_carpool_drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                dl_site_carpool_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                dl_site_carpool_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Needs drawerMenuFragment to be non-null, which means the layout must hold a
        // DrawerMenuFragment with that id.
        drawerMenuFragment.setDrawerLayout(dl_site_carpool_drawer);
    }

    /**
     * BaseActivity hooks, left empty; this screen does its setup in initViews and initEvents
     * instead.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取用户信息
        isLogin = PrefUtils.getBoolean(this, "isLogin", false);
        userId = PrefUtils.getString(this, "userId", "");
        userUuid = PrefUtils.getString(this,"userUuid","");
        // A logged-out user is sent to the login screen, but the requests below are still sent
        // with whatever userId is stored.
        if (!isLogin) {
            StartActivityUtil.startActivityFromRight(this, LoginActivity.class);
        }
        getSiteList("1");
        getSiteList("2");
        LogUtils.e("===========", startList.size() + "===============" + endList.size() + "=========" + startTime);
        // The start and end filters are sent empty even if the labels show a site, while a
        // startTime chosen earlier is kept.
        getMemberEnableOrderList("", "", startTime);
        getMemberPieceLists();
    }

    /**
     * 获取站点拼车订单列表
     */
    private void getMemberPieceLists() {
        // The four status codes requested here are the same four the switch and the click handler
        // below handle.
        List<String> orderStatusList = new ArrayList<>();
        orderStatusList.add("1000");
        orderStatusList.add("2000");
        orderStatusList.add("4000");
        orderStatusList.add("5000");
        Map<String, Object> mapHead = new HashMap<String, Object>();
        mapHead.put("memberId", userId);
        mapHead.put("orderStatus", orderStatusList);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.GETMEMBERPIECELISTS, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                LogUtils.e("GETMEMBERPIECELISTS===", "==================" + response);
                try {
                    JSONObject jsonData = new JSONObject(response);
                    // Responses with any other code are ignored, so the banner keeps whatever
                    // state it had before.
                    if (jsonData.getInt("code") == 200) {
                        MemberPieceListsBean memberPieceListsBean = GsonUtils.gsonParse(response, MemberPieceListsBean.class);
                        final List<MemberPieceListsBean.DataBean> data = memberPieceListsBean.getData();
                        if (data.size() > 0) {
                            rlSiteCarpool.setVisibility(View.VISIBLE);
                            // Only the first returned order is shown, even when the server returns
                            // several.
                            final MemberPieceListsBean.DataBean dataBean = data.get(0);
                            final int orderStatus = dataBean.getOrderStatus();
                            // 1000 and 2000 show the unfinished-order text; 4000 and 5000 show the
                            // driver-reassignment text.
                            switch (orderStatus) {
                                case 1000:
                                    tvSiteCarpoolReassignment.setText("您有一条未完成订单");
                                    break;
                                case 2000:
                                    tvSiteCarpoolReassignment.setText("您有一条未完成订单");
                                    break;
                                case 4000:
                                    tvSiteCarpoolReassignment.setText("您有一条更换司机的改派单");
                                    break;
                                case 5000:
                                    tvSiteCarpoolReassignment.setText("您有一条更换司机的改派单");
                                    break;
                            }
                            // The listener is replaced on each load and captures this response's
                            // order. Status 1000 opens the wait-pay screen with pieceId and
                            // orderAmount; 2000, 4000 and 5000 open the ticket-code screen with
                            // pieceId only.
                            rlSiteCarpool.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    switch (orderStatus) {
                                        case 1000:
                                            intent.putExtra("pieceId", dataBean.getPieceId());
                                            intent.putExtra("orderAmount", dataBean.getOrderAmount());
                                            intent.setClass(SiteCarpoolActivity.this, SiteCarpoolWaitPayActivity.class);
                                            break;
                                        case 2000:
                                            intent.putExtra("pieceId", dataBean.getPieceId());
                                            intent.setClass(SiteCarpoolActivity.this, SiteCarpoolTicketCodeActivity.class);
                                            break;
                                        case 4000:
                                            intent.putExtra("pieceId", dataBean.getPieceId());
                                            intent.setClass(SiteCarpoolActivity.this, SiteCarpoolTicketCodeActivity.class);
                                            break;
                                        case 5000:
                                            intent.putExtra("pieceId", dataBean.getPieceId());
                                            intent.setClass(SiteCarpoolActivity.this, SiteCarpoolTicketCodeActivity.class);
                                            break;
                                    }
                                    startActivity(intent);
                                }
                            });
                        } else {
                            //没有未完成订单时隐藏提示
                            rlSiteCarpool.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                ToastUtils.showMyToast(SiteCarpoolActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * 获取车次可用订单列表
     */
    private void getMemberEnableOrderList(String startName, String endName, String startTime) {
        // Callers pass empty strings for filters the user has not set; memberNum is always 1.
        Map<String, Object> mapHead = new HashMap<String, Object>();
        mapHead.put("startName", startName);
        mapHead.put("endName", endName);
        mapHead.put("startTime", startTime);
        mapHead.put("memberNum", 1);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.GETMEMBERENABLEORDERLIST, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                LogUtils.e("GETMEMBERENABLEORDERLIST", "GETMEMBERENABLEORDERLIST==================" + response);
                try {
                    JSONObject jsonData = new JSONObject(response);
                    if (jsonData.getInt("code") == 200) {
                        MemberEnableOrderListBean memberEnableOrderListBean = GsonUtils.gsonParse(response, MemberEnableOrderListBean.class);
                        memberEnableOrderList = memberEnableOrderListBean.getData();
                        // The first success creates the adapter; later ones pass the new list
                        // through updateRes, which keeps memberEnableOrderList and the displayed
                        // rows in step.
                        if (listAdapter == null) {
                            listAdapter = new SiteCarpoolListAdapter(SiteCarpoolActivity.this, memberEnableOrderList, SiteCarpoolActivity.this);
                            lvSiteCarpoolList.setAdapter(listAdapter);
                        } else {
                            listAdapter.updateRes(memberEnableOrderList);
                        }
                    } else {
                        // Any non-200 code shows this toast and leaves the list showing the
                        // previous results.
                        ToastUtils.showMyToast(SiteCarpoolActivity.this, 1, "未找到符合该条件订单,请更换筛选条件");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                ToastUtils.showMyToast(SiteCarpoolActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    /**
     * 获取站点列表（包括起点列表和终点列表）
     */
    private void getSiteList(final String siteFlag) {
        // siteFlag "1" fills the start list from getStartName. Any other value fills the end list
        // from getEndName, so the two calls from onResume write to separate lists.
        Map<String, Object> mapHead = new HashMap<String, Object>();
        mapHead.put("siteFlag", siteFlag);
        String jsonHead = GsonUtils.buildRequestParams(mapHead);
        MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.GETSITELIST, new MyOkHttpUtilsCallBack() {
            @Override
            public void successCallback(String response, int id) {
                LogUtils.e("GETSITELIST", "GETSITELIST==================" + response);
                try {
                    JSONObject jsonData = new JSONObject(response);
                    int code = jsonData.getInt("code");
                    if (code == 200) {
                        SiteListBean siteListBean = GsonUtils.gsonParse(response, SiteListBean.class);
                        List<SiteListBean.DataBean> dataBeanList = siteListBean.getData();
                        if (siteFlag.equals("1")) {
                            // Clearing first keeps repeated loads (resume, refresh) from appending
                            // duplicate names.
                            startList.clear();
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                startList.add(dataBeanList.get(i).getStartName());
                            }
                            // Each picker is built from the list as it stands now. It starts on
                            // the first item, does not wrap around at the ends, and is not
                            // dismissed by touches outside it.
                            startPicker = new OptionPicker(SiteCarpoolActivity.this, startList);
                            startPicker.setCanceledOnTouchOutside(false);
                            startPicker.setDividerRatio(0);
                            startPicker.setShadowColor(0XFFFF0000, 40);
                            startPicker.setSelectedIndex(0);
                            startPicker.setLineSpaceMultiplier(3.0f);
                            startPicker.setCycleDisable(true);
                            startPicker.setTextSize(15);
                            startPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    tvSiteCarpoolStartPosition.setText(item);
                                    String endName;
                                    // Before a site is picked the end label still shows its
                                    // placeholder, which is translated into an empty end filter
                                    // here.
                                    if (tvSiteCarpoolEndPosition.getText().equals("终点")) {
                                        endName = "";
                                    } else {
                                        endName = tvSiteCarpoolEndPosition.getText().toString();
                                    }
                                    //当用户选中起点站后，按已选终点站重新查询车次
                                    getMemberEnableOrderList(item, endName, startTime);
                                }
                            });
                        } else {
                            endList.clear();
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                endList.add(dataBeanList.get(i).getEndName());
                            }
                            endPicker = new OptionPicker(SiteCarpoolActivity.this, endList);
                            endPicker.setCanceledOnTouchOutside(false);
                            endPicker.setDividerRatio(0);
                            endPicker.setShadowColor(0XFFFF0000, 40);
                            endPicker.setSelectedIndex(0);
                            endPicker.setLineSpaceMultiplier(3.0f);
                            endPicker.setCycleDisable(true);
                            endPicker.setTextSize(15);
                            endPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                                @Override
                                public void onOptionPicked(int index, String item) {
                                    // The mirror of the start picker: the picked end site becomes
                                    // the label, and the start filter comes from the start label
                                    // or is empty if it shows the placeholder.
                                    tvSiteCarpoolEndPosition.setText(item);
                                    String startName;
                                    if (tvSiteCarpoolStartPosition.getText().equals("起点")) {
                                        startName = "";
                                    } else {
                                        startName = tvSiteCarpoolStartPosition.getText().toString();
                                    }
                                    getMemberEnableOrderList(startName, item, startTime);
                                }
                            });
                        }
                    } else if (code == 451) {
                        ToastUtils.showMyToast(SiteCarpoolActivity.this, 1, "请求的操作异常终止");
                    } else if (code == 400103) {
                        ToastUtils.showMyToast(SiteCarpoolActivity.this, 1, "无有效响应数据");
                    } else if (code == 400104) {
                        ToastUtils.showMyToast(SiteCarpoolActivity.this, 1, "请求参数有误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorCallback(Call call, Exception e, int id) {
                ToastUtils.showMyToast(SiteCarpoolActivity.this, 1, "网络连接失败,请检查网络连接");
            }
        });
    }

    @OnClick({R.id.rl_user, R.id.ll_site_carpool_start_position, R.id.ll_site_carpool_end_position, R.id.ll_site_carpool_select_time, R.id.rl_news})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_site_carpool_start_position:
                // The label is reset to the placeholder first, so unless a new site is picked,
                // later queries treat the start filter as unset.
                tvSiteCarpoolStartPosition.setText("起点");
                // A non-empty startList means startPicker exists, because both are set in the same
                // success branch; an empty list, whether not loaded yet or returned empty, shows a
                // toast instead.
                if (startList.size() > 0) {
                    startPicker.show();
                } else {
                    Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_site_carpool_end_position:
                tvSiteCarpoolEndPosition.setText("终点");
                if (endList.size() > 0) {
                    endPicker.show();
                } else {
                    Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_site_carpool_select_time:
                //用户再一次进入时，默认是所有时间
                tvSiteCarpoolSelectTime.setText("选择时间");
                // startTime is cleared before the dialog opens, so cancelling it leaves no time
                // filter.
                startTime = "";
                // The dialog offers month, day, hour and minute from now up to now plus tenYears;
                // the confirmed value arrives in onDateSet because the callback is this activity.
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(this)
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("选择时间")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.app_color))
                        .setType(Type.MONTH_DAY_HOUR_MIN)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(0XFFFF0000)
                        .setWheelItemTextSize(16)
                        .build();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            /*
             * 如果是登录状态，则跳转到消息中心；
             * 如果是未登录状态，则跳转到登录界面
			 */
            case R.id.rl_news:
                //消息中心
                if (isLogin) {
                    // Logged in opens the news screen sliding from the bottom; otherwise the login
                    // screen slides in from the right.
                    StartActivityUtil.startActivityFromBottom(this, NewsActivity.class);
                } else {
                    StartActivityUtil.startActivityFromRight(this, LoginActivity.class);
                }
                break;
            case R.id.rl_user:
                // openDrawer works even while the drawer is locked closed. When logged out, the
                // avatar and name are reset to placeholders; when logged in they are left as they
                // are.
                dl_site_carpool_drawer.openDrawer(Gravity.LEFT);
                //根据登陆状态判断头像和用户昵称
                if (!isLogin) {
                    iv_fragment_drawer.setImageResource(R.mipmap.holder_user);
                    tv_fdrawer_username.setText(getResources().getString(R.string.username));
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        //重新获取站点列表，重新获取车次
        Toast.makeText(this, "下拉刷新的操作", Toast.LENGTH_SHORT).show();
        // All three labels go back to their placeholders, and the trip query below is sent with
        // every filter empty to match them.
        tvSiteCarpoolStartPosition.setText("起点");
        tvSiteCarpoolEndPosition.setText("终点");
        tvSiteCarpoolSelectTime.setText("选择时间");
        getSiteList("1");
        getSiteList("2");
        getMemberEnableOrderList("", "", "");
        getMemberPieceLists();
        // The spinner is stopped right after the requests are sent, not from their callbacks.
        srflSiteCarpool.setRefreshing(false);
    }

    /**
     * 点击抢票回调
     *
     * @param v
     * @param position
     */
    @Override
    public void btnClickCallBack(View v, int position) {
        // position comes from the adapter and indexes memberEnableOrderList, which holds the same
        // list the adapter was last given.
        LogUtils.e("=====", "==============" + String.valueOf(memberEnableOrderList.get(position)));
        if (isLogin) {
            // The confirm screen receives unitPrice and tripId as returned and totalSeat as a
            // String.
            Intent intent = new Intent(this, SiteCarpoolConfirmOrderActivity.class);
            intent.putExtra("unitPrice",memberEnableOrderList.get(position).getUnitPrice());
            intent.putExtra("tripId", memberEnableOrderList.get(position).getTripId());
            //把整数转换为String
            intent.putExtra("totalSeat", memberEnableOrderList.get(position).getTotalSeat() + "");
            startActivity(intent);
        } else {
            StartActivityUtil.startActivityFromRight(this, LoginActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and sets every bound field to null; no bound view should be
        // used after this.
        ButterKnife.unbind(this);
    }

    /**
     * 选择完日期点击确定的回调
     *
     * @param timePickerView
     * @param millseconds
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // sf gives the full date and time and is used only for the log line; sf_1 gives day of
        // month plus hour and minute for the label. Both use the device's default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final SimpleDateFormat sf_1 = new SimpleDateFormat("dd日 HH:mm");
        // 时间戳转成字符串
        String text = sf.format(new Date(millseconds));
        String text_1 = sf_1.format(new Date(millseconds));
        // Integer division drops the milliseconds, for example 987,654,321,999 ms becomes
        // 987654321 s.
        millseconds = millseconds / 1000;//字符串长度13位，为毫秒单位，把它转换为10位秒单位
        // %010d left-pads with zeros to at least ten digits, so 987654321 becomes "0987654321";
        // longer values are not cut.
        startTime = String.format("%010d", millseconds);
        tvSiteCarpoolSelectTime.setText(text_1);
        LogUtils.e("==============", text_1 + "=========" + text + "=-=======" + startTime);
        // Start and end labels that still show their placeholders become empty filters, the same
        // rule the two pickers use.
        String startName;
        if (tvSiteCarpoolStartPosition.getText().equals("起点")) {
            startName = "";
        } else {
            startName = tvSiteCarpoolStartPosition.getText().toString();
        }
        String endName;
        if (tvSiteCarpoolEndPosition.getText().equals("终点")) {
            endName = "";
        } else {
            endName = tvSiteCarpoolEndPosition.getText().toString();
        }
        getMemberEnableOrderList(startName, endName, startTime);
    }
}
