/*
 * Shows a passenger's trip in progress: an AMap map with the user's location dot, a driving route
 * redrawn from each location fix to the destination, and a panel of driver details loaded over
 * HTTP. onCreate first reads the launching intent's extras, which may queue handler message 1 to
 * fill the panel and, for status "3", subscribes MQTT topics for the order and vehicle. It then
 * registers a connectivity receiver and starts a 2-second location client. Each fix starts an
 * async drive-route search, and its result replaces the previous overlay. After the network comes
 * back from a loss, the order detail is fetched again and either refreshes the panel or opens the
 * payment screen. onDestroy undoes the subscriptions, the receiver, any recording and the location
 * client.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.DriverInfoBean;
import com.tt.travel_and_zhejiang.bean.OrderNumBean;
import com.tt.travel_and_zhejiang.bean.ReceivableBean;
import com.tt.travel_and_zhejiang.bean.RouteToHomeBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CircleImageView;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;
import com.tt.travel_and_zhejiang.util.GlideUtils;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;
import com.tt.travel_and_zhejiang.util.overlay.DrivingRouteOverlay;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 乘客端状态3-行程中界面,地图划线
 * MQtt订阅的topic是订单ID和车辆id
 */
public class StateActivity_3 extends BaseActivity implements RouteSearch.OnRouteSearchListener {
	/**
	 * Requested together in checkPermission. onRequestPermissionsResult matches results against
	 * entries by index (0, 2, 3, 4, 5, 6), so reordering this array changes which dialog a denial
	 * shows. Index 1 has no branch there.
	 */
	public static final String[] PERMISSION = {"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE",
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
	/**
	 * Requested alone when the recording button is tapped without permission. It uses the same
	 * request code, so its result goes through the same handler and is matched against
	 * PERMISSION[6].
	 */
	public static final String[] PERMISSION_RECORD = {"android.permission.RECORD_AUDIO"};
	private MapView mapView;
	private RelativeLayout layout_title_left;
	private CustomTextView main_name;
	private RelativeLayout rl_news;
	/**
	 * Read in onClick: "2" only finishes this screen, and "1" or any other value (including null)
	 * sends the user home and exits.
	 */
	private String jumpCorrespondingActivity;//用来判断左上角返回位置的
	private String driverId;
	private String orderStates;
	private String orderId;
	private AMap aMap;
	private AMapLocationClient mlocationClient;
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClientOption mLocationOption;
	private CircleImageView iv_driver_icon;
	private CustomTextView tv_driver;
	private CustomTextView tv_grade;
	private CustomTextView tv_order_num;
	private CustomTextView car_license;
	private ImageView iv_call;
	private ImageView iv_drivingcar;
	private CustomTextView tv_cancel_order;
	private CustomTextView tv_cancel_customer;
	/**
	 * startPoint is rebuilt from every valid location fix, and endPoint from end_wei/end_jing as
	 * latitude/longitude.
	 */
	LatLonPoint startPoint, endPoint;
	private RouteSearch routeSearch;
	/**
	 * Kept so the next route result can remove this overlay before drawing its own, which leaves
	 * one route on the map.
	 */
	private DrivingRouteOverlay routeOverlay;//地图上当前画的路线
	private LinearLayout ll_cancel_and_customer;
	private LinearLayout ll_only_cancel;
	private CustomTextView tv_call_police;//一键报警
	private CustomTextView tv_one_key_recording;//一键录音
	private Intent intent;
	private boolean isLogin;
	private String userId;
	private String userUuid;
	/**
	 * These four coordinate strings come from intent extras. The end pair must parse as doubles
	 * when the first valid location fix arrives.
	 */
	private String start_jing;
	private String start_wei;
	private String end_jing;
	private String end_wei;
	private String vehicleId;
	private CustomTextView tv_jing;
	private CustomTextView tv_wei;
	private IntentFilter intentFilter;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private NetworkChangeReceiver networkChangeReceiver;
	private boolean isFirstLatLng;
	private LatLng oldLatLng;
	boolean isMapSlide = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Intent extras are read before init starts location, so end_jing/end_wei are set by the
		// time a fix arrives.
		super.onCreate(savedInstanceState);
		BaseApplication.getApp().addActivity(this);
		setContentView(R.layout.activity_state3);
		getApplication3Mqtt();
		// The guard avoids registering twice. EventBus then delivers events to onEvent until
		// onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		//注册广播
		//实例化过滤器并设置要过滤的广播
		intentFilter = new IntentFilter();
		intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		networkChangeReceiver = new NetworkChangeReceiver();
		// connectNetFlag starts true, so a broadcast that reports an available network right after
		// registration triggers no refetch. Only a change from unavailable to available does.
		registerReceiver(networkChangeReceiver, intentFilter);
		init(savedInstanceState);
	}

	/**
	 * 初始化高德地图
	 */
	private void init(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView gets each lifecycle call forwarded: onCreate here, then onResume, onPause,
		// onSaveInstanceState and onDestroy below.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		//用于显示定位蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// The dot rotates with the heading but doesn't recentre the camera, so the framing set by
		// the route's zoomToSpan stays. Zero alpha on stroke and fill hides the accuracy circle.
		myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));  // 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏放大缩小按钮
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位图层,蓝色的点,浏览地图
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		// This zoom only sets the starting view. Each drawn route later reframes the camera.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		aMap.setMapTextZIndex(2);
		//初始化定位
		mlocationClient = new AMapLocationClient(this);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位间隔,单位毫秒
		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		//设置定位参数
		mLocationOption.setOnceLocation(false);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setInterval(2 * 1000);
		mlocationClient.setLocationOption(mLocationOption);
		//启动定位
		mlocationClient.startLocation();
		mlocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMaplocation) {
				if (aMaplocation != null) {
					// A fix with latitude or longitude exactly 0 is treated as invalid. It is
					// dropped without a route search, and the loading dialog stays up.
					if (aMaplocation.getLongitude() == 0 || aMaplocation.getLatitude() == 0) {
						return;
					} else {
						//定位成功回调信息，设置相关消息
						LoadingDialogUtils.dissmisDialog();
						startPoint = new LatLonPoint(aMaplocation.getLatitude(), aMaplocation.getLongitude());
						endPoint = new LatLonPoint(Double.parseDouble(end_wei), Double.parseDouble(end_jing));
						// A fresh RouteSearch and query are made for every fix, so a new route is
						// requested about every 2 seconds. Each result arrives in
						// onDriveRouteSearched.
						routeSearch = new RouteSearch(StateActivity_3.this);
						routeSearch.setRouteSearchListener(StateActivity_3.this);
						RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
								endPoint);
						RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
						routeSearch.calculateDriveRouteAsyn(query);
					}
				} else {
					Log.e("GDLocationUtil", "定位失败");
				}
			}
		});
	}

	/**
	 * 接收EventBus
	 *
	 * @param object
	 */
	public void onEvent(Object object) {
	}

	//画线的方法
	private void setUpMap(LatLng oldData, LatLng newData) {
		// Adds a green geodesic line segment between two points. Each call leaves a separate
		// polyline on the map, which only aMap.clear removes.
		aMap.addPolyline((new PolylineOptions())
				.add(oldData, newData)
				.geodesic(true).color(Color.GREEN));
	}

	//get数据的方法--同时订阅MQtt的topic
	public void getApplication3Mqtt() {
		// order_status arrives as a string such as "3" or "3.5", not a number.
		orderStates = getIntent().getStringExtra("order_status");
		driverId = getIntent().getExtras().getString("driver_id");
		orderId = getIntent().getStringExtra("order_id");
		Log.e("dingdanid", orderId);

		getIntent().getStringExtra("isAgainSubscribe");
		start_jing = getIntent().getStringExtra("startJing");
		start_wei = getIntent().getStringExtra("startWei");
		end_jing = getIntent().getStringExtra("endJing");
		end_wei = getIntent().getStringExtra("endWei");
		vehicleId = getIntent().getStringExtra("vehicleId");
		jumpCorrespondingActivity = getIntent().getStringExtra("jumpCorrespondingActivity");
		// Status "3" or "3.5" queues message 1. The handler runs it on the main looper after the
		// current work, not inline.
		if (!TextUtils.isEmpty(orderStates) && (orderStates.equals("3") || orderStates.equals("3.5"))) {
			handler.sendEmptyMessage(1);
		}
		// Only status "3" subscribes. A "3.5" order fills the panel but gets no MQTT topics, yet
		// onDestroy unsubscribes both in every case.
		if (orderStates.equals("3")) {
			//订阅topic：orderId和vehicleId
			MqttClientUtils.subscribeOrder_(orderId);
			MqttClientUtils.subscribeVehicle_(vehicleId);
		}
	}


	@Override
	public void initView() {
		iv_drivingcar = (ImageView) findViewById(R.id.iv_drivingcar);
		layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		// Raising the elevation makes the button bar draw above the map view.
		rl_button.setTranslationZ(20);
		main_name = (CustomTextView) findViewById(R.id.main_name);
		rl_news = (RelativeLayout) findViewById(R.id.rl_news);
		mapView = (MapView) findViewById(R.id.mapView);
		iv_driver_icon = (CircleImageView) findViewById(R.id.iv_driver_icon);
		tv_driver = (CustomTextView) findViewById(R.id.tv_driver);
		tv_grade = (CustomTextView) findViewById(R.id.tv_grade);
		tv_order_num = (CustomTextView) findViewById(R.id.tv_order_num);
		car_license = (CustomTextView) findViewById(R.id.car_license);
		iv_call = (ImageView) findViewById(R.id.iv_call);
		tv_cancel_order = (CustomTextView) findViewById(R.id.tv_cancel_order);
		tv_cancel_customer = (CustomTextView) findViewById(R.id.tv_cancel_customer);
		ll_cancel_and_customer = (LinearLayout) findViewById(R.id.ll_cancel_and_customer);
		ll_only_cancel = (LinearLayout) findViewById(R.id.ll_only_cancel);
		tv_call_police = (CustomTextView) findViewById(R.id.tv_call_police);
		tv_one_key_recording = (CustomTextView) findViewById(R.id.tv_one_key_recording);
		// The permission check runs on a new thread. When it passes it calls initLocation;
		// otherwise it requests the permissions, and the result comes back in
		// onRequestPermissionsResult.
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkPermission();
			}
		}).start();
		tv_jing = (CustomTextView) findViewById(R.id.tv_jing);
		tv_wei = (CustomTextView) findViewById(R.id.tv_wei);
		// The dialog stays open until the location listener gets its first fix with nonzero
		// coordinates.
		LoadingDialogUtils.showDialog(this);
		Toast.makeText(this, "正在获取位置信息...", Toast.LENGTH_SHORT).show();
	}

	//进入行程中状态时刷新界面
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					main_name.setText(getResources().getString(R.string.stroke_during));
					ll_only_cancel.setVisibility(View.VISIBLE);
					ll_cancel_and_customer.setVisibility(View.GONE);
					getDriverInfo(driverId, orderId);
					getOrderNum(driverId, orderStates);
					break;
			}

		}
	};

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
		// Only a success code with at least one path draws anything, and only the first path is
		// used. A failed search leaves the previous route in place.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (driveRouteResult != null && driveRouteResult.getPaths() != null
					&& driveRouteResult.getPaths().size() > 0) {

				DrivePath drivePath = driveRouteResult.getPaths()
						.get(0);
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos(), null);
				drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
				drivingRouteOverlay.setRouteWidth(20f);
				drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
				// Without this removal, a route arriving every fix would stack new overlays on top
				// of the old ones.
				if (routeOverlay != null) routeOverlay.removeFromMap();//移除上一次画的路线
				routeOverlay = drivingRouteOverlay;
				drivingRouteOverlay.setView(getResources().getColor(R.color.colormaplin));
				// The car icon marks the start, which is the passenger's current fix, and the end
				// icon marks the destination.
				drivingRouteOverlay.addToMap(BitmapDescriptorFactory.fromResource(R.mipmap.home_car), BitmapDescriptorFactory.fromResource(R.mipmap.amap_end));
				// The camera reframes to the whole route on every result, so manual panning is
				// undone about every 2 seconds.
				drivingRouteOverlay.zoomToSpan();
				drivingRouteOverlay.getBusColor();
			}
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

	}

	/**
	 * 获取订单详情，按订单状态显示行程中或跳转等待付款界面。
	 *
	 * @param str_orderId 根据订单id获取订单详情
	 */

	private void doOrderDetail(final String str_orderId) {
		//STEP1 组装上传对象
		Map<String, Object> mapHead = new HashMap<>();
		// Builds the request body from this map through GsonUtils, and the same pattern is used by
		// the other requests below.
		mapHead.put("orderId", str_orderId);
		Log.e("eeeeeeeeee",str_orderId+"----");
		String jsonHead = GsonUtils.buildRequestParams(mapHead);
		//STEP2 请求订单详情

		MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.ORDR_DETAIL, new MyOkHttpUtilsCallBack() {
			@Override
			public void successCallback(String response, int id) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The raw JSON "code" is checked first. A non-200 code shows the server's msg
					// in a toast, while parse or UI exceptions are only printed.
					int code = jsonObject.getInt("code");
					if (code == 200) {
						Log.d("response---ddd", response + "-------");
						// The response is parsed again into the bean, which holds the order
						// fields, and its code is checked a second time.
						ReceivableBean receivableBean = new Gson().fromJson(response, ReceivableBean.class);
						if (receivableBean != null) {
							if (receivableBean.getCode() == 200) {
								if (receivableBean.getData() != null) {
									if (!TextUtils.isEmpty(receivableBean.getData().getOrderStatus())) {
										String orderStatus = receivableBean.getData().getOrderStatus();//订单类型
										String orderId = String.valueOf(receivableBean.getData().getId());//orderId
										String driverId = String.valueOf(receivableBean.getData().getDriverId());//司机id
										double doubleStartJing = receivableBean.getData().getStartLon();//出发经度
										double doubleStartWei = receivableBean.getData().getStartLat();//出发纬度
										double doubleEndJing = receivableBean.getData().getEndLon();//结束经度
										double doubleEndWei = receivableBean.getData().getEndLat();//结束纬度
										// Coordinates are turned into strings (e.g. 120.15 becomes
										// "120.15") because the next screen reads them as string
										// extras under the same keys this activity uses.
										String startJing = String.valueOf(doubleStartJing);
										String startWei = String.valueOf(doubleStartWei);
										String endJing = String.valueOf(doubleEndJing);
										String endWei = String.valueOf(doubleEndWei);
										Log.d("netOrderDetail", orderStatus + "==" + orderId + "==" + driverId);
										// Status "3" refreshes the in-trip panel and status "4"
										// opens the payment screen. Any other status changes
										// nothing.
										if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("3")) {
											main_name.setText(getResources().getString(R.string.stroke_during));
											ll_only_cancel.setVisibility(View.VISIBLE);
											ll_cancel_and_customer.setVisibility(View.GONE);
											getDriverInfo(driverId, orderId);
											getOrderNum(driverId, orderStatus);
										}
										if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("4")) {
											//跳转等待付款界面
											Intent intent = new Intent(StateActivity_3.this, WaitPayActivity.class);
											intent.putExtra("order_status", orderStatus);
											intent.putExtra("order_id", orderId);
											intent.putExtra("driver_id", driverId);
											intent.putExtra("isAgainSubscribe", "2");
											intent.putExtra("startJing",startJing);
											intent.putExtra("startWei",startWei);
											intent.putExtra("endJing",endJing);
											intent.putExtra("endWei",endWei);
											intent.putExtra("jumpCorrespondingActivity","1");//3跳到4
											startActivity(intent);
											overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);

										}
									}
								}
							}
						}
					} else {
						// Uses the application context, so the toast does not depend on this
						// activity still being alive.
						Toast.makeText(BaseApplication.getApp(), "doOrderDetail:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(Call call, Exception e, int id) {
				Log.e("agagagagagag", e.getMessage() + "------");
				// Any transport failure shows the same network-error toast, as getOrderNum and
				// getDriverInfo do.
				ToastUtils.showMyToast(StateActivity_3.this, 1, "网络连接失败,请检查网络连接");
			}
		});


	}

	/**
	 * 权限请求码
	 */
	private static int REQUEST_CODE_PERMISSION = 0x00099;

	/**
	 * 检测权限是否已打开
	 */
	public void checkPermission() {
		/**
		 * 挨个判断权限是否通过
		 */
		if (CheckPermissionUtil.checkPermissions(this, PERMISSION)) {
			// This is the only path into initLocation besides a granted coarse-location result.
			initLocation();
		} else {
			CheckPermissionUtil.requestPermission(this, PERMISSION, REQUEST_CODE_PERMISSION);
		}
	}

	/**
	 * 定位及地图查询
	 */
	public void initLocation() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PERMISSION) {
			// permissions and grantResults are parallel arrays walked by index. Each denied entry
			// can open its own dialog, so several denials stack several dialogs.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					Log.e("permissionlog", "权限被允许" + permissions[i]);
					// A granted coarse-location result calls initLocation. A granted recording
					// result does nothing, so the user must tap record again.
					if (permissions[i].equals(PERMISSION[0])) {
						//地址位置
						initLocation();
					} else if (permissions[i].equals(PERMISSION[6])) {
						//录音
					}
				} else {
					Log.e("permissionlog", "权限被拒绝" + permissions[i]);
					// Each branch compares against a fixed PERMISSION index. A denial of
					// PERMISSION[1] shows no dialog.
					if (permissions[i].equals(PERMISSION[0])) {
						//获取定位权限---当前应用缺少定位权限可能无法正常定位。
						showTipsDialog(this, "当前应用缺少定位权限，应用地图可能无法正常定位。" +
								"请单击【确定】按钮前往设置中心进行权限授权。");
					} else if (permissions[i].equals(PERMISSION[5])) {
						//相机----当前应用缺少相机权限，通过拍照上传头像功能暂时无法使用
						showTipsDialog(this, "当前应用缺少相机权限，通过拍照上传头像功能暂时无法使用。" +
								"请单击【确定】按钮,前往设置中心进行权限授权。");
					} else if (permissions[i].equals(PERMISSION[2])) {
						//电话----当前应用缺少拨打电话权限，联系客服功能暂时无法使用。
						showTipsDialog(this, "当前应用缺少拨打电话权限，联系客服功能暂时无法使用。" +
								"请单击【确定】按钮前往设置中心进行权限授权。");
					} else if (permissions[i].equals(PERMISSION[3])) {
						//存储-写数据----当前应用缺少写入权限，可能导致某些功能暂时无法使用。
						showTipsDialog(this, "当前应用缺少写入权限，可能导致某些功能暂时无法使用。" +
								"请单击【确定】按钮前往设置中心进行权限授权。");
					} else if (permissions[i].equals(PERMISSION[4])) {
						//存储-读数据----当前应用缺少读取权限，可能导致某些功能暂时无法使用。
						showTipsDialog(this, "当前应用缺少读取权限，可能导致某些功能暂时无法使用。" +
								"请单击【确定】按钮前往设置中心进行权限授权。");
					} else if (permissions[i].equals(PERMISSION[6])) {
						// Reached by both the full list and PERMISSION_RECORD, since both share
						// the request code.
						showTipsDialog(this, "当前应用缺少录音权限，一键录音功能无法使用。" +
								"请单击【确定】按钮前往设置中心进行权限授权。");
					}
				}
			}
		}
	}

	/**
	 * 弹出提示框
	 *
	 * @param str
	 */
	public static void showTipsDialog(final Context context, String str) {
		// Static so it needs only a Context. Cancel just dismisses, and OK opens this app's system
		// settings page through startAppSettings.
		new AlertDialog.Builder(context)
				.setTitle("提示信息")
				.setMessage(str)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startAppSettings(context);
					}
				}).show();
	}

	/**
	 * 启动应用的设置
	 */
	private static void startAppSettings(Context context) {
		// The "package:" URI points the settings screen at this app's details page, where
		// permissions can be granted by hand.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}

	@Override
	public void initListener() {
		// The activity itself handles all six clicks in onClick. ll_only_cancel and iv_call share
		// one branch there.
		layout_title_left.setOnClickListener(this);
		rl_news.setOnClickListener(this);
		ll_only_cancel.setOnClickListener(this);
		tv_call_police.setOnClickListener(this);
		tv_one_key_recording.setOnClickListener(this);
		iv_call.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	/**
	 * 获取司机完成的订单的数量
	 *
	 * @param driver_id
	 */
	public void getOrderNum(String driver_id, String order_status) {
		//STEP1 构造上传对象
		Map<String, Object> mapHead = new HashMap<>();
		// Sends driverId with fixed filters orderStatus "4,5" and dayFlag "2". The order_status
		// argument is only logged.
		mapHead.put("driverId", driver_id);
		mapHead.put("orderStatus", "4,5");
		mapHead.put("dayFlag", "2");
		Log.d("eeeeeeeeee",driver_id+"----"+order_status);
		String jsonHead = GsonUtils.buildRequestParams(mapHead);
		//STEP2 请求司机订单数量
		MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.DRIVER_ORDER_NUM, new MyOkHttpUtilsCallBack() {
			@Override
			public void successCallback(String response, int id) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						Log.d("response---ddd", response + "-------");
						if (response != null) {
							OrderNumBean orderNumBean = new Gson().fromJson(response, OrderNumBean.class);
							if (orderNumBean != null) {
								if (orderNumBean.getCode() == 200) {
									// orderTotal is an int, so the concatenated string is never
									// empty. A total of 12 shows as "12单".
									int orderTotal = orderNumBean.getData().getOrderTotal();//总共的订单条数
									orderNumBean.getData().getOrderAmount();//总共的订单金额
									if (!TextUtils.isEmpty(orderTotal + "")) {
										tv_order_num.setText(orderTotal + "单");
									}
								}
							}
						}
					} else {
						Toast.makeText(BaseApplication.getApp(), "getOrderNum:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(Call call, Exception e, int id) {
				Log.e("agagagagagag", e.getMessage() + "------");
				ToastUtils.showMyToast(StateActivity_3.this, 1, "网络连接失败,请检查网络连接");
			}
		});
	}

	/**
	 * 获取司机姓名，评分及车牌号
	 *
	 * @param driver_id
	 */
	public void getDriverInfo(String driver_id, String orderId) {
		Log.d("cesDriverId", driver_id + "========");
		//STEP1 构造上传对象
		Map<String, Object> mapHead = new HashMap<>();
		// Only driverId goes into the request body.
		mapHead.put("driverId", driver_id);
		String jsonHead = GsonUtils.buildRequestParams(mapHead);
		//STEP2 请求司机信息
		MyOkHttpUtils.postStringCallBack(jsonHead, CommonUrl.DRIVER_INFO, new MyOkHttpUtilsCallBack() {
			@Override
			public void successCallback(String response, int id) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						Log.d("eeeeeeeeee",response+"------");
						DriverInfoBean driverInfoBean = new Gson().fromJson(response, DriverInfoBean.class);
						if (driverInfoBean != null) {
							if (driverInfoBean.getCode() == 200) {
								if (driverInfoBean.getData() != null) {
									String iconUrl = driverInfoBean.getData().getUserPicture();//头像
									String userName = driverInfoBean.getData().getUserName();//姓名
									driverInfoBean.getData().getPhoneNumber();//电话
									String carNo = driverInfoBean.getData().getCarNo();//车牌号
									driverInfoBean.getData().getVehicleId();
									double douScore = driverInfoBean.getData().getScore();//评分
									if (!TextUtils.isEmpty(iconUrl)) {
										GlideUtils.loadImageView(StateActivity_3.this, CommonUrl.SERVER_TRAVEL_IMAGE + iconUrl, iv_driver_icon, R.mipmap.holder_user);
									}
									if (!TextUtils.isEmpty(userName)) {
										// Only the first character of the name is kept; for a
										// three-character name the first character plus "师傅" is
										// shown. That one character is also what gets saved under
										// "userName".
										userName = userName.substring(0, 1);
										tv_driver.setText(userName + "师傅");
										PrefUtils.putString(StateActivity_3.this, "userName", userName);
									} else {
										tv_driver.setText("请设置昵称");
									}
									if (!TextUtils.isEmpty(carNo)) {
										car_license.setText(carNo);
									}
									// A score of 0 counts as missing and shows a fixed "6.0分"
									// without saving. A score of 4.8 shows "4.8分" and is stored as
									// "4.8".
									if (douScore != 0) {
										tv_grade.setText(String.valueOf(douScore) + "分");
										PrefUtils.putString(StateActivity_3.this, "douScore", String.valueOf(douScore));
									} else {
										tv_grade.setText("6.0分");
									}
								}
							} else if (driverInfoBean.getCode() == 401) {
								showShortMsg("未登录或登录失效，请重新登录");
								StartActivityUtil.startActivityFromRight(StateActivity_3.this, LoginActivity.class);
							} else {
								String strError = String.valueOf(driverInfoBean.getCode());
								showShortMsg(strError);
							}
						}
					} else {
						Toast.makeText(BaseApplication.getApp(), "getDriverInfo:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorCallback(Call call, Exception e, int id) {
				Log.e("agagagagagag", e.getMessage() + "------");
				ToastUtils.showMyToast(StateActivity_3.this, 1, "网络连接失败,请检查网络连接");
			}
		});
	}

	public void clearRoutePlan() {
		if (aMap != null) {
			// clear removes every overlay and marker, including the route. routeOverlay still
			// points at the removed overlay, and the next route result calls removeFromMap on it.
			aMap.clear();//清除所有图标信息
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Login state and ids are reloaded on every resume, so returning from LoginActivity
		// updates isLogin before the news button is tapped.
		isLogin = PrefUtils.getBoolean(this, "isLogin", false);
		userId = PrefUtils.getString(this, "userId", "");
		userUuid = PrefUtils.getString(this, "userUuid", "");
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_title_left://按jumpCorrespondingActivity决定回到首页或关闭当前界面
				// The "1" branch and the fallback branch do the same thing: post a RouteToHomeBean
				// with "1", then call the application's exit. Only "2" keeps the rest of the
				// stack.
				if (!TextUtils.isEmpty(jumpCorrespondingActivity) && jumpCorrespondingActivity.equals("1")) {
					//跳转首页
					RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
					routeToHomeBean.setRouteToHome("1");
					EventBus.getDefault().post(routeToHomeBean);
					BaseApplication.getApp().exit();
				} else if (!TextUtils.isEmpty(jumpCorrespondingActivity) && jumpCorrespondingActivity.equals("2")) {
					finish();
				} else {
					//跳转首页
					RouteToHomeBean routeToHomeBean = new RouteToHomeBean();
					routeToHomeBean.setRouteToHome("1");
					EventBus.getDefault().post(routeToHomeBean);
					BaseApplication.getApp().exit();
				}
				break;
			// ll_only_cancel falls through to iv_call. ACTION_DIAL only fills the dialer, so it
			// needs no CALL_PHONE grant.
			case R.id.ll_only_cancel:
			case R.id.iv_call:
				//拨打客服电话
				Toast.makeText(StateActivity_3.this, "开始打客服", Toast.LENGTH_SHORT).show();
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
				startActivity(intent);
				break;
			case R.id.rl_news://消息
				if (isLogin) {
					StartActivityUtil.startActivityFromBottom(StateActivity_3.this, NewsActivity.class);
				} else {
					StartActivityUtil.startActivityFromRight(StateActivity_3.this, LoginActivity.class);
				}
				break;
			case R.id.tv_call_police:
				//拨打110
				Toast.makeText(StateActivity_3.this, "开始呼叫", Toast.LENGTH_SHORT).show();
				// Like the customer-service button, this opens the dialer with the number filled
				// in; the user still has to press call.
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110"));
				startActivity(intent);
				break;
			case R.id.tv_one_key_recording:
				//录音--判断权限是否被打开
				try {
					// The button text and the application-wide isRecording flag must agree for a
					// tap to act. If they disagree, for example text "一键录音" while isRecording is
					// true, the tap does nothing.
					boolean isOpen = CheckPermissionUtil.checkPermissions(this, PERMISSION_RECORD);
					if (isOpen) {
						if ("一键录音".equals(tv_one_key_recording.getText().toString()) && !BaseApplication.getApp().isRecording) {
							BaseApplication.getApp().isRecording = true;
							tv_one_key_recording.setText("停止录音");
							BaseApplication.getApp().startRecord();
							Toast.makeText(StateActivity_3.this, "开始录音", Toast.LENGTH_SHORT).show();
						} else if ("停止录音".equals(tv_one_key_recording.getText().toString()) && BaseApplication.getApp().isRecording) {
							BaseApplication.getApp().isRecording = false;
							tv_one_key_recording.setText("一键录音");
							BaseApplication.getApp().stopRecord();
							Toast.makeText(StateActivity_3.this,
									"录音完成,录音内容已保存至本机文件夹根目录(JourneyAudio.amr文件)",
									Toast.LENGTH_LONG).show();
						}


					} else {
						// Without permission only RECORD_AUDIO is requested, and the user must tap
						// again after granting.
						CheckPermissionUtil.requestPermission(this, PERMISSION_RECORD, REQUEST_CODE_PERMISSION);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Both topics are unsubscribed whatever the status was, including "3.5" orders that never
		// subscribed.
		MqttClientUtils.unSubscribeOrder_(orderId);
		MqttClientUtils.unSubscribeVehicle_(vehicleId);
		layout_title_left = null;
		main_name = null;
		rl_news = null;
		mapView.onDestroy();
		mapView = null;
		// stopRecord is called in every case, so leaving this screen ends any recording started
		// from it.
		if (BaseApplication.getApp().isRecording) {
			BaseApplication.getApp().isRecording = false;
		}
		BaseApplication.getApp().stopRecord();
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
		BaseApplication.getApp().clearActivity();
		// This matches the registerReceiver in onCreate, so the receiver stops getting broadcasts
		// once the activity is gone.
		if (networkChangeReceiver != null) {
			unregisterReceiver(networkChangeReceiver);
		}
	}

	/**
	 * 继承BroadcastReceiver的子类
	 */
	class NetworkChangeReceiver extends BroadcastReceiver {

		private String str_orderId;

		@Override
		public void onReceive(Context context, Intent intent) {
			//判断网络连接情况
			ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// Reads the outer activity's orderId and connectNetFlag. A missing or unavailable
			// network sets the flag false, and the next mobile or Wi-Fi broadcast sets it true and
			// refetches once.
			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				// Trace: the network drops, so the flag becomes false; Wi-Fi returns, so the flag
				// becomes true and doOrderDetail runs; further broadcasts while connected do
				// nothing. Other network types neither refetch nor reset the flag.
				switch (networkInfo.getType()) {
					case ConnectivityManager.TYPE_MOBILE:
						if (!connectNetFlag) {
							connectNetFlag = true;
							if (!TextUtils.isEmpty(orderId)) {
								doOrderDetail(orderId);//网络恢复后重新获取订单详情
							}
						}

						break;
					case ConnectivityManager.TYPE_WIFI:
						if (!connectNetFlag) {
							connectNetFlag = true;
							if (!TextUtils.isEmpty(orderId)) {
								doOrderDetail(orderId);//网络恢复后重新获取订单详情
							}
						}
						break;
				}
			} else {
				connectNetFlag = false;
			}
		}
	}

	/**
	 * Starts true so that only a real reconnect after a loss refetches the order detail.
	 */
	private boolean connectNetFlag=true;
}
