/*
 * Shows the payment screen for a finished trip, from loading the order to handing the charge to
 * the payment SDK. The launching Intent supplies the order id and status. Order detail either
 * shows a penalty amount directly or, through the Handler, fetches the order amount and tip and
 * then the coupon list to compute the amount shown in tv_pay_money. Pressing pay posts a charge
 * request from a PaymentTask background thread and passes the returned charge to Pingpp. The
 * result comes back in onActivityResult, which drops the MQTT subscriptions and either finishes or
 * opens the evaluation screen. Fields such as money, passengerTip, couponMoney, discountId and
 * Amerce are written by network callbacks that run in no fixed order and are read later by the
 * click and result handlers, so a payment uses whatever values they hold at that moment.
 */
package com.tt.travel_and_zhejiang.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.bean.DriverInfoBean;
import com.tt.travel_and_zhejiang.bean.CouponBean;
import com.tt.travel_and_zhejiang.bean.LocationStrackBean;
import com.tt.travel_and_zhejiang.bean.PayResult;
import com.tt.travel_and_zhejiang.bean.ReceivableBean;
import com.tt.travel_and_zhejiang.bean.RouteToHomeBean;
import com.tt.travel_and_zhejiang.callbacks.MyOkHttpUtilsCallBack;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.CheckPermissionUtil;
import com.tt.travel_and_zhejiang.util.DoubleUtils;
import com.tt.travel_and_zhejiang.util.GDLocationUtil;
import com.tt.travel_and_zhejiang.util.GsonUtils;
import com.tt.travel_and_zhejiang.util.LoadingDialogUtils;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;
import com.tt.travel_and_zhejiang.util.MyOkHttpUtils;
import com.tt.travel_and_zhejiang.util.NetUtils;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.util.StartActivityUtil;
import com.tt.travel_and_zhejiang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate reads the order from the Intent, starts the track and order-detail requests and sets up
 * the map; initView, initListener and initData override hooks declared by BaseActivity.
 */
public class WaitPayActivity extends BaseActivity {

	// 定义常量
	private static final int SDK_PAY_FLAG = 2; // 支付宝支付

	/**
	 * Passed to requestPermission and matched again in onRequestPermissionsResult, so both sides
	 * must use this same value.
	 */
	private static int REQUEST_CODE_PERMISSION = 0X99;

	/**
	 * checkPermission goes straight to initLocation only when all six are already granted;
	 * otherwise all six are requested in one call.
	 */
	public static final String[] PERMISSION = new String[] {
			"android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.CALL_PHONE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.CAMERA"
	};

	private MapView mapView;
	private AMap aMap;
	private RelativeLayout layout_title_left;
	private String carPosi_Flag = "1";
	boolean isMapSlide = false;
	private RelativeLayout rl_news, rl_chahao, rl_zfb, rl_wx, rl_look_detail,
			rl_coupon;
	private ImageView iv_zfb_select, iv_wx_select;
	private CustomTextView main_name, tv_fee, tv_pay_money, tv_jing, tv_wei,
			tv_coupon;
	private Button btn_pay;
	private IntentFilter intentFilter;
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	private String isInitStartPosi = "1";
	private boolean isFirstLoc = true;
	private IWXAPI msgApi;
	/**
	 * onClick sends the alipay channel only for "1"; any other value, including the "2" set by the
	 * rl_wx row, sends the wechat channel.
	 */
	private String payMethod = "1"; // 1,支付宝支付 2,微信支付
	/**
	 * subject, body and description are fixed strings copied into every PaymentRequest and posted
	 * as the charge's subject, body and description fields.
	 */
	private String subject = "浙江出行";	// 商品的标题
	private String body = "朝阳区到汉庭酒店";
	private String description = "全程共计2.0公里，收款1元";
	private String driverId;
	private String orderId;
	private String orderStatus;
	private String myTopic = "/monitor/order_";
	/**
	 * Amount in yuan before any coupon: the order amount from getMoneyServer or the penalty from
	 * doOrderDetail; coupon calculations always restart from it.
	 */
	private double money;
	private Intent intent;
	private String orderStates;
	private String endLat, endLon, startLat, startLon, start_wei, start_jing,
			end_wei, end_jing, vehicleId;
	/**
	 * Payable amount after the coupon, parsed back from the displayed text; onPostExecute treats
	 * 0.0 as a payment fully covered by the coupon.
	 */
	private double price;
	private ReceivableBean receivableBean;
	private boolean connectNetFlag = true, checkNetFlag, isLogin;
	private String userId, userUuid;// 用户id,用户登录后的唯一标识
	private String userName;// 登录的用户名(手机号)

	/**
	 * Rebuilt from scratch on each coupon response, with one entry per coupon in the server list.
	 */
	private List<CouponCheckedBean> checkedBeanList;
	private CouponCheckedBean checkedBean;
	/**
	 * WaitPayActivity复用时的标志
	 */
	private String jumpCorrespondingActivity;
	private RouteSearch routeSearch;
	private String url;
	private RouteToHomeBean routeToHomeBean;
	/**
	 * Copied into PaymentRequest.livemode by its constructor.
	 */
	public static final boolean LIVEMODE = false; // 支付环境标志,false为测试环境,true为正式环境

	/**
	 * Sent as the "channel" field of the charge request; which one is sent depends on payMethod.
	 */
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";

	/**
	 * One coupon's whole-number value together with the two ids that are sent with the payment
	 * when this coupon is chosen.
	 */
	class CouponCheckedBean implements Comparable<CouponCheckedBean> {

		private String discountId;
		private String discountMemberId;
		/**
		 * Filled by Integer.parseInt, so a non-integer voucher value throws inside the coupon
		 * callback and the catch leaves the displayed amount unchanged.
		 */
		private int couponMoney; // 优惠券的钱

		public String getDiscountId() {
			return discountId;
		}

		public void setDiscountId(String discountId) {
			this.discountId = discountId;
		}

		public String getDiscountMemberId() {
			return discountMemberId;
		}

		public void setDiscountMemberId(String discountMemberId) {
			this.discountMemberId = discountMemberId;
		}

		public int getCouponMoney() {
			return couponMoney;
		}

		public void setCouponMoney(int couponMoney) {
			this.couponMoney = couponMoney;
		}

		@Override
		public String toString() {
			return "CouponCheckedBean{" +
					"discountId='" + discountId + '\'' +
					", discountMemberId='" + discountMemberId + '\'' +
					", couponMoney=" + couponMoney +
					'}';
		}

		/**
		 * Returns 1 when this value is greater than or equal to the other and -1 otherwise, so
		 * Collections.sort orders ascending and the largest coupon ends up last; ties return 1.
		 */
		@Override
		public int compareTo(CouponCheckedBean another) {
			return couponMoney >= another.getCouponMoney() ? 1 : -1;
		}

	}

	/**
	 * The coupon ids and value below come either from the largest coupon in getCouponPrice or from
	 * the CouponActivity result; the later source overwrites the earlier one.
	 */
	private String discountMemberId;
	// 优惠券id
	private String couponMoney;
	/**
	 * When empty or null, PaymentTask sends empty strings for both coupon fields instead of the
	 * ids.
	 */
	private String discountId;
	/**
	 * Fare minus tip minus coupon; only the non-tip part of the fare is discounted.
	 */
	private double discountAmount;
	private double outpassengerTip_money;
	private double passengerTip;
	/**
	 * Working total rebuilt from money each time a coupon is applied, so choosing another coupon
	 * replaces the discount instead of stacking it.
	 */
	private double waitPayMoney;

	/**
	 * 自定义Handler,1:获取订单金额, SDK_PAY_FLAG:处理支付宝支付结果
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// What 1 comes from doOrderDetail when there is no penalty and starts the amount request;
		// SDK_PAY_FLAG carries the map returned by PayTask.payV2 from the AliPay worker thread
		// back to the UI thread so the Toast can be shown.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getMoneyServer(orderId);
				break;
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果,请商户依赖服务端的异步通知结果. 同步通知参数中的resultStatus和memo结果仅供参考,
				 * 不建议依赖resultStatus判定支付结果,并且memo的错误信息描述可能会调整,不同语言会有差异
				 */
				// 获取同步通知中resultStatus对应的结果,并根据结果生成提示文字
				String resultInfo = payResult.getResult(); // 同步调用返回结果,仅供参考,实际结果以异步通知为准.
				String resultStatus = payResult.getResultStatus();  // 同步返回状态码

				// Only status "9000" shows success; any other status, including a missing one,
				// shows the failure toast, since TextUtils.equals accepts null.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(WaitPayActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WaitPayActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Penalty amount text; it stays "0.0" unless order detail reports another non-null value, and
	 * after payment "0.0" opens the evaluation screen while anything else just finishes.
	 */
	private String Amerce = "0.0" ;
	/**
	 * The order of steps matters: the WeChat API is registered before any request is sent, the
	 * stored ids are read before the order requests start, and the map is set up last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_pay);
		// 将该app注册到微信
		msgApi = WXAPIFactory.createWXAPI(this, null);
		// registerApp must run before msgApi.sendReq in WxPay.
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		Log.e("wechatResponse", "YOUR_WECHAT_APP_ID");

		// 把Activity加入管理的Activity的list
		BaseApplication.getApp().addActivity(this);
		// Missing preferences give empty strings; onResume reads them again so that a login done
		// elsewhere is picked up.
		userId = PrefUtils.getString(WaitPayActivity.this, "userId", "");
		userUuid = PrefUtils.getString(WaitPayActivity.this, "userUuid", "");

		// Needs the "order_status" and "order_id" extras; a missing status throws
		// NullPointerException here during onCreate.
		getApplication4Mqtt();

		initMap(savedInstanceState);
	}

	/**
	 * mapView.onCreate must receive the saved state before getMap, and onResume, onPause and
	 * onDestroy forward the rest of the map lifecycle.
	 */
	private void initMap(Bundle savedInstanceState) {
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.mapView);
		// 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// Default zoom 15 until a track arrives; showMap then recentres at zoom 14.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
	}

	/**
	 * Fetches the driver's recorded track for the order, converts each point to a LatLng, and
	 * draws it with showMap, or shows a "no history track" toast when the list is empty.
	 */
	private void getDriverPoint(String orderId) {
		Map<String, Object> mapHead = new HashMap<>();
		mapHead.put("orderId", orderId);
		mapHead.put("encrypt", "3");
		// The "encrypt" value "3" is sent unchanged with the order id.
		String jsonHead = GsonUtils.buildRequestParams(mapHead);
		MyOkHttpUtils.postStringCallBack(jsonHead,
				CommonUrl.DRIVER_POINT,
				new MyOkHttpUtilsCallBack() {
					@Override
					public void successCallback(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");
							// The raw code is checked before the Gson parse; any other code shows
							// the server's msg, and parse failures, such as a null list, are only
							// printed.
							if (code == 200) {
								Log.e("strackResponse", response + "-------");
								// 开始解析
								LocationStrackBean locationStraceBean = new Gson()
										.fromJson(response,
												LocationStrackBean.class);
								List<LocationStrackBean.DataBean.ListBean> list = locationStraceBean
										.getData().getList();
								List<LatLng> points = new ArrayList<>();
								for (int i = 0; i < list.size(); i++) {
									LocationStrackBean.DataBean.ListBean listBean = list
											.get(i);
									LatLng point = new LatLng(listBean.getLat(),
											listBean.getLon());
									points.add(point);
								}

								// showMap is reached only when at least one point exists, so its
								// polyline is never built from an empty list here.
								if (list.size() > 0) {
									showMap(points);
								} else {
									Toast.makeText(WaitPayActivity.this,
											"暂无历史轨迹", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										BaseApplication.getApp(),
										"getDriverPoint" + jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(Call call, Exception e, int id) {
						Log.e("agagagagagag", e.getMessage() + "------");

						ToastUtils.showMyToast(WaitPayActivity.this,
								Toast.LENGTH_LONG, "网络连接失败,请检查网络连接");
					}
				});

	}

	//微信支付
	private void WxPay(String orderNo, Double amount) {

		//元转换成分
		BigDecimal moneyDecimal = new BigDecimal(Double.toString(amount));
		// Yuan to fen: Double.toString keeps the decimal text exactly, so 12.345 yuan becomes
		// 1234.500 and HALF_UP rounds it to 1235.
		BigDecimal y = new BigDecimal(Double.toString(100));
		int amountPer = moneyDecimal.multiply(y).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

		Map<String, Object> mapHead = new HashMap<>();
		mapHead.put("orderNo", orderNo);
		mapHead.put("amount", amountPer);

		String jsonHead = GsonUtils.buildRequestParams(mapHead);
		MyOkHttpUtils.postStringCallBack(jsonHead,
				CommonUrl.APPUNIFIEDORDER,
				new MyOkHttpUtilsCallBack() {
					@Override
					public void successCallback(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");
							if (code == 200) {
								//把签名返回下来
								PayReq req = new PayReq();
								// The signature fields come from the nested "data" object; a
								// missing key throws JSONException, which the catch below prints.
								req.appId = jsonObject.getJSONObject("data").getString("appid").toString();
								req.partnerId = jsonObject.getJSONObject("data").getString("partnerid").toString();
								req.prepayId = jsonObject.getJSONObject("data").getString("prepay_id").toString();
								req.nonceStr = jsonObject.getJSONObject("data").getString("nonce_str").toString();
								// The timestamp is read from the top level and cut to its first 10
								// characters, so a 13-digit value keeps its first 10 digits; a
								// shorter value throws StringIndexOutOfBoundsException.
								req.timeStamp = jsonObject.getString("timestamp").toString().substring(0, 10);
								req.packageValue = jsonObject.getJSONObject("data").getString("package").toString();
								req.sign = jsonObject.getJSONObject("data").getString("sign").toString();
								req.extData = "app data"; // optional
								Log.e("wechatResponse", req.timeStamp);
								Log.e("wechat", "" + msgApi.getWXAppSupportAPI());
								// Hands the request to the WeChat app.
								msgApi.sendReq(req);

								Log.e("wechatResponse:", response.toString());

							} else {
								Toast.makeText(
										BaseApplication.getApp(),
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(Call call, Exception e, int id) {
						Log.e("agagagagagag", e.getMessage() + "------");

						ToastUtils.showMyToast(WaitPayActivity.this,
								Toast.LENGTH_LONG, "网络连接失败,请检查网络连接");
					}
				});

	}

	/**
	 * Draws the points as one arrow-textured polyline 40 pixels wide, then centres the camera on
	 * the middle of their bounding box.
	 */
	public void showMap(List<LatLng> points) {
		PolylineOptions options = new PolylineOptions();
		options.addAll(points)
				.setCustomTexture(
						BitmapDescriptorFactory
								.fromResource(R.drawable.amap_route_color_texture_6_arrow))
				.setUseTexture(true).width(40);
		aMap.addPolyline(options);

		// Guard for an empty list, since the bounds start from the first point.
		if (points.size() > 0) {
			// 获取坐标集合中维度和经度的极值
			double minLat = points.get(0).latitude;
			double maxLat = points.get(0).latitude;
			double minLon = points.get(0).longitude;
			double maxLon = points.get(0).longitude;
			for (LatLng onePoint : points) {
				minLat = Math.min(minLat, onePoint.latitude);
				maxLat = Math.max(maxLat, onePoint.latitude);
				minLon = Math.min(minLon, onePoint.longitude);
				maxLon = Math.max(maxLon, onePoint.longitude);
			}

			// Example: points (30.1, 120.1) and (30.3, 120.5) give the centre (30.2, 120.3); the
			// zoom stays fixed at 14 however wide the track is.
			LatLng centerPoint = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPoint, 14));
		}
	}

	// 获取我的优惠券
	private void getCouponPrice(String userId, String userUuid, final String strMoney) {
		// The loading dialog is dismissed in both callbacks; strMoney is displayed only when the
		// coupon list is empty, otherwise the amount is recomputed from the money field.
		LoadingDialogUtils.showDialog(this);
		Map<String, Object> mapHead = new HashMap<>();
		mapHead.put("memberId", userId);

		String jsonHead = GsonUtils.buildRequestParams(mapHead);

		MyOkHttpUtils.postStringCallBack(jsonHead,
				CommonUrl.COUPON,
				new MyOkHttpUtilsCallBack() {
					@Override
					public void successCallback(String response, int id) {
						try {
							LoadingDialogUtils.dissmisDialog();
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");
							if (code == 200) {
								LogUtils.e("couponResponse", response + "------");

								//开始解析
								CouponBean coupon = new Gson().fromJson(response, CouponBean.class);
								if (coupon != null) {
									if (coupon.getCode() == 200) {
										if (coupon.getData().getList().size() > 0) {//优惠卷有数据,取出最大优惠卷的金额
											// Restart from the undiscounted amount before
											// subtracting the chosen coupon.
											waitPayMoney = money;
											tv_coupon.setTextColor(getResources().getColor(R.color.red));
											List<CouponBean.DataBean.ListBean> list = coupon.getData().getList();

											checkedBeanList = new ArrayList<>();
											for (int i = 0; i < list.size(); i++) {
												// The coupon's row id becomes discountId and the
												// server's discountId becomes discountMemberId,
												// following the field mapping below.
												int coupon_couponMoney = Integer.parseInt(list.get(i).getFreeVoucher());
												String coupon_discountId = String.valueOf(list.get(i).getId());
												String coupon_discountMemberId = list.get(i).getDiscountId();

												//实例化封装类的对象
												checkedBean = new CouponCheckedBean();
												checkedBean.setCouponMoney(coupon_couponMoney);
												checkedBean.setDiscountId(coupon_discountId);
												checkedBean.setDiscountMemberId(coupon_discountMemberId);

												//将封装类放入集合中
												checkedBeanList.add(checkedBean);
											}
											// After the ascending sort, the last entry is the
											// largest coupon; list and checkedBeanList have the
											// same size because each coupon adds exactly one bean.
											Log.e("checkedBeanList", checkedBeanList.toString());
											//1,对优惠券集合按照优惠代金券的金额的大小进行从小到大的排序
											Collections.sort(checkedBeanList);

											//2,将优惠代金券金额最大的优惠券信息取出
											CouponCheckedBean coupon_checkedBean = checkedBeanList.get(list.size() - 1);
											LogUtils.e("筛选优惠券列表优惠金额最多的优惠券", coupon_checkedBean.toString());

											couponMoney = "" + coupon_checkedBean.getCouponMoney();
											discountId = coupon_checkedBean.getDiscountId();
											discountMemberId = coupon_checkedBean.getDiscountMemberId();

											if (!TextUtils.isEmpty(couponMoney)) {
												tv_coupon.setText("￥" + couponMoney);
											}
											Log.e("discountId-->", couponMoney + "==" + discountId + "++" + discountMemberId);

											// With a tip, the coupon only reduces the fare without
											// the tip. Example: money 30, tip 5, coupon 10 gives
											// 25 - 10 = 15, so 20 is payable; with a coupon of 30,
											// 25 - 30 = -5, so only the 5 tip is payable.
											if (passengerTip > 0) {
												outpassengerTip_money = waitPayMoney - passengerTip;
												discountAmount = outpassengerTip_money - Double.parseDouble(couponMoney);

												if (discountAmount <= 0) {
													waitPayMoney = passengerTip;
												} else {
													waitPayMoney = discountAmount + passengerTip;
												}
											} else {
												// Without a tip the amount is clamped at zero; for
												// example, 8 - 10 = -2 becomes 0.
												waitPayMoney = waitPayMoney - Double.parseDouble(couponMoney);

												waitPayMoney = waitPayMoney > 0 ? waitPayMoney : 0;
											}

											// The result of DoubleUtils.round with 2 decimal
											// places is shown as text and parsed back into price.
											String strMoney = Double.toString(DoubleUtils.round(waitPayMoney, 2));
											Log.e("response---money", strMoney + "-------");

											if (!TextUtils.isEmpty(strMoney) && strMoney.length() > 0 && !strMoney.equals("null")) {
												tv_pay_money.setText(strMoney);
												// price is read later by onPostExecute to detect a
												// fully covered payment.
												price = Double.parseDouble(strMoney);
											}

										} else {//优惠卷没数据的情况下,使用传递进来的字符串金额
											//支付金额
											if (!TextUtils.isEmpty(strMoney) && strMoney.length() > 0 && !strMoney.equals("null")) {
												tv_pay_money.setText(strMoney);
											}
											tv_coupon.setText("暂无优惠券可用");
											tv_coupon.setTextColor(getResources().getColor(R.color.red));
										}
									} else if (coupon.getCode() == 500) {
										// Only code 500 shows a message; any other non-200 code
										// inside the body is silently ignored.
										showShortMsg("系统异常");
									}
								}
							} else {
								Toast.makeText(
										BaseApplication.getApp(),
										"getCouponPrice:" + jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(Call call, Exception e, int id) {
						Log.e("agagagagagag", e.getMessage() + "------");
						LoadingDialogUtils.dissmisDialog();
						ToastUtils.showMyToast(WaitPayActivity.this,
								Toast.LENGTH_LONG, "网络连接失败,请检查网络连接");
					}
				});

	}

	/**
	 * 读取订单参数,按需订阅订单消息,并加载轨迹和订单详情
	 */
	private void getApplication4Mqtt() {
		//订单状态
		orderStates = getIntent().getStringExtra("order_status");
		orderId = getIntent().getStringExtra("order_id");
		// Only status "4" subscribes to order messages; the same order topic is unsubscribed after
		// payment and in onDestroy.
		if (orderStates.equals("4")) {
			MqttClientUtils.subscribeOrder_(orderId);
		}
		getIntent().getStringExtra("isAgainSubscribe");
		// "1" or a missing value sends the back and close actions home through EventBus and exits
		// the app; "2" only finishes this screen.
		jumpCorrespondingActivity = getIntent().getStringExtra("jumpCorrespondingActivity");

		// 获取轨迹
		getDriverPoint(orderId);

		// 获取订单详情
		doOrderDetail(orderId);
	}

	@Override
	public void initView() {
		// Every view looked up here is used by onClick and by the network callbacks, so a callback
		// that finishes before this lookup would find a null view.
		layout_title_left = (RelativeLayout) findViewById(R.id.layout_title_left);
		// 设置提价view的z轴
		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		// Raises the bottom button area above the map on the Z axis.
		rl_button.setTranslationZ(20);
		main_name = (CustomTextView) findViewById(R.id.main_name);
		main_name.setText(getResources().getString(R.string.wait_pay));
		rl_news = (RelativeLayout) findViewById(R.id.rl_news);
		rl_chahao = (RelativeLayout) findViewById(R.id.rl_chahao);
		tv_fee = (CustomTextView) findViewById(R.id.tv_fee);
		tv_pay_money = (CustomTextView) findViewById(R.id.tv_pay_money);

		iv_zfb_select = (ImageView) findViewById(R.id.iv_zfb_select);
		iv_wx_select = (ImageView) findViewById(R.id.iv_wx_select);

		rl_zfb = (RelativeLayout) findViewById(R.id.rl_zfb);
		rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);

		btn_pay = (Button) findViewById(R.id.btn_pay);

		rl_look_detail = (RelativeLayout) findViewById(R.id.rl_look_detail);

		// 检查授权代码
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the thread started here, so checkPermission, and through it initLocation
				// or requestPermission, is called off the main thread.
				checkPermission();
			}
		}).start();

		tv_jing = (CustomTextView) findViewById(R.id.tv_jing);
		tv_wei = (CustomTextView) findViewById(R.id.tv_wei);

		rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
		tv_coupon = (CustomTextView) findViewById(R.id.tv_coupon);
	}

	public void checkPermission() {
		// A single missing permission makes the whole set be requested again.
		if (CheckPermissionUtil.checkPermissions(this, PERMISSION)) {
			initLocation();
		} else {
			CheckPermissionUtil.requestPermission(this, PERMISSION,
					REQUEST_CODE_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each result is handled on its own: location starts only when ACCESS_COARSE_LOCATION is
		// granted, and each denied permission that has a message opens its own dialog, so several
		// denials stack several dialogs.
		if (requestCode == REQUEST_CODE_PERMISSION) {
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					Log.e("permissionlog", "权限被允许" + permissions[i]);
					// A grant of ACCESS_FINE_LOCATION alone does not start location.
					if (permissions[i]
							.equals("android.permission.ACCESS_COARSE_LOCATION")) {
						initLocation();
					}
				} else {
					// A denied ACCESS_FINE_LOCATION has no matching branch below and shows no
					// dialog.
					Log.e("permissionlog", "权限被拒绝" + permissions[i]);

					// 针对安卓6.0及其以上版本做权限功能的提示
					if (permissions[i]
							.equals("android.permission.ACCESS_COARSE_LOCATION")) {
						showTipsDialog(WaitPayActivity.this, "当前应用缺少定位权限，应用地图可能无法正常定位。请单击【确定】按钮前往设置中心进行权限授权。");
					} else if (permissions[i]
							.equals("android.permission.CAMERA")) {
						showTipsDialog(WaitPayActivity.this, "当前应用缺少相机权限，通过拍照上传头像功能暂时无法使用。请单击【确定】按钮,前往设置中心进行权限授权。");
					} else if (permissions[i]
							.equals("android.permission.CALL_PHONE")) {
						showTipsDialog(WaitPayActivity.this, "当前应用缺少拨打电话权限，联系客服功能暂时无法使用。请单击【确定】按钮前往设置中心进行权限授权。");
					} else if (permissions[i]
							.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
						showTipsDialog(WaitPayActivity.this, "当前应用缺少写入权限，可能导致某些功能暂时无法使用。请单击【确定】按钮前往设置中心进行权限授权。");
					} else if (permissions[i]
							.equals("android.permission.READ_EXTERNAL_STORAGE")) {
						showTipsDialog(WaitPayActivity.this, "当前应用缺少读取权限，可能导致某些功能暂时无法使用。请单击【确定】按钮前往设置中心进行权限授权。");
					}
				}
			}
		}
	}

	private void initLocation() {
		// 地图定位
		GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
			@Override
			public void result(AMapLocation location) {
				Log.e("WaitPayLocation===", "" + location.getAddress());
			}
		});
	}

	/**
	 * 权限缺失提示框,取消则退出应用,确定则打开应用设置
	 */
	public static void showTipsDialog(final Context context, String msg) {
		// Cancel ends the whole process with System.exit(0); OK opens this app's system settings
		// page. The dialog is not cancelable only if the builder says so, and this builder does
		// not.
		new AlertDialog.Builder(context).setTitle("提示信息").setMessage(msg)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							@SuppressWarnings("unused") int which) {
						// Ends the whole process, not just this Activity.
						System.exit(0);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							@SuppressWarnings("unused") DialogInterface dialog,
							@SuppressWarnings("unused") int which) {
						startAppSettings(context);
					}
				}).show();
	}

	/**
	 * 启动应用的设置
	 */
	private static void startAppSettings(Context mContext) {
		Intent intent = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// A "package:" URI with this app's package name makes the settings Intent open this app's
		// own details page.
		intent.setData(Uri.parse("package:" + mContext.getPackageName()));
		mContext.startActivity(intent);
	}

	@Override
	public void initListener() {

		// Every row and button routes to onClick, which switches on the view id.
		layout_title_left.setOnClickListener(this);
		rl_news.setOnClickListener(this);
		rl_chahao.setOnClickListener(this);
		rl_zfb.setOnClickListener(this);
		rl_wx.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		rl_look_detail.setOnClickListener(this);
		rl_coupon.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	/**
	 * Reads orderAmount into money and passengerTip from the order-detail endpoint, then chains
	 * into getCouponPrice with the amount as text; only the callback path starts that chain.
	 */
	public void getMoneyServer(String order_id) {
		Map<String, Object> mapHead = new HashMap<>();
		mapHead.put("orderId", order_id);
		Log.e("qqqqiiiii", order_id);

		String jsonHead = GsonUtils.buildRequestParams(mapHead);

		MyOkHttpUtils.postStringCallBack(jsonHead,
				CommonUrl.ORDR_DETAIL,
				new MyOkHttpUtilsCallBack() {
					@Override
					public void successCallback(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// The outer code is checked first; the Gson code is checked again
							// below, so a 401 inside a 200 body sends the user to LoginActivity
							// and code 0 does nothing.
							int code = jsonObject.getInt("code");
							if (code == 200) {

								Log.e("response---money", response + "-------");
								//开始解析
								if (response != null) {
									receivableBean = new Gson().fromJson(response, ReceivableBean.class);

									if (receivableBean != null) {
										try {
											if (receivableBean.getCode() == 200) {
												// money and passengerTip are written before
												// getCouponPrice starts, because its callback reads
												// both fields.
												ToastUtils.showMyToast(WaitPayActivity.this,
														Toast.LENGTH_SHORT, "获取金额成功");

												//应该支付的钱数
												money = receivableBean.getData().getOrderAmount();
												//打赏的金额
												passengerTip = receivableBean.getData().getPassengerTip();
												// Double.toString gives text such as "25.0" for 25,
												// which getCouponPrice shows unchanged when there
												// are no coupons.
												String strMoney = Double.toString(money);
												Log.e("response---money", strMoney + "-------");

												// 获取优惠券数据并计算实际支付金额
												getCouponPrice(userId, userUuid, strMoney);

											} else if (receivableBean.getCode() == 0) {
											} else if (receivableBean.getCode() == 401) {
												// The user is sent to the login screen while this
												// Activity stays open.
												showShortMsg("未登录或登录失效，请重新登录");
												StartActivityUtil.startActivityFromRight(
														WaitPayActivity.this,
														LoginActivity.class);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							} else {
								Toast.makeText(
										BaseApplication.getApp(),
										"getMoneyServer:" + jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(Call call, Exception e, int id) {
						Log.e("agagagagagag", e.getMessage() + "------");

						ToastUtils.showMyToast(WaitPayActivity.this,
								Toast.LENGTH_LONG, "网络连接失败,请检查网络连接");
					}
				});

	}

	@Override
	protected void onResume() {
		// Reading the login flag on every resume lets rl_news send a user who has just logged in
		// to NewsActivity instead of LoginActivity.
		super.onResume();
		mapView.onResume();

		isLogin = PrefUtils.getBoolean(WaitPayActivity.this, "isLogin", false);
		userId = PrefUtils.getString(WaitPayActivity.this, "userId", "");
		userUuid = PrefUtils.getString(WaitPayActivity.this, "userUuid", "");
		// The user name is read from the "driverUserName" key.
		userName = PrefUtils.getString(this, "driverUserName", "");

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each case handles one view id; ids without a case do nothing beyond super.onClick.
		switch (v.getId()) {
		case R.id.rl_coupon: {
			// 优惠券
			Intent intent = new Intent(WaitPayActivity.this, CouponActivity.class);
			intent.putExtra("waitPay", "waitPay");
			// Request code 666 is matched in onActivityResult, which applies the coupon only when
			// the result code is 888.
			startActivityForResult(intent, 666);
			overridePendingTransition(R.anim.activity_in_from_right,
					R.anim.activity_out_to_left);
			break;
		}
		case R.id.rl_zfb:
			// 支付宝支付
			iv_zfb_select.setImageResource(R.mipmap.check_call);
			iv_wx_select.setImageResource(R.mipmap.uncheck_car);
			// Only payMethod and the two check icons change; the payment itself starts in the
			// btn_pay case.
			payMethod = "1";
			break;
		case R.id.rl_wx:
			// 微信支付
			iv_wx_select.setImageResource(R.mipmap.check_call);
			iv_zfb_select.setImageResource(R.mipmap.uncheck_car);
			payMethod = "2";
			break;
		case R.id.layout_title_left:
			// "1" and any value other than "2" both post RouteToHomeBean with "1" and then exit
			// through BaseApplication; "2" only finishes this Activity.
			if (!TextUtils.isEmpty(jumpCorrespondingActivity) &&
					jumpCorrespondingActivity.equals("1")) {
				routeToHomeBean = new RouteToHomeBean();
				routeToHomeBean.setRouteToHome("1");
				EventBus.getDefault().post(routeToHomeBean);
				BaseApplication.getApp().exit();
			} else if (!TextUtils.isEmpty(jumpCorrespondingActivity) &&
					jumpCorrespondingActivity.equals("2")) {
				// Returns to the previous screen without any EventBus post.
				finish();
			} else {
				RouteToHomeBean routeToHomeBean =new RouteToHomeBean();
				routeToHomeBean.setRouteToHome("1");
				EventBus.getDefault().post(routeToHomeBean);
				BaseApplication.getApp().exit();
			}
			break;
		case R.id.rl_news:
			if (isLogin) {
				StartActivityUtil.startActivityFromBottom(WaitPayActivity.this,
						NewsActivity.class);
			} else {
				StartActivityUtil.startActivityFromRight(WaitPayActivity.this,
						LoginActivity.class);
			}

			break;
		case R.id.rl_chahao:
			// 点击关闭按钮,到默认首页
			if (!TextUtils.isEmpty(jumpCorrespondingActivity) &&
					jumpCorrespondingActivity.equals("1")) {
				routeToHomeBean = new RouteToHomeBean();
				routeToHomeBean.setRouteToHome("1");
				EventBus.getDefault().post(routeToHomeBean);
				BaseApplication.getApp().exit();
			} else if (!TextUtils.isEmpty(jumpCorrespondingActivity) &&
					jumpCorrespondingActivity.equals("2")) {
				finish();
			} else {
				RouteToHomeBean routeToHomeBean =new RouteToHomeBean();
				routeToHomeBean.setRouteToHome("1");
				EventBus.getDefault().post(routeToHomeBean);
				BaseApplication.getApp().exit();
			}
			break;
		case R.id.rl_look_detail:
			//查看账单
			NetUtils.checkNetWork(WaitPayActivity.this);
			checkNetFlag = NetUtils.checkNetWork(WaitPayActivity.this);
			// Without a network the click only shows a toast and returns.
			if (!checkNetFlag) {
				showShortMsg(getResources().getString(R.string.no_net));
				return;
			}
			// Passes the displayed amount text, the tip and the coupon text to the bill screen, so
			// it shows whatever the last coupon calculation left there.
			intent = new Intent(this, LookDetailActivity.class);
			intent.putExtra("havePayType", "2");
			intent.putExtra("orderId", orderId);
			// Text taken straight from tv_pay_money, so it is the coupon-adjusted amount or the
			// penalty.
			intent.putExtra("paymoney", tv_pay_money.getText().toString());
			intent.putExtra("passengerTip", "" + passengerTip);
			intent.putExtra("couponMoney", couponMoney);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in_from_right,
					R.anim.activity_out_to_left);
			break;
		case R.id.btn_pay:
			// 确认支付
			NetUtils.checkNetWork(WaitPayActivity.this);
			checkNetFlag = NetUtils.checkNetWork(WaitPayActivity.this);
			if (!checkNetFlag) {
				showShortMsg(getResources().getString(R.string.no_net));
				return;
			} else {
				//请求charge后调起支付宝或者微信支付
				String userId = PrefUtils.getString(WaitPayActivity.this, "userId", "");
				// Both branches build the same request and differ only in the channel.
				if (!TextUtils.isEmpty(payMethod) && payMethod.equals("1")) {
					new PaymentTask().execute(new PaymentRequest(
							this.orderId, CHANNEL_ALIPAY,
							this.money, this.subject, this.body,
							this.description, this.discountId, userId, discountMemberId));
					Log.e("payMethod", this.orderId + "--" + CHANNEL_ALIPAY +
							"----" + subject + "--" + body + "--" + description);
				} else {
					new PaymentTask().execute(new PaymentRequest(
							this.orderId, CHANNEL_WECHAT,
							this.money, this.subject, this.body,
							this.description, this.discountId, userId, discountMemberId));
				}
			}
			break;
		}
	}


	/**
	 * Requests a signed order string from the server, then runs the blocking PayTask.payV2 on a
	 * new thread and posts its result map to handler with SDK_PAY_FLAG.
	 */
	private void AliPay() {
		//元转换成分
		BigDecimal moneyDecimal = new BigDecimal(Double.toString(0.01));
		BigDecimal y = new BigDecimal(Double.toString(100));
		// BigDecimal HALF_UP converts yuan to whole fen; 0.01 yuan becomes 1.
		int amount = moneyDecimal.multiply(y).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

		Map<String, Object> mapHead = new HashMap<>();
		mapHead.put("orderNo", this.orderId);
		mapHead.put("amount", amount);

		String jsonHead = GsonUtils.buildRequestParams(mapHead);

		MyOkHttpUtils.postStringCallBack(jsonHead,
				CommonUrl.ALIPAYUNIFIEDORDER,
				new MyOkHttpUtilsCallBack() {
					@Override
					public void successCallback(String response, int id) {
						LogUtils.e("ALIPAYUNIFIEDORDER", "" + response.toString());

						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");

							// A code other than 200 ends silently; only JSONException is caught
							// here.
							if (code == 200) {
								final String data = jsonObject.getString("data");
								//异步发起请求
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() { // 构造PayTask 对象
										// PayTask needs this Activity to show its payment UI.
										PayTask alipay = new PayTask(WaitPayActivity.this);
										// 调用支付接口,获取支付结果
										Map<String, String> result = alipay.payV2(data, true);
										Log.e("msp", result.toString());
										// 通过消息机制
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										// The handler moves the result onto the main thread, since
										// Toast cannot be shown from this worker thread.
										handler.sendMessage(msg);
									}
								};

								// 必须异步调用
								Thread payThread = new Thread(payRunnable);
								// Starts the payment on its own thread because payV2 blocks until
								// the user finishes.
								payThread.start();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void errorCallback(Call call, Exception e, int id) {
						LogUtils.e("ALIPAYUNIFIEDORDER", "" + e.toString());
					}
				});
	}


	/**
	 * Loads the order once, decides whether a penalty or the normal fare is charged, and stores
	 * the vehicle, driver, status and coordinates used after payment.
	 */
	public void doOrderDetail(String orderId) {
		Map<String, Object> mapHead = new HashMap<>();
		mapHead.put("orderId", orderId);
		// 获取uuid,判断用户登录与否
		userUuid = PrefUtils.getString(WaitPayActivity.this, "userUuid", "");

		String jsonHead = GsonUtils.buildRequestParams(mapHead);

		MyOkHttpUtils.postStringCallBack(jsonHead,
				CommonUrl.ORDR_DETAIL,
				new MyOkHttpUtilsCallBack() {
					@Override
					public void successCallback(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");
							if (code == 200) {
								Log.e("response---ddd", response + "-------");
								//开始解析
								ReceivableBean receivableBean = new Gson().fromJson(response,
										ReceivableBean.class);
								if (receivableBean != null) {
									if (receivableBean.getCode() == 200) {
										if (receivableBean.getData() != null) {
											// 有罚款时直接支付罚款金额,否则获取订单金额
											if (receivableBean.getData().getMemberAmerce() != null){
												// The comparison is on exact text, so a value such
												// as "0.00" still counts as a penalty.
												if (!receivableBean.getData().getMemberAmerce().equals("0.0")){
													Amerce = receivableBean.getData().getMemberAmerce();
													tv_pay_money.setText(Amerce);
													money = Double.parseDouble(Amerce) ;
													rl_coupon.setEnabled(false);
												}else if (receivableBean.getData().getMemberAmerce().equals("0.0")
														|| receivableBean.getData().getMemberAmerce().equals("0") ){
													// Sends what 1 to the handler, which calls
													// getMoneyServer on the main thread and then the
													// coupon chain.
													handler.sendEmptyMessage(1);
												}
											}else {
												handler.sendEmptyMessage(1);
											}
											// vehicleId and orderStatus are kept for the MQTT
											// unsubscribes and for the evaluation Intent.
											long longVehicleId = receivableBean.getData().getVehicleId();
											vehicleId = String.valueOf(longVehicleId);
											long longDriverId = receivableBean.getData().getDriverId();
											orderStatus = receivableBean.getData().getOrderStatus();
											driverId = String.valueOf(longDriverId);

											double doubleStartLon = receivableBean.getData().getStartLon();
											startLon = String.valueOf(doubleStartLon);
											double doubleStartLat = receivableBean.getData().getStartLat();
											startLat = String.valueOf(doubleStartLat);
											double doubleEndLon = receivableBean.getData().getEndLon();
											endLon = String.valueOf(doubleEndLon);
											double doubleEndLat = receivableBean.getData().getEndLat();
											// Coordinates are stored as text for
											// jumpEvaluateActivity; after this the driver's name
											// is fetched to label tv_fee.
											endLat = String.valueOf(doubleEndLat);
											// 获取司机的姓名
											getDriverInfo(driverId);}
									}
								}
							} else {
								Toast.makeText(
										BaseApplication.getApp(),
										"doOrderDetail1:" + jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(Call call, Exception e, int id) {
						Log.e("agagagagagag", e.getMessage() + "------");

						ToastUtils.showMyToast(WaitPayActivity.this,
								Toast.LENGTH_LONG, "网络连接失败,请检查网络连接");
					}
				});
	}

	/**
	 * Opens the evaluation screen with the stored order data; the start and end extras pair "Jing"
	 * with longitude and "Wei" with latitude.
	 */
	private void jumpEvaluateActivity() {
		Intent intent1 = new Intent(this, EvaluateActivity.class);
		intent1.putExtra("startJing", startLon);
		intent1.putExtra("startWei", startLat);
		intent1.putExtra("endJing", endLon);
		intent1.putExtra("endWei", endLat);
		intent1.putExtra("order_status", orderStatus);
		intent1.putExtra("order_id", orderId);
		intent1.putExtra("driver_id", driverId);
		// The evaluation screen gets "2" and "1" for these two flags, so its own back action
		// follows the "1" path.
		intent1.putExtra("isAgainSubscribe", "2");
		intent1.putExtra("jumpCorrespondingActivity", "1");

		startActivity(intent1);
		overridePendingTransition(R.anim.activity_in_from_right,
				R.anim.activity_out_to_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result, so each coupon choice is computed afresh from money. Example:
		// money 20 with no tip and a coupon of 5 gives 15; choosing a coupon of 8 afterwards gives
		// 12, not 7.
		waitPayMoney = money;
		// Only a result of 888 from the coupon picker (request 666) is applied; couponMoney must
		// be numeric text because it is parsed with Double.parseDouble below.
		if (requestCode == 666 && resultCode == 888) {
			Bundle bundle = data.getExtras();
			couponMoney = bundle.getString("couponMoney");
			discountId = bundle.getString("discountId");
			discountMemberId = bundle.getString("discountMemberId");

			if (!TextUtils.isEmpty(couponMoney)) {
				tv_coupon.setText("￥" + couponMoney);
			}

			Log.e("discountId-->", couponMoney + "==" + discountId + "++" + discountMemberId);

			if (passengerTip > 0) { //有打赏的状况
				outpassengerTip_money = waitPayMoney - passengerTip;
				// Same split as in getCouponPrice: the coupon reduces only the part of the fare
				// without the tip, and the tip is always paid in full.
				discountAmount = outpassengerTip_money - Double.parseDouble(couponMoney);

				if (discountAmount <= 0) {
					waitPayMoney = passengerTip;
				} else {
					waitPayMoney = discountAmount + passengerTip;
				}
			} else { //无打赏的状况
				// Without a tip, the amount is clamped at zero.
				waitPayMoney = waitPayMoney - Double.parseDouble(couponMoney);

				waitPayMoney = waitPayMoney > 0 ? waitPayMoney : 0;
			}

			String strMoney = Double.toString(DoubleUtils.round(waitPayMoney, 2));
			Log.e("response---money", strMoney + "-------");

			if (!TextUtils.isEmpty(strMoney) && strMoney.length() > 0 && !strMoney.equals("null")) {
				tv_pay_money.setText(strMoney);
				price = Double.parseDouble(strMoney);
			}
		}

		// 支付页面返回处理
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			// Result of the Pingpp payment screen; a RESULT_OK result carries "pay_result" as
			// "success", "fail", "cancel" or "invalid".
			if (resultCode == RESULT_OK) {
				/*
				 * 处理返回值: "success" - payment succeed "fail" - payment failed "cancel"
				 * - user canceld "invalid" - payment plugin not installed
				 */
				String result = data.getExtras().getString("pay_result");
				Log.e("resuleping++", result);
				// On success the stored driver id is cleared and both MQTT topics are dropped
				// before leaving this screen.
				if (result.equals("success")) {
					LogUtils.e("RESULT_OK====", data.toString());
					btn_pay.setOnClickListener(this);

					// Clears the driver id kept in preferences.
					PrefUtils.putString("mqttDriver_Id", "");

					// 支付成功后断开该订单的订阅
					MqttClientUtils.unSubscribeOrder_(orderId);
					MqttClientUtils.unSubscribeVehicle_(vehicleId);
					// A paid penalty only closes this screen; a normal fare continues to the
					// evaluation screen.
					if (!Amerce.equals("0.0")){
						finish();
					}else {
						jumpEvaluateActivity() ;
					}
				} else if (result.equals("fail")) {
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				} else if (result.equals("invalid")) {
					Toast.makeText(this, "支付插件未安装", Toast.LENGTH_SHORT).show();
				} else if (result.equals("cancel")) {
					Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
				}
			} else if (resultCode == RESULT_CANCELED) {
				// Returning with RESULT_CANCELED sends the app home and exits it.
				LogUtils.e("RESULT_CANCELED====", String.valueOf(data));
				btn_pay.setOnClickListener(this);

				// This is the same home-and-exit sequence as the back and close buttons use.
				routeToHomeBean = new RouteToHomeBean();
				routeToHomeBean.setRouteToHome("1");
				EventBus.getDefault().post(routeToHomeBean);
				BaseApplication.getApp().exit();
			}

		}
	}

	/**
	 * Holder for the values that onClick passes to PaymentTask; livemode is always taken from
	 * LIVEMODE.
	 */
	class PaymentRequest {
		String orderid;
		String channel;
		Double money;
		String subject;
		String body;
		String description;
		boolean livemode;
		String discountId;
		String userId;
		String discountMemberId;

		public PaymentRequest(String orderid, String channel, Double money, String subject, String body, String description, String discountId, String userId, String discountMemberId) {
			super();
			this.orderid = orderid;
			this.channel = channel;
			this.money = money;
			this.subject = subject;
			this.body = body;
			this.description = description;
			// Fixed by LIVEMODE, not by the caller.
			this.livemode = LIVEMODE;
			this.discountId = discountId;
			this.userId = userId;
			this.discountMemberId = discountMemberId;
		}
	}

	/**
	 * doInBackground posts the charge request off the main thread and returns the raw body or
	 * null; onPostExecute runs on the main thread and hands the charge to Pingpp or handles a
	 * payment fully covered by the coupon.
	 */
	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			// Only the first request is used.
			PaymentRequest paymentRequest = pr[0];
			String data = null;
			try {
				JSONObject object = new JSONObject();
				object.put("orderNo", paymentRequest.orderid);
				object.put("channel", paymentRequest.channel);
				//元转换成分
				BigDecimal moneyDecimal = new BigDecimal(Double.toString(money));
				// The amount in fen is computed from the Activity's money field with HALF_UP; for
				// example, 19.99 yuan becomes 1999.
				BigDecimal y = new BigDecimal(Double.toString(100));
				int amount = moneyDecimal.multiply(y).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				object.put("amount", amount);
				object.put("subject", paymentRequest.subject);
				object.put("body", paymentRequest.body);
				object.put("description", paymentRequest.description);

				// The coupon ids are sent only when a discountId was chosen; otherwise both fields
				// go out as empty strings.
				if (!TextUtils.isEmpty(paymentRequest.discountId)) { //传递用户id,优惠券id
					object.put("discountMemberId", discountMemberId);
					object.put("discountId", paymentRequest.discountId);
					Log.e("dddddddddd", amount + "=00==" + paymentRequest.discountId + "=11111="
							+ paymentRequest.userId + "== paymentRequest.discountMemberId=="
							+ paymentRequest.discountMemberId);
				} else { //不传递优惠券数据
					object.put("discountMemberId", "");
					object.put("discountId", "");
					Log.e("dddddddddd", amount + "0==0" + paymentRequest.discountId + "=22222="
							+ paymentRequest.userId + "== paymentRequest.discountMemberId=="
							+ paymentRequest.discountMemberId);
				}
				// memberId is always sent and is empty when no user id is stored.
				object.put("memberId", paymentRequest.userId);

				String json = object.toString();
				// Both channels post to the same PAY_ZFB endpoint; only the "channel" field
				// differs.
				data = postJson(CommonUrl.PAY_ZFB, json);
				Log.e("doInBackground", "==========" + data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		//onPostExecute方法用于在执行完后台任务后更新UI,显示结果
		protected void onPostExecute(String data) {
			// A null comes from a non-200 HTTP status or from any exception while building or
			// sending the request.
			if (data == null) {
				showMsg("请求出错", "请检查URL", "URL无法获取charge");
			} else {
				try {
					Log.e("charge---------", data);

					if (!TextUtils.isEmpty(data) && data.length() > 0) {
						// When the body has no "charge", get returns null and toString throws,
						// which moves control to the catch below; that catch serves as the path
						// for payments fully covered by the coupon.
						JsonObject returnData = new JsonParser().parse(data).getAsJsonObject();
						try {
							// This call only checks that a charge exists; its result is discarded.
							returnData.get("charge").toString();

							Pingpp.createPayment(WaitPayActivity.this, returnData.get("charge").toString());
						} catch (Exception e) { //优惠券支付
							e.printStackTrace();
							// The code is compared as JSON text "200", and price must be exactly
							// 0.0; otherwise nothing happens unless an exception shows the failure
							// toast.
							try {
								/** 没有charge且应付金额为0时,说明优惠券已抵扣全部金额,无需再调起支付 */
								if (returnData.get("code").toString().equals("200") && price == 0.0) {

									// 支付成功后断开该订单的订阅
									MqttClientUtils.unSubscribeOrder_(orderId);
									MqttClientUtils.unSubscribeVehicle_(vehicleId);

									if (!Amerce.equals("0.0")) {
										finish();
									} else {
										jumpEvaluateActivity();
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								Toast.makeText(WaitPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Joins the title and each non-null, non-empty message with newlines, then shows them in an
	 * alert with a single OK button.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		// Null or empty parts are skipped, so no blank lines appear.
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	/**
	 * 发送JSON的post请求,请求的header中带有UUID字段
	 */
	private String postJson(String urlStr, String json) throws IOException {

		// The UUID header is read from preferences on each call, so it reflects the current login.
		String userUuid = PrefUtils.getString(
				WaitPayActivity.this, "userUuid", "");

		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Connecting and reading each time out after 8 seconds, and the resulting IOException
		// reaches the catch in doInBackground.
		conn.setConnectTimeout(8000);
		conn.setReadTimeout(8000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json");
		// A missing preference sends an empty UUID header.
		conn.setRequestProperty("UUID", userUuid);
		conn.setDoOutput(true);
		conn.setDoInput(true);

		OutputStream out = conn.getOutputStream();
		// The body is written with the platform default charset before the status is read.
		out.write(json.getBytes());
		out.close();
		// Any status other than 200 returns null, which onPostExecute reports in a dialog.
		if (conn.getResponseCode() == 200) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "utf-8"));
			StringBuilder response = new StringBuilder();
			String line;
			// readLine drops the line breaks, so a multi-line body is joined without separators
			// before it is parsed as JSON.
			while ((line = reader.readLine()) != null) {
				response.append(line);
				Log.e("reshhhhh---->", response.toString() + "-----");
			}
			reader.close();

			return response.toString();
		} else {
			conn.disconnect();

			return null;
		}
	}

	@Override
	protected void onDestroy() {
		// The map view must be destroyed before the reference is cleared, and both MQTT topics are
		// unsubscribed whether or not a payment happened.
		super.onDestroy();

		// 清空数据
		layout_title_left = null;
		main_name = null;
		rl_news = null;
		//清空地图缓存
		mapView.onDestroy();
		mapView = null;
		//解除订阅
		MqttClientUtils.unSubscribeOrder_(orderId);
		// vehicleId is set only by doOrderDetail, so it keeps its earlier value if that request
		// never succeeded.
		MqttClientUtils.unSubscribeVehicle_(vehicleId);

		// Finally, clearActivity is called on the application that this Activity was added to in
		// onCreate.
		BaseApplication.getApp().clearActivity();
	}

	/**
	 * Fetches the driver's profile and labels tv_fee with the first character of the name followed
	 * by "师傅".
	 */
	public void getDriverInfo(String driver_id) {
		Map<String, Object> mapHead = new HashMap<>();
		mapHead.put("driverId", driver_id);

		String jsonHead = GsonUtils.buildRequestParams(mapHead);

		userUuid = PrefUtils.getString(WaitPayActivity.this, "userUuid", "");

		MyOkHttpUtils.postStringCallBack(jsonHead,
				CommonUrl.DRIVER_INFO,
				new MyOkHttpUtilsCallBack() {
					@Override
					public void successCallback(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("code");
							if (code == 200) {

								Log.e("response---ddd", response + "-------");
								//开始解析
								DriverInfoBean driverInfoBean = new Gson().fromJson(response,
										DriverInfoBean.class);
								if (driverInfoBean != null) {
									if (driverInfoBean.getCode() == 200) {
										if (driverInfoBean.getData() != null) {

											String userName = driverInfoBean.getData().getUserName();
											// An empty or null name leaves tv_fee unchanged; a
											// name "ABC" shows "A师傅".
											if (!TextUtils.isEmpty(userName)) {
												userName = userName.substring(0, 1);
												tv_fee.setText(userName + "师傅");
											}

										}
									}
								}
							} else {
								Toast.makeText(
										BaseApplication.getApp(),
										"getDriverInfo:" + jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorCallback(Call call, Exception e, int id) {
						Log.e("agagagagagag", e.getMessage() + "------");

						ToastUtils.showMyToast(WaitPayActivity.this,
								Toast.LENGTH_LONG, "网络连接失败,请检查网络连接");
					}
				});
	}

}
